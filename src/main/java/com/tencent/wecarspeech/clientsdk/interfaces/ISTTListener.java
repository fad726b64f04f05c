/*
 * Speech-to-text callbacks: text flagged as intermediate or final, a timeout with the text so far,
 * and an interruption reason.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface ISTTListener {
    @Keep
    void onSTTResult(String text, boolean isIntermediateResult);

    @Keep
    void onTimeout(long id, String currentResult);

    @Keep
    void onInterrupt(long id, int reason);
}
