package com.dravetec.language.learn1234;

import android.content.Context;

/**
 * Lazily created process-wide holder for the SDK instance, tracker and context, filled by
 * Analytics.initialize.
 */
public final class AnalyticsSingleton {
  /**
   * With enabled true, setCustomDimension sends nothing and Analytics skips its gated calls.
   */
  private static boolean enabled = true;
  com.google.analytics.tracking.android.u analyticsInstance;
  /**
   * Never set in this class, so every send here stays a no-op until it becomes true.
   */
  private static boolean initialized;
  com.google.analytics.tracking.android.ak tracker;
  Context appContext;

  private AnalyticsSingleton() {
  }

  public static AnalyticsSingleton getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Sends only when the tracker exists, initialized is true and enabled is false.
   */
  public void setCustomDimension(String screenName) {
    if (tracker != null && initialized) {
      if (!enabled) {
        tracker.a("&cd", screenName);
        tracker.a(com.google.analytics.tracking.android.z.b().a());
      }
    }
  }

  /**
   * A null value is passed on as given; only a null label is replaced.
   */
  public void sendEvent(String category, final String action, String label, Long value) {
    if (tracker != null && initialized) {
      // Without a label, the package name is sent
      if (label == null) {
        label = "com.dravetec.language.learn1234";
      }
      tracker.a(com.google.analytics.tracking.android.z.a(category, action, label, value).a());
    }
  }

  /**
   * Holder idiom: INSTANCE is built on first access, and class-loading rules make that
   * thread-safe.
   */
  static final class InstanceHolder {
    public static final AnalyticsSingleton INSTANCE = new AnalyticsSingleton();
  }
}
