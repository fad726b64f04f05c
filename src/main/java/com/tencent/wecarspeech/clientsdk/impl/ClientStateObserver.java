/*
 * Counts the application's started activities and turns that count into a front/back flag for one
 * listener. Lifecycle callbacks are registered in the constructor, so the count only covers
 * activities started after construction. startObserve stores the listener and reports the current
 * state at once. Each later activity start or stop reports again, even when the flag does not
 * change.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the application has any started activity and reports front state changes.
 */
public class ClientStateObserver {

    /**
     * Number of onActivityStarted calls minus onActivityStopped calls since construction; a value
     * above zero means in front.
     */
    private int mActivityCount = 0;
    private Application mContext;
    private OnFrontStateListener mStateListener;

    protected ClientStateObserver(Application context) {
        mContext = context;
        registerLifecycleCallbacks();
    }

    /**
     * Only one listener is held; a second call replaces the first, and passing null stops the
     * reports.
     */
    public void startObserve(OnFrontStateListener listener) {
        mStateListener = listener;
        checkInFront();
    }

    private void checkInFront() {
        // Example: two activities started and one stopped gives a count of 1, so true is reported.
        boolean isInFront = mActivityCount > 0;
        if (mStateListener != null) {
            mStateListener.onStateChanged(isInFront);
        }
    }

    private void registerLifecycleCallbacks() {
        mContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Reports on every start, so going from 1 to 2 started activities still sends true
                // again.
                mActivityCount++;
                checkInFront();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stopping the last started activity brings the count to 0 and sends false.
                mActivityCount--;
                checkInFront();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnFrontStateListener {
        void onStateChanged(boolean isInFront);
    }
}
