/*
 * Gson-mapped audio description. Stream holds a playable URL and Metadata holds the total length
 * and current offset in milliseconds, each tied to its JSON key by @SerializedName so the Java
 * field names can differ from the wire names. @Keep stops shrinking from renaming or removing
 * these members, which reflection-based Gson relies on.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Audio {
    @SerializedName("metadata")
    private Metadata mMetadata;
    @SerializedName("stream")
    private Stream mStream;

    @Keep
    public static class Stream {
        @SerializedName("url")
        private String mUrl;

        /**
         * Null when the JSON had no url key; SemanticHelper.getAudioUrl passes this value through
         * as is.
         */
        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    @Keep
    public static class Metadata {
        /**
         * A missing key leaves 0, and an int holds about 24.8 days of milliseconds.
         */
        @SerializedName("totalMilliseconds")
        private int mTotalMilliseconds;
        @SerializedName("offsetInMilliseconds")
        private int mOffsetInMilliseconds;

        public int getOffsetInMilliseconds() {
            return mOffsetInMilliseconds;
        }

        public void setOffsetInMilliseconds(int offsetInMilliseconds) {
            mOffsetInMilliseconds = offsetInMilliseconds;
        }

        public int getTotalMilliseconds() {
            return mTotalMilliseconds;
        }

        public void setTotalMilliseconds(int totalMilliseconds) {
            mTotalMilliseconds = totalMilliseconds;
        }
    }

    public Stream getStream() {
        return mStream;
    }

    public void setStream(Stream stream) {
        mStream = stream;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }

}
