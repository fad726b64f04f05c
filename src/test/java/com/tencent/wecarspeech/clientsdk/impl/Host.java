/*
 * Sets up the host side of one test. It resets the SpeechClientMgr singleton and finds the
 * manager's binder HandlerThread by reflection. It makes Robolectric answer the SDK's bind with a
 * SpeechServiceStandIn that maps APP_ID to this app's package. It also acts as the
 * OnClientReadyCallback, so tests read connection events in order from events. The constructor
 * order matters: the manager must be fresh before its thread is looked up, or idle() would run the
 * previous test's thread.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.wecarspeech.clientsdk.interfaces.OnClientReadyCallback;
import com.tencent.wecarspeech.standin.SpeechServiceStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part in tests: a fresh SpeechClientMgr, the speech service stand-in bound as the
 * service, and the loopers run on.
 */
public class Host implements OnClientReadyCallback {

    public static final String APP_ID = "app-1";

    public final Application app = RuntimeEnvironment.getApplication();
    public final SpeechServiceStandIn service;
    public final List<String> events = new ArrayList<>();

    private final Looper binderLooper;
    /**
     * volatile, because the uncaught-exception handler writes it on the binder thread and the test
     * thread reads it.
     */
    private volatile Throwable binderThreadDeath;

    public Host(int versionCode) {
        freshMgr();
        binderLooper = binderLooper();
        // An exception that kills the binder thread is stored here rather than reaching the
        // default handler, so binderThreadDeathOf can return it.
        binderLooper.getThread().setUncaughtExceptionHandler((thread, e) -> binderThreadDeath = e);
        service = new SpeechServiceStandIn(versionCode,
                Collections.singletonMap(APP_ID, app.getPackageName()));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.tencent.wecarspeech", SpeechServiceStandIn.class.getName()), service);
    }

    /** SpeechClientMgr is a singleton that outlives a test: each test starts with a new one. */
    public static SpeechClientMgr freshMgr() {
        try {
            // Clears the private static mInstance; renaming that field makes every Host fail with
            // an AssertionError.
            Field instance = SpeechClientMgr.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // With the field null, getInstance builds a new manager with its own thread.
        return SpeechClientMgr.getInstance();
    }

    public SpeechClientMgr mgr() {
        return SpeechClientMgr.getInstance();
    }

    /** init, link and register APP_ID. */
    public SpeechClient connect() {
        // Init, idle, register, idle: the registration lands after the link, the path
        // ConnectionTest contrasts with registering first.
        mgr().init(app, this);
        idle();
        SpeechClient client = (SpeechClient) mgr().registerClient(app, APP_ID, "Demo");
        idle();
        return client;
    }

    /** Runs the main looper and the SDK's binder thread until both are idle. */
    public void idle() {
        // Three rounds, because a message on one looper can post to the other, such as a
        // binder-thread reply handed to main.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(binderLooper).idle();
        }
    }

    /** Runs action and the loopers, and returns what killed the SDK's binder thread, or null. */
    public Throwable binderThreadDeathOf(Runnable action) throws InterruptedException {
        try {
            action.run();
            idle();
        } catch (IllegalStateException loopersThreadDied) {
            binderLooper.getThread().join(5000);
        }
        // null when the binder thread survived the action.
        return binderThreadDeath;
    }

    /** Moves the clock on, running what falls due on both loopers. */
    public void idleFor(long millis) {
        // Advances the clock first, so delayed messages due within millis run on this idle.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    private Looper binderLooper() {
        try {
            Field thread = SpeechClientMgr.class.getDeclaredField("mHandlerThread");
            thread.setAccessible(true);
            // The private mHandlerThread's looper is what idle() runs as the binder thread.
            return ((HandlerThread) thread.get(mgr())).getLooper();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void onClientReady() {
        events.add("ready");
    }

    @Override
    public void onInitFailed(int code, String msg) {
        // Only the code is recorded, so tests compare strings such as "failed 101".
        events.add("failed " + code);
    }

    @Override
    public void onClientDisconnect() {
        events.add("disconnect");
    }
}
