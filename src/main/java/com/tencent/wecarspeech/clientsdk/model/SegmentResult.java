/*
 * Maps a Gson-parsed segmentation result. Under the "seg_result" key is a list of words, and each
 * word has an "item" list of TextItem.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SegmentResult {
    @SerializedName(value = "seg_result")
    private List<Word> words;

    @Keep
    private static class Word {
        @SerializedName(value = "item")
        private List<TextItem> resultItems;
    }

    /**
     * Returns 0 when the JSON had no seg_result list.
     */
    public int size() {
        return words == null ? 0 : words.size();
    }

    /**
     * Returns null when the list is absent; an index outside 0 to size()-1 throws from List.get.
     */
    public List<TextItem> get(int i) {
        return words == null ? null : words.get(i).resultItems;
    }


}
