package com.dravetec.language.learn1234;

import android.content.Context;

/**
 * Lazily created process-wide holder for the SDK instance, tracker and context, filled by
 * Analytics.initialize.
 */
public final class AnalyticsSingleton {
  /**
   * With disabled true, setCustomDimension sends nothing and Analytics skips its gated calls.
   */
  private static boolean disabled = true;
  com.google.analytics.tracking.android.GoogleAnalytics analyticsInstance;
  /**
   * Never set in this class, so every send here stays a no-op until it becomes true.
   */
  private static boolean initialized;
  com.google.analytics.tracking.android.Tracker tracker;
  Context appContext;

  private AnalyticsSingleton() {
  }

  public static AnalyticsSingleton getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isDisabled() {
    return disabled;
  }

  /**
   * Sends only when the tracker exists, initialized is true and disabled is false.
   */
  public void setCustomDimension(String screenName) {
    if (tracker != null && initialized) {
      if (!disabled) {
        tracker.set("&cd", screenName);
        tracker.send(com.google.analytics.tracking.android.MapBuilder.createAppView().build());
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
      tracker.send(com.google.analytics.tracking.android.MapBuilder.createEvent(category, action, label, value).build());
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
