/*
 * Defines the voice sprite states (idle 10, loading 20, broadcast 30) and a source-retention
 * marker for parameters that should carry one of them. The marker is discarded after compilation
 * and checks nothing at run time.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public class VrSprite {
    public static final int STATE_IDLE = 10;
    public static final int STATE_LOADING = 20;
    public static final int STATE_BROADCAST = 30;

    /**
     * 语音精灵状态类型
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface StateType {
    }
}
