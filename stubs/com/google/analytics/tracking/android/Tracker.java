/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

/** A tracker: set(key, value) sets a parameter for later hits, send(hit) sends one hit. */
public interface Tracker {
  void set(String key, String value);

  void send(Map<String, String> hit);
}
