package com.tencent.wecarspeech.vframework;

parcelable RecordParam;
