/*
 * Holds the dynamic per-client state: a started flag, a task id, and the semantic filter, SSR,
 * STrv, reject-semantic and STT callbacks, each behind synchronized getters and setters. It also
 * stores a map from an indication key to a set of scene words. setTrvSceneWords validates the map
 * before storing it, so a rejected map leaves the previous one in force. getIndicationByWord then
 * maps a recognised word back to its key, or returns the word unchanged when no key matches.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.exceptions.DuplicatedWakeupWordException;
import com.tencent.wecarspeech.clientsdk.interfaces.IRejectSemanticCallBack;
import com.tencent.wecarspeech.clientsdk.interfaces.ISSRCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTTListener;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTrvCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISemanticFilter;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DynamicContainer {
    private static final String TAG = DynamicContainer.class.getSimpleName();

    /**
     * Flag that only its setter changes; this class reads nothing from it.
     */
    private volatile boolean isStart;
    private volatile ISemanticFilter mSemanticFilter;
    private volatile ISSRCallback mSSRCallback;
    private volatile ISTrvCallback mSTrvCallback;
    private volatile IRejectSemanticCallBack mRejectSemanticCallback;
    /**
     * Key is the indication returned by getIndicationByWord and the value is its words; the
     * caller's map is stored by reference and is not validated again if changed later.
     */
    private volatile Map<String, Set<String>> mTrvSceneWords;
    private volatile ISTTListener mSTTListener;
    private volatile long mTaskId;

    protected DynamicContainer() {


    }

    public synchronized boolean isStart() {
        return isStart;
    }

    public synchronized void setStart(boolean start) {
        isStart = start;
    }

    public synchronized ISemanticFilter getSemanticFilter() {
        return mSemanticFilter;
    }

    public synchronized void setSemanticFilter(ISemanticFilter semanticFilter) {
        mSemanticFilter = semanticFilter;
    }

    public synchronized ISSRCallback getSSRCallback() {
        return mSSRCallback;
    }

    public synchronized void setSSRCallback(ISSRCallback sSRCallback) {
        mSSRCallback = sSRCallback;
    }

    public synchronized ISTrvCallback getSTrvCallback() {
        return mSTrvCallback;
    }

    public synchronized void setSTrvCallback(ISTrvCallback sTrvCallback) {
        mSTrvCallback = sTrvCallback;
    }

    public synchronized IRejectSemanticCallBack getRejectSemanticCallback() {
        return mRejectSemanticCallback;
    }

    public synchronized void setRejectSemanticCallback(IRejectSemanticCallBack rejectSemanticCallback) {
        mRejectSemanticCallback = rejectSemanticCallback;
    }

    public synchronized void setTrvSceneWords(@NonNull
            Map<String, Set<String>> sceneWords) {

        LogUtils.d(TAG, "setTrvSceneWords sceneWords = " + sceneWords);
        // Runs before the assignment; if it throws, the earlier map stays in place.
        checkValidWords(sceneWords);
        mTrvSceneWords = sceneWords;
    }

    public synchronized void clearTrvSceneWords() {
        LogUtils.d(TAG, "clearTrvSceneWords");
        // After clearing, getIndicationByWord returns every word unchanged.
        mTrvSceneWords = null;
    }

    public synchronized Map<String, Set<String>> getTrvSceneWords() {
        return mTrvSceneWords;
    }

    public synchronized ISTTListener getSTTListener() {
        return mSTTListener;
    }

    public synchronized void setSTTListener(ISTTListener sttListener) {
        mSTTListener = sttListener;
    }

    /**
     * Example: with {"NEXT": {"skip it", "go on"}}, "go on" returns "NEXT" and "pause" returns
     * "pause"; because validation forbids a word under two keys, at most one key can match a
     * validated map.
     */
    public synchronized String getIndicationByWord(String word) {
        LogUtils.d(TAG, "getIndicationByWord word = " + word);
        // Empty input or no map returns the input as is, so a null word gives null.
        if (TextUtils.isEmpty(word) || mTrvSceneWords == null) {
            LogUtils.d(TAG, "mTrvSceneWords = " + mTrvSceneWords);
            return word;
        }

        for (Map.Entry<String, Set<String>> entry : mTrvSceneWords.entrySet()) {
            if (entry.getValue().contains(word)) {
                return entry.getKey();
            }
        }
        return word;
    }

    private void checkValidWords(Map<String, Set<String>> sceneWords) {
        // 检查setTrvScene的数据：不允许重复唤醒词，且每个词长度须合法
        int totalWordSize = 0;
        Set<String> totalWordsSet = new HashSet<>();
        for (Map.Entry<String, Set<String>> entry : sceneWords.entrySet()) {
            Set<String> wordSet = entry.getValue();
            totalWordSize += wordSet.size();
            totalWordsSet.addAll(wordSet);
        }

        if (totalWordsSet.size() < totalWordSize) {
            throw new DuplicatedWakeupWordException("duplicated wakeup word in sceneWords map");
        }

        // Runs only after the duplicate check, so a map with both faults reports the duplicate.
        for (String sceneWord: totalWordsSet) {
            if (!isValidWord(sceneWord)) {
                throw new IllegalArgumentException(
                    "invalid sceneWord, sceneWord length should not be less than 2 or more than 10");
            }
        }
    }

    //场景词尽量不要设置过短或太长
    private boolean isValidWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }

        // Length counts UTF-16 chars: "go" with 2 passes, an 11-char word fails, and null or empty
        // fails first.
        int length = word.length();
        if (length < 2 || length > 10) {
            return false;
        }
        return true;
    }

    /**
     * Stored and returned as given; this class does not use the value itself.
     */
    public synchronized long getTaskId() {
        return mTaskId;
    }

    public synchronized void setTaskId(long taskId)
    {
        mTaskId = taskId;
    }

}
