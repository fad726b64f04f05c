/*
 * Checked exception for a word that cannot be handled; since it extends Exception, any method that
 * throws it must declare it and callers must catch or rethrow it.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class UnsupportedWordException extends Exception {

    public UnsupportedWordException() {
        super();
    }

    public UnsupportedWordException(String msg) {
        super(msg);
    }

    public UnsupportedWordException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public UnsupportedWordException(Throwable throwable) {
        super(throwable);
    }

}
