/*
 * Gson maps each list to the JSON key of exactly the same name, underscores included.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HotWordModel {
    public List<HotContact> contactList;
    public List<HotMusic> music_list;
    public List<HotWechat> wechat_list;
}
