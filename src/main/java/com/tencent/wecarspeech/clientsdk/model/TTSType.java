/*
 * Lists TTS sub-types 11 to 18, with the same values and order as the EventCode TTS codes, so a
 * value can be compared with either set.
 */
package com.tencent.wecarspeech.clientsdk.model;

public class TTSType {
    public static final int TTS_TYPE_PLAY_RESULT = 11;
    public static final int TTS_TYPE_ASK_NEXT_INPUT = 12;
    public static final int TTS_TYPE_NOINPUT = 13;
    public static final int TTS_TYPE_NORESULT = 14;
    public static final int TTS_TYPE_NET_UNAVAIABLE = 15;
    public static final int TTS_TYPE_NET_WEAK = 16;
    public static final int TTS_TYPE_NOTSUPPORT = 17;
    public static final int TTS_TYPE_DONE = 18;
}
