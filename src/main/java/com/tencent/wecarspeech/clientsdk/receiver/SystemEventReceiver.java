/*
 * Receives broadcast events, checks each one's HMAC signature and routes it to SpeechClientMgr. It
 * reads the event type, task ID, app ID and signature, and drops the broadcast if the signature is
 * empty or differs from an HMAC of appId + eventType + taskId under the class's key. It then sends
 * "SR" events to dispatchSystemSkill and "wakeup" events to dispatchSystemWakeup, each with its
 * extra fields. Any other event type is ignored after verification.
 */
package com.tencent.wecarspeech.clientsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.impl.SpeechClientMgr;
import com.tencent.wecarspeech.clientsdk.utils.AuthUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

/**
 * Wecar系统事件广播接收器
 */
public class SystemEventReceiver extends BroadcastReceiver {

    private final String TAG = SystemEventReceiver.class.getSimpleName();

    // 事件类型
    public static final String EVENT_TYPE = "eventType";
    // sr 语音识别
    public static final String EVENT_TYPE_SR = "SR";
    // 唤醒
    public static final String EVENT_TYPE_WAKEUP = "wakeup";
    // 对唤醒事件与语义事件进行签名的签名密钥
    private static final String SIGN_KEY_BRO = "YOUR_SIGN_KEY";

    public static final String KEY_APPID = "appId";

    // 语义数据，json数据
    public static final String KEY_SEMANTIC = "semantic";

    public static final String KEY_TASKID = "taskId";
    // 语义语音识别结果对应的domain
    public static final String KEY_DOMAIN = "domain";
    //  语义语音识别结果对应的技能
    public static final String KEY_SKILL = "skill";

    public static final String KEY_WORD = "word";

    public static final String KEY_SCENE_ID = "sceneId";

    public static final String KEY_DOA_DIRECTION = "doaDirection";

    public static final String SIGNATURE = "signature";

    @Override
    public void onReceive(Context context, Intent intent) {
        //原始intent数据
        String eventType = intent.getStringExtra(EVENT_TYPE);
        // A missing taskId reads as 0, which then enters the signed string as "0".
        long taskId = intent.getLongExtra(KEY_TASKID, 0);
        String appId = intent.getStringExtra(KEY_APPID);
        String signature = intent.getStringExtra(SIGNATURE);
        LogUtils.d(TAG, "onReceive eventType = " + eventType);
        LogUtils.d(TAG, "onReceive taskId = " + taskId);
        LogUtils.d(TAG, "onReceive appId = " + appId);
        LogUtils.d(TAG, "onReceive signature = " + signature);

        if (TextUtils.isEmpty(signature)) {
            LogUtils.e(TAG, "signature verify failed,signature is empty");
            return;
        }
        //对签名进行认证，对appId、eventType与taskId拼接后计算HMAC签名并比对
        String calSign = AuthUtils.hmacHexString(appId + eventType + taskId, SIGN_KEY_BRO);
        if (!signature.equals(calSign)) {
            LogUtils.e(TAG, "signature verify failed,invalid signature");
            return;
        }
        // Putting the constant first means a null eventType falls through without an exception and
        // nothing is dispatched.
        if (EVENT_TYPE_SR.equals(eventType)) {
            String semantic = intent.getStringExtra(KEY_SEMANTIC);
            String domainStr = intent.getStringExtra(KEY_DOMAIN);
            String skillStr = intent.getStringExtra(KEY_SKILL);
            // Direction defaults to 0 when the extra is absent.
            int doaDirection = intent.getIntExtra(KEY_DOA_DIRECTION, 0);
            LogUtils.d(TAG, "onReceive semantic = " + semantic);
            LogUtils.d(TAG, "onReceive domainStr = " + domainStr);
            LogUtils.d(TAG, "onReceive skillStr = " + skillStr);
            LogUtils.d(TAG, "onReceive doaDirection = " + doaDirection);
            //分发语义事件
            SpeechClientMgr.getInstance().dispatchSystemSkill(appId, taskId, domainStr, skillStr, semantic, doaDirection);
        } else if (EVENT_TYPE_WAKEUP.equals(eventType)) {
            String word = intent.getStringExtra(KEY_WORD);
            String sceneId = intent.getStringExtra(KEY_SCENE_ID);
            LogUtils.d(TAG, "onReceive word = " + word + " sceneId = " + sceneId);
            int doaDirection = intent.getIntExtra(KEY_DOA_DIRECTION, 0);
            //分发唤醒事件
            SpeechClientMgr.getInstance().dispatchSystemWakeup(appId, taskId, sceneId,word,doaDirection);
        }
    }
}
