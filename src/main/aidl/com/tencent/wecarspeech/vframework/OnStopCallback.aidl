package com.tencent.wecarspeech.vframework;

interface OnStopCallback {
    void onStop();
}
