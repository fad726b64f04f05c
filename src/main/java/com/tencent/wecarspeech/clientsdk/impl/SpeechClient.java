/*
 * Implements the client side of a link to an ISpeechService binder. It checks each app call, keeps
 * registrations in local scene, domain and dynamic containers, and forwards work to the service
 * once one is attached. Most registration and control calls update the container first. Then, only
 * while the service is present, they post a Runnable to the supplied Handler; that Runnable checks
 * the service again, makes the remote call and logs RemoteException and NullPointerException. On
 * connect, a MessageListener is started and the stored domains and wakeups, the client state bits
 * and the app name are pushed, so the service sees what was set while disconnected. System skills
 * and wakeup events skip the binder and go through SystemRegistration after a debounced delay.
 * Voice, smart and STT sessions share one start flag, which makes a new start stop the running
 * session first.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.app.Application;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.BuildConfig;
import com.tencent.wecarspeech.clientsdk.dispatcher.ClientDispatcher;
import com.tencent.wecarspeech.clientsdk.dispatcher.IClientDispatcher;
import com.tencent.wecarspeech.clientsdk.enums.DomainType;
import com.tencent.wecarspeech.clientsdk.exceptions.ClientNotInitException;
import com.tencent.wecarspeech.clientsdk.exceptions.IllegalDomainException;
import com.tencent.wecarspeech.clientsdk.exceptions.IllegalSkillException;
import com.tencent.wecarspeech.clientsdk.exceptions.MultiSceneException;
import com.tencent.wecarspeech.clientsdk.exceptions.UnsupportedWordException;
import com.tencent.wecarspeech.clientsdk.interfaces.AIDLVersion;
import com.tencent.wecarspeech.clientsdk.interfaces.ICarStatusListener;
import com.tencent.wecarspeech.clientsdk.interfaces.IPlayStateCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISpeechActiveListener;
import com.tencent.wecarspeech.clientsdk.interfaces.ISpeechClient;
import com.tencent.wecarspeech.clientsdk.interfaces.IStartResultCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.OnStopCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.RecordCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.SessionInterruptListener;
import com.tencent.wecarspeech.clientsdk.interfaces.SpeechStateCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.VrSpriteInterruptedListener;
import com.tencent.wecarspeech.clientsdk.model.BaseVoiceParams;
import com.tencent.wecarspeech.clientsdk.model.Domain;
import com.tencent.wecarspeech.clientsdk.model.EventType;
import com.tencent.wecarspeech.clientsdk.model.HelpInfo;
import com.tencent.wecarspeech.clientsdk.model.HotContact;
import com.tencent.wecarspeech.clientsdk.model.HotMusic;
import com.tencent.wecarspeech.clientsdk.model.HotWechat;
import com.tencent.wecarspeech.clientsdk.model.HotWordModel;
import com.tencent.wecarspeech.clientsdk.model.HotWordType;
import com.tencent.wecarspeech.clientsdk.model.STTParams;
import com.tencent.wecarspeech.clientsdk.model.SegmentResult;
import com.tencent.wecarspeech.clientsdk.model.SegmentText;
import com.tencent.wecarspeech.clientsdk.model.SemanticContext;
import com.tencent.wecarspeech.clientsdk.model.SessionParams;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.model.SmartParams;
import com.tencent.wecarspeech.clientsdk.model.SubWakeupScene;
import com.tencent.wecarspeech.clientsdk.model.VoiceParams;
import com.tencent.wecarspeech.clientsdk.model.VrMetaData;
import com.tencent.wecarspeech.clientsdk.model.WakeUpEvent;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;
import com.tencent.wecarspeech.clientsdk.utils.AppUtils;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;
import com.tencent.wecarspeech.vframework.IAudioRecordCallback;
import com.tencent.wecarspeech.vframework.ISSTResult;
import com.tencent.wecarspeech.vframework.ISpeechService;
import com.tencent.wecarspeech.vframework.RecordParam;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 语音交互接口
 * <p>
 * 与语音服务的通信通过构造时传入的binderHandler进行。<br/>
 */
public class SpeechClient implements ISpeechClient {
    private static final String TAG = SpeechClient.class.getSimpleName();

    /**
     * Rejects a null context or an empty appId with IllegalArgumentException before any field is
     * set. It then builds the object graph: the SystemRegistration gets the same Handler and a
     * reference back to this client, and the ClientDispatcher is built over the very container
     * instances this class fills, so both share one registration state. No binder call happens
     * here. mSpeechService stays null until onClientConnect or setSpeechService supplies it.
     */
    protected SpeechClient(Application context, Handler handler, String appId,
                           String appName, String alias, long clientType, boolean isObserveState) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId cannot be empty");
        }
        this.mHandlerBinder = handler;
        this.mAppId = appId;
        this.mContext = context;
        this.mIsObserveState = isObserveState;
        this.mAppName = appName;
        this.mAlias = alias;
        this.mClientType = clientType;
        mSysRegistration = new SystemRegistration(mContext, handler, this);

        mSceneContainer = new SceneContainer();
        mDomainContainer = new DomainContainer();

        mDynamicContainer = new DynamicContainer();
        mDispatcher = new ClientDispatcher(mSceneContainer,
                mDomainContainer, mDynamicContainer);
    }

    /**
     * Leaves every field at its Java default, so mAppId is null and the containers, dispatcher and
     * handler are absent. equals then matches such an instance only with itself, and hashCode
     * reduces to the constant 31 * 17 = 527.
     */
    private SpeechClient() {
    }

    /**
     * Reads the same three containers this class writes, so a registration stored here is visible
     * to the dispatcher without copying. It is handed to a new MessageListener on each connect and
     * exposed through getDispatcher.
     */
    private IClientDispatcher mDispatcher;
    /**
     * Set by onClientConnect and setSpeechService and cleared by onClientDisconnect, possibly from
     * a thread other than the handler's. volatile makes each read see the latest write. Because
     * the value can turn null between a caller's check and the moment a posted Runnable runs, most
     * Runnables here test it again before use.
     */
    private volatile ISpeechService mSpeechService;
    /**
     * Static, so the replay posted by syncRegistrationsToService holds one lock shared by every
     * SpeechClient in the process. Replays of two clients run one after the other and never
     * overlap.
     */
    private static final Object mSyncLock = new Object();
    /**
     * Receives the system-level domain set and system wakeup, which the debounced
     * writeProviderDomain and writeProviderWakeup runnables pass to it instead of sending them
     * over the binder.
     */
    private SystemRegistration mSysRegistration;

    private String mAppId;
    /**
     * Cache for getPkgName. It stays null until setPkgName supplies a value or getPkgName resolves
     * one from the Application context.
     */
    private String mPkgName;
    private String mAppName;
    private String mAlias;
    private boolean mIsObserveState;
    private Application mContext;

    // 通知service数据更新
    private Handler mHandlerBinder;

    /**
     * Filled by the first getVrMetaData call that gets a non-null parse result from the service.
     * Nothing in this class resets it, so later calls return the cached object without another
     * binder call.
     */
    private VrMetaData mVrMetaData;
    /**
     * Constructor argument returned by getClientType; no other code in this class reads it.
     */
    private long mClientType = 0;

    /**
     * Receives every wakeup-related registration made through this class: app, scene, sub-scene,
     * high-priority and system wakeups. The connect-time replay and the delayed system wakeup
     * write read back from it.
     */
    private SceneContainer mSceneContainer;
    /**
     * Receives app and system domains and skills. The connect-time replay reads its app domain
     * set, and writeProviderDomain reads its system domain set while holding this object's
     * monitor.
     */
    private DomainContainer mDomainContainer;
    /**
     * Per-session state for the active voice, smart or STT session: the start flag, task id,
     * result callbacks, semantic filter and scene words. The start flag decides whether a new
     * start must first stop the running session.
     */
    private DynamicContainer mDynamicContainer;
    /**
     * Delay in milliseconds for the client state sync after a setState or clearState whose
     * argument is exactly STATE_FRONT; any other argument syncs with no delay.
     */
    private final int DELAY_MILLIS = 600;
    /**
     * Bit set of client state flags. setState changes it with OR and clearState with AND NOT,
     * syncClientState pushes it whole to the service, and isAppInFront reads its STATE_FRONT bit.
     */
    private long mState;
    /**
     * True once getClientState has pulled mState from the service since the last syncClientState.
     * While true, further setState or clearState calls edit the local bits without another fetch.
     */
    private boolean mHasState = false;

    // vframework版本信息
    private int mVFVersionCode;

    @Override
    public String getAppId() {
        return mAppId;
    }

    /**
     * Returns the cached name when it is non-empty; otherwise resolves it once through AppUtils
     * and caches the result. A null context yields an empty string and nothing is cached, so each
     * such call repeats the checks.
     */
    public String getPkgName() {
        if (!TextUtils.isEmpty(mPkgName)) {
            return mPkgName;
        }
        if (mContext == null) {
            return "";
        }
        mPkgName = AppUtils.getPackageName(mContext);
        return mPkgName;
    }

    public String getAlias() {
        return mAlias;
    }

    /**
     * Stores the value before posting, and the posted sync reads the field when it runs. If two
     * calls come in before either Runnable runs, both Runnables send the later name.
     */
    @Override
    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
        syncPackageName();
    }

    /**
     * Same lazy pattern as getPkgName: a non-empty stored name wins, otherwise the label comes
     * from AppUtils and is cached. syncAppName sends the field directly, not this getter, so a
     * name that was never set or resolved goes out as the constructor value.
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(mAppName)) {
            return mAppName;
        }
        if (mContext == null) {
            return "";
        }
        mAppName = AppUtils.getAppName(mContext);
        return mAppName;
    }

    /**
     * The name reaches the service only if the service is connected when the posted Runnable runs.
     * Otherwise onClientConnect sends the stored field later through syncAppName.
     */
    @Override
    public void setAppName(String appName) {
        this.mAppName = appName;
        syncAppName();
    }


    /**
     * 激活语音交互界面<br/>
     *
     * @param callback 用于小精灵被打断时通知应用，不可为null
     */
    @Override
    public long activateVrSprite(boolean modalEnabled, boolean dimBackground, VrSpriteInterruptedListener callback) throws
            ClientNotInitException, RemoteException {
        // Validation runs before the service is touched, so a null callback throws
        // IllegalArgumentException even while disconnected.
        LogUtils.d(TAG, "activateVrSprite");
        if (callback == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Dimming applies only to a modal sprite. The pair modal=false, dim=true is rewritten to
        // false, false; the other three combinations pass through unchanged.
        if (!modalEnabled && dimBackground) {
            // 非Modal模式下，dimBackground设置为false
            dimBackground = false;
            LogUtils.w(TAG, "set dimBehind to false when modal is set to false");
        }
        // Activation is not queued on the handler, unlike most calls here. With no service it
        // fails fast with ClientNotInitException. With a service it blocks on the binder call and
        // returns the service's long result directly.
        if (mSpeechService == null) {
            throw new ClientNotInitException();
        }
        return mSpeechService.activateVrSprite(mAppId, modalEnabled, dimBackground, callback);
    }

    /**
     * This and the next three pass-through calls run synchronously on the caller's thread and do
     * nothing when the service is absent. A callback passed while disconnected is not stored
     * anywhere, so onClientConnect does not resend it.
     */
    @Override
    public void setAudioRecordCallback(IAudioRecordCallback callback) throws RemoteException {
        if (null != mSpeechService) {
            mSpeechService.setAudioRecordCallback(callback);
        }
    }

    @Override
    public void setRecordOnly(boolean isRecordOnly) throws RemoteException {
        if (null != mSpeechService) {
            mSpeechService.setRecordOnly(isRecordOnly);
        }
    }

    @Override
    public void registSpeechStateCallback(SpeechStateCallback callback) throws RemoteException {
        if (null != mSpeechService) {
            mSpeechService.registSpeechStateCallback(callback);
        }
    }

    @Override
    public void unregistSpeechStateCallback(SpeechStateCallback callback) throws RemoteException {
        if (null != mSpeechService) {
            mSpeechService.unregistSpeechStateCallback(callback);
        }
    }

    /**
     * 通知vframework语音状态，vframework版本低于102时不支持<br/>
     *
     * @param eventType  事件类型
     * @param subCode    事件状态码
     */
    @Override
    public void setSpeechState(int eventType, int subCode) {
        LogUtils.d(TAG, "clientSDK setSpeechState: " + mSpeechService + "  eventType: " + eventType + "  eventCode: " + subCode);
        // A value of 0, the field's default before setVFVersionCode is called, lets the call
        // through; only a known positive version below VERSION_CODE_102 blocks it. With
        // mVFVersionCode still 0 the state is sent, while any positive value under the constant
        // logs and returns.
        if (mVFVersionCode > 0 && mVFVersionCode < AIDLVersion.VERSION_CODE_102) {
            LogUtils.e(TAG, "setSpeechState is supported at VERSION_CODE_102, but VFramework version code is " + mVFVersionCode);
            return;
        }
        if (null != mSpeechService) {
            try {
                // Sent synchronously on the caller's thread. A RemoteException is logged and
                // swallowed, so the caller gets no sign that the state did not arrive.
                mSpeechService.setSpeechState(eventType, subCode);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            }
        }
    }

    /**
     * 对应的ClientSDK版本信息<br/>
     */
    @Override
    @Deprecated
    public String getClientSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Synchronous and silent when disconnected: with no service the flag is dropped, and a
     * RemoteException is only logged.
     */
    @Override
    public void notifyUsbConnectedStatus(boolean hasGota) {
        if (null != mSpeechService) {
            try {
                mSpeechService.setUSBStatus(hasGota);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            }
        }
    }

    public boolean isIsObserveState() {
        return mIsObserveState;
    }

    /**
     * Entry point once the binder is available, and the order matters. The service reference is
     * stored first because the listener and every sync step read it. The start flag is then reset,
     * so the next voice, smart or STT start does not first try to stop a session on the new
     * connection.
     */
    protected void onClientConnect(ISpeechService service) {
        LogUtils.d(TAG, "onLinkSuccess mAppId = " + mAppId);
        mSpeechService = service;
        mDynamicContainer.setStart(false);
        // 启动数据分发的消息监听
        MessageListener messageListener = new MessageListener(this, mSpeechService,
                mDispatcher, mDynamicContainer);
        // A new MessageListener is created and started on each connect, holding the current
        // service, dispatcher and dynamic container.
        messageListener.start();

        // syncRegistrationsToService and syncAppName post to the handler and run later, in that
        // order. syncClientState, in contrast, runs right here on the calling thread, so the state
        // bits reach the service before the replayed registrations do.
        syncRegistrationsToService();
        syncClientState();
        syncAppName();
    }

    /**
     * Only drops the reference; the containers keep their content for the next onClientConnect
     * replay. Runnables already queued find the field null and skip their binder call.
     */
    protected void onClientDisconnect() {
        this.mSpeechService = null;
    }

    /**
     * Posts so the binder call runs on the handler thread. It sends mAppName as stored rather than
     * getAppName(), and does nothing if the service is gone by the time it runs.
     */
    private void syncAppName() {
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    try {
                        mSpeechService.setAppName(mAppId, mAppName);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });
    }

    /**
     * Posts the current mPkgName to the service on the handler thread. The version gate is checked
     * inside the Runnable, so a version set after the post but before the Runnable runs still
     * applies.
     */
    private void syncPackageName() {

        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    // Same gate shape as setSpeechState: version 0 passes, and a known version
                    // below VERSION_CODE_300 logs and skips the call.
                    if (mVFVersionCode > 0 && mVFVersionCode < AIDLVersion.VERSION_CODE_300) {
                        LogUtils.e(TAG, "setPackageName is supported at VERSION_CODE_300, but VFramework version code is " + mVFVersionCode);
                        return;
                    }
                    try {
                        mSpeechService.setPackageName(mAppId, mPkgName);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });

    }

    // 同步所有注册内容
    private void syncRegistrationsToService() {
        // Replays the four stored registration kinds in a fixed order: app domains, app wakeup,
        // scene wakeup, then sub-scenes. They run back to back in one Runnable on the handler
        // thread under mSyncLock.
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mSyncLock) {
                    syncAppDomainToService();
                    syncAppWakeupToService();
                    syncWakeupSceneToService();
                    syncSubWakeupSceneToService();
                }
            }
        });
    }

    // 同步所有app domain
    private void syncAppDomainToService() {
        // Each sync step checks the service itself, because it runs later than onClientConnect and
        // a disconnect may have happened in between. A null or empty domain set sends nothing.
        if (mSpeechService == null) {
            return;
        }
        LogUtils.d(TAG, "syncAppDomainToService");
        Set<Domain> domainSet = mDomainContainer.getAppDomainSet();
        if ((domainSet == null) || (domainSet.size() == 0)) {
            return;
        }

        Iterator<Domain> iterator = domainSet.iterator();
        while (iterator.hasNext()) {
            Domain domain = iterator.next();
            // Holds the domain's monitor while Gson walks it, so code that changes a Domain under
            // the same monitor cannot alter it mid-serialization.
            synchronized (domain) {
                String json = GsonUtils.toJson(domain);
                LogUtils.d(TAG, "syncAppDomainToService domain = " + json);
                try {
                    // Tested again for each domain. If the service disappears partway through, the
                    // loop returns and the rest of the set waits in the container for the next
                    // connect.
                    if (mSpeechService != null) {
                        mSpeechService.registerAppDomain(mAppId, json);
                    } else {
                        return;
                    }
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "RemoteException ", e);
                } catch (NullPointerException e) {
                    LogUtils.e(TAG, "NullPointerException ", e);
                }
            }
        }

    }

    // 同步所有注册App唤醒词
    private void syncAppWakeupToService() {
        if (mSpeechService == null) {
            return;
        }
        LogUtils.d(TAG, "syncAppWakeupToService");
        // The container exposes the app wakeup as a single object; when none is stored, nothing is
        // sent.
        WakeUpScene appWakeup = mSceneContainer.getAppWakeup();
        if (appWakeup != null) {
            String json = GsonUtils.toJson(appWakeup);
            try {
                mSpeechService.registerAppWakeup(mAppId, json);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }

        }
    }

    // 同步所有注册场景唤醒词
    private void syncWakeupSceneToService() {
        if (mSpeechService == null) {
            return;
        }
        LogUtils.d(TAG, "syncWakeupSceneToService");
        // Like the app wakeup, the scene wakeup is a single object. A null value means none is
        // stored, and the step sends nothing.
        WakeUpScene sceneWakeup = mSceneContainer.getSceneWakeup();
        if (sceneWakeup != null) {
            String json = GsonUtils.toJson(sceneWakeup);
            try {
                mSpeechService.registerSceneWakeup(mAppId, json);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }

        }
    }

    // 同步所有注册子场景唤醒词
    private void syncSubWakeupSceneToService() {
        if (mSpeechService == null) {
            return;
        }
        LogUtils.d(TAG, "syncSubWakeupSceneToService");
        // Each sub-scene is serialized and sent in its own binder call, in the set's iteration
        // order.
        Set<SubWakeupScene> subwakeupSceneSet = mSceneContainer.getSubSceneWakeupSet();
        if ((subwakeupSceneSet != null) && (subwakeupSceneSet.size() > 0)) {
            // The try encloses the whole loop, so an exception on one sub-scene ends this pass for
            // the sub-scenes still to come.
            try {
                for (SubWakeupScene subSceneWakeup : subwakeupSceneSet) {
                    String json = GsonUtils.toJson(subSceneWakeup);
                    mSpeechService.registerSubSceneWakeup(mAppId, json);
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        }
    }

    // 处理系统唤醒事件注册
    private void registerSystemWakeup() {
        // Debounce: cancelling the pending write before scheduling a new one collapses bursts into
        // a single write. For example, three changes at 0, 200 and 400 ms produce one write near
        // 900 ms, carrying the container state at that moment.
        mHandlerBinder.removeCallbacks(writeProviderWakeup);
        mHandlerBinder.postDelayed(writeProviderWakeup, 500);
    }

    // 处理系统domain事件注册
    private void registerSystemDomain() {
        // Same 500 ms debounce for system domains and skills. Register and unregister reschedule
        // the same Runnable, so a register quickly followed by an unregister yields one write of
        // the final set.
        mHandlerBinder.removeCallbacks(writeProviderDomain);
        mHandlerBinder.postDelayed(writeProviderDomain, 500);
    }

    // 延迟处理，避免频繁调用写provider
    private Runnable writeProviderWakeup = new Runnable() {
        @Override
        public void run() {

            // Reads the container when the delay expires, not when the event was registered, so
            // every change inside the window is included. It needs no service connection.
            mSysRegistration.registerSystemWakeup(mSceneContainer.getSystemWakeup());
        }
    };

    private Runnable writeProviderDomain = new Runnable() {
        @Override
        public void run() {
            // Holds the container's monitor while SystemRegistration receives the system domain
            // set, so code synchronizing on the same container cannot change it during the write.
            synchronized (mDomainContainer) {
                mSysRegistration.registerSystemDomain(mDomainContainer.getSystemDomainSet());
            }
        }
    };

    /**
     * 获取VrMetaData数据的接口<br/>
     */
    @Override
    public VrMetaData getVrMetaData() {
        // Fetches only when nothing is cached and the service is present. If the service is absent
        // or the parse gives null, null is returned and the next call tries again. A
        // RemoteException is printed with printStackTrace rather than logged through LogUtils.
        if (mVrMetaData == null && mSpeechService != null) {
            try {
                String data = mSpeechService.getVrMetaData(mAppId);
                mVrMetaData = GsonUtils.fromJson(data, VrMetaData.class);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mVrMetaData;
    }

    /**
     * 注册系统技能<br/>
     *
     * @param skill the skill to be 注册系统技能
     * @param type  the domain, cannot be null
     * @return skillId
     */
    @Override
    public String registerSystemSkill(DomainType type, Skill skill)
            throws IllegalDomainException, IllegalSkillException {
        // Checks the arguments before delegating, so a null enum fails with
        // IllegalDomainException. The string overload then repeats the skill check on the same
        // skill.
        if (type == null) {
            throw new IllegalDomainException("domain type cannot be null");
        }
        if (skill == null || TextUtils.isEmpty(skill.getSkillType())) {
            throw new IllegalSkillException("skillType cannot be null");
        }

        // Uses the enum constant's declared name as the domain string, so both overloads share one
        // key space. A constant named FOO ends up under "FOO", exactly as if the string overload
        // had been called with "FOO".
        return registerSystemSkill(type.name(), skill);
    }

    /**
     * 注册系统技能<br/>
     *
     * @param skill      the skill to be 注册系统技能
     * @param domainType the domain, cannot be empty
     * @return skillId
     */
    @Override
    public String registerSystemSkill(String domainType, Skill skill)
            throws IllegalDomainException, IllegalSkillException {
        if (TextUtils.isEmpty(domainType)) {
            throw new IllegalDomainException("domainType cannot be empty");
        }
        if (skill == null || TextUtils.isEmpty(skill.getSkillType())) {
            throw new IllegalSkillException("skillType cannot be null");
        }

        // System skills are not sent over the binder. The container takes the skill, and about 500
        // ms later the debounced write pushes the whole system domain set through
        // SystemRegistration, connected or not.
        mDomainContainer.registerSystemSkill(domainType, skill);
        registerSystemDomain();
        // Returns the id read from the skill after the container has taken it; this is the id
        // unregisterSystemSkill expects.
        return skill.getSkillId();
    }

    /**
     * 注销系统技能<br/>
     *
     * @param skillId the skillId returned by functions like registerSystemSkill(DomainType type, Skill skill)
     */
    @Override
    public void unregisterSystemSkill(String skillId) {
        // An empty id throws IllegalSkillException. Otherwise the container drops the skill and
        // the same debounced system write is rescheduled, with no binder call.
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalSkillException("skillId cannot be empty");
        }
        mDomainContainer.unregisterSystemSkill(skillId);
        registerSystemDomain();
    }

    /**
     * 注册App领域<br/>
     *
     * @param domain the app domain need to be registered to SS
     */
    @Override
    public void registerAppDomain(final Domain domain) {
        // Only a null domain is rejected here; no field of the Domain is checked.
        if (domain == null) {
            throw new IllegalDomainException("invalid domain");
        }
        // Stored first, so if the service is absent now or drops before the post runs, the
        // connect-time replay of app domains still includes this one.
        mDomainContainer.registerAppDomain(domain);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            // The Domain is serialized inside the Runnable, so changes made to the
                            // object between this call and the handler running it are included in
                            // what the service gets.
                            mSpeechService.registerAppDomain(mAppId, GsonUtils.toJson(domain));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 注销App领域<br/>
     *
     * @param domain The domain type, defined by SS, which needs to be unregisted.
     */
    @Override
    public void unregisterAppDomain(DomainType domain) {
        // Forwards the constant's name, so it removes the same entry the string overload would
        // remove when given that name.
        if (domain == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        unregisterAppDomain(domain.name());
    }

    /**
     * 注销App领域<br/>
     *
     * @param domain The domain type, defined by SS, which needs to be unregisted.
     */
    @Override
    public void unregisterAppDomain(final String domain) {
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("type cannot be empty");
        }

        // Removed locally even when disconnected, so a later replay no longer includes it. The
        // remote removal is posted only while connected.
        mDomainContainer.unregisterAppDomain(domain);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterAppDomain(mAppId, domain);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册App技能<br/>
     *
     * @param skill   the skill to be 注册App技能
     * @param domain the listening domain, cannot be null
     * @return the skill id of the registered skill
     */
    @Override
    public String registerAppSkill(DomainType domain, Skill skill)
            throws IllegalDomainException, IllegalSkillException {
        if (domain == null) {
            throw new IllegalDomainException("domain type cannot be null");
        }
        if (skill == null || TextUtils.isEmpty(skill.getSkillType())) {
            throw new IllegalSkillException("skillType cannot be null");
        }

        // Delegates with the constant's name, the same enum-to-string mapping registerSystemSkill
        // uses.
        return registerAppSkill(domain.name(), skill);
    }

    /**
     * 注册App技能<br/>
     *
     * @param skill      the skill to be 注册App技能
     * @param domainType the listening domain, cannot be empty
     * @return the skill id of the registered skill
     */
    @Override
    public String registerAppSkill(final String domainType, final Skill skill)
            throws IllegalDomainException, IllegalSkillException {
        if (TextUtils.isEmpty(domainType)) {
            throw new IllegalDomainException("domainType cannot be empty");
        }
        if (skill == null || TextUtils.isEmpty(skill.getSkillType())) {
            throw new IllegalSkillException("skillType cannot be null");
        }

        // Stored locally first. The skill object is serialized only when the posted Runnable runs,
        // so changes made to it before then are sent.
        mDomainContainer.registerAppSkill(domainType, skill);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.registerAppSkill(mAppId, domainType, GsonUtils.toJson(skill));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
        // The returned id is read from the skill after the container call, not from the service,
        // so it is available even while disconnected.
        return skill.getSkillId();
    }

    /**
     * 注销App技能<br/>
     *
     * @param skillId The skillId which returned by functions like registerAppSkill(DomainType type, Skill skill)
     */
    @Override
    public void unregisterAppSkill(final String skillId) {
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalSkillException("skillId cannot be empty");
        }
        mDomainContainer.unregisterAppSkill(skillId);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterAppSkill(mAppId, skillId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册系统唤醒事件<br/>
     *
     * @param event the wake up event to be registered
     * @return the eventId which should be save for the future
     */
    @Override
    public String registerSystemWakeUpEvent(WakeUpEvent event)
            throws IllegalArgumentException, UnsupportedWordException {
        // A null event throws IllegalSkillException here, while the app variant throws
        // IllegalArgumentException for the same input.
        if (event == null) {
            throw new IllegalSkillException("wakeUpEvent cannot be null");
        }
        try {
            // The word-set check needs the service. While disconnected it is skipped and the event
            // is stored without it.
            if (null != mSpeechService) {
                String word = GsonUtils.toJson(event.getWordSet());
                boolean isInSRMap = mSpeechService.isInWakeupSRMap(word);
                if (isInSRMap) {
                    // The word set is checked as one JSON string against the service's SR map; a
                    // match raises UnsupportedWordException from inside this try.
                    throw new UnsupportedWordException("words which will map to SR cannot be registered as system wakeup event");
                }
            }
        } catch (RemoteException e) {
            LogUtils.e(TAG, "RemoteException ", e);
        }
        // Stored after the check above. The debounced system wakeup write then carries it to
        // SystemRegistration.
        mSceneContainer.registerSysWakeupEvent(event);
        registerSystemWakeup();
        return event.getEventId();
    }

    /**
     * 注销系统唤醒事件<br/>
     *
     * @param eventId The eventId which returned by functions like registerSystemWakeUpEvent(WakeUpEvent event)
     */
    @Override
    public void unregisterSystemWakeUpEvent(String eventId) {
        // Removes the event from the container and reschedules the debounced system wakeup write;
        // no binder call is made.
        if (TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventId cannot be null");
        }

        mSceneContainer.unregisterSysWakeupEvent(eventId);
        registerSystemWakeup();
    }

    /**
     * 注册APP唤醒事件<br/>
     *
     * @param wakeupEvent the event to be registered
     * @return the eventId which should be save for the future
     */
    @Override
    public String registerAppWakeupEvent(final WakeUpEvent wakeupEvent)
            throws IllegalArgumentException, UnsupportedWordException {

        if (wakeupEvent == null) {
            throw new IllegalArgumentException("wakeUpEvent cannot be null");
        }

        // The SR-map check and the post both happen only while connected. While disconnected, the
        // event is just stored in the container.
        if (null != mSpeechService) {
            try {
                String word = GsonUtils.toJson(wakeupEvent.getWordSet());
                boolean isInSRMap = mSpeechService.isInWakeupSRMap(word);
                if (isInSRMap) {
                    throw new UnsupportedWordException("words which will map to SR cannot be registered as App wakeup event");
                }
                // The post sits inside the try after the check, so a word set that maps to SR is
                // never posted.
                mHandlerBinder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpeechService != null) {
                            try {
                                String wakeup = GsonUtils.toJson(wakeupEvent);
                                mSpeechService.registerAppWakeupEvent(mAppId, wakeup);
                            } catch (RemoteException e) {
                                LogUtils.e(TAG, "RemoteException ", e);
                            } catch (NullPointerException e) {
                                LogUtils.e(TAG, "NullPointerException ", e);
                            }
                        }
                    }
                });
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            }
        }

        // The container is updated after the remote path is queued, on the caller's thread, so it
        // may hold the event before the posted registration has run.
        mSceneContainer.registerAppWakeupEvent(wakeupEvent);
        return wakeupEvent.getEventId();
    }

    /**
     * 注销App唤醒事件<br/>
     *
     * @param eventId the eventId which returned by functions like registerAppWakeupEvent(WakeUpEvent event)
     */
    @Override
    public void unregisterAppWakeupEvent(final String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventId cannot be null");
        }

        // Local removal happens whether or not the service is connected; the remote removal is
        // posted only while connected.
        mSceneContainer.unregisterAppWakeupEvent(eventId);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterAppWakeupEvent(mAppId, eventId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册场景唤醒<br/>
     *
     * @param scene the scene to be registered
     * @return the sceneId which should be save for the future when finally unregister.
     */
    @Override
    public String registerWakeupScene(final WakeUpScene scene) {

        // A null scene throws IllegalArgumentException; any further validation is left to the
        // container.
        if (scene == null) {
            throw new IllegalArgumentException("wakeUpScene cannot be null");
        }

        // The returned scene id comes from the container, not from the service. A second scene is
        // refused there before anything is posted, so the service keeps the first.
        String sceneId = mSceneContainer.registerWakeupScene(scene);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            // Serializes the scene when the Runnable runs and uses
                            // registerSceneWakeup, the same binder call the connect-time replay
                            // uses for the stored scene.
                            mSpeechService.registerSceneWakeup(mAppId, GsonUtils.toJson(scene));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }

        return sceneId;
    }

    /**
     * 注销场景唤醒事件<br/>
     *
     * @param sceneId the sceneId which returned by functions like registerWakeupScene(WakeUpScene scene)
     */
    @Override
    public void unregisterWakeupScene(String sceneId) {
        // Clears the single stored scene wakeup locally and posts a removal keyed only by mAppId.
        mSceneContainer.unregisterWakeupScene();

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterSceneWakeup(mAppId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }


    /**
     * 注册子场景唤醒<br/>
     *
     * @param scene the sub-scene which need to be registered
     * @return the sceneId which should be save for the future when finally unregister.
     */
    @Override
    public String registerSubWakeupScene(final SubWakeupScene scene)
            throws IllegalArgumentException, MultiSceneException {

        if (scene == null) {
            throw new IllegalArgumentException("subSceneWakeupEvent cannot be null");
        }

        // The scene id comes back from the container. An exception thrown by the container stops
        // the method before anything is posted.
        String sceneId = mSceneContainer.registerSubWakeupScene(scene);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            // Sent with registerSubSceneWakeup, the same call the connect-time
                            // replay uses for each stored sub-scene.
                            mSpeechService.registerSubSceneWakeup(mAppId, GsonUtils.toJson(scene));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }

        return sceneId;
    }

    /**
     * 注销子场景唤醒事件<br/>
     *
     * @param sceneId the sceneId which returned by functions like registerSubWakeupScene(SubWakeupScene scene)
     */
    @Override
    public void unregisterSubWakeupScene(final String sceneId) {
        // Rejects both null and empty ids, whereas registerSceneWakeupEvent rejects only null.
        if (TextUtils.isEmpty(sceneId)) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }

        mSceneContainer.unregisterSubWakeupScene(sceneId);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterSubSceneWakeup(mAppId, sceneId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }

    }

    /**
     * 注销所有的子场景唤醒事件<br/>
     */
    @Override
    public void unregisterAllSubWakeupScene() {
        // Clears every sub-scene locally and posts one bulk removal keyed by mAppId instead of one
        // call per scene.
        mSceneContainer.unregisterAllSubWakeupScene();

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterAllSubWakeupScene(mAppId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 向已经注册过的场景单独添加唤醒词<br/>
     *
     * @param sceneId     the id which be returned when call registerSubWakeupScene(SubWakeupScene scene)
     * @param wakeupEvent the wakeup event to be added
     * @return the eventId which should be save for the future when finally unregister.
     */
    @Override
    public String registerSceneWakeupEvent(final String sceneId, final WakeUpEvent wakeupEvent) throws IllegalArgumentException {
        // Only null is rejected here; an empty scene id is passed on to the container and the
        // service.
        if (null == wakeupEvent) {
            throw new IllegalArgumentException("wakeUpEvent cannot be null");
        }
        if (null == sceneId) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }
        // Added to the container under the given scene id before the remote call is posted.
        mSceneContainer.registerSceneWakeupEvent(sceneId, wakeupEvent);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.registerSceneWakeupEvent(mAppId, sceneId, GsonUtils.toJson(wakeupEvent));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
        // Returns the event's own id, which the caller later pairs with the scene id in
        // unregisterSceneWakeupEvent.
        return wakeupEvent.getEventId();
    }

    /**
     * 删除一个新增的唤醒词<br/>
     *
     * @param sceneId the id which be returned when call registerSubWakeupScene(SubWakeupScene scene)
     * @param eventId the id which be returned when call registerSceneWakeupEvent(final String sceneId, final WakeUpEvent wakeupEvent)
     */
    @Override
    public void unregisterSceneWakeupEvent(final String sceneId, final String eventId) {
        // Both ids must be non-null. The container removes the event, and the posted call passes
        // the same pair to the service.
        if (null == eventId) {
            throw new IllegalArgumentException("eventId cannot be null");
        }
        if (null == sceneId) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }
        mSceneContainer.unregisterSceneWakeupEvent(sceneId, eventId);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterSceneWakeupEvent(mAppId, sceneId, eventId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 向已经注册过的场景单独添加一组唤醒词<br/>
     *
     * @param sceneId        the id which be returned when call registerSubWakeupScene(SubWakeupScene scene)
     * @param wakeUpEventSet the wakeup events to be added, cannot be empty
     */
    @Override
    public void registerSceneWakeupEvent(final String sceneId, final Set<WakeUpEvent> wakeUpEventSet) throws IllegalArgumentException {
        // The set overload requires at least one event: a null or empty set throws before the
        // container is touched.
        if (null == wakeUpEventSet || 0 == wakeUpEventSet.size()) {
            throw new IllegalArgumentException("wakeUpEventSet cannot be empty");
        }
        if (null == sceneId) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }
        mSceneContainer.registerSceneWakeupEvent(sceneId, wakeUpEventSet);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            // The whole set goes in one binder call as a JSON array built when the
                            // Runnable runs, so events added to the same Set object before then
                            // are sent too.
                            mSpeechService.registerSceneWakeupEventSet(mAppId, sceneId, GsonUtils.toJson(wakeUpEventSet));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除一些新增的唤醒词<br/>
     *
     * @param sceneId    the id which be returned when call registerSubWakeupScene(SubWakeupScene scene)
     * @param eventIdSet the ids of the events to be removed, cannot be empty
     */
    @Override
    public void unregisterSceneWakeupEvent(final String sceneId, final Set<String> eventIdSet) {
        // Mirror of the set registration: an empty id set is refused, and the removal is sent as
        // one JSON array of ids.
        if (null == eventIdSet || 0 == eventIdSet.size()) {
            throw new IllegalArgumentException("eventIdSet cannot be empty");
        }
        if (null == sceneId) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }

        mSceneContainer.unregisterSceneWakeupEvent(sceneId, eventIdSet);

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterSceneWakeupEventSet(mAppId, sceneId, GsonUtils.toJson(eventIdSet));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }

    }

    /**
     * 注册高优先级子场景<br/>
     *
     * @param scene 子场景信息
     * @return the sceneId which should be save for the future when finally unregister.
     */
    @Override
    public String registerHighPriorityScene(final SubWakeupScene scene) {
        if (scene == null) {
            throw new IllegalArgumentException("subWakeupScene cannot be null");
        }

        // Stored through its own container method, but the binder call below is the same
        // registerSubSceneWakeup used for ordinary sub-scenes.
        String sceneId = mSceneContainer.registerHighPriorityScene(scene);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.registerSubSceneWakeup(mAppId, GsonUtils.toJson(scene));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }
        return sceneId;
    }

    /**
     * 注销高优先级子场景唤醒事件<br/>
     *
     * @param sceneId the sceneId which returned by registerHighPriorityScene(SubWakeupScene scene)
     */
    @Override
    public void unRegisterHighPriorityScene(final String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            throw new IllegalArgumentException("sceneId cannot be null");
        }
        // Removal likewise goes through unregisterSubSceneWakeup with the scene id.
        mSceneContainer.unRegisterHighPriorityScene(sceneId);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.unregisterSubSceneWakeup(mAppId, sceneId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        }

    }

    /**
     * 后台模式的语音引导入口，应用不在前台时也可启动<br/>
     *
     * @param taskId 全局任务标示
     * @param param  参数设置
     */
    @Override
    public void startWaitVoiceInputInBack(final long taskId, final VoiceParams param) {
        // Passes isBack=true, which skips the foreground check in startWaitVoiceInputInner.
        startWaitVoiceInputInner(taskId, true, param);
    }

    /**
     * 语音引导入口<br/>
     *
     * @param taskId 全局任务标示
     * @param param  参数设置
     */
    @Override
    public void startWaitVoiceInput(final long taskId, final VoiceParams param) {
        // Passes isBack=false, so the start fails with code 101 when mState lacks the STATE_FRONT
        // bit.
        startWaitVoiceInputInner(taskId, false, param);
    }

    // 开始引导内部调用
    private void startWaitVoiceInputInner(final long taskId, final boolean isBack, final VoiceParams param) {
        LogUtils.d(TAG, "startWaitVoiceInputInner taskId = " + taskId);
        // Argument errors throw. A missing service or background state is reported through
        // param.startCallback instead, and only when one was supplied.
        if (param == null) {
            throw new IllegalArgumentException("params cannot be null");
        }
        if (param.ssrCallback == null) {
            throw new IllegalArgumentException("params.ssrCallback cannot be null");
        }
        if (mSpeechService == null) {
            if (null != param.startCallback) {
                // Code 100 reports that no service is connected; with no startCallback the caller
                // gets no signal at all.
                param.startCallback.onStartFailed(100, "clientSDK not init yet !!!");
            }
            return;
        }
        // 如果是isBack，是可以在background中唤醒，否则不可以这样。
        if (!isBack && !isAppInFront()) {
            if (null != param.startCallback) {
                // Code 101: isAppInFront found no STATE_FRONT bit in mState, which setState and
                // clearState maintain.
                param.startCallback.onStartFailed(101, "cannot start when app is running in background !!!");
            }
            return;
        }

        // The start flag is shared with smart and STT sessions. When it is set, the voice stop
        // runs first and the new session starts from its callback, so the old callbacks and filter
        // are cleared before the new ones are installed.
        if (mDynamicContainer.isStart()) {
            stopWaitVoiceInput(new OnStopCallback() {
                @Override
                public void onStop() {
                    startWaitVoiceInputReal(taskId, param);
                }
            });
        } else {
            startWaitVoiceInputReal(taskId, param);
        }
    }

    // 开始引导真正做事情的函数
    private void startWaitVoiceInputReal(final long taskId, final VoiceParams params) {
        // All session setup runs on the handler thread, after any earlier posted work such as a
        // pending stop.
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    final SessionParams sessionParams = getSessionParams(taskId, params);
                    String json = GsonUtils.toJson(sessionParams);
                    LogUtils.d(TAG, "startWaitVoiceInputInner sessionParams = " + json);
                    // The dynamic container is filled before startSR is called, so the new
                    // callbacks and task id are in place before the service is asked to start.
                    mDynamicContainer.setSSRCallback(params.ssrCallback);
                    mDynamicContainer.setSemanticFilter(params.filter);
                    mDynamicContainer.setRejectSemanticCallback(params.rejectCallback);
                    mDynamicContainer.setTaskId(taskId);
                    // Marked started before the binder call. Each failure path below resets the
                    // flag, so the next start does not try to stop a session that never began.
                    mDynamicContainer.setStart(true);
                    try {
                        // params.playCallback goes straight to the service. The
                        // IStartResultCallback passes the outcome on to params.startCallback when
                        // one was given.
                        mSpeechService.startSR(json, params.playCallback, new IStartResultCallback() {

                            @Override
                            public void onStartFailed(int code, String msg) {
                                if (null != params.startCallback) {
                                    params.startCallback.onStartFailed(code, msg);
                                }
                                mDynamicContainer.setStart(false);
                            }

                            @Override
                            public void onStartSuccess() {
                                if (null != params.startCallback) {
                                    params.startCallback.onStartSuccess();
                                }
                            }
                        });
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                        mDynamicContainer.setStart(false);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                        mDynamicContainer.setStart(false);
                    }

                }
            }
        });
    }

    /**
     * 设置语义上下文<br/>
     */
    @Override
    public void setSemanticContext(final SemanticContext semanticContext) {
        // Returns silently while disconnected. Unlike registrations, a semantic context is not
        // stored, so it is not resent on connect.
        LogUtils.d(TAG, "setSemanticContext");
        if (mSpeechService == null) {
            LogUtils.d(TAG, "mSpeechService == null, not connect");
            return;
        }

        // Serialized on the caller's thread before posting, so the service gets the object as it
        // was at call time, not as it is when the Runnable runs.
        final String context = GsonUtils.toJson(semanticContext);
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSpeechService != null) {
                        mSpeechService.setSemanticContext(context);
                    }
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "setSemanticContext fail");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支持唤醒前的引导能力，vframework版本低于300时不支持<br/>
     *
     * @param functionId 功能id，不可为空
     */
    @Override
    public void setTryBeforeWakeup(final String functionId, final String rootPath) {

        // Checks run in order: empty id, then version, then connection. Each failure only logs and
        // returns.
        if (TextUtils.isEmpty(functionId)) {
            LogUtils.e(TAG, "setTryBeforeWakeup err functionId is empty");
            return;
        }

        // Unlike the guards that skip the check when the version is 0, this one refuses 0 too.
        // setVFVersionCode must already have set a version of at least VERSION_CODE_300, or
        // nothing is sent.
        if (mVFVersionCode < AIDLVersion.VERSION_CODE_300) {
            LogUtils.e(TAG, "setTryBeforeWakeup not support in mVFVersionCode " + mVFVersionCode);
            return;
        }

        if (mSpeechService == null) {
            LogUtils.e(TAG, "setTryBeforeWakeup err mSpeechService == null");
            return;
        }
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    try {
                        // rootPath is passed through unchecked, including null; only functionId
                        // was validated.
                        mSpeechService.setTryBeforeWakeup(functionId, rootPath);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });

    }

    /**
     * 设置当前小程序的名字，vframework版本低于300时不支持<br/>
     */
    @Override
    public void setCurrentMiniProgramName(final String miniProgramName) {

        if (TextUtils.isEmpty(miniProgramName)) {
            LogUtils.e(TAG, "miniProgramName is empty");
            return;
        }

        // Same strict gate as setTryBeforeWakeup: the version must be set and at least
        // VERSION_CODE_300.
        if (mVFVersionCode < AIDLVersion.VERSION_CODE_300) {
            LogUtils.e(TAG, "setCurrentMiniProgramName not support in mVFVersionCode " + mVFVersionCode);
            return;
        }

        if (mSpeechService == null) {
            LogUtils.e(TAG, "setCurrentMiniProgramName err mSpeechService == null");
            return;
        }
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    try {
                        mSpeechService.setCurrentMiniProgramName(mAppId, miniProgramName);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });
    }

    /**
     * 传输当前可用的小程序列表，vframework版本低于300时不支持<br/>
     */
    @Override
    public void setMiniProgramList(final Set<String> miniProgramSet) {

        // A null or empty set only logs and returns, so this method cannot be used to send an
        // empty list.
        if (miniProgramSet == null || miniProgramSet.size() < 1) {
            LogUtils.e(TAG, "miniProgramSet is empty");
            return;
        }

        if (mVFVersionCode < AIDLVersion.VERSION_CODE_300) {
            LogUtils.e(TAG, "setMiniProgramList not support in mVFVersionCode " + mVFVersionCode);
            return;
        }

        if (mSpeechService == null) {
            LogUtils.e(TAG, "setMiniProgramList err mSpeechService == null");
            return;
        }

        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    try {
                        // Serialized inside the Runnable, unlike setSemanticContext, so changes to
                        // the set before the post runs are sent.
                        String appList = GsonUtils.toJson(miniProgramSet);
                        mSpeechService.setMiniProgramList(mAppId, appList);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });
    }

    /**
     * 结束引导入口<br/>
     *
     * @param callback 结束之后的回调，不可为null
     */
    @Override
    public void stopWaitVoiceInput(final OnStopCallback callback) {
        // Throws on a null callback even while disconnected. When disconnected, state is cleared
        // and the callback runs synchronously on the caller's thread; otherwise it runs when the
        // service reports the stop.
        LogUtils.d(TAG, "stopWaitVoiceInput");
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopSR(mAppId, new OnStopCallback() {
                                @Override
                                public void onStop() {
                                    // Clears the start flag, SR callback, filter and reject
                                    // callback before calling the caller back, so a start issued
                                    // from callback.onStop sees an empty session state.
                                    mDynamicContainer.setStart(false);
                                    mDynamicContainer.setSSRCallback(null);
                                    mDynamicContainer.setSemanticFilter(null);
                                    mDynamicContainer.setRejectSemanticCallback(null);
                                    callback.onStop();
                                }
                            });
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            // Disconnected path: the same cleanup runs at once, then callback.onStop, and only
            // then is the error logged.
            mDynamicContainer.setStart(false);
            mDynamicContainer.setSSRCallback(null);
            mDynamicContainer.setSemanticFilter(null);
            mDynamicContainer.setRejectSemanticCallback(null);
            callback.onStop();
            LogUtils.e(TAG, "stopWaitVoiceInput err mSpeechService == null");
        }
    }

    /**
     * 后台模式的启动引导，应用不在前台时也可启动<br/>
     *
     * @param taskId 全局任务标示
     * @param param  参数设置
     */
    @Override
    public void startWaitSmartInputInBack(final long taskId, final SmartParams param) {
        // Background variant: isBack=true bypasses the foreground check.
        startWaitSmartInputInner(taskId, true, param);
    }

    /**
     * 启动引导
     *
     * @param taskId 全局任务标示
     * @param param  参数设置
     */
    @Override
    public void startWaitSmartInput(final long taskId, final SmartParams param) {
        startWaitSmartInputInner(taskId, false, param);
    }

    // 启动引导内部调用
    private void startWaitSmartInputInner(final long taskId, final boolean isBack, final SmartParams params) {
        // Same gate sequence as the voice path, except that the required callback is strvCallback.
        LogUtils.d(TAG, "startWaitSmartInput taskId = " + taskId + " isBack = " + isBack);
        if (params == null) {
            throw new IllegalArgumentException("params cannot be null");
        }
        if (params.strvCallback == null) {
            throw new IllegalArgumentException("params.strvCallback cannot be null");
        }
        if (mSpeechService == null) {
            if (null != params.startCallback) {
                params.startCallback.onStartFailed(100, "clientSDK not init yet !!!");
            }
            return;
        }
        // 如果是isBack，是可以在background中唤醒，否则不可以这样。
        if (!isBack && !isAppInFront()) {
            if (null != params.startCallback) {
                params.startCallback.onStartFailed(101, "cannot start when app is running in background !!!");
            }
            return;
        }

        // The start flag is shared with voice and STT sessions. When it is set, the smart stop
        // runs first and the new start is issued from its callback.
        if (mDynamicContainer.isStart()) {
            stopWaitSmartInput(new OnStopCallback() {
                @Override
                public void onStop() {
                    startWaitSmartInputReal(taskId, params);
                }
            });
        } else {
            startWaitSmartInputReal(taskId, params);
        }
    }

    // 真正做事的函数
    private void startWaitSmartInputReal(final long taskId, final SmartParams params) {
        // Runs on the handler thread like the voice path. The dynamic container gets the TRV
        // callback and scene words before startTRV, so they are in place when the service is asked
        // to start.
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                final SessionParams sessionParams = getSessionParams(taskId, params);
                String json = GsonUtils.toJson(sessionParams);
                LogUtils.d(TAG, "startWaitSmartInputReal sessionParams = " + json);

                mDynamicContainer.setSTrvCallback(params.strvCallback);
                mDynamicContainer.setTrvSceneWords(params.sceneWords);
                mDynamicContainer.setSemanticFilter(params.filter);
                mDynamicContainer.setRejectSemanticCallback(params.rejectCallback);
                mDynamicContainer.setStart(true);
                try {
                    // Failure reporting matches the voice path: startCallback, when present, hears
                    // of a failed start, and the flag is reset.
                    mSpeechService.startTRV(json, params.playCallback, new IStartResultCallback() {

                        @Override
                        public void onStartFailed(int code, String msg) {
                            if (null != params.startCallback) {
                                params.startCallback.onStartFailed(code, msg);
                            }
                            mDynamicContainer.setStart(false);
                        }

                        @Override
                        public void onStartSuccess() {
                            if (null != params.startCallback) {
                                params.startCallback.onStartSuccess();
                            }
                        }
                    });
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "RemoteException ", e);
                    mDynamicContainer.setStart(false);
                } catch (NullPointerException e) {
                    LogUtils.e(TAG, "NullPointerException ", e);
                    mDynamicContainer.setStart(false);
                }
            }
        });
    }

    /**
     * Copies the BaseVoiceParams fields one to one into a SessionParams tagged with this client's
     * appId and the task id. Only SmartParams adds anything beyond that.
     */
    private SessionParams getSessionParams(long taskId, BaseVoiceParams params) {
        final SessionParams sessionParams = new SessionParams();
        sessionParams.mAppId = mAppId;
        sessionParams.mTaskId = taskId;
        sessionParams.mDisplayUI = params.displayVrSprite;
        sessionParams.mHints = params.hints;
        sessionParams.mTips = params.tips;
        sessionParams.mPlaySound = params.playSound;
        sessionParams.mSpeechSilTimeout = params.speechSilTimeout;
        sessionParams.mSpeechTimeout = params.speechTimeout;
        sessionParams.mTts = params.tts;
        sessionParams.mTtsSequence = params.ttsSequence;
        sessionParams.mVadEndSilTime = params.vadEndSilTimeout;
        sessionParams.mSemanticContext = params.semanticContext;
        sessionParams.mRequestVuiPolicy = params.requestVuiPolicy;
        // Flattens every scene's word set into one set for mTrvWords. For example, scenes {a: {x,
        // y}, b: {y, z}} give {x, y, z}: the shared y appears once and the scene keys are dropped.
        // The per-scene map itself is kept in the dynamic container by startWaitSmartInputReal.
        if (params instanceof SmartParams) {
            Set<String> words = new HashSet<>();
            Map<String, Set<String>> sceneWords = ((SmartParams) params).sceneWords;
            Iterator<Map.Entry<String, Set<String>>> iterator = sceneWords.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Set<String>> entry = iterator.next();
                words.addAll(entry.getValue());
            }
            sessionParams.mTrvWords = words;
        }

        return sessionParams;
    }

    /**
     * 结束启动引导入口<br/>
     *
     * @param callback 结束之后的回调，不可为null
     */
    @Override
    public void stopWaitSmartInput(final OnStopCallback callback) {
        // Counterpart of stopWaitVoiceInput for smart sessions. It calls stopTRV and also clears
        // the TRV scene words and TRV callback.
        LogUtils.d(TAG, "stopWaitSmartInput");
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopTRV(mAppId, new OnStopCallback() {
                                @Override
                                public void onStop() {
                                    mDynamicContainer.setStart(false);
                                    mDynamicContainer.clearTrvSceneWords();
                                    mDynamicContainer.setSTrvCallback(null);
                                    mDynamicContainer.setSemanticFilter(null);
                                    mDynamicContainer.setRejectSemanticCallback(null);
                                    callback.onStop();
                                }
                            });
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            // Disconnected path: clears the start flag, scene words, TRV callback and filter, then
            // calls onStop synchronously before logging.
            mDynamicContainer.setStart(false);
            mDynamicContainer.clearTrvSceneWords();
            mDynamicContainer.setSTrvCallback(null);
            mDynamicContainer.setSemanticFilter(null);
            callback.onStop();
            LogUtils.e(TAG, "stopWaitSmartInput err mSpeechService == null");
        }
    }

    /**
     * 播放音频<br/>
     *
     * @param taskId   全局任务标示
     * @param path     音频地址
     * @param callback 播放状态回调
     * @return a player id which can be used to stop audio while playing
     */

    @Override
    public int playAudio(String path, final long taskId, final IPlayStateCallback callback) {
        // Playback is synchronous so the player id can be returned. Every failure path in this
        // method returns 0, so a 0 result means no player was started.
        LogUtils.d(TAG, "playAudio taskId = " + taskId + " file = " + path);
        // A task id of 0 throws. playTTS and the hold and release methods reject 0 the same way.
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }

        // An empty path does not throw: the callback gets onPlayError and 0 comes back, the same
        // result as when disconnected.
        if (TextUtils.isEmpty(path)) {
            callback.onPlayError();
            return 0;
        }

        if (mSpeechService == null) {
            callback.onPlayError();
            return 0;
        }

        try {
            // The third argument is a fixed 0 in every call from this class.
            return mSpeechService.playAudio(taskId, path, 0, callback);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "RemoteException ", e);
            callback.onPlayError();
        } catch (NullPointerException e) {
            LogUtils.e(TAG, "NullPointerException ", e);
            callback.onPlayError();
        }
        return 0;
    }

    /**
     * 停止播放 <br/>
     *
     * @param playId playAudio返回的播放id
     */
    @Override
    public void stopAudio(final int playId) {
        // Unlike playAudio, stopping is posted to the handler, so it returns before the service
        // has acted.
        LogUtils.d(TAG, "stopAudio id = " + playId);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopAudio(playId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "stopAudio err mSpeechService == null");
        }
    }

    /**
     * 停止所有音频播报<br/>
     */
    @Override
    public void stopAllAudio() {
        // Posted like stopAudio; with no service it only logs.
        LogUtils.d(TAG, "stopAllAudio");
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopAllAudio();
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "stopAllAudio err mSpeechService == null");
        }
    }

    /**
     * 播放TTS<br/>
     *
     * @param taskId   全局任务标示
     * @param tips     要播放的文本tips
     * @param callback 回调接口
     * @return a player id which can be used to stop audio while playing id
     */
    @Override
    public int playTTS(final String tips, final long taskId, final IPlayStateCallback callback) {
        // Same contract as playAudio. taskId 0 throws, empty text or no service gives onPlayError
        // and 0, and a successful call returns the service's player id synchronously.
        LogUtils.d(TAG, "playTTS taskId = " + taskId + " tips = " + tips);
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }

        if (TextUtils.isEmpty(tips)) {
            callback.onPlayError();
            return 0;
        }

        if (mSpeechService == null) {
            callback.onPlayError();
            return 0;
        }

        try {
            return mSpeechService.playTTS(taskId, tips, 0, callback);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "RemoteException ", e);
            callback.onPlayError();
        } catch (NullPointerException e) {
            LogUtils.e(TAG, "NullPointerException ", e);
            callback.onPlayError();
        }
        return 0;
    }

    /**
     * Reports the TTS type to the service as a speech-state event first, then plays. The state
     * call is subject to the VERSION_CODE_102 gate, and playback goes ahead even when that gate
     * skips it.
     */
    @Override
    public int playTTS(String tips, long taskId, int ttsType, IPlayStateCallback callback) {
        setSpeechState(EventType.EVENT_TYPE_TTS, ttsType);
        return playTTS(tips, taskId, callback);
    }

    /**
     * 停止播放TTS<br/>
     *
     * @param playId playTTS返回的播放id
     */
    @Override
    public void stopTTS(final int playId) {
        // Posted like stopAudio; the id is the value playTTS returned.
        LogUtils.d(TAG, "stopTTS id = " + playId);
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopTTS(playId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "stopTTS err mSpeechService == null");
        }
    }

    /**
     * 停止所有TTS播报<br/>
     */
    @Override
    public void stopAllTTS() {
        LogUtils.d(TAG, "stopAllTTS");
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopAllTTS();
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "stopAllTTS err mSpeechService == null");
        }
    }

    /**
     * 注册激活监听器<br/>
     */
    @Override
    public void setSpeechActiveListener(final ISpeechActiveListener listener) {
        // Listener registrations are not stored. One made while disconnected is dropped with an
        // error log and must be repeated after connect.
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.setSpeechActiveListener(listener);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setSpeechActiveListener err mSpeechService == null");
        }
    }

    /**
     * 注销激活监听器<br/>
     */
    @Override
    public void removeSpeechActiveListener(final ISpeechActiveListener listener) {
        // Removal is posted to the same handler as any pending registration of the listener, so
        // the two reach the service in the order they were requested.
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.removeSpeechActiveListener(listener);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "removeSpeechActiveListener err mSpeechService == null");
        }
    }

    /**
     * 设置提示语句<br/>
     */
    @Override
    public void setTryHint(final Set<String> hintSet) {
        // A null set throws, but an empty one is sent. The hints go to the service as a JSON array
        // built when the Runnable runs.
        if (hintSet == null) {
            throw new IllegalArgumentException("hintSet cannot be null");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.setTryHint(mAppId, GsonUtils.toJson(hintSet));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setTryHint err mSpeechService == null");
        }
    }

    /**
     * 设置帮助说明<br/>
     */
    @Override
    public void setHelpInfo(final HelpInfo help) {
        // The HelpInfo is sent through setHelpDescription as JSON serialized at run time. It is
        // not kept for resending on reconnect.
        if (help == null) {
            throw new IllegalArgumentException("helpInfo cannot be null");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.setHelpDescription(mAppId, GsonUtils.toJson(help));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setHelpInfo err mSpeechService == null");
        }

    }

    /**
     * 设置联系人列表<br/>
     */
    @Override
    public void setHotContactList(HotWordType type, final List<HotContact> contactList) {
        // Checks the list first and the type second, both with IllegalArgumentException. The list
        // is then wrapped in a HotWordModel with only contactList set and serialized on the
        // caller's thread.
        if (contactList == null) {
            throw new IllegalArgumentException("hintSet cannot be null");
        }

        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        // If another thread changes the list while Gson iterates it, the
        // ConcurrentModificationException is logged and setHotWords is never reached, so no update
        // is sent.
        try {
            HotWordModel hotModel = new HotWordModel();
            hotModel.contactList = contactList;
            setHotWords(type, GsonUtils.toJson(hotModel));
        } catch (ConcurrentModificationException e) {
            LogUtils.e(TAG, "ConcurrentModificationException ", e);
        }
    }

    /**
     * 设置音乐列表<br/>
     */
    @Override
    public void setHotMusicList(HotWordType type, final List<HotMusic> hotList) {
        // Same as setHotContactList but fills music_list; the model's other list fields are left
        // unset.
        if (hotList == null) {
            throw new IllegalArgumentException("hintSet cannot be null");
        }

        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        try {
            HotWordModel hotModel = new HotWordModel();
            hotModel.music_list = hotList;
            setHotWords(type, GsonUtils.toJson(hotModel));
        } catch (ConcurrentModificationException e) {
            LogUtils.e(TAG, "ConcurrentModificationException ", e);
        }
    }

    /**
     * 设置微信列表<br/>
     */
    @Override
    public void setHotWechatList(HotWordType type, final List<HotWechat> hotList) {
        // Same pattern again, filling the third list field of HotWordModel.
        if (hotList == null) {
            throw new IllegalArgumentException("hintSet cannot be null");
        }
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        try {
            HotWordModel hotModel = new HotWordModel();
            hotModel.wechat_list = hotList;

            setHotWords(type, GsonUtils.toJson(hotModel));
        } catch (ConcurrentModificationException e) {
            LogUtils.e(TAG, "ConcurrentModificationException ", e);
        }
    }

    /**
     * Shared sender for the three hot-word setters. The JSON arrives already built, and only the
     * type and the service are used here.
     */
    private void setHotWords(final HotWordType type, final String hotList) {
        LogUtils.d(TAG, "setHotWords type = " + type.ordinal());
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            // The type travels as its enum ordinal, so the order of constants in
                            // HotWordType is part of the protocol: moving a constant changes the
                            // number the service receives.
                            mSpeechService.setHotWords(mAppId, type.ordinal(), hotList);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setHotWords err mSpeechService == null");
        }
    }

    /**
     * 持有任务，任务被打断时通过监听通知应用<br/>
     *
     * @param taskId                 全局默认任务id
     * @param onAppInterruptListener app被打断的监听
     */
    @Override
    public void holdTask(long taskId, boolean interruptable, final SessionInterruptListener onAppInterruptListener)
            throws RemoteException, ClientNotInitException {
        // Synchronous, like activateVrSprite. Argument checks throw IllegalArgumentException, a
        // missing service throws ClientNotInitException, and a RemoteException from the binder
        // reaches the caller.
        LogUtils.d(TAG, "holdTask taskId = " + taskId + " interruptable = " + interruptable);
        if (onAppInterruptListener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }
        if (mSpeechService == null) {
            throw new ClientNotInitException();
        }

        mSpeechService.holdTask(mAppId, taskId, interruptable, onAppInterruptListener);
    }

    /**
     * 释放holdTask包装的任务<br/>
     */
    @Override
    public void releaseTask(final long taskId) {
        // Release is posted rather than synchronous. It is queued behind earlier posted calls, and
        // a disconnect before it runs drops it without an error.
        LogUtils.d(TAG, "releaseTask taskId = " + taskId);
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.releaseTask(mAppId, taskId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "releaseTask err NullPointerException");
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "releaseTask err mSpeechService == null");
        }
    }

    /**
     * True when the STATE_FRONT bit is set in mState. The value is local: it reflects the last
     * setState, clearState or service fetch, not a fresh query.
     */
    private boolean isAppInFront() {
        return (mState & IClientState.STATE_FRONT) > 0;
    }

    /**
     * Pulls the service's view of this client's state at most once between syncs, because
     * mHasState blocks further fetches until syncClientState clears it. Version 0 passes the gate;
     * a known version below VERSION_CODE_300 skips the fetch, and local edits then apply to the
     * cached bits.
     */
    private void getClientState() {
        if ((mVFVersionCode > 0) && (mVFVersionCode < AIDLVersion.VERSION_CODE_300)) {
            LogUtils.e(TAG, "getClientState is supported at VERSION_CODE_300, but VFramework version code is " + mVFVersionCode);
            return;
        }
        if (null != mSpeechService && !mHasState) {
            try {
                mState = mSpeechService.getClientState(mAppId);
                mHasState = true;
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        }

    }

    /**
     * Fetches the service state if needed, ORs in the new bits, then schedules a sync. Example:
     * with mState holding flag A, setState(STATE_FRONT) leaves A plus FRONT and syncs after 600
     * ms, while setState(B) leaves A plus B and syncs at once.
     */
    @Override
    public void setState(long state) {
        getClientState();
        mState |= state;
        // Exact comparison, not a bit test: passing STATE_FRONT combined with any other flag takes
        // the immediate branch.
        if (state == IClientState.STATE_FRONT) {
            syncClientState(DELAY_MILLIS);
        } else {
            syncClientState(0);
        }
    }

    /**
     * Clears the given bits with AND NOT and leaves the rest. Example: {A, FRONT} with
     * clearState(FRONT) becomes {A}, synced after 600 ms. If setState(FRONT) follows within that
     * window, only the final value is sent, because each call cancels the pending sync.
     */
    @Override
    public void clearState(long state) {
        getClientState();
        mState &= (~state);
        if (state == IClientState.STATE_FRONT) {
            syncClientState(DELAY_MILLIS);
        } else {
            syncClientState(0);
        }
    }

    /**
     * 持有小精灵，被打断时通过监听通知应用<br/>
     *
     * @param taskId   任务id
     * @param listener 被打断的监听器
     */
    @Override
    public void holdVrSprite(long taskId, boolean modalEnabled, VrSpriteInterruptedListener listener)
            throws ClientNotInitException, RemoteException {
        // Delegates with dimBackground=false, so this overload never dims.
        holdVrSprite(taskId, modalEnabled, false, listener);
    }

    /**
     * 持有小精灵，被打断时通过监听通知应用<br/>
     *
     * @param taskId   任务id
     * @param listener 被打断的监听器
     */
    @Override
    public void holdVrSprite(long taskId, boolean modalEnabled, boolean dimBackground, VrSpriteInterruptedListener listener)
            throws ClientNotInitException, RemoteException {
        // Argument checks run before the dim rewrite and the service check, so invalid arguments
        // throw IllegalArgumentException even while disconnected.
        LogUtils.d(TAG, "holdVrSprite taskId = " + taskId);
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }
        if (!modalEnabled && dimBackground) {
            // 非Modal模式下，dimBackground设置为false
            dimBackground = false;
            LogUtils.w(TAG, "set dimBehind to false when modal is set to false");
        }
        if (mSpeechService == null) {
            throw new ClientNotInitException();
        }

        // Synchronous binder call; a RemoteException propagates to the caller.
        mSpeechService.holdVrSprite(mAppId, taskId, modalEnabled, dimBackground, listener);
    }

    /**
     * 设置界面的模态状态<br/>
     *
     * @param taskId       任务id
     * @param modalEnabled 模态设置
     */
    @Override
    public void setVrSpriteModalState(long taskId, boolean modalEnabled) throws ClientNotInitException {
        // Delegates with dimBackground=false.
        setVrSpriteModalState(taskId, modalEnabled, false);
    }

    /**
     * 设置界面的模态状态<br/>
     *
     * @param taskId        任务id
     * @param modalEnabled  模态设置
     * @param dimBackground 仅在modalEnabled设置为true时生效
     */
    @Override
    public void setVrSpriteModalState(final long taskId, final boolean modalEnabled, boolean dimBackground) throws ClientNotInitException {
        LogUtils.d(TAG, "setVrSpriteModelState taskId = " + taskId + ", modalEnabled = " + modalEnabled);
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }
        if (!modalEnabled && dimBackground) {
            // 非Modal模式下，dimBackground设置为false
            dimBackground = false;
            LogUtils.w(TAG, "set dimBehind to false when modal is set to false");
        }
        // The parameter is reassigned above, so it is no longer effectively final and cannot be
        // captured by the anonymous Runnable; this copy can.
        final boolean finalDimBehind = dimBackground;
        // Throws ClientNotInitException when disconnected, but the actual call is posted. A
        // disconnect between here and the Runnable ends with the call skipped and no error.
        if (mSpeechService == null) {
            throw new ClientNotInitException();
        }

        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechService != null) {
                    try {
                        mSpeechService.setVrSpriteModalState(mAppId, taskId, modalEnabled, finalDimBehind);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "RemoteException ", e);
                    } catch (NullPointerException e) {
                        LogUtils.e(TAG, "NullPointerException ", e);
                    }
                }
            }
        });
    }

    /**
     * 释放holdVrSprite包装的任务<br/>
     *
     * @param taskId 任务id
     */
    @Override
    public void releaseVrSprite(final long taskId) {
        // Posted counterpart of holdVrSprite, keyed by appId and task id; taskId 0 throws.
        LogUtils.d(TAG, "releaseVrSprite taskId = " + taskId);
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.releaseVrSprite(mAppId, taskId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "releaseVrSprite err mSpeechService == null");
        }
    }

    /**
     * 设置小精灵提示语<br/>
     *
     * @param taskId 任务id
     * @param hints  提示语列表，不可为空
     */
    @Override
    public void setVrHints(final long taskId, final List<String> hints) {
        // A null or empty list throws before the task id is checked. The hints go as a JSON array
        // built at run time.
        LogUtils.d(TAG, "setVrHints taskId = " + taskId);
        if (hints == null || hints.size() == 0) {
            throw new IllegalArgumentException("hints cannot be null");
        }
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }

        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.setVrHints(mAppId, taskId, GsonUtils.toJson(hints));
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setVrHints err mSpeechService == null");
        }

    }

    /**
     * 设置VrSprite状态
     *
     * @param taskId The task id of this task. It should be same as the taskId in holdTask or holdVrSprite.
     * @param state  The sprite state you want to set.
     */
    @Override
    public void setVrSpriteState(final long taskId, int state) {
        // state is captured by the Runnable as an effectively final parameter, and any int is
        // forwarded without a range check.
        LogUtils.d(TAG, "setVrSpriteState taskId = " + taskId + " state = " + state);
        if (taskId == 0) {
            throw new IllegalArgumentException("taskId is invalid");
        }
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.setVrSpriteState(mAppId, taskId, state);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "setVrSpriteState err mSpeechService == null");
        }
    }

    /**
     * 上报相关行为<br/>
     *
     * @param action     行为名称，不可为空
     * @param actionInfo 该次行为的相关信息
     */
    @Override
    public void reportAction(final String action, final Map<String, String> actionInfo) {
        // Only the action name is required; actionInfo may be null or empty.
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("action can not be null");
        }
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty map is sent as a null string rather than as an empty JSON
                    // object; otherwise the map is serialized on the handler thread.
                    String json = null;
                    if (null != actionInfo && actionInfo.size() > 0) {
                        json = GsonUtils.toJson(actionInfo);
                    }
                    LogUtils.d(TAG, "reportAction action = " + action + " extraJson = " + json);
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.reportAction(mAppId, action, json);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "reportAction err mSpeechService == null");
        }
    }

    /**
     * 文字分词
     *
     * @param segmentText the text will be seg
     */
    @Override
    public SegmentResult wordSegment(SegmentText segmentText) throws RemoteException {
        // Synchronous. Null input, no service, or any Throwable inside the try all yield null, so
        // a null result does not tell the caller which case occurred.
        if (null == segmentText) {
            return null;
        }

        if (null != mSpeechService) {
            try {
                String result = mSpeechService.wordSegment(GsonUtils.toJson(segmentText));
                return GsonUtils.fromJson(result, SegmentResult.class);
            } catch (Throwable t) {
                LogUtils.e(TAG, "wordSegment err", t);
                return null;
            }
        } else {
            LogUtils.e(TAG, "wordSegment err mSpeechService == null");
        }
        return null;
    }

    /**
     * The listener is neither null-checked nor stored. It is sent only if the service is present
     * now and still present when the Runnable runs.
     */
    @Override
    public void registerCarStatusListener(final ICarStatusListener listener) {
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSpeechService) {
                        try {
                            mSpeechService.registerCarEventListener(mAppId, listener);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "registerCarStatusListener err mSpeechService == null");
        }
    }

    /**
     * The removal carries only mAppId, no listener reference.
     */
    @Override
    public void unregisterCarStatusListener() {
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSpeechService) {
                        try {
                            mSpeechService.unregisterCarEventListener(mAppId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "unRegisterCarStatusListener err mSpeechService == null");
        }
    }


    /**
     * Kept in one field so removeCallbacks can find and cancel the pending instance; a new
     * Runnable per call would not match the queued one.
     */
    private Runnable syncState = new Runnable() {
        @Override
        public void run() {
            syncClientState();
        }
    };

    /**
     * Pushes the whole bit set, not a delta, so the service receives exactly mState. mHasState is
     * reset first, so the next setState or clearState fetches again even when the push fails or
     * the service is absent.
     */
    private void syncClientState() {
        mHasState = false;
        if (null != mSpeechService) {
            try {
                mSpeechService.syncClientState(mAppId, mState);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "syncClientState RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        }

    }

    /**
     * Debounces through the shared syncState Runnable: any pending sync is cancelled and one is
     * scheduled after delay ms. A delay of 0 still runs later on the handler, after messages
     * already queued.
     */
    private void syncClientState(long delay) {
        mHandlerBinder.removeCallbacks(syncState);
        mHandlerBinder.postDelayed(syncState, delay);
    }

    public IClientDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * Only assigns the reference. Unlike onClientConnect, it starts no MessageListener and replays
     * nothing.
     */
    public void setSpeechService(ISpeechService speechService) {
        this.mSpeechService = speechService;
    }

    /**
     * STT shares the start flag with voice and smart sessions. A null params or sttListener
     * throws, while a missing service is reported through startCallback with code 100. There is no
     * foreground check on this path.
     */
    @Override
    public void startSTT(final long taskId, final STTParams params) throws RemoteException {
        LogUtils.d(TAG, "startSTT taskId = " + taskId);
        if (params == null) {
            throw new IllegalArgumentException("params cannot be null");
        }
        if (params.sttListener == null) {
            throw new IllegalArgumentException("params.sttListener cannot be null");
        }
        if (mSpeechService == null) {
            if (null != params.startCallback) {
                params.startCallback.onStartFailed(100, "clientSDK not init yet !!!");
            }
            return;
        }
        // When a session is marked started, the STT stop runs first. A RemoteException from the
        // restart inside the stop callback is printed and not passed to startCallback.
        if (mDynamicContainer.isStart()) {
            stopSTT(new OnStopCallback() {
                @Override
                public void onStop() {
                    try {
                        startSTTReal(taskId, params);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            startSTTReal(taskId, params);
        }
    }

    /**
     * Runs on the caller's thread, or on the thread delivering the stop callback, not on the
     * handler. On the direct path a RemoteException from startSTT propagates out of the public
     * startSTT.
     */
    private void startSTTReal(final long taskId, final STTParams params) throws RemoteException {
        // The static type STTParams makes this call resolve to the STTParams overload, which
        // copies only the timing and sound fields and adds the fixed UI and policy flags.
        final SessionParams sessionParams = getSessionParams(taskId, params);
        String json = GsonUtils.toJson(sessionParams);
        LogUtils.d(TAG, "startSTTReal sessionParams = " + json);
        mDynamicContainer.setSTTListener(params.sttListener);
        mDynamicContainer.setStart(true);
        // The ISSTResult stub relays each partial or final result to params.sttListener, checking
        // it for null on every call.
        mSpeechService.startSTT(json, new ISSTResult.Stub() {
            @Override
            public void onSTTResult(String result, boolean isFinal) throws RemoteException {
                if (params.sttListener != null) {
                    params.sttListener.onSTTResult(result, isFinal);
                }
            }
        }, new IStartResultCallback() {

            @Override
            public void onStartFailed(int code, String msg) {
                if (null != params.startCallback) {
                    params.startCallback.onStartFailed(code, msg);
                }
                mDynamicContainer.setStart(false);
            }

            @Override
            public void onStartSuccess() {
                if (null != params.startCallback) {
                    params.startCallback.onStartSuccess();
                }

            }
        });
    }

    /**
     * Unlike the voice and smart stops, this calls the service synchronously on the caller's
     * thread and lets a RemoteException propagate. Cleanup and callback.onStop still wait for the
     * service's onStop.
     */
    @Override
    public void stopSTT(final OnStopCallback callback) throws RemoteException {
        LogUtils.d(TAG, "stopSTT");
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }

        if (null != mSpeechService) {
            mSpeechService.stopSTT(mAppId, new OnStopCallback() {
                @Override
                public void onStop() {
                    mDynamicContainer.setStart(false);
                    mDynamicContainer.setSTTListener(null);
                    callback.onStop();
                }
            });
        } else {
            mDynamicContainer.setStart(false);
            mDynamicContainer.setSTTListener(null);
            callback.onStop();
            LogUtils.e(TAG, "stopSTT err mSpeechService == null");
        }
    }

    /**
     * Builds a reduced SessionParams: hints, tips, TTS and semantic context are not copied and
     * keep whatever new SessionParams() gives them.
     */
    private SessionParams getSessionParams(long taskId, STTParams params) {
        final SessionParams sessionParams = new SessionParams();
        sessionParams.mAppId = mAppId;
        sessionParams.mTaskId = taskId;
        sessionParams.mPlaySound = params.playSound;
        sessionParams.mSpeechSilTimeout = params.speechSilTimeout;
        sessionParams.mSpeechTimeout = params.speechTimeout;
        sessionParams.mVadEndSilTime = params.vadEndSilTimeout;
        //STT不弹界面
        sessionParams.mDisplayUI = false;
        // Fixed to true for every STT session.
        sessionParams.mRequestVuiPolicy = true;

        return sessionParams;
    }

    /**
     * 按appId判断是否相同
     */
    @Override
    public boolean equals(Object o) {
        // Equality rests on appId alone and requires the exact same runtime class, so a subclass
        // instance never equals a plain SpeechClient with the same id.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpeechClient that = (SpeechClient) o;
        // A null mAppId, possible only through the private constructor, makes the instance unequal
        // to anything but itself.
        return null != mAppId && mAppId.equals(that.mAppId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only mAppId contributes. For appId "a", whose String hash is 97,
        // the result is 31 * 17 + 97 = 624. Large hashes wrap silently on int overflow.
        int result = 17;
        result = 31 * result + (mAppId == null ? 0 : mAppId.hashCode());
        return result;
    }

    /**
     * Read by setSpeechState, syncPackageName and getClientState, where 0 passes the gate. It is
     * also read by setTryBeforeWakeup, setCurrentMiniProgramName and setMiniProgramList, where 0
     * blocks the call. Each reads it when it runs, so a change affects later calls only.
     */
    public void setVFVersionCode(int version) {
        this.mVFVersionCode = version;
    }

    public int getVFVersionCode() {
        return this.mVFVersionCode;
    }

    /**
     * 获取当前录音器状态
     */
    @Override
    public boolean getRecordStatus() {
        // Synchronous. false is returned both for a real false and for every failure, including a
        // missing service.
        boolean status = false;

        if (null != mSpeechService) {
            try {
                status = mSpeechService.getRecordStatus();
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }
        return status;
    }


    /**
     * 申请录音器
     */
    @Override
    public boolean applyRecordStatus() {
        // Same contract as getRecordStatus: false covers a refused request, a binder error and a
        // missing service alike.
        boolean status = false;
        if (null != mSpeechService) {
            try {
                status = mSpeechService.applyRecordStatus();
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }

        return status;
    }

    /**
     * 释放录音器
     */
    @Override
    public boolean releaseRecordStatus() {
        // Same false-on-failure contract; a successful call returns the service's own result.
        boolean status = false;
        if (null != mSpeechService) {
            try {
                status = mSpeechService.releaseRecordStatus();
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException ", e);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "NullPointerException ", e);
            }
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }


        return status;
    }

    /**
     * 开始录音
     *
     * @param recordParam    录音器指定的配置
     * @param recordCallback 录音器会把pcm数据通过回调传回来
     * @return 录音任务id，失败时为null
     */
    @Override
    public String startAudioRecord(RecordParam recordParam, RecordCallback recordCallback) {
        // Null arguments are logged but not rejected. The method returns null when disconnected or
        // on RemoteException, so null marks a failed start in place of a task id.
        String taskId = null;
        if (null == recordParam) {
            LogUtils.e(TAG, "err recordParam == null");
        }
        if (null == recordCallback) {
            LogUtils.e(TAG, "err recordCallback==null");
        }
        if (null != mSpeechService) {
            try {
                taskId = mSpeechService.startAudioRecord(recordParam, recordCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }
        return taskId;
    }

    /**
     * 调用此方法后，录音器将停止录音
     *
     * @param taskId 调用startAudioRecord的时候返回的录音任务id
     */
    @Override
    public void stopAudioRecord(final String taskId) {
        // Posted, and silent on failure. taskId is the string startAudioRecord returned, passed on
        // without a check.
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.stopAudioRecord(taskId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }
    }

    /**
     * Posted like stopAudioRecord, but calls cancelAudioRecord with the same task id.
     */
    @Override
    public void cancelAudioRecord(final String taskId) {
        if (null != mSpeechService) {
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    if (mSpeechService != null) {
                        try {
                            mSpeechService.cancelAudioRecord(taskId);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "RemoteException ", e);
                        } catch (NullPointerException e) {
                            LogUtils.e(TAG, "NullPointerException ", e);
                        }
                    }
                }
            });
        } else {
            LogUtils.e(TAG, "err mSpeechService == null");
        }
    }

    public long getClientType() {
        return mClientType;
    }
}
