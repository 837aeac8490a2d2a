/*
 * Stand-in for the Google Analytics SDK, which no registry serves: only the members that the app
 * calls. It keeps the hits it is sent for a look and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds the parameters of one hit. */
public class MapBuilder {
  private final Map<String, String> params = new HashMap<>();

  private MapBuilder set(String key, String value) {
    if (value != null) {
      params.put(key, value);
    }
    return this;
  }

  /** An app view (screen) hit. */
  public static MapBuilder createAppView() {
    return new MapBuilder().set("&t", "appview");
  }

  /** An event hit. */
  public static MapBuilder createEvent(String category, String action, String label, Long value) {
    return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
        .set("&ev", value == null ? null : value.toString());
  }

  public Map<String, String> build() {
    return new HashMap<>(params);
  }
}
