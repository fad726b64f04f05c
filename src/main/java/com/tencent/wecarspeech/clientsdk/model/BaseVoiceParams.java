/*
 * Holds the shared options for one voice session: prompt text and its timing against listening,
 * hints, tips, three timeouts, semantic context and the client callbacks. All fields are public
 * and mutable, and nothing checks them. The sprite display and the VUI policy request default to
 * on, sound playback defaults to off, and the timeouts start at zero.
 */
package com.tencent.wecarspeech.clientsdk.model;

import com.tencent.wecarspeech.clientsdk.interfaces.IPlayStateCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.IRejectSemanticCallBack;
import com.tencent.wecarspeech.clientsdk.interfaces.ISemanticFilter;
import com.tencent.wecarspeech.clientsdk.interfaces.IStartResultCallback;

import java.util.List;

public class BaseVoiceParams {

    public String tts;
    /**
     * Sets whether the prompt plays WITH listening or AFTER it.
     */
    public SessionParams.TTSSequence ttsSequence;
    public List<String> hints;
    public boolean displayVrSprite = true;
    public boolean playSound = false;
    public long speechTimeout;
    public long speechSilTimeout;
    public long vadEndSilTimeout;
    public SemanticContext semanticContext;
    public IStartResultCallback startCallback;
    public ISemanticFilter filter;
    public IRejectSemanticCallBack rejectCallback;
    public IPlayStateCallback playCallback;
    public String tips;
    public boolean requestVuiPolicy = true;
}
