/*
 * Pins the wakeup model's own rules with no service involved. Words are limited in length and may
 * not repeat within an event or a scene. An event looks up indications by word and serializes its
 * words in two JSON forms. A scene counts its disables.
 */
package com.tencent.wecarspeech.clientsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wecarspeech.clientsdk.exceptions.DuplicatedWakeupWordException;
import com.tencent.wecarspeech.clientsdk.interfaces.IWakeupCallback;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WakeUpRulesTest {

    /**
     * The callback never runs in these tests; they only check construction, lookup and
     * serialization.
     */
    private static final IWakeupCallback NOTHING = (taskId, indication, word, doa) -> {
    };

    private static HashMap<String, Set<String>> words(String indication, String... words) {
        HashMap<String, Set<String>> map = new HashMap<>();
        map.put(indication, new HashSet<>(Arrays.asList(words)));
        return map;
    }

    @Test
    public void wordsMustHaveTwoToTenCharacters() {
        new WakeUpEvent("ab", NOTHING);
        new WakeUpEvent("abcdefghij", NOTHING);
        // Words must be 2 to 10 characters long: "a" (1 character), "abcdefghijk" (11) and the
        // empty string all throw IllegalArgumentException.
        for (String bad : new String[]{"a", "abcdefghijk", ""}) {
            try {
                new WakeUpEvent(bad, NOTHING);
                fail("took " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void noWordTwice() {
        HashMap<String, Set<String>> map = words("next", "next one", "go on");
        // "go on" now sits under both "next" and "again" in one map, which the event constructor
        // rejects with DuplicatedWakeupWordException.
        map.put("again", new HashSet<>(Arrays.asList("go on")));
        try {
            new WakeUpEvent(map, NOTHING);
            fail("a word twice in one event");
        } catch (DuplicatedWakeupWordException expected) {
        }

        WakeUpScene scene = new WakeUpScene();
        scene.addWakeupEvent(new WakeUpEvent("go on", NOTHING));
        try {
            // The same word in a second event of a scene is rejected, and the failed add leaves
            // only the first event in the scene.
            scene.addWakeupEvent(new WakeUpEvent(words("again", "go on"), NOTHING));
            fail("a word twice in one scene");
        } catch (DuplicatedWakeupWordException expected) {
        }
        assertEquals(1, scene.getEventSet().size());
    }

    @Test
    public void eventFindsItsIndicationAndCarriesBothWordForms() {
        WakeUpEvent event = new WakeUpEvent(words("next", "next one", "skip it"), NOTHING);

        assertTrue(event.hitWord("skip it"));
        assertFalse(event.hitWord("stop"));
        assertEquals("next", event.getIndicationByWord("skip it"));
        // A word no indication holds comes back as itself rather than null.
        assertEquals("stop", event.getIndicationByWord("stop"));

        // The Gson form carries the eventId and the words twice. Under sceneWords each indication
        // maps to a plain array. Under sceneWords_v2 it maps to objects that each have a
        // threshold.
        JsonObject json = JsonParser.parseString(GsonUtils.toJson(event)).getAsJsonObject();
        assertEquals(event.getEventId(), json.get("eventId").getAsString());
        assertEquals(2, json.getAsJsonObject("sceneWords").getAsJsonArray("next").size());
        assertEquals(2, json.getAsJsonObject("sceneWords_v2").getAsJsonArray("next").size());
        assertTrue(json.getAsJsonObject("sceneWords_v2").getAsJsonArray("next").get(0)
                .getAsJsonObject().has("threshold"));
    }

    @Test
    public void sceneDisableCountsDown() {
        WakeUpScene scene = new WakeUpScene();
        // Disable and enable count against each other. After two disables, one enable still leaves
        // the scene inactive and the second makes it active. The third enable leaves it active.
        scene.disable();
        scene.disable();
        scene.enable();
        assertFalse(scene.isActiveScene());
        scene.enable();
        scene.enable();
        assertTrue(scene.isActiveScene());
    }
}
