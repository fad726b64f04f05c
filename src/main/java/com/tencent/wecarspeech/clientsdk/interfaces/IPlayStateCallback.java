/*
 * Abstract playback callback that an app subclasses and passes to playAudio or playTTS. As the
 * binder Stub of the framework interface with the same simple name, it receives each stage of one
 * audio or TTS item's playback. It extends that interface by its fully qualified name because the
 * two share a simple name.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

@Keep
abstract public class IPlayStateCallback extends com.tencent.wecarspeech.vframework.IPlayStateCallback.Stub{
    /**
     * Values delivered as the reason argument of onPlayInterrupted.
     */
    int STOP_REASON_DEFAULT = 0; // 原因：其他
    int STOP_REASON_WAKEUP = 1;  // 原因：唤醒
    int STOP_REASON_SDK = 2;     // 原因：sdk调用stopAudio
    int STOP_REASON_URGENT = 3;  // 原因：高优播报

    /*
     * 音频播放开始
     */
    @Override
    @Keep
    abstract public void onPlayBegin();

    /*
     * 音频播放暂停
     */
    @Override
    @Keep
    abstract public void onPlayPause();

    /*
     * 音频播放继续
     */
    @Override
    @Keep
    abstract public void onPlayResume();

    /*
     * 音频播放进度
     * position ms
     * duration ms
     */
    @Override
    @Keep
    abstract public void onProgress(int position, int duration);

    /*
     * 音频播放完成
     */
    @Override
    @Keep
    abstract public void onPlayCompleted();

    /*
     * 音频播放被打断
     * 原因参见STOP_REASON定义：
     *      其他,
     *      唤醒,
     *      sdk调用stopAudio,
     *      高优播报
     */
    @Override
    @Keep
    abstract public void onPlayInterrupted(int reason);

    /*
     * 音频播放结束
     */
    @Override
    @Keep
    abstract public void onPlayEnd();

    /*
     * 播放出错
     */
    @Override
    @Keep
    abstract public void onPlayError();
}
