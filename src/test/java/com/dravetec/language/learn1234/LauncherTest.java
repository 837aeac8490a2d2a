/*
 * Checks the launcher list of Activity000: the last entry shows the store title, and every earlier
 * entry starts a screen whose string resource named after its class plus "_activity_title" equals
 * the entry's text.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
  @Test
  public void listsTheScreensAndChoosingOneStartsIt() {
    Activity000 launcher = Robolectric.setupActivity(Activity000.class);
    ListView list = (ListView) launcher.findViewById(R.id.list);
    assertTrue(list.getCount() > 0);
    // The last entry is left out of the loop because it opens the store page rather than one of
    // the app's screens.
    int store = list.getCount() - 1;
    assertEquals(launcher.getString(R.string.Googleplay_1591095469_e414923d68_activity_title), list.getItemAtPosition(store));
    for (int i = 0; i < store; i++) {
      list.performItemClick(null, i, i);
      Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
      String title = String.valueOf(list.getItemAtPosition(i));
      // substring(1) drops the leading dot of the short class name, so ".X" becomes X and the
      // title looked up is X_activity_title.
      String screen = started.getComponent().getShortClassName().substring(1);
      int titleId = launcher.getResources().getIdentifier(screen + "_activity_title", "string", launcher.getPackageName());
      assertEquals(title, launcher.getString(titleId));
    }
  }
}
