package com.dravetec.language.learn1234;

import android.app.Application;

/**
 * The app's process-wide start; keeps the instance for code that has no context of its own.
 */
public class AndromoApplication extends Application {
  private static AndromoApplication instance;

  public static AndromoApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    Analytics.initialize(this);
    Analytics.toggleTracking(this);
  }
}
