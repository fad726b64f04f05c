/*
 * Reads facts about the hosting app through its Context and PackageManager: its label, its
 * package, a fingerprint of its signing certificate, its manifest meta-data, and whether another
 * package is installed. Lookups that can fail log the error and return null, or false, instead of
 * throwing, so callers must check the result. toHex is package-visible and shared with AuthUtils,
 * which hex-encodes MACs with it.
 */
package com.tencent.wecarspeech.clientsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.security.MessageDigest;

/**
 * What the SDK reads about the app it runs in.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    /**
     * @return the SHA-1 of the app's signing certificate as upper-case hex, or null when the app
     * has none
     */
    public static String getSHA1Signature(Context context) {
        // Any failure, such as an unknown package or no SHA-1 provider, is logged and yields null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is fingerprinted; SHA-1 gives 20 bytes, hence 40 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            // Upper-cased after encoding; for example, byte 0xab becomes "ab" and then "AB".
            return toHex(digest).toUpperCase();
        } catch (Exception e) {
            LogUtils.e(TAG, "getSHA1Signature err", e);
            return null;
        }
    }

    /**
     * @return the application's meta-data value under key as a string, or null
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The null check matters because String.valueOf(Object) would otherwise turn an absent
            // value into the text "null".
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // Non-string values are converted, so integer meta-data 42 comes back as "42";
            // ConnectionTest puts TAI_SPEECH_APPID here.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getMetaDataValue err", e);
            return null;
        }
    }

    public static boolean isAPPInstalled(Context context, String pkgName) {
        try {
            // Flags 0 fetch no extra data, since only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x on a byte always gives two digits, negative bytes included: 10 gives "0a" and
            // -1 gives "ff", which matches the capacity of two characters per byte.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
