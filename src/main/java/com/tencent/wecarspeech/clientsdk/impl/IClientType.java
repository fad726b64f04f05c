/*
 * Client type codes in which each non-zero value is one distinct bit, so types can be combined,
 * e.g. TYPE_NAVI | TYPE_MUSIC = 0x03; TYPE_NULL, zero, means no type.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public interface IClientType {
    long TYPE_NULL = 0x00;
    long TYPE_NAVI = 0x01;
    long TYPE_MUSIC = 0x01 << 1;
    long TYPE_NEWS = 0x01 << 2;
    long TYPE_MINIPROGRAM = 0x01 << 3;
    long TYPE_VIDEO = 0x01 << 4;
    long TYPE_WECHAT = 0x01 << 5;
    /**
     * Marker for parameters that take these codes; it has no members and exists only in source.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    @interface ClientType {
    }
}
