/*
 * A single-method callback carrying a wakeup's indication, word and direction; a lambda can
 * implement it.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface IWakeupCallback {

    void onWakeup(long taskId, String indication, String word, int doaDirection);
}
