/*
 * Starts a link to the remote speech service for the given context and reports the result through
 * the callback.
 */
package com.tencent.wecarspeech.clientsdk.ipcservice;

import android.content.Context;

public interface IPCLinker {
    void linkRemoteService(Context context, IPCLinkCallback linkCallback);
}
