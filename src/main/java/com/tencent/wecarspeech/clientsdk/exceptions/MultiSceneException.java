/*
 * An unchecked exception type whose four constructors pass message and cause straight to
 * RuntimeException, adding no fields of its own.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class MultiSceneException extends RuntimeException {

    public MultiSceneException() {
        super();
    }

    public MultiSceneException(String msg) {
        super(msg);
    }

    public MultiSceneException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public MultiSceneException(Throwable throwable) {
        super(throwable);
    }

}
