/*
 * Keeps two registries of Domain objects, one for system skills and one for app skills, each
 * holding domains looked up by their domain type string. Registering a skill finds the domain of
 * that type by a linear scan, creates it if absent, adds the skill and puts the domain into the
 * set. Unregistering a skill searches all domains of one registry and removes only the first skill
 * whose id matches, leaving the domain in place even if it becomes empty. The getters return the
 * live sets, so callers see later changes and can change the registry directly.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.enums.DomainType;
import com.tencent.wecarspeech.clientsdk.model.Domain;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于存放domain信息的类。
 */
public class DomainContainer {
    private static final String TAG = DomainContainer.class.getSimpleName();

    /**
     * Sets backed by ConcurrentHashMap, so iterating one while another thread adds or removes does
     * not throw ConcurrentModificationException; their iterators only reflect some of the
     * concurrent changes.
     */
    private volatile Set<Domain> mSystemDomainSet = Collections.newSetFromMap(new ConcurrentHashMap<Domain, Boolean>());
    private volatile Set<Domain> mAppDomainSet = Collections.newSetFromMap(new ConcurrentHashMap<Domain, Boolean>());

    protected DomainContainer() {
    }

    /**
     * register AppDomain
     * @param domain
     */
    public void registerAppDomain(Domain domain) {
        // A null domain is ignored quietly, while the skill methods throw on bad input.
        if (domain == null) {
            return;
        }
        mAppDomainSet.add(domain);
    }

    /**
     * unregister AppDomain
     * @param domainType
     */
    public void unregisterAppDomain(String domainType) {
        // Every app domain with this type is removed, not only the first, and an unknown type
        // changes nothing.
        if (TextUtils.isEmpty(domainType)) {
            throw new IllegalArgumentException(" domainType or skill cannot be empty");
        }
        for (Iterator<Domain> iterator = mAppDomainSet.iterator(); iterator.hasNext();) {
            Domain domain = iterator.next();
            if (domainType.equals(domain.getDomainType())) {
                iterator.remove();
            }
        }
    }

    /**
     * register AppSkill
     * @param domainType
     * @param skill
     */
    public synchronized void registerAppSkill(String domainType, Skill skill) {
        if (TextUtils.isEmpty(domainType) || skill == null) {
            throw new IllegalArgumentException(" domainType or skill cannot be empty");
        }

        // Find-or-create: a newly made Domain enters the set only after its skill has been added.
        Domain dom = getAppDomain(domainType);
        if (dom == null) {
            dom = new Domain(domainType);
        }

        dom.addSkill(skill);
        mAppDomainSet.add(dom);
    }

    /**
     * Removes the first app skill with this id; its domain stays registered.
     */
    public void unregisterAppSkill(String skillId) {
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException(" skillId cannot be empty");
        }

        unregisterSkillFromDomainSet(skillId, mAppDomainSet);
    }

    /**
     * register System skill
     * @param type
     * @param skill
     */
    public void registerSystemSkill(DomainType type, Skill skill) {
        // The enum constant's name becomes the domain type, so DomainType.X and the string "X"
        // address the same system domain.
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }
        registerSystemSkill(type.name(), skill);
    }

    /**
     * Synchronized like registerAppSkill, so concurrent system registrations do not each create a
     * separate domain of the same type.
     */
    public synchronized void registerSystemSkill(String domainType, Skill skill) {
        if (TextUtils.isEmpty(domainType) || skill == null) {
            throw new IllegalArgumentException(" domainType or skill cannot be empty");
        }

        Domain dom = getSystemDomain(domainType);
        if (dom == null) {
            dom = new Domain(domainType);
        }
        dom.addSkill(skill);
        mSystemDomainSet.add(dom);
    }

    public synchronized void unregisterSystemSkill(String skillId) {
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException(" skillId cannot be empty");
        }

        LogUtils.d(TAG, "DomainContainer unregisterSystemSkill: "+skillId+"  this: "+this);

        unregisterSkillFromDomainSet(skillId, mSystemDomainSet);
    }

    // removes the first skill with the given id and stops searching
    private void unregisterSkillFromDomainSet(String skillId, Set<Domain> domainSet) {
        // A null set is tolerated and nothing is removed.
        if (domainSet != null) {
            boolean unregisterd = false;
            for (Iterator<Domain> iterator = domainSet.iterator(); iterator.hasNext();) {
                // The flag is checked at the top of the next outer pass, so once a skill is
                // removed no further domain is inspected.
                if (unregisterd) {
                    break;
                }
                Domain domain = iterator.next();
                Set<Skill> skillSet = domain.getSkills();
                // Domains that return a null skill set are skipped.
                if (skillSet != null) {
                    for (Iterator<Skill> skillIterator = skillSet.iterator(); skillIterator.hasNext();) {
                        Skill skill = skillIterator.next();
                        if (skillId.equals(skill.getSkillId())) {
                            skillIterator.remove();
                            unregisterd = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * get AppDomain by domainType
     * @param domain
     * @return
     */
    private Domain getAppDomain(String domain) {

        LogUtils.d(TAG, "DomainContainer getAppDomain: "+domain);

        // An empty type gives null, so getAppSkill also returns null for it.
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        LogUtils.d(TAG, "DomainContainer getAppDomain mAppDomainSet: "+mAppDomainSet.toString() + "  size: "+mAppDomainSet.size()+"  this: "+this);


        // Linear scan that returns the first domain whose type equals the argument.
        for (Domain dom : mAppDomainSet) {
            if (domain.equals(dom.getDomainType())) {
                return dom;
            }
        }

        return null;
    }

    /**
     * Returns null when no app domain has this type; otherwise the skill lookup is left to
     * Domain.getSkill.
     */
    public Skill getAppSkill(String domainStr, String skillStr) {
        Domain domain = getAppDomain(domainStr);
        if (domain != null) {
            return domain.getSkill(skillStr);
        }

        return null;
    }

    public Skill getSystemSkill(String domainStr, String skillStr) {
        Domain domain = getSystemDomain(domainStr);
        if (domain != null) {
            return domain.getSkill(skillStr);
        }
        return null;
    }

    /**
     * get SystemDomain by domainType
     * @param domain
     * @return
     */
    public synchronized Domain getSystemDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        for (Domain dom : mSystemDomainSet) {
            if (domain.equals(dom.getDomainType())) {
                return dom;
            }
        }

        return null;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public synchronized Set<Domain> getSystemDomainSet() {
        return mSystemDomainSet;
    }

    public Set<Domain> getAppDomainSet() {
        return mAppDomainSet;
    }
}
