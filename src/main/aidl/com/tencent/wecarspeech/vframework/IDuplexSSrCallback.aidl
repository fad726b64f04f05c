package com.tencent.wecarspeech.vframework;

interface IDuplexSSrCallback {
    boolean onSSREvent(long taskId, String semantic, int doaDirectionMode);
}
