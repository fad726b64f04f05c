/*
 * Implementations return a SemanticFilterResult; for result 2, its hitWord should be one of the
 * words in the sceneWords sets.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.clientsdk.model.SemanticFilterResult;

import java.util.Map;
import java.util.Set;

@Keep
public interface ISemanticFilter {

    /**
     * 匹配语义与当前场景词：结果1放行，2转为命中场景词的唤醒，3拦截
     */
    SemanticFilterResult mapSemanticToEvent(long taskId, String semantic, Map<String, Set<String>> sceneWords);
}
