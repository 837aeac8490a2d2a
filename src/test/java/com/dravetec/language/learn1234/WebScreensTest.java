/*
 * Robolectric tests over the 16 web screens the launcher lists. They cover the first page loaded,
 * app links that open a named page, how each link scheme becomes an intent or a toast, refresh
 * progress and load failures, the location prompt, saved state, and loss of the renderer. Each
 * test opens screens as the launcher does and reaches the WebView's client and chrome client
 * through Robolectric shadows, calling their callbacks directly. Started intents are read with
 * getNextStartedActivity, which consumes each one it returns.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The 15 web pages and the website screen, each opened as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
  /**
   * A file URL of one bundled page, used below as a link that should stay in the WebView.
   */
  private static final String PAGE = "file:///android_asset/Custompage198303/index.html";
  /** Its handleSchemesInternally flag is on: an sms link goes out as a plain link. */
  private static final String SMS_AS_LINK = "Custompage198472";

  /** The launcher's intents for the 16 web screens. */
  private static List<Intent> webScreens() {
    // The alternation matches both class-name prefixes, and the fixed count of 16 makes a missing
    // launcher entry fail.
    List<Intent> screens = LauncherScreens.started("(Custompage|Website_).*");
    assertEquals(16, screens.size());
    return screens;
  }

  private static Activity open(Intent intent) throws Exception {
    return LauncherScreens.open(intent).get();
  }

  private static WebView webView(Activity screen) {
    return (WebView) screen.findViewById(R.id.webView1);
  }

  private static WebViewClient client(Activity screen) {
    return shadowOf(webView(screen)).getWebViewClient();
  }

  private static boolean click(Activity screen, String url) {
    // true means the screen handled the link itself, and false means the WebView loads it.
    return client(screen).shouldOverrideUrlLoading(webView(screen), url);
  }

  private static String name(Activity screen) {
    return screen.getClass().getSimpleName();
  }

  @Test
  public void everyScreenLoadsItsPageAndAnAppLinkOpensTheNamedPage() throws Exception {
    for (Intent intent : webScreens()) {
      Activity screen = open(intent);
      String title = String.valueOf(screen.getTitle());
      String url = shadowOf(webView(screen)).getLastLoadedUrl();
      // The screen titled "Website" loads a remote address; every other screen loads its own
      // bundled index.html, whose title tag must equal the activity title.
      if (title.equals("Website")) {
        assertEquals("https://www.example.com/", url);
      } else {
        assertEquals("file:///android_asset/" + name(screen) + "/index.html", url);
        try (InputStream in = screen.getAssets().open(name(screen) + "/index.html")) {
          // The "\\A" delimiter makes the Scanner return the whole stream as one token.
          assertTrue(name(screen), new Scanner(in, "UTF-8").useDelimiter("\\A").next()
              .contains("<title>" + title + "</title>"));
        }
      }

      // The link names screen Custompage198303 and a path, and the started intent carries that
      // path in the NAVIGATION_PAGE extra.
      assertTrue(click(screen, "andromo://Custompage198303/index.html"));
      Intent page = shadowOf(screen).getNextStartedActivity();
      assertEquals(Custompage198303.class.getName(), page.getComponent().getClassName());
      assertEquals("/index.html", page.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE"));
      // Each screen opens the page that such a link gives it.
      Activity target = open(new Intent(page).setClassName(screen, intent.getComponent().getClassName()));
      assertEquals("file:///android_asset/" + name(screen) + "/index.html", shadowOf(webView(target)).getLastLoadedUrl());

      // A link to an unknown screen is still consumed, but nothing starts and a toast names the
      // link.
      assertTrue(click(screen, "andromo://NoSuchScreen/index.html"));
      assertNull(shadowOf(screen).getNextStartedActivity());
      assertEquals("Failed to open andromo://NoSuchScreen/index.html", ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void eachLinkKindGoesToItsAppOrShowsItsToastWhenNoneCan() throws Exception {
    // Each row holds the link, the expected action, the expected data (null means the link itself)
    // and the toast shown when no app can take it; for sms the data drops the query and "Hello"
    // moves to the sms_body extra.
    String[][] links = {
        {"tel:+15550100", Intent.ACTION_DIAL, "tel:+15550100", "No phone app is available to place the call."},
        {"sms:+15550100?body=Hello", Intent.ACTION_SENDTO, "sms:+15550100", "No app found to open the link."},
        {"mailto:info@example.com", Intent.ACTION_VIEW, null, "No email app is set up."},
        {"geo:0,0?q=Paris", Intent.ACTION_VIEW, null, "No app found to open the map location."},
        {"market://details?id=com.dravetec.language.learn1234", Intent.ACTION_VIEW, null, "No app found to open the store link."},
        {"vnd.youtube:abc", Intent.ACTION_VIEW, null, "No app found to open the link."},
    };
    for (Intent intent : webScreens()) {
      Activity screen = open(intent);
      for (String[] link : links) {
        assertTrue(click(screen, link[0]));
        Intent started = shadowOf(screen).getNextStartedActivity();
        // On this one screen an sms link is sent unchanged as ACTION_VIEW, so the row's other
        // checks are skipped.
        if (link[0].startsWith("sms") && name(screen).equals(SMS_AS_LINK)) {
          assertEquals(Intent.ACTION_VIEW, started.getAction());
          assertEquals(link[0], started.getDataString());
          continue;
        }
        assertEquals(name(screen) + " " + link[0], link[1], started.getAction());
        assertEquals(link[2] == null ? link[0] : link[2], started.getDataString());
        if (link[0].startsWith("sms")) {
          assertEquals("Hello", started.getStringExtra("sms_body"));
        }
      }

      // Web and file links stay in the WebView.
      assertFalse(click(screen, "https://www.example.com/other"));
      assertFalse(click(screen, PAGE));
      assertNull(shadowOf(screen).getNextStartedActivity());

      // With activity checking on and nothing registered, every start fails, which forces each
      // link onto its toast path.
      shadowOf(screen.getApplication()).checkActivities(true);
      try {
        for (String[] link : links) {
          // Resetting before each click makes the latest toast belong to this link.
          ShadowToast.reset();
          click(screen, link[0]);
          assertEquals(name(screen) + " " + link[0], link[3], ShadowToast.getTextOfLatestToast());
        }
      } finally {
        shadowOf(screen.getApplication()).checkActivities(false);
      }
    }
  }

  @Test
  public void refreshShowsProgressWhileLoadingAndReloadsAFailedPageWhichRetryLoadsToo() throws Exception {
    for (Intent intent : webScreens()) {
      Activity screen = open(intent);
      WebView web = webView(screen);
      // The toolbar is found by appcompat's action_bar id, and the refresh item's expanded action
      // view is the progress shown while loading.
      Toolbar bar = (Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
      MenuItem refresh = bar.getMenu().findItem(R.id.refresh);
      String page = "https://www.example.com/page";

      client(screen).onPageStarted(web, page, null);
      assertTrue(name(screen), refresh.isActionViewExpanded());
      client(screen).onPageFinished(web, page);
      assertFalse(name(screen), refresh.isActionViewExpanded());

      // A failing image is no failed page.
      client(screen).onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", page + ".png");
      assertNull(ShadowDialog.getLatestDialog());

      // A failure for the page itself loads about:blank and shows the no-connection dialog.
      client(screen).onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
      assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(name(screen), dialog instanceof AlertDialog && dialog.isShowing());
      assertEquals("No Internet connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
      ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      assertEquals(page, shadowOf(web).getLastLoadedUrl());
      // Clearing dialogs lets the next screen's null check after an image error pass.
      ShadowDialog.reset();

      // Even with about:blank showing, refresh loads the remembered page and not the blank one.
      web.loadUrl("about:blank");
      screen.onOptionsItemSelected(refresh);
      assertEquals(name(screen), page, shadowOf(web).getLastLoadedUrl());
    }
  }

  @Test
  public void theLocationPromptFollowsTheFlagAndThePermissionAnswer() throws Exception {
    final List<Boolean> answers = new ArrayList<>();
    // The callback records each allow value, so the test can count the answers and check them.
    GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    // One denied permission out of the two is enough for the page to be refused.
    int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
    for (Intent intent : webScreens()) {
      // As shipped, location is off: the page is refused at once, and no permission is asked.
      Activity screen = open(intent);
      answers.clear();
      shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com", callback);
      assertEquals(name(screen), "[false]", answers.toString());
      assertNull(shadowOf(screen).getLastRequestedPermission());

      // Switched on, the page gets the user's answer to the permission request, once.
      for (int[] answer : new int[][] {granted, denied}) {
        screen = open(intent);
        // The private geolocationEnabled field is switched on by reflection in a fresh screen
        // before the prompt.
        Field flag = screen.getClass().getDeclaredField("geolocationEnabled");
        flag.setAccessible(true);
        flag.setBoolean(screen, true);
        answers.clear();
        shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com", callback);
        // Switched on, the screen requests the location permissions with request code 1 and holds
        // the page's answer until the result arrives.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertTrue(answers.isEmpty());
        screen.onRequestPermissionsResult(1, permissions, answer);
        // A second result for the same code must add no second answer, so the list keeps only the
        // first.
        screen.onRequestPermissionsResult(1, permissions, granted);
        // Granted gives "[true]", and one denial gives "[false]".
        assertEquals(name(screen), "[" + (answer == granted) + "]", answers.toString());
      }
    }
  }

  @Test
  public void savedStateKeepsTheViewsAndBackAfterTheRendererIsGoneLeavesTheScreen() throws Exception {
    // A renderer-gone detail that reports a crash, used to drive onRenderProcessGone.
    RenderProcessGoneDetail crash = new RenderProcessGoneDetail() {
      @Override
      public boolean didCrash() {
        return true;
      }

      @Override
      public int rendererPriorityAtExit() {
        return 0;
      }
    };
    for (Intent intent : webScreens()) {
      ActivityController<? extends Activity> controller = LauncherScreens.open(intent);
      Activity screen = controller.get();
      Bundle state = new Bundle();
      // The saved bundle must hold the view hierarchy state, so the views keep their state across
      // recreation.
      controller.saveInstanceState(state);
      assertTrue(name(screen), state.containsKey("android:viewHierarchyState"));

      // true means the screen handled the renderer's loss itself.
      assertTrue(client(screen).onRenderProcessGone(webView(screen), crash));
      // A full back press (key down, then up) after the loss must finish the screen.
      screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertTrue(name(screen), screen.isFinishing());
    }
  }
}
