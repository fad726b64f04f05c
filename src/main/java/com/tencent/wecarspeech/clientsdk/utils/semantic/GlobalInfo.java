/*
 * Gson-mapped global playback settings: a play-mode string and an optional background Audio.
 * SemanticHelper reaches this object through TskProtocol.getGlobalInfo.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GlobalInfo {
    /**
     * Raw text, returned unchanged by getV3ProtocolAudioPlayModeAndUrls; the constants below name
     * the four listed modes.
     */
    @SerializedName("playMode")
    private String mPlayMode;
    @SerializedName("backgroundAudio")
    private Audio mBackgroundAudio;

    public Audio getBackgroundAudio() {
        return mBackgroundAudio;
    }

    public void setBackgroundAudio(Audio backgroundAudio) {
        mBackgroundAudio = backgroundAudio;
    }

    public String getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(String playMode) {
        mPlayMode = playMode;
    }

    //LIST, LIST_CYCLE, RANDOM, SINGLE_CYCLE
    public static final String LIST = "LIST";
    public static final String LIST_CYCLE = "LIST_CYCLE";
    public static final String RANDOM = "RANDOM";
    public static final String SINGLE_CYCLE = "SINGLE_CYCLE";
}
