package com.dravetec.language.learn1234;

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
}
