package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links in other apps: the browser, and the app store.
 */
public final class IntentHelper {
  private IntentHelper() {
  }

  /** Opens the link with ACTION_VIEW; ActivityNotFoundException goes to the caller. */
  public static void openUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Opens the link as openUrl does, and answers false instead of throwing when it can't. */
  public static boolean tryFallback(Context context, String url) {
    try {
      openUrl(context, url);
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  /** This build is for Google Play. */
  public static boolean isAmazonStore() {
    return false;
  }

  /** This build is for Google Play. */
  public static boolean isSamsungStore() {
    return false;
  }

  /** The id parameter of a store link such as "details?id=com.example", or "" when it has none. */
  public static String extractPackageName(String link) {
    if (link == null) {
      return "";
    }
    int query = link.indexOf('?');
    for (String param : link.substring(query + 1).split("&")) {
      if (param.startsWith("id=")) {
        return param.substring(3);
      }
    }
    return "";
  }

  /** The Samsung Apps link of the app that a store link names, or "" when it names none. */
  public static String getSamsungAppsLink(Context context, String link) {
    String packageName = extractPackageName(link);
    return packageName.length() == 0 ? "" : "samsungapps://ProductDetail/" + packageName;
  }

  /** Opens the store app at marketUri, else the browser at browserUri; never throws. */
  public static void openMarketLink(Context context, String marketUri, String browserUri) {
    try {
      openUrl(context, marketUri);
    } catch (ActivityNotFoundException e) {
      if (!tryFallback(context, browserUri)) {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
