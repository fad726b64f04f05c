package com.tencent.wecarspeech.vframework;

interface IWakeupCallback {
    void onWakeup(long taskId, String sceneId, String word);
    void onWakeupWithDoa(long taskId, String sceneId, String word, int doaDirectionMode);
}
