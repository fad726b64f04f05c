/*
 * Holds a voice account's nickname, avatar URL and unique account id as mutable strings and
 * carries them across process boundaries as a Parcelable. The Parcel constructor reads the three
 * strings in the same order that writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.tencent.vrcommon.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 语音账号信息。
 */
@Keep
public class VrAccount implements Parcelable {
    /**
     * 账号昵称
     */
    private String mNickName;
    /**
     * 账号头像URL
     */
    private String mAvatarUrl;

    /**
     * 账户唯一ID
     */
    private String mWeCarId;

    public VrAccount() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly: nickname, avatar URL, id.
     * Reordering either side silently swaps field values.
     */
    protected VrAccount(Parcel in) {
        this.mNickName = in.readString();
        this.mAvatarUrl = in.readString();
        this.mWeCarId = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to unmarshal instances. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<VrAccount> CREATOR = new Creator<VrAccount>() {
        @Override
        public VrAccount createFromParcel(Parcel in) {
            return new VrAccount(in);
        }

        @Override
        public VrAccount[] newArray(int size) {
            return new VrAccount[size];
        }
    };

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public String getWeCarId() {
        return mWeCarId;
    }

    public void setWeCarId(String weCarId) {
        mWeCarId = weCarId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null string is written as null and read back as null, so unset fields survive the
        // round trip.
        parcel.writeString(mNickName);
        parcel.writeString(mAvatarUrl);
        parcel.writeString(mWeCarId);
    }
}
