/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/** The SDK instance: holds the app-wide opt-out and hands out trackers. */
public class u {
  private static u instance;
  private final Context context;
  private boolean appOptOut;

  private u(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized u a(Context context) {
    if (instance == null) {
      instance = new u(context);
    }
    return instance;
  }

  /** Sets the app-wide opt-out: while it is set, no hit is kept. */
  public void a(boolean optOut) {
    appOptOut = optOut;
  }

  public boolean c() {
    return appOptOut;
  }

  public ak a(String trackingId, String name) {
    return l.a(context);
  }
}
