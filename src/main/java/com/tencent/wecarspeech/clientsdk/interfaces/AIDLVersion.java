/*
 * Integer codes naming the released AIDL interface versions, 102 and 300.
 */
package com.tencent.wecarspeech.clientsdk.interfaces;

public interface AIDLVersion {

    /**
     * aidl版本号，用来标识已发布的aidl版本
     */
    int VERSION_CODE_102 = 102;
    int VERSION_CODE_300 = 300;
}
