/*
 * Runs the SDK's client path once inside Robolectric and prints each callback.
 * SpeechServiceStandIn is bound as the service the SDK connects to. Then SpeechClientMgr is
 * initialised, a client is registered for APP_ID, and one skill delivery, one voice input round
 * and one TTS playback follow. The SDK's binding, registration and callbacks run as messages on
 * the main looper and on the SDK's own thread. So each step that reaches the service is followed
 * by idle() before the next step relies on its outcome. The service-side events come from
 * deliverSkill, deliverVoiceResult and player(id).
 */
package com.tencent.wecarspeech.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.tencent.wecarspeech.clientsdk.enums.DomainType;
import com.tencent.wecarspeech.clientsdk.impl.SpeechClientMgr;
import com.tencent.wecarspeech.clientsdk.interfaces.IPlayStateCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISSRCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISpeechClient;
import com.tencent.wecarspeech.clientsdk.interfaces.IStartResultCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.OnClientReadyCallback;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.model.VoiceParams;
import com.tencent.wecarspeech.standin.SpeechServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * What an app does with the SDK, from init on, printing what comes back. It runs under Robolectric
 * with the speech service stand-in (stubs/) as its host:
 * mvn -q test -Dtest=SpeechExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {

    /**
     * Registered below, and also the key of the id-to-package map handed to the service;
     * ConnectionTest shows the service refusing an id outside that map.
     */
    private static final String APP_ID = "example-app";

    @Test
    public void run() throws Exception {
        // Robolectric's application is both the context the SDK binds from and the source of the
        // package name the service maps APP_ID to.
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the speech service that the SDK binds to.
        SpeechServiceStandIn service = new SpeechServiceStandIn(300,
                Collections.singletonMap(APP_ID, app.getPackageName()));
        // The SDK's bind to this component gets the service's binder directly; per ConnectionTest,
        // the version code 300 given to the service selects the duplex result callbacks.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.tencent.wecarspeech", "WecarService"), service);

        // init returns at once; these callbacks print only when idle() runs the bind.
        SpeechClientMgr.getInstance().init(app, new OnClientReadyCallback() {
            public void onClientReady() {
                System.out.println("client ready");
            }

            public void onInitFailed(int code, String msg) {
                System.out.println("init failed: " + code + " " + msg);
            }

            public void onClientDisconnect() {
                System.out.println("client disconnected");
            }
        });
        idle();
        // The link already exists here, so the registration goes out on the next idle;
        // ConnectionTest shows registering before init works too.
        ISpeechClient client = SpeechClientMgr.getInstance().registerClient(app, APP_ID, "Example");
        idle();
        System.out.println("registered " + client.getAppId() + ", service version " + client.getVrMetaData().getVersionCode());

        // The handler receives the task id, the semantic string and a direction; deliverSkill
        // below targets the same music/play pair.
        client.registerAppSkill(DomainType.music, new Skill("play", (taskId, semantic, direction) ->
                System.out.println("skill music/play got task " + taskId + ": " + semantic)));
        idle();
        // Task 7 goes to domain "music", skill "play", so after idling the handler prints task 7
        // with this JSON.
        service.deliverSkill(APP_ID, 7, "music", "play", "{\"query\":\"play some jazz\"}", null);
        idle();

        VoiceParams voice = new VoiceParams();
        voice.startCallback = new IStartResultCallback() {
            public void onStartFailed(int code, String msg) {
                System.out.println("voice input failed: " + code + " " + msg);
            }

            public void onStartSuccess() {
                System.out.println("voice input started");
            }
        };
        voice.ssrCallback = new ISSRCallback() {
            public void onSREvent(long sessionId, String asrResult, int reservedInt) {
                System.out.println("voice input result: " + asrResult);
            }

            public void onTimeout(long sessionId, String asrResult) {
                System.out.println("voice input timed out");
            }

            public void onInterrupt(long sessionId, int interruptCode) {
                System.out.println("voice input interrupted: " + interruptCode);
            }
        };
        // Session 8 is the id deliverVoiceResult uses below to reach these callbacks.
        client.startWaitVoiceInputInBack(8, voice);
        idle();
        // The semantic field holds JSON as an escaped string, so this payload nests one JSON
        // document inside another.
        service.deliverVoiceResult(APP_ID, 8, "{\"type\":\"SR\",\"semantic\":\"{\\\"query\\\":\\\"yes\\\"}\"}", 0);
        idle();

        // The returned id is how the service's side of this playback is fetched again at the end.
        int playId = client.playTTS("Here is some jazz", 9, new IPlayStateCallback() {
            public void onPlayBegin() {
                System.out.println("tts playing");
            }

            public void onPlayPause() {
            }

            public void onPlayResume() {
            }

            public void onProgress(int position, int duration) {
            }

            public void onPlayCompleted() {
                System.out.println("tts completed");
            }

            public void onPlayInterrupted(int reason) {
            }

            public void onPlayEnd() {
            }

            public void onPlayError() {
                System.out.println("tts error");
            }
        });
        System.out.println("tts play id " + playId);
        // Ends the playback from the service's side, as if the audio had finished.
        service.player(playId).onPlayCompleted();
    }

    /** Lets the main thread and the SDK's binder thread run what they were handed. */
    private static void idle() {
        // Three rounds, because work run on one looper can post more work to another, such as a
        // binder-thread reply posted to main.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }
}
