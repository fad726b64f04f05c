/*
 * Bit flags for a client's state, each a distinct bit, so several can be ORed into one long, e.g.
 * STATE_FRONT | STATE_NAVI = 0x05, and tested with a bitwise AND.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public interface IClientState {
    long STATE_FRONT = 0x01; //在前台
    long STATE_PLAYING = 0x01 << 1; //正在播放音乐
    long STATE_NAVI = 0x01 << 2; //正在导航
    long STATE_POI_VIEW = 0x01 << 3; // 正在POI选择页

    /**
     * Fifth bit, value 0x10.
     */
    long STATE_ALIVE = 0x01 << 4;

    /**
     * Marker for parameters that take these flags; it has no members and exists only in source.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    @interface StateType {
    }
}
