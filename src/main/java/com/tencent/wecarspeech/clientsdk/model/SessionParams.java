/*
 * Holds the session request that Gson maps to and from JSON; each public field is written under
 * its @SerializedName key. Defaults are UI on, sound off, VUI policy on and zero task id and
 * timeouts. Callbacks do not appear here, so only data fields travel in this form.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class SessionParams {
    /**
     * Equals the default of mTaskId.
     */
    private static final int TASK_NOT_EXIST = 0;

    /**
     * Gson writes these constants by name, as "WITH" or "AFTER".
     */
    @Keep
    public enum TTSSequence {
        WITH,
        AFTER;
    }

    @SerializedName(value = "displayUI")
    public boolean mDisplayUI = true;

    @SerializedName(value = "appId")
    public String mAppId;

    @SerializedName(value = "trvWords")
    public Set<String> mTrvWords;

    @SerializedName(value = "hints")
    public List<String> mHints;

    @SerializedName(value = "tips")
    public String mTips;

    @SerializedName(value = "tts")
    public String mTts;

    @SerializedName(value = "ttsSequence")
    public TTSSequence mTtsSequence;

    @SerializedName(value = "taskId")
    public long mTaskId = 0;

    @SerializedName(value = "playSound")
    public boolean mPlaySound = false;

    @SerializedName(value = "speechTimeout")
    public long mSpeechTimeout = 0;

    @SerializedName(value = "speechSilTimeout")
    public long mSpeechSilTimeout = 0;

    /**
     * The JSON key is vadEndSilTime, which differs from the vadEndSilTimeout field name in the
     * params classes.
     */
    @SerializedName(value = "vadEndSilTime")
    public long mVadEndSilTime = 0;

    @SerializedName(value = "semanticJsonContext")
    public SemanticContext mSemanticContext;

    @SerializedName(value = "requestVuiPolicy")
    public boolean mRequestVuiPolicy = true;

}
