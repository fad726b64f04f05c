/*
 * Unchecked exception for a skill error; each of the four constructors only passes the message and
 * cause to RuntimeException, so callers need not declare it.
 */
package com.tencent.wecarspeech.clientsdk.exceptions;

import android.support.annotation.Keep;

@Keep
public class IllegalSkillException extends RuntimeException {

    public IllegalSkillException() {
        super();
    }

    public IllegalSkillException(String msg) {
        super(msg);
    }

    public IllegalSkillException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public IllegalSkillException(Throwable throwable) {
        super(throwable);
    }

}
