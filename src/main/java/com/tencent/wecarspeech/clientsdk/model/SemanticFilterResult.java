/*
 * An immutable answer from ISemanticFilter: the fields are set once in a constructor and only read
 * afterwards.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

/**
 * 语义过滤结果：1 放行，2 转为命中词 hitWord 的唤醒，3 拦截
 */
@Keep
public class SemanticFilterResult {
    private int result;
    private String hitWord;

    /**
     * Leaves hitWord null, which suits results 1 and 3; result 2 needs the two-argument form.
     */
    public SemanticFilterResult(int result) {
        this.result = result;
    }

    public SemanticFilterResult(int result, String hitWord) {
        this.result = result;
        this.hitWord = hitWord;
    }

    public int getResult() {
        return result;
    }

    public String getHitWord() {
        return hitWord;
    }
}
