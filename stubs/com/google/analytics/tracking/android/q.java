/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

/** The service manager: the dispatch period and dispatch, which sends nothing anywhere. */
public class q {
  private static final q instance = new q();
  int dispatchPeriod;
  int dispatches;

  public static q a() {
    return instance;
  }

  public void a(int seconds) {
    dispatchPeriod = seconds;
  }

  public void c() {
    dispatches++;
  }
}
