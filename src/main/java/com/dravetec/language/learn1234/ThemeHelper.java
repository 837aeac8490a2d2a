package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up the theme resource of a screen, as the manifest gives it.
 */
public final class ThemeHelper {
  private ThemeHelper() {
  }

  public static int getThemeResId(Context context) {
    if (context instanceof Activity) {
      try {
        return context.getPackageManager()
            .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
      } catch (PackageManager.NameNotFoundException e) {
        // Not declared: the application's theme below.
      }
    }
    return context.getApplicationInfo().theme;
  }

  public static void applyTheme(Activity activity) {
    activity.getTheme().applyStyle(getThemeResId(activity), true);
  }
}
