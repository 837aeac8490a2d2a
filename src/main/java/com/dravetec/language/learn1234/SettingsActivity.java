/*
 * Hosts SettingsFragment straight in android.R.id.content, with no layout of its own. Up returns
 * to the first resolvable class in activity_000_classes. Flipping the analytics switch passes the
 * inverse of its new value to Analytics.setOptOut.
 */
package com.dravetec.language.learn1234;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * The app's settings: the one switch that turns analytics on or off.
 */
public class SettingsActivity extends AndromoActivity {
  @Override
  protected void setContentView() {
    // On recreation the fragment manager restores the old fragment, so the check keeps a second
    // one from being added. commitNow makes the fragment present as soon as the activity is set
    // up.
    if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment()).commitNow();
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return true;
  }

  public static class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.preferences, rootKey);
      findPreference("enable_analytics").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object enabled) {
          // The switch's new value is a Boolean. Switching on (true) clears the opt-out, and
          // returning true lets the preference store the new value.
          Analytics.setOptOut(getActivity(), !(Boolean) enabled);
          return true;
        }
      });
    }
  }
}
