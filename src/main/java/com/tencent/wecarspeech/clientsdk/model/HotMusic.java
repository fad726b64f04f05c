/*
 * Holds one song entry as data: name, album and a list of singers.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HotMusic {
    public String name;
    public List<String> singer;
    public String album;
}
