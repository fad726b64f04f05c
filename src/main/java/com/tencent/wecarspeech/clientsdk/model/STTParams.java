/*
 * Holds the options for a speech-to-text request: the listener that receives results, a start
 * callback, sound playback (off by default) and three timeouts that start at zero.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.clientsdk.interfaces.ISTTListener;
import com.tencent.wecarspeech.clientsdk.interfaces.IStartResultCallback;

@Keep
public class STTParams {
    public ISTTListener sttListener;

    public IStartResultCallback startCallback;

    public boolean playSound = false;

    public long speechTimeout;

    public long speechSilTimeout;

    public long vadEndSilTimeout;
}
