/*
 * Extends the service interface's Stub, so an instance is a Binder the service calls across
 * processes; subclasses implement only the change method.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class ISpeechActiveListener extends com.tencent.wecarspeech.vframework.ISpeechActiveListener.Stub {

    /**
     * 语音识别状态变化
     */
    @Override
    @Keep
    abstract public void onSpeechActiveChanged(boolean isActive);
}
