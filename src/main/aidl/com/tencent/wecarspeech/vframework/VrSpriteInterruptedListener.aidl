package com.tencent.wecarspeech.vframework;

interface VrSpriteInterruptedListener {
    void onVrSpriteInterrupted(long taskId);
}
