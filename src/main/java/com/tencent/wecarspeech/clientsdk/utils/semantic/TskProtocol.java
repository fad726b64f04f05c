/*
 * Holds a protocol message mapped by Gson from JSON, made of a control info object, a global info
 * object and a list of items, each reached through a plain getter and setter.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TskProtocol {

    @SerializedName("controlInfo")
    private ControlInfo mControlInfo;

    @SerializedName("globalInfo")
    private GlobalInfo mGlobalInfo;

    @SerializedName("listItems")
    private List<ListItem> mListItems;

    public ControlInfo getControlInfo() {
        return mControlInfo;
    }

    public void setControlInfo(ControlInfo controlInfo) {
        mControlInfo = controlInfo;
    }

    public GlobalInfo getGlobalInfo() {
        return mGlobalInfo;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        mGlobalInfo = globalInfo;
    }

    public List<ListItem> getListItems() {
        return mListItems;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListItems.
     */
    public void setListItems(List<ListItem> listItems) {
        mListItems = listItems;
    }
}
