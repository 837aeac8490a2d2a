/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The easy tracker: counts started activities, sends a screen hit for each start, and keeps every
 * hit it is sent in {@link #hits} unless the app has opted out.
 */
public class EasyTracker implements Tracker {
  private static EasyTracker instance;
  private final Context context;
  private final Map<String, String> params = new HashMap<>();
  public final List<Map<String, String>> hits = new ArrayList<>();
  /** Activities started and not yet stopped. */
  public int activitiesActive;
  /** When the last activity stopped. */
  public long lastOnStopTime;
  public final Clock clock = new Clock();
  public Timer timer;
  public TimerTask timerTask;
  boolean inForeground;

  private EasyTracker(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized EasyTracker getInstance(Context context) {
    if (instance == null) {
      instance = new EasyTracker(context);
    }
    return instance;
  }

  /** An activity started: the app is in the foreground and its screen is sent. */
  public void activityStart(Activity activity) {
    clearExistingTimer();
    activitiesActive++;
    inForeground = true;
    set("&cd", activity.getClass().getCanonicalName());
    send(MapBuilder.createAppView().build());
  }

  /** Cancels the wait for the next activity start. */
  public synchronized void clearExistingTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public synchronized void set(String key, String value) {
    params.put(key, value);
  }

  @Override
  public synchronized void send(Map<String, String> hit) {
    if (GoogleAnalytics.getInstance(context).getAppOptOut()) {
      return;
    }
    Map<String, String> sent = new HashMap<>(params);
    sent.putAll(hit);
    hits.add(sent);
  }

  public static class Clock {
    public long currentTimeMillis() {
      return System.currentTimeMillis();
    }
  }

  /** Fires when no activity started within the wait: the app went to the background. */
  public class NotInForegroundTimerTask extends TimerTask {
    @Override
    public void run() {
      inForeground = false;
      GAServiceManager.getInstance().dispatchLocalHits();
    }
  }
}
