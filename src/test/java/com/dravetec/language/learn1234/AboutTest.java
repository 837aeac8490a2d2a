/*
 * Robolectric tests of two About screens. They check the screen's texts, that only icons whose
 * links are set are visible, and that clicks start ACTION_VIEW intents. They also check the toasts
 * shown when no app can open a link, and that Up starts the launcher and finishes the screen.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
  @Test
  public void showsItsTextsAndOnlyTheIconsWhoseLinksAreSet() {
    // setupActivity takes the screen through create, start and resume, so its views are laid out
    // and filled.
    About38364 about = Robolectric.setupActivity(About38364.class);
    assertEquals("About Us", about.getTitle().toString());
    assertEquals("Learn Languages", ((TextView) about.findViewById(R.id.name)).getText().toString());
    assertEquals("Who we are", ((TextView) about.findViewById(R.id.title)).getText().toString());
    assertTrue(((TextView) about.findViewById(R.id.description)).getText().toString().contains("about us"));
    assertEquals(View.VISIBLE, about.findViewById(R.id.description).getVisibility());
    assertEquals(View.VISIBLE, about.findViewById(R.id.aboutUsFacebook).getVisibility());
    assertEquals(View.VISIBLE, about.findViewById(R.id.aboutUsWebsite).getVisibility());
    // The icons of links that aren't set are expected to be GONE, not just invisible.
    assertEquals(View.GONE, about.findViewById(R.id.aboutUsTwitter).getVisibility());
    assertEquals(View.GONE, about.findViewById(R.id.aboutUsLinkedIn).getVisibility());
    assertEquals(View.GONE, about.findViewById(R.id.aboutUsGooglePlus).getVisibility());
  }

  @Test
  public void webAndOtherLinksStartAView() {
    About38367 about = Robolectric.setupActivity(About38367.class);
    about.findViewById(R.id.aboutUsWebsite).performClick();
    // getNextStartedActivity returns the recorded intents one at a time in start order, so the
    // next call sees the Twitter click.
    Intent web = Shadows.shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, web.getAction());
    assertEquals("https://www.example.com/app", web.getDataString());
    about.findViewById(R.id.aboutUsTwitter).performClick();
    assertEquals("twitter://user?screen_name=example", Shadows.shadowOf(about).getNextStartedActivity().getDataString());
  }

  @Test
  public void whenNothingOpensALinkTheUserGetsAToast() {
    About38364 about = Robolectric.setupActivity(About38364.class);
    // With checkActivities on, starting an intent that no activity resolves throws
    // ActivityNotFoundException, which drives the screen's failure paths.
    Shadows.shadowOf(about.getApplication()).checkActivities(true);
    about.findViewById(R.id.aboutUsFacebook).performClick();
    assertEquals(about.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    about.findViewById(R.id.aboutUsWebsite).performClick();
    // The two links fail with different messages: Facebook gives the no-app toast, while the
    // website gives failed_to_open_url formatted with its URL.
    assertEquals(about.getString(R.string.failed_to_open_url, "https://www.example.com/"), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void upGoesBackToTheLauncher() {
    About38364 about = Robolectric.setupActivity(About38364.class);
    // A menu item with android.R.id.home stands for the Up button; the screen must start
    // Activity000 and call finish().
    about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    Intent up = Shadows.shadowOf(about).getNextStartedActivity();
    assertEquals(Activity000.class.getName(), up.getComponent().getClassName());
    assertTrue(about.isFinishing());
  }
}
