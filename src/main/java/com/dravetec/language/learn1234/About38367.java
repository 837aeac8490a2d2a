/*
 * Builds an About screen whose content comes from About38367 string resources. onCreate sets the
 * name, title and HTML description, then shows and wires each of five link icons whose URL string
 * is non-empty. Clicks go through openUrl, which routes non-web strings to IntentHelper.openUrl
 * and web URLs to IntentHelper.tryFallback, with a toast on failure. The content ad banner is
 * loaded at the end of onCreate and reloaded in onDelayedAdLoad. The remaining overrides give
 * AndromoActivity the layout, analytics labels and parent-navigation data.
 */
package com.dravetec.language.learn1234;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class About38367 extends AndromoActivity {
  /**
   * One static helper is shared across all About38367 instances and is used only by
   * isParentReachable.
   */
  private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();

  /**
   * Opens a web browser to open a link
   * @param linkUrl Url to open
   */
  public final void openUrl(String linkUrl) {
    // A string that UrlChecker rejects as a web URL is handed to IntentHelper.openUrl.
    // ActivityNotFoundException is caught there, so a missing handler app produces a toast rather
    // than a crash.
    if (!UrlChecker.isWebUrl(linkUrl)) {
      try {
        IntentHelper.openUrl(About38367.this, linkUrl);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(About38367.this, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
    } else {
      // For web URLs, tryFallback returning false means nothing opened. The failure toast then
      // embeds the URL through the failed_to_open_url format string.
      if (!IntentHelper.tryFallback(About38367.this, linkUrl)) {
        Toast.makeText(About38367.this, getString(R.string.failed_to_open_url, linkUrl), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  protected String getActivityTypeForAnalytics() {
    // A fixed type label, while the analytics title below is resolved from resources and so
    // follows the device locale.
    return "About";
  }

  protected String getActivityTitleForAnalytics() {
    return getString(R.string.About38367_activity_title);
  }

  protected void setContentView() {
    // onCreate looks up views by id in this layout. Ids that are absent return null and are
    // skipped.
    setContentView(R.layout.about_us_main);
  }

  /**
   * -1 marks the theme index as not yet read, so onCreate fetches it from ThemeHelper only once per
   * instance.
   */
  int themeIndex = -1;
  private int savedIndex = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Base setup comes first, before the theme is applied and before any view lookups.
    super.onCreate(savedInstanceState);
    ThemeHelper.applyTheme(this);
    if (themeIndex == -1) {
      themeIndex = ThemeHelper.getThemeResId(this);
    }

    setToolbarTitle(R.string.About38367_activity_title);

    // A text view is changed only when it exists and its resource string is non-empty. For
    // example, an empty About38367_title leaves the title view with its layout text and
    // visibility.
    final TextView name = (TextView) findViewById(R.id.name);
    if (name != null) {
      String nameText = getString(R.string.About38367_name);
      if (!nameText.equals("")) {
        name.setText(nameText);
        name.setVisibility(View.VISIBLE);
      }
    }

    final TextView title = (TextView) findViewById(R.id.title);
    if (title != null) {
      String titleText = getString(R.string.About38367_title);
      if (!titleText.equals("")) {
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
      }
    }

    final TextView description = (TextView) findViewById(R.id.description);
    if (description != null) {
      String descriptionText = getString(R.string.About38367_description);
      if (!descriptionText.equals("")) {
        // The description alone is interpreted as HTML, so markup in the resource shows as
        // formatting. Name and title stay plain text.
        description.setText(Html.fromHtml(descriptionText));
        description.setVisibility(View.VISIBLE);
      }
    }

    // No icon is configured unless the container is found, because all five lookups sit inside
    // this check.
    final RelativeLayout buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
    if (buttonLayout != null) {
      final ImageView facebook = (ImageView) findViewById(R.id.aboutUsFacebook);
      if (facebook != null) {
        final String facebookUrl = getString(R.string.About38367_facebook);
        if (!facebookUrl.equals("")) {
          // Any icon with a URL turns the container on. For example, with only About38367_twitter
          // non-empty, the container and the twitter icon become visible and the other icons keep
          // their layout state.
          buttonLayout.setVisibility(View.VISIBLE); facebook.setVisibility(View.VISIBLE);
          // The click handler closes over the final URL read above, so later clicks use the value
          // fetched in onCreate.
          facebook.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
              openUrl(facebookUrl);
            }
          });
        }
      }

      final ImageView twitter = (ImageView) findViewById(R.id.aboutUsTwitter);
      if (twitter != null) {
        final String twitterUrl = getString(R.string.About38367_twitter);
        if (!twitterUrl.equals("")) {
          buttonLayout.setVisibility(View.VISIBLE); twitter.setVisibility(View.VISIBLE);
          twitter.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
              openUrl(twitterUrl);
            }
          });
        }
      }

      final ImageView linkedIn = (ImageView) findViewById(R.id.aboutUsLinkedIn);
      if (linkedIn != null) {
        final String linkedInUrl = getString(R.string.About38367_linkedin);
        if (!linkedInUrl.equals("")) {
          buttonLayout.setVisibility(View.VISIBLE); linkedIn.setVisibility(View.VISIBLE);
          linkedIn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
              openUrl(linkedInUrl);
            }
          });
        }
      }

      final ImageView googlePlus = (ImageView) findViewById(R.id.aboutUsGooglePlus);
      if (googlePlus != null) {
        final String googlePlusUrl = getString(R.string.About38367_googleplus);
        if (!googlePlusUrl.equals("")) {
          buttonLayout.setVisibility(View.VISIBLE); googlePlus.setVisibility(View.VISIBLE);
          googlePlus.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
              openUrl(googlePlusUrl);
            }
          });
        }
      }

      final ImageView website = (ImageView) findViewById(R.id.aboutUsWebsite);
      if (website != null) {
        final String websiteUrl = getString(R.string.About38367_website);
        if (!websiteUrl.equals("")) {
          buttonLayout.setVisibility(View.VISIBLE); website.setVisibility(View.VISIBLE);
          website.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
              openUrl(websiteUrl);
            }
          });
        }
      }
    }

    // Runs after every view is configured. contentAdLayout must be a LinearLayout for this cast,
    // and onDelayedAdLoad issues the identical call.
    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  public String[] getParentClassNamesArray() {
    // The parent class names are read from the activity_000_classes string array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected boolean isParentReachable() {
    // Passes this activity and the "material" string to the shared static helper.
    return parentHelper.isParentReachable(this, "material");
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }
  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
}
