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
public class l implements ak {
  private static l instance;
  private final Context context;
  private final Map<String, String> params = new HashMap<>();
  public final List<Map<String, String>> hits = new ArrayList<>();
  /** Activities started and not yet stopped. */
  public int a_5;
  /** When the last activity stopped. */
  public long b;
  public final Clock c = new Clock();
  public Timer d;
  public TimerTask e;
  boolean inForeground;

  private l(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized l a(Context context) {
    if (instance == null) {
      instance = new l(context);
    }
    return instance;
  }

  /** An activity started: the app is in the foreground and its screen is sent. */
  public void a(Activity activity) {
    a();
    a_5++;
    inForeground = true;
    a("&cd", activity.getClass().getCanonicalName());
    a(z.b().a());
  }

  /** Cancels the wait for the next activity start. */
  public synchronized void a() {
    if (d != null) {
      d.cancel();
      d = null;
    }
  }

  @Override
  public synchronized void a(String key, String value) {
    params.put(key, value);
  }

  @Override
  public synchronized void a(Map<String, String> hit) {
    if (u.a(context).c()) {
      return;
    }
    Map<String, String> sent = new HashMap<>(params);
    sent.putAll(hit);
    hits.add(sent);
  }

  public static class Clock {
    public long a() {
      return System.currentTimeMillis();
    }
  }

  /** Fires when no activity started within the wait: the app went to the background. */
  public class a extends TimerTask {
    public a(byte unused) {
    }

    @Override
    public void run() {
      inForeground = false;
      q.a().c();
    }
  }
}
