/*
 * Describes a wakeup scene attached to a parent scene, with an exclusive flag and a priority. The
 * constructors reject a null or empty parent id. The two-argument form leaves priority at 0, which
 * is NORMAL_PRIORITY.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class SubWakeupScene extends WakeUpScene {

    /**
     * Priorities go from 0 to 2 in increasing order.
     */
    public static final int NORMAL_PRIORITY = 0;

    public static final int MEDIUM_PRIORITY = 1;

    public static final int HIGH_PRIORITY = 2;

    private String superSceneId;

    private boolean exclusive;

    private int priority;

    public SubWakeupScene(String superSceneId, boolean exclusive) {
        super();
        if (TextUtils.isEmpty(superSceneId)) {
            throw new IllegalArgumentException("superSceneId cannot be empty");
        }
        this.superSceneId = superSceneId;
        this.exclusive = exclusive;
    }

    /**
     * The priority is not range-checked, so values outside 0 to 2 are stored as given.
     */
    public SubWakeupScene(String superSceneId, boolean exclusive, int priority) {
        this(superSceneId, exclusive);
        this.priority = priority;
    }

    public String getSuperSceneId() {
        return superSceneId;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public int getPriority() {
        return priority;
    }
}
