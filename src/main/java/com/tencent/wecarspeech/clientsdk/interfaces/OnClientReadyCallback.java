/*
 * Reports the speech client becoming ready, failing to initialise with a code and message, or
 * disconnecting.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface OnClientReadyCallback {
    @Keep
    void onClientReady();

    @Keep
    void onInitFailed(int code,String msg);

    @Keep
    void onClientDisconnect();
}
