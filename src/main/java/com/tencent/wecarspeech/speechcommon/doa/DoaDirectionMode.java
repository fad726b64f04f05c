/*
 * An enum whose fixed int values, NONE 0, DRIVER 1 and PASSENGER 2, are what toInt hands across
 * process boundaries.
 */
package com.tencent.wecarspeech.speechcommon.doa;

import android.support.annotation.Keep;

/**
 * The direction a voice comes from in the car. Its int value goes over the wire; 0 means no
 * direction.
 */
@Keep
public enum DoaDirectionMode {
    NONE(0),
    DRIVER(1),
    PASSENGER(2);

    /**
     * LaunchParamsTest shows this int surviving a parcel round trip.
     */
    private final int value;

    DoaDirectionMode(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
