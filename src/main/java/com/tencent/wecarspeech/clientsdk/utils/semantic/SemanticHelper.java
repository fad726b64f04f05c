/*
 * Turns semantic JSON into model objects. A shared Gson is built lazily on the first call of
 * either parse method and carries SlotDeserializer, which picks each slot's value type from its
 * slot_struct number. getV3Protocol checks the data.controlInfo path with org.json and then maps
 * the data object to TskProtocol. The getV3Protocol* helpers then read the first list item or
 * every item's audio URL from that TskProtocol.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.wecarspeech.clientsdk.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SemanticHelper {

    private static final String TAG = "SemanticHelper";

    /**
     * Created by whichever parse method runs first and reused after that.
     */
    private static Gson mGson;

    /**
     * Values of the slot_struct key; SLOT_TYPE_ENTITY has no case below because the entity type is
     * already the default.
     */
    protected static final int SLOT_TYPE_DATE = 0;
    protected static final int SLOT_TYPE_ENTITY = 1;
    protected static final int SLOT_TYPE_LOCATION = 2;
    protected static final int SLOT_TYPE_NUMBER = 3;
    protected static final int SLOT_TYPE_UNIT = 4;
    protected static final int SLOT_TYPE_CONFIRM = 5;

    public static SemanticData parse(String jsonResult) {
        if (mGson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Slot.class, new SlotDeserializer());
            mGson = builder.create();
        }
        return mGson.fromJson(jsonResult, SemanticData.class);
    }

    public static <T> T parseWithDataAndCommonCard(String jsonResult, Type typeOfT) {
        if (mGson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Slot.class, new SlotDeserializer());
            mGson = builder.create();
        }
        return mGson.fromJson(jsonResult, typeOfT);
    }

    @Keep
    private static class SlotDeserializer implements JsonDeserializer<Slot> {

        @SuppressWarnings("unchecked")
        @Override
        public Slot deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jo = json.getAsJsonObject();
            // slot_struct must be present and numeric; jo.get returns null for a missing key, and
            // getAsInt on it throws NullPointerException.
            int slotTypeValue = jo.get("slot_struct").getAsInt();
            // Entity is the default, so 1 and any unlisted value such as 9 both become
            // Slot<Entity>.
            Type type = new TypeToken<Slot<Slot.Entity>>() {
            }.getType();
            switch (slotTypeValue) {
                case SLOT_TYPE_DATE:
                    type = new TypeToken<Slot<Slot.Date>>() {
                    }.getType();
                    break;
                case SLOT_TYPE_LOCATION:
                    type = new TypeToken<Slot<Slot.Location>>() {
                    }.getType();
                    break;
                case SLOT_TYPE_NUMBER:
                    type = new TypeToken<Slot<Slot.Number>>() {
                    }.getType();
                    break;
                case SLOT_TYPE_UNIT:
                    type = new TypeToken<Slot<Slot.Unit>>() {
                    }.getType();
                    break;
                case SLOT_TYPE_CONFIRM:
                    type = new TypeToken<Slot<Slot.Confirm>>() {
                    }.getType();
                    break;
                default:
                    break;
            }
            // Passes the chosen parameterized type so the slot's generic value is built as its
            // concrete class.
            return GsonUtils.fromJson(json, type);
        }
    }

    /**
     * 从语义中获取 TskProtocol
     *
     * @param stringResponse 语义返回结果
     * @return TskProtocol
     */
    @Keep
    public static TskProtocol getV3Protocol(String stringResponse) {
        // getJSONObject throws JSONException when data or controlInfo is absent or not an object,
        // so both cases end in the catch and return null; only the data object, not the whole
        // response, is mapped to TskProtocol.
        try {
            JSONObject jsonObject = new JSONObject(stringResponse);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONObject jsonControl = jsonData.getJSONObject("controlInfo");
            if (jsonControl == null) {
                return null;
            }
            return GsonUtils.fromJson(jsonData.toString(), TskProtocol.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取ControlInfo中的textContent
     *
     * @param data tskProtocol
     * @return textContent
     */
    @Nullable
    @Keep
    public static String getV3ProtocolTextContent(TskProtocol data) {
        // data must not be null; only the first list item is read, and a missing control block, an
        // empty list or a null first item each give null.
        if (data.getControlInfo() == null) {
            return null;
        }
        if (data.getListItems() != null && !data.getListItems().isEmpty()) {
            ListItem item = data.getListItems().get(0);
            if (item == null) {
                return null;
            }
            return item.getTextContent();
        }
        return null;
    }

    /**
     * 获取ControlInfo中的title
     *
     * @param data tskProtocol
     * @return title
     */
    @Nullable
    @Keep
    public static String getV3ProtocolTitle(TskProtocol data) {
        if (data.getControlInfo() == null) {
            return null;
        }
        if (data.getListItems() != null && !data.getListItems().isEmpty()) {
            ListItem item = data.getListItems().get(0);
            if (item == null) {
                return null;
            }
            return item.getTitle();
        }
        return null;
    }

    /**
     * 获取ControlInfo中的自定义信息
     *
     * @param data tskProtocol
     * @return selfData
     */
    @Nullable
    @Keep
    public static Object getV3ProtocolSelfData(TskProtocol data) {
        if (data.getControlInfo() == null) {
            return null;
        }
        if (data.getListItems() != null && !data.getListItems().isEmpty()) {
            ListItem item = data.getListItems().get(0);
            if (item == null) {
                return null;
            }
            return item.getSelfData();
        }
        return null;
    }

    /**
     * 获取ControlInfo中的音频播放模式and所有音频链接
     *
     * @param data      tskProtocol
     * @param audioUrls 所有音频链接
     * @return 播放模式
     */
    @Nullable
    @Keep
    public static String getV3ProtocolAudioPlayModeAndUrls(TskProtocol data, ArrayList<String> audioUrls) {
        // URLs are appended to the caller's list; a null list is replaced by a local one the
        // caller never sees. Items with no audio, stream or URL are skipped. The play mode comes
        // from global info even when there are no list items, but a missing control block returns
        // null before the list is touched.
        if (data.getControlInfo() == null) {
            return null;
        }
        if (data.getListItems() != null && !data.getListItems().isEmpty()) {
            if (audioUrls == null) {
                audioUrls = new ArrayList<>();
            }
            for (ListItem item : data.getListItems()) {
                String path = item == null ? null : getAudioUrl(item.getAudio());
                if (!TextUtils.isEmpty(path)) {
                    audioUrls.add(path);
                }
            }
        }
        if (data.getGlobalInfo() != null) {
            return data.getGlobalInfo().getPlayMode();
        }
        return null;
    }

    /**
     * Returns null at the first missing level, audio first and then stream.
     */
    private static String getAudioUrl(Audio audio) {
        if (audio == null) {
            return null;
        }
        if (audio.getStream() == null) {
            return null;
        }
        return audio.getStream().getUrl();
    }
}
