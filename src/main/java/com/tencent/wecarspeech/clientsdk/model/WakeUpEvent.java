/*
 * Models one registration unit for wake-up: a map from an indication key to a set of wake words,
 * plus a callback to run when one of those words fires. Every constructor ends in construct, which
 * checks the callback, rejects an empty map, rejects word text that appears under two keys,
 * enforces a length of 2 to 10 characters, and then assigns a random UUID as the event's identity.
 * Later, hitWord and getIndicationByWord look up a recognised word, and onWakeupEvent forwards the
 * hit to the callback. Gson writes the event through the nested Serializer, which emits both a
 * plain-string form and a full-object form of the words.
 */
package com.tencent.wecarspeech.clientsdk.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.tencent.wecarspeech.clientsdk.exceptions.DuplicatedWakeupWordException;
import com.tencent.wecarspeech.clientsdk.interfaces.IWakeupCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 唤醒事件
 * 定义：即为一个唤醒词或者唤醒词集合以及一系列回调，在注册完成后才可以被唤醒
 *
 */
@JsonAdapter(WakeUpEvent.Serializer.class)
@Keep
public class WakeUpEvent {

    /**
     * Inclusive bounds that isValidWord checks against String.length(), so they count UTF-16
     * chars: a two-character word passes, and an eleven-character word makes construct throw.
     */
    public static final int MIN_SCENE_WORD_LENGTH = 2;
    public static final int MAX_SCENE_WORD_LENGTH = 10;

    private String eventId;
    /**
     * Keyed by indication, and each value holds the words that map to it. construct assigns the
     * caller's map by reference, so that map is the one later scanned.
     */
    private Map<String, Set<WakeUpWord>> sceneWords;
    /**
     * Transient, so default Gson reflection would skip it, and the custom Serializer never writes
     * it either.
     */
    private transient IWakeupCallback wakeupCallback;


    /**
     * Wraps each plain string in a WakeUpWord with the default threshold and keeps the caller's
     * keys. Duplicate strings inside one set collapse before validation.
     */
    public WakeUpEvent(HashMap<String, Set<String>> sceneWords, IWakeupCallback wakeupCallback) {
        //兼容处理: 将字符串唤醒词转换为WakeUpWord
        HashMap<String, Set<WakeUpWord>> t_sceneWords = new HashMap<>();
        for (Map.Entry<String, Set<String>> entry : sceneWords.entrySet()) {
            Set<String> wordSet = entry.getValue();
            Set<WakeUpWord> t_wordSet = new HashSet<>();
            for(String word : wordSet){
                t_wordSet.add(new WakeUpWord(word));
            }
            t_sceneWords.put(entry.getKey(),t_wordSet);
        }
        construct(t_sceneWords, wakeupCallback);
    }

    public WakeUpEvent(Map<String, Set<WakeUpWord>> sceneWords, IWakeupCallback wakeupCallback) {
        construct(sceneWords, wakeupCallback);
    }

    /**
     * The single word becomes its own key, so getIndicationByWord later returns the word
     * unchanged.
     */
    public WakeUpEvent(String sceneWord, IWakeupCallback wakeupCallback) {
        //兼容处理: 单个唤醒词同时作为指示词
        HashMap<String, Set<WakeUpWord>> t_sceneWords = new HashMap<>();
        Set<WakeUpWord> t_wordSet = new HashSet<>();
        t_wordSet.add(new WakeUpWord(sceneWord));
        t_sceneWords.put(sceneWord,t_wordSet);
        construct(t_sceneWords, wakeupCallback);
    }

    /**
     * The only place sceneWords, wakeupCallback and eventId are set, so every other method relies
     * on it having completed.
     */
    private void construct(Map<String, Set<WakeUpWord>> sceneWords, IWakeupCallback wakeupCallback) {
        if (wakeupCallback == null) {
            throw new IllegalArgumentException("wakeupCallback cannot be null");
        }
        if (sceneWords == null || sceneWords.size() == 0) {
            throw new IllegalArgumentException("sceneWords cannot be empty");
        }

        // Detects duplicates by count. A set already merges equal words within one key, so a union
        // smaller than the sum means the same word text sits under two keys. Example: {"k1":
        // {"ab","cd"}, "k2": {"cd"}} sums to 3 but unions to 2, so it throws. Thresholds play no
        // part, since equality uses text only.
        int totalWordSize = 0;
        Set<WakeUpWord> totalWordsSet = new HashSet<>();
        for (Map.Entry<String, Set<WakeUpWord>> entry : sceneWords.entrySet()) {
            Set<WakeUpWord> wordSet = entry.getValue();
            totalWordSize += wordSet.size();
            totalWordsSet.addAll(wordSet);
        }
        if (totalWordsSet.size() < totalWordSize) {
            throw new DuplicatedWakeupWordException("duplicated wakeup word in sceneWords map");
        }

        // check sceneWord length
        for (WakeUpWord sceneWord : totalWordsSet) {
            if (!isValidWord(sceneWord.getWord())) {
                throw new IllegalArgumentException("invalid sceneWord, " +
                        "sceneWord length should not be less than " + MIN_SCENE_WORD_LENGTH +
                        " or more than " + MAX_SCENE_WORD_LENGTH);
            }
        }
        this.sceneWords = sceneWords;
        this.wakeupCallback = wakeupCallback;
        // Identity comes only from this random ID, so two events built from identical words are
        // still unequal and can both sit in a HashSet.
        eventId = UUID.randomUUID().toString();

    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Has no null check here because construct has already rejected a null callback.
     */
    public void onWakeupEvent(long taskId, String indication,String word, int doaDirection) {
        wakeupCallback.onWakeup(taskId, indication,word,doaDirection);
    }

    /**
     * Scans every key and word in turn and returns true on the first exact, case-sensitive match.
     */
    public boolean hitWord(String word) {
        for (Map.Entry<String, Set<WakeUpWord>> entry : sceneWords.entrySet()) {
            for(WakeUpWord item : entry.getValue()){
                if(item.getWord().equals(word)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据唤醒词获取唤醒指示词（一般为唤醒词的K值）
     * @param word 唤醒词
     * @return 唤醒指示词
     */
    public String getIndicationByWord(String word){
        // Falls back to the input word when nothing matches. For example, the map {"k": {"ab"}}
        // gives "k" for "ab" but "xy" for "xy".
        if(TextUtils.isEmpty(word) || sceneWords == null){
            return word;
        }
        for (Map.Entry<String, Set<WakeUpWord>> entry : sceneWords.entrySet()) {
            for(WakeUpWord item : entry.getValue()){
                if(item.getWord().equals(word)){
                    return entry.getKey();
                }
            }
        }
        return word;
    }
    /**
     * 获取事件下所有唤醒词集合
     */
    public Set<WakeUpWord> getWordSet() {
        // Builds a fresh set on each call, so callers may change it without touching this event.
        Set<WakeUpWord> wordSet = new HashSet<>();
        for (Map.Entry<String, Set<WakeUpWord>> entry : sceneWords.entrySet()) {
            wordSet.addAll(entry.getValue());
        }
        return wordSet;
    }

    private boolean isValidWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        int length = word.length();
        return (length >= MIN_SCENE_WORD_LENGTH && length <= MAX_SCENE_WORD_LENGTH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WakeUpEvent that = (WakeUpEvent) o;

        // Equality depends only on eventId, and hashCode uses the same field to stay consistent
        // with it.
        return (eventId != null && eventId.equals(that.eventId));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (eventId == null ? 0 : eventId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WakeUpEvent{" +
                "eventId='" + eventId + '\'' +
                ", sceneWords=" + sceneWords +
                ", wakeupCallback=" + wakeupCallback +
                '}';
    }

    public static class Serializer implements JsonSerializer<WakeUpEvent>{

        @Override
        public JsonElement serialize(WakeUpEvent src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject root = new JsonObject();
            root.addProperty("eventId",src.eventId);
            // "sceneWords" maps each key to an array of bare word strings, without thresholds.
            JsonObject sceneWords = new JsonObject();
            for(Map.Entry<String,Set<WakeUpWord>> entry :src.sceneWords.entrySet()){
                JsonArray array = new JsonArray();
                for(WakeUpWord word : entry.getValue()){
                    array.add(word.getWord());
                }
                sceneWords.add(entry.getKey(),array);
            }
            //兼容旧格式：仅包含唤醒词字符串
            root.add("sceneWords",sceneWords);

            //新增sceneWords_v2字段
            JsonElement sceneWords_v2 = context.serialize(src.sceneWords);
            // "sceneWords_v2" hands the whole map to the context, so Gson writes each WakeUpWord
            // through its adapter for that type instead of reducing it to text.
            root.add("sceneWords_v2",sceneWords_v2);
            return root;
        }
    }
}
