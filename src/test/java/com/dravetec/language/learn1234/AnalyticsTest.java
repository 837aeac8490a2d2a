/*
 * Tests the Analytics wiring against the EasyTracker instance, whose hits list records each hit
 * sent. setUp clears that list so every test sees only its own hits. The tests cover screen hits
 * on start, opting out through the settings switch, and the preference default together with
 * toggleTracking.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  private Application app;
  private EasyTracker tracker;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    tracker = EasyTracker.getInstance(app);
    tracker.hits.clear();
  }

  @Test
  public void openingAScreenSendsAScreenHit() {
    // setup() runs onStart, which tracks the screen; stop() follows, and the last recorded hit is
    // the screen view.
    Robolectric.buildActivity(Activity000.class).setup().stop();
    Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
    assertEquals("appview", hit.get("&t"));
    assertEquals(Activity000.class.getCanonicalName(), hit.get("&cd"));
  }

  @Test
  public void switchingAnalyticsOffInTheSettingOptsOut() {
    SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
    SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
        settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SwitchPreferenceCompat enable = (SwitchPreferenceCompat) fragment.findPreference("enable_analytics");
    assertTrue(enable.isChecked());
    // The click flips the switch to off and fires the change listener, which opts out.
    enable.performClick();

    assertFalse(Analytics.isAnalyticsEnabledPref(app));
    assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
    tracker.hits.clear();
    Analytics.sendLabeledEvent("Market", "market://details", null);
    Robolectric.setupActivity(Activity000.class);
    // While opted out, neither the event nor the screen hit of a freshly started launcher may be
    // recorded.
    assertTrue(tracker.hits.isEmpty());

    enable.performClick();
    assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    Analytics.sendLabeledEvent("Market", "market://details", null);
    // The hits were cleared and stayed empty, so index 0 is the event sent after opting back in.
    assertEquals("event", tracker.hits.get(0).get("&t"));
  }

  @Test
  public void thePreferenceDefaultsOnAndToggleTrackingFollowsIt() {
    assertTrue(Analytics.isAnalyticsEnabledPref(app));
    // A null context reads as disabled.
    assertFalse(Analytics.isAnalyticsEnabledPref(null));
    Analytics.toggleTracking(app);
    assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());

    Analytics.setAnalyticsDisabledPref(app);
    assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_analytics", true));
    // The stored false must make toggleTracking opt out.
    Analytics.toggleTracking(app);
    assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
  }
}
