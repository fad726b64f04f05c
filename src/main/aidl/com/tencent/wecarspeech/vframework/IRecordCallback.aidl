package com.tencent.wecarspeech.vframework;

interface IRecordCallback {
    void onStart();
    void onVolumeChanged(float volume);
    void onStop(int stopCode, String errorMsg, int resetType);
    void onEvent(int eventCode);
    void onRecordData(in byte[] data, int offset);
}
