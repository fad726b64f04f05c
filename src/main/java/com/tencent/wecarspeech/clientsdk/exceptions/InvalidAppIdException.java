/*
 * Unchecked; ConnectionTest sees it kill the SDK's binder thread when registering an app id the
 * service does not map.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class InvalidAppIdException extends RuntimeException {

    public InvalidAppIdException() {
        super();
    }

    public InvalidAppIdException(String msg) {
        super(msg);
    }

    public InvalidAppIdException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public InvalidAppIdException(Throwable throwable) {
        super(throwable);
    }

}
