package com.tencent.wecarspeech.vframework;

import com.tencent.wecarspeech.vframework.IAudioRecordCallback;
import com.tencent.wecarspeech.vframework.ICarEventListener;
import com.tencent.wecarspeech.vframework.IClientVerifyResult;
import com.tencent.wecarspeech.vframework.IDuplexSSrCallback;
import com.tencent.wecarspeech.vframework.IDuplexSTrvCallback;
import com.tencent.wecarspeech.vframework.IPlayStateCallback;
import com.tencent.wecarspeech.vframework.IRecordCallback;
import com.tencent.wecarspeech.vframework.ISREventCallback;
import com.tencent.wecarspeech.vframework.ISSRCallback;
import com.tencent.wecarspeech.vframework.ISSTResult;
import com.tencent.wecarspeech.vframework.ISTrvCallback;
import com.tencent.wecarspeech.vframework.ISpeechActiveListener;
import com.tencent.wecarspeech.vframework.ISpeechStateCallback;
import com.tencent.wecarspeech.vframework.IStartResultCallback;
import com.tencent.wecarspeech.vframework.IWakeupCallback;
import com.tencent.wecarspeech.vframework.IWeCarCallback;
import com.tencent.wecarspeech.vframework.OnStopCallback;
import com.tencent.wecarspeech.vframework.RecordParam;
import com.tencent.wecarspeech.vframework.SessionInterruptListener;
import com.tencent.wecarspeech.vframework.VrSpriteInterruptedListener;

interface ISpeechService {
    void setVerifyCallback(String appId, String alias, IClientVerifyResult cb);
    boolean verifyAppId(String appId, String pkgName, String keySign, String alias);
    void registerClient(String appId, String appInfoJson, IWeCarCallback cb);
    void setClientSdkVersion(String appId, String version);
    String getVrMetaData(String appId);

    void registerSREventCallback(String appId, ISREventCallback cb);
    void registerWakeupCallback(String appId, IWakeupCallback cb);
    void registerSSRCallback(String appId, ISSRCallback cb);
    void registerSTrvCallback(String appId, ISTrvCallback cb);
    void registerDuplexSSRCallback(String appId, IDuplexSSrCallback cb);
    void registerDuplexSTrvCallback(String appId, IDuplexSTrvCallback cb);
    void registerSTTCallback(String appId, ISSRCallback cb);

    void setTaskDispatched(long taskId);
    void setUseCustomRecorder(boolean isUseCustomRecorder);
    void appendRecordData(String data);

    String getTryAudio(String domain, String intent, String param, boolean isWakeup);
    String getTryAudioByTouch(String domain, String intent, String param, String content);
    void decTryAudioWeight(String domain, String intent, boolean isWakeup, String param);

    void setAppName(String appId, String appName);
    void setPackageName(String appId, String pkgName);
    long getClientState(String appId);
    void syncClientState(String appId, long state);

    void registerAppDomain(String appId, String domainJson);
    void unregisterAppDomain(String appId, String domain);
    void registerAppSkill(String appId, String domain, String skillJson);
    void unregisterAppSkill(String appId, String skillId);

    boolean isInWakeupSRMap(String wordsJson);
    void registerAppWakeup(String appId, String sceneJson);
    void registerAppWakeupEvent(String appId, String eventJson);
    void unregisterAppWakeupEvent(String appId, String eventId);
    void registerSceneWakeup(String appId, String sceneJson);
    void unregisterSceneWakeup(String appId);
    void registerSubSceneWakeup(String appId, String sceneJson);
    void unregisterSubSceneWakeup(String appId, String sceneId);
    void unregisterAllSubWakeupScene(String appId);
    void registerSceneWakeupEvent(String appId, String sceneId, String eventJson);
    void unregisterSceneWakeupEvent(String appId, String sceneId, String eventId);
    void registerSceneWakeupEventSet(String appId, String sceneId, String eventsJson);
    void unregisterSceneWakeupEventSet(String appId, String sceneId, String eventIdsJson);

    void startSR(String sessionJson, IPlayStateCallback playCallback, IStartResultCallback startCallback);
    void stopSR(String appId, OnStopCallback cb);
    void startTRV(String sessionJson, IPlayStateCallback playCallback, IStartResultCallback startCallback);
    void stopTRV(String appId, OnStopCallback cb);
    void startSTT(String sessionJson, ISSTResult result, IStartResultCallback startCallback);
    void stopSTT(String appId, OnStopCallback cb);

    int playAudio(long taskId, String path, int reserved, IPlayStateCallback cb);
    void stopAudio(int playId);
    void stopAllAudio();
    int playTTS(long taskId, String text, int reserved, IPlayStateCallback cb);
    void stopTTS(int playId);
    void stopAllTTS();

    void setSpeechActiveListener(ISpeechActiveListener listener);
    void removeSpeechActiveListener(ISpeechActiveListener listener);
    void setTryHint(String appId, String hintsJson);
    void setHelpDescription(String appId, String helpJson);
    void setHotWords(String appId, int type, String hotWordsJson);

    void holdTask(String appId, long taskId, boolean interruptable, SessionInterruptListener listener);
    void releaseTask(String appId, long taskId);
    long activateVrSprite(String appId, boolean modalEnabled, boolean dimBackground, VrSpriteInterruptedListener listener);
    void holdVrSprite(String appId, long taskId, boolean modalEnabled, boolean dimBackground, VrSpriteInterruptedListener listener);
    void setVrSpriteModalState(String appId, long taskId, boolean modalEnabled, boolean dimBackground);
    void releaseVrSprite(String appId, long taskId);
    void setVrHints(String appId, long taskId, String hintsJson);
    void setVrSpriteState(String appId, long taskId, int state);

    void reportAction(String appId, String action, String json);
    String wordSegment(String segmentJson);
    void registerCarEventListener(String appId, ICarEventListener listener);
    void unregisterCarEventListener(String appId);

    void setAudioRecordCallback(IAudioRecordCallback cb);
    void setRecordOnly(boolean isRecordOnly);
    void registSpeechStateCallback(ISpeechStateCallback cb);
    void unregistSpeechStateCallback(ISpeechStateCallback cb);
    void setSpeechState(int eventType, int subCode);
    void setUSBStatus(boolean connected);
    boolean getRecordStatus();
    boolean applyRecordStatus();
    boolean releaseRecordStatus();
    String startAudioRecord(in RecordParam param, IRecordCallback cb);
    void stopAudioRecord(String taskId);
    void cancelAudioRecord(String taskId);

    void setSemanticContext(String contextJson);
    void setTryBeforeWakeup(String functionId, String rootPath);
    void setCurrentMiniProgramName(String appId, String name);
    void setMiniProgramList(String appId, String listJson);
}
