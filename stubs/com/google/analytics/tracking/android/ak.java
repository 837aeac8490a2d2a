/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

/** A tracker: a(key, value) sets a parameter for later hits, a(hit) sends one hit. */
public interface ak {
  void a(String key, String value);

  void a(Map<String, String> hit);
}
