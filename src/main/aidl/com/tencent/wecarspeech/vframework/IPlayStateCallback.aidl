package com.tencent.wecarspeech.vframework;

interface IPlayStateCallback {
    void onPlayBegin();
    void onPlayPause();
    void onPlayResume();
    void onProgress(int position, int duration);
    void onPlayCompleted();
    void onPlayInterrupted(int reason);
    void onPlayEnd();
    void onPlayError();
}
