/*
 * A single-method callback taking a task id and its semantic, so a lambda can implement it.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface IRejectSemanticCallBack {

    void onRejectEvent(long taskId, String semantic);
}
