/*
 * Gson-mapped entry of a protocol list: a title, text content, an Audio and free-form selfData.
 * SemanticHelper reads the title, text or selfData of the first item only, but collects stream
 * URLs from every item.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ListItem {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("textContent")
    private String mTextContent;
    @SerializedName("audio")
    private Audio mAudio;

    //保存控制协议中的自定义信息
    @SerializedName("selfData")
    private Object selfData;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTextContent() {
        return mTextContent;
    }

    public void setTextContent(String textContent) {
        mTextContent = textContent;
    }

    public Audio getAudio() {
        return mAudio;
    }

    public void setAudio(Audio audio) {
        mAudio = audio;
    }

    /**
     * Typed as Object, so Gson fills it with its generic tree values (maps, lists, strings,
     * doubles) rather than a specific class.
     */
    public Object getSelfData() {
        return selfData;
    }

    public void setSelfData(Object selfData) {
        this.selfData = selfData;
    }
}
