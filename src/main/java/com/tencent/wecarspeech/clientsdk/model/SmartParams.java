/*
 * Extends the base voice options with a callback for smart or wakeup results and a map of scene
 * words, from a string key to a set of words. toString prints scene words and the shared data
 * fields but leaves out every callback and tips.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.clientsdk.interfaces.ISTrvCallback;

import java.util.Map;
import java.util.Set;

@Keep
public class SmartParams extends BaseVoiceParams {
    public ISTrvCallback strvCallback;
    /**
     * Defaults to null; no structure is enforced on keys or sets.
     */
    public Map<String, Set<String>> sceneWords;

    @Override
    public String toString() {
        return "SmartParams{" +
                "sceneWords=" + sceneWords +
                ", tts='" + tts + '\'' +
                ", ttsSequence=" + ttsSequence +
                ", hints=" + hints +
                ", displayVrSprite=" + displayVrSprite +
                ", playSound=" + playSound +
                ", speechTimeout=" + speechTimeout +
                ", speechSilTimeout=" + speechSilTimeout +
                ", vadEndSilTimeout=" + vadEndSilTimeout +
                ", semanticContext=" + semanticContext +
                ", requestVuiPolicy=" + requestVuiPolicy +
                '}';
    }
}
