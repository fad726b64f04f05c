/*
 * Robolectric tests that link a SpeechClient to a Host with service version 300 and check which
 * playback requests, stops and client state bits reach the service. Each player callback adds a
 * labelled line to the shared heard list, so one list comparison checks every callback and its
 * order. Playback settings are read right after each call. Stops, state syncs and front-state
 * changes are checked only after host.idle() or host.idleFor() has run the queued work.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.tencent.wecarspeech.clientsdk.interfaces.IPlayStateCallback;
import com.tencent.wecarspeech.clientsdk.model.TTSType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackAndStateTest {

    /**
     * Callback log in arrival order. JUnit makes a new test object for each method, so no test
     * sees another's entries.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Every event adds "<name> <event>" to heard. For example, progress 10 of 100 on the "audio"
     * player is logged as "audio 10/100", and an interruption with reason 2 is logged as "audio
     * interrupted 2".
     */
    private IPlayStateCallback player(final String name) {
        return new IPlayStateCallback() {
            public void onPlayBegin() {
                heard.add(name + " begin");
            }

            public void onPlayPause() {
                heard.add(name + " pause");
            }

            public void onPlayResume() {
                heard.add(name + " resume");
            }

            public void onProgress(int position, int duration) {
                heard.add(name + " " + position + "/" + duration);
            }

            public void onPlayCompleted() {
                heard.add(name + " completed");
            }

            public void onPlayInterrupted(int reason) {
                heard.add(name + " interrupted " + reason);
            }

            public void onPlayEnd() {
                heard.add(name + " end");
            }

            public void onPlayError() {
                heard.add(name + " error");
            }
        };
    }

    @Test
    public void audioAndTtsPlayThroughTheServiceAndStop() throws Exception {
        Host host = new Host(300);
        SpeechClient client = host.connect();

        // The trailing 3 is the task id. playbackRefusals shows that 0 is refused for it.
        int audio = client.playAudio("/sdcard/a.mp3", 3, player("audio"));
        int tts = client.playTTS("hello", 3, player("tts"));
        int typed = client.playTTS("done", 3, TTSType.TTS_TYPE_DONE, player("typed"));
        // Of the three play calls, only the typed playTTS leaves its type in speechState. The
        // service keeps it as a "number/type" string.
        assertEquals("4/" + TTSType.TTS_TYPE_DONE, host.service.settings.get("speechState"));
        assertEquals("/sdcard/a.mp3", host.service.settings.get("audio/" + audio));
        assertEquals("hello", host.service.settings.get("tts/" + tts));
        // Events are fired on the service-side player for each id, and they must come back through
        // the client to the callbacks passed above.
        host.service.player(audio).onProgress(10, 100);
        host.service.player(tts).onPlayCompleted();

        // Each single stop makes the service interrupt that player with reason 2 once the queue
        // runs. This holds even for the TTS that already reported completed.
        client.stopAudio(audio);
        client.stopTTS(tts);
        host.idle();
        int second = client.playAudio("/sdcard/b.mp3", 4, player("second"));
        // The stop-all calls interrupt only what is still playing: the second audio and the typed
        // TTS, which was never stopped on its own.
        client.stopAllAudio();
        client.stopAllTTS();
        host.idle();

        assertEquals(Arrays.asList("audio begin", "tts begin", "typed begin", "audio 10/100",
                "tts completed", "audio interrupted 2", "tts interrupted 2", "second begin",
                "second interrupted 2", "typed interrupted 2"), heard);
        // Once interrupted, the second player is no longer held by the service.
        assertNull(host.service.player(second));
    }

    @Test
    public void playbackRefusals() {
        Host host = new Host(300);
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        try {
            // An id of 0 is rejected with an exception before any link is needed.
            client.playTTS("hello", 0, player("zero"));
            fail("task id 0 was taken");
        } catch (IllegalArgumentException expected) {
        }
        // With no link yet, the call does not throw. It returns 0 and reports an error to the
        // callback instead.
        assertEquals(0, client.playTTS("hello", 1, player("unlinked")));
        host.mgr().init(host.app, host);
        host.idle();
        // Even when linked, an empty path or text gets the same 0 and error callback.
        assertEquals(0, client.playAudio("", 1, player("empty")));
        assertEquals(0, client.playTTS("", 1, player("empty")));
        assertEquals(Arrays.asList("unlinked error", "empty error", "empty error"), heard);
    }

    @Test
    public void theFrontStateFollowsTheActivitiesAfterTheDebounce() {
        Host host = new Host(300);
        host.connect();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        host.idleFor(500);
        assertEquals("0", host.service.kept(Host.APP_ID).get("state"));
        host.idleFor(100);
        assertEquals("1", host.service.kept(Host.APP_ID).get("state"));

        activity.stop();
        host.idleFor(600);
        assertEquals("0", host.service.kept(Host.APP_ID).get("state"));
    }

    @Test
    public void otherStateBitsSyncAtOnceAndMergeWithTheServiceCopy() {
        Host host = new Host(300);
        SpeechClient client = host.connect();
        // The service copy starts at 8, so setState(2) gives 8 | 2 = 10.
        host.service.syncClientState(Host.APP_ID, 8);

        client.setState(2);
        host.idle();
        assertEquals("10", host.service.kept(Host.APP_ID).get("state"));
        // The service copy is replaced by 10 | 16 = 26. clearState(2) then works on that copy: 26
        // & ~2 = 24, so bit 16 from the service survives.
        host.service.syncClientState(Host.APP_ID, 10 | 16);
        client.clearState(2);
        host.idle();
        assertEquals("24", host.service.kept(Host.APP_ID).get("state"));
    }
}
