package com.tencent.wecarspeech.vframework;

interface IWeCarCallback {
    void onCallBack(int errorCode, String errorMsg);
}
