/*
 * Domains that skills register under, as in registerAppSkill(DomainType.music, ...).
 */
package com.tencent.wecarspeech.clientsdk.enums;

import android.support.annotation.Keep;

/**
 * 垂直领域，常量名即领域字符串，见 {@link com.tencent.wecarspeech.clientsdk.model.DomainTypes}
 */
@Keep
public enum DomainType {
    navigation,
    music,
    flight
}
