/*
 * Subtype of MultiSceneException for a scene error; each of its four constructors only forwards
 * the message and cause to the parent unchanged.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class IllegalSceneException extends MultiSceneException {

    public IllegalSceneException() {
        super();
    }

    public IllegalSceneException(String msg) {
        super(msg);
    }

    public IllegalSceneException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public IllegalSceneException(Throwable throwable) {
        super(throwable);
    }

}
