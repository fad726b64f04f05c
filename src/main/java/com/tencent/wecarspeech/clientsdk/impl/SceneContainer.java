/*
 * Holds a client's wakeup scenes at four levels: a system scene and an app scene created with the
 * container and never replaced here, at most one registered scene, and a concurrent set of
 * sub-scenes. Lookups by id and the register/unregister methods for events and scenes all work on
 * these fields. A sub-scene added through registerSubWakeupScene must name the current scene as
 * its super scene, and an exclusive one disables that scene until it is unregistered. The fields
 * are volatile, so a reference swapped on one thread is seen by readers on other threads.
 */
package com.tencent.wecarspeech.clientsdk.impl;

import android.text.TextUtils;

import com.tencent.wecarspeech.clientsdk.exceptions.IllegalSceneException;
import com.tencent.wecarspeech.clientsdk.model.SubWakeupScene;
import com.tencent.wecarspeech.clientsdk.model.WakeUpEvent;
import com.tencent.wecarspeech.clientsdk.model.WakeUpScene;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SceneContainer {

  private volatile WakeUpScene mSystemWakeup = new WakeUpScene();

  private volatile WakeUpScene mAppWakeup = new WakeUpScene();

  /**
   * Null until registerWakeupScene sets it. Only one scene is held at a time, and
   * unregisterWakeupScene clears it.
   */
  private volatile WakeUpScene mSceneWakeup;

  /**
   * Backed by a ConcurrentHashMap, so its iterators are weakly consistent, and the removal loops
   * below do not throw ConcurrentModificationException when another thread changes the set.
   */
  private volatile Set<SubWakeupScene> mSubSceneWakeupSet = Collections.newSetFromMap(
      new ConcurrentHashMap<SubWakeupScene, Boolean>());

  protected SceneContainer() {

  }

  public WakeUpScene getSystemWakeup() {
    return mSystemWakeup;
  }

  protected WakeUpScene getAppWakeup() {
    return mAppWakeup;
  }

  protected WakeUpScene getSceneWakeup() {
    return mSceneWakeup;
  }

  /**
   * Returns the field itself, not a copy, so changes made through it affect getSceneById.
   */
  public Set<SubWakeupScene> getSubSceneWakeupSet() {
    return mSubSceneWakeupSet;
  }

  /**
   * Searches from most to least specific and returns the first id match: sub-scenes, then the
   * registered scene, then app, then system. If a sub-scene and the registered scene both have id
   * "a", the sub-scene is returned. Returns null when nothing matches, and the scene
   * register/unregister methods turn that into IllegalArgumentException.
   */
  public WakeUpScene getSceneById(String sceneId) {
    for (WakeUpScene wakeUpScene : mSubSceneWakeupSet) {
      if (wakeUpScene.getSceneId().equals(sceneId)) {
        return wakeUpScene;
      }
    }
    // Only mSceneWakeup needs a null check, because it is the only scene that can be unregistered;
    // the app and system scenes exist from construction.
    if (mSceneWakeup != null && mSceneWakeup.getSceneId().equals(sceneId)) {
      return mSceneWakeup;
    }
    if (mAppWakeup.getSceneId().equals(sceneId)) {
      return mAppWakeup;
    }
    if (mSystemWakeup.getSceneId().equals(sceneId)) {
      return mSystemWakeup;
    }

    return null;
  }

  public void registerAppWakeupEvent(WakeUpEvent wakeUpEvent) {
    if (wakeUpEvent == null) {
      throw new IllegalArgumentException("event cannot be null");
    }
    mAppWakeup.addWakeupEvent(wakeUpEvent);
  }

  /**
   * Only null or empty ids are rejected; any other id is passed on to removeWakeupEvent unchecked.
   */
  public void unregisterAppWakeupEvent(String eventId) {
    if (TextUtils.isEmpty(eventId)) {
      throw new IllegalArgumentException("eventId cannot be null");
    }
    mAppWakeup.removeWakeupEvent(eventId);
  }

  /**
   * The target can be any scene getSceneById finds, including app and system, and a sub-scene wins
   * when ids clash.
   */
  public void registerSceneWakeupEvent(String sceneId, WakeUpEvent wakeUpEvent) {
    WakeUpScene wakeUpScene = getSceneById(sceneId);
    if (wakeUpScene == null) {
      throw new IllegalArgumentException("scene : " + sceneId + " does not exist");
    }

    wakeUpScene.addWakeupEvent(wakeUpEvent);
  }

  public void unregisterSceneWakeupEvent(String sceneId, String eventId) {
    WakeUpScene wakeUpScene = getSceneById(sceneId);
    if (wakeUpScene == null) {
      throw new IllegalArgumentException("scene : " + sceneId + " does not exist");
    }

    wakeUpScene.removeWakeupEvent(eventId);
  }

  public void registerSceneWakeupEvent(String sceneId, Set<WakeUpEvent> wakeUpEventSet) {
    WakeUpScene wakeUpScene = getSceneById(sceneId);
    if (wakeUpScene == null) {
      throw new IllegalArgumentException("scene : " + sceneId + " does not exist");
    }

    wakeUpScene.addWakeupEvent(wakeUpEventSet);
  }

  public void unregisterSceneWakeupEvent(String sceneId, Set<String> eventIdSet) {
    WakeUpScene wakeUpScene = getSceneById(sceneId);
    if (wakeUpScene == null) {
      throw new IllegalArgumentException("scene : " + sceneId + " does not exist");
    }

    wakeUpScene.removeWakeupEvent(eventIdSet);
  }

  public void registerSysWakeupEvent(WakeUpEvent wakeUpEvent) {
    if (wakeUpEvent == null) {
      throw new IllegalArgumentException("event cannot be null");
    }
    mSystemWakeup.addWakeupEvent(wakeUpEvent);
  }

  public void unregisterSysWakeupEvent(String eventId) {
    if (TextUtils.isEmpty(eventId)) {
      throw new IllegalArgumentException("eventId cannot be null");
    }
    mSystemWakeup.removeWakeupEvent(eventId);
  }

  /**
   * The busy check runs before the null check, so passing null while a scene is held throws
   * IllegalSceneException, not IllegalArgumentException. To replace a scene, call
   * unregisterWakeupScene first.
   */
  public String registerWakeupScene(WakeUpScene wakeUpScene) {
    if (mSceneWakeup != null) {
      throw new IllegalSceneException("you should unregister former scene!");
    }
    if (wakeUpScene == null) {
      throw new IllegalArgumentException("scene cannot be null");
    }
    mSceneWakeup = wakeUpScene;
    return wakeUpScene.getSceneId();
  }

  /**
   * The sub-scene set is left unchanged, and its entries stay visible to getSceneById.
   */
  public void unregisterWakeupScene() {
    mSceneWakeup = null;
  }

  /**
   * Throws IllegalSceneException unless a scene is registered and its id equals the sub-scene's
   * super scene id. The sub-scene is added before an exclusive one disables the parent scene.
   */
  public String registerSubWakeupScene(SubWakeupScene subWakeupScene) {
    if (subWakeupScene == null) {
      throw new IllegalArgumentException("subWakeupScene cannot be null");
    }
    if (mSceneWakeup == null || !mSceneWakeup.getSceneId().equals(subWakeupScene.getSuperSceneId())) {
      throw new IllegalSceneException("super scene has already been unregistered!");
    }
    mSubSceneWakeupSet.add(subWakeupScene);
    if (subWakeupScene.isExclusive()) {
      mSceneWakeup.disable();
    }
    return subWakeupScene.getSceneId();
  }

  /**
   * Unlike registerSubWakeupScene, this needs no registered parent scene and never disables one.
   */
  public String registerHighPriorityScene(SubWakeupScene subWakeupScene) {
    if (subWakeupScene == null) {
      throw new IllegalArgumentException("subWakeupScene cannot be null");
    }
    mSubSceneWakeupSet.add(subWakeupScene);
    return subWakeupScene.getSceneId();
  }

  /**
   * Removes every entry with a matching id and re-enables no scene, even when the removed entry is
   * exclusive.
   */
  public void unRegisterHighPriorityScene(String sceneId) {
    if (TextUtils.isEmpty(sceneId)) {
      throw new IllegalArgumentException("sceneId cannot be null");
    }

    Iterator<SubWakeupScene> iterator = mSubSceneWakeupSet.iterator();
    while (iterator.hasNext()) {
      SubWakeupScene subWakeupScene = iterator.next();
      if (sceneId.equals(subWakeupScene.getSceneId())) {
        iterator.remove();
      }
    }
  }

  /**
   * Removes every sub-scene with this id. For each exclusive one, it re-enables the registered
   * scene only if that scene is still the sub-scene's super scene. Example: exclusive sub-scene b
   * under scene a disabled a, and unregistering b enables a again; if a was replaced by c in the
   * meantime, c is not touched.
   */
  public void unregisterSubWakeupScene(String sceneId) {
    if (TextUtils.isEmpty(sceneId)) {
      throw new IllegalArgumentException("sceneId cannot be null");
    }
    if (mSubSceneWakeupSet.size() == 0) {
      return;
    }

    Iterator<SubWakeupScene> iterator = mSubSceneWakeupSet.iterator();
    while (iterator.hasNext()) {
      SubWakeupScene subWakeupScene = iterator.next();
      if (sceneId.equals(subWakeupScene.getSceneId())) {
        iterator.remove();
        if (subWakeupScene.isExclusive()) {
          if (mSceneWakeup != null
              && mSceneWakeup.getSceneId().equals(subWakeupScene.getSuperSceneId())) {
            mSceneWakeup.enable();
          }
        }
      }
    }
  }

  /**
   * Empties the set without re-enabling a scene that an exclusive sub-scene disabled.
   */
  public void unregisterAllSubWakeupScene() {
    mSubSceneWakeupSet.clear();
  }

}
