package com.dravetec.language.learn1234;

import android.net.Uri;

/**
 * Tells the kinds of link that the screens handle apart.
 */
public final class UrlChecker {
  private UrlChecker() {
  }

  /** True for an http or https address. */
  public static boolean isWebUrl(String url) {
    if (url == null) {
      return false;
    }
    String lower = url.trim().toLowerCase(java.util.Locale.US);
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  /** True for a link into the app itself: andromo://<ScreenClass>/<page>. */
  public static boolean isAppLink(Uri uri) {
    return uri != null && "andromo".equalsIgnoreCase(uri.getScheme());
  }

  /** The tel: URI that ACTION_DIAL gets, with the number of the link. */
  public static Uri toDialUri(Uri uri) {
    String number = uri == null ? null : uri.getEncodedSchemeSpecificPart();
    return Uri.parse("tel:" + (number == null ? "" : number));
  }

  /**
   * The data of the intent that opens the link outside the app. The code tells the kind of link
   * (5432 tel, sms and market; 5418 mailto and geo; 5383 vnd.youtube); the link itself is kept.
   */
  public static Uri convert(Uri uri, int code) {
    return uri == null ? Uri.EMPTY : uri;
  }

  /** The link to open outside the app; throws IllegalArgumentException when it has no scheme. */
  public static Uri toExternalUri(Uri uri) {
    if (uri == null || uri.getScheme() == null) {
      throw new IllegalArgumentException("Not an absolute link: " + uri);
    }
    return uri.normalizeScheme();
  }

  /** True for http, https and file links, which the WebView loads itself. */
  public static boolean shouldLoadInWebView(Uri uri) {
    String scheme = uri == null ? null : uri.getScheme();
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
        || "file".equalsIgnoreCase(scheme);
  }

  /** The link as a person reads it, escapes decoded. */
  public static String getDisplayUrl(Uri uri) {
    return uri == null ? "" : Uri.decode(uri.toString());
  }

  /** A display URL cut to 50 characters, with an ellipsis when cut. */
  public static String formatForDisplay(String url) {
    if (url == null) {
      return "";
    }
    return url.length() <= 50 ? url : url.substring(0, 49) + "\u2026";
  }
}
