/*
 * Binds to the remote speech service and reports the outcome through IPCLinkCallback on the main
 * thread. The first linkRemoteService call creates one ServiceConnection that captures that call's
 * callback; later calls reuse it, so success and disconnect reports go to the first callback,
 * while each call's own timeout uses its own callback. On connect, the binder is wrapped as
 * ISpeechService, the connected flag is set, success is posted, and a death recipient is linked to
 * report disconnection. A 10-second delayed check reports failure code 101 if no connection has
 * arrived.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.wecarspeech.clientsdk.ipcservice.IPCLinkCallback;
import com.tencent.wecarspeech.clientsdk.ipcservice.IPCLinker;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;
import com.tencent.wecarspeech.vframework.ISpeechService;

import java.util.List;

public class IPCLinkerImpl implements IPCLinker {

    private static final String TAG = IPCLinkerImpl.class.getSimpleName();

    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread the
     * binder events arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because binder threads write it and the main-thread timeout reads it.
     */
    private volatile boolean isConnected;
    public static final String ACTION_WECAR_SERVICE = "com.tencent.wecarspeech.vframework.service.WecarService";

    private ServiceConnection mConnection;
    private IBinder mBinder;

    protected IPCLinkerImpl() {
    }

    @Override
    public void linkRemoteService(final Context context, final IPCLinkCallback callback) {
        // Built only once, so the callback captured here is the one from the first call.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {

                @Override
                public synchronized void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.d(TAG, "onServiceConnected");
                    final ISpeechService speechService = ISpeechService.Stub.asInterface(service);
                    isConnected = true;
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLinkSuccess(speechService);
                                // Clears every pending post on this handler, including the
                                // 10-second timeout, so a late failure does not follow a success.
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        });

                    }
                    // Kept so the death path can drop it once the service process dies.
                    mBinder = service;
                    try {
                        mBinder.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                // Cleared at once on the binder thread so a timeout check running
                                // afterwards sees the link as down.
                                isConnected = false;
                                if (callback != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onLinkDisconnected();
                                            mBinder = null;
                                        }
                                    });
                                }
                            }
                        }, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.d(TAG, "onServiceDisconnected");
                    // Only clears the flag; the disconnect is reported to the callback by the
                    // death recipient.
                    isConnected = false;
                }
            };
        }


        LogUtils.d(TAG, "start bind service");
        // Prefers an explicit intent aimed at the service found in the package chosen by
        // SpeechServerTool.
        Intent intent = getExplicitIntent(context, new Intent(ACTION_WECAR_SERVICE),
                SpeechServerTool.getServerPackage(context));

        // No matching service found or the query failed, so fall back to an implicit intent
        // limited to the fixed package.
        if (intent == null) {
            intent = new Intent();
            intent.setAction(ACTION_WECAR_SERVICE);
            intent.setPackage("com.tencent.wecarspeech");
        }

        // BIND_AUTO_CREATE starts the service if it is not running, for as long as the binding
        // lasts.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // report a link failure if no connection arrives within 10 seconds
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Success already removes this runnable, so this check covers a connection that
                // landed after the delay was set.
                if (isConnected) {
                    return;
                }

                if (callback != null) {
                    callback.onLinkFailed(101, "link timeout !");
                }
            }
        }, 10000);
    }

    /**
     * Queries the services that handle the implicit action and returns a copy of the intent with
     * its component set to the first match in targetPkg, or null when the query throws, returns
     * null or finds no service in that package.
     */
    private Intent getExplicitIntent(Context context, Intent implicitIntent, String targetPkg) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = null;
        try {
            if (pm != null) {
                resolveInfos = pm.queryIntentServices(implicitIntent, 0); /*queryIntentServices这个是获取服务的*/
            }
        } catch (Exception ex) {
            Log.e("ServiceUtils", ex.toString());
        }
        if (resolveInfos == null) {
            return null;
        }
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.serviceInfo.packageName;
                /*这个if就是为了确定你的服务的包名和你之前配置的是否一致*/
            if (!packageName.equals(targetPkg)) {
                continue;
            }
            LogUtils.d(TAG, "serviceInfo packageName = " + packageName);
            String className = resolveInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Copies the intent so the caller's implicit intent keeps no component.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }
        return null;
    }
}
