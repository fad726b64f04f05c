/*
 * A Binder-backed listener; ConnectionTest passes a no-op one to activateVrSprite, which requires
 * a listener argument.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class VrSpriteInterruptedListener extends com.tencent.wecarspeech.vframework.VrSpriteInterruptedListener.Stub {

    /**
     * VR精灵被打断
     */
    @Override
    @Keep
    abstract public void onVrSpriteInterrupted(long taskId);
}
