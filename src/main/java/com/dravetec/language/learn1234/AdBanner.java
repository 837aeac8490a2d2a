package com.dravetec.language.learn1234;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads the banner of a screen into its container; the banner helper is a stand-in that shows
 * nothing, so the container stays empty.
 */
public final class AdBanner {
  private static final AdHelperBase banner = new BannerAdStub();

  private AdBanner() {
  }

  public static boolean load(Activity activity, ViewGroup container, int placement) {
    if (container == null) {
      return false;
    }
    return banner.showInContainer(activity, container, placement);
  }
}
