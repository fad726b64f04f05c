/*
 * Parcelable, so it can cross the binder to the service; CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package com.tencent.wecarspeech.vframework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of an audio recording that the speech service starts for the app.
 */
public class RecordParam implements Parcelable {

    public RecordParam() {
    }

    /**
     * Must read values in exactly the order writeToParcel writes them, or the rebuilt copy is
     * garbled.
     */
    protected RecordParam(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<RecordParam> CREATOR = new Creator<RecordParam>() {
        @Override
        public RecordParam createFromParcel(Parcel in) {
            return new RecordParam(in);
        }

        @Override
        public RecordParam[] newArray(int size) {
            return new RecordParam[size];
        }
    };
}
