/*
 * A plain Gson model; the field names are the JSON keys.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

@Keep
public class HotContact {
    public String name;
    public String phone;
}
