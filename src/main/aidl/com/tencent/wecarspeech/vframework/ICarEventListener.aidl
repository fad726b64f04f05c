package com.tencent.wecarspeech.vframework;

interface ICarEventListener {
    void onPowerEvent(int event);
    void onBackCarEvent(boolean isBackCar);
}
