/*
 * Abstract car-event listener that an app subclasses. As an ICarEventListener binder Stub it
 * receives power-state changes, coded 0 to 3 by the POWER_EVENT values, and reversing start and
 * stop events.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

import android.support.annotation.Keep;

import com.tencent.wecarspeech.vframework.ICarEventListener;

@Keep
abstract public class ICarStatusListener extends ICarEventListener.Stub{
    int POWER_EVENT_ON = 0;
    int POWER_EVENT_OFF = 1;
    int POWER_EVENT_WAKEUP = 2;
    int POWER_EVENT_SLEEP = 3;

    /*
     * event 参见POWER_EVENT定义
     */
    @Override
    @Keep
    abstract public void onPowerEvent(int event);

    /*
     * isBackCar： true 进入倒车 false 退出倒车
     */
    @Override
    @Keep
    abstract public void onBackCarEvent(boolean isBackCar);
}
