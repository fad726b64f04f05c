package com.tencent.wecarspeech.vframework;

interface ISSRCallback {
    void onSSREvent(long taskId, String semantic);
    void onSSREventWithDoa(long taskId, String semantic, int doaDirectionMode);
}
