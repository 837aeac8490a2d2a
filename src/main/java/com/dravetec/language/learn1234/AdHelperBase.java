package com.dravetec.language.learn1234;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the banner, native, rewarded and splash ad helpers; ads are a service that the stubs
 * stand in for.
 */
public abstract class AdHelperBase {
  protected abstract int getAdPlacement();

  protected abstract boolean isAvailable();

  protected abstract boolean showInView(Activity activity, View container);

  public abstract boolean showInContainer(Activity activity, ViewGroup container, int containerId);
}
