/*
 * Adds a callback for recognition results to the base voice options.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.clientsdk.interfaces.ISSRCallback;

@Keep
public class VoiceParams extends BaseVoiceParams {
    public ISSRCallback ssrCallback;

    /**
     * Prints the data fields only and leaves out callbacks, tips, semanticContext and
     * requestVuiPolicy.
     */
    @Override
    public String toString() {
        return "VoiceParams{" +
                "tts='" + tts + '\'' +
                ", ttsSequence=" + ttsSequence +
                ", hints=" + hints +
                ", displayVrSprite=" + displayVrSprite +
                ", playSound=" + playSound +
                ", speechTimeout=" + speechTimeout +
                ", speechSilTimeout=" + speechSilTimeout +
                ", vadEndSilTimeout=" + vadEndSilTimeout + '}';
    }
}
