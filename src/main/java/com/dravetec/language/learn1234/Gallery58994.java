/*
 * Runs a photo gallery screen that pages through image assets listed in string-array resources,
 * one PhotoViewerFragment per page, and lets the user toggle captions, share the current photo or
 * set it as wallpaper. The pager adapter builds each page from three parallel arrays (file names,
 * titles, captions) and keeps a weak reference per position so a caption toggle can reach pages
 * that are still alive. The captionsVisible flag is shared state: it is saved and restored across
 * recreation, handed to new pages, and pushed to existing pages on scroll, selection and toggle.
 * Sharing copies the asset into internal storage and exposes it through a provider URI. Setting a
 * wallpaper first asks for storage permission, then saves a copy to the public Pictures folder,
 * registers it with the media store and offers a "set as" chooser, falling back to
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast after a direct wallpaper set.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery58994 extends AndromoActivity implements ViewPager.OnPageChangeListener {
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;
  int currentPosition = -1;

  private static ActivityHelper navigationHelper = new ActivityHelper();

  /**
   * When true, onCreate opens the pager at the page named by the "index_position" intent extra;
   * with false the pager starts at the first page.
   */
  private boolean useIndexExtra = false;
  /**
   * Gates the wallpaper menu item, the wallpaper context item and both wallpaper paths; with false
   * none of them can run.
   */
  private boolean wallpaperEnabled = false;
  /**
   * Gates the share menu item, the share context item and share intent creation.
   */
  private boolean shareEnabled = true;
  /**
   * Initial caption state for a fresh start; when false, onCreateOptionsMenu also removes the
   * captions toggle item.
   */
  private boolean captionsDefault = true;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set to true just before a direct WallpaperManager set, and cleared on failure or when the
   * change broadcast arrives. Only wallpaper changes this activity started therefore produce the
   * success toast.
   */
  private boolean wallpaperPending = false;
  private boolean captionsVisible = captionsDefault;
  private ContentHelper contentHelper = null;

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Gallery58994_activity_title);

    // Uses the same "CaptionState" key that onSaveInstanceState writes; a bundle without the key
    // gives true.
    if(savedInstanceState != null) {
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsVisible = captionsDefault;
    }

    contentHelper = ContentHelper.getInstance(this);

    // The receiver registered here is unregistered in onDestroy, so the two calls must stay
    // paired.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    pager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts a 16dp gap between pages to pixels for the screen density. For example, at density
    // 2.0 the gap is 32 px.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);

    if (useIndexExtra) {
      Bundle extras = getIntent().getExtras();
      // -1 marks "no index given", both when there are no extras and when the key is absent, and
      // leaves the pager on its first page.
      int photoIndex = -1;
      if (extras != null) {
        photoIndex = extras.getInt("index_position", -1);
      }
      if (photoIndex != -1) {
        pager.setCurrentItem(photoIndex, false);
      }
    }

    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  /**
   * Maps the two unpinned detail styles to their pinned counterparts and returns any other style
   * from the base class unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
    int baseTheme = super.getDetailOverridesResId();
    if (baseTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (baseTheme == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    } else {
      return baseTheme;
    }
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Reads the caption flag from the same key onCreate reads, before the base class restores the
    // rest of the saved state.
    if (savedInstanceState != null) {
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(wallpaperReceiver);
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
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(outState != null) {
      // The key must match the two readers in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  /**
   * Turns the system wallpaper-changed broadcast into a success toast, but only while
   * wallpaperPending is set. It then clears the flag so later changes stay silent.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * FragmentStatePagerAdapter saves and removes off-screen fragments. fragmentRefs maps each
   * position to a weak reference to the fragment last instantiated there, so the caption toggle
   * can reach live pages without keeping them in memory.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      // The page count is the length of the file-name array. getItem indexes the title and caption
      // arrays by the same position, so those arrays need at least as many entries.
      return getResources().getStringArray(
      R.array.Gallery58994_photo_files
        ).length;
    }

    @Override
    public final Fragment getItem(int position) {
      Resources res = getResources();
      if (res != null) {
        String[] photoFileNamesArray =
            res.getStringArray(
              R.array.Gallery58994_photo_files
            );
        String[] photoTitlesArray =
            res.getStringArray(
              R.array.Gallery58994_photo_titles
            );
        String[] photoDescriptionsArray =
            res.getStringArray(
              R.array.Gallery58994_photo_captions
            );

        if (photoFileNamesArray != null &&
            photoTitlesArray != null &&
            photoDescriptionsArray != null) {
          // Asset path is the fixed folder prefix plus the array entry, e.g. "a.jpg" becomes
          // "Gallery58994/gallery_19/a.jpg"; getPhotoPath builds the same path.
          String fileName = "Gallery58994/gallery_19/" + photoFileNamesArray[position];
          String title = photoTitlesArray[position];
          String desc = photoDescriptionsArray[position];
          // The current caption flag is passed in, so a page rebuilt after destruction starts in
          // the present caption state.
          return PhotoViewerFragment.newInstance(fileName, title, desc, captionsVisible, contentHelper);
        }
      }
      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // For a position whose fragment is already added, the base class returns that fragment;
      // otherwise it builds one through getItem. Either way the stored reference is replaced.
      Object created = super.instantiateItem(container, position);
      if (created != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)created;
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        // The old reference is cleared before the new one is stored, so an entry never leads to a
        // fragment that was replaced.
        if(ref != null) {
          ref.clear();
        }
        fragmentRefs.put(position, new WeakReference(fragment));
      }
      return created;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      // The map entry stays but its reference is cleared, so get() returns null and the caption
      // loop skips that position.
      super.destroyItem(container, position, object);
      WeakReference<Fragment> ref = fragmentRefs.get(position);
      if(ref != null) {
        ref.clear();
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a drag both the page at position and the next one are on screen, so both get the
    // caption state; refreshFragment ignores position + 1 past the last page.
    refreshFragment(position, captionsVisible, false);
    refreshFragment(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    pager.activeView = null;
    refreshFragment(position, captionsVisible, false);
  }

  /**
   * Bounds-checks the position, then gets the page through the adapter's instantiateItem, which
   * also renews that position's weak reference. shouldLoadAd is true only when the caption toggle
   * refreshes the current page.
   */
  private void refreshFragment(int position, boolean isCaptionsVisible, boolean shouldLoadAd) {
    if(position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(isCaptionsVisible, shouldLoadAd);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      // Removes items the screen has turned off: the captions toggle when captions default to
      // hidden, and wallpaper when it is disabled.
      if (!captionsDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled) {
      // The share item is added in code rather than from the menu resource, and is always shown as
      // a toolbar action with the share icon.
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

      if(shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.set_as_wallpaper:
        setWallpaperWithPermission();
        return true;
      case R.id.captions:
        // The current page is refreshed with ad loading allowed. Other pages still alive are
        // updated through their weak references without ads, and destroyed pages pick up the new
        // flag from getItem when rebuilt.
        captionsVisible = !captionsVisible;
        int currentPosition = pager.getCurrentItem();
        refreshFragment(currentPosition, captionsVisible, true);
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
          // A missing map entry means the page was never built; a null get() means it was
          // destroyed or collected. Both give null and are skipped.
          PhotoViewerFragment fragment = pagerAdapter.fragmentRefs.get(i) != null ? (PhotoViewerFragment) pagerAdapter.fragmentRefs.get(i).get() : null;
          if (i != currentPosition && fragment != null) {
            fragment.setCaptionVisible(captionsVisible, false);
          }
        }
        return true;
      case R.id.share:
        Intent chooser = createShareChooser(pager.getCurrentItem());
        if(chooser != null) {
          startActivity(chooser);
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Context items are told apart by group id, 1 for wallpaper and 3 for share; every item id is
    // 0.
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if(shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int currentPosition = pager.getCurrentItem();
    // -1 means there is no current page, so handling passes to the base class.
    if(currentPosition == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          setWallpaperWithPermission();
        }
        break;
      case 2:
        break;
      case 3:
        if(shareEnabled) {
          Intent chooser = createShareChooser(currentPosition);
          if(chooser != null) {
            startActivity(chooser);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }

  /**
   * Returns null when sharing is disabled or the share intent could not be built; both callers
   * check for null before startActivity.
   */
  private Intent createShareChooser(int position) {
    if(shareEnabled) {
      Intent shareIntent = createShareIntent(position);
      if(shareIntent != null) {
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Copies the asset into the app's files directory under a millisecond timestamp name that keeps
   * the extension and its dot, e.g. "…/a.jpg" at time 12345 becomes "12345.jpg". It then shares a
   * provider URI with package name + ".provider" as authority and a read grant. Any exception
   * during copy or URI creation returns null, so no chooser opens.
   */
  private Intent createShareIntent(int position) {
    if(shareEnabled) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String pathToFile = getPhotoPath(position);

      if (pathToFile != "") {
        String fileExtension = pathToFile.substring(pathToFile.lastIndexOf("."));
        File fileToShare = new File(getFilesDir(), System.currentTimeMillis() + fileExtension);

        try {
          try (InputStream imageStream = getAssets().open(pathToFile);
              OutputStream photoStream = new FileOutputStream(fileToShare)) {
            int len;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks; the loop ends when read returns 0 or -1.
            while ((len = imageStream.read(buffer, 0, 1024)) > 0) {
              photoStream.write(buffer, 0, len);
            }
          }

          Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
            getPackageName() + ".provider", fileToShare);

          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, photoUri);
          return intent;
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Write-storage permission is needed before the wallpaper path saves a copy to public Pictures.
   * If it is granted, the current page is set at once. Otherwise the user sees a rationale dialog
   * whose OK button makes the request, or the request is made directly. Request code 2 must match
   * the case in onRequestPermissionsResult.
   */
  private void setWallpaperWithPermission() {
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showRationaleDialog(getString(R.string.file_save_permission_request),
          new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery58994.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          2);
      }
    } else {
      setAsWallpaper(pager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // Only one permission is requested, so only the first result is checked. An empty result
        // array, as from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pager.getCurrentItem());
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
    }
  }

  private int permissionRequestCode;

  private void showRationaleDialog(String message, DialogInterface.OnClickListener listener) {
    // The same listener serves both buttons; the one used here acts only on the positive button,
    // so Cancel just closes the dialog.
    new android.support.v7.app.AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .create()
        .show();
  }

  private void setAsWallpaper(int position) {
    if(wallpaperEnabled) {
      // Takes the "set as" chooser path on Gingerbread and above, or when WallpaperSupport asks
      // for it. Otherwise it streams the asset straight into WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
        setPictureAs(position);
      } else {
        String pathToFile = getPhotoPath(position);
        if (pathToFile != "") {
          try {
            // Set before the stream is handed over, so the changed broadcast that follows finds it
            // and shows the success toast; an IOException resets it and shows a failure toast
            // instead.
            wallpaperPending = true;
            try (InputStream imageStream = getResources().getAssets().open(pathToFile)) {
              WallpaperManager.getInstance(this).setStream(imageStream);
            }
            getActivityTitleForAnalytics();
            Analytics.sendLabeledEvent("Photo", "Set as wallpaper", pathToFile);
            Analytics.sendEvent("Photo", "Set as wallpaper");
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  private void setPictureAs(int position) {
    if (wallpaperEnabled) {
      String pathToFile = getPhotoPath(position);

      if(pathToFile != "") {
          // Saves a copy to public Pictures and passes the chooser a media store content URI for
          // that copy rather than a file path; with no URI, nothing is launched.
          Uri savedPhotoUri = saveToPictures(position, wallpaperEnabled);

          Uri uri = getMediaStoreUri(this, new File(savedPhotoUri.getPath()));
          if(uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(
                                                            R.string.set_as_chooser_title));
            // The chooser is started as a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            Analytics.sendLabeledEvent("Photo", "Set picture as", pathToFile);
            Analytics.sendEvent("Photo", "Set picture as");
            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException e) {
              if (WallpaperSupport.hasFallback()) {
                WallpaperSupport.showFallback(this);
              } else {
                try {
                  if (pathToFile != "") {
                    try {
                      wallpaperPending = true;
                      try (InputStream imageStream = getResources().getAssets().open(pathToFile)) {
                        WallpaperManager.getInstance(this).setStream(imageStream);
                      }
                      getActivityTitleForAnalytics();
                      Analytics.sendLabeledEvent("Photo", "Set as wallpaper", pathToFile);
                      Analytics.sendEvent("Photo", "Set as wallpaper");
                    } catch (IOException e1) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException e2) {
                  // Setting the wallpaper directly can fail here; it is silently skipped.
                }
              }
            }
          }
      }
    }
  }

  private Uri saveToPictures(int position, boolean bIsWallpaper) {
    File dst = null;
    Uri newPhotoUri = null;

    String pathToFile = getPhotoPath(position);
    if(pathToFile != "") {
      Uri photoUri = Uri.parse(pathToFile);
      if(photoUri != null) {
        String filename = photoUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));

        if(bIsWallpaper == true) {
          if(filename != null && !"".equals(filename)) {
            extension = filename.substring(filename.lastIndexOf("."));
            filename = "wallpaper";
          } else {
            filename = "wallpaper";
            extension = ".jpg";
          }
        } else {
          if(filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
          }
        }

        File myDir;
        // From Froyo on, the public Pictures directory comes from the platform; older versions
        // build the same path under the external storage root. Both use the same app folder name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +
                                                "Sign Language For Beginners");
        } else {
          myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
                                                "Sign Language For Beginners");
        }

        if (!myDir.exists()) {
          myDir.mkdirs();
        }

        String absolutePath = myDir.getAbsolutePath();
        String newPhotoUriString = null;
        if(absolutePath != null) {
          newPhotoUriString = makeUniqueFileUri(absolutePath, filename, extension);
        }

        if(newPhotoUriString != null) {
          newPhotoUri = Uri.parse(newPhotoUriString);
          if(newPhotoUri != null) {
            dst = new File(newPhotoUri.getPath());
          }
        }

        if (dst != null) {
          try {
            AssetFileDescriptor src = getResources().getAssets().openFd(pathToFile);
            copyFile(src, dst);
            // Asks the media scanner to index the new file so it appears in gallery apps and the
            // media store.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newPhotoUri);
            sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return newPhotoUri;
  }

  /**
   * Looks up the images table by absolute file path. If a row exists, it builds a content URI from
   * its _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI + "/42". Otherwise it inserts a row if the file
   * exists, and returns null if neither applies. The cursor is closed on every path.
   */
  private static Uri getMediaStoreUri(Context context, File file) {
    Uri mediaStoreUri = null;
    String filePath = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      new String[] { MediaStore.Images.Media._ID },
      MediaStore.Images.Media.DATA + "=? ",
      new String[] { filePath }, null);



    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      mediaStoreUri = context.getContentResolver().insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) cursor.close();
    return mediaStoreUri;
  }

  private static String makeUniqueFileUri(String dirPath, String filename, String extension) {
    File file = new File(dirPath, filename + extension);

    int copyVersion = 0;
    while(file.exists() == true) {
      ++copyVersion;
      file = new File(dirPath, filename + copyVersion + extension);
    }

    return "file://" + dirPath + File.separator + filename + (copyVersion > 0 ? (copyVersion) : "") + extension;
  }

  /**
   * Copies the asset through 8 KB buffered streams. Any IOException is printed and rethrown, and
   * saveToPictures prints it again.
   */
  private static void copyFile(AssetFileDescriptor in, File dst) throws IOException {
    final int Buffer_Size = 8192;

    byte[] buffer = new byte[Buffer_Size];
    InputStream input = null;
    OutputStream output = null;

    try {
      input = new BufferedInputStream(in.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(dst));
      int n;
      while ((n = input.read(buffer)) != -1) {
        output.write(buffer, 0, n);
      }
      input.close();
      output.close();
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (input != null) input.close();
        if (output != null) output.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Returns "" for a position outside the file array or an empty entry; callers compare against ""
   * to skip the photo. Example: position 3 in a three-entry array gives "".
   */
  private String getPhotoPath(int position) {
    String photoFileNamesArray[] = getResources().getStringArray(R.array.Gallery58994_photo_files);
    return (position >= 0 && position < photoFileNamesArray.length && photoFileNamesArray[position] != "") ? "Gallery58994/gallery_19/" + photoFileNamesArray[position] : "";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    // Uses the activity title string as the analytics title.
    return getString(R.string.Gallery58994_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(
      R.array.activity_000_classes
    );
  }


  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // Reloads the content banner into the same layout onCreate used.
    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
}
