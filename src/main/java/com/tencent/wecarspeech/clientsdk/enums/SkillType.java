package com.tencent.wecarspeech.clientsdk.enums;

import android.support.annotation.Keep;

/**
 * 技能类型，常量名即技能字符串（{@link com.tencent.wecarspeech.clientsdk.model.Skill}）
 */
@Keep
public enum SkillType {
}
