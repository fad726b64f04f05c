package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

/**
 * 断续识别结果返回回调。
 *
 */
@Keep
public interface ISSRCallback {

    /**
     * 识别结束后，返回识别到的文本内容
     *
     * @param sessionId
     * @param asrResult
     * @param doaDirection
     */
    void onSREvent(long sessionId, String asrResult, int doaDirection);

    /**
     * 识别超时时回调，返回当前已识别的内容
     */
    void onTimeout(long sessionId, String asrResult);

    /**
     * 当识别过程被打断，会接收到该API回调
     */
    void onInterrupt(long sessionId, int interruptCode);
}
