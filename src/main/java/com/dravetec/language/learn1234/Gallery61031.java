/*
 * Shows a swipeable set of photos that ship as app assets, one fragment per page, with caption
 * toggling, sharing and setting a photo as wallpaper. The pager adapter builds each page from
 * three parallel string arrays (files, titles, captions). It keeps weak references to the live
 * fragments, so the activity can push the shared captionState into them while scrolling, on page
 * selection and from the captions menu item. Sharing copies the chosen asset into private storage
 * and offers it through a file provider URI inside a chooser. Wallpaper requests pass a storage
 * permission check, then either stream the asset to WallpaperManager or export it to public
 * Pictures, register it with MediaStore and open an ACTION_ATTACH_DATA chooser; a broadcast
 * receiver shows a success toast while wallpaperPending is set.
 */
package com.dravetec.language.learn1234;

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

@SuppressWarnings("RedundantIfStatement")
public class Gallery61031
extends AndromoActivity implements ViewPager.OnPageChangeListener {

  /**
   * Static helper shared by every instance of this activity; the shown code uses it only to answer
   * isParentReachable.
   */
  private static ActivityHelper activityHelper = new ActivityHelper();
  /**
   * Set to 2 just before each permission request, and onRequestPermissionsResult matches the
   * literal 2, so the two values must stay equal.
   */
  private int storagePermissionRequestCode;

  int selectedIndex = -1;
  /**
   * Gates reading the "index_position" extra in onCreate; while false the pager opens at its
   * default first page.
   */
  private boolean hasIndexPosition = false;

  /**
   * Controls the wallpaper menu item, the wallpaper context menu entry, and whether setAsWallpaper
   * and setPictureAs do anything at all.
   */
  @SuppressWarnings("unused")
  private boolean wallpaperEnabled = false;
  /**
   * Controls the share context entry, the share action added to the options menu, and whether
   * buildShareIntent and createShareChooser return anything.
   */
  @SuppressWarnings("unused")
  private boolean shareEnabled = true;
  /**
   * When false, the captions options item is removed; on a fresh start it is also the initial
   * captionState.
   */
  private boolean captionsEnabled = true;
  /**
   * Set true just before a stream is handed to WallpaperManager and cleared on IOException or when
   * the receiver shows its toast, so only wallpaper changes started here produce the success
   * message.
   */
  private boolean wallpaperPending = false;
  /**
   * This flag tracks whether the captions should be displayed or not.
   */
  private boolean captionState = captionsEnabled;
  /**
   * Both fields are assigned in onCreate; the menu, permission and page callbacks all read them
   * afterwards.
   */
  PhotoViewPager viewPager;
  PhotoPagerAdapter pagerAdapter;
  // This member will be passed to photo viewer fragments.
  private ContentHelper photoSettings = null;

  /**
   * Supplies one PhotoViewerFragment per entry in the photo files array and tracks the live
   * fragment for each position.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    // Fragment reference cache gives control access to the underlying
    // photo viewer fragments.
    Map<Integer, WeakReference<Fragment>> fragmentRefs =
      new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
      // Indexes the titles and captions arrays with the same position, so both must be at least as
      // long as the files array that getCount measures, or an index exception is thrown.
      Fragment fragment = null;
      Resources res = getResources();
      if (res != null) {
        String[] photoFiles = res.getStringArray(R.array.Gallery61031_photo_files);
        String[] photoTitles = res.getStringArray(R.array.Gallery61031_photo_titles);
        String[] photoCaptions = res.getStringArray(R.array.Gallery61031_photo_captions);
        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          // The asset path is built with the same prefix getPhotoAssetPath uses, and the current
          // captionState is passed so a newly created page starts with the caption setting already
          // in force.
          fragment = PhotoViewerFragment.newInstance(
              "Gallery61031/gallery_33/" + photoFiles[i],
              photoTitles[i],
              photoCaptions[i],
              captionState,
              photoSettings);
        }
      }
      // Null is returned only when resources or one of the arrays are unavailable.
      return fragment;
    }

    @Override
    public final int getCount() {
      // The count is the length of the files array, re-read from resources on each call.
      return getResources().getStringArray(R.array.Gallery61031_photo_files).length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // The base adapter returns the fragment already attached at this position or creates one
      // through getItem; applyFragmentState depends on this to reach a page's fragment, and the
      // cast requires every page to be a PhotoViewerFragment.
      Object item = super.instantiateItem(container, position);
      if (item != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) item;

        // Remove the old instance.
        WeakReference<Fragment> oldRef = fragmentRefs.get(position);
        if (oldRef != null) {
          // Clearing the old reference before replacing it keeps exactly one map entry per
          // position.
          oldRef.clear();
        }

        // Remember the new instance.
        WeakReference<Fragment> newRef = new WeakReference<Fragment>(fragment);
        fragmentRefs.put(position, newRef);
      }
      return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      // The map entry is kept but its reference is cleared, so later lookups of this position
      // yield null through get().
      WeakReference<Fragment> ref = fragmentRefs.get(position);
      if (ref != null) {
        ref.clear();
      }
    }
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery61031_activity_title);
  }

  @Override
  protected int getDetailOverridesResId() {
    // Unpinned detail styles are swapped for their pinned counterparts; any other style id is
    // returned unchanged.
    int resId = super.getDetailOverridesResId();
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    }
    return resId;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return Gallery61031.activityHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery61031_activity_title);
    // A saved value wins, defaulting to true when the key is absent; a fresh start falls back to
    // captionsEnabled.
    captionState = savedInstanceState != null ?
        savedInstanceState.getBoolean("CaptionState", true) :
        captionsEnabled;
    // Obtained once here and handed to every fragment the adapter creates.
    photoSettings = ContentHelper.getInstance(this);

    // Set up the activity to monitor for wallpaper change events. This
    // is used to display a toast message when the wallpaper has been set.
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls must stay paired, because
    // unregistering a receiver that was never registered throws IllegalArgumentException.
    registerReceiver(wallpaperChangedReceiver, intentFilter);

    // Set up the fragment and view pager.
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    // Configure the margins for each page.
    // 1 means TypedValue.COMPLEX_UNIT_DIP
    int pageMargins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    viewPager.setPageMargin(pageMargins);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);
    if (this.hasIndexPosition) {
      int index = -1;
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
        // -1 marks a missing extra, so the pager is only moved for a real index; setCurrentItem
        // with false jumps there without animation.
        index = bundle.getInt("index_position", -1);
      }
      if (index != -1) {
        viewPager.setCurrentItem(index, false);
      }
    }

    // Adjust the content if necessary.
    AdBanner.load(
        this,
        (LinearLayout) findViewById(R.id.contentAdLayout),
        AdConfig.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Stop monitoring wallpaper changes.
    unregisterReceiver(wallpaperChangedReceiver);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Loads the content banner into the same layout that onCreate used.
    AdBanner.load(
        this,
        (LinearLayout) findViewById(R.id.contentAdLayout),
        AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    // Entries are told apart by group id with item id 0, and onContextItemSelected switches on
    // that group id.
    super.onCreateContextMenu(menu, view, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      menu.add(
          GroupId.SET_AS_WALLPAPER,
          0,
          0,
          R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(
          GroupId.SHARE_USING,
          0,
          0,
          R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    // Every action applies to the page showing when the item is chosen.
    int index = viewPager.getCurrentItem();
    if (index != -1) {
      switch (menuItem.getGroupId()) {
        case GroupId.SET_AS_WALLPAPER:
          if (wallpaperEnabled) {
            // The wallpaper action always passes through the permission check, which ends in
            // setAsWallpaper once write access is granted.
            ensureStoragePermission();
          }
          return true;
        case 2:
          return true;
        case GroupId.SHARE_USING:
          if (shareEnabled) {
            // A null chooser means sharing is off or the intent could not be built, so nothing is
            // started.
            Intent intent = createShareChooser(index);
            if (intent != null) {
              startActivity(intent);
            }
          }
          return true;
      }
    }
    return super.onContextItemSelected(menuItem);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The inflated menu holds the captions and wallpaper items; those for disabled features are
    // removed here.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled) {
      // The share item is added in code rather than from the menu resource, using R.id.share so
      // onOptionsItemSelected can handle it, and it is shown as an always-visible toolbar icon.
      MenuItem shareMenuItem = menu.add(
          Menu.NONE,
          R.id.share,
          Menu.NONE,
          R.string.options_menu_share);
      if (shareMenuItem != null) {
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (shareMenuItem != null) {
          shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // The flag is flipped first so the fragment loop and any page created later through
        // getItem all see the new value.
        captionState = !captionState;
        // Update the currently displayed photo caption and apply the caption toggle
        // animation.
        int index = viewPager.getCurrentItem();
        // Only the current page animates its caption change; the loop below updates the other live
        // pages without animation.
        applyFragmentState(index, captionState, true);
        // ...and do the same for the other displayed photos.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment fragment = null;
          // Pages that were never created or have been destroyed have no live reference and are
          // skipped; they pick up captionState when getItem builds them.
          WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
          if (ref != null) {
            fragment = ref.get();
          }
          PhotoViewerFragment f = (PhotoViewerFragment) fragment;
          if (i != index && f != null) {
            f.setCaptionVisible(captionState, false);
          }
        }
        return true;
      case R.id.set_as_wallpaper:
        // Takes the same permission path as the context menu wallpaper entry.
        ensureStoragePermission();
        return true;
      case R.id.share:
        Intent intent = createShareChooser(viewPager.getCurrentItem());
        if (intent != null) {
          startActivity(intent);
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Has three outcomes: with permission already held it sets the wallpaper at once; after an
   * earlier denial it shows a rationale dialog whose OK button makes the request; otherwise it
   * requests directly, and the answer arrives in onRequestPermissionsResult.
   */
  private void ensureStoragePermission() {
    storagePermissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") !=
        PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        showPermissionRationale(
            getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                // The same listener serves both buttons, so which tells them apart; Cancel does
                // nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(
                      Gallery61031.this,
                      new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                      storagePermissionRequestCode);
                }
              }
            });
      } else {
        ActivityCompat.requestPermissions(this,
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
            storagePermissionRequestCode);
      }
    } else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
                                         int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the page showing when the result arrives, which may differ from the one shown at
          // request time.
          setAsWallpaper(viewPager.getCurrentItem());
        }
        break;
      }
      default:
        // Request codes other than 2 go to the base activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    if (bundle != null) {
      // Reads the same key and default as onCreate, so both restore paths agree on the value.
      captionState = bundle.getBoolean(
          "CaptionState",
          true);
    }
    super.onRestoreInstanceState(bundle);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Saved under the key that onCreate and onRestoreInstanceState read back.
      outState.putBoolean("CaptionState", captionState);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}

  @Override
  public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
    // Note: i means the left page index of the pair of visible adjacent pages.
    applyFragmentState(i, captionState, false);
    // The right-hand page may be past the end; with 5 photos and i = 4, index 5 fails the range
    // check in applyFragmentState and is skipped.
    applyFragmentState(i + 1, captionState, false);
  }

  @Override
  public final void onPageSelected(int i) {
    // The user is on the new page so clear any state that was set
    // for the old page.
    viewPager.activeView = null;
    // Reapplies the caption state without animation, since the page may have been built before the
    // last toggle.
    applyFragmentState(i, captionState, false);
  }

  private void applyFragmentState(int index, boolean initiallyVisible, boolean animate) {
    // Indexes outside 0 to count-1 are ignored; instantiateItem returns the page's fragment,
    // creating it through getItem if needed, and refreshes its weak reference.
    if (index >= 0 && index < pagerAdapter.getCount()) {
      PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(
          viewPager,
          index);
      if (f != null) {
        f.setCaptionVisible(initiallyVisible, animate);
      }
    }
  }

  /**
   * Copies the asset through buffered streams in 8192-byte chunks; IOExceptions are printed and
   * rethrown to the caller, and both streams are closed in finally, input first.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File toFile)
      throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(assetFileDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(toFile));
      int count;
      // read returns -1 at end of stream, and each pass writes only the count bytes actually read.
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  private Uri exportPhoto(int index, boolean forWallpaper) {
    String sourcePath = getPhotoAssetPath(index);
    Uri u = null;
    Uri sourceUri;
    if (sourcePath != "") {
      sourceUri = Uri.parse(sourcePath);
      if (sourceUri != null) {
        File toFile = null;
        String fileName = sourceUri.getLastPathSegment();
        // The extension keeps its dot and follows the last dot, so "photo1.png" gives ".png" and
        // "a.b.jpg" gives ".jpg".
        String extension = fileName.substring(fileName.lastIndexOf("."));

        // A wallpaper export keeps the original extension under the base name "wallpaper", so
        // "photo1.png" is saved as wallpaper.png, or wallpaper1.png if that already exists.
        if (forWallpaper) {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            extension = ".jpg";
          }
          else {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        }
        else {
          // Other exports keep the asset's own file name.
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
          }
        }

        File folder;
        // From FROYO on the public Pictures directory comes from the platform; older releases
        // build the same location from the storage root, and both end in the same named subfolder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          folder = new File(
              android.os.Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES),
              File.separator + "Sign Language For Beginners");
        }
        else {
          folder = new File(
              android.os.Environment.getExternalStorageDirectory() +
                  File.separator +
                  Environment.DIRECTORY_PICTURES +
                  File.separator +
                  "Sign Language For Beginners");
        }
        if (!folder.exists()) {
          // mkdirs also creates any missing parent directories.
          folder.mkdirs();
        }
        String path = folder.getAbsolutePath();
        if (path != null) {
          path = uniqueFilePath(path, fileName, extension);
        }
        if (path != null) {
          u = Uri.parse(path);
          if (u != null) {
            toFile = new File(u.getPath());
          }
        }
        if (toFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(sourcePath), toFile);
            // The scan broadcast lets MediaStore and gallery apps pick up the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));
          } catch (IOException ioe) {
            // The failure is only logged, and u is returned as already built.
            ioe.printStackTrace();
          }
        }
      }
    }
    return u;
  }

  private String getPhotoAssetPath(int position) {
    String assetPath;
    Resources res = getResources();
    String[] photoFiles = res.getStringArray(R.array.Gallery61031_photo_files);
    // Out-of-range positions and empty entries map to the empty string, which every caller tests
    // before using the path.
    if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
      assetPath = "Gallery61031/gallery_33/" + photoFiles[position];
    }
    else {
      assetPath = "";
    }
    return assetPath;
  }

  /**
   * Looks up the MediaStore content URI for a file by its absolute DATA path. If no row matches
   * but the file exists, a new row is inserted. The method returns null when there is no match and
   * the file is missing. The cursor is closed before returning.
   */
  private static Uri getMediaStoreUri(Context context, File path) {
    Uri u = null;
    // Selects the _ID of any image row whose DATA column equals the file's absolute path.
    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{ MediaStore.Images.ImageColumns._ID },
        MediaStore.Images.Media.DATA + "=? ",
        new String[]{ path.getAbsolutePath() },
        null);
    if (cursor != null && cursor.moveToFirst()) {
      int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
      int id = cursor.getInt(idIndex);
      // The content URI is the images collection with the row id appended, so id 42 gives the
      // collection URI followed by "/42".
      u = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (path.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
      // The new row carries only the DATA path; insert returns the new row's URI.
      u = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) {
      cursor.close();
    }
    return u;
  }


  private static String uniqueFilePath(String basePath, String baseFileName, String extension) {
    String result = "";
    String fileName = baseFileName + extension;
    File file = new File(basePath, fileName);
    int count = 0;
    while (file.exists()) {
      count++;
      // The first name variation always has no postfix and the subsequent
      // variations will be made unique by addition of a number in the filename.
      fileName = baseFileName + count + extension;
      file = new File(basePath, fileName);
    }
    result = "file://" + basePath + File.separator + fileName;
    return result;
  }

  /**
   * Both buttons share one listener, so the listener must check which button was pressed.
   */
  private void showPermissionRationale(String rationaleMessage,
                                       DialogInterface.OnClickListener listener) {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

    builder.setMessage(rationaleMessage)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .create()
        .show();
  }

  /**
   * Copies the asset into the app's private files directory under a millisecond timestamp plus the
   * asset's extension, wraps that file in a file provider URI with authority "<package>.provider",
   * and attaches it as EXTRA_STREAM; any exception during the copy or URI lookup yields null.
   */
  private Intent buildShareIntent(int index) {
    if (shareEnabled) {
      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      intent.setType("image/*");
      String assetPath = getPhotoAssetPath(index);
      if (assetPath != "") {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String cacheFileName = System.currentTimeMillis() + extension;
        File cacheFile = new File(this.getFilesDir(), cacheFileName);
        try {
          byte[] buffer = new byte[1024];
          try (InputStream fIn = getAssets().open(assetPath);
              FileOutputStream output = new FileOutputStream(cacheFile)) {
            // i starts at 1 only so the loop runs once; read returns -1 at end of stream, which
            // ends the loop.
            int i = 1;
            while (i > 0) {
              i = fIn.read(buffer, 0, 1024);
              if (i > 0) {
                output.write(buffer, 0, i);
              }
            }
          }
          Uri uri = FileProviderWrapper.getUriForFile(
              getApplicationContext(),
              getPackageName() + ".provider",
              cacheFile);
          // Grants the receiving app read access to the provider URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
          intent = null;
        }
        return intent;
      }
    }
    return null;
  }

  /**
   * Returns null when sharing is disabled or the intent cannot be built. The context menu and the
   * options menu both check for this before startActivity.
   */
  private Intent createShareChooser(int index) {
    Intent result = null;
    if (shareEnabled) {
      Intent intent = buildShareIntent(index);
      if (intent != null) {
        result = Intent.createChooser(
            intent,
            getString(R.string.share_using));
      }
    }
    return result;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private final class GroupId {
    /**
     * Group ids for the context menu entries; group 2 is handled by a literal case in
     * onContextItemSelected.
     */
    public static final int SET_AS_WALLPAPER = 1;
    public static final int SHARE_USING = 3;
  }

  /**
   * Sets the wallpaper directly only below GINGERBREAD and when WallpaperSupport.useSetAsChooser()
   * is false; in every other case it goes through setPictureAs.
   */
  private void setAsWallpaper(int position) {
    if (wallpaperEnabled) {
      // Old devices without "Set picture as" support set the wallpaper directly;
      // all others launch the system chooser.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
          !WallpaperSupport.useSetAsChooser()) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
          try {
            // Set before the stream is handed over so the change broadcast can match this request
            // and show the success toast.
            wallpaperPending = true;
            try (InputStream pictureStream = this.getResources().
                getAssets().
                open(assetPath)) {
              // try-with-resources closes the asset stream whether or not setStream throws.
              WallpaperManager.getInstance(this).setStream(pictureStream);
            }
            getActivityTitleForAnalytics();
            // Sends two events: one labelled with the asset path and one unlabelled.
            Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
            Analytics.sendEvent("Photo", "Set as wallpaper");
          } catch (IOException ioe) {
            // Cleared so a later wallpaper change from elsewhere does not show the success toast.
            wallpaperPending = false;
            String errorMessage = this.getString(R.string.failed_to_set_wallpaper);
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
            toast.show();
          }
        }
      } else {
        setPictureAs(position);
      }
    }
  }

  /**
   * Launch the system chooser for specifying the alternative actions or apps for
   * handling "Set picture as" action.
   *
   * @param index position of the picture in the photos array.
   */
  private void setPictureAs(int index) {
    if (wallpaperEnabled) {
      String assetPath = getPhotoAssetPath(index);
      if (assetPath != "") {
        // Inside this branch wallpaperEnabled is true, so the export always uses the "wallpaper"
        // base name.
        Uri uri = exportPhoto(index, wallpaperEnabled);
        File file = new File(uri.getPath());
        // Swaps the file Uri for a MediaStore content Uri, inserting a row if needed; no chooser
        // is shown when that lookup returns null.
        uri = getMediaStoreUri(this, file);
        if (uri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(uri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Lets the chosen app read and write the image through the content Uri.
          intent.addFlags(
              Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(
              intent,
              getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chooser start its target in a separate task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          Analytics.sendLabeledEvent("Photo", "Set picture as", assetPath);
          Analytics.sendEvent("Photo", "Set picture as");
          try {
            // With no activity for ACTION_ATTACH_DATA, it tries WallpaperSupport's fallback
            // chooser first and otherwise sets the wallpaper directly, following the same steps
            // and error toast as setAsWallpaper.
            startActivity(chooser);
          } catch (ActivityNotFoundException anfe) {
            // Try the wallpaper chooser, if available.
            if (WallpaperSupport.hasFallback()) {
              WallpaperSupport.showFallback(this);
            } else {
              // Fall back on simply setting the wallpaper.
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    try (InputStream pictureStream = this.getResources().
                        getAssets().
                        open(assetPath)) {
                      WallpaperManager.getInstance(this).setStream(pictureStream);
                    }
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
                    Analytics.sendEvent("Photo", "Set as wallpaper");
                  } catch (IOException ioe) {
                    wallpaperPending = false;
                    String errorMessage = this.getString(R.string.failed_to_set_wallpaper);
                    Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                  }
                }
              } catch (NullPointerException npe) {
              }
            }

          }
        }
      }
    }

  }

  /**
   * Reads and clears the activity's wallpaperPending field, so each wallpaper request started here
   * yields at most one success toast.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast toast = Toast.makeText(
            context,
            R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG);
        toast.show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Activity monitors the system wallpaper change event occurrence.
   */
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
}
