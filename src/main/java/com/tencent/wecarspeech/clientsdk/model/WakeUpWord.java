/*
 * Holds one wake word's text and a detection threshold that defaults to 0. Equality and hashing
 * use only the text, so two words that differ only in threshold count as the same word in sets.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

/**
 * 唤醒词
 */
@Keep
public class WakeUpWord {

    /*
        唤醒词默认阈值
     */
    private static final int DEFAULT_THRESHOLD = 0;

    //唤醒词
    private String word;
    //唤醒阈值
    private int threshold;

    public WakeUpWord(String word) {
        this(word,DEFAULT_THRESHOLD);
    }

    public WakeUpWord(String word, int threshold) {
        this.word = word;
        this.threshold = threshold;
    }

    public String getWord() {
        return word;
    }

    public int getThreshold() {
        return threshold;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof WakeUpWord){
            return word.equals(((WakeUpWord)obj).word);
        }else{
            // Here obj is not a WakeUpWord, so the identity check in Object.equals always yields
            // false.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return word.hashCode();
    }
}
