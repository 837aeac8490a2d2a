package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the screens as the launcher starts them. */
final class LauncherScreens {
  private LauncherScreens() {
  }

  /** The intents that choosing each launcher entry starts, for screens whose class matches. */
  static List<Intent> started(String classPattern) {
    Activity000 launcher = Robolectric.setupActivity(Activity000.class);
    ListView list = (ListView) launcher.findViewById(R.id.list);
    List<Intent> screens = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) {
      list.performItemClick(null, i, i);
      Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
      if (started.getComponent() != null
          && started.getComponent().getShortClassName().matches("\\." + classPattern)) {
        screens.add(started);
      }
    }
    return screens;
  }

  /** Opens the screen that an intent names and lets its main looper run. */
  static ActivityController<? extends Activity> open(Intent intent) throws Exception {
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    ShadowLooper.idleMainLooper();
    return controller;
  }
}
