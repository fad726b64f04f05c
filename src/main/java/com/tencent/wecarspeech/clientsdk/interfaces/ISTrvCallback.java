/*
 * Four callbacks of one voice session keyed by sessionId: a result, a wakeup with indication and
 * word, a timeout still carrying asrResult, and an interrupt code.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface ISTrvCallback {

    void onSREvent(long sessionId, String asrResult, int doaDirection);

    void onWakeup(long sessionId, String indication, String word, int doaDirection);

    void onTimeout(long sessionId, String asrResult);

    void onInterrupt(long sessionId, int interruptCode);
}
