package com.tencent.wecarspeech.vframework;

interface ISpeechActiveListener {
    void onSpeechActiveChanged(boolean isActive);
}
