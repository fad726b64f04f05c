/*
 * Unchecked exception for a wakeup word that appears under more than one scene key;
 * DynamicContainer throws it from setTrvSceneWords, and the constructors only pass the message and
 * cause to RuntimeException.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class DuplicatedWakeupWordException extends RuntimeException {

    public DuplicatedWakeupWordException() {
        super();
    }

    public DuplicatedWakeupWordException(String msg) {
        super(msg);
    }

    public DuplicatedWakeupWordException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public DuplicatedWakeupWordException(Throwable throwable) {
        super(throwable);
    }

}
