/*
 * Groups wake-up events into a scene identified by a random UUID, with a disable counter that
 * decides whether the scene is active. Adding a single event checks its word texts against every
 * word already in the scene and throws on overlap, while the bulk add skips that check. Events are
 * removed by eventId, and getSceneWordSet gathers the union of all events' words, both for the
 * overlap check and for callers.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.exceptions.DuplicatedWakeupWordException;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * 唤醒场景，一般可认为是某种状态下的唤醒词集合，在一定场景下启用一系列该场景的唤醒词
 */
@Keep
public class WakeUpScene {
    // 场景ID
    private String mSceneId;
    // 该场景下的所有唤醒事件
    private HashSet<WakeUpEvent> mEventSet = new HashSet<>();

    /*
        该字段为场景的禁用计数：
        最小为0，即启用状态。每对该场景disable操作一次则该字段值+1，每对该场景enable操作一次则该字段值-1（不低于0），
        只有该字段值为0时场景才处于启用状态
     */
    private int disableState;

    public WakeUpScene() {
        mSceneId = UUID.randomUUID().toString();
    }

    public String getSceneId() {
        return mSceneId;
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller bypass the duplicate-word
     * check.
     */
    public HashSet<WakeUpEvent> getEventSet() {
        return mEventSet;
    }

    public void addWakeupEvent(WakeUpEvent event) {
        if (event == null) return;
        // check whether event is un-duplicate to current scene's all events
        Set<WakeUpWord> sceneWordSet = getSceneWordSet();
        Set<WakeUpWord> eventWordSet = event.getWordSet();

        for (WakeUpWord word : sceneWordSet) {
            for (WakeUpWord eventWord : eventWordSet) {
                if (TextUtils.equals(word.getWord(), eventWord.getWord())) {
                    throw new DuplicatedWakeupWordException("duplicated wakeup word ：" + GsonUtils.toJson(sceneWordSet));
                }
            }
        }
        mEventSet.add(event);
    }

    /**
     * Adds directly with no word-overlap check. An event whose eventId is already present is left
     * as it is.
     */
    public void addWakeupEvent(Set<WakeUpEvent> eventSet) {
        if (eventSet == null || eventSet.size() == 0) {
            return;
        }
        mEventSet.addAll(eventSet);
    }

    public void removeWakeupEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) return;
        if (mEventSet.size() == 0) return;
        // Removes through the iterator so the set can change mid-loop without a
        // ConcurrentModificationException. An unknown ID removes nothing.
        Iterator<WakeUpEvent> iterator = mEventSet.iterator();
        while (iterator.hasNext()) {
            WakeUpEvent event = iterator.next();
            if (event.getEventId().equals(eventId)) {
                iterator.remove();
            }
        }
    }

    public void removeWakeupEvent(Set<String> eventIdSet) {
        if (eventIdSet == null || eventIdSet.size() == 0) return;
        String eventId = null;
        Iterator<String> iterator = eventIdSet.iterator();
        while (iterator.hasNext()) {
            eventId = iterator.next();
            removeWakeupEvent(eventId);
        }
    }

    /**
     * 获取该场景下所有事件的唤醒词集合
     */
    public Set<WakeUpWord> getSceneWordSet() {
        Set<WakeUpWord> wordSet = new HashSet<>();
        for (WakeUpEvent event : mEventSet) {
            wordSet.addAll(event.getWordSet());
        }
        return wordSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WakeUpScene that = (WakeUpScene) o;

        return (mSceneId != null && mSceneId.equals(that.mSceneId));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (mSceneId == null ? 0 : mSceneId.hashCode());
        return result;
    }

    /**
     * Example: disable, disable, enable leaves the counter at 1, so the scene stays inactive until
     * one more enable.
     */
    public boolean isActiveScene() {
        return (disableState == 0);
    }

    /*
        对该场景进行禁用，对disableState进行+1,danger:开发者如没有特殊需求，勿使用
     */
    public void disable() {
        disableState++;
    }

    /*
        对该场景进行启用，对disableState进行-1,danger:开发者如没有特殊需求，勿使用
     */
    public void enable() {
        // The guard keeps the counter from dropping below 0, so extra enable calls on an active
        // scene have no effect.
        if (disableState >= 1) {
            disableState--;
        }
    }

    @Override
    public String toString() {
        return "WakeUpScene{" +
                "mSceneId='" + mSceneId + '\'' +
                ", mEventSet=" + mEventSet +
                ", disableState=" + disableState +
                '}';
    }
}
