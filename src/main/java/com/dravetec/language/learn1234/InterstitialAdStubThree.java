/*
 * Gives InterstitialHelperBase fixed negative answers: never ready, never shows, loads or
 * preloads, ignores dismissal, and reports AdConfig.adTypeForbidden as its type, so no
 * interstitial ever appears.
 */
package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Context;

public final class InterstitialAdStubThree extends InterstitialHelperBase {
  @Override
  protected boolean isReady() {
    return false;
  }

  @Override
  protected boolean canShowIn(Activity activity) {
    return false;
  }

  @Override
  protected boolean canLoadWith(Context context) {
    return false;
  }

  @Override
  protected void onDismissed() {

  }

  @Override
  protected int getAdType() {
    return AdConfig.adTypeForbidden;
  }

  @Override
  protected boolean shouldPreload(Activity activity) {
    return false;
  }
}
