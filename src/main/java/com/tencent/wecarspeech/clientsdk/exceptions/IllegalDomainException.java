/*
 * An unchecked exception type; its four constructors only hand message and cause to
 * RuntimeException, so callers need not declare it.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class IllegalDomainException extends RuntimeException {

    public IllegalDomainException() {
        super();
    }

    public IllegalDomainException(String msg) {
        super(msg);
    }

    public IllegalDomainException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public IllegalDomainException(Throwable throwable) {
        super(throwable);
    }

}
