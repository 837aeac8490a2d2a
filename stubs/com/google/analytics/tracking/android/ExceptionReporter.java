/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Reports an uncaught exception as a hit, dispatches, then hands it to the previous handler. */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
  private final Tracker tracker;
  private final GAServiceManager serviceManager;
  private final Thread.UncaughtExceptionHandler previous;

  public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
      Thread.UncaughtExceptionHandler previous, Context context) {
    this.tracker = tracker;
    this.serviceManager = serviceManager;
    this.previous = previous;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    Map<String, String> hit = new HashMap<>();
    hit.put("&t", "exception");
    hit.put("&exd", String.valueOf(throwable));
    hit.put("&exf", "1");
    tracker.send(hit);
    serviceManager.dispatchLocalHits();
    if (previous != null) {
      previous.uncaughtException(thread, throwable);
    }
  }
}
