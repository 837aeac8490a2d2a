/*
 * Prints, with Robolectric standing in as the device, what the app's launcher activity shows. The
 * MAIN/LAUNCHER activity is found through the package manager, started, and its view tree printed.
 * With the entry property set, the list item with that exact text is clicked and the next screen,
 * or the started intent, is printed as well.
 */
package com.dravetec.language.learn1234;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app's start, with Robolectric as the device: opens the MAIN/LAUNCHER activity and prints what
 * it shows; with -Dentry=TITLE it chooses that entry and prints what comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The first resolved activity is taken; an empty result makes get(0) throw.
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
    // Setting the explicit class gives the started activity the same intent a launcher would send.
    main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    Activity activity = Robolectric.buildActivity(
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    print(activity);
    // Without the property the default is empty, and only the first screen is printed.
    String entry = System.getProperty("entry", "");
    if (entry.isEmpty()) {
      return;
    }
    ListView list = (ListView) activity.findViewById(R.id.list);
    for (int i = 0; i < list.getCount(); i++) {
      // The match is on the item's exact text, and the first match wins.
      if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) {
        System.out.println("> chose: " + entry);
        list.performItemClick(null, i, i);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next == null) {
          System.out.println("(nothing started)");
        } else if (next.getComponent() != null) {
          print(LauncherScreens.open(next).get());
        } else {
          System.out.println("started: " + next);
        }
        return;
      }
    }
    // Reached only when no list item's text equals the entry.
    System.out.println("no entry titled: " + entry);
  }

  private static void print(Activity activity) {
    System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
    print(activity.getWindow().getDecorView(), activity);
  }

  private static void print(View view, Activity activity) {
    // Views that are invisible or gone are skipped together with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // A list prints its items and returns, so its child views are not printed a second time.
    if (view instanceof ListView) {
      ListView list = (ListView) view;
      for (int i = 0; i < list.getCount(); i++) {
        System.out.println("  - " + list.getItemAtPosition(i));
      }
      return;
    }
    if (view instanceof WebView) {
      System.out.println("  [page] " + ((WebView) view).getUrl());
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0
        && !String.valueOf(((TextView) view).getText()).equals(String.valueOf(activity.getTitle()))) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
      System.out.println("  [button] " + view.getContentDescription());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), activity);
      }
    }
  }
}
