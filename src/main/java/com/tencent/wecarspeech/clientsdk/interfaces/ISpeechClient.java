package com.tencent.wecarspeech.clientsdk.interfaces;

import android.os.RemoteException;
import android.support.annotation.Keep;

import com.tencent.wecarspeech.clientsdk.enums.DomainType;
import com.tencent.wecarspeech.clientsdk.exceptions.ClientNotInitException;
import com.tencent.wecarspeech.clientsdk.exceptions.IllegalDomainException;
import com.tencent.wecarspeech.clientsdk.exceptions.IllegalSkillException;
import com.tencent.wecarspeech.clientsdk.exceptions.MultiSceneException;
import com.tencent.wecarspeech.clientsdk.exceptions.UnsupportedWordException;
import com.tencent.wecarspeech.clientsdk.model.Domain;
import com.tencent.wecarspeech.clientsdk.model.HelpInfo;
import com.tencent.wecarspeech.clientsdk.model.HotContact;
import com.tencent.wecarspeech.clientsdk.model.HotMusic;
import com.tencent.wecarspeech.clientsdk.model.HotWechat;
import com.tencent.wecarspeech.clientsdk.model.HotWordType;
import com.tencent.wecarspeech.clientsdk.model.STTParams;
import com.tencent.wecarspeech.clientsdk.model.SegmentResult;
import com.tencent.wecarspeech.clientsdk.model.SegmentText;
import com.tencent.wecarspeech.clientsdk.model.SemanticContext;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.model.SmartParams;
import com.tencent.wecarspeech.clientsdk.model.SubWakeupScene;
import com.tencent.wecarspeech.clientsdk.model.VoiceParams;
import com.tencent.wecarspeech.clientsdk.model.VrMetaData;
import com.tencent.wecarspeech.clientsdk.model.WakeUpEvent;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;
import com.tencent.wecarspeech.vframework.IAudioRecordCallback;
import com.tencent.wecarspeech.vframework.RecordParam;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Speech语音能力接入接口。
 *
 */
@Keep
public interface ISpeechClient {
    /**
     * 获取对应的VrMetaData.
     *
     * @return VrMetaData
     */
    @Keep
    VrMetaData getVrMetaData();

    /**
     * 注册系统技能
     * @param domain 领域 不能为null
     * @param skill 系统技能
     * @return 技能注册成功后会返回对应的技能ID号
     * @throws IllegalDomainException Domain不符合要求时抛出
     * @throws IllegalSkillException Skill不符合要求时抛出
     */
    @Keep
    String registerSystemSkill(String domain, Skill skill) throws IllegalDomainException, IllegalSkillException;

    /**
     * 注册系统技能
     * @param type 输入领域 不能为null
     * @param skill 系统技能 不能为null
     * @return 技能注册成功后会返回对应的技能ID号
     * @throws IllegalDomainException Domain不符合要求时抛出
     * @throws IllegalSkillException Skill不符合要求时抛出
     */
    @Keep
    String registerSystemSkill(DomainType type, Skill skill) throws IllegalDomainException, IllegalSkillException;

    /**
     * 解除注册系统技能。
     *
     * @param skillId 待解除的skill id
     */
    @Keep
    void unregisterSystemSkill(String skillId);

    /**
     * 注册一个自定义领域。
     *
     * @param domain 要注册的领域
     * @throws IllegalDomainException 若当前注册的domain不符合要求，会抛出异常，具体可查看{@link IllegalDomainException}
     *                                详细说明
     */
    @Keep
    void registerAppDomain(Domain domain) throws IllegalDomainException;

    /**
     * 解除注册领域。
     *
     * @param type 待解除的领域
     */
    @Keep
    void unregisterAppDomain(DomainType type);

    /**
     * 解除注册领域。
     *
     * @param domain 领域名称
     */
    @Keep
    void unregisterAppDomain(String domain);

    /**
     * 注册APP技能
     * @param domain 领域 不能为null
     * @param skill 技能
     * @return 技能注册成功后会返回对应的技能ID号
     * @throws IllegalDomainException Domain不符合要求时抛出
     * @throws IllegalSkillException Skill不符合要求时抛出
     */
    @Keep
    String registerAppSkill(String domain, Skill skill) throws IllegalDomainException, IllegalSkillException;

    /**
     * 注册APP技能
     * @param type 输入领域 不能为null
     * @param skill 技能 不能为null
     * @return 技能注册成功后会返回对应的技能ID号
     * @throws IllegalDomainException Domain不符合要求时抛出
     * @throws IllegalSkillException Skill不符合要求时抛出
     */
    @Keep
    String registerAppSkill(DomainType type, Skill skill) throws IllegalDomainException, IllegalSkillException;

    /**
     * 解除注册技能。
     *
     * @param skillId 待解除的skill id
     */
    @Keep
    void unregisterAppSkill(String skillId);

    /**
     * 注册系统唤醒词
     * @param wakeUpEvent 待注册的唤醒词
     * @return String 唤醒词id
     * @throws IllegalArgumentException wakeUpEvent不合法时抛出
     * @throws UnsupportedWordException 不支持的唤醒词
     */
    @Keep
    String registerSystemWakeUpEvent(WakeUpEvent wakeUpEvent) throws IllegalArgumentException, UnsupportedWordException;

    /**
     * 注销系统唤醒词
     *
     * @param eventId 唤醒词ID
     */
    @Keep
    void unregisterSystemWakeUpEvent(String eventId);

    /**
     * app注册的唤醒词
     *
     * @param wakeUpEvent 待注册的唤醒词
     * @return String 唤醒词id
     * @throws IllegalArgumentException wakeUpEvent不合法时抛出
     * @throws UnsupportedWordException 不支持的唤醒词
     */
    @Keep
    String registerAppWakeupEvent(WakeUpEvent wakeUpEvent) throws IllegalArgumentException, UnsupportedWordException;

    /**
     * 注销app唤醒词
     *
     * @param eventId 唤醒词ID
     */
    @Keep
    void unregisterAppWakeupEvent(String eventId);

    /**
     * 注册一个wake up scene
     * @param scene 唤醒词场景
     * @return String 场景ID
     * @throws IllegalArgumentException scene不合法时抛出
     * @throws MultiSceneException 多场景管理异常
     */
    @Keep
    String registerWakeupScene(WakeUpScene scene) throws IllegalArgumentException, MultiSceneException;

    /**
     * 解注册WakeUpScene
     *
     * @param sceneId 需要解注册的WakeUpScene的ID
     */
    @Keep
    void unregisterWakeupScene(String sceneId);

    /**
     * 注册一个子唤醒场景
     * @param subWakeupScene 子唤醒词场景
     * @return String 场景ID
     * @throws IllegalArgumentException scene不合法时抛出
     * @throws MultiSceneException 多场景管理异常
     */
    String registerSubWakeupScene(SubWakeupScene subWakeupScene) throws IllegalArgumentException, MultiSceneException;

    /**
     * 解注册子唤醒场景
     * @param sceneId 场景ID
     */
    void unregisterSubWakeupScene(String sceneId);

    /**
     * 解注册所有子唤醒场景
     */
    void unregisterAllSubWakeupScene();
    
    /**
     * 为场景注册唤醒词
     *
     * @param sceneId 场景ID
     * @param wakeUpEvent 唤醒词
     * @return String 唤醒词id
     * @throws IllegalArgumentException 唤醒词不合法时抛出
     */
    @Keep
    String registerSceneWakeupEvent(String sceneId, WakeUpEvent wakeUpEvent) throws IllegalArgumentException;

    /**
     * 注销场景下的唤醒词
     *
     * @param sceneId 场景ID
     * @param eventId 唤醒词ID
     */
    @Keep
    void unregisterSceneWakeupEvent(String sceneId, String eventId);

    /**
     * 为场景注册唤醒词
     * @param sceneId 场景ID
     * @param wakeUpEvents 唤醒词列表
     * @throws IllegalArgumentException 唤醒词不合法时抛出
     */
    @Keep
    void registerSceneWakeupEvent(String sceneId, Set<WakeUpEvent> wakeUpEvents) throws IllegalArgumentException;

    /**
     * 注销场景下的唤醒词
     *
     * @param sceneId 场景ID
     * @param eventIdSet 唤醒词ID
     */
    @Keep
    void unregisterSceneWakeupEvent(String sceneId, Set<String> eventIdSet);

    /**
     * 注册高优先级场景
     * @param subWakeupScene
     * @return 场景ID
     */
    @Keep
    String registerHighPriorityScene(SubWakeupScene subWakeupScene);

    /**
     * 取消高优先级场景
     * @param sceneId 场景ID
     */
    @Keep
    void unRegisterHighPriorityScene(String sceneId);

    /**
     * 开始识别
     *
     * @param wakeupQueryId 唤醒、识别的任务ID
     * @param voiceParams 语音识别参数
     */
    @Keep
    void startWaitVoiceInput(long wakeupQueryId, VoiceParams voiceParams);

    /**
     * 在后台执行语音识别任务
     * @param wakeupQueryId 唤醒、识别的任务ID
     * @param voiceParams 语音识别参数
     */
    @Keep
    void startWaitVoiceInputInBack(long wakeupQueryId, VoiceParams voiceParams);

    /**
     * 开始辅助语音识别
     *
     * @param wakeupQueryId 唤醒、识别的任务ID
     * @param smartParams 语音识别参数
     */
    @Keep
    void startWaitSmartInput(long wakeupQueryId, SmartParams smartParams);

    /**
     * 在后台执行辅助的语音识别任务
     * @param wakeupQueryId 唤醒、识别的任务ID
     * @param smartParams 语音识别参数
     */
    @Keep
    void startWaitSmartInputInBack(long wakeupQueryId, SmartParams smartParams);

    /**
     * 停止语音识别
     *
     * @param cb 回调
     */
    @Keep
    void stopWaitVoiceInput(OnStopCallback cb);

    /**
     * 停止辅助语音识别
     *
     * @param cb 回调
     */
    @Keep
    void stopWaitSmartInput(OnStopCallback cb);

    /**
     * 音频播放。
     * 该方法可以播放线上的音乐链接，也可以播放本地音频文件
     *
     * @param link url或者文件path
     * @param requestId Request id
     * @param playStateCallback 播放状态回调
     * @return Audio ID
     */
    @Keep
    int playAudio(String link, long requestId, IPlayStateCallback playStateCallback);

    /**
     * 停止播放
     * @param audioId 待停止的Audio ID
     */
    @Keep
    void stopAudio(int audioId);

    /**
     * Stops every audio started through playAudio, not just one audio ID.
     */
    @Keep
    void stopAllAudio();

    /**
     * 播放TTS
     * @param ttsText TTS文本
     * @param requestId id
     * @param ttsType TTS类型，见 {@link com.tencent.wecarspeech.clientsdk.model.TTSType}
     * @param playStateCallback 播放状态回调
     * @return TTS ID
     */
    @Keep
    int playTTS(String ttsText, long requestId, int ttsType, IPlayStateCallback playStateCallback);

    /**
     * 播放TTS
     *
     * @param ttsText TTS文本
     * @param requestId id
     * @param playStateCallback 播放状态回调
     * @return TTS ID
     */
    @Keep
    int playTTS(String ttsText, long requestId, IPlayStateCallback playStateCallback);
    /**
     * 停止播放
     *
     * @param ttsId 待停止的TTS ID
     */
    @Keep
    void stopTTS(int ttsId);

    /**
     * 停止播放
     */
    @Keep
    void stopAllTTS();

    /**
     * 语音识别状态变化通知。
     * @param listener 状态变化通知接口
     */
    @Keep
    void setSpeechActiveListener(ISpeechActiveListener listener);

    /**
     * 注销语音识别状态变化通知。
     *
     * @param listener 状态变化通知接口
     */
    @Keep
    void removeSpeechActiveListener(ISpeechActiveListener listener);

    /**
     * 设置提示词
     * @param tryHints 提示词
     */
    @Keep
    void setTryHint(Set<String> tryHints);

    /**
     * 设置帮助信息
     * @param helpInfo 帮助信息
     */
    @Keep
    void setHelpInfo(HelpInfo helpInfo);
    /**
     * 设置热点联系人数据
     *
     * @param hotWordType 表单类型
     * @param hotContacts 热点表单数据
     */
    @Keep
    void setHotContactList(HotWordType hotWordType, List<HotContact> hotContacts);

    /**
     * 设置歌单数据
     *
     * @param hotWordType 表单类型
     * @param hotMusicList 热点表单数据
     */
    @Keep
    void setHotMusicList(HotWordType hotWordType, List<HotMusic> hotMusicList);

    /**
     * 设置热点微信数据
     *
     * @param hotWordType 表单类型
     * @param hotWechats 热点表单数据
     */
    @Keep
    void setHotWechatList(HotWordType hotWordType, List<HotWechat> hotWechats);

    /**
     * 保持任务
     *
     * @throws RemoteException 连接终端时的Exception
     * @throws ClientNotInitException 本SpeechClient未初始化
     */
    @Keep
    void holdTask(long taskId, boolean interruptable, SessionInterruptListener listener) throws RemoteException, ClientNotInitException;

    /**
     * 释放任务
     *
     * @param taskId 任务ID
     */
    @Keep
    void releaseTask(long taskId);

    /**
     * SystemRegistration writes this value as the appId column on every provider insert.
     */
    @Keep
    String getAppId();


    /**
     * 设置当前状态。
     *
     * @param state 要置上的状态位，见 {@link com.tencent.wecarspeech.clientsdk.impl.IClientState}
     */
    @Keep
    void setState(long state);


    /*
     * 清除当前状态。
     */
    @Keep
    void clearState(long state);

    /**
     * 激活VR精灵。
     *
     * @param modalEnabled 是否以modal形式显示
     * @param dimBackground 是否背景变暗，仅在 modal 时生效
     * @param listener 打断监听
     *
     * @return 任务ID
     * @throws ClientNotInitException
     * @throws RemoteException
     */
    @Keep
    long activateVrSprite(boolean modalEnabled, boolean dimBackground, final VrSpriteInterruptedListener listener) throws ClientNotInitException, RemoteException;

    /**
     * 保持VR精灵。
     *
     * @param taskId 任务ID。
     * @param modalEnabled 是否以modal形式显示
     * @param listener 打断监听
     *
     * @throws ClientNotInitException
     * @throws RemoteException
     */
    @Keep
    void holdVrSprite(long taskId, boolean modalEnabled, VrSpriteInterruptedListener listener) throws ClientNotInitException, RemoteException;


    /**
     * 保持VR精灵。
     *
     * @param taskId 任务ID。
     * @param modalEnabled 是否以modal形式显示
     * @param dimBackground 是否背景变暗，仅在 modal 时生效
     * @param listener 打断监听
     *
     * @throws ClientNotInitException
     * @throws RemoteException
     */
    @Keep
    void holdVrSprite(long taskId, boolean modalEnabled, boolean dimBackground, VrSpriteInterruptedListener listener) throws ClientNotInitException, RemoteException;


    /**
     * 设置VR精灵模态状态。
     *
     * @param taskId 任务ID。
     * @param modalEnabled 模态标识
     * @throws ClientNotInitException
     */
    @Keep
    void setVrSpriteModalState(long taskId, boolean modalEnabled) throws ClientNotInitException;

    /**
     * 设置VR精灵模态状态。
     * @param taskId
     * @param modalEnabled
     * @param dimBackground
     * @throws ClientNotInitException
     */
    @Keep
    void setVrSpriteModalState(long taskId, boolean modalEnabled, boolean dimBackground) throws ClientNotInitException;

    /**
     * 设置VR提示词。
     *
     * @param taskId 任务ID。
     * @param vrHints VR提示词。
     */
    @Keep
    void setVrHints(long taskId, List<String> vrHints);

    /**
     * 设置VR精灵的状态。
     *
     * @param taskId 任务ID。
     * @param stateType 主状态
     */
    @Keep
    void setVrSpriteState(long taskId, int stateType);

    /**
     * 释放VR精灵。
     *
     * @param taskId 任务ID。
     */
    @Keep
    void releaseVrSprite(long taskId);

    /**
     * 上报行为。
     *
     * @param actionId 行为ID。
     * @param param 参数。
     */
    @Keep
    void reportAction(String actionId, Map<String, String> param);

    /**
     * 分词操作
     *
     * @param segmentText 分词文本
     * @throws RemoteException wordSegment方法链接失败
     * @return 分词结果
     */
    @Keep
    SegmentResult wordSegment(SegmentText segmentText) throws RemoteException;

    /**
     * 设置车机事件监听
     *
     * @param listener 车机事件监听
     */
    @Keep
    void registerCarStatusListener(ICarStatusListener listener);

    /**
     * 解注册车机事件监听器。
     *
     */
    @Keep
    void unregisterCarStatusListener();

    /**
     * 设置app名
     * @param appName app名称
     */
    @Keep
    void setAppName(String appName);

    /**
     * 设置包名
     * @param pkgName
     */
    @Keep
    void setPkgName(String pkgName);

    /**
     * 开始语音转文字
     *
     * @param taskId 任务ID
     * @param sttParams 语音识别参数
     * @throws RemoteException 连接终端时的Exception
     */
    @Keep
    void startSTT(long taskId, STTParams sttParams) throws RemoteException;

    /**
     * 停止语音转文字
     *
     * @param cb 回调
     * @throws RemoteException 连接终端时的Exception
     */
    @Keep
    void stopSTT(OnStopCallback cb) throws RemoteException;

    /**
     * 设置录音回调
     *
     * @param audioRecordCallback 回调
     * @throws RemoteException 连接终端时的Exception
     */
    @Keep
    void setAudioRecordCallback(IAudioRecordCallback audioRecordCallback) throws RemoteException;

    /**
     * 设置是否仅录音
     * @param recordOnly  仅录音标识 true 打开 false 关闭
     * @throws RemoteException
     */
    @Keep
    void setRecordOnly(boolean recordOnly) throws RemoteException;

    /**
     * 语音状态注册接口
     *
     * @param cb
     * @throws RemoteException
     */
    @Keep
    void registSpeechStateCallback(SpeechStateCallback cb) throws RemoteException;

    /**
     * 语音状态取消注册接口
     *
     * @param cb
     * @throws RemoteException
     */
    @Keep
    void unregistSpeechStateCallback(SpeechStateCallback cb) throws RemoteException;

    /**
     * 通知语音状态接口
     *
     * @param eventType 事件类型，见 {@link com.tencent.wecarspeech.clientsdk.model.EventType}
     * @param subCode 事件状态码，见 {@link com.tencent.wecarspeech.clientsdk.model.EventCode}
     */
    @Keep
    void setSpeechState(int eventType, int subCode);

    /**
     * @Deprecated
     * 获取SDK版本
     */
    @Deprecated
    @Keep
    String getClientSdkVersion();

    /**
     * 通知USB连接状态
     * @param isConnected 链接状态
     */
    @Keep
    void notifyUsbConnectedStatus(boolean isConnected);

    /**
     * 获取录音状态
     * @return
     */
    @Keep
    public boolean getRecordStatus();

    /**
     * 申请录音状态
     * @return
     */
    @Keep
    public boolean applyRecordStatus();

    /**
     * 释放录音状态
     * @return
     */
    @Keep
    public boolean releaseRecordStatus();

    /**
     *  申请录音操作
     * @param recordParam 传入的录音申请参数
     * @param recordCallback 录音的回调
     */
    @Keep
    public String startAudioRecord(RecordParam recordParam, RecordCallback recordCallback);

    /**
     * 停止录音
     * @param recordId 录音的ID
     */
    @Keep
    public void stopAudioRecord(String recordId);

    /**
     * 取消录音
     * @param recordId 录音的ID
     */
    @Keep
    public void cancelAudioRecord(String recordId);

    /**
     * 设置语义上下文
     * @param semanticContext 语义信息
     */
    @Keep
    void setSemanticContext(SemanticContext semanticContext);

    /**
     * 设置唤醒前的语义文本
     * @param functionId 功能ID
     * @param rootPath 根路径
     */
    @Keep
    void setTryBeforeWakeup(String functionId, String rootPath);

    /**
     * 设置当前用户正在使用小程序的名称
     * @param miniProgramName 小程序名称
     */
    @Keep
    void setCurrentMiniProgramName(String miniProgramName);

    /**
     * 更新支持的小程序列表数据
     * @param miniProgramSet 支持的小程序列表
     */
    @Keep
    void setMiniProgramList(Set<String> miniProgramSet);
}
