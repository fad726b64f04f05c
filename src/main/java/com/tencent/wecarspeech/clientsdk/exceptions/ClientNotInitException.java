/*
 * A checked exception, so callers must catch or declare it; ConnectionTest sees it from client
 * calls after the service link has died.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class ClientNotInitException extends Exception {

    public ClientNotInitException() {
        super();
    }

    public ClientNotInitException(String msg) {
        super(msg);
    }

    public ClientNotInitException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ClientNotInitException(Throwable throwable) {
        super(throwable);
    }

}
