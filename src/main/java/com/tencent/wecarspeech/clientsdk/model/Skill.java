/*
 * Describes a second-level skill that receives semantic events for its type through a callback.
 * Equality and hashing use only skillType, so a Domain's HashSet holds one skill per type. Each
 * instance still gets its own random skillId, which is not part of equality. The special type
 * *ALL* makes Domain.getSkill return the skill for any requested type.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.enums.SkillType;
import com.tencent.wecarspeech.clientsdk.interfaces.ISREventCallback;

import java.util.UUID;

// Skill 分为两种：具体 Skill 和 UniversalSkill, 【二级标记，分发】
@Keep
public class Skill {
    /**
     * Domain.getSkill matches this type against every requested skill type.
     */
    public static final String UNIVERSAL_SKILL = "*ALL*";
    private String skillType;
    private String skillId;
    /**
     * Transient, so Gson and Java serialization leave it out and only type and id are written.
     */
    private transient ISREventCallback callback;

    /**
     * Leaves the callback to setCallback.
     */
    public Skill(String type) {
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("skill cannot be null");
        }
        this.skillType = type;
        // A fresh UUID for each instance, so two equal skills can have different ids.
        this.skillId = UUID.randomUUID().toString();
    }

    public Skill(SkillType type, ISREventCallback callback) {
        // Uses the enum constant's name() as the type string.
        this(type.name(), callback);
    }

    public Skill(@NonNull String type, @NonNull ISREventCallback callback) {
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("skill cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }

        this.skillType = type;
        this.callback = callback;
        this.skillId = UUID.randomUUID().toString();
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillType() {
        return skillType;
    }

    public void setCallback(ISREventCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws NullPointerException while no callback is set.
     */
    public void onSREvent(long taskId, String semantic, int direction) {
        callback.onSREvent(taskId, semantic, direction);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Skill skill = (Skill) object;
        // 只对比skillType，因为skillType是一份二级标识
        return this.skillType != null && this.skillType.equals(skill.skillType);
    }

    @Override
    public int hashCode() {
        // Hashes only skillType to match equals; a null type, which the constructors reject, would
        // give 17.
        int result = 17;
        result = 31 * result + (skillType == null ? 0 : skillType.hashCode());
        return result;
    }
}
