/*
 * Drives a connected SpeechClient through each kind of wakeup registration and checks both
 * directions. The system-word, app-word, scene and sub-scene registrations each leave something on
 * the service side, either in host.service.kept or as rows in the registration content provider.
 * Wakeups delivered back must then reach the right WakeUpEvent callback. Each test connects
 * through Host, registers, idles so queued work reaches the service, delivers wakeups and compares
 * the lines the callbacks append to heard. Unregistering comes last and must remove what
 * registration stored.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.wecarspeech.clientsdk.exceptions.MultiSceneException;
import com.tencent.wecarspeech.clientsdk.exceptions.UnsupportedWordException;
import com.tencent.wecarspeech.clientsdk.model.SubWakeupScene;
import com.tencent.wecarspeech.clientsdk.model.WakeUpEvent;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;
import com.tencent.wecarspeech.clientsdk.receiver.SystemEventReceiver;
import com.tencent.wecarspeech.standin.RegistrationProviderStandIn;
import com.tencent.wecarspeech.standin.SpeechServiceStandIn;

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
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WakeupTest {

    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own Host and
     * heard, and no service state leaks between tests.
     */
    private final Host host = new Host(300);
    /**
     * Every callback made by event() appends "taskId indication word doa" here, so one list shows
     * which event fired, with what word, and in what order.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * All the given words map to one indication. For example, event("next", "next song", "skip
     * it") reports a hit on "skip it" as indication "next".
     */
    private WakeUpEvent event(String indication, String... words) {
        HashMap<String, Set<String>> map = new HashMap<>();
        map.put(indication, new HashSet<>(Arrays.asList(words)));
        return new WakeUpEvent(map, (taskId, ind, word, doa) ->
                heard.add(taskId + " " + ind + " " + word + " " + doa));
    }

    /**
     * The client stores JSON per key for this app. This helper is how a test learns the scene id
     * the client generated, such as the shared app-wakeup scene, or confirms a returned id.
     */
    private String keptSceneId(String key) throws Exception {
        return new JSONObject(host.service.kept(Host.APP_ID).get(key)).getString("mSceneId");
    }

    /**
     * Returns every wakeupJson value at /client/wakeup in cursor order. The system test expects
     * unregistering to add a second row without the event rather than delete the first, so the
     * rows read as successive snapshots.
     */
    private List<String> wakeupRows() {
        Cursor cursor = host.app.getContentResolver().query(Uri.parse("content://"
                + RegistrationProviderStandIn.AUTHORITY + "/client/wakeup"), new String[]{"wakeupJson"}, null, null, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        return rows;
    }

    @Test
    public void systemWakeupWordsGoToTheProviderAndSignedBroadcastsReachThem() throws Exception {
        // System wakeup words are written through this content provider, so it has to be
        // registered before connecting; the other tests never touch it.
        Robolectric.setupContentProvider(RegistrationProviderStandIn.class, RegistrationProviderStandIn.AUTHORITY);
        // Marking "go home" as an SR word on the service makes any attempt to register it as a
        // wakeup word throw UnsupportedWordException.
        host.service.addSrWords("go home");
        SpeechClient client = host.connect();

        String eventId = client.registerSystemWakeUpEvent(event("next", "next song", "skip it"));
        try {
            client.registerSystemWakeUpEvent(event("home", "go home"));
            fail("a word the service maps to SR was taken");
        } catch (UnsupportedWordException expected) {
        }
        // The provider write is deferred, so the looper is run for 500 ms first; the rejected "go
        // home" registration must not have added a row, which leaves exactly one.
        host.idleFor(500);
        assertEquals(1, wakeupRows().size());
        assertTrue(wakeupRows().get(0).contains(eventId));

        // A broadcast signed for this app with task id 31 is aimed straight at
        // SystemEventReceiver. The receiver maps "skip it" back to indication "next", so heard
        // gets "31 next skip it 2". Task 31 must also be reported back to the service as
        // dispatched.
        host.app.sendBroadcast(SpeechServiceStandIn.signedEvent(Host.APP_ID, "wakeup", 31)
                .putExtra("word", "skip it").putExtra("sceneId", "system").putExtra("doaDirection", 2)
                .setComponent(new ComponentName(host.app, SystemEventReceiver.class)));
        host.idle();
        assertEquals(Arrays.asList("31 next skip it 2"), heard);
        assertEquals(Arrays.asList(31L), host.service.dispatchedTasks);

        client.unregisterSystemWakeUpEvent(eventId);
        host.idleFor(500);
        // Unregistering appends a new snapshot row, and that newest row no longer names the event.
        assertEquals(2, wakeupRows().size());
        assertFalse(wakeupRows().get(1).contains(eventId));
    }

    @Test
    public void appWakeupWordsReachTheServiceAndItsWakeupsReachTheEvent() throws Exception {
        host.service.addSrWords("go home");
        SpeechClient client = host.connect();
        String eventId = client.registerAppWakeupEvent(event("pause", "pause it", "hold on"));
        try {
            client.registerAppWakeupEvent(event("home", "go home"));
            fail("a word the service maps to SR was taken");
        } catch (UnsupportedWordException expected) {
        }
        host.idle();
        // Each app wakeup event is kept under "wakeupEvent/" plus its event id.
        assertNotNull(host.service.kept(Host.APP_ID).get("wakeupEvent/" + eventId));

        // All app events share one scene whose id is kept under "appWakeup", and delivered wakeups
        // must carry that id to be routed.
        String appScene = keptSceneId("appWakeup");
        // Task 41 has a null doa and reaches the callback as 0. Task 42 passes as given. Task 43
        // is dropped because no event has the word "unknown", and 44 because the scene id matches
        // nothing, so heard holds exactly two lines.
        host.service.deliverWakeup(Host.APP_ID, 41, appScene, "hold on", null);
        host.service.deliverWakeup(Host.APP_ID, 42, appScene, "pause it", 1);
        host.service.deliverWakeup(Host.APP_ID, 43, appScene, "unknown", 1);
        host.service.deliverWakeup(Host.APP_ID, 44, "no-such-scene", "pause it", 1);
        assertEquals(Arrays.asList("41 pause hold on 0", "42 pause pause it 1"), heard);

        client.unregisterAppWakeupEvent(eventId);
        host.idle();
        assertNull(host.service.kept(Host.APP_ID).get("wakeupEvent/" + eventId));
    }

    @Test
    public void scenesReachTheServiceAndItsWakeupsReachTheSceneEvents() throws Exception {
        SpeechClient client = host.connect();
        WakeUpScene scene = new WakeUpScene();
        String sceneId = client.registerWakeupScene(scene);
        try {
            // A client holds only one WakeUpScene, so a second registration throws
            // MultiSceneException.
            client.registerWakeupScene(new WakeUpScene());
            fail("a second scene was taken");
        } catch (MultiSceneException expected) {
        }
        String eventId = client.registerSceneWakeupEvent(sceneId, event("yes", "yes please"));
        WakeUpEvent no = event("no", "no thanks");
        WakeUpEvent later = event("later", "later on");
        // The set overload registers several events in one call. Each event is still kept under
        // its own "sceneEvent/" + sceneId + "/" + eventId key, checked below for the single event
        // and for later.
        client.registerSceneWakeupEvent(sceneId, new HashSet<>(Arrays.asList(no, later)));
        host.idle();
        assertEquals(sceneId, keptSceneId("scene"));
        assertNotNull(host.service.kept(Host.APP_ID).get("sceneEvent/" + sceneId + "/" + eventId));
        assertNotNull(host.service.kept(Host.APP_ID).get("sceneEvent/" + sceneId + "/" + later.getEventId()));

        // "later on" belongs only to the later event, so only its callback fires, with indication
        // "later".
        host.service.deliverWakeup(Host.APP_ID, 51, sceneId, "later on", 0);
        assertEquals(Arrays.asList("51 later later on 0"), heard);

        client.unregisterSceneWakeupEvent(sceneId, eventId);
        client.unregisterSceneWakeupEvent(sceneId, new HashSet<>(Arrays.asList(no.getEventId(), later.getEventId())));
        host.idle();
        // Once all three events are gone no sceneEvent key remains. A further wakeup for the same
        // word (task 52) reaches no callback, so heard stays at one line.
        assertFalse(host.service.kept(Host.APP_ID).keySet().toString().contains("sceneEvent/"));
        host.service.deliverWakeup(Host.APP_ID, 52, sceneId, "later on", 0);
        assertEquals(1, heard.size());

        client.unregisterWakeupScene(sceneId);
        host.idle();
        assertNull(host.service.kept(Host.APP_ID).get("scene"));
    }

    @Test
    public void subScenesNeedTheirSuperSceneAndAnExclusiveOneDisablesIt() throws Exception {
        SpeechClient client = host.connect();
        try {
            // A sub-scene must name a super scene this client has registered; an unknown one
            // throws MultiSceneException.
            client.registerSubWakeupScene(new SubWakeupScene("no-such-scene", false));
            fail("a sub-scene without its super scene was taken");
        } catch (MultiSceneException expected) {
        }
        WakeUpScene scene = new WakeUpScene();
        String sceneId = client.registerWakeupScene(scene);
        // An exclusive sub-scene disables its super scene while it is registered; the shared one
        // does not. The high-priority scene names "any" as its super scene and is still accepted.
        String exclusive = client.registerSubWakeupScene(new SubWakeupScene(sceneId, true));
        String shared = client.registerSubWakeupScene(new SubWakeupScene(sceneId, false));
        String high = client.registerHighPriorityScene(new SubWakeupScene("any", false, SubWakeupScene.HIGH_PRIORITY));
        host.idle();
        assertFalse(scene.isActiveScene());
        // Sub-scenes are kept under "subScene/" plus their id, and the stored mSceneId equals the
        // id the client returned.
        assertEquals(exclusive, keptSceneId("subScene/" + exclusive));
        assertNotNull(host.service.kept(Host.APP_ID).get("subScene/" + high));

        // A sub-scene id is accepted wherever a scene id is, both for registering events and for
        // routing wakeups.
        client.registerSceneWakeupEvent(shared, event("ok", "okay then"));
        host.service.deliverWakeup(Host.APP_ID, 61, shared, "okay then", 0);
        assertEquals(Arrays.asList("61 ok okay then 0"), heard);

        client.unregisterSubWakeupScene(exclusive);
        client.unRegisterHighPriorityScene(high);
        host.idle();
        // Removing the exclusive sub-scene, together with the high-priority one, leaves the super
        // scene active again.
        assertTrue(scene.isActiveScene());
        assertNull(host.service.kept(Host.APP_ID).get("subScene/" + exclusive));
        assertNull(host.service.kept(Host.APP_ID).get("subScene/" + high));

        // Removes the remaining shared sub-scene, which was never unregistered on its own.
        client.unregisterAllSubWakeupScene();
        host.idle();
        assertNull(host.service.kept(Host.APP_ID).get("subScene/" + shared));
    }
}
