/*
 * Gson model of one semantic result. The result may arrive either as a nested semantic object or
 * as flat service, operation and text keys. The domain, intent and query getters prefer the nested
 * object and fall back to the flat keys. The tip getters chain through speak_tips, tips and answer
 * until one is non-empty. Lookups by name or by kind scan the slot list of the nested object.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T and W type data and common_card; SemanticHelper.parse passes the raw class, which leaves them
 * as Gson's generic maps and lists, while parseWithDataAndCommonCard with a parameterized Type
 * yields concrete classes.
 */
@Keep
public class SemanticData<T, W> {

    private static final String TAG = SemanticData.class.getSimpleName();
    /**
     * An absent is_wakeup key leaves false; the same holds for bCloudResult.
     */
    @SerializedName("is_wakeup")
    private boolean mIsWakeup = false;

    @SerializedName("service")
    private String mService;
    @SerializedName("operation")
    private String mOperation;
    @SerializedName("text")
    private String mText;
    @SerializedName("speak_tips")
    private String mSpeakTips;
    @SerializedName("answer")
    private String mAnswer;
    @SerializedName("tips")
    private String mTips;
    @SerializedName("semantic")
    private SemanticBean mSemantic;
    @SerializedName("data")
    private T mData;
    @SerializedName("common_card")
    private W mCommonCard;
    @SerializedName("semantic_json")
    private SemanticJson mSemanticJson;
    @SerializedName("bCloudResult")
    private boolean mIsCloudResult;

    /**
     * Falls back to service only when the semantic object is missing, not when semantic is present
     * with a null domain.
     */
    public String getDomain() {
        if (mSemantic != null) {
            return mSemantic.getDomain();
        } else {
            return mService;
        }
    }

    public String getIntent() {
        if (mSemantic != null) {
            return mSemantic.getIntent();
        } else {
            return mOperation;
        }
    }

    public String getQuery() {
        if (mSemantic != null) {
            return mSemantic.getQuery();
        } else {
            return mText;
        }
    }

    public boolean isWakeup() {
        return mIsWakeup;
    }

    /**
     * Order is speak_tips, then tips, then answer; for example, an empty speak_tips, a null tips
     * and answer "ok" give "ok".
     */
    public String getSpeakTips() {
        if (TextUtils.isEmpty(mSpeakTips)) {
            return getTips();
        } else {
            return mSpeakTips;
        }
    }

    public String getTips() {
        if (TextUtils.isEmpty(mTips)) {
            return mAnswer;
        } else {
            return mTips;
        }
    }

    /**
     * Starts from answer and falls back to the speak_tips chain; for example, answer "" with tips
     * "hi" goes through getSpeakTips to getTips and returns "hi".
     */
    public String getAnswer() {
        String result = mAnswer;
        if (TextUtils.isEmpty(result)) {
            result = getSpeakTips();
        }
        if (TextUtils.isEmpty(result)) {
            result = getTips();
        }
        return result;
    }

    public T getData() {
        return mData;
    }

    public W getCommonCard() {
        return mCommonCard;
    }

    /**
     * With no semantic object the session counts as complete, but a semantic object without
     * session_complete gives false.
     */
    public boolean isSessionComplete() {
        if (mSemantic != null) {
            return mSemantic.isSessionComplete();
        } else {
            return true;
        }
    }

    public SemanticJson getSemanticJson() {
        return mSemanticJson;
    }

    public boolean isCloudResult() {
        return mIsCloudResult;
    }

    /**
     * Keys are slot types, so of two entity slots sharing a type the later one in the list wins;
     * returns an empty map, never null, when semantic is missing. The other find methods below
     * follow the same pattern for their own slot kind.
     */
    public Map<String, Slot.Entity> findEntities() {
        Map<String, Slot.Entity> result = new HashMap<>();
        if (mSemantic != null) {
            for (Slot each : mSemantic.getSlots()) {
                if (each.isEntity()) {
                    result.put(each.getType(), each.getEntity());
                }
            }
        }
        LogUtils.d(TAG, "findEntities size = " + result.size());
        return result;
    }

    public Map<String, Slot.Location> findLocations() {
        Map<String, Slot.Location> result = new HashMap<>();
        if (mSemantic != null) {
            for (Slot each : mSemantic.getSlots()) {
                if (each.isLocation()) {
                    result.put(each.getType(), each.getLocation());
                }
            }
        }
        LogUtils.d(TAG, "findLocations size = " + result.size());
        return result;
    }

    public Map<String, Slot.Date> findDates() {
        Map<String, Slot.Date> result = new HashMap<>();
        if (mSemantic != null) {
            for (Slot each : mSemantic.getSlots()) {
                if (each.isDate()) {
                    result.put(each.getType(), each.getDateValue());
                }
            }
        }
        LogUtils.d(TAG, "findDates size = " + result.size());
        return result;
    }

    public Map<String, Slot.Number> findNumbers() {
        Map<String, Slot.Number> result = new HashMap<>();
        if (mSemantic != null) {
            for (Slot each : mSemantic.getSlots()) {
                if (each.isNumber()) {
                    result.put(each.getType(), each.getNumber());
                }
            }
        }
        LogUtils.d(TAG, "findNumbers size = " + result.size());
        return result;
    }

    public Map<String, Slot.Unit> findUnits() {
        Map<String, Slot.Unit> result = new HashMap<>();
        if (mSemantic != null) {
            for (Slot each : mSemantic.getSlots()) {
                if (each.isUnit()) {
                    result.put(each.getType(), each.getUnit());
                }
            }
        }
        LogUtils.d(TAG, "findUnits size = " + result.size());
        return result;
    }


    /**
     * The first slot whose hasValue(name) matches wins; no semantic, an empty name and no match
     * all give "", so callers can't tell a missing slot from empty text.
     */
    public String getOriginalTextByName(String name) {
        String result = "";
        LogUtils.d(TAG, "getOriginalTextByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getOriginalText();
            }
        }
        LogUtils.d(TAG, "getOriginalTextByName can't find");
        return result;
    }

    //多个结果就是多个entity_name值相同
    public List<String> getAllEntityTextByName(String name) {
        LogUtils.d(TAG, "getEntityTextByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getAllEntityText();
            }
        }
        LogUtils.d(TAG, "getEntityTextByName can't find");
        return null;
    }

    public String getEntityTextByName(String name) {
        String result = "";
        LogUtils.d(TAG, "getEntityTextByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getEntityText();
            }
        }
        LogUtils.d(TAG, "getEntityTextByName can't find");
        return result;
    }

    /**
     * Uses the select result of the first slot that has one and ignores later slots; the select
     * getters below share this scan, with the defaults false, "", -1, -1 and null.
     */
    public boolean getSelectResultAllNo() {
        if (mSemantic == null) {
            return false;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.getSelectResult() != null) {
                return each.getSelectResult().getAllNo();
            }
        }
        LogUtils.d(TAG, "getSelectResultAllNo can't find");
        return false;
    }

    public String getSelectResultValue() {
        if (mSemantic == null) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.getSelectResult() != null) {
                return each.getSelectResult().getValue();
            }
        }
        LogUtils.d(TAG, "getSelectResultValue can't find");
        return "";
    }

    public int getSelectResultIndex() {
        if (mSemantic == null) {
            return -1;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.getSelectResult() != null) {
                return each.getSelectResult().getIndex();
            }
        }
        LogUtils.d(TAG, "getSelectResultIndex can't find");
        return -1;
    }

    public int getSelectResultType() {
        if (mSemantic == null) {
            return -1;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.getSelectResult() != null) {
                return each.getSelectResult().getType();
            }
        }
        LogUtils.d(TAG, "getSelectResultType can't find");
        return -1;
    }

    public int[] getSelectResultIndexes() {
        if (mSemantic == null) {
            return null;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.getSelectResult() != null) {
                return each.getSelectResult().getIndexes();
            }
        }
        LogUtils.d(TAG, "getSelectResultIndexes can't find");
        return null;
    }

    public String getCityByName(String name) {
        String result = "";
        LogUtils.d(TAG, "getCityByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getCity();
            }
        }
        LogUtils.d(TAG, "getCityByName can't find");
        return result;
    }

    public String getDateByName(String name) {
        String result = "";
        LogUtils.d(TAG, "getDateByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getDate();
            }
        }
        LogUtils.d(TAG, "getDateByName can't find");
        return result;
    }


    public String getIntegerByName(String name) {
        String result = "";
        LogUtils.d(TAG, "getIntegerByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return "";
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getInteger();
            }
        }
        LogUtils.d(TAG, "getDateByName can't find");
        return result;
    }

    /**
     * -1 covers no semantic object, an empty name and no matching slot.
     */
    public int getConfirmByName(String name) {
        int result = -1;
        LogUtils.d(TAG, "getConfirmByName name = " + name);
        if (mSemantic == null || TextUtils.isEmpty(name)) {
            return result;
        }
        for (Slot each : mSemantic.getSlots()) {
            if (each.hasValue(name)) {
                return each.getConfirm().getValue();
            }
        }
        LogUtils.d(TAG, "getDateByName can't find");
        return result;
    }

    /**
     * Returns a new list, so adding to or removing from it does not change the parsed slots.
     */
    public List<Slot> getSlots() {
        List<Slot> result = new ArrayList<>();
        if (mSemantic == null || mSemantic.getSlots() == null) {
            return result;
        }
        result.addAll(mSemantic.getSlots());
        return result;
    }

    /**
     * Gson-only holder for semantic_json.status; it has no setters, so only deserialization fills
     * code and msg.
     */
    @Keep
    public static class Status {
        @SerializedName("code")
        private int mCode;
        @SerializedName("msg")
        private String mMsg;

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }
    }

    @Keep
    public static class SemanticJson {

        @SerializedName("status")
        private Status mStatus;

        public Status getStatus() {
            return mStatus;
        }

    }

    /**
     * Nested semantic object; its presence switches SemanticData's getters away from the flat
     * service, operation and text keys.
     */
    @Keep
    public static class SemanticBean {
        @SerializedName("domain")
        private String mDomain;
        @SerializedName("intent")
        private String mIntent;
        @SerializedName("query")
        private String mQuery;
        @SerializedName("session_complete")
        private boolean mSessionComplete;
        @SerializedName("slots")
        private List<Slot> mSlots;

        public String getDomain() {
            return mDomain;
        }

        public String getIntent() {
            return mIntent;
        }

        public String getQuery() {
            return mQuery;
        }

        public boolean isSessionComplete() {
            return mSessionComplete;
        }

        /**
         * Empty, never null, when the JSON carries no slots.
         */
        public List<Slot> getSlots() {
            return mSlots == null ? new ArrayList<Slot>() : mSlots;
        }

    }
}
