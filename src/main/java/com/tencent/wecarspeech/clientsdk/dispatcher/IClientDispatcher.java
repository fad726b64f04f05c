/*
 * Contract through which recognition results are delivered to the client: skill results by domain
 * and skill type, wake-ups by scene and word, and single-shot or duplex session results with a
 * direction-of-arrival mode. ClientDispatcher implements it.
 */
package com.tencent.wecarspeech.clientsdk.dispatcher;

import com.tencent.wecarspeech.clientsdk.model.SSRResult;
import com.tencent.wecarspeech.clientsdk.model.STrvResult;

public interface IClientDispatcher {

    void dispatchAppSkill(long taskId, String domainType, String skillType,
             String semantic, int doaDirectionMode);

    void dispatchWakeup(long taskId, String sceneId, String word, int doaDirectionMode);

    void dispatchSSREvent(long taskId, SSRResult result, int doaDirectionMode);

    void dispatchSTrvEvent(long taskId, STrvResult result, int doaDirectionMode);

    void dispatchSTTEvent(long taskId, SSRResult result);

    void dispatchSystemSkill(long taskId, String domainType, String skillType,
             String semantic, int doaDirectionMode);

    void dispatchDebugSkill(long taskId, String domainType, String skillType,
             String semantic, int doaDirectionMode);

    // 返回告知由我们自行处理还是交给外部处理
    boolean dispatchDuplexSTrvEvent(long taskId, STrvResult result, int doaDirectionMode);

    /**
     * Like the STrv variant, it returns true only when the result reached a client callback, and
     * false when it was filtered out or had nowhere to go.
     */
    boolean dispatchDuplexSSREvent(long taskId, SSRResult result,int doaDirectionMode);

    void dispatchSystemWakeup(long taskId, String sceneId, String word, int doa);

}
