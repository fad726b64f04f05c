/*
 * Holds one text fragment and its category string, serialized as "txt" and "type". The constructor
 * is package-private, so outside code gets items from SegmentText.add or from Gson parsing.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextItem {

    public static final String TYPE_MUSIC = "MUSIC";
    public static final String TYPE_SONG = "SONG";
    public static final String TYPE_FLIGHT_NO = "FLIGHT_NO";
    public static final String TYPE_POI = "POI";
    public static final String TYPE_NAME = "NAME";
    /**
     * The type field is a free string, so values other than these constants are kept as they are.
     */
    public static final String TYPE_UNKNOWN = "UNKNOWN";

    @SerializedName(value = "txt")
    private String txt;

    @SerializedName(value = "type")
    private String type;

    TextItem(String text, String type) {
        txt = text;
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public String getType() {
        return type;
    }
}
