/*
 * A plain holder of name, package and type; ConnectionTest finds its field names, such as appName,
 * as the JSON keys the service keeps.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

@Keep
public class AppInfo {
    public String appName;
    public String pkgName;
    public long type;

    public AppInfo(String appName, String pkgName, long type) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.type = type;
    }
}
