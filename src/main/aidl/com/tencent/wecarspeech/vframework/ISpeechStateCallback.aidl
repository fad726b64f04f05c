package com.tencent.wecarspeech.vframework;

interface ISpeechStateCallback {
    void onState(int state, int errorCode);
}
