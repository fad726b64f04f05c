/*
 * Abstract recording callback that an app subclasses and passes to startAudioRecord. As an
 * IRecordCallback binder Stub it receives the recording's start and stop, volume changes, event
 * codes and raw audio data from the other process.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.vframework.IRecordCallback;

@Keep
abstract public class RecordCallback  extends IRecordCallback.Stub {

    @Override
    @Keep
    abstract public void onStart();

    @Override
    @Keep
    abstract public void onVolumeChanged(float volume);

    @Override
    @Keep
    abstract public void onStop(int stopCode, String errorMsg, int resetType);

    @Override
    @Keep
    abstract public void onEvent(int eventCode);

    @Override
    @Keep
    abstract public void onRecordData(byte[] data, int offset);
}
