package com.tencent.wecarspeech.vframework;

interface IDuplexSTrvCallback {
    boolean onSTrvEvent(long taskId, String semantic, int doaDirectionMode);
}
