/*
 * Chooses which installed package hosts the speech service by reading manifest metadata through
 * PackageManager. getServerPackage prefers PKG_WECAR_SPEECH when its vr_ver_code is at least 220.
 * Otherwise it takes PKG_WECAR, but only when that package is installed and is either the calling
 * app itself or declares vr_speech_type "system". In every other case it returns PKG_WECAR_SPEECH,
 * whether installed or not.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.wecarspeech.clientsdk.utils.AppUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeechServerTool {
    public static final String TAG = SpeechServerTool.class.getSimpleName();
    public static final String PKG_WECAR = "com.tencent.wecar";
    public static final String PKG_WECAR_SPEECH = "com.tencent.wecarspeech";
    public static final String META_VR_CODE = "vr_ver_code";
    public static final String META_SPEECH_TYPE = "vr_speech_type";

    private static final List<APPItem> APPItems = new ArrayList<>();
    static {
        APPItems.add(new APPItem(PKG_WECAR_SPEECH, 600));
        APPItems.add(new APPItem(PKG_WECAR, 500));
    }

    public static String getServerPackage(Context context) {
        // Example: a version code of 219, or -1 when the package is missing, goes on to the
        // PKG_WECAR checks.
        int speechCode = getSpeechVerCode(context);
        if (speechCode >= 220) {
            LogUtils.d(TAG, PKG_WECAR_SPEECH + " is installed, verCode = " + speechCode);
            return PKG_WECAR_SPEECH;
        } else {
            if (AppUtils.isAPPInstalled(context, PKG_WECAR)) {
                LogUtils.d(TAG, PKG_WECAR + " is installed");
                if (isInSuperA(context) || isWeCarSystemSpeech(context)) {
                    return PKG_WECAR;
                }
            }
        }

        // These checks only log; the result is PKG_WECAR_SPEECH either way.
        if (AppUtils.isAPPInstalled(context, PKG_WECAR_SPEECH)) {
            LogUtils.d(TAG, PKG_WECAR_SPEECH + " is installed, verCode = " + speechCode);
        } else {
            LogUtils.d(TAG, PKG_WECAR_SPEECH + " is not installed");
        }

        return PKG_WECAR_SPEECH;
    }

    /**
     * True when the calling app is the PKG_WECAR package itself.
     */
    private static boolean isInSuperA(Context context) {
        return PKG_WECAR.equals(context.getPackageName());
    }

    /**
     * Returns -1 when the package is missing or has no metadata bundle. Bundle.getInt yields 0
     * when the bundle exists but lacks the key.
     */
    public static int getSpeechVerCode(Context context) {
        int verCode = -1;
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(PKG_WECAR_SPEECH, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                verCode = applicationInfo.metaData.getInt(META_VR_CODE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return verCode;
    }

    /**
     * True only when the metadata string equals "system". Calling equals on the literal also
     * handles a missing key, where getString returns null.
     */
    public static boolean isWeCarSystemSpeech(Context context) {
        String speechType = "";
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(PKG_WECAR, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                speechType = applicationInfo.metaData.getString(META_SPEECH_TYPE);
            }
            if ("system".equals(speechType)){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static class APPItem implements Serializable {
        private String pkgName;
        private int priority;

        APPItem(String pkgName, int priority) {
            this.pkgName = pkgName;
            this.priority = priority;
        }

        @Override
        public String toString() {
            return "package = " + pkgName + ", priority = " + priority;
        }
    }

}
