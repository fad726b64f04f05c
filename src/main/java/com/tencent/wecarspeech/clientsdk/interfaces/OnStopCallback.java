/*
 * A Stub subclass, so the service calls onStop across processes on the instance passed in.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class OnStopCallback extends com.tencent.wecarspeech.vframework.OnStopCallback.Stub {

    /**
     * 会话已停止
     */
    @Override
    @Keep
    abstract public void onStop();
}
