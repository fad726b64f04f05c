/*
 * A single-method callback shaped like the skill handler lambda in the example: task, semantic,
 * direction.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
public interface ISREventCallback {

    void onSREvent(long taskId, String semantic, int direction);
}
