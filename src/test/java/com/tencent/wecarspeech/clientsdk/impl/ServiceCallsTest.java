/*
 * Robolectric tests for the SpeechClient calls that pass settings, listeners and recording to a
 * linked service, each checked through what host.service keeps afterwards. Most settings land per
 * app in host.service.kept(APP_ID), and shared ones land in host.service.settings. Service-side
 * listeners are fired directly to show that the client forwards them to the app's own listener.
 * Several tests build the Host with a lower version, or call before init, to show which calls are
 * dropped or refused.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.wecarspeech.clientsdk.exceptions.ClientNotInitException;
import com.tencent.wecarspeech.clientsdk.interfaces.ICarStatusListener;
import com.tencent.wecarspeech.clientsdk.interfaces.ISpeechActiveListener;
import com.tencent.wecarspeech.clientsdk.interfaces.RecordCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.SessionInterruptListener;
import com.tencent.wecarspeech.clientsdk.interfaces.SpeechStateCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.VrSpriteInterruptedListener;
import com.tencent.wecarspeech.clientsdk.model.HelpInfo;
import com.tencent.wecarspeech.clientsdk.model.HotContact;
import com.tencent.wecarspeech.clientsdk.model.HotMusic;
import com.tencent.wecarspeech.clientsdk.model.HotWechat;
import com.tencent.wecarspeech.clientsdk.model.HotWordType;
import com.tencent.wecarspeech.clientsdk.model.SegmentResult;
import com.tencent.wecarspeech.clientsdk.model.SegmentText;
import com.tencent.wecarspeech.clientsdk.model.SemanticContext;
import com.tencent.wecarspeech.clientsdk.model.TextItem;
import com.tencent.wecarspeech.clientsdk.model.VrSprite;
import com.tencent.wecarspeech.vframework.IAudioRecordCallback;
import com.tencent.wecarspeech.vframework.RecordParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

    /**
     * Every listener in this class appends here, so one equality check covers both the events and
     * their order.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Shared by the task tests. Only its session interruption is ever triggered.
     */
    private final SessionInterruptListener session = new SessionInterruptListener() {
        public void onSessionInterrupted(long taskId) {
            heard.add("session interrupted " + taskId);
        }
    };

    /**
     * Handed to every sprite call. No test fires its interruption, so it never adds to heard.
     */
    private final VrSpriteInterruptedListener sprite = new VrSpriteInterruptedListener() {
        public void onVrSpriteInterrupted(long taskId) {
            heard.add("sprite interrupted " + taskId);
        }
    };

    @Test
    public void tasksAndTheSprite() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        Map<String, String> kept = host.service.kept(Host.APP_ID);

        // Holding a task is recorded at once as "task/5" = "true". The service keeps the
        // framework-side listener under the same key.
        client.holdTask(5, true, session);
        assertEquals("true", kept.get("task/5"));
        // Firing the framework-side listener kept by the service must reach session with the same
        // id.
        host.service.<com.tencent.wecarspeech.vframework.SessionInterruptListener>callback(Host.APP_ID, "task/5")
                .onSessionInterrupted(5);
        client.releaseTask(5);

        // The client picks this id itself. The later asserts look it up under "sprite/" + taskId.
        long taskId = client.activateVrSprite(false, true, sprite);
        assertEquals("modal=false,dim=false", kept.get("sprite/" + taskId));
        // The three-argument hold records modal=true with dim=false, and the four-argument form
        // with a final true records dim=true.
        client.holdVrSprite(6, true, sprite);
        assertEquals("modal=true,dim=false", kept.get("sprite/6"));
        client.holdVrSprite(7, true, true, sprite);
        assertEquals("modal=true,dim=true", kept.get("sprite/7"));
        // After the queue runs, these two calls leave sprite/7 at modal=false,dim=false and
        // sprite/6 at modal=true,dim=false.
        client.setVrSpriteModalState(7, false, true);
        client.setVrSpriteModalState(6, true);
        client.setVrHints(7, Arrays.asList("say next"));
        // The service stores the sprite state as the integer value of the constant, so the assert
        // compares the string "20".
        client.setVrSpriteState(7, VrSprite.STATE_LOADING);
        client.releaseVrSprite(taskId);
        // The release, the modal changes, the hints and the state are all applied only when the
        // queue runs.
        host.idle();

        assertNull(kept.get("task/5"));
        assertEquals("modal=false,dim=false", kept.get("sprite/7"));
        assertEquals("modal=true,dim=false", kept.get("sprite/6"));
        assertEquals("[\"say next\"]", kept.get("spriteHints/7"));
        assertEquals("20", kept.get("spriteState/7"));
        assertNull(kept.get("sprite/" + taskId));
        // Releasing the task and the sprite makes no interruption callbacks. Only the one fired by
        // hand is heard.
        assertEquals(Arrays.asList("session interrupted 5"), heard);
        try {
            // An empty hint list is refused with an exception, not sent.
            client.setVrHints(7, new ArrayList<String>());
            fail("empty hints were taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void holdsAndActivationNeedTheLink() throws Exception {
        Host host = new Host(300);
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        for (int i = 0; i < 4; i++) {
            try {
                switch (i) {
                    case 0: client.holdTask(5, true, session); break;
                    case 1: client.activateVrSprite(true, true, sprite); break;
                    case 2: client.holdVrSprite(5, true, true, sprite); break;
                    default: client.setVrSpriteModalState(5, true); break;
                }
                fail("call " + i + " went on without the link");
            } catch (ClientNotInitException expected) {
            }
        }
    }

    @Test
    public void hintsHelpAndHotWordsReachTheServiceAsJson() {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        HelpInfo help = new HelpInfo();
        help.title = "Music";
        help.descriptions = Arrays.asList("play jazz");
        HotContact contact = new HotContact();
        contact.name = "Mum";
        contact.phone = "123";
        HotMusic music = new HotMusic();
        music.name = "Blue";
        HotWechat wechat = new HotWechat();
        wechat.name = "Bob";

        client.setTryHint(new HashSet<>(Arrays.asList("play jazz")));
        client.setHelpInfo(help);
        // Each hot-word type goes to its own key: in this test CONTACT lands under hotWords/0,
        // MUSIC under 1 and WECHAT under 2. The list keys inside the JSON differ by type.
        client.setHotContactList(HotWordType.CONTACT, Arrays.asList(contact));
        client.setHotMusicList(HotWordType.MUSIC, Arrays.asList(music));
        client.setHotWechatList(HotWordType.WECHAT, Arrays.asList(wechat));
        host.idle();

        Map<String, String> kept = host.service.kept(Host.APP_ID);
        assertEquals("[\"play jazz\"]", kept.get("tryHint"));
        assertEquals("{\"title\":\"Music\",\"descriptions\":[\"play jazz\"]}", kept.get("help"));
        assertEquals("{\"contactList\":[{\"name\":\"Mum\",\"phone\":\"123\"}]}", kept.get("hotWords/0"));
        assertEquals("{\"music_list\":[{\"name\":\"Blue\"}]}", kept.get("hotWords/1"));
        assertEquals("{\"wechat_list\":[{\"name\":\"Bob\"}]}", kept.get("hotWords/2"));
    }

    @Test
    public void listenersAndTheServiceState() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        ISpeechActiveListener active = new ISpeechActiveListener() {
            public void onSpeechActiveChanged(boolean isActive) {
                heard.add("active " + isActive);
            }
        };
        ICarStatusListener car = new ICarStatusListener() {
            public void onPowerEvent(int event) {
                heard.add("power " + event);
            }

            public void onBackCarEvent(boolean isBackCar) {
                heard.add("back car " + isBackCar);
            }
        };
        SpeechStateCallback state = new SpeechStateCallback() {
            public void onState(int state, int errorCode) {
                heard.add("state " + state + " " + errorCode);
            }
        };
        client.setSpeechActiveListener(active);
        client.registerCarStatusListener(car);
        client.registSpeechStateCallback(state);
        client.setSpeechState(5, 19);
        client.notifyUsbConnectedStatus(true);
        host.idle();

        // The service holds the registered listeners and fires them. Each fire must arrive at the
        // matching app listener unchanged.
        host.service.activeListeners.get(0).onSpeechActiveChanged(true);
        host.service.<com.tencent.wecarspeech.vframework.ICarEventListener>callback(Host.APP_ID, "car").onPowerEvent(2);
        host.service.<com.tencent.wecarspeech.vframework.ICarEventListener>callback(Host.APP_ID, "car").onBackCarEvent(true);
        host.service.stateCallbacks.get(0).onState(3, 0);
        assertEquals(Arrays.asList("active true", "power 2", "back car true", "state 3 0"), heard);
        // setSpeechState(5, 19) is stored as "5/19", and the USB flag is stored as the string
        // "true".
        assertEquals("5/19", host.service.settings.get("speechState"));
        assertEquals("true", host.service.settings.get("usb"));

        // Removal is asynchronous. After idle, all three service-side registrations are gone.
        client.removeSpeechActiveListener(active);
        client.unregisterCarStatusListener();
        client.unregistSpeechStateCallback(state);
        host.idle();
        assertTrue(host.service.activeListeners.isEmpty());
        assertNull(host.service.callback(Host.APP_ID, "car"));
        assertTrue(host.service.stateCallbacks.isEmpty());
    }

    @Test
    public void speechStateIsRefusedBelowVersion102() {
        // A Host with version 101 rejects setSpeechState, while the same call works at 300. The
        // tested cut-off is version 102.
        Host host = new Host(101);
        host.connect().setSpeechState(5, 19);
        assertNull(host.service.settings.get("speechState"));
    }

    @Test
    public void recording() throws Exception {
        Host host = new Host(300);
        // before the link there is no service to take them, and the calls return quietly
        SpeechClientMgr.getInstance().setUseCustomRecorder(true);
        // Sent before the link, this data is dropped, not queued. Nothing is in recordData even
        // after connect.
        SpeechClientMgr.getInstance().appendRecordData(new byte[]{9});
        assertTrue(host.service.recordData.isEmpty());
        SpeechClient client = host.connect();
        IAudioRecordCallback audio = new IAudioRecordCallback.Stub() {
            public void onAudioData(byte[] data, int length) {
                heard.add("audio " + length);
            }
        };
        client.setAudioRecordCallback(audio);
        client.setRecordOnly(true);
        // The record callback object is passed through as the same instance, not wrapped.
        assertSame(audio, host.service.audioRecordCallback());
        assertEquals("true", host.service.settings.get("recordOnly"));

        // The record status is a single hold. The first apply succeeds, a second apply while held
        // returns false, and release returns true.
        assertFalse(client.getRecordStatus());
        assertTrue(client.applyRecordStatus());
        assertFalse(client.applyRecordStatus());
        assertTrue(client.getRecordStatus());
        assertTrue(client.releaseRecordStatus());

        RecordCallback record = new RecordCallback() {
            public void onStart() {
                heard.add("start");
            }

            public void onVolumeChanged(float volume) {
                heard.add("volume " + volume);
            }

            public void onStop(int stopCode, String errorMsg, int resetType) {
                heard.add("stop " + stopCode + " " + errorMsg);
            }

            public void onEvent(int eventCode) {
                heard.add("event " + eventCode);
            }

            public void onRecordData(byte[] data, int offset) {
                heard.add("data " + data.length + " " + offset);
            }
        };
        // Each start returns a string id for its recorder. The client reports start itself, and
        // then the service-side recorder forwards the volume, data and event lines.
        String first = client.startAudioRecord(new RecordParam(), record);
        host.service.recorder(first).onVolumeChanged(0.5f);
        host.service.recorder(first).onRecordData(new byte[4], 0);
        host.service.recorder(first).onEvent(9);
        // A stop ends with stop code 0 and a null message, while a cancel ends with code 1 and
        // "cancelled".
        client.stopAudioRecord(first);
        host.idle();
        String second = client.startAudioRecord(new RecordParam(), record);
        client.cancelAudioRecord(second);
        host.idle();
        assertEquals(Arrays.asList("start", "volume 0.5", "data 4 0", "event 9", "stop 0 null",
                "start", "stop 1 cancelled"), heard);

        // The flag has to be set again after the link before it reaches the service. The three
        // appended bytes then reach the service as the text string shown, one entry for each
        // append.
        SpeechClientMgr.getInstance().setUseCustomRecorder(true);
        SpeechClientMgr.getInstance().appendRecordData(new byte[]{1, 2, 3});
        assertEquals("true", host.service.settings.get("useCustomRecorder"));
        assertEquals("AQID\n", host.service.recordData.get(0));
    }

    @Test
    public void otherCalls() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        Map<String, String> kept = host.service.kept(Host.APP_ID);
        Map<String, String> info = new HashMap<>();
        info.put("song", "Blue");
        client.reportAction("played", info);
        // An empty action map reaches the service as the string "null", not as "{}".
        client.reportAction("skipped", Collections.<String, String>emptyMap());
        SemanticContext context = new SemanticContext();
        context.setCurrentDomain("music");
        client.setSemanticContext(context);
        client.setTryBeforeWakeup("f1", "/try");
        client.setCurrentMiniProgramName("radio");
        client.setMiniProgramList(new HashSet<>(Arrays.asList("radio")));
        client.setAppName("Renamed");
        client.setPkgName("com.example.renamed");
        host.idle();

        assertEquals("{\"song\":\"Blue\"}", kept.get("action/played"));
        assertEquals("null", kept.get("action/skipped"));
        // SemanticContext is serialized by its field names, so the domain shows up under
        // "mCurrentDomain".
        assertTrue(host.service.settings.get("semanticContext").contains("\"mCurrentDomain\":\"music\""));
        // The try-before-wakeup setting is stored as "<first argument>:<second argument>".
        assertEquals("f1:/try", host.service.settings.get("tryBeforeWakeup"));
        assertEquals("radio", kept.get("miniProgram"));
        assertEquals("[\"radio\"]", kept.get("miniPrograms"));
        assertEquals("Renamed", kept.get("appName"));
        assertEquals("com.example.renamed", kept.get("packageName"));

        SegmentText text = new SegmentText();
        text.add("play blue moon", TextItem.TYPE_SONG);
        // Segmentation returns a result directly, without idle. "play blue moon" becomes one group
        // of three items, and each item keeps the type given to the text.
        SegmentResult segments = client.wordSegment(text);
        assertEquals(1, segments.size());
        assertEquals(3, segments.get(0).size());
        assertEquals("moon", segments.get(0).get(2).getTxt());
        assertEquals(TextItem.TYPE_SONG, segments.get(0).get(2).getType());

        // Meta data comes from what the client learned when linking, so the service's count of
        // meta data requests must not grow.
        int asks = host.service.metaDataAsks.size();
        assertEquals(300, client.getVrMetaData().getVersionCode());
        assertEquals(asks, host.service.metaDataAsks.size());

        host.service.putTryAudio("music", "play", "[\"/try/music.mp3\"]");
        SpeechClientMgr mgr = SpeechClientMgr.getInstance();
        // Try audio is looked up by domain and skill, and the JSON stored in the service comes
        // back as it is. An unknown skill gives null.
        assertEquals("[\"/try/music.mp3\"]", mgr.getTryAudio("music", "play", null, true));
        assertEquals("[\"/try/music.mp3\"]", mgr.getTryAudioByTouch("music", "play", null, "play"));
        assertNull(mgr.getTryAudio("music", "stop", null, true));
        // One decrement leaves the service's weight for "music/play" at -1.
        mgr.decTryAudioWeight("music", "play", true, null);
        assertEquals(Integer.valueOf(-1), host.service.tryAudioWeights.get("music/play"));
        assertEquals("3.0.0-1396932", mgr.getClientSdkVersion());
        // The client reports the same SDK version string as the manager.
        assertEquals(mgr.getClientSdkVersion(), client.getClientSdkVersion());
    }

    @Test
    public void callsThatNeedVersion300() {
        // A Host with version 200 rejects these four calls, while setAppName still goes through.
        Host host = new Host(200);
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        // no version is known before the link
        client.setTryBeforeWakeup("f1", "/try");
        host.mgr().init(host.app, host);
        host.idle();
        // After the link, each of these calls is dropped because the linked version is below 300.
        client.setTryBeforeWakeup("f1", "/try");
        client.setCurrentMiniProgramName("radio");
        client.setMiniProgramList(new HashSet<>(Arrays.asList("radio")));
        client.setPkgName("com.example.renamed");
        host.idle();

        assertNull(host.service.settings.get("tryBeforeWakeup"));
        assertNull(host.service.kept(Host.APP_ID).get("miniProgram"));
        assertNull(host.service.kept(Host.APP_ID).get("miniPrograms"));
        assertNull(host.service.kept(Host.APP_ID).get("packageName"));
        assertNotNull(host.service.kept(Host.APP_ID).get("appName"));
    }
}
