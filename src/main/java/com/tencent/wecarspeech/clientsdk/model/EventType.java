/*
 * Lists the six top-level VR event categories, numbered 1 to 6; EventCode gives the sub-codes
 * within them.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

/**
 * vr事件类型
 */
@Keep
public class EventType {

    public static final int EVENT_TYPE_LAUNCH = 1;
    public static final int EVENT_TYPE_RECORD = 2;
    public static final int EVENT_TYPE_LOADING = 3;
    public static final int EVENT_TYPE_TTS = 4;
    public static final int EVENT_TYPE_EXIT = 5;
    public static final int EVENT_TYPE_ERROR = 6;
}
