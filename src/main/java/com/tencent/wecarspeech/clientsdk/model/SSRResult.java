/*
 * Holds one recognition result, whose kind is the type given to the constructor. The semantic
 * text, timeout message and interrupt reason have no setters in this class, so they start as null,
 * null and 0. toString prints null strings as 'null' inside quotes.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

@Keep
public class SSRResult {

    /**
     * The kind decides which field is relevant: semantic for SR, timeoutMsg for TIMEOUT,
     * interruptReason for INTERRUPT.
     */
    @Keep
    public enum SSResultType {
        SR, // 语音识别结果
        TIMEOUT, // 长时间无语音超时，识别无返回结果
        INTERRUPT, // 中断
        REJECT // 语义识别结果被拒绝
    }

    private SSResultType type;

    private String semantic;

    private String timeoutMsg;

    /**
     * An int with no null state, so 0 is returned when no reason was set.
     */
    private int interruptReason;

    public SSRResult(SSResultType type) {
        this.type = type;
    }

    public String getSemantic() {
        return semantic;
    }

    public String getTimeoutMsg() {
        return timeoutMsg;
    }

    public int getInterruptReason() {
        return interruptReason;
    }

    public SSResultType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SSRResult{" +
                "type=" + type +
                ", semantic='" + semantic + '\'' +
                ", timeoutMsg='" + timeoutMsg + '\'' +
                ", interruptReason=" + interruptReason +
                '}';
    }
}
