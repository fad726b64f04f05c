/*
 * Public fields whose names are the JSON keys Gson reads and writes.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HelpInfo {
    public String title;
    public List<String> descriptions;
}
