/*
 * By ordinal, CONTACT sends 0, MUSIC sends 1 and WECHAT sends 2.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;

/**
 * 热词表单类型，ordinal() 即发给语音服务的值，不可调整顺序
 */
@Keep
public enum HotWordType {
    CONTACT,
    MUSIC,
    WECHAT
}
