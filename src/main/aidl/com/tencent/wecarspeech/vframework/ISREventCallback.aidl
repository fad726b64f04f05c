package com.tencent.wecarspeech.vframework;

interface ISREventCallback {
    void onSREvent(long taskId, String domain, String lastResults, String contexts);
    void onSREventWithDoa(long taskId, String domain, String lastResults, String contexts, int doaDirectionMode);
}
