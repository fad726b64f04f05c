/*
 * Receives the outcome of linking to the remote speech service: the service handle on success, an
 * error code and message on failure, or a later disconnect.
 */
package com.tencent.wecarspeech.clientsdk.ipcservice;

import com.tencent.wecarspeech.vframework.ISpeechService;

public interface IPCLinkCallback {
    void onLinkSuccess(ISpeechService speechService);
    void onLinkFailed(int errorCode, String message);
    void onLinkDisconnected();
}
