/*
 * Lists sub-codes for VR events. Each constant's name prefix matches an EventType category:
 * LAUNCH, RECORD, LOADING, TTS, EXIT or ERROR. Values run from 1 to 20 with no repeats, so a code
 * identifies its event on its own.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

/**
 * vr事件子类型，具体代表的意义查看 {@link EventType}
 */
@Keep
public class EventCode {

    /**
     * Launch codes are 1 to 6 and cover init success or failure, data problems, storage, data
     * preparation and engine init.
     */
    public static final int EVENT_CODE_LAUNCH_INIT_SUCCESS = 1;
    public static final int EVENT_CODE_LAUNCH_INIT_FAIL = 2;
    public static final int EVENT_CODE_LAUNCH_DATA_ABNORMAL = 3;
    public static final int EVENT_CODE_LAUNCH_STORAGE_NOSPEECH = 4;
    public static final int EVENT_CODE_LAUNCH_PREPARE_DATA = 5;
    public static final int EVENT_CODE_LAUNCH_INIT_ENGINE = 6;

    /**
     * Record codes are 7 to 9.
     */
    public static final int EVENT_CODE_RECORD_START = 7;
    public static final int EVENT_CODE_RECORD_NOINPUT = 8;
    public static final int EVENT_CODE_RECORD_RECEIVE_VOICE_DATA = 9;

    /**
     * The only loading code.
     */
    public static final int EVENT_CODE_LOADING_START = 10;

    /**
     * TTS codes 11 to 18 use the same values as the TTSType constants. For example,
     * EVENT_CODE_TTS_DONE and TTS_TYPE_DONE are both 18.
     */
    public static final int EVENT_CODE_TTS_PLAY_RESULT = 11;
    public static final int EVENT_CODE_TTS_ASK_NEXT_INPUT = 12;
    public static final int EVENT_CODE_TTS_NOINPUT = 13;
    public static final int EVENT_CODE_TTS_NORESULT = 14;
    public static final int EVENT_CODE_TTS_NET_UNAVAIABLE = 15;
    public static final int EVENT_CODE_TTS_NET_WEAK = 16;
    public static final int EVENT_CODE_TTS_NOTSUPPORT = 17;
    public static final int EVENT_CODE_TTS_DONE = 18;

    /**
     * Exit and error each have a single code: 19 and 20.
     */
    public static final int EVENT_CODE_EXIT = 19;

    public static final int EVENT_CODE_ERROR_AUDIOFOCUS_FAILED = 20;

}
