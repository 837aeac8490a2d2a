/*
 * Gives every screen a fixed start-up order: the detail style, then the subclass's
 * setContentView() hook, then the action bar. onStart and onStop report the screen to Analytics.
 * onResume schedules onDelayedAdLoad 500 ms later and onPause cancels it, so the call happens only
 * if the screen stays resumed that long, and at most once per instance. Up navigation starts the
 * first parent class from getParentClassNamesArray() that resolves.
 */
package com.dravetec.language.learn1234;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the layout through setContentView(), the title, the detail style and
 * Up to the parent screen, and fires onDelayedAdLoad once a little after the screen resumes.
 */
public abstract class AndromoActivity extends AppCompatActivity {
  private static final long DELAYED_AD_LOAD_MS = 500L;

  private final Handler handler = new Handler();
  /**
   * Set only when the runnable actually runs. A screen paused before 500 ms has passed posts the
   * call again on its next resume; once it has fired, it is never posted again for this instance.
   */
  private boolean delayedAdLoadFired = false;
  private final Runnable delayedAdLoad = new Runnable() {
    public void run() {
      delayedAdLoadFired = true;
      onDelayedAdLoad();
    }
  };

  protected abstract void setContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Applied before super.onCreate and setContentView(), so views inflated from the layout pick
    // up the overrides.
    if (isDetailActivity()) {
      getTheme().applyStyle(getDetailOverridesResId(), true);
    }
    super.onCreate(savedInstanceState);
    // The subclass hook installs the content; getSupportActionBar() can be null under a theme
    // without an action bar, hence the check below.
    setContentView();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (!isToolbarEnabled()) {
        actionBar.hide();
      }
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int resId) {
    setTitle(resId);
  }

  protected String getActivityTitleForAnalytics() {
    return String.valueOf(getTitle());
  }

  protected String getActivityTypeForAnalytics() {
    return "";
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  protected boolean isDetailActivity() {
    return false;
  }

  protected boolean isParentReachable() {
    return false;
  }

  protected int getDetailOverridesResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  /**
   * The default empty array makes parentIntent return null, so Up falls through to super.
   */
  public String[] getParentClassNamesArray() {
    return new String[0];
  }

  public void onDelayedAdLoad() {
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.trackScreen(this, getActivityTitleForAnalytics());
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.onActivityStop(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!delayedAdLoadFired) {
      handler.postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MS);
    }
  }

  @Override
  protected void onPause() {
    // Removing the pending runnable stops onDelayedAdLoad from running on a screen that is no
    // longer in front.
    handler.removeCallbacks(delayedAdLoad);
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home && isParentReachable()) {
      Intent parent = ActivityHelper.parentIntent(this);
      if (parent != null) {
        // CLEAR_TOP with SINGLE_TOP brings back an existing parent instance in the task instead of
        // stacking a new one, and finish() drops this screen.
        parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(parent);
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Finds the parent screen that Up goes to: the first class of getParentClassNamesArray() that
   * this app declares.
   */
  public static class ActivityHelper {
    public ActivityHelper() {
    }

    public boolean isParentReachable(AndromoActivity activity, String style) {
      return parentIntent(activity) != null;
    }

    /**
     * Names are tried in order, and the first one resolves wins; resolveActivity is null for a
     * class the app doesn't declare, and null overall means there is no Up target.
     */
    static Intent parentIntent(AndromoActivity activity) {
      for (String className : activity.getParentClassNamesArray()) {
        Intent intent = new Intent().setClassName(activity, className);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
          return intent;
        }
      }
      return null;
    }
  }
}
