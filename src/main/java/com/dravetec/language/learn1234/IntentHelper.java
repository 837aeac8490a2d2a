package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

  /**
   * Opens the screen of this app that an andromo://<ScreenClass>/<page> link names, giving it
   * "/<page>" as its NAVIGATION_PAGE extra. False, never a throw, when the app has no such screen.
   */
  public static boolean openAppLink(Context context, Uri uri) {
    try {
      String packageName = context.getPackageName();
      Intent intent = new Intent().setClassName(context, packageName + "." + uri.getHost());
      ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
      if (info == null) {
        return false;
      }
      String page = uri.getPath();
      if (page != null && page.length() > 0) {
        intent.putExtra(packageName + ".NAVIGATION_PAGE", page);
      }
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  /** The intent that writes a message to the number of an sms: or smsto: link, with its body. */
  public static Intent createSmsIntent(Uri uri, String scheme) {
    String part = uri.getEncodedSchemeSpecificPart();
    int query = part.indexOf('?');
    Intent intent = new Intent(Intent.ACTION_SENDTO,
        Uri.parse(scheme + ":" + (query < 0 ? part : part.substring(0, query))));
    if (query >= 0) {
      String body = Uri.parse("?" + part.substring(query + 1)).getQueryParameter("body");
      if (body != null) {
        intent.putExtra("sms_body", body);
      }
    }
    return intent;
  }
}
