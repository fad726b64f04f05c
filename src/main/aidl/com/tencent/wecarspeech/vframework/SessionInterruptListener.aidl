package com.tencent.wecarspeech.vframework;

interface SessionInterruptListener {
    void onSessionInterrupted(long taskId);
}
