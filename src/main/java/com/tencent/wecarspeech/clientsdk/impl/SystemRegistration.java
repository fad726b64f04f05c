/*
 * Sends this client's system wake-up scene or system domain set to a content provider. Each
 * register method builds ContentValues from constructDefaultValues, adds one JSON column and posts
 * a Runnable to the supplied Handler, so writeProvider runs later on that Handler's thread.
 * writeProvider appends a path to the provider URI and inserts the row, logging the failure if the
 * insert throws.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.tencent.wecarspeech.clientsdk.model.Domain;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class SystemRegistration {
    private static final String TAG = SystemRegistration.class.getSimpleName();

    /**
     * A full content URI prefix rather than a bare authority; writeProvider appends a path such as
     * /client/wakeup to it.
     */
    public static final String AUTOHORITY = "content://com.tencent.wecarspeech.vframework.contentprovider";

    public static final String COLUMN_APPID = "appId";
    public static final String COLUMN_PKGNAME = "packageName";
    public static final String COLUMN_APPNAME = "appName";
    public static final String COLUMN_APPTYPE = "appType";
    /**
     * These two payload columns are exclusive per request: each register method fills only one,
     * with GsonUtils JSON of the domain set or of the wake-up scene.
     */
    public static final String COLUMN_DOMAIN = "domainJson";
    public static final String COLUMN_WAKEUP = "wakeupJson";
    /**
     * Target for posting provider writes; the insert runs on the thread of this Handler's looper.
     */
    private Handler mHandlerBinder;
    private Context mContext;
    private SpeechClient mClient;

    public SystemRegistration(Context context, Handler handlerBinder, SpeechClient client) {
        mContext = context;
        mClient = client;
        mHandlerBinder = handlerBinder;
    }

    //注册系统唤醒词
    public void registerSystemWakeup(WakeUpScene scene) {

        if(scene == null) {
            LogUtils.e(TAG, "registerSystemWakeup err scene == null");
            scene = new WakeUpScene();  // scene == null 时会导致空指针
        }
        LogUtils.d(TAG, "registerSystemWakeup scene = " + scene.toString());

        // Identity columns are read from the client now, on the calling thread, and this final
        // object is captured by the Runnable.
        final ContentValues values = constructDefaultValues();
        values.put(COLUMN_WAKEUP, GsonUtils.toJson(scene));

        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                writeProvider("/client/wakeup", values);
            }
        });
    }

    // 注册系统垂直领域
    public void registerSystemDomain(Set<Domain> domainSet) {
        if(domainSet == null) {
            LogUtils.e(TAG, "registerSystemDomain err domainSet == null");
            // An empty set replaces null, so a domain registration is still posted.
            domainSet = new HashSet<>();
        }
        LogUtils.d(TAG, "registerSystemDomain");

        final ContentValues values = constructDefaultValues();
        values.put(COLUMN_DOMAIN, GsonUtils.toJson(domainSet));
        mHandlerBinder.post(new Runnable() {
            @Override
            public void run() {
                writeProvider("/client/domain", values);
            }
        });
    }





    private ContentValues constructDefaultValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APPID,mClient.getAppId());
        values.put(COLUMN_PKGNAME,mClient.getPkgName());
        values.put(COLUMN_APPNAME,mClient.getAppName());
        values.put(COLUMN_APPTYPE,mClient.getClientType());
        return values;
    }

    private void writeProvider(String path, ContentValues values) {
        LogUtils.d(TAG, "writeProvider values = " + values.toString());
        Uri uri_client = Uri.parse(AUTOHORITY + path);
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            contentResolver.insert(uri_client, values);
        } catch (Exception e) {
            LogUtils.e(TAG, "writeProvider err msg : ", e);
        }
    }
}
