/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/** Records which SDK calls were used. */
public class t {
  private static final t instance = new t();
  final Set<a> used = EnumSet.noneOf(a.class);

  public enum a {
    EASY_TRACKER_ACTIVITY_STOP
  }

  public static t a() {
    return instance;
  }

  public synchronized void a(a usage) {
    used.add(usage);
  }
}
