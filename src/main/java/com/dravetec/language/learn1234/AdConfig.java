package com.dravetec.language.learn1234;

/**
 * Ad settings: the one banner placement, and the ad type that no helper may show.
 */
public final class AdConfig {
  public static final int CONTENT = 1;
  public static int adTypeForbidden = -1;

  private AdConfig() {
  }
}
