/*
 * Holds VR engine metadata that Gson fills from the "vrMode", "versionCode" and "versionName"
 * keys. It has no setters. An instance built without data has vrMode 0, which matches none of the
 * mode constants.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VrMetaData {

    public static final int VR_MODE_NORMAL = 1;
    public static final int VR_MODE_DUPLEX = 2;

    public static final int VR_MODE_UNKNOWN = -1;

    @SerializedName(value = "vrMode")
    private int mVrMode;

    @SerializedName(value = "versionCode")
    private int mVersionCode;

    @SerializedName(value = "versionName")
    private String mVersionName;

    public int getVrMode() {
        return mVrMode;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
