/*
 * Routes analytics calls to up to three back ends chosen by static flags: the EasyTracker path
 * under trackingEnabled, the AnalyticsSingleton tracker under sdkEnabled, and a Singleton holder
 * under adsEnabled. initialize should run first, because it stores the context that the
 * EasyTracker senders need and builds the singleton's tracker. The user's choice lives in the
 * default SharedPreferences under enable_analytics, and the opt-out methods copy that choice onto
 * the Google Analytics SDK.
 */
package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;

public final class Analytics {
  /**
   * None of the three flags is assigned anywhere in this class, so with these values only the
   * trackingEnabled branches run and isTrackingActive returns true.
   */
  private static boolean sdkEnabled = false;
  private static boolean trackingEnabled = true;
  private static boolean adsEnabled = false;
  /**
   * Set by initialize; until then setCustomDimension and sendLabeledEvent send nothing.
   */
  private static Context appContext;

  /**
   * Always copies optOut onto the SDK for the given context first. In both flag branches the
   * disable event is logged and local hits are dispatched before anything else runs, while the
   * enable event is logged only at the end.
   */
  static void setOptOut(Context context, boolean optOut) {
    com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).setAppOptOut(optOut);
    if (sdkEnabled) {
      if (optOut) {
        logEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatchLocalHits();
      }
      AnalyticsSingleton singleton = AnalyticsSingleton.getInstance();
      if (singleton.analyticsInstance != null) {
        singleton.analyticsInstance.setAppOptOut(optOut);
      }
      if (!optOut) {
        logEvent("Analytics", "Enabled in Prefs");
      }
    } else if (adsEnabled) {
      if (optOut) {
        logEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatchLocalHits();
      }
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
      if (!optOut) {
        logEvent("Analytics", "Enabled in Prefs");
      }
    }
  }

  /**
   * Opts the SDK out whenever any back-end flag is set, without touching the enable_analytics
   * preference.
   */
  static void disableTracking(Context context) {
    if (isTrackingActive()) {
      com.google.analytics.tracking.android.GoogleAnalytics
              .getInstance(context)
              .setAppOptOut(true);
    }
  }

  /**
   * Makes the SDK opt-out the inverse of the stored preference; with no stored value the
   * preference reads true, so the SDK is opted in.
   */
  static void toggleTracking(Context context) {
    if (isTrackingActive()) {
      final boolean enablePref = Analytics.isAnalyticsEnabledPref(context);
      com.google.analytics.tracking.android.GoogleAnalytics
              .getInstance(context)
              .setAppOptOut(!enablePref);
    }
  }

  /**
   * Stores the context before any flag check, so the EasyTracker senders work even when sdkEnabled
   * is false.
   */
  static void initialize(Context context) {
    appContext = context;
    if (sdkEnabled) {
      AnalyticsSingleton singleton = AnalyticsSingleton.getInstance();
      // Read before the context is stored below; checked afterwards it would be false whenever
      // that block ran, and the preference write, dispatch period and exception handler would be
      // skipped.
      boolean firstInit = singleton.appContext == null;
      // The tracker is built only when a context is given and AnalyticsSingleton reports
      // initialized; otherwise tracker keeps its previous value, and the first-init block is
      // skipped while it is null.
      if (context != null && AnalyticsSingleton.isInitialized()) {
        singleton.appContext = context.getApplicationContext();
        singleton.analyticsInstance = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context);
        singleton.tracker = singleton.analyticsInstance.getTracker("", "");
        singleton.tracker.set("&aip", "1");
        singleton.tracker.set("&av", "5.3.2");
      }
      // On first initialization, store the SDK's opt-out state in the preference
      if (firstInit && singleton.tracker != null) {
        boolean appOptOut = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(singleton.appContext).getAppOptOut();
        Context singletonContext = singleton.appContext;
        boolean analyticsEnabled = !appOptOut;
        if (singletonContext != null) {
          SharedPreferences preferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(singletonContext);
          if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("enable_analytics", analyticsEnabled);
            // commit writes synchronously, so the stored preference matches the SDK state before
            // initialize returns.
            editor.commit();
          }
        }
        // The dispatch period and the crash handler are set only on a first init that has a
        // tracker.
        com.google.analytics.tracking.android.GAServiceManager.getInstance().setLocalDispatchPeriod(300);
        // The current default handler is passed to the reporter, wrapping it instead of dropping
        // it.
        Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.ExceptionReporter(singleton.tracker,
                com.google.analytics.tracking.android.GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(),
                singleton.appContext));
      }
    }
    if (adsEnabled) {
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
    }
  }

  static void onActivityStop(Activity activity) {
    if (trackingEnabled) {
      com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(activity);
      com.google.analytics.tracking.android.GAUsage.getInstance()
              .setUsage(com.google.analytics.tracking.android.GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
      // One activity fewer is active; once none is, wait for the next start
      tracker.activitiesActive--;
      // Clamps the count so a stop without a matching start cannot leave it below zero: 0 becomes
      // -1, then 0 again.
      tracker.activitiesActive = Math.max(0, tracker.activitiesActive);
      tracker.lastOnStopTime = tracker.clock.currentTimeMillis();
      if (tracker.activitiesActive == 0) {
        // Clears any existing timer before new ones replace the fields, then schedules the task
        // once, 1000 ms later.
        tracker.clearExistingTimer();
        tracker.timerTask = tracker.new NotInForegroundTimerTask();
        tracker.timer = new Timer("waitForActivityStart");
        tracker.timer.schedule(tracker.timerTask, 1000L);
      }
    }
    if (sdkEnabled) {
      AnalyticsSingleton singleton = AnalyticsSingleton.getInstance();
      if (!AnalyticsSingleton.isDisabled()) {
        // Sends an event with empty category, action and label and a value of 0; the empty label
        // stays, as only null is replaced.
        singleton.sendEvent("", "", "", Long.valueOf(0L));
      }
    }
    if (adsEnabled) {
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
    }
  }

  /**
   * The EasyTracker branch only records an activity start; screenName reaches only the singleton's
   * custom dimension.
   */
  static void trackScreen(Activity activity, final String screenName) {
    if (trackingEnabled) {
      com.google.analytics.tracking.android.EasyTracker
              .getInstance(activity)
              .activityStart(activity);
    }
    if (sdkEnabled) {
      AnalyticsSingleton singleton = AnalyticsSingleton.getInstance();
      if (!AnalyticsSingleton.isDisabled()) {
        singleton.setCustomDimension(screenName);
      }
    }
    if (adsEnabled) {
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
    }
  }

  /**
   * Reports one action to both senders with no label: sendLabeledEvent passes the null on, and the
   * singleton replaces it with the package name.
   */
  private static void logEvent(String category, final String action) {
    sendLabeledEvent(category, action, null);
    sendEvent(category, action);
    flushPending();
  }

  /**
   * Sets the screen name on the shared EasyTracker tracker, then sends an app view hit carrying
   * it.
   */
  static void setCustomDimension(String screenName) {
    if (trackingEnabled && appContext != null) {
      com.google.analytics.tracking.android.Tracker tracker = com.google.analytics.tracking.android.EasyTracker
              .getInstance(appContext);
      tracker.set("&cd", screenName);
      tracker.send(com.google.analytics.tracking.android.MapBuilder.createAppView().build());
    }
  }

  /**
   * Passes a null label and value; the singleton substitutes the package name for the label and
   * sends nothing until its tracker exists and it is initialized.
   */
  static void sendEvent(final String category, final String action) {
    if (sdkEnabled) {
      AnalyticsSingleton.getInstance();
      if (!AnalyticsSingleton.isDisabled()) {
        AnalyticsSingleton.getInstance().sendEvent(category, action, null, null);
      }
    }
  }

  static void sendLabeledEvent(final String category, final String action, final String label) {
    if (trackingEnabled && appContext != null) {
      com.google.analytics.tracking.android.EasyTracker
              .getInstance(appContext)
              .send(com.google.analytics.tracking.android.MapBuilder.createEvent(category, action, label, null).build());
    }
  }

  static void flushPending() {
    if (adsEnabled) {
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
    }
  }

  static void touchSession() {
    if (adsEnabled) {
      Singleton singleton = Singleton.InstanceHolder.INSTANCE;
    }
  }

  /**
   * Unlike trackScreen, this skips the isDisabled check; the singleton's own setCustomDimension
   * still refuses to send while disabled.
   */
  static void sendCustomDimensionToSdk(String screenName) {
    if (sdkEnabled) {
      AnalyticsSingleton.getInstance().setCustomDimension(screenName);
    }
  }

  /**
   * True if any back end is on; the opt-out methods do nothing when it is false.
   */
  static boolean isTrackingActive() {
    return trackingEnabled || sdkEnabled || adsEnabled;
  }

  /**
   * A missing key counts as enabled; a null context counts as disabled.
   */
  static boolean isAnalyticsEnabledPref(Context context) {
    SharedPreferences preferences;
    if (context != null && (preferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context)) != null) {
      return preferences.getBoolean("enable_analytics", true);
    }
    return false;
  }

  /**
   * Only ever writes false; apply saves in the background, unlike the synchronous commit in
   * initialize.
   */
  static void setAnalyticsDisabledPref(Context context) {
    final SharedPreferences preferences;
    if (context != null && (preferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context)) != null) {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("enable_analytics", false);
      editor.apply();
    }
  }
}
