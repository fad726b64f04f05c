/*
 * Extends the service interface's Stub, so the interruption of a kept task arrives as a binder
 * call carrying its task id.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class SessionInterruptListener extends com.tencent.wecarspeech.vframework.SessionInterruptListener.Stub {

    /**
     * 保持的任务被打断
     */
    @Override
    @Keep
    abstract public void onSessionInterrupted(long taskId);
}
