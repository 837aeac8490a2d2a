package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the interstitial ad helpers; ads are a service that the stubs stand in for.
 */
public abstract class InterstitialHelperBase {
  protected abstract boolean isReady();

  protected abstract boolean canShowIn(Activity activity);

  protected abstract boolean canLoadWith(Context context);

  protected abstract void onDismissed();

  protected abstract int getAdType();

  protected abstract boolean shouldPreload(Activity activity);
}
