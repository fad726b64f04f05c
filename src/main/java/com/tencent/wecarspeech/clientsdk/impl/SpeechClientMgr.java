/*
 * Keeps one process-wide manager that links to the remote speech service and passes its events on
 * to the app's registered clients. init stores the application, fills in the package name and
 * signing digest, and registers the come-alive receivers and the foreground observer once. It then
 * asks the IPC linker to connect. On success the service is stored, every registered client is
 * verified and connected, and queued system events are replayed. System skill and wakeup
 * dispatches pick a client by appId or fall back to the earliest one, and are queued while the
 * link is down; other calls go straight to the service and only log when it is absent.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.wecarspeech.clientsdk.BuildConfig;
import com.tencent.wecarspeech.clientsdk.dispatcher.IClientDispatcher;
import com.tencent.wecarspeech.clientsdk.exceptions.InvalidAppIdException;
import com.tencent.wecarspeech.clientsdk.interfaces.AIDLVersion;
import com.tencent.wecarspeech.clientsdk.interfaces.ISpeechClient;
import com.tencent.wecarspeech.clientsdk.interfaces.OnClientReadyCallback;
import com.tencent.wecarspeech.clientsdk.ipcservice.IPCLinkCallback;
import com.tencent.wecarspeech.clientsdk.ipcservice.IPCLinker;
import com.tencent.wecarspeech.clientsdk.utils.AppUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.ILogger;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;
import com.tencent.wecarspeech.vframework.IClientVerifyResult;
import com.tencent.wecarspeech.vframework.ISpeechService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeechClientMgr {
    private static final String TAG = SpeechClientMgr.class.getSimpleName();
    private static final String APPID_META_KEY = "TAI_SPEECH_APPID";

    /**
     * Filled on the first init and kept afterwards, because init only computes these two values
     * while they are still empty.
     */
    private String mPkgName;
    private String mKeySign;
    private Application mContext;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private volatile static SpeechClientMgr mInstance;

    private IPCLinker mIPCLinker;
    /**
     * Set true only in onLinkSuccess and reset on failure or disconnect. It is read by dispatch
     * calls that can run on other threads.
     */
    private volatile boolean mIsIPCLinked = false;
    private volatile ISpeechService mSpeechService;

    /**
     * Keyed by appId. LinkedHashMap keeps insertion order, so the "first" client used as the
     * default is the earliest one registered. Registering an appId again replaces the value but
     * keeps its original position.
     */
    private Map<String, ISpeechClient> mClientMap;
    /**
     * Dispatch runnables held while the link is down. onClientConnect runs them in insertion order
     * and removes each one.
     */
    private List<Runnable> mSystemEventList;
    private HandlerThread mHandlerThread;
    /**
     * Handler on the dedicated background thread. Each SpeechClient receives it, and it runs the
     * verification posts and the dispatch retries.
     */
    private Handler mHandlerBinder;

    private ClientStateObserver mClientStateObserver;


    private SpeechClientMgr() {
        mClientMap = new LinkedHashMap<>();
        mIPCLinker = new IPCLinkerImpl();
        mSystemEventList = new ArrayList<>();
        // The thread must be started before getLooper is called, or there is no looper to back the
        // handler.
        mHandlerThread = new HandlerThread("binder_interface");
        mHandlerThread.start();
        mHandlerBinder = new Handler(mHandlerThread.getLooper());

    }

    @Keep
    public static SpeechClientMgr getInstance() {
        if (mInstance == null) {
            synchronized (SpeechClientMgr.class) {
                if (mInstance == null) {
                    mInstance = new SpeechClientMgr();
                }
            }
        }
        return mInstance;
    }

    @Keep
    public void init(Application application, final OnClientReadyCallback callback) {
        // Logging is set up before the null check, so even a failed call initialises it.
        LogUtils.initXlog();
        if (application == null) {
            throw new IllegalArgumentException("context cannot be null");
        } else {
            mContext = application;
        }

        // Computed only when empty, so repeated init calls reuse the first package name and
        // signature.
        mKeySign = TextUtils.isEmpty(mKeySign) ? AppUtils.getSHA1Signature(mContext) : mKeySign;
        mPkgName = TextUtils.isEmpty(mPkgName) ? AppUtils.getPackageName(mContext) : mPkgName;

        LogUtils.d(TAG, "init mPkgName: " + mPkgName + " mKeySign:" + mKeySign);

        // The observer doubles as a one-time flag, so the receivers are registered only on the
        // first init and stay bound to that first callback.
        if (mClientStateObserver == null) {
            registerComeAliveReceiver(callback);
            mClientStateObserver = new ClientStateObserver(mContext);
        }

        // When already linked, the callback fires at once. With a null callback, initInner is
        // still called, but it does nothing because it re-checks the link flag.
        if (mIsIPCLinked && callback != null) {
            callback.onClientReady();
        } else {
            initInner(callback);
        }

    }

    /**
     * Also called from the come-alive broadcasts. It links only when no link exists, so repeated
     * broadcasts do not stack link attempts.
     */
    private void initInner(final OnClientReadyCallback callback) {
        if (!mIsIPCLinked) {
            mIPCLinker.linkRemoteService(mContext, new IPCLinkCallback() {
                @Override
                public void onLinkSuccess(ISpeechService weCarService) {
                    LogUtils.d(TAG, "onLinkSuccess");
                    // The service is stored before onClientConnect runs, so verifyClient sees a
                    // non-null service and makes the remote checks instead of returning true
                    // early.
                    mSpeechService = weCarService;
                    mIsIPCLinked = true;
                    if (callback != null) {
                        callback.onClientReady();
                    }
                    if (mClientStateObserver != null) {
                        // Foreground observation starts only after the first successful link;
                        // stateListener then updates the clients that opted in.
                        mClientStateObserver.startObserve(stateListener);
                    }
                    onClientConnect(weCarService);
                }

                @Override
                public void onLinkFailed(int errCode, String errMsg) {
                    LogUtils.d(TAG, "onLinkFailed errCode = " + errCode + " msg = " + errMsg);
                    mIsIPCLinked = false;
                    mSpeechService = null;
                    if (callback != null) {
                        callback.onInitFailed(errCode, errMsg);
                    }
                }

                @Override
                public void onLinkDisconnected() {
                    LogUtils.d(TAG, "onLinkDisconnected");
                    mIsIPCLinked = false;
                    mSpeechService = null;
                    // Clients are told about the disconnect before the app callback runs.
                    onClientDisconnect();
                    if (callback != null) {
                        callback.onClientDisconnect();
                    }
                }
            });
        }
    }

    @Keep
    public ISpeechClient registerClient(Application context, @NonNull String appId, String appName) {
        return registerClient(context, appId, appName, null, true);
    }

    @Keep
    public ISpeechClient registerClient(Application context, @NonNull String appId, String appName, String appAlias) {
        return registerClient(context, appId, appName, appAlias, true);
    }

    @Keep
    public ISpeechClient registerClient(Application context, @NonNull String appId, String appName,
                                        String appAlias, boolean isObserveState) {
        return registerClient(context, appId, appName, appAlias, 0, isObserveState);
    }

    /**
     * All overloads end here. The state defaults to 0 and isObserveState defaults to true. The
     * call must be made on the main thread; otherwise it throws instead of registering.
     */
    @Keep
    public ISpeechClient registerClient(Application context, @NonNull String appId, String appName,
                                        String appAlias, long state, boolean isObserveState) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null !");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId cannot be empty");
        }
        if (!isMainThread()) {
            throw new IllegalArgumentException("registerClient can only be called on main thread");
        }

        LogUtils.d(TAG, "SpeechClientMgr registerClient: " + appId +
                "  appname: " + appName + "  alias: " + appAlias +
                "  isObserState: " + isObserveState + "  this: " + this);
        final SpeechClient client = new SpeechClient(context, mHandlerBinder, appId, appName, appAlias, state, isObserveState);
        // A second registration with the same appId replaces the earlier client in the map.
        mClientMap.put(appId, client);

        // Without a service, the client is connected later when onLinkSuccess loops over the map.
        if (mSpeechService != null) {
            // The remote verification is posted to the background thread. client.onClientConnect
            // then runs immediately on the main thread without waiting for that result.
            mHandlerBinder.post(new Runnable() {
                @Override
                public void run() {
                    // check appId
                    if (!verifyClient(client)) {
                        throw new InvalidAppIdException("appId "+ client.getAppId() + " appName = "
                                + client.getAppName() + " appAlias = "+ client.getAlias() +" is invalid");
                    }
                }
            });
            client.onClientConnect(mSpeechService);
        }

        return client;
    }

    @Keep
    public ISpeechClient getClient(String appId) {
        LogUtils.d(TAG, "in getClient:"+appId);
        // An empty appId throws here. The dispatch methods call this first, so an empty appId
        // makes them throw rather than fall back to the default client.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId cannot be empty");
        }
        ISpeechClient client= mClientMap.get(appId);
        // The loop only logs the appIds that are registered, to help diagnose the miss; the result
        // is still null.
        if (client == null){
            LogUtils.d(TAG, "client is null!:"+appId);
            for (Map.Entry<String, ISpeechClient> entry : mClientMap.entrySet()) {
                ISpeechClient existClient = entry.getValue();
                LogUtils.d(TAG, "get exist client!:"+existClient.getAppId());
            }
        }
        return client;
    }

    /**
     * Returns the first entry in registration order, or null when no client is registered.
     */
    private ISpeechClient getDefaultClient() {
        Iterator<Map.Entry<String, ISpeechClient>> it = mClientMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ISpeechClient> entry= it.next();
            return entry.getValue();
        }
        return null;
    }

    /**
     * Each client is verified before it is connected. The first failure throws
     * InvalidAppIdException, which leaves later clients unconnected and the queued events
     * unreplayed.
     */
    private void onClientConnect(ISpeechService service) {
        for (Map.Entry<String, ISpeechClient> entry : mClientMap.entrySet()) {
            SpeechClient client = (SpeechClient) entry.getValue();
            // check appId
            if (!verifyClient(client)) {
                throw new InvalidAppIdException("appId "+ client.getAppId() + " appName = "
                        + client.getAppName() + " appAlias = "+ client.getAlias() +" is invalid");
            }
            client.onClientConnect(service);
        }

        // Queued events run only after every client is connected. mIsIPCLinked is already true
        // here, so any dispatch made meanwhile goes direct and is not queued again.
        Iterator<Runnable> iterator = mSystemEventList.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            runnable.run();
            iterator.remove();
        }
    }

    /**
     * Returns false only when both appId checks fail. It returns true when no service is linked,
     * and also when a RemoteException ends the check early. For VF version 300 and above it also
     * registers an asynchronous callback that throws on a negative result.
     */
    private boolean verifyClient(final SpeechClient client) {
        if (mSpeechService == null)
            return true;

        String appId = client.getAppId();
        String alias = client.getAlias();
        try {
            // check appId
            if (client.getVFVersionCode() >= AIDLVersion.VERSION_CODE_300) { // verify callback only for VF version 300 and above
                mSpeechService.setVerifyCallback(appId, alias, new IClientVerifyResult.Stub() {
                    @Override
                    public void onVerifyResult(boolean isVerified) throws RemoteException {
                        LogUtils.d(TAG, "onVerifyResult: " + isVerified);
                        if (!isVerified) {
                            throw new InvalidAppIdException("appId "+ client.getAppId() + " appName = "
                                    + client.getAppName() + " appAlias = "+ client.getAlias() +" is invalid");
                        }
                    }
                });
            }
            boolean isVerified = mSpeechService.verifyAppId(appId, mPkgName, mKeySign, alias);
            if (!isVerified) {  // verify failed, try meta appId
                // For example, alias "nav" looks up TAI_SPEECH_APPID_nav, while an empty alias
                // looks up plain TAI_SPEECH_APPID.
                String metaKey = APPID_META_KEY;
                if (!TextUtils.isEmpty(alias)) {
                    metaKey = APPID_META_KEY + "_" + alias;
                }
                String metaAppId = AppUtils.getMetaDataValue(mContext, metaKey);
                // The metadata appId is tried only when it is present and differs from the appId
                // that already failed, which avoids repeating the same remote check.
                if (!TextUtils.isEmpty(metaAppId) && !TextUtils.equals(metaAppId, appId)) {
                    isVerified = mSpeechService.verifyAppId(metaAppId, mPkgName, mKeySign, alias);
                }
            }
            if (!isVerified) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return true;
    }

    private void onClientDisconnect() {
        for (Map.Entry<String, ISpeechClient> entry : mClientMap.entrySet()) {
            SpeechClient client = (SpeechClient) entry.getValue();
            client.onClientDisconnect();
        }
    }

    /**
     * Applies only to clients registered with isObserveState true. It sets the STATE_FRONT flag in
     * the foreground and clears it otherwise, leaving other state bits alone.
     */
    private ClientStateObserver.OnFrontStateListener stateListener = new ClientStateObserver.OnFrontStateListener() {
        @Override
        public void onStateChanged(boolean isInFront) {
            LogUtils.d(TAG, "onStateChanged isInFront = " + isInFront);
            for (Map.Entry<String, ISpeechClient> entry : mClientMap.entrySet()) {
                SpeechClient client = (SpeechClient) entry.getValue();
                if (client.isIsObserveState()) {
                    if (isInFront) {
                        client.setState(IClientState.STATE_FRONT);
                    } else {
                        client.clearState(IClientState.STATE_FRONT);
                    }
                }
            }
        }
    };

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The client is chosen by appId, falling back to the earliest registered client. Debug tasks
     * are always dispatched at once. Other tasks are dispatched and reported when linked, or
     * queued until the next successful link.
     */
    public void dispatchSystemSkill(final String appId, final long taskId, final String domainStr,
                                    final String skillStr, final String semantic, final int doaDirection) {
        LogUtils.d(TAG, "dispatchSystemSkill mIsIPCLinked = " + mIsIPCLinked);
        ISpeechClient client = getClient(appId);
        if (client == null) {
            LogUtils.e(TAG, "dispatchSystemSkill client is null,invalid appId :" + appId + ";use default client");
            client = getDefaultClient();
        }

        if (client == null) {
            LogUtils.e(TAG, "dispatchSystemSkill default client is null");
            // Retries only when called on the main thread. The retry runs on the background
            // thread, so a second miss just returns. Example: a call with no clients yields one
            // retry 500 ms later, then nothing more.
            if (isMainThread()) {
                // retry later on the binder thread
                mHandlerBinder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchSystemSkill(appId, taskId, domainStr, skillStr, semantic, doaDirection);
                    }
                }, 500);
            }
            return;
        }
        final IClientDispatcher dispatcher = ((SpeechClient) client).getDispatcher();
        // -1 is debug data
        if (taskId == -1) {
            dispatcher.dispatchDebugSkill(taskId, domainStr, skillStr, semantic, doaDirection);
        } else if (mIsIPCLinked) {
            dispatcher.dispatchSystemSkill(taskId, domainStr, skillStr, semantic, doaDirection);
            setTaskDispatched(taskId);
        } else {
            // Both the dispatch and the report are deferred together, so the service hears of the
            // task only after it is delivered.
            mSystemEventList.add(new Runnable() {
                @Override
                public void run() {
                    dispatcher.dispatchSystemSkill(taskId, domainStr, skillStr, semantic, doaDirection);
                    setTaskDispatched(taskId);
                }
            });
        }
    }

    /**
     * Same selection and queueing as dispatchSystemSkill. With no client at all, the wakeup is
     * dropped without a retry.
     */
    public void dispatchSystemWakeup(String appId, final long taskId, final String sceneId,
                                    final String word, final int doaDirection) {
        LogUtils.d(TAG, "dispatchSystemWakeup mIsIPCLinked = " + mIsIPCLinked);
        ISpeechClient client = getClient(appId);
        if (client == null) {
            LogUtils.e(TAG, "dispatchSystemWakeup client is null,invalid appId :" + appId + ";use default client");
            client = getDefaultClient();
        }

        if(client == null){
            LogUtils.e(TAG, "dispatchSystemWakeup default client is null");
            return;
        }
        final IClientDispatcher dispatcher = ((SpeechClient) client).getDispatcher();
        if (mIsIPCLinked) {
            dispatcher.dispatchSystemWakeup(taskId, sceneId, word, doaDirection);
            setTaskDispatched(taskId);
        } else {
            mSystemEventList.add(new Runnable() {
                @Override
                public void run() {
                    dispatcher.dispatchSystemWakeup(taskId, sceneId, word, doaDirection);
                    setTaskDispatched(taskId);
                }
            });
        }
    }

    /**
     * Reports a delivered task id back to the service. A missing service or a remote failure is
     * only logged, and the caller carries on.
     */
    private void setTaskDispatched(long id) {
        if (mSpeechService != null) {
            try {
                mSpeechService.setTaskDispatched(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.e(TAG, "setTaskDispatched err mSpeechService == null");
        }
    }

    @Keep
    public void setUseCustomRecorder(boolean isUseCustomRecorder) throws RemoteException {
        LogUtils.d(TAG, "setUseCustomRecorder isCustomRecorder = " + isUseCustomRecorder);
        if (mSpeechService != null) {
            mSpeechService.setUseCustomRecorder(isUseCustomRecorder);
        } else {
            LogUtils.e(TAG, "setUseCustomRecorder err mSpeechService == null");
        }
    }

    @Keep
    public void appendRecordData(byte[] data) throws RemoteException {
        // Base64.DEFAULT wraps output lines and appends a newline, so the service receives
        // multi-line text rather than a single-line string.
        String dataStr = Base64.encodeToString(data, Base64.DEFAULT);
        appendRecordData(dataStr);
    }

    @Keep
    public void appendRecordData(String dataStr) throws RemoteException {
        // Every chunk is written to the debug log in full.
        LogUtils.d(TAG, "appendRecordData data = " + dataStr);
        if (mSpeechService != null) {
            mSpeechService.appendRecordData(dataStr);
        } else {
            LogUtils.e(TAG, "appendRecordData err mSpeechService == null");
        }
    }

    @Keep
    public void setLogger(ILogger logger) {
        LogUtils.setLogger(logger);
    }

    @Keep
    public void setOpenLog(boolean openLog) {
        LogUtils.setOpenLog(openLog);
    }

    @Keep
    public void setDebug(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }


    /**
     * Registers two receivers for the same action, each requiring a different sender permission.
     * Either one triggers initInner, which relinks only when not linked and reports to the
     * callback captured at the first init.
     */
    private void registerComeAliveReceiver(final OnClientReadyCallback callback) {
        // com.tencent.wecarspeech
        String permisson = "com.tencent.wecarspeech.vframework.WECARSPEECH_COME_ALIVE";
        IntentFilter intentFilter = new IntentFilter("WECARSPEECH_COME_ALIVE");
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.d(TAG, "registerComeAliveReceiver wecarspeech onReceive "+getOneClientName());
                initInner(callback);
            }
        }, intentFilter, permisson, null);


        // com.tencent.wecar
        String wecarpermisson = "com.tencent.wecar.vframework.WECARSPEECH_COME_ALIVE";
        IntentFilter wecarintentFilter = new IntentFilter("WECARSPEECH_COME_ALIVE");
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.d(TAG, "registerComeAliveReceiver wecar onReceive "+getOneClientName());
                initInner(callback);
            }
        }, wecarintentFilter, wecarpermisson, null);

    }

    @Keep
    public String getTryAudio(@NonNull String domain,
                              @NonNull String intent,
                              @Nullable String param,
                              boolean isWakeup)
    {
        // Returns null both when no service is linked and when the remote call fails.
        String audiolist=null;
        if (null != mSpeechService)
        {
            try
            {
                audiolist = mSpeechService.getTryAudio(domain, intent, param, isWakeup);
            } catch (RemoteException e)
            {
                LogUtils.e(TAG, "getTryAudio err "+e.getMessage());
            }
        }else{
            LogUtils.e(TAG, "getTryAudio err mSpeechService == null");
        }
        
        return audiolist;

    }
    
    
    @Keep
    public String getTryAudioByTouch(String domain,
                                     String intent,
                                     String param,
                                     String content)
    {
        // Same null-on-absence and null-on-failure rule as getTryAudio; the error log reuses the
        // getTryAudio text.
        String audiolist=null;
        if (null != mSpeechService)
        {
            try
            {
                audiolist = mSpeechService.getTryAudioByTouch(domain, intent, param, content);
            } catch (RemoteException e)
            {
                LogUtils.e(TAG, "getTryAudio err "+e.getMessage());
            }
        }else{
            LogUtils.e(TAG, "getTryAudio err mSpeechService == null");
        }
        
        return audiolist;
    }

    @Keep
    public void decTryAudioWeight(@NonNull String domain,
                              @NonNull String intent,
                              boolean isWakeup,String param)
    {
        // Without a service, the weight change is dropped and only logged.
        if(null != mSpeechService)
        {
            try
            {
                mSpeechService.decTryAudioWeight(domain, intent, isWakeup, param);
            } catch (RemoteException e)
            {
                LogUtils.e(TAG, "decTryAudioWeight err "+e.getMessage());
            }
        }else{
            LogUtils.e(TAG, "decTryAudioWeight err mSpeechService == null");
        }

    }

    /**
     * Returns the earliest registered appId, or "" when none exist. It is used only in the
     * receiver log lines.
     */
    private String getOneClientName()
    {
        if(mClientMap.isEmpty())
        {
            return "";
        }
        return mClientMap.values().iterator().next().getAppId();
    }
    @Keep
    public String getClientSdkVersion()
    {
        return BuildConfig.VERSION_NAME;
    }
}
