/*
 * Tests the launcher's last entry and the id parsing behind it. Choosing the entry starts
 * ACTION_VIEW on a market URI. When no activity can take that URI and a browser is registered only
 * for the web store URL, the web page opens instead. IntentHelper.extractPackageName returns the
 * value of the id parameter, or an empty string when there is none.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
  private Intent chooseStoreEntry(Activity000 launcher) {
    ListView list = (ListView) launcher.findViewById(R.id.list);
    // The store entry is always the last position in the list.
    list.performItemClick(null, list.getCount() - 1, 0);
    return Shadows.shadowOf(launcher).getNextStartedActivity();
  }

  @Test
  public void theStoreEntryOpensTheStorePage() {
    Intent started = chooseStoreEntry(Robolectric.setupActivity(Activity000.class));
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("market://details?id=com.dravetec.language.learn1234", started.getDataString());
  }

  @Test
  public void withNoStoreAppTheWebPageOpens() {
    Activity000 launcher = Robolectric.setupActivity(Activity000.class);
    Intent web = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://play.google.com/store/apps/details?id=com.dravetec.language.learn1234"));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "Browser";
    // Only the web intent gets a resolver, and with activity checking on, Robolectric throws
    // ActivityNotFoundException for the market intent, so the launcher has to fall back.
    Shadows.shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(web, browser);
    Shadows.shadowOf(launcher.getApplication()).checkActivities(true);
    try {
      assertEquals(web.getData(), chooseStoreEntry(launcher).getData());
    } finally {
      // Checking is switched back off in finally even when the assertion fails.
      Shadows.shadowOf(launcher.getApplication()).checkActivities(false);
    }
  }

  @Test
  public void extractPackageNameReadsTheIdParameter() {
    // The id is found whether it is the first parameter or comes after another one.
    assertEquals("com.example.app", IntentHelper.extractPackageName("details?id=com.example.app&hl=en"));
    assertEquals("com.example.app", IntentHelper.extractPackageName("details?hl=en&id=com.example.app"));
    // Without an id parameter, including an empty query, the result is an empty string.
    assertEquals("", IntentHelper.extractPackageName("developer?name=Example"));
    assertEquals("", IntentHelper.extractPackageName("dev?"));
  }
}
