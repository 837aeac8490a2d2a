/*
 * Makes every AdHelperBase hook a constant: placement 0, never available, and any request to show
 * in a view or container returns false.
 */
package com.dravetec.language.learn1234;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class SplashAdStub extends AdHelperBase {
  @Override
  protected int getAdPlacement() {
    return 0;
  }

  @Override
  protected boolean isAvailable() {
    return false;
  }

  @Override
  protected boolean showInView(Activity activity, View container) {
    return false;
  }

  @Override
  public boolean showInContainer(Activity activity, ViewGroup container, int containerId) {
    return false;
  }
}
