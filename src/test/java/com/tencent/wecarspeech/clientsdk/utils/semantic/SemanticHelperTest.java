/*
 * Feeds single-quoted JSON results to SemanticHelper and checks what SemanticData and TskProtocol
 * give back through their getters, including defaults when parts are missing. The cases are nested
 * "semantic" results with typed slots and flat results using service, operation and text. Two more
 * are typed data and common_card via a TypeToken, and the v3 list protocol, where getters read the
 * first list item and collect audio URLs.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SemanticHelperTest {

    /**
     * One slot per value kind, each with a name and a type. The last slot has an empty values list
     * but carries a selectResult object.
     */
    private static final String RESULT = "{'is_wakeup':true,'speak_tips':'','tips':'','answer':'ok then',"
            + "'semantic':{'domain':'navigation','intent':'search','query':'go to the airport at 3',"
            + "'session_complete':false,'slots':["
            + "{'name':'dest','type':'sys.poi','slot_struct':1,'values':[{'original_text':'airport','text':'Airport'},{'text':'Airport T2'}]},"
            + "{'name':'city','type':'sys.loc','slot_struct':2,'values':[{'original_text':'here','city':'Shenzhen'}]},"
            + "{'name':'when','type':'sys.date','slot_struct':0,'values':[{'datetime':{'date':'2026-12-16','hour':15}}]},"
            + "{'name':'count','type':'sys.num','slot_struct':3,'values':[{'integer':'3'}]},"
            + "{'name':'dist','type':'sys.unit','slot_struct':4,'values':[{'unit':'km','amount':{'integer':'5'}}]},"
            + "{'name':'ok','type':'sys.confirm','slot_struct':5,'values':[{'confirm':1}]},"
            + "{'name':'pick','type':'sys.select','slot_struct':1,'values':[],"
            + "'selectResult':{'all_no':true,'index':2,'indexes':[1,2],'type':7,'value':'second'}}]}}";

    @Test
    public void parseReadsEverySlotKindBackThroughTheGetters() {
        SemanticData<?, ?> data = SemanticHelper.parse(RESULT);

        assertEquals("navigation", data.getDomain());
        assertEquals("search", data.getIntent());
        assertEquals("go to the airport at 3", data.getQuery());
        assertTrue(data.isWakeup());
        assertFalse(data.isSessionComplete());

        // The find maps are keyed by slot type. When a slot holds several values the first one
        // wins, so "dest" gives "Airport" here while getAllEntityTextByName lists both.
        Map<String, Slot.Entity> entities = data.findEntities();
        assertEquals("Airport", entities.get("sys.poi").getText());
        assertEquals("Shenzhen", data.findLocations().get("sys.loc").getCity());
        assertEquals(15, data.findDates().get("sys.date").getDatetime().getHour());
        assertEquals("3", data.findNumbers().get("sys.num").getInteger());
        assertEquals("5", data.findUnits().get("sys.unit").getAmountInteger());

        assertEquals("Airport", data.getEntityTextByName("dest"));
        assertEquals(Arrays.asList("Airport", "Airport T2"), data.getAllEntityTextByName("dest"));
        // Reads original_text from the first value, which differs from its text ("airport" against
        // "Airport").
        assertEquals("airport", data.getOriginalTextByName("dest"));
        assertEquals("Shenzhen", data.getCityByName("city"));
        assertEquals("2026-12-16", data.getDateByName("when"));
        assertEquals("3", data.getIntegerByName("count"));
        assertEquals(1, data.getConfirmByName("ok"));
        // a name no slot has
        assertEquals("", data.getEntityTextByName("nothing"));
        assertNull(data.getAllEntityTextByName("nothing"));
        assertEquals(-1, data.getConfirmByName("nothing"));

        // The select result is read from the slot's selectResult object even though that slot has
        // no values.
        assertTrue(data.getSelectResultAllNo());
        assertEquals("second", data.getSelectResultValue());
        assertEquals(2, data.getSelectResultIndex());
        assertEquals(7, data.getSelectResultType());
        assertArrayEquals(new int[]{1, 2}, data.getSelectResultIndexes());
        assertEquals(7, data.getSlots().size());

        // empty speak_tips and tips fall back to the answer
        assertEquals("ok then", data.getSpeakTips());
        assertEquals("ok then", data.getTips());
    }

    @Test
    public void flatResultAndAnswerFallbacks() {
        // A flat result with no semantic object maps service to domain, operation to intent and
        // text to query.
        SemanticData<?, ?> data = SemanticHelper.parse(
                "{'service':'music','operation':'play','text':'play a song','tips':'playing'}");

        assertEquals("music", data.getDomain());
        assertEquals("play", data.getIntent());
        assertEquals("play a song", data.getQuery());
        // No session_complete field reads as a completed session.
        assertTrue(data.isSessionComplete());
        // no answer: speak tips, then tips
        assertEquals("playing", data.getAnswer());
        // With no slots at all, the find maps are empty, text lookups give "", the select index is
        // -1 and the indexes are null.
        assertTrue(data.findEntities().isEmpty());
        assertEquals("", data.getEntityTextByName("dest"));
        assertEquals(-1, data.getSelectResultIndex());
        assertNull(data.getSelectResultIndexes());
        assertTrue(data.getSlots().isEmpty());
        // Empty input gives null rather than an empty SemanticData.
        assertNull(SemanticHelper.parse(""));
    }

    @Test
    public void semanticWithoutSlotsAndADateWithoutDatetimeFallBack() {
        // A semantic object without slots gets the same defaults, and the select result reads as
        // not all-no with an empty value.
        SemanticData<?, ?> data = SemanticHelper.parse("{'semantic':{'domain':'music'}}");
        assertTrue(data.findEntities().isEmpty());
        assertTrue(data.findDates().isEmpty());
        assertEquals("", data.getEntityTextByName("song"));
        assertNull(data.getAllEntityTextByName("song"));
        assertEquals(-1, data.getConfirmByName("song"));
        assertFalse(data.getSelectResultAllNo());
        assertEquals("", data.getSelectResultValue());

        // A date value holding only an interval still appears in findDates with its end readable.
        // getDateByName finds no date here and returns "".
        data = SemanticHelper.parse("{'semantic':{'slots':[{'name':'when','type':'sys.date','slot_struct':0,"
                + "'values':[{'interval':{'start':{'date':'2026-12-16'},'end':{'date':'2026-12-18'}}}]}]}}");
        assertEquals("2026-12-18", data.findDates().get("sys.date").getInterval().getEnd().getDate());
        assertEquals("", data.getDateByName("when"));
    }

    /**
     * Minimal shape for the typed data list.
     */
    static class Song {
        String name;
    }

    /**
     * Minimal shape for the typed common_card.
     */
    static class Card {
        int style;
    }

    @Test
    public void parseWithDataAndCommonCardKeepsTheTypes() {
        // The TypeToken keeps the generic arguments, so data becomes a List of Song and
        // common_card a Card instead of generic maps; slot parsing is unaffected.
        SemanticData<List<Song>, Card> data = SemanticHelper.parseWithDataAndCommonCard(
                "{'semantic':{'domain':'music','slots':[{'name':'song','type':'t','slot_struct':1,"
                        + "'values':[{'text':'Yesterday'}]}]},'data':[{'name':'Yesterday'}],"
                        + "'common_card':{'style':2}}",
                new TypeToken<SemanticData<List<Song>, Card>>() {
                }.getType());

        assertEquals("Yesterday", data.getData().get(0).name);
        assertEquals(2, data.getCommonCard().style);
        assertEquals("Yesterday", data.getEntityTextByName("song"));
    }

    /**
     * Three list items. Only the first has text content and selfData, and the second has an empty
     * audio URL.
     */
    private static final String V3 = "{'data':{'controlInfo':{'version':'1.0','type':'list'},"
            + "'globalInfo':{'playMode':'order'},'listItems':["
            + "{'title':'News','textContent':'Today','selfData':{'id':7},'audio':{'stream':{'url':'http://a/1.mp3'}}},"
            + "{'title':'Two','audio':{'stream':{'url':''}}},"
            + "{'title':'Three','audio':{'stream':{'url':'http://a/3.mp3'}}}]}}";

    @Test
    public void v3ProtocolGetters() {
        TskProtocol protocol = SemanticHelper.getV3Protocol(V3);

        // Text content, title and selfData are all taken from the first list item.
        assertEquals("Today", SemanticHelper.getV3ProtocolTextContent(protocol));
        assertEquals("News", SemanticHelper.getV3ProtocolTitle(protocol));
        // selfData is untyped, so Gson yields a map with numbers as Double, and id 7 reads back as
        // 7.0.
        assertEquals(7.0, ((Map<?, ?>) SemanticHelper.getV3ProtocolSelfData(protocol)).get("id"));
        // URLs are appended to the given list, so the seeded "kept" stays first. The empty URL of
        // item two is skipped, and the global play mode is the return value.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("kept"));
        assertEquals("order", SemanticHelper.getV3ProtocolAudioPlayModeAndUrls(protocol, urls));
        assertEquals(Arrays.asList("kept", "http://a/1.mp3", "http://a/3.mp3"), urls);
    }

    @Test
    public void v3ProtocolWithoutControlInfoIsNull() {
        // A result without controlInfo and text that is not JSON both give null instead of
        // throwing.
        assertNull(SemanticHelper.getV3Protocol("{'data':{'listItems':[{'title':'x'}]}}"));
        assertNull(SemanticHelper.getV3Protocol("not json"));

        TskProtocol noControl = new TskProtocol();
        // An empty TskProtocol gives null for the title and for the play mode, without throwing.
        assertNull(SemanticHelper.getV3ProtocolTitle(noControl));
        assertNull(SemanticHelper.getV3ProtocolAudioPlayModeAndUrls(noControl, new ArrayList<String>()));
    }
}
