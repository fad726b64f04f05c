/*
 * Describes how the voice assistant should be started: a launch type plus wake type, TTS text,
 * target page index, sprite modal and dim flags, wake-sound flag, auto-close flag and a DOA
 * direction mode stored as an int. Callers can only create instances through Builder, because the
 * constructor is private, or through CREATOR when unparcelling. Builder collects values, and
 * build() validates and normalizes them before copying them into a new instance. writeToParcel and
 * the Parcel constructor must keep the same field order and types for the object to cross
 * processes intact.
 */
package com.tencent.vrcommon.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.tencent.wecarspeech.speechcommon.doa.DoaDirectionMode;

/**
 * 语音助手的启动参数。
 */
@Keep
public class LaunchParams implements Parcelable {

    /**
     * 直接进入到语音助手对话界面，
     * 将直接处理 {@link Builder#setWakeType(String)} 和
     * {@link Builder#setAsrTTS(String)} 的内容
     */
    public final static int TYPE_START_ASR = 1;
    /**
     * 进入到语音助手设置页面
     */
    public final static int TYPE_SHOW_SETTING = 2;
    /**
     * 进入到语音助手帮助页面
     */
    public final static int TYPE_SHOW_HELP = 3;

    /**
     * 弹出数据升级对话框
     */
    public final static int TYPE_SHOW_DATA_UPGRADE = 4;

    /**
     * 激活精灵
     */
    public final static int TYPE_ACTIVE_SPRITE = 6;

    /**
     * 更新精灵形象
     */
    public final static int TYPE_UPDATE_SPRITE = 7;

    /**
     * 打开widget容器
     */
    public final static int TYPE_OPEN_WIDGET_CONTAINER = 8;

    /**
     * 关闭语音设置界面
     */
    public final static int TYPE_CLOSE_SETTING = 9;
    /**
     * 关闭语音帮助界面
     */
    public final static int TYPE_CLOSE_HELP = 10;

    /**
     * 语音设置界面的帮助页
     */
    public final static int INDEX_SETTING_HELP = 0;
    /**
     * 语音设置界面的设置页
     */
    public final static int INDEX_SETTING_SETTING = 1;
    /**
     * 语音设置界面的京东页
     */
    public final static int INDEX_SETTING_JD = 2;


    /**
     * 启动类型
     *
     * @see #TYPE_START_ASR
     * @see #TYPE_SHOW_SETTING
     * @see #TYPE_SHOW_HELP
     * @see #TYPE_SHOW_DATA_UPGRADE
     * @see #TYPE_ACTIVE_SPRITE
     * @see #TYPE_UPDATE_SPRITE
     * @see #TYPE_OPEN_WIDGET_CONTAINER
     */
    private int mLaunchType;

    /**
     * 描述进入APP的类型
     */
    private String mWakeType;

    /**
     * 附带给语音助手的TTS语句
     */
    private String mAsrTTS;

    /**
     * 是否自动关闭
     */
    private boolean mAutoClose;

    /**
     * 指定进入的页面索引，仅用于类似语音设置等一类含有多个子页面入口
     */
    private int mPageIndex = -1;

    /**
     * 指定精灵是否需要全屏 modal
     */
    private boolean mSpriteModal;

    /**
     * Whether to dim behind the sprite. Builder only lets this be true when modal is also true.
     */
    private boolean mDimBehind;

    /**
     * 开启唤醒拾音时是否播放唤醒音
     */
    private boolean mPlayAsrBee;

    /**
     * Holds the value of DoaDirectionMode.toInt(). It is 0 when no mode, or a null mode, was given
     * to the builder.
     */
    private int mDoaDirectionMode;

    /**
     * Only sets the type; build() fills every other field afterwards.
     */
    private LaunchParams(int launchType) {
        mLaunchType = launchType;
    }

    public int getLaunchType() {
        return mLaunchType;
    }

    public String getWakeType() {
        return mWakeType;
    }

    public String getAsrTTS() {
        return mAsrTTS;
    }

    public boolean isAutoCloseEnabled() {
        return mAutoClose;
    }

    /**
     * Returns -1 when no page was chosen, since both this field and the builder default to -1.
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    public boolean isSpriteModal() {
        return mSpriteModal;
    }

    public boolean isDimBehind() {
        return mDimBehind;
    }

    /**
     * Defaults to true, because the builder starts with the wake sound enabled.
     */
    public boolean isAsrSoundEnabled() {
        return mPlayAsrBee;
    }

    public int getDoaDirectionMode() {
        return mDoaDirectionMode;
    }

    /**
     * 用于创建 LaunchParams 的建造器
     */
    @Keep
    public static class Builder {
        /**
         * These fields mirror LaunchParams, and their defaults become the built values: wake sound
         * on, page index -1, DOA mode 0, other flags false, and strings null.
         */
        private int bLaunchType;
        private String bWakeType;
        private String bAsrTTS;
        private boolean bSpriteModal;
        private boolean bDimBehind;
        private boolean bPlayAsrBee = true;
        private boolean bAutoClose;
        private int bPageIndex = -1;
        private int bDoaDirectionMode = 0;

        /**
         * Create by launchType
         *
         * @param launchType 启动类型，取值为 LaunchParams 的 TYPE_ 常量
         */
        public Builder(final int launchType) {
            bLaunchType = launchType;
        }

        /**
         * @param wakeType 唤醒类型
         */
        public Builder setWakeType(String wakeType) {
            bWakeType = wakeType;
            return this;
        }

        /**
         * 当指定执行默认TTS时，携带的参数
         *
         * @param tts 要执行的TTS
         */
        public Builder setAsrTTS(String tts) {
            bAsrTTS = tts;
            return this;
        }

        /**
         * 指定打开页面
         *
         * @param pageIndex 打开的页面
         */
        public Builder setPageIndex(int pageIndex) {
            bPageIndex = pageIndex;
            return this;
        }

        /**
         * 是否以modal的形式执行语音助手
         *
         * @param isModal     精灵模式
         * @param isDimBehind 是否背景变暗，仅在 modal 时生效
         */
        public Builder setSpriteModalState(boolean isModal, boolean isDimBehind) {
            bSpriteModal = isModal;
            bDimBehind = isDimBehind;
            // Dimming only applies in modal mode, so a request such as (false, true) ends with dim
            // set to false.
            if (!bSpriteModal && bDimBehind) {
                bDimBehind = false;
            }
            return this;
        }


        public Builder setDoaDirectionMode(DoaDirectionMode mode) {
            // A null mode leaves the previous value unchanged, which is 0 if the mode was never
            // set.
            if (mode != null) {
                bDoaDirectionMode = mode.toInt();
            }
            return this;
        }

        /**
         * @param autoClose 设置语音设置进入后是否自动关闭
         */
        public Builder setAutoCloseEnabled(boolean autoClose) {
            bAutoClose = autoClose;
            return this;
        }

        /**
         * @param enable 指定是否播放唤醒音
         * @return Builder
         */
        public Builder setAsrSoundEnable(boolean enable) {
            bPlayAsrBee = enable;
            return this;
        }


        public LaunchParams build() {
            // The instance is created before validation; if validation throws, it is simply
            // discarded.
            LaunchParams launchParams = new LaunchParams(bLaunchType);
            // TextUtils.isEmpty treats both null and "" as empty. For example, new
            // Builder(TYPE_START_ASR).build() with no setWakeType call throws here.
            if (bLaunchType == TYPE_START_ASR && TextUtils.isEmpty(bWakeType)) {
                throw new IllegalArgumentException("can not use empty wakeType with LaunchParams.TYPE_START_ASR");
            }

            // This overrides whatever setSpriteModalState chose. It also writes the builder's own
            // fields, so a reused builder keeps modal=true and dim=false.
            if (bLaunchType == TYPE_SHOW_HELP || bLaunchType == TYPE_SHOW_SETTING) {
                // 语音设置和语音帮助页强制使用modal，且不变暗背景
                bSpriteModal = true;
                bDimBehind = false;
            }

            // Fields are copied one by one, so each build() returns a separate instance and later
            // setter calls do not affect it.
            launchParams.mPlayAsrBee = bPlayAsrBee;
            launchParams.mWakeType = bWakeType;
            launchParams.mAsrTTS = bAsrTTS;
            launchParams.mSpriteModal = bSpriteModal;
            launchParams.mDimBehind = bDimBehind;
            launchParams.mAutoClose = bAutoClose;
            launchParams.mPageIndex = bPageIndex;
            launchParams.mDoaDirectionMode = bDoaDirectionMode;
            return launchParams;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes, 1 or 0, and ints and strings travel in this exact
        // sequence. The Parcel constructor must read them in the same order.
        dest.writeInt(this.mLaunchType);
        dest.writeByte(this.mSpriteModal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDimBehind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mPlayAsrBee ? (byte) 1 : (byte) 0);
        dest.writeString(this.mWakeType);
        dest.writeString(this.mAsrTTS);
        dest.writeByte(this.mAutoClose ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPageIndex);
        dest.writeInt(this.mDoaDirectionMode);
    }

    /**
     * Reads mirror writeToParcel field by field; any nonzero byte decodes as true. No builder
     * validation runs on this path.
     */
    protected LaunchParams(Parcel in) {
        this.mLaunchType = in.readInt();
        this.mSpriteModal = in.readByte() != 0;
        this.mDimBehind = in.readByte() != 0;
        this.mPlayAsrBee = in.readByte() != 0;
        this.mWakeType = in.readString();
        this.mAsrTTS = in.readString();
        this.mAutoClose = in.readByte() != 0;
        this.mPageIndex = in.readInt();
        this.mDoaDirectionMode = in.readInt();
    }

    /**
     * Android's Parcelable mechanism uses this CREATOR to unmarshal instances from a Parcel.
     */
    public static final Creator<LaunchParams> CREATOR = new Creator<LaunchParams>() {
        @Override
        public LaunchParams createFromParcel(Parcel source) {
            return new LaunchParams(source);
        }

        @Override
        public LaunchParams[] newArray(int size) {
            return new LaunchParams[size];
        }
    };
}
