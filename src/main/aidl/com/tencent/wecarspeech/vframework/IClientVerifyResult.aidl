package com.tencent.wecarspeech.vframework;

interface IClientVerifyResult {
    void onVerifyResult(boolean isVerified);
}
