/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

/** The service manager: the dispatch period and dispatch, which sends nothing anywhere. */
public class GAServiceManager {
  private static final GAServiceManager instance = new GAServiceManager();
  int dispatchPeriod;
  int dispatches;

  public static GAServiceManager getInstance() {
    return instance;
  }

  public void setLocalDispatchPeriod(int seconds) {
    dispatchPeriod = seconds;
  }

  public void dispatchLocalHits() {
    dispatches++;
  }
}
