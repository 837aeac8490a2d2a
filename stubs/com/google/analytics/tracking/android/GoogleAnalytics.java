/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/** The SDK instance: holds the app-wide opt-out and hands out trackers. */
public class GoogleAnalytics {
  private static GoogleAnalytics instance;
  private final Context context;
  private boolean appOptOut;

  private GoogleAnalytics(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics(context);
    }
    return instance;
  }

  /** Sets the app-wide opt-out: while it is set, no hit is kept. */
  public void setAppOptOut(boolean optOut) {
    appOptOut = optOut;
  }

  public boolean getAppOptOut() {
    return appOptOut;
  }

  public Tracker getTracker(String name, String trackingId) {
    return EasyTracker.getInstance(context);
  }
}
