/*
 * Groups skills under one domain type string and looks up the skill that should handle a given
 * skill type. Equality and hashing use only the domain type, so a HashSet of domains keeps one
 * entry per type. The skill set is created lazily on the first addSkill. The synchronized methods
 * share this object's lock, but getSkills hands out the set itself, so iteration outside this
 * class is not covered by that lock.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.enums.DomainType;

import java.util.HashSet;
import java.util.Iterator;

@Keep
public class Domain {

    protected String domainType;
    protected boolean keepSessionDM;
    protected HashSet<Skill> skills;

    public Domain(@DomainTypes.DomainType String domain) {
        this.domainType = domain;
    }

    /**
     * Uses the enum constant's name() as the type string, so DomainType.X and the string "X" build
     * equal domains.
     */
    public Domain(DomainType type, HashSet<Skill> skills) {
        this(type.name(), skills);
    }

    public Domain(@DomainTypes.DomainType String type, HashSet<Skill> skills) {
        this.domainType = type;
        this.skills = skills;
    }

    /**
     * A null skill is ignored. Because Skill equality uses only skillType, adding a second skill
     * of an existing type leaves the first one in the set.
     */
    public synchronized void addSkill(Skill skill) {
        if (skill == null) {
            return;
        }
        if (skills == null) {
            skills = new HashSet<>();
        }
        skills.add(skill);
    }

    public synchronized String getDomainType() {
        return this.domainType;
    }

    public synchronized HashSet<Skill> getSkills() {
        return skills;
    }

    public synchronized void setSkills(HashSet<Skill> set) {
        this.skills = set;
    }

    public boolean isKeepSessionDM() {
        return keepSessionDM;
    }

    public void setKeepSessionDM(boolean keepSessionDM) {
        this.keepSessionDM = keepSessionDM;
    }

    /**
     * Returns null for an empty type or an empty set; otherwise it returns the first skill whose
     * type matches.
     */
    public synchronized Skill getSkill(String skillType) {
        if (TextUtils.isEmpty(skillType)) {
            return null;
        }
        if (skills == null) {
            return null;
        }
        Iterator<Skill> i = skills.iterator();
        while (i.hasNext()) {
            Skill skill = i.next();
            String skillTypeReg = skill.getSkillType();
            // A universal skill matches any requested type. If the set holds both a universal
            // skill and an exact match, HashSet iteration order decides which one is returned.
            if (Skill.UNIVERSAL_SKILL.equals(skillTypeReg) || skillType.equals(skillTypeReg)) {
                return skill;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Domain domain = (Domain) object;
        // A domain with a null type equals only the same instance.
        return this.domainType != null && this.domainType.equals(domain.domainType);
    }

    @Override
    public int hashCode() {
        // Hashes only domainType, which keeps it consistent with equals; a null type hashes to 17.
        int result = 17;
        result = 31 * result + (domainType == null ? 0 : domainType.hashCode());
        return result;
    }
}
