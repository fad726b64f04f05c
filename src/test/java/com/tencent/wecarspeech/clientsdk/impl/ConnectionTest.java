/*
 * Tests how SpeechClientMgr links to the service and registers clients. Each test uses a fresh
 * Host that binds SpeechServiceStandIn at a chosen version code and records the connection
 * callbacks as strings in events. The tests cover a successful bind, the give-up when nothing
 * binds, death and relinking on the service's broadcast, and registration before and after the
 * link. They also check which app ids the service accepts. Time advances only by idling the main
 * looper and the SDK's binder thread, never by waiting.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.wecarspeech.clientsdk.exceptions.ClientNotInitException;
import com.tencent.wecarspeech.clientsdk.exceptions.InvalidAppIdException;
import com.tencent.wecarspeech.clientsdk.interfaces.VrSpriteInterruptedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * A no-op listener; the tests only check whether activateVrSprite throws or returns a positive
     * id.
     */
    private final VrSpriteInterruptedListener sprite = new VrSpriteInterruptedListener() {
        @Override
        public void onVrSpriteInterrupted(long taskId) {
        }
    };

    @Test
    public void initBindsAndReportsReady() {
        Host host = new Host(300);
        host.mgr().init(host.app, host);
        host.idle();
        // Exactly one event: ready, with no failure or disconnect.
        assertEquals(Arrays.asList("ready"), host.events);
    }

    @Test
    public void noServiceFailsAfterTenSeconds() {
        Host host = new Host(300);
        // Robolectric makes binding to the service action fail, so the SDK never links.
        shadowOf(host.app).declareActionUnbindable(IPCLinkerImpl.ACTION_WECAR_SERVICE);
        host.mgr().init(host.app, host);
        // Nothing is reported after nine seconds, and the tenth second brings the failure with
        // code 101, so the SDK's give-up timer on the main looper is ten seconds.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(host.events.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("failed 101"), host.events);
    }

    @Test
    public void deathDisconnectsAndComingAliveLinksAgain() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();

        // After the service dies, disconnect follows ready, and client calls throw
        // ClientNotInitException until a new link exists.
        host.service.die();
        host.idle();
        assertEquals(Arrays.asList("ready", "disconnect"), host.events);
        try {
            client.activateVrSprite(false, false, sprite);
            fail("a client without a service went on");
        } catch (ClientNotInitException expected) {
        }

        // the service's broadcast when it starts again, under its permission
        host.app.sendBroadcast(new Intent("WECARSPEECH_COME_ALIVE"),
                "com.tencent.wecarspeech.vframework.WECARSPEECH_COME_ALIVE");
        // The SDK binds again on this broadcast; the client from before the death then works
        // without registering anew.
        host.idle();
        assertEquals("ready", host.events.get(host.events.size() - 1));
        assertTrue(client.activateVrSprite(false, false, sprite) > 0);
    }

    @Test
    public void registerBeforeTheLinkReachesTheServiceOnTheLink() {
        // Version 200 is below the duplex threshold, and registering before init checks that the
        // registration is held until the link exists.
        Host host = new Host(200);
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        host.mgr().init(host.app, host);
        host.idle();

        // After idling, the service holds the app name and package as appInfo JSON, and the SDK's
        // version string.
        String appInfo = host.service.kept(Host.APP_ID).get("appInfo");
        assertTrue(appInfo, appInfo.contains("\"appName\":\"Demo\"") && appInfo.contains(host.app.getPackageName()));
        assertEquals(host.mgr().getClientSdkVersion(), host.service.kept(Host.APP_ID).get("sdkVersion"));
        assertEquals(200, client.getVFVersionCode());
        // below 300 the legacy result callbacks
        assertNotNull(host.service.callback(Host.APP_ID, "sr"));
        assertNotNull(host.service.callback(Host.APP_ID, "wakeup"));
        assertNotNull(host.service.callback(Host.APP_ID, "ssr"));
        assertNotNull(host.service.callback(Host.APP_ID, "strv"));
        assertNotNull(host.service.callback(Host.APP_ID, "stt"));
        // At version 200 no duplex callback is registered; the next test shows the reverse at 300.
        assertNull(host.service.callback(Host.APP_ID, "duplexSsr"));
        // getClient hands back the very object registerClient returned.
        assertSame(client, host.mgr().getClient(Host.APP_ID));
    }

    @Test
    public void registerAfterTheLinkTakesTheDuplexCallbacks() {
        Host host = new Host(300);
        SpeechClient client = host.connect();

        assertEquals(300, client.getVFVersionCode());
        assertNotNull(host.service.callback(Host.APP_ID, "duplexSsr"));
        assertNotNull(host.service.callback(Host.APP_ID, "duplexStrv"));
        // At 300 the legacy ssr callback is not registered alongside the duplex one.
        assertNull(host.service.callback(Host.APP_ID, "ssr"));
        assertEquals("Demo", host.service.kept(Host.APP_ID).get("appName"));
    }

    @Test
    public void appIdsTheServiceRefuses() throws Exception {
        Host host = new Host(300);
        // Only APP_ID maps to this app's package in the service, so "other-app" below is refused.
        host.connect();
        try {
            // An empty id is rejected on the calling thread with IllegalArgumentException, before
            // anything reaches the binder thread.
            host.mgr().registerClient(host.app, "", "Demo");
            fail("an empty app id was taken");
        } catch (IllegalArgumentException expected) {
        }
        // the binder thread checks the app id and dies of the refusal
        assertTrue(host.binderThreadDeathOf(() -> host.mgr().registerClient(host.app, "other-app", "Other"))
                instanceof InvalidAppIdException);
    }

    @Test
    public void metaDataNamesAnAppIdTheServiceAccepts() throws Exception {
        Host host = new Host(300);
        Bundle metaData = new Bundle();
        // Meta-data naming APP_ID, an id the service maps to this package, lets "other-app"
        // register below, unlike the previous test.
        metaData.putString("TAI_SPEECH_APPID", Host.APP_ID);
        // Puts the bundle where getApplicationInfo with GET_META_DATA finds it, which is the call
        // AppUtils.getMetaDataValue makes.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData = metaData;
        host.connect();

        host.mgr().registerClient(host.app, "other-app", "Other");
        host.idle();
        // The service now keeps "Other" as the app name under the new id.
        assertEquals("Other", host.service.kept("other-app").get("appName"));
    }
}
