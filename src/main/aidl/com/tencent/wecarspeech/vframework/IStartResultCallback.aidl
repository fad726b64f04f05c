package com.tencent.wecarspeech.vframework;

interface IStartResultCallback {
    void onStartFailed(int code, String msg);
    void onStartSuccess();
}
