/*
 * Routes speech-engine results to client handlers held in three containers. Skill results are
 * resolved by domainType and skillType in DomainContainer. Wake-up words are matched against a
 * scene's event set in SceneContainer. Session results (SSR, STrv, STT) go to the one-shot
 * callbacks in DynamicContainer. The session dispatchers read a callback, then clear it and the
 * start flag before invoking it, so a finishing event uses up the registration. The duplex
 * variants first pass SR results through the registered semantic filter, and they return whether
 * the client was called.
 */
package com.tencent.wecarspeech.clientsdk.dispatcher;

import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.impl.DomainContainer;
import com.tencent.wecarspeech.clientsdk.impl.DynamicContainer;
import com.tencent.wecarspeech.clientsdk.impl.SceneContainer;
import com.tencent.wecarspeech.clientsdk.interfaces.IRejectSemanticCallBack;
import com.tencent.wecarspeech.clientsdk.interfaces.ISSRCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTTListener;
import com.tencent.wecarspeech.clientsdk.interfaces.ISTrvCallback;
import com.tencent.wecarspeech.clientsdk.interfaces.ISemanticFilter;
import com.tencent.wecarspeech.clientsdk.model.SSRResult;
import com.tencent.wecarspeech.clientsdk.model.STrvResult;
import com.tencent.wecarspeech.clientsdk.model.SemanticFilterResult;
import com.tencent.wecarspeech.clientsdk.model.Skill;
import com.tencent.wecarspeech.clientsdk.model.WakeUpEvent;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Iterator;

public class ClientDispatcher implements IClientDispatcher {

    private static final String TAG = ClientDispatcher.class.getSimpleName();

    /**
     * Looked up by id for ordinary wake-ups, and through getSystemWakeup for system wake-ups.
     */
    private SceneContainer mSceneContainer;
    /**
     * Resolves app skills and system skills from a domainType plus skillType pair.
     */
    private DomainContainer mDomainContainer;
    /**
     * Holds per-session state: callbacks, semantic filter, reject callback, task id, start flag
     * and trv scene words. The SSR, STrv and STT dispatchers read this state and then reset it.
     */
    private DynamicContainer mDynamicContainer;

    /**
     * Fails fast on null, so no dispatch method needs its own null check on the containers.
     */
    public ClientDispatcher(SceneContainer sceneContainer, DomainContainer domainContainer,
                            DynamicContainer dynamicContainer) {
        if (sceneContainer == null) {
            throw new IllegalArgumentException("sceneContainer cannot be null");
        }
        if (domainContainer == null) {
            throw new IllegalArgumentException("domainContainer cannot be null");
        }
        if (dynamicContainer == null) {
            throw new IllegalArgumentException("dynamicContainer cannot be null");
        }
        this.mSceneContainer = sceneContainer;
        this.mDomainContainer = domainContainer;
        this.mDynamicContainer = dynamicContainer;
    }

    /**
     * Looks only among app skills. An empty domainType or skillType, or no matching skill, ends in
     * a log line with no callback. The semantic and doa mode are handed to the skill unchanged.
     */
    @Override
    public void dispatchAppSkill(long taskId, String domainType, String skillType, String semantic, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchAppSkill sessionId = " + taskId + " semantic = " + semantic);
        if (TextUtils.isEmpty(domainType) || TextUtils.isEmpty(skillType)) {
            LogUtils.e(TAG, "dispatchAppSkill domainType or skillType is empty,domainType = " +
                    domainType + " skillType = " + skillType);
            return;
        }
        LogUtils.d(TAG, "dispatchAppSkill domainType = " + domainType + " skillType = " + skillType);
        Skill skill = mDomainContainer.getAppSkill(domainType, skillType);
        if (skill != null) {
            LogUtils.d(TAG, "dispatchAppSkill skillId = " + skill.getSkillId());
            skill.onSREvent(taskId, semantic, doaDirectionMode);
        } else {
            LogUtils.e(TAG, "dispatchAppSkill no skill matched");
        }
    }

    /**
     * Fires every event in the scene whose hitWord accepts the word, not just the first one, so
     * one word can trigger several events. Because the events sit in a HashSet, the order they
     * fire in is unspecified. An empty sceneId or word, or an unknown scene, is logged and
     * dropped.
     */
    @Override
    public void dispatchWakeup(long taskId, String sceneId, String word, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchWakeup onWakeup taskId = " + taskId + " sceneId = "
                + sceneId + " word = " + word);
        if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(word)) {
            LogUtils.e(TAG, "error dispatchWakeup sceneId == null");
            return;
        }
        WakeUpScene scene = mSceneContainer.getSceneById(sceneId);
        if (scene == null) {
            LogUtils.e(TAG, "error dispatchWakeup scene == null");
            return;
        }
        HashSet<WakeUpEvent> eventHashSet = scene.getEventSet();
        WakeUpEvent event;
        Iterator<WakeUpEvent> iterator;
        for (iterator = eventHashSet.iterator(); iterator.hasNext(); ) {
            event = iterator.next();
            if (event.hitWord(word)) {
                LogUtils.d(TAG, "dispatchWakeup hit event, id = "
                        + event.getEventId());
                // The indication is resolved per event from the same word, so each matching event
                // can receive a different indication.
                event.onWakeupEvent(taskId, event.getIndicationByWord(word), word, doaDirectionMode);
            }
        }
    }

    /**
     * Mirrors dispatchAppSkill, but the lookup goes through getSystemSkill only.
     */
    @Override
    public void dispatchSystemSkill(long taskId, String domainType, String skillType, String semantic, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchSystemSkill taskId = " + taskId + " semantic = " + semantic);
        if (TextUtils.isEmpty(domainType) || TextUtils.isEmpty(skillType)) {
            LogUtils.e(TAG, "dispatchSystemSkill domainType or skillType is empty,domainType = " +
                    domainType + " skillType = " + skillType);
            return;
        }
        LogUtils.d(TAG, "dispatchSystemSkill domainType = " + domainType + " skillType = " + skillType);
        Skill skill = mDomainContainer.getSystemSkill(domainType, skillType);
        if (skill != null) {
            LogUtils.d(TAG, "dispatchSystemSkill skillId = " + skill.getSkillId());
            skill.onSREvent(taskId, semantic, doaDirectionMode);
        } else {
            LogUtils.e(TAG, "dispatchSystemSkill no skill matched");
        }
    }

    /**
     * Tries the app skill first and falls back to the system skill. For example, if domainType "d"
     * with skillType "s" is registered in both, the app skill gets the event and the system skill
     * never sees it.
     */
    @Override
    public void dispatchDebugSkill(long taskId, String domainType, String skillType, String semantic, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchDebugSkill taskId = " + taskId + " semantic = " + semantic);
        if (TextUtils.isEmpty(domainType) || TextUtils.isEmpty(skillType)) {
            LogUtils.e(TAG, "dispatchAppSkill domainType or skillType is empty,domainType = " +
                    domainType + " skillType = " + skillType);
            return;
        }
        LogUtils.d(TAG, "dispatchDebugSkill domainType = " + domainType + " skillType = " + skillType);
        Skill skill = mDomainContainer.getAppSkill(domainType, skillType);
        if (skill != null) {
            LogUtils.d(TAG, "dispatchAppSkill skillId = " + skill.getSkillId());
            skill.onSREvent(taskId, semantic, doaDirectionMode);
        } else {
            skill = mDomainContainer.getSystemSkill(domainType, skillType);
            if (skill != null) {
                LogUtils.d(TAG, "dispatchSystemSkill skillId = " + skill.getSkillId());
                skill.onSREvent(taskId, semantic, doaDirectionMode);
            } else {
                LogUtils.e(TAG, "dispatchDebugSkill no skill matched");
            }
        }
    }

    /**
     * The sceneId is only logged here. The scene always comes from getSystemWakeup, so only the
     * word has to be non-empty.
     */
    @Override
    public void dispatchSystemWakeup(long taskId, String sceneId, String word, int doa) {
        LogUtils.d(TAG, "dispatchSystemWakeup onWakeup taskId = " + taskId + " sceneId = "
                + sceneId + " word = " + word);
        if (TextUtils.isEmpty(word)) {
            LogUtils.e(TAG, "error dispatchWakeup word == null");
            return;
        }
        WakeUpScene scene = mSceneContainer.getSystemWakeup();
        if (scene == null) {
            LogUtils.e(TAG, "error dispatchSystemWakeup scene == null");
            return;
        }
        HashSet<WakeUpEvent> eventHashSet = scene.getEventSet();
        WakeUpEvent event;
        Iterator<WakeUpEvent> iterator;
        for (iterator = eventHashSet.iterator(); iterator.hasNext(); ) {
            event = iterator.next();
            if (event.hitWord(word)) {
                LogUtils.d(TAG, "dispatchSystemWakeup hit event, id = "
                        + event.getEventId());
                event.onWakeupEvent(taskId, event.getIndicationByWord(word), word, doa);
            }
        }
    }

    /**
     * Returns true when the result was handed to the SSR or reject callback. It returns false when
     * the callback or result is missing, or when the filter suppresses the result.
     */
    @Override
    public boolean dispatchDuplexSSREvent(long taskId, SSRResult result, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchDuplexSSREvent taskId = " + taskId + " result = " + result);

        SemanticFilterResult filterRet;
        boolean filterFlag = true;
        ISSRCallback ssrCallback = mDynamicContainer.getSSRCallback();
        // Setting filterFlag false here also protects the later result.getType() calls, because
        // the && short-circuits before dereferencing a null result.
        if (ssrCallback == null || result == null) {
            LogUtils.e(TAG, "dispatchDuplexSSREvent ssrCallback is null or result is null");
            filterFlag = false;
        }

        if (filterFlag && result.getType() == SSRResult.SSResultType.SR) {
            // 匹配semantic与当前场景事件集合
            ISemanticFilter semanticFilter = mDynamicContainer.getSemanticFilter();
            // With no filter registered, filterRet stays null and is then defaulted to a result of
            // 1, so the event passes through.
            filterRet = semanticFilter == null ? null : semanticFilter
                    .mapSemanticToEvent(taskId, result.getSemantic(),
                            mDynamicContainer.getTrvSceneWords());
            filterRet = filterRet == null ? new SemanticFilterResult(1) : filterRet;
            // 如果command需要被拦截，则进行处理
            // Result 3 alone makes filterFlag false. Every other value lets the callback run.
            filterFlag = filterRet.getResult() != 3;
            // A value of 2 only produces a log line on this path. filterFlag stays true, so the SR
            // callback still runs.
            if (filterRet.getResult() == 2) {
                LogUtils.e(TAG, "dispatchDuplexSSREvent will not has this case so return false!");
            }
        }

        IRejectSemanticCallBack rejectSemanticCallBack = mDynamicContainer.getRejectSemanticCallback();
        // REJECT leaves the session registered, so later results in the same duplex session still
        // reach the callbacks. Any other passing type ends the session. The local ssrCallback and
        // rejectSemanticCallBack were captured before this clearing, so the switch below can still
        // call them.
        if (filterFlag && (result.getType() != SSRResult.SSResultType.REJECT)) {
            mDynamicContainer.setStart(false);
            mDynamicContainer.setSSRCallback(null);
            mDynamicContainer.setSemanticFilter(null);
            mDynamicContainer.setRejectSemanticCallback(null);
        }

        if (filterFlag) { // 只有filterflag等于true才会回调
            switch (result.getType()) {
                case SR:
                    ssrCallback.onSREvent(taskId, result.getSemantic(), doaDirectionMode);
                    break;
                case TIMEOUT:
                    ssrCallback.onTimeout(taskId, result.getTimeoutMsg());
                    break;
                case INTERRUPT:
                    ssrCallback.onInterrupt(taskId, result.getInterruptReason());
                    break;
                case REJECT:
                    // The reject callback is optional. When it is absent, a REJECT is dropped
                    // silently, but the method still returns true.
                    if (null != rejectSemanticCallBack) {
                        rejectSemanticCallBack.onRejectEvent(taskId, result.getSemantic());
                    }
                    break;
                default:
                    LogUtils.e(TAG, "dispatchSSREvent illegal result type");
                    break;
            }
        }
        return filterFlag;// 返回告知由我们自行处理还是交给外部处理
    }

    /**
     * Same flow as dispatchDuplexSSREvent, with two differences: a filter value of 2 is acted on,
     * and the trv scene words are cleared whenever the session ends.
     */
    @Override
    public boolean dispatchDuplexSTrvEvent(long taskId, STrvResult result, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchDuplexSTrvEvent taskId = " + taskId + " result = " + result);

        SemanticFilterResult filterRet;
        boolean filterFlag = true;
        ISTrvCallback strvCallback = mDynamicContainer.getSTrvCallback();
        if (strvCallback == null || result == null) {
            LogUtils.e(TAG, "dispatchDuplexSTrvEvent strvCallback is null or result is null");
            // Clearing here means a missing callback or result does not leave stale scene words
            // for the next filter run.
            mDynamicContainer.clearTrvSceneWords();
            filterFlag = false;
        }

        if (filterFlag && result.getType() == STrvResult.STrvResultType.SR) {
            // 匹配semantic与当前场景事件集合
            ISemanticFilter semanticFilter = mDynamicContainer.getSemanticFilter();
            filterRet = semanticFilter == null ? null : semanticFilter.mapSemanticToEvent
                    (taskId, result.getSemantic(), mDynamicContainer.getTrvSceneWords());
            filterRet = filterRet == null ? new SemanticFilterResult(1) : filterRet;
            // 如果command需要被拦截，则进行处理
            filterFlag = filterRet.getResult() != 3;

            // A value of 2 turns the SR result into a WAKEUP result carrying the filter's hit
            // word, so the switch below calls onWakeup instead of onSREvent. The indication is
            // then looked up from that hit word.
            if (filterRet.getResult() == 2)
            {
                result = new STrvResult(STrvResult.STrvResultType.WAKEUP);
                result.setWord(filterRet.getHitWord());
            }
        }

        IRejectSemanticCallBack rejectSemanticCallBack = mDynamicContainer.getRejectSemanticCallback();
        if (filterFlag && (result.getType() != STrvResult.STrvResultType.REJECT)) {
            mDynamicContainer.setStart(false);
            mDynamicContainer.setSTrvCallback(null);
            mDynamicContainer.setSemanticFilter(null);
            mDynamicContainer.setRejectSemanticCallback(null);
        }

        if (filterFlag) { // 只有filterflag等于true才会回调
            switch (result.getType()) {
                case SR:
                    // In every branch except REJECT, the scene words are cleared before the client
                    // callback runs. Anything the callback registers in response therefore
                    // survives.
                    mDynamicContainer.clearTrvSceneWords();
                    strvCallback.onSREvent(taskId, result.getSemantic(), doaDirectionMode);
                    break;
                case WAKEUP:
                    String word = result.getWord();
                    String indication = mDynamicContainer.getIndicationByWord(word);
                    mDynamicContainer.clearTrvSceneWords();
                    strvCallback.onWakeup(taskId, indication, word, doaDirectionMode);
                    break;
                case TIMEOUT:
                    mDynamicContainer.clearTrvSceneWords();
                    strvCallback.onTimeout(taskId, result.getTimeoutMsg());
                    break;
                case INTERRUPT:
                    mDynamicContainer.clearTrvSceneWords();
                    strvCallback.onInterrupt(taskId, result.getInterruptReason());
                    break;
                case REJECT:
                    // A REJECT keeps the scene words, since the session stays open for further
                    // results.
                    if (null != rejectSemanticCallBack) {
                        rejectSemanticCallBack.onRejectEvent(taskId, result.getSemantic());
                    }
                    break;
                default:
                    mDynamicContainer.clearTrvSceneWords();
                    LogUtils.e(TAG, "dispatchDuplexSTrvEvent illegal result type");
                    break;
            }
        }

        return filterFlag;// 返回告知由我们自行处理还是交给外部处理
    }

    /**
     * Ends the session before any checks: it clears the start flag and the SSR callback. This
     * happens even when the listener or result is missing. Only TIMEOUT and INTERRUPT reach the
     * listener; any other type, SR included, is only logged. The STT listener itself stays in the
     * container.
     */
    @Override
    public void dispatchSTTEvent(long taskId, SSRResult result) {
        LogUtils.d(TAG, "dispatchSTTEvent taskId = " + taskId + " result = " + result);
        mDynamicContainer.setStart(false);
        ISTTListener sttListener = mDynamicContainer.getSTTListener();
        mDynamicContainer.setSSRCallback(null);

        if (sttListener == null) {
            LogUtils.e(TAG, "dispatchSTTEvent sttListener == null");
            return;
        }
        if (result == null) {
            LogUtils.e(TAG, "dispatchSTTEvent result == null");
            return;
        }

        SSRResult.SSResultType type = result.getType();
        switch (type) {
            case TIMEOUT:
                sttListener.onTimeout(taskId, result.getTimeoutMsg());
                break;
            case INTERRUPT:
                sttListener.onInterrupt(taskId, result.getInterruptReason());
                break;
            default:
                LogUtils.e(TAG, "dispatchSTTEvent illegal result type");
                break;
        }
    }

    @Override
    public void dispatchSSREvent(long taskId, SSRResult result, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchSSREvent taskId = " + taskId + " result = " + result);
        // A container task id of 0 accepts any event. Otherwise a mismatched id is dropped without
        // touching session state; for example, with 42 stored, an event for task 41 returns here.
        if (mDynamicContainer.getTaskId() != 0 && taskId != mDynamicContainer.getTaskId()) {
            LogUtils.d(TAG, "dispatchSSREvent mDynamicContainer.getTaskId() = " + mDynamicContainer.getTaskId());
            return;
        }
        // The callback is read and then cleared before the null checks, so a null result still
        // uses up the registration.
        mDynamicContainer.setStart(false);
        ISSRCallback ssrCallback = mDynamicContainer.getSSRCallback();
        mDynamicContainer.setSSRCallback(null);

        if (ssrCallback == null) {
            LogUtils.e(TAG, "dispatchSSREvent ssrCallback == null");
            return;
        }
        if (result == null) {
            LogUtils.e(TAG, "dispatchSSREvent result == null");
            return;
        }

        SSRResult.SSResultType type = result.getType();
        switch (type) {
            case SR:
                ssrCallback.onSREvent(taskId, result.getSemantic(), doaDirectionMode);
                break;
            case TIMEOUT:
                ssrCallback.onTimeout(taskId, result.getTimeoutMsg());
                break;
            case INTERRUPT:
                ssrCallback.onInterrupt(taskId, result.getInterruptReason());
                break;
            default:
                LogUtils.e(TAG, "dispatchSSREvent illegal result type");
                break;
        }
    }

    /**
     * Unlike dispatchSSREvent, there is no task id check. The start flag and callback are cleared
     * first. The trv scene words are cleared on every path, including a missing callback, a null
     * result and an unknown type.
     */
    @Override
    public void dispatchSTrvEvent(long taskId, STrvResult result, int doaDirectionMode) {
        LogUtils.d(TAG, "dispatchSTrvEvent taskId = " + taskId + " result = " + result);
        mDynamicContainer.setStart(false);
        ISTrvCallback strvCallback = mDynamicContainer.getSTrvCallback();
        mDynamicContainer.setSTrvCallback(null);
        if (strvCallback == null) {
            LogUtils.e(TAG, "dispatchSTrvEvent strvCallback == null");
            mDynamicContainer.clearTrvSceneWords();
            return;
        }
        if (result == null) {
            LogUtils.e(TAG, "dispatchSTrvEvent result == null");
            mDynamicContainer.clearTrvSceneWords();
            return;
        }

        STrvResult.STrvResultType type = result.getType();
        String word = null;
        switch (type) {
            case SR:
                mDynamicContainer.clearTrvSceneWords();
                strvCallback.onSREvent(taskId, result.getSemantic(), doaDirectionMode);
                break;
            case WAKEUP:
                // Only the WAKEUP branch uses word; it holds the recognized wake word from the
                // result.
                word = result.getWord();
                String indication = mDynamicContainer.getIndicationByWord(word);
                mDynamicContainer.clearTrvSceneWords();
                strvCallback.onWakeup(taskId, indication, word, doaDirectionMode);
                break;
            case TIMEOUT:
                mDynamicContainer.clearTrvSceneWords();
                strvCallback.onTimeout(taskId, result.getTimeoutMsg());
                break;
            case INTERRUPT:
                mDynamicContainer.clearTrvSceneWords();
                strvCallback.onInterrupt(taskId, result.getInterruptReason());
                break;
            default:
                mDynamicContainer.clearTrvSceneWords();
                LogUtils.e(TAG, "dispatchSTrvEvent illegal result type");
                break;
        }
    }
}
