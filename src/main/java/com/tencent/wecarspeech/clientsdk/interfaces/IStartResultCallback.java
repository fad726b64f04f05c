/*
 * As a Stub subclass, an instance is a Binder the service calls back through; apps subclass it and
 * implement both methods, as the example does.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class IStartResultCallback extends com.tencent.wecarspeech.vframework.IStartResultCallback.Stub {

    /**
     * 会话启动失败
     *
     * @param code 100: 未初始化, 101: 应用在后台
     */
    @Override
    @Keep
    abstract public void onStartFailed(int code, String msg);

    /**
     * 会话启动成功
     */
    @Override
    @Keep
    abstract public void onStartSuccess();
}
