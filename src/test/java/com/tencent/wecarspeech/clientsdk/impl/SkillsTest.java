/*
 * Robolectric tests for skill handling. App domains and skills are registered through the service,
 * and system skills are written to a content provider. Events must come back to the right Skill
 * callback by one of three routes: service delivery, a signed broadcast, or a direct debug
 * dispatch. Each Skill callback logs "<type> <taskId> <semantic> <direction>" into heard, so the
 * expected lists show the routing. The host field is shared by the helpers, and a new one is built
 * for each test method.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.wecarspeech.clientsdk.enums.DomainType;
import com.tencent.wecarspeech.clientsdk.model.Domain;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.receiver.SystemEventReceiver;
import com.tencent.wecarspeech.clientsdk.receiver.WecarSystemEventReceiver;
import com.tencent.wecarspeech.standin.RegistrationProviderStandIn;
import com.tencent.wecarspeech.standin.SpeechServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkillsTest {

    private final Host host = new Host(300);
    private final List<String> heard = new ArrayList<>();

    /**
     * The callback log line uses the skill type it was built with, so a universal skill shows up
     * under its own constant, not under the type that was asked for.
     */
    private Skill skill(final String type) {
        return new Skill(type, (taskId, semantic, direction) ->
                heard.add(type + " " + taskId + " " + semantic + " " + direction));
    }

    /**
     * Queries the provider's path for one column and collects every row as a string, in cursor
     * order.
     */
    private List<String> rows(String path, String column) {
        Cursor cursor = host.app.getContentResolver().query(
                Uri.parse("content://" + RegistrationProviderStandIn.AUTHORITY + path),
                new String[]{column}, null, null, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        return rows;
    }

    /**
     * Builds an SR event signed for the given app and task. It carries domain "music", skill
     * "play", semantic "{}" and direction 2, and it is addressed to one receiver class. A non-null
     * signature replaces the one made by signedEvent, which lets a test sign for another task.
     */
    private Intent srEvent(Class<?> receiver, String appId, long taskId, String signature) {
        Intent intent = SpeechServiceStandIn.signedEvent(appId, "SR", taskId)
                .putExtra("domain", "music").putExtra("skill", "play")
                .putExtra("semantic", "{}").putExtra("doaDirection", 2)
                .setComponent(new ComponentName(host.app, receiver));
        if (signature != null) {
            intent.putExtra("signature", signature);
        }
        return intent;
    }

    @Test
    public void appDomainsAndSkillsReachTheServiceAndItsEventsReachTheSkill() throws Exception {
        SpeechClient client = host.connect();
        client.registerAppDomain(new Domain("navigation"));
        String playId = client.registerAppSkill(DomainType.music, skill("play"));
        client.registerAppSkill("music", skill(Skill.UNIVERSAL_SKILL));
        host.idle();
        assertTrue(host.service.kept(Host.APP_ID).get("domain/navigation").contains("\"domainType\":\"navigation\""));
        // The stored skill entry for the returned id starts with its domain followed by a colon.
        assertTrue(host.service.kept(Host.APP_ID).get("skill/" + playId).startsWith("music:"));

        // A null direction reaches the skill as 0, as the first expected entry shows.
        host.service.deliverSkill(Host.APP_ID, 5, "music", "play", "{\"a\":1}", null);
        host.service.deliverSkill(Host.APP_ID, 6, "music", "play", "{}", 1);
        // the universal skill of the domain takes any other skill type
        host.service.deliverSkill(Host.APP_ID, 7, "music", "pause", "{}", 2);
        // an event without its skill type is dropped
        host.service.deliverSkill(Host.APP_ID, 8, "music", "", "{}", 2);
        assertEquals(Arrays.asList("play 5 {\"a\":1} 0", "play 6 {} 1", "*ALL* 7 {} 2"), heard);

        // Unregistering by the returned id and by domain type removes both keys once the queue
        // runs.
        client.unregisterAppSkill(playId);
        client.unregisterAppDomain(DomainType.navigation);
        host.idle();
        assertNull(host.service.kept(Host.APP_ID).get("skill/" + playId));
        assertNull(host.service.kept(Host.APP_ID).get("domain/navigation"));
    }

    @Test
    public void aSkillMadeByTypeAloneHearsThroughTheCallbackSetLater() throws Exception {
        SpeechClient client = host.connect();
        Skill play = new Skill("play");
        // The skill is built without a callback. The one set afterwards is still the one that gets
        // called when an event arrives.
        play.setCallback((taskId, semantic, direction) -> heard.add("later " + taskId));
        client.registerAppSkill("music", play);
        host.idle();
        host.service.deliverSkill(Host.APP_ID, 9, "music", "play", "{}", null);
        assertEquals(Arrays.asList("later 9"), heard);
    }

    @Test
    public void whatIsRegisteredBeforeTheLinkIsSentOnIt() {
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        client.registerAppSkill("music", skill("play"));
        // Registrations made before init are sent when the link comes up. The skill appears under
        // its domain's key with its skill type.
        host.mgr().init(host.app, host);
        host.idle();
        assertTrue(host.service.kept(Host.APP_ID).get("domain/music").contains("\"skillType\":\"play\""));
    }

    @Test
    public void systemSkillsAreWrittenToTheProviderOnceTheyRest() {
        Robolectric.setupContentProvider(RegistrationProviderStandIn.class, RegistrationProviderStandIn.AUTHORITY);
        SpeechClient client = host.connect();
        String playId = client.registerSystemSkill(DomainType.music, skill("play"));
        client.registerSystemSkill("music", skill("stop"));
        // Provider writes are debounced. Nothing is written at 400 ms, and by 500 ms there is a
        // single row that holds both skills, so both calls were merged into one write.
        host.idleFor(400);
        assertTrue(rows("/client/domain", "domainJson").isEmpty());
        host.idleFor(100);
        List<String> rows = rows("/client/domain", "domainJson");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("\"play\"") && rows.get(0).contains("\"stop\""));
        assertEquals(Host.APP_ID, rows("/client/domain", "appId").get(0));

        // Each change that has settled adds a new row rather than updating the old one. The second
        // row no longer lists "play".
        client.unregisterSystemSkill(playId);
        host.idleFor(500);
        rows = rows("/client/domain", "domainJson");
        assertEquals(2, rows.size());
        assertFalse(rows.get(1).contains("\"play\""));
    }

    @Test
    public void signedServiceBroadcastsReachTheSystemSkill() {
        SpeechClient client = host.connect();
        client.registerSystemSkill("music", skill("play"));

        // Both receiver classes deliver a signed event. Each accepted event is also reported back
        // to the service as a dispatched task.
        host.app.sendBroadcast(srEvent(SystemEventReceiver.class, Host.APP_ID, 11, null));
        host.app.sendBroadcast(srEvent(WecarSystemEventReceiver.class, Host.APP_ID, 12, null));
        // unsigned, and signed for another task
        Intent unsigned = srEvent(SystemEventReceiver.class, Host.APP_ID, 13, null);
        // Task 13 has no signature at all, and task 14 carries the signature made for task 15.
        // Both are dropped without reaching the skill or the service.
        unsigned.removeExtra("signature");
        host.app.sendBroadcast(unsigned);
        host.app.sendBroadcast(srEvent(SystemEventReceiver.class, Host.APP_ID, 14,
                SpeechServiceStandIn.signedEvent(Host.APP_ID, "SR", 15).getStringExtra("signature")));
        host.idle();

        assertEquals(Arrays.asList("play 11 {} 2", "play 12 {} 2"), heard);
        assertEquals(Arrays.asList(11L, 12L), host.service.dispatchedTasks);
    }

    @Test
    public void aBroadcastBeforeTheLinkWaitsForIt() {
        SpeechClient client = (SpeechClient) host.mgr().registerClient(host.app, Host.APP_ID, "Demo");
        client.registerSystemSkill("music", skill("play"));
        // A broadcast that arrives before the link is held back and is not dropped. It is
        // delivered and reported once init has linked.
        host.app.sendBroadcast(srEvent(SystemEventReceiver.class, Host.APP_ID, 21, null));
        host.idle();
        assertTrue(heard.isEmpty());

        host.mgr().init(host.app, host);
        host.idle();
        assertEquals(Arrays.asList("play 21 {} 2"), heard);
        assertEquals(Arrays.asList(21L), host.service.dispatchedTasks);
    }

    @Test
    public void debugEventsTryTheAppSkillFirst() {
        SpeechClient client = host.connect();
        client.registerSystemSkill("music", skill("system"));
        client.registerAppSkill("music", skill("app"));

        // Task id -1 dispatches go straight to the skills. The app skill with that type is tried
        // first, then the system skill, and nothing is reported to the service.
        SpeechClientMgr.getInstance().dispatchSystemSkill(Host.APP_ID, -1, "music", "app", "{}", 0);
        SpeechClientMgr.getInstance().dispatchSystemSkill(Host.APP_ID, -1, "music", "system", "{}", 0);
        // another app's event goes to the first client
        SpeechClientMgr.getInstance().dispatchSystemSkill("unknown", -1, "music", "app", "{}", 0);

        assertEquals(Arrays.asList("app -1 {} 0", "system -1 {} 0", "app -1 {} 0"), heard);
        assertTrue(host.service.dispatchedTasks.isEmpty());
    }
}
