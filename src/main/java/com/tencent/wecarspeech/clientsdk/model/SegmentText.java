/*
 * Builds or holds a list of typed text fragments, serialized under "seg_txt". The constructor
 * creates an empty list, so add, size and get work on a new instance. get follows List.get and
 * throws when the index is outside 0 to size()-1.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SegmentText {
    // {"seg_txt": [ {"txt" : "呼啊", "type": "POI"}]}...
    @SerializedName(value = "seg_txt")
    private List<TextItem> mSegmentTxt;

    public SegmentText() {
        mSegmentTxt = new ArrayList<>();
    }

    public void add(String txt, String type) {
        mSegmentTxt.add(new TextItem(txt, type));
    }

    public int size() {
        return mSegmentTxt.size();
    }

    public TextItem get(int i) {
        return mSegmentTxt.get(i);
    }
}
