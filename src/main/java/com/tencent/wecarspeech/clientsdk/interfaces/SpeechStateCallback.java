package com.tencent.wecarspeech.clientsdk.interfaces;

import com.tencent.wecarspeech.vframework.ISpeechStateCallback;

/**
 * Pass an instance to registSpeechStateCallback. onState arrives through the ISpeechStateCallback
 * binder stub.
 */
abstract public class SpeechStateCallback extends  ISpeechStateCallback.Stub{
    /**
     * 语音状态变化回调
     *
     * @param state 语音状态
     * @param errorCode 错误码
     */
    @Override
    abstract public void onState(int state, int errorCode);
}
