package com.tencent.wecarspeech.vframework;

interface ISTrvCallback {
    void onSTrvEvent(long taskId, String semantic);
    void onSTrvEventWithDoa(long taskId, String semantic, int doaDirectionMode);
}
