/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/** Records which SDK calls were used. */
public class GAUsage {
  private static final GAUsage instance = new GAUsage();
  final Set<Field> used = EnumSet.noneOf(Field.class);

  public enum Field {
    EASY_TRACKER_ACTIVITY_STOP
  }

  public static GAUsage getInstance() {
    return instance;
  }

  public synchronized void setUsage(Field usage) {
    used.add(usage);
  }
}
