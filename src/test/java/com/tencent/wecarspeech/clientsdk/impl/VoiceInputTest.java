/*
 * Robolectric tests for voice sessions: plain voice input, smart input with scene words, and
 * speech to text. A start sends a session to the service, stored as "<kind>:<json>" under
 * session/<appId>, and the service then delivers result JSON back for a task id. The client passes
 * that result through the optional semantic filter and then to the session's callbacks. A session
 * takes one final result, a result for another task is ignored, and a new start stops the running
 * session first. Versions 200 and 300 cover the legacy and newer paths.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.wecarspeech.clientsdk.exceptions.DuplicatedWakeupWordException;
import com.tencent.wecarspeech.clientsdk.interfaces.ISSRCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTTListener;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTrvCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.IStartResultCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.OnStopCallback;
import com.tencent.wecarspeech.clientsdk.model.STTParams;
import com.tencent.wecarspeech.clientsdk.model.SemanticFilterResult;
import com.tencent.wecarspeech.clientsdk.model.SmartParams;
import com.tencent.wecarspeech.clientsdk.model.VoiceParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    /**
     * Shared by all the callbacks built below, so each test checks events from the start, the
     * result and the stop callbacks in one ordered list.
     */
    private final List<String> heard = new ArrayList<>();

    private final IStartResultCallback start = new IStartResultCallback() {
        public void onStartFailed(int code, String msg) {
            heard.add("failed " + code);
        }

        public void onStartSuccess() {
            heard.add("started");
        }
    };

    private final OnStopCallback stop = new OnStopCallback() {
        public void onStop() {
            heard.add("stopped");
        }
    };

    /**
     * Builds voice parameters whose SR, timeout, interrupt and reject events all log to heard with
     * their task id.
     */
    private VoiceParams voice() {
        VoiceParams params = new VoiceParams();
        params.startCallback = start;
        params.tips = "say something";
        params.ssrCallback = new ISSRCallback() {
            public void onSREvent(long id, String semantic, int doa) {
                heard.add("sr " + id + " " + semantic + " " + doa);
            }

            public void onTimeout(long id, String result) {
                heard.add("timeout " + id + " " + result);
            }

            public void onInterrupt(long id, int code) {
                heard.add("interrupt " + id + " " + code);
            }
        };
        params.rejectCallback = (id, semantic) -> heard.add("reject " + id + " " + semantic);
        return params;
    }

    /**
     * Builds smart parameters that use the given scene words. A wakeup is logged with the
     * indication and the word it matched.
     */
    private SmartParams smart(Map<String, Set<String>> sceneWords) {
        SmartParams params = new SmartParams();
        params.startCallback = start;
        params.sceneWords = sceneWords;
        params.strvCallback = new ISTrvCallback() {
            public void onSREvent(long id, String semantic, int doa) {
                heard.add("sr " + id + " " + semantic + " " + doa);
            }

            public void onWakeup(long id, String indication, String word, int doa) {
                heard.add("wakeup " + id + " " + indication + " " + word + " " + doa);
            }

            public void onTimeout(long id, String result) {
                heard.add("timeout " + id);
            }

            public void onInterrupt(long id, int code) {
                heard.add("interrupt " + id + " " + code);
            }
        };
        return params;
    }

    /**
     * The first argument is the indication and the rest are its words. For example, words("next",
     * "next one", "skip it") gives {next=[next one, skip it]}.
     */
    private static Map<String, Set<String>> words(String... indicationThenWords) {
        Map<String, Set<String>> map = new HashMap<>();
        map.put(indicationThenWords[0], new HashSet<>(Arrays.asList(indicationThenWords).subList(1, indicationThenWords.length)));
        return map;
    }

    private static String result(String type, String semantic) {
        // Every result carries timeoutMsg "quiet" and interruptReason 3. The asserts show that
        // timeouts report "quiet" and interrupts report 3, whatever trailing argument the delivery
        // passes.
        return "{\"type\":\"" + type + "\",\"semantic\":\"" + semantic + "\",\"timeoutMsg\":\"quiet\",\"interruptReason\":3}";
    }

    private JSONObject session(Host host, String kind) throws Exception {
        String session = host.service.settings.get("session/" + Host.APP_ID);
        // Fails with the stored text as its message when the session is of another kind. Otherwise
        // it parses the JSON after "<kind>:".
        assertTrue(session, session.startsWith(kind + ":"));
        return new JSONObject(session.substring(kind.length() + 1));
    }

    @Test
    public void voiceInputInFrontOnTheLegacyPath() throws Exception {
        // The built activity puts the app in front, which the foreground start needs.
        Host host = new Host(200);
        SpeechClient client = host.connect();
        Robolectric.buildActivity(Activity.class).setup();

        client.startWaitVoiceInput(7, voice());
        host.idle();
        JSONObject session = session(host, "SR");
        assertEquals(Host.APP_ID, session.getString("appId"));
        assertEquals(7, session.getLong("taskId"));
        assertEquals("say something", session.getString("tips"));
        // The foreground start asks the service to show its UI.
        assertTrue(session.getBoolean("displayUI"));
        host.service.deliverVoiceResult(Host.APP_ID, 7, result("SR", "yes"), 0);
        // one result a session: a second one finds no callback
        host.service.deliverVoiceResult(Host.APP_ID, 7, result("SR", "again"), 0);

        client.startWaitVoiceInput(8, voice());
        host.idle();
        // a result for another task is not this session's
        host.service.deliverVoiceResult(Host.APP_ID, 9, result("SR", "other"), 0);
        host.service.deliverVoiceResult(Host.APP_ID, 8, result("TIMEOUT", ""), 0);
        client.startWaitVoiceInputInBack(10, voice());
        host.idle();
        // The interrupt code logged is the 3 from the JSON, not the 2 passed with the delivery.
        host.service.deliverVoiceResult(Host.APP_ID, 10, result("INTERRUPT", ""), 2);

        assertEquals(Arrays.asList("started", "sr 7 yes 0", "started", "timeout 8 quiet",
                "started", "interrupt 10 3"), heard);
    }

    @Test
    public void voiceInputIsRefusedInTheBackgroundAndBeforeTheLink() {
        // The background start fails with code 100 before the link. After the link, the two
        // foreground starts fail with 101 because no activity was built in this test.
        Host host = new Host(300);
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        client.startWaitVoiceInputInBack(1, voice());
        host.mgr().init(host.app, host);
        host.idle();
        client.startWaitVoiceInput(2, voice());
        client.startWaitSmartInput(3, smart(words("next", "next one")));
        assertEquals(Arrays.asList("failed 100", "failed 101", "failed 101"), heard);
    }

    @Test
    public void duplexResultsPassTheSemanticFilter() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        VoiceParams params = voice();
        // The filter returns 3 for "noise" and 1 for everything else. Only 3 makes a delivery
        // return false without any callback.
        params.filter = (taskId, semantic, sceneWords) -> new SemanticFilterResult(semantic.equals("noise") ? 3 : 1);
        client.startWaitVoiceInputInBack(7, params);
        host.idle();

        assertFalse(host.service.deliverVoiceResult(Host.APP_ID, 7, result("SR", "noise"), 0));
        // A REJECT result goes to rejectCallback and leaves the session open. The SR result that
        // follows closes it.
        assertTrue(host.service.deliverVoiceResult(Host.APP_ID, 7, result("REJECT", "what"), 0));
        assertTrue(host.service.deliverVoiceResult(Host.APP_ID, 7, result("SR", "yes"), 1));
        // the session has ended
        assertFalse(host.service.deliverVoiceResult(Host.APP_ID, 7, result("SR", "late"), 1));
        assertEquals(Arrays.asList("started", "reject 7 what", "sr 7 yes 1"), heard);
    }

    @Test
    public void stoppingAndRestartingVoiceInput() {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        client.startWaitVoiceInputInBack(7, voice());
        host.idle();
        // Stopping calls the stop callback and clears the stored session.
        client.stopWaitVoiceInput(stop);
        host.idle();
        assertEquals(Arrays.asList("started", "stopped"), heard);
        assertNull(host.service.settings.get("session/" + Host.APP_ID));

        client.startWaitVoiceInputInBack(8, voice());
        host.idle();
        // a start while a session runs stops that session first
        client.startWaitVoiceInputInBack(9, voice());
        host.idle();
        // The explicit stop and the restart each send one stop for the app.
        assertEquals(Arrays.asList(Host.APP_ID, Host.APP_ID), host.service.sessionStops);
        assertEquals(Arrays.asList("started", "stopped", "started", "started"), heard);
    }

    @Test
    public void smartInputMergesTheSceneWordsAndWakesOnThem() throws Exception {
        Host host = new Host(200);
        SpeechClient client = host.connect();
        Map<String, Set<String>> sceneWords = words("next", "next one", "skip it");
        sceneWords.putAll(words("back", "go back"));
        client.startWaitSmartInputInBack(7, smart(sceneWords));
        host.idle();
        // Scene words from every indication are merged into one list of 3 words in the TRV
        // session.
        assertEquals(3, session(host, "TRV").getJSONArray("trvWords").length());

        // A wakeup on "skip it" is reported with its indication "next", which the client looks up
        // in the scene words.
        host.service.deliverSmartResult(Host.APP_ID, 7, "{\"type\":\"WAKEUP\",\"word\":\"skip it\"}", 2);
        client.startWaitSmartInputInBack(8, smart(sceneWords));
        host.idle();
        host.service.deliverSmartResult(Host.APP_ID, 8, result("SR", "play"), 0);
        client.startWaitSmartInputInBack(9, smart(sceneWords));
        host.idle();
        client.stopWaitSmartInput(stop);
        host.idle();

        assertEquals(Arrays.asList("started", "wakeup 7 next skip it 2", "started", "sr 8 play 0",
                "started", "stopped"), heard);
    }

    @Test
    public void aFilterTurnsASmartResultIntoAWakeupOnItsHitWord() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        SmartParams params = smart(words("back", "go back"));
        // A result of 2 with a hit word becomes a wakeup on that word. The indication is looked up
        // again, so "return" is reported as "back" and "go back".
        params.filter = (taskId, semantic, sceneWords) -> semantic.equals("return")
                ? new SemanticFilterResult(2, sceneWords.get("back").iterator().next())
                : new SemanticFilterResult(1);
        client.startWaitSmartInputInBack(7, params);
        host.idle();
        assertTrue(host.service.deliverSmartResult(Host.APP_ID, 7, result("SR", "return"), 1));
        assertEquals(Arrays.asList("started", "wakeup 7 back go back 1"), heard);
    }

    private void assertSmartInputRefused(Map<String, Set<String>> sceneWords, Class<?> refusal) throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        // the binder thread checks the words and dies of the refusal
        assertEquals(refusal, host.binderThreadDeathOf(
                () -> client.startWaitSmartInputInBack(7, smart(sceneWords))).getClass());
        assertNull(host.service.settings.get("session/" + Host.APP_ID));
    }

    @Test
    public void smartInputRefusesAWordTwice() throws Exception {
        Map<String, Set<String>> twice = words("next", "next one");
        // The same word under two indications is refused as a duplicate.
        twice.putAll(words("again", "next one"));
        assertSmartInputRefused(twice, DuplicatedWakeupWordException.class);
    }

    @Test
    public void smartInputRefusesAWordOfTheWrongLength() throws Exception {
        // A one-character word is refused for its length.
        assertSmartInputRefused(words("a", "x"), IllegalArgumentException.class);
    }

    @Test
    public void speechToText() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        STTParams params = new STTParams();
        params.startCallback = start;
        params.sttListener = new ISTTListener() {
            public void onSTTResult(String text, boolean isIntermediate) {
                heard.add("text " + text + " " + isIntermediate);
            }

            public void onTimeout(long id, String result) {
                heard.add("timeout " + id + " " + result);
            }

            public void onInterrupt(long id, int reason) {
                heard.add("interrupt " + id + " " + reason);
            }
        };
        // Speech to text runs without idle. Both intermediate and final texts are passed through,
        // and the session's end arrives as result JSON for the task.
        client.startSTT(5, params);
        host.service.deliverSttText("hello", true);
        host.service.deliverSttText("hello world", false);
        host.service.deliverSttEnd(Host.APP_ID, 5, result("TIMEOUT", ""));
        client.startSTT(6, params);
        host.service.deliverSttEnd(Host.APP_ID, 6, result("INTERRUPT", ""));
        client.startSTT(7, params);
        client.stopSTT(stop);

        assertEquals(Arrays.asList("started", "text hello true", "text hello world false",
                "timeout 5 quiet", "started", "interrupt 6 3", "started", "stopped"), heard);
    }
}
