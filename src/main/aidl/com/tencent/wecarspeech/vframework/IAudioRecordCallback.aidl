package com.tencent.wecarspeech.vframework;

interface IAudioRecordCallback {
    void onAudioData(in byte[] data, int length);
}
