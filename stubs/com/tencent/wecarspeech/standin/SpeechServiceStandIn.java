/*
 * STAND-IN for the in-car speech service (package com.tencent.wecarspeech), the host program that
 * the SDK binds to. The real service is not part of this project and is not rebuilt: this plain
 * stand-in keeps what each app sends it, answers the SDK's queries from that, starts and stops
 * sessions through the callbacks it is handed, and lets the host's part (an example or a test)
 * hand the app its results the way the service does.
 */
package com.tencent.wecarspeech.standin;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.wecarspeech.clientsdk.utils.AuthUtils;
import com.tencent.wecarspeech.vframework.IAudioRecordCallback;
import com.tencent.wecarspeech.vframework.ICarEventListener;
import com.tencent.wecarspeech.vframework.IClientVerifyResult;
import com.tencent.wecarspeech.vframework.IDuplexSSrCallback;
import com.tencent.wecarspeech.vframework.IDuplexSTrvCallback;
import com.tencent.wecarspeech.vframework.IPlayStateCallback;
import com.tencent.wecarspeech.vframework.IRecordCallback;
import com.tencent.wecarspeech.vframework.ISREventCallback;
import com.tencent.wecarspeech.vframework.ISSRCallback;
import com.tencent.wecarspeech.vframework.ISSTResult;
import com.tencent.wecarspeech.vframework.ISTrvCallback;
import com.tencent.wecarspeech.vframework.ISpeechActiveListener;
import com.tencent.wecarspeech.vframework.ISpeechStateCallback;
import com.tencent.wecarspeech.vframework.IStartResultCallback;
import com.tencent.wecarspeech.vframework.IWakeupCallback;
import com.tencent.wecarspeech.vframework.IWeCarCallback;
import com.tencent.wecarspeech.vframework.OnStopCallback;
import com.tencent.wecarspeech.vframework.RecordParam;
import com.tencent.wecarspeech.vframework.SessionInterruptListener;
import com.tencent.wecarspeech.vframework.VrSpriteInterruptedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the speech service binder interface in memory: what an app sends is stored per app id
 * in the kept map under keys such as domain/<type>, skill/<id> or subScene/<id>, the callbacks it
 * hands over are held per app id by purpose, and values not tied to one app go into settings. An
 * app id is accepted only when acceptedApps maps it to the same package, and getVrMetaData reports
 * vrMode 2 from version 300 on and 1 below. startSR, startTRV and startSTT record session/<appId>
 * in settings and call onStartSuccess at once; the stop calls and the deliver methods remove that
 * entry. The deliver methods, die and signedEvent let the host act as the service: a session
 * result goes to the duplex callback when one is held and to the legacy one otherwise, using the
 * doa variant when doa is given or non-zero. Plays are numbered from 1 and sprite tasks from 1000,
 * and each play or recording calls its callback's begin or start, or its stop or interruption,
 * within the same call.
 */
public class SpeechServiceStandIn extends com.tencent.wecarspeech.vframework.ISpeechService.Stub {

    /** The key the SDK's system event receivers check broadcasts with. */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private final Map<String, String> acceptedApps;
    private final int versionCode;
    private final Set<String> srWords = new HashSet<>();

    /** What each app id sent, by what it is ("domain/navigation", "skill/<id>", "state", ...). */
    private final Map<String, Map<String, String>> kept = new HashMap<>();
    /** The callbacks and listeners each app id handed over, by what they are for. */
    private final Map<String, Map<String, IInterface>> callbacks = new HashMap<>();
    /** What is not tied to one app: the last value of each setting, by name. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final List<Long> dispatchedTasks = new ArrayList<>();
    public final List<String> metaDataAsks = new ArrayList<>();
    /** The app ids whose sessions were stopped through stopSR, stopTRV or stopSTT, in order. */
    public final List<String> sessionStops = new ArrayList<>();
    public final List<String> recordData = new ArrayList<>();
    public final List<ISpeechActiveListener> activeListeners = new ArrayList<>();
    public final List<ISpeechStateCallback> stateCallbacks = new ArrayList<>();
    public final Map<String, Integer> tryAudioWeights = new HashMap<>();
    private final Map<String, String> tryAudios = new HashMap<>();
    private final Map<Integer, IPlayStateCallback> players = new HashMap<>();
    private final Map<String, IRecordCallback> recorders = new LinkedHashMap<>();
    private final Map<String, IClientVerifyResult> verifyCallbacks = new HashMap<>();
    private IAudioRecordCallback audioRecordCallback;
    private ISSTResult sttResult;
    private boolean recordBusy;
    private int nextPlayId = 1;
    private long nextTaskId = 1000;
    private DeathRecipient deathRecipient;

    /**
     * @param versionCode  the service version it reports (300 and over: the duplex callbacks)
     * @param acceptedApps the app ids it accepts, each with its package
     */
    public SpeechServiceStandIn(int versionCode, Map<String, String> acceptedApps) {
        this.versionCode = versionCode;
        this.acceptedApps = acceptedApps;
    }

    // ---- the host's part ----

    /** Words that the service maps to speech recognition and so refuses as wake-up words. */
    public void addSrWords(String... words) {
        for (String word : words) {
            srWords.add(word);
        }
    }

    public void putTryAudio(String domain, String intent, String audioListJson) {
        tryAudios.put(domain + "/" + intent, audioListJson);
    }

    public Map<String, String> kept(String appId) {
        Map<String, String> map = kept.get(appId);
        if (map == null) {
            map = new LinkedHashMap<>();
            kept.put(appId, map);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public <T extends IInterface> T callback(String appId, String name) {
        Map<String, IInterface> map = callbacks.get(appId);
        return map == null ? null : (T) map.get(name);
    }

    private void hold(String appId, String name, IInterface callback) {
        if (!callbacks.containsKey(appId)) {
            callbacks.put(appId, new HashMap<String, IInterface>());
        }
        callbacks.get(appId).put(name, callback);
    }

    public IPlayStateCallback player(int playId) {
        return players.get(playId);
    }

    public IRecordCallback recorder(String recordId) {
        return recorders.get(recordId);
    }

    public IAudioRecordCallback audioRecordCallback() {
        return audioRecordCallback;
    }

    /** Hands the app an SR result for one of its skills. */
    public void deliverSkill(String appId, long taskId, String domain, String skill, String semantic,
                             Integer doa) throws RemoteException {
        ISREventCallback cb = callback(appId, "sr");
        if (doa == null) {
            cb.onSREvent(taskId, domain, skill, semantic);
        } else {
            cb.onSREventWithDoa(taskId, domain, skill, semantic, doa);
        }
    }

    /** Hands the app a wake-up of one of its scenes. */
    public void deliverWakeup(String appId, long taskId, String sceneId, String word, Integer doa)
            throws RemoteException {
        IWakeupCallback cb = callback(appId, "wakeup");
        if (doa == null) {
            cb.onWakeup(taskId, sceneId, word);
        } else {
            cb.onWakeupWithDoa(taskId, sceneId, word, doa);
        }
    }

    /**
     * Ends the voice input session of appId with resultJson (an SSRResult): through the duplex
     * callback where the app registered one, and the legacy one otherwise.
     *
     * @return what the duplex callback answered, or null on the legacy path
     */
    public Boolean deliverVoiceResult(String appId, long taskId, String resultJson, int doa)
            throws RemoteException {
        settings.remove("session/" + appId);
        IDuplexSSrCallback duplex = callback(appId, "duplexSsr");
        if (duplex != null) {
            return duplex.onSSREvent(taskId, resultJson, doa);
        }
        ISSRCallback legacy = callback(appId, "ssr");
        if (doa == 0) {
            legacy.onSSREvent(taskId, resultJson);
        } else {
            legacy.onSSREventWithDoa(taskId, resultJson, doa);
        }
        return null;
    }

    /** Like {@link #deliverVoiceResult} for a smart input session (resultJson is an STrvResult). */
    public Boolean deliverSmartResult(String appId, long taskId, String resultJson, int doa)
            throws RemoteException {
        settings.remove("session/" + appId);
        IDuplexSTrvCallback duplex = callback(appId, "duplexStrv");
        if (duplex != null) {
            return duplex.onSTrvEvent(taskId, resultJson, doa);
        }
        ISTrvCallback legacy = callback(appId, "strv");
        if (doa == 0) {
            legacy.onSTrvEvent(taskId, resultJson);
        } else {
            legacy.onSTrvEventWithDoa(taskId, resultJson, doa);
        }
        return null;
    }

    /** Hands the running speech-to-text session its text. */
    public void deliverSttText(String text, boolean isFinal) throws RemoteException {
        sttResult.onSTTResult(text, isFinal);
    }

    /** Ends the speech-to-text session of appId with resultJson (an SSRResult). */
    public void deliverSttEnd(String appId, long taskId, String resultJson) throws RemoteException {
        settings.remove("session/" + appId);
        ISSRCallback cb = callback(appId, "stt");
        cb.onSSREvent(taskId, resultJson);
    }

    /** The service stops: the clients linked to it hear of its death. */
    public void die() {
        if (deathRecipient != null) {
            deathRecipient.binderDied();
        }
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        deathRecipient = recipient;
    }

    /** A system event broadcast as the service sends it, signed; the caller adds its extras. */
    public static Intent signedEvent(String appId, String eventType, long taskId) {
        return new Intent()
                .putExtra("appId", appId)
                .putExtra("eventType", eventType)
                .putExtra("taskId", taskId)
                .putExtra("signature", AuthUtils.hmacHexString(appId + eventType + taskId, SIGN_KEY));
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name, null);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    private static List<String> strings(String jsonArray) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON array: " + jsonArray, e);
        }
        return list;
    }

    // ---- ISpeechService ----

    @Override
    public void setVerifyCallback(String appId, String alias, IClientVerifyResult cb) {
        verifyCallbacks.put(String.valueOf(alias), cb);
    }

    @Override
    public boolean verifyAppId(String appId, String pkgName, String keySign, String alias)
            throws RemoteException {
        boolean accepted = acceptedApps.containsKey(appId)
                && acceptedApps.get(appId).equals(pkgName);
        // a verify callback hears of the app id that is accepted for its alias
        IClientVerifyResult cb = verifyCallbacks.get(String.valueOf(alias));
        if (accepted && cb != null) {
            verifyCallbacks.remove(String.valueOf(alias));
            cb.onVerifyResult(true);
        }
        return accepted;
    }

    @Override
    public void registerClient(String appId, String appInfoJson, IWeCarCallback cb)
            throws RemoteException {
        kept(appId).put("appInfo", appInfoJson);
        cb.onCallBack(0, "{\"versionCode\":" + versionCode + "}");
    }

    @Override
    public void setClientSdkVersion(String appId, String version) {
        kept(appId).put("sdkVersion", version);
    }

    @Override
    public String getVrMetaData(String appId) {
        metaDataAsks.add(appId);
        return "{\"vrMode\":" + (versionCode >= 300 ? 2 : 1) + ",\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionCode / 100 + "." + versionCode % 100 + "\"}";
    }

    @Override
    public void registerSREventCallback(String appId, ISREventCallback cb) {
        hold(appId, "sr", cb);
    }

    @Override
    public void registerWakeupCallback(String appId, IWakeupCallback cb) {
        hold(appId, "wakeup", cb);
    }

    @Override
    public void registerSSRCallback(String appId, ISSRCallback cb) {
        hold(appId, "ssr", cb);
    }

    @Override
    public void registerSTrvCallback(String appId, ISTrvCallback cb) {
        hold(appId, "strv", cb);
    }

    @Override
    public void registerDuplexSSRCallback(String appId, IDuplexSSrCallback cb) {
        hold(appId, "duplexSsr", cb);
    }

    @Override
    public void registerDuplexSTrvCallback(String appId, IDuplexSTrvCallback cb) {
        hold(appId, "duplexStrv", cb);
    }

    @Override
    public void registerSTTCallback(String appId, ISSRCallback cb) {
        hold(appId, "stt", cb);
    }

    @Override
    public void setTaskDispatched(long taskId) {
        dispatchedTasks.add(taskId);
    }

    @Override
    public void setUseCustomRecorder(boolean isUseCustomRecorder) {
        settings.put("useCustomRecorder", String.valueOf(isUseCustomRecorder));
    }

    @Override
    public void appendRecordData(String data) {
        recordData.add(data);
    }

    @Override
    public String getTryAudio(String domain, String intent, String param, boolean isWakeup) {
        return tryAudios.get(domain + "/" + intent);
    }

    @Override
    public String getTryAudioByTouch(String domain, String intent, String param, String content) {
        return tryAudios.get(domain + "/" + intent);
    }

    @Override
    public void decTryAudioWeight(String domain, String intent, boolean isWakeup, String param) {
        String key = domain + "/" + intent;
        tryAudioWeights.put(key, (tryAudioWeights.containsKey(key) ? tryAudioWeights.get(key) : 0) - 1);
    }

    @Override
    public void setAppName(String appId, String name) {
        kept(appId).put("appName", name);
    }

    @Override
    public void setPackageName(String appId, String pkg) {
        kept(appId).put("packageName", pkg);
    }

    @Override
    public long getClientState(String appId) {
        String state = kept(appId).get("state");
        return state == null ? 0 : Long.parseLong(state);
    }

    @Override
    public void syncClientState(String appId, long state) {
        kept(appId).put("state", String.valueOf(state));
    }

    @Override
    public void registerAppDomain(String appId, String domainJson) {
        kept(appId).put("domain/" + field(domainJson, "domainType"), domainJson);
    }

    @Override
    public void unregisterAppDomain(String appId, String domain) {
        kept(appId).remove("domain/" + domain);
    }

    @Override
    public void registerAppSkill(String appId, String domain, String skillJson) {
        kept(appId).put("skill/" + field(skillJson, "skillId"), domain + ":" + skillJson);
    }

    @Override
    public void unregisterAppSkill(String appId, String skillId) {
        kept(appId).remove("skill/" + skillId);
    }

    @Override
    public boolean isInWakeupSRMap(String wordsJson) {
        try {
            JSONArray words = new JSONArray(wordsJson);
            for (int i = 0; i < words.length(); i++) {
                Object word = words.get(i);
                String text = word instanceof JSONObject ? ((JSONObject) word).getString("word") : word.toString();
                if (srWords.contains(text)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON array: " + wordsJson, e);
        }
        return false;
    }

    @Override
    public void registerAppWakeup(String appId, String sceneJson) {
        kept(appId).put("appWakeup", sceneJson);
    }

    @Override
    public void registerAppWakeupEvent(String appId, String eventJson) {
        kept(appId).put("wakeupEvent/" + field(eventJson, "eventId"), eventJson);
    }

    @Override
    public void unregisterAppWakeupEvent(String appId, String eventId) {
        kept(appId).remove("wakeupEvent/" + eventId);
    }

    @Override
    public void registerSceneWakeup(String appId, String sceneJson) {
        kept(appId).put("scene", sceneJson);
    }

    @Override
    public void unregisterSceneWakeup(String appId) {
        kept(appId).remove("scene");
    }

    @Override
    public void registerSubSceneWakeup(String appId, String sceneJson) {
        kept(appId).put("subScene/" + field(sceneJson, "mSceneId"), sceneJson);
    }

    @Override
    public void unregisterSubSceneWakeup(String appId, String sceneId) {
        kept(appId).remove("subScene/" + sceneId);
    }

    @Override
    public void unregisterAllSubWakeupScene(String appId) {
        kept(appId).keySet().removeIf(key -> key.startsWith("subScene/"));
    }

    @Override
    public void registerSceneWakeupEvent(String appId, String sceneId, String eventJson) {
        kept(appId).put("sceneEvent/" + sceneId + "/" + field(eventJson, "eventId"), eventJson);
    }

    @Override
    public void unregisterSceneWakeupEvent(String appId, String sceneId, String eventId) {
        kept(appId).remove("sceneEvent/" + sceneId + "/" + eventId);
    }

    @Override
    public void registerSceneWakeupEventSet(String appId, String sceneId, String eventsJson) {
        for (String event : strings(eventsJson)) {
            registerSceneWakeupEvent(appId, sceneId, event);
        }
    }

    @Override
    public void unregisterSceneWakeupEventSet(String appId, String sceneId, String idsJson) {
        for (String eventId : strings(idsJson)) {
            unregisterSceneWakeupEvent(appId, sceneId, eventId);
        }
    }

    private void startSession(String kind, String sessionJson, IStartResultCallback startCallback)
            throws RemoteException {
        String appId = field(sessionJson, "appId");
        settings.put("session/" + appId, kind + ":" + sessionJson);
        startCallback.onStartSuccess();
    }

    private void stopSession(String appId, OnStopCallback cb) throws RemoteException {
        settings.remove("session/" + appId);
        sessionStops.add(appId);
        cb.onStop();
    }

    @Override
    public void startSR(String sessionJson, IPlayStateCallback playCallback, IStartResultCallback startCallback)
            throws RemoteException {
        startSession("SR", sessionJson, startCallback);
    }

    @Override
    public void stopSR(String appId, OnStopCallback cb) throws RemoteException {
        stopSession(appId, cb);
    }

    @Override
    public void startTRV(String sessionJson, IPlayStateCallback playCallback, IStartResultCallback startCallback)
            throws RemoteException {
        startSession("TRV", sessionJson, startCallback);
    }

    @Override
    public void stopTRV(String appId, OnStopCallback cb) throws RemoteException {
        stopSession(appId, cb);
    }

    @Override
    public void startSTT(String sessionJson, ISSTResult result, IStartResultCallback startCallback)
            throws RemoteException {
        sttResult = result;
        startSession("STT", sessionJson, startCallback);
    }

    @Override
    public void stopSTT(String appId, OnStopCallback cb) throws RemoteException {
        sttResult = null;
        stopSession(appId, cb);
    }

    private int play(IPlayStateCallback cb) throws RemoteException {
        int playId = nextPlayId++;
        players.put(playId, cb);
        cb.onPlayBegin();
        return playId;
    }

    private void stopPlay(int playId) throws RemoteException {
        IPlayStateCallback cb = players.remove(playId);
        if (cb != null) {
            cb.onPlayInterrupted(2);
        }
    }

    @Override
    public int playAudio(long taskId, String path, int reserved, IPlayStateCallback cb) throws RemoteException {
        settings.put("audio/" + nextPlayId, path);
        return play(cb);
    }

    @Override
    public void stopAudio(int playId) throws RemoteException {
        stopPlay(playId);
    }

    @Override
    public void stopAllAudio() throws RemoteException {
        for (Integer playId : new ArrayList<>(players.keySet())) {
            if (settings.containsKey("audio/" + playId)) {
                stopPlay(playId);
            }
        }
    }

    @Override
    public int playTTS(long taskId, String text, int reserved, IPlayStateCallback cb) throws RemoteException {
        settings.put("tts/" + nextPlayId, text);
        return play(cb);
    }

    @Override
    public void stopTTS(int playId) throws RemoteException {
        stopPlay(playId);
    }

    @Override
    public void stopAllTTS() throws RemoteException {
        for (Integer playId : new ArrayList<>(players.keySet())) {
            if (settings.containsKey("tts/" + playId)) {
                stopPlay(playId);
            }
        }
    }

    @Override
    public void setSpeechActiveListener(ISpeechActiveListener listener) {
        activeListeners.add(listener);
    }

    @Override
    public void removeSpeechActiveListener(ISpeechActiveListener listener) {
        activeListeners.remove(listener);
    }

    @Override
    public void setTryHint(String appId, String json) {
        kept(appId).put("tryHint", json);
    }

    @Override
    public void setHelpDescription(String appId, String json) {
        kept(appId).put("help", json);
    }

    @Override
    public void setHotWords(String appId, int type, String json) {
        kept(appId).put("hotWords/" + type, json);
    }

    @Override
    public void holdTask(String appId, long taskId, boolean interruptable, SessionInterruptListener listener) {
        kept(appId).put("task/" + taskId, String.valueOf(interruptable));
        hold(appId, "task/" + taskId, listener);
    }

    @Override
    public void releaseTask(String appId, long taskId) {
        kept(appId).remove("task/" + taskId);
    }

    @Override
    public long activateVrSprite(String appId, boolean modal, boolean dim, VrSpriteInterruptedListener listener) {
        long taskId = nextTaskId++;
        holdVrSprite(appId, taskId, modal, dim, listener);
        return taskId;
    }

    @Override
    public void holdVrSprite(String appId, long taskId, boolean modal, boolean dim, VrSpriteInterruptedListener listener) {
        setVrSpriteModalState(appId, taskId, modal, dim);
        hold(appId, "sprite/" + taskId, listener);
    }

    @Override
    public void setVrSpriteModalState(String appId, long taskId, boolean modal, boolean dim) {
        kept(appId).put("sprite/" + taskId, "modal=" + modal + ",dim=" + dim);
    }

    @Override
    public void releaseVrSprite(String appId, long taskId) {
        kept(appId).remove("sprite/" + taskId);
    }

    @Override
    public void setVrHints(String appId, long taskId, String json) {
        kept(appId).put("spriteHints/" + taskId, json);
    }

    @Override
    public void setVrSpriteState(String appId, long taskId, int state) {
        kept(appId).put("spriteState/" + taskId, String.valueOf(state));
    }

    @Override
    public void reportAction(String appId, String action, String json) {
        kept(appId).put("action/" + action, String.valueOf(json));
    }

    /** Splits each text item it is sent at white space; each word keeps its item's type. */
    @Override
    public String wordSegment(String json) {
        try {
            JSONArray items = new JSONObject(json).getJSONArray("seg_txt");
            JSONArray result = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray words = new JSONArray();
                for (String word : item.getString("txt").trim().split("\\s+")) {
                    words.put(new JSONObject().put("txt", word).put("type", item.getString("type")));
                }
                result.put(new JSONObject().put("item", words));
            }
            return new JSONObject().put("seg_result", result).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a segment request: " + json, e);
        }
    }

    @Override
    public void registerCarEventListener(String appId, ICarEventListener listener) {
        hold(appId, "car", listener);
    }

    @Override
    public void unregisterCarEventListener(String appId) {
        callbacks.get(appId).remove("car");
    }

    @Override
    public void setAudioRecordCallback(IAudioRecordCallback cb) {
        audioRecordCallback = cb;
    }

    @Override
    public void setRecordOnly(boolean recordOnly) {
        settings.put("recordOnly", String.valueOf(recordOnly));
    }

    @Override
    public void registSpeechStateCallback(ISpeechStateCallback cb) {
        stateCallbacks.add(cb);
    }

    @Override
    public void unregistSpeechStateCallback(ISpeechStateCallback cb) {
        stateCallbacks.remove(cb);
    }

    @Override
    public void setSpeechState(int eventType, int subCode) {
        settings.put("speechState", eventType + "/" + subCode);
    }

    @Override
    public void setUSBStatus(boolean connected) {
        settings.put("usb", String.valueOf(connected));
    }

    @Override
    public boolean getRecordStatus() {
        return recordBusy;
    }

    /** The recorder is one: an app gets it when nobody holds it. */
    @Override
    public boolean applyRecordStatus() {
        if (recordBusy) {
            return false;
        }
        recordBusy = true;
        return true;
    }

    @Override
    public boolean releaseRecordStatus() {
        boolean wasBusy = recordBusy;
        recordBusy = false;
        return wasBusy;
    }

    @Override
    public String startAudioRecord(RecordParam param, IRecordCallback cb) throws RemoteException {
        String recordId = "record-" + (recorders.size() + 1);
        recorders.put(recordId, cb);
        cb.onStart();
        return recordId;
    }

    @Override
    public void stopAudioRecord(String recordId) throws RemoteException {
        IRecordCallback cb = recorders.remove(recordId);
        if (cb != null) {
            cb.onStop(0, null, 0);
        }
    }

    @Override
    public void cancelAudioRecord(String recordId) throws RemoteException {
        IRecordCallback cb = recorders.remove(recordId);
        if (cb != null) {
            cb.onStop(1, "cancelled", 0);
        }
    }

    @Override
    public void setSemanticContext(String json) {
        settings.put("semanticContext", json);
    }

    @Override
    public void setTryBeforeWakeup(String functionId, String rootPath) {
        settings.put("tryBeforeWakeup", functionId + ":" + rootPath);
    }

    @Override
    public void setCurrentMiniProgramName(String appId, String name) {
        kept(appId).put("miniProgram", name);
    }

    @Override
    public void setMiniProgramList(String appId, String json) {
        kept(appId).put("miniPrograms", json);
    }
}
