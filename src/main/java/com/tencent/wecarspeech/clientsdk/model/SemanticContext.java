/*
 * Holds the current semantic state sent with a voice session: the domain, the intent and a raw
 * JSON context string. All three fields are plain settable strings, start as null and are not
 * parsed here. toString labels the JSON field mSemanticContext.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

@Keep
public class SemanticContext {

    private String mCurrentDomain;

    private String mCurrentIntent;

    private String mSemanticJsonContext;

    public String getCurrentDomain() {
        return mCurrentDomain;
    }

    public void setCurrentDomain(String currentDomain) {
        mCurrentDomain = currentDomain;
    }

    public String getCurrentIntent() {
        return mCurrentIntent;
    }

    public void setCurrentIntent(String currentIntent) {
        mCurrentIntent = currentIntent;
    }

    public String getSemanticJsonContext() {
        return mSemanticJsonContext;
    }

    public void setSemanticJsonContext(String semanticJsonContext) {
        mSemanticJsonContext = semanticJsonContext;
    }

    @Override
    public String toString() {
        return "SemanticContext{" +
                "mCurrentDomain='" + mCurrentDomain + '\'' +
                ", mCurrentIntent='" + mCurrentIntent + '\'' +
                ", mSemanticContext='" + mSemanticJsonContext + '\'' +
                '}';
    }
}
