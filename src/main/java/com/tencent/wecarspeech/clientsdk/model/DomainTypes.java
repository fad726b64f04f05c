/*
 * Defines the first-level domain type strings and a source-retention marker annotation for String
 * parameters that should hold one of them. The annotation is discarded after compilation, so
 * nothing checks the value at run time.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一级标记
 */
@Keep
public class DomainTypes {
    public static final String DOMAIN_TYPE_NAVI = "navigation"; //导航、手机导航
    public static final String DOMAIN_TYPE_MUSIC = "music"; //音乐
    public static final String DOMAIN_TYPE_FLIGHT = "flight"; //航班预定、查询
    /**
     * 注册一级标记 {@link DomainTypes#DOMAIN_TYPE_MUSIC} 、{@link DomainTypes#DOMAIN_TYPE_NAVI}等
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface DomainType {

    }
}
