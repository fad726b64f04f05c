/*
 * Gson-mapped control block of the protocol. Every field is kept as raw text under its JSON key.
 * The two constants at the bottom give the listed values TEXT and AUDIO. SemanticHelper checks
 * only whether this block exists before it reads list items or audio.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ControlInfo {
    @SerializedName("version")
    private String mVersion;
    /**
     * Kept as a String rather than an enum, so an unlisted value still deserializes instead of
     * failing.
     */
    @SerializedName("type")
    private String mType;
    @SerializedName("textSpeak")
    private String mTextSpeak;
    @SerializedName("titleSpeak")
    private String mTitleSpeak;
    @SerializedName("audioConsole")
    private String mAudioConsole;
    @SerializedName("orientation")
    private String mOrientation;
    /**
     * A String rather than a boolean, so callers compare its text themselves; an absent key gives
     * null.
     */
    @SerializedName("backgroundImageValid")
    private String mBackgroundImageValid;

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTextSpeak() {
        return mTextSpeak;
    }

    public void setTextSpeak(String textSpeak) {
        mTextSpeak = textSpeak;
    }

    public String getTitleSpeak() {
        return mTitleSpeak;
    }

    public void setTitleSpeak(String titleSpeak) {
        mTitleSpeak = titleSpeak;
    }

    public String getAudioConsole() {
        return mAudioConsole;
    }

    public void setAudioConsole(String audioConsole) {
        mAudioConsole = audioConsole;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public String getBackgroundImageValid() {
        return mBackgroundImageValid;
    }

    public void setBackgroundImageValid(String backgroundImageValid) {
        mBackgroundImageValid = backgroundImageValid;
    }

    //TEXT, AUDIO
    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_AUDIO = "AUDIO";
}
