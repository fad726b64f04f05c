/*
 * Registers this client with the speech service over AIDL and routes the service's recognition
 * callbacks into the client dispatcher. The constructor keeps the service binder, the dispatcher,
 * the dynamic container and the app id taken from the SpeechClient. start() then sends an AppInfo
 * JSON, the SDK version and one callback stub per event type, each keyed by that app id. Every
 * callback logs, calls mDynamicContainer.setStart(false) and forwards the event to the
 * IClientDispatcher, parsing semantic JSON into SSRResult or STrvResult first where needed. The
 * client's VrMetaData version chooses between duplex callbacks, which return the dispatcher's
 * boolean, and older void ones.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.dispatcher.IClientDispatcher;
import com.tencent.wecarspeech.clientsdk.interfaces.AIDLVersion;
import com.tencent.wecarspeech.clientsdk.model.AppInfo;
import com.tencent.wecarspeech.clientsdk.model.SSRResult;
import com.tencent.wecarspeech.clientsdk.model.STrvResult;
import com.tencent.wecarspeech.clientsdk.model.VrMetaData;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;
import com.tencent.wecarspeech.vframework.IDuplexSSrCallback;
import com.tencent.wecarspeech.vframework.IDuplexSTrvCallback;
import com.tencent.wecarspeech.vframework.ISREventCallback;
import com.tencent.wecarspeech.vframework.ISSRCallback;
import com.tencent.wecarspeech.vframework.ISTrvCallback;
import com.tencent.wecarspeech.vframework.ISpeechService;
import com.tencent.wecarspeech.vframework.IWakeupCallback;
import com.tencent.wecarspeech.vframework.IWeCarCallback;

import org.json.JSONObject;

public class MessageListener {

  private static final String TAG = MessageListener.class.getSimpleName();

  private ISpeechService mWecarService;

  private IClientDispatcher mDispatcher;

  /**
   * Read once in the constructor, and every registration in start() is keyed by this cached id.
   * setClientSdkVersion instead reads the id again from mClient.
   */
  private String mAppId;

  private SpeechClient mClient;
  private DynamicContainer mDynamicContainer;

  /**
   * Only stores references; nothing is sent to the service until start() is called.
   */
  protected MessageListener(SpeechClient client, ISpeechService wecarService,
      IClientDispatcher dispatcher, DynamicContainer dynamicContainer) {
    mWecarService = wecarService;
    mDispatcher = dispatcher;
    mClient = client;
    mAppId = client.getAppId();
    mDynamicContainer = dynamicContainer;
  }

  /**
   * Must be called after construction for any event to reach the dispatcher. All calls share one
   * try block, so a RemoteException from any of them skips every registration after it and is only
   * printed; start() itself never throws it.
   */
  public void start() {
    String pkgName = mClient.getPkgName();
    String appName = mClient.getAppName();
    long type = mClient.getClientType();
    AppInfo appInfo = new AppInfo(appName, pkgName, type);
    String appInfoStr = GsonUtils.toJson(appInfo);
    LogUtils.d(TAG, "start appInfoStr = " + appInfoStr);
    try {
      // The service replies through errorMsg, which is parsed as a JSON object, and its integer
      // versionCode is stored on the client. An empty errorMsg is ignored. A non-JSON reply or a
      // missing key is caught and printed, and setVFVersionCode is then not called. errorCode is
      // not read.
      mWecarService.registerClient(mAppId, appInfoStr, new IWeCarCallback.Stub() {
        @Override
        public void onCallBack(int errorCode, String errorMsg) throws RemoteException {
          if (! TextUtils.isEmpty(errorMsg)) {
            try {
              JSONObject reply = new JSONObject(errorMsg);
              mClient.setVFVersionCode(reply.getInt("versionCode"));
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      });
      mWecarService.setClientSdkVersion(mClient.getAppId(), SpeechClientMgr.getInstance().getClientSdkVersion());
      // App-skill semantic results. The plain variant dispatches with direction 0, and the DOA
      // variant passes the service's doaDirectionMode through unchanged.
      mWecarService.registerSREventCallback(mAppId, new ISREventCallback.Stub() {
        @Override
        public void onSREvent(long taskid, String domain, String lastResults, String contexts)
            throws RemoteException {
          LogUtils.d(TAG, "onSREventWithDoa taskId id = " + taskid + " semantic= " + contexts + ",doaDirectionMode.");
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchAppSkill(taskid, domain, lastResults, contexts, 0);
        }

        @Override
        public void onSREventWithDoa(long taskid, String domain, String lastResults, String contexts,
            int doaDirectionMode) {
          LogUtils.d(TAG, "onSREventWithDoa taskId id = " + taskid + " semantic= " + contexts + ",doaDirectionMode:" + doaDirectionMode);
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchAppSkill(taskid, domain, lastResults, contexts, doaDirectionMode);
        }
      });
      // Wakeup events follow the same pattern: direction 0 when the service calls onWakeup, and
      // the given doaDirectionMode when it calls onWakeupWithDoa.
      mWecarService.registerWakeupCallback(mAppId, new IWakeupCallback.Stub() {
        @Override
        public void onWakeup(long taskid, String sceneId, String keyword) throws RemoteException {
          LogUtils.d(TAG, "onWakeup session id = " + taskid + " sceneId= " + sceneId
              + " word = " + keyword);
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchWakeup(taskid, sceneId, keyword, 0);
        }

        @Override
        public void onWakeupWithDoa(long taskid, String sceneId, String keyword, int doaDirectionMode)
            throws RemoteException {
          LogUtils.d(TAG, "onWakeup session id = " + taskid + " sceneId= " + sceneId
              + ", doaDirection = " + doaDirectionMode + " word = " + keyword);
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchWakeup(taskid, sceneId, keyword, doaDirectionMode);
        }
      });
      // A null VrMetaData or a version below VERSION_CODE_300 falls through to the else branch, so
      // only one of the two SSR/STrv callback pairs is registered.
      VrMetaData vrMetaData = mClient.getVrMetaData();
      // framework version 300 and above supports the duplex callbacks
      if (vrMetaData != null
          && vrMetaData.getVersionCode() >= AIDLVersion.VERSION_CODE_300) {
        // Duplex callbacks have no non-DOA variant. They return the dispatcher's boolean, so the
        // dispatcher's answer goes back to the service as the result of the AIDL call.
        mWecarService.registerDuplexSSRCallback(mAppId, new IDuplexSSrCallback.Stub() {
          @Override
          public boolean onSSREvent(long taskid, String semantic, int doaDirectionMode) throws RemoteException {
            LogUtils.d(TAG, "onSSREvent taskId id = " + taskid + ", doaDirection = "
                + doaDirectionMode + " semantic= " + semantic);
            // The semantic JSON is turned into an SSRResult here, so the dispatcher receives the
            // parsed object and never the raw string.
            final SSRResult ssrResult = GsonUtils.fromJson(semantic, SSRResult.class);
            mDynamicContainer.setStart(false);
            return mDispatcher.dispatchDuplexSSREvent(taskid, ssrResult, doaDirectionMode);
          }
        });
        mWecarService.registerDuplexSTrvCallback(mAppId, new IDuplexSTrvCallback.Stub() {
          @Override
          public boolean onSTrvEvent(long taskid, String semantic, int doaDirectionMode) throws RemoteException {
            LogUtils.d(TAG, "onSTrvEvent taskId id = " + taskid + ", doaDirection = "
                + doaDirectionMode + " semantic= " + semantic);
            final STrvResult sTrvResult = GsonUtils.fromJson(semantic, STrvResult.class);
            mDynamicContainer.setStart(false);
            return mDispatcher.dispatchDuplexSTrvEvent(taskid, sTrvResult, doaDirectionMode);
          }
        });
      } else {
        // Older frameworks get void callbacks, so no answer goes back to the service. Non-DOA
        // calls dispatch with direction 0.
        mWecarService.registerSSRCallback(mAppId, new ISSRCallback.Stub() {
          @Override
          public void onSSREvent(long taskid, String semantic) throws RemoteException {
            LogUtils.d(TAG, "onSSREvent taskId id = " + taskid + " semantic= " + semantic);
            final SSRResult ssrResult = GsonUtils.fromJson(semantic, SSRResult.class);
            mDynamicContainer.setStart(false);
            mDispatcher.dispatchSSREvent(taskid, ssrResult, 0);
          }

          @Override
          public void onSSREventWithDoa(long taskid, String semantic, int doaDirectionMode) throws RemoteException {
            LogUtils.d(TAG, "onSSREvent taskId id = " + taskid + " semantic= " + semantic);
            final SSRResult ssrResult = GsonUtils.fromJson(semantic, SSRResult.class);
            mDynamicContainer.setStart(false);
            mDispatcher.dispatchSSREvent(taskid, ssrResult, doaDirectionMode);
          }
        });
        mWecarService.registerSTrvCallback(mAppId, new ISTrvCallback.Stub() {
          @Override
          public void onSTrvEvent(long taskid, String semantic) throws RemoteException {
            LogUtils.d(TAG, "onSTrvEvent taskId id = " + taskid + " semantic= " + semantic);
            final STrvResult sTrvResult = GsonUtils.fromJson(semantic, STrvResult.class);
            mDynamicContainer.setStart(false);
            mDispatcher.dispatchSTrvEvent(taskid, sTrvResult, 0);
          }

          @Override
          public void onSTrvEventWithDoa(long taskid, String semantic, int doaDirectionMode) throws RemoteException {
            LogUtils.d(TAG, "onSTrvEvent taskId id = " + taskid + ", doaDirection = "
                + doaDirectionMode + " semantic= " + semantic);
            final STrvResult sTrvResult = GsonUtils.fromJson(semantic, STrvResult.class);
            mDynamicContainer.setStart(false);
            mDispatcher.dispatchSTrvEvent(taskid, sTrvResult, doaDirectionMode);
          }
        });
      }
      // Speech-to-text reuses the ISSRCallback interface through registerSTTCallback, whatever the
      // framework version. Both variants parse into SSRResult and call dispatchSTTEvent, which
      // takes no direction, so doaDirectionMode is only logged.
      mWecarService.registerSTTCallback(mAppId, new ISSRCallback.Stub() {
        @Override
        public void onSSREvent(long taskid, String semantic) throws RemoteException {
          LogUtils.d(TAG, "onSTTEvent taskId id = " + taskid + ", doaDirection = "
              + ""
              + " semantic= " + semantic);
          final SSRResult ssrResult = GsonUtils.fromJson(semantic, SSRResult.class);
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchSTTEvent(taskid, ssrResult);
        }

        @Override
        public void onSSREventWithDoa(long taskid, String semantic, int doaDirectionMode) throws RemoteException {
          LogUtils.d(TAG, "onSTTEvent taskId id = " + taskid + ", doaDirection = "
              + doaDirectionMode + " semantic= " + semantic);
          final SSRResult ssrResult = GsonUtils.fromJson(semantic, SSRResult.class);
          mDynamicContainer.setStart(false);
          mDispatcher.dispatchSTTEvent(taskid, ssrResult);
        }
      });
    } catch (RemoteException e) {
      // The caller cannot tell from start() which callbacks were registered before the failure.
      e.printStackTrace();
    }
  }
}
