/*
 * Robolectric tests that drive every gallery screen the launcher lists. They check three things:
 * paging shows titles and captions from the screen's own resource arrays, the captions menu item
 * hides and shows caption areas even across recreation, and sharing from the menu or a long press
 * starts a chooser whose stream carries the shown photo's bytes. Helpers look up per-screen arrays
 * by the class's simple name plus a suffix and collect PhotoViewerFragment views with the visible
 * page first. After paging they idle the main looper so the pages are built before they are
 * checked.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  /** Every gallery that the launcher lists, as the launcher starts it. */
  private static List<Intent> galleries() {
    // The pattern is matched against the short class name after its leading dot, and the fixed
    // count of 21 makes a lost launcher entry fail the tests instead of shrinking the loops.
    List<Intent> found = LauncherScreens.started("Gallery.*");
    assertEquals(21, found.size());
    return found;
  }

  /**
   * For a screen class X and the suffix "_photo_titles", this resolves the array resource
   * X_photo_titles; getIdentifier gives 0 when no such array exists, and getStringArray then
   * throws.
   */
  private static String[] array(Activity screen, String suffix) {
    return screen.getResources().getStringArray(screen.getResources().getIdentifier(
        screen.getClass().getSimpleName() + suffix, "array", screen.getPackageName()));
  }

  /** The pages that have a view, the one on screen first. */
  private static List<View> livePages(Activity screen) {
    List<View> pages = new ArrayList<>();
    for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
      if (f instanceof PhotoViewerFragment && f.getView() != null) {
        // The visible fragment is inserted at index 0 and the others are appended, so fragments [A
        // hidden, B visible, C hidden] give [A], then [B, A], then [B, A, C].
        pages.add(f.getUserVisibleHint() ? 0 : pages.size(), f.getView());
      }
    }
    return pages;
  }

  private static void pageTo(Activity screen, int position) {
    ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(position);
    // Idling runs the pager's pending fragment work, so the page at the new position has a view
    // before callers read it.
    ShadowLooper.idleMainLooper();
  }

  private static Menu optionsMenu(Activity screen) {
    // RoboMenu gives a working menu without an action bar, and the screen inflates its items into
    // it so findItem can reach them.
    Menu menu = new RoboMenu(screen);
    screen.onCreateOptionsMenu(menu);
    return menu;
  }

  private static String text(View page, int id) {
    return String.valueOf(((TextView) page.findViewById(id)).getText());
  }

  /**
   * Every live page's caption area must have the given visibility; the screen's class name is the
   * assertion message, so a failure names the gallery.
   */
  private static void assertCaptions(Activity screen, int visibility) {
    List<View> pages = livePages(screen);
    // Requiring two pages makes the check cover a page besides the one on screen.
    assertTrue(pages.size() >= 2);
    for (View page : pages) {
      assertEquals(screen.getClass().getSimpleName(), visibility, page.findViewById(R.id.caption_area).getVisibility());
    }
  }

  private static byte[] read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // The loop stops when read returns 0 or -1, copying 4096 bytes at most per pass.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    // Closing here means callers pass freshly opened streams and never reuse them.
    in.close();
    return out.toByteArray();
  }

  /** The started chooser offers the photo at this position as an image stream from the app's provider. */
  private static void assertSharesPhoto(Activity screen, int position) throws Exception {
    // getNextStartedActivity consumes the recorded start, so each call checks the next intent the
    // screen started.
    Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/*", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.dravetec.language.learn1234.provider", stream.getAuthority());
    // The gallery's asset folder holds gallery_NN/<file>; Robolectric lists that whole path.
    String name = screen.getClass().getSimpleName();
    String asset = null;
    // Listing under the class's simple name finds the path ending in the file name at this
    // position of the _photo_files array; if none matches, asset stays null and the open below
    // fails.
    for (String path : screen.getAssets().list(name)) {
      if (path.endsWith("/" + array(screen, "_photo_files")[position])) {
        asset = name + "/" + path;
      }
    }
    // Equal bytes from the asset and from the provider's stream show the shared item is the shown
    // photo.
    assertArrayEquals(read(screen.getAssets().open(asset)), read(screen.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void everyGalleryShowsItsFirstPhotoAndPagesToTheNext() throws Exception {
    for (Intent gallery : galleries()) {
      Activity screen = LauncherScreens.open(gallery).get();
      String[] titles = array(screen, "_photo_titles");
      String[] captions = array(screen, "_photo_captions");
      // Positions 0 and 1 cover the first photo and the page that paging reaches next.
      for (int position = 0; position < 2; position++) {
        pageTo(screen, position);
        // Index 0 is the visible page because livePages puts it first.
        View page = livePages(screen).get(0);
        assertEquals(titles[position], text(page, R.id.photo_title));
        assertEquals(captions[position], text(page, R.id.photo_caption));
      }
    }
  }

  @Test
  public void theCaptionsItemTogglesEveryLivePageAndTheStateSurvivesRecreation() throws Exception {
    for (Intent gallery : galleries()) {
      ActivityController<? extends Activity> controller = LauncherScreens.open(gallery);
      Menu menu = optionsMenu(controller.get());
      // Galleries offer no wallpaper item in their options menu.
      assertNull(menu.findItem(R.id.set_as_wallpaper));
      controller.get().onOptionsItemSelected(menu.findItem(R.id.captions));
      assertCaptions(controller.get(), View.GONE);
      // Recreation rebuilds the screen and its fragments, so the hidden state must come back from
      // saved state.
      controller.recreate();
      ShadowLooper.idleMainLooper();
      assertCaptions(controller.get(), View.GONE);
      // A page built after the toggle starts hidden too.
      pageTo(controller.get(), 2);
      assertCaptions(controller.get(), View.GONE);
      // A fresh menu is built because the earlier one belongs to the screen from before
      // recreation.
      controller.get().onOptionsItemSelected(optionsMenu(controller.get()).findItem(R.id.captions));
      assertCaptions(controller.get(), View.VISIBLE);
    }
  }

  @Test
  public void shareFromTheMenuAndFromALongPressOffersTheShownPhoto() throws Exception {
    for (Intent gallery : galleries()) {
      Activity screen = LauncherScreens.open(gallery).get();
      // Paging to 1 first lets the check tell the shown photo apart from the first one.
      pageTo(screen, 1);
      screen.onOptionsItemSelected(optionsMenu(screen).findItem(R.id.share));
      assertSharesPhoto(screen, 1);

      assertTrue(livePages(screen).get(0).findViewById(R.id.photo).performLongClick());
      // The long press opens an AlertDialog whose list holds exactly one item, the share entry.
      ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
      assertEquals(1, items.getCount());
      assertEquals(screen.getString(R.string.photo_context_menu_share), String.valueOf(items.getItemAtPosition(0)));
      Shadows.shadowOf(items).performItemClick(0);
      assertSharesPhoto(screen, 1);

      // Where the photo cannot be copied for sharing, the menu item starts nothing.
      File files = screen.getFilesDir();
      // The files directory can only be deleted once empty; putting a plain file at its path then
      // makes copying the photo there fail.
      for (File copy : files.listFiles()) {
        copy.delete();
      }
      assertTrue(files.delete() && files.createNewFile());
      try {
        // The item still reports itself handled although no chooser starts.
        assertTrue(screen.onOptionsItemSelected(optionsMenu(screen).findItem(R.id.share)));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
      } finally {
        // The directory is restored in finally, so the next gallery in the loop can share again
        // even after a failed check.
        assertTrue(files.delete() && files.mkdir());
      }
    }
  }
}
