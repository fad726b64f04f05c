/*
 * Holds one result of the smart or wakeup flow, typed by the enum passed to the constructor. It
 * mirrors SSRResult and adds a WAKEUP kind with a word field. Only word has a setter; semantic,
 * timeoutMsg and interruptReason start as null, null and 0. toString prints every field, with null
 * strings shown as 'null'.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

@Keep
public class STrvResult {

    @Keep
    public enum STrvResultType {
        SR, // 语音识别结果
        WAKEUP, // 唤醒结果
        TIMEOUT, // 长时间无语音超时，识别无返回结果
        INTERRUPT, // 中断
        REJECT // 语义识别结果被拒绝
    }

    private STrvResultType type;

    private String semantic;

    /**
     * Holds the matched word, set through setWord after construction.
     */
    private String word;

    private String timeoutMsg;

    private int interruptReason;

    public STrvResult(STrvResultType type) {
        this.type = type;
    }

    public String getSemantic() {
        return semantic;
    }

    /**
     * The only mutator besides the constructor; passing null clears the word.
     */
    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public String getTimeoutMsg() {
        return timeoutMsg;
    }

    public int getInterruptReason() {
        return interruptReason;
    }

    public STrvResultType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "STrvResult{" +
                "type=" + type +
                ", semantic='" + semantic + '\'' +
                ", word='" + word + '\'' +
                ", timeoutMsg='" + timeoutMsg + '\'' +
                ", interruptReason=" + interruptReason +
                '}';
    }
}
