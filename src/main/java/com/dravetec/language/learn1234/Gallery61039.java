/*
 * Shows a swipeable pager of photos bundled as app assets, with captions that can be toggled,
 * sharing, and a "set as wallpaper" action. PhotoPagerAdapter builds one PhotoViewerFragment per
 * page from three parallel string arrays and keeps weak references to live fragments. Page-change
 * callbacks and the captions menu item push the shared captionsShown flag into those fragments.
 * The wallpaper action first checks for storage permission. It then either streams the asset
 * straight to WallpaperManager, or copies it into Pictures, resolves a MediaStore Uri and opens a
 * "set as" chooser. Sharing copies the asset into internal storage and hands it out through a
 * content Uri.
 */
package com.dravetec.language.learn1234;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery61039 extends AndromoActivity implements
    ViewPager.OnPageChangeListener {

  /**
   * Static, so one helper is shared by every instance of this activity; it is used here only to
   * answer isParentReachable.
   */
  private static ActivityHelper helper = new ActivityHelper();

  PhotoViewPager viewPager;

  int pendingIndex = -1;

  /**
   * Set to 2 before any request. onRequestPermissionsResult matches the literal 2, so the
   * rationale path and the direct path must keep using the same value.
   */
  private int writePermissionRequestCode;
  private boolean showAtIndex = false;
  private boolean canSetWallpaper = false;
  private boolean canShare = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set true just before the wallpaper stream is written and reset on failure. This lets the
   * WALLPAPER_CHANGED broadcast that follows show one success toast, not a toast for every later
   * wallpaper change.
   */
  private boolean wallpaperChangePending = false;
  /**
   * Only an initial value. onCreate replaces it from saved state, and the captions menu item
   * toggles it.
   */
  private boolean captionsShown = captionsEnabled;
  /**
   * Stays null until onCreate assigns it. The adapter is created after that assignment, so each
   * fragment it builds receives a non-null helper.
   */
  private ContentHelper contentHelper = null;
  PhotoPagerAdapter pagerAdapter;

  /**
   * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It reports success only when this
   * activity started the change, then clears the flag so the toast appears once.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperChangePending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperChangePending = false;
      }
    }
  }

  private Uri saveImageToPictures(int position, boolean forWallpaper) {
    String assetFile = getPhotoAssetPath(position);
    Uri uri = null;
    String SaveFolder = "Sign Language For Beginners";
    if (assetFile != "") {
      uri = Uri.parse(assetFile);
      String fileUrl = null;
      String fileTitle = null;
      String fileExtension = null;
      if (uri != null) {
        fileTitle = uri.getLastPathSegment();
        // The extension keeps its dot, e.g. ".png", so it can be appended straight onto a new base
        // name.
        fileExtension = fileTitle.substring(fileTitle.lastIndexOf("."));

        // A wallpaper copy is renamed "wallpaper" with the original extension; an ordinary save
        // keeps its asset file name.
        if (forWallpaper) {
          if (fileTitle != null && !"".equals(fileTitle)) {
            fileExtension = fileTitle.substring(fileTitle.lastIndexOf("."));
            fileTitle = "wallpaper";
          } else {
            fileTitle = "wallpaper";
            fileExtension = ".jpg";
          }
        } else {
          if (fileTitle == null || "".equals(fileTitle)) {
            fileTitle = "image";
            fileExtension = ".jpg";
          }
        }
        File dir;
        // getExternalStoragePublicDirectory exists from API 8, so older devices build the same
        // Pictures path by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          dir = new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES),  File.separator + SaveFolder);
        } else {
          dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                  + File.separator + SaveFolder);
        }
        // The folder must exist before FileOutputStream can create a file inside it.
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File mediaFile = null;
        String dirPath = dir.getAbsolutePath();
        if (dirPath != null) {
          fileUrl = buildUniqueFileUrl(dirPath, fileTitle, fileExtension);
        }

        if (fileUrl != null) {
          uri = Uri.parse(fileUrl);
          if (uri != null) {
            mediaFile = new File(uri.getPath());
          }
        } else {
          uri = null;
        }

        if (mediaFile != null) {
          try {
            // AssetManager.openFd works only for assets stored uncompressed; a compressed asset
            // throws FileNotFoundException, which the catch below absorbs.
            final AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
            copyAssetToFile(afd, mediaFile);
            // Broadcast intent, the media scanner will then scan the image
            // and add it to the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException ioex) {
            ioex.printStackTrace();
          }
        }
      }
    }
    return uri;
  }

  /**
   * This looks the file up by its DATA path first. A new MediaStore row is inserted only if no
   * match exists and the file is actually on disk. The cursor is closed on every path.
   */
  private static Uri findOrInsertMediaUri(final Context ctx, final File file) {
    final ContentResolver cr = ctx.getContentResolver();
    final String filePath = file.getAbsolutePath();
    // Find or insert media
    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
        new String[] { filePath }, null);
    if (cursor != null && cursor.moveToFirst()) {
      final int idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
      final int id = cursor.getInt(idIdx);
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
    }
    if (cursor != null) {
      cursor.close();
    }
    if (file.exists()){
      // Not in MediaStore, insert new entry
      final ContentValues cv = new ContentValues();
      cv.put(MediaStore.MediaColumns.DATA, filePath);
      return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }
    return null;
  }

  private static String buildUniqueFileUrl(String parent, String baseName, String fileExtension) {
    String baseNamePath = baseName + fileExtension;
    String fileUrl = null;
    int index = 0;
    File file = new File(parent, baseNamePath);
    while (file.exists()) {
      index++;
      baseNamePath = baseName + index + fileExtension;
      file = new File(parent, baseNamePath);
    }
    fileUrl = "file://" + parent + File.separator + baseNamePath;
    return fileUrl;
  }

  /**
   * Streams the descriptor's bytes into destFile in 8 KB chunks, overwriting any existing content.
   * Errors are logged and rethrown so the caller can skip the media-scan broadcast.
   */
  private static void copyAssetToFile(final AssetFileDescriptor afd, final File destFile) throws
      IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buf = new byte[8192];
      int len;
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException ioex) {
      ioex.printStackTrace();
      throw ioex;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ioex) {
        ioex.printStackTrace();
        throw ioex;
      }
    }
  }

  /**
   * Needs WRITE_EXTERNAL_STORAGE because the set-as path writes into public Pictures. If the
   * permission is already granted it acts at once on the current page; otherwise the result
   * arrives later in onRequestPermissionsResult.
   */
  private void checkPermissionThenSetWallpaper() {
    writePermissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat
          .shouldShowRequestPermissionRationale(this,
              "android.permission.WRITE_EXTERNAL_STORAGE")) {
        showPermissionRationale(getString(R.string.file_save_permission_request),
                new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int click) {
            // The same listener is attached to both dialog buttons, so only the positive button
            // leads to the system permission request; Cancel does nothing.
            if (click == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery61039.this, new String[]{
                  "android.permission.WRITE_EXTERNAL_STORAGE"}, writePermissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
      }
    } else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
    final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
        .setMessage(message).setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .create();
    dialog.show();
  }

  /**
   * Builds an ACTION_SEND intent for the asset at position. The asset is copied into the app's
   * private files directory under a name made of the current millisecond count plus the asset's
   * extension (e.g. "<millis>.jpg"), so repeated shares do not overwrite one another. The copy is
   * then exposed through a content Uri whose authority is the package name plus ".provider".
   * Returns null when sharing is off or the position has no asset.
   */
  private Intent createShareIntent(int position) {
    if (canShare) {
      final Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");

      String assetFile = getPhotoAssetPath(position);
      if (assetFile != "") {
        String fileExtension = assetFile.substring(assetFile.lastIndexOf("."));
        String filename = System.currentTimeMillis() + fileExtension;
        File out = new File(getFilesDir(), filename);
        // Any failure, including the FileProvider lookup, yields null and so no share. The streams
        // are closed even when the copy throws.
        try {
          int size;
          byte[] buffer = new byte[1024];
          try (InputStream in = getAssets().open(assetFile);
              FileOutputStream fos = new FileOutputStream(out)) {
            // read returns -1 at end of stream, and the > 0 test ends the loop on that.
            while ((size = in.read(buffer, 0, 1024)) > 0) {
              fos.write(buffer, 0, size);
            }
          }

          final Uri uri = FileProviderWrapper
              .getUriForFile(getApplicationContext(), getPackageName() + ".provider", out);
          // Without this grant the receiving app could not open the content Uri passed in
          // EXTRA_STREAM.
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
          return shareIntent;
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Wraps the share intent in a system chooser titled with share_using, and passes on null when no
   * share intent could be built.
   */
  private Intent createShareChooser(int position) {
    if (canShare) {
      final Intent shareIntent = createShareIntent(position);
      return (shareIntent != null) ? Intent.createChooser(
          shareIntent,
          getString(R.string.share_using)) : null;
    }
    return null;
  }

  /**
   * Maps a pager position to an asset path under the gallery's fixed root folder. For example,
   * position 2 with array entry "c.jpg" gives "Gallery61039/gallery_41/c.jpg". Out-of-range
   * positions give "", which callers test for before they use the result.
   */
  private String getPhotoAssetPath(int position) {
    String root = "Gallery61039/gallery_41/";
    String[] assets = getResources().getStringArray(R.array.Gallery61039_photo_files);
    if (position >= 0 && position < assets.length) {
      String asset = assets[position];
      if (asset != "") {
        return root + asset;
      }
    }
    return "";
  }

  /**
   * Below API 9, and when WallpaperSupport does not ask for the chooser, the asset is streamed
   * straight into WallpaperManager; every other case goes through setAsPicture and its "set as"
   * chooser.
   */
  private void setAsWallpaper(int position) {
    if (canSetWallpaper) {
      if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) &&
              !WallpaperSupport.useSetAsChooser()) {
        String assetFile = getPhotoAssetPath(position);
        if (assetFile != "") {
          try {
            // Raised before setStream so that a WALLPAPER_CHANGED broadcast arriving during or
            // after the write finds the flag set.
            wallpaperChangePending = true;
            try (final InputStream is = getResources().getAssets().open(assetFile)) {
              WallpaperManager.getInstance(this).setStream(is);
            }
            Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                    "Set as wallpaper", assetFile);
            Analytics.sendEvent(getActivityTypeForAnalytics(),
                    "Set as wallpaper");
          } catch (IOException ex) {
            wallpaperChangePending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                .show();
          }
        }
      } else {
        setAsPicture(position);
      }
    }
  }

  /**
   * Saves a wallpaper-named copy into Pictures, looks up or inserts its MediaStore row, and offers
   * the resulting content Uri to any app that handles ACTION_ATTACH_DATA. If no app handles it, it
   * uses WallpaperSupport's fallback when one exists, or else writes the wallpaper directly.
   */
  private void setAsPicture(int position) {
    if (canSetWallpaper) {
      String assetFile = getPhotoAssetPath(position);
      if (assetFile != "") {
        Uri dataUri = saveImageToPictures(position,canSetWallpaper);

        Uri finalMediaDoc = findOrInsertMediaUri(this,new File(dataUri.getPath()));

        if (finalMediaDoc != null) {
          Intent toLaunchIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          toLaunchIntent.setDataAndType(finalMediaDoc, "image/*");
          toLaunchIntent.putExtra("mimeType", "image/*");
          // Both grants travel with the data Uri, so the chosen app can open the image.
          toLaunchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                  Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent toSetAsIntent = Intent.createChooser(toLaunchIntent, getString(
          R.string.set_as_chooser_title));
          // Added because the chooser is started as its own task.
          toSetAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
          "Set picture as", assetFile);
          Analytics.sendEvent(getActivityTypeForAnalytics(),
          "Set picture as");

          try {
            startActivity(toSetAsIntent);
          } catch (ActivityNotFoundException ex) {
            // Reached only when no activity resolves the chooser intent.
            if (WallpaperSupport.hasFallback()) {
              WallpaperSupport.showFallback(this);
            } else {
              try {
                if (assetFile != "") {
                  try {
                    wallpaperChangePending = true;
                    try (final InputStream is = getResources().getAssets().open(assetFile)) {
                      WallpaperManager.getInstance(this).setStream(is);
                    }
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                    "Set as wallpaper", assetFile);
                    Analytics.sendEvent(getActivityTypeForAnalytics(),
                    "Set as wallpaper");
                  } catch (IOException iex) {
                    wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                  }
                }
              } catch (NullPointerException npe) {
              //ignore
              }
            }
          }
        }
      }
    }
  }

  /**
   * instantiateItem returns the adapter's existing fragment for that position when there is one,
   * so this normally updates the page on screen. The bounds check drops position + 1 past the last
   * page during onPageScrolled.
   */
  private void refreshFragment(int position, boolean showCaptions, boolean immediate) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter
              .instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(showCaptions, immediate);
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    // Intentionally left blank
  }

  @Override
  public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    // While a swipe is in progress two pages are visible, so both get the current caption state.
    refreshFragment(position, captionsShown,false);
    refreshFragment(position + 1, captionsShown,false);
  }

  @Override
  public final void onPageSelected(int position) {
    viewPager.activeView = null;
    refreshFragment(position,captionsShown,false);
  }

  /**
   * Builds fragments on demand from the photo arrays and tracks each live fragment in
   * fragmentCache, which the captions toggle uses to reach off-screen pages.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references let the toggle reach live fragments without keeping alive fragments the
     * adapter has already destroyed.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(final FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      // The file array fixes the page count, so the titles and captions arrays must be at least as
      // long for getItem's indexing to hold.
      return getResources().getStringArray(R.array.Gallery61039_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
      final Resources res = getResources();
      if (res != null) {
        final String[] files = res.getStringArray(R.array.Gallery61039_photo_files);
        final String[] titles = res.getStringArray(R.array.Gallery61039_photo_titles);
        final String[] captions = res.getStringArray(R.array.Gallery61039_photo_captions);
        if (files != null && titles != null && captions != null) {
          // Each new fragment starts with the current captionsShown value. A page rebuilt after a
          // toggle therefore shows the right state even though the toggle loop could not reach it.
          return PhotoViewerFragment.newInstance("Gallery61039/gallery_41/" + files[position], titles[position],
              captions[position], captionsShown, contentHelper);
        } else {
          return null;
        }
      } else {
        return null;
      }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)object;
        WeakReference<Fragment> ref = fragmentCache.get(position);
        if (ref != null) {
          // The old reference is cleared before it is replaced, so at most one entry per position
          // points at a fragment.
          ref.clear();
        }
        fragmentCache.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
      }
      return object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // The map key stays and its reference is emptied, so later lookups find a reference whose
      // get returns null.
      WeakReference<Fragment> ref = fragmentCache.get(position);
      if (ref != null) {
        ref.clear();
      }
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return helper.isParentReachable(this, "material");
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    String activity_type = "Photo";
    return activity_type;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery61039_activity_title);
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Group ids match those added in onCreateContextMenu: 1 is set-as-wallpaper and 3 is share.
    // Group 2 is consumed without any action.
    int position = viewPager.getCurrentItem();
    if (position != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (canSetWallpaper) {
            checkPermissionThenSetWallpaper();
          }
          break;
        case 2:
          break;
        case 3:
          if (canShare) {
            final Intent intent = createShareChooser(position);
            if (intent != null){
              startActivity(intent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      // We consumed the click
      return true;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery61039_activity_title);
    // A recreated activity restores the caption state saved in onSaveInstanceState; a fresh launch
    // falls back to captionsEnabled.
    captionsShown = (savedInstanceState != null)?
        savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
    contentHelper = ContentHelper.getInstance(this);
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
    // never registered throws IllegalArgumentException.
    registerReceiver(wallpaperReceiver,filter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            getResources().getDisplayMetrics()));
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);
    // When enabled, opens on the page given by the "index_position" extra; -1 or a missing extra
    // keeps page 0.
    if (showAtIndex) {
      Bundle bundle = getIntent().getExtras();
      int position = bundle != null ?
          bundle.getInt("index_position", -1) : -1;
      if (position != -1) {
        viewPager.setCurrentItem(position, false);
      }
    }
    final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    AdBanner.load(this, adLayout, AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu,view,menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Group ids here must stay in step with the switch in onContextItemSelected.
    if (canSetWallpaper) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (canShare) {
      menu.add(3,0,0,R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!canSetWallpaper) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    // The share item is added in code with id R.id.share, which onOptionsItemSelected handles.
    if (canShare) {
      MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (share != null) {
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      }
      if (share != null) {
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        share.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    AdBanner.load(this, adLayout, AdConfig.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // The visible page changes at once through the immediate flag. Other live pages are
        // reached through fragmentCache and updated without it; destroyed pages pick up the new
        // state when getItem rebuilds them.
        captionsShown = !captionsShown;
        final int position = viewPager.getCurrentItem();
        refreshFragment(position, captionsShown, true);
        for (int idx = 0; idx < pagerAdapter.getCount(); idx++) {
          Fragment cached = null;
          WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(idx);
          if (ref != null) {
            cached = ref.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
          if (idx != position && fragment != null) {
            fragment.setCaptionVisible(captionsShown, false);
          }
        }
        return true;
      case R.id.set_as_wallpaper:
        checkPermissionThenSetWallpaper();
        return true;
      case R.id.share:
        // createShareChooser can return null, and startActivity(null) throws. This path checks
        // for this, as the context-menu path does.
        final Intent intent = createShareChooser(viewPager.getCurrentItem());
        if (intent != null){
          startActivity(intent);
        }
        return true;
      default:
          return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Matches the code used by checkPermissionThenSetWallpaper; on denial or an empty result
        // array nothing happens.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(viewPager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to shown.
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState",captionsShown);
    }
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected int getDetailOverridesResId() {
    // Swaps the two unpinned detail styles for their pinned counterparts and leaves any other
    // style unchanged.
    int overrides = super.getDetailOverridesResId();
    if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
      overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
      overrides = R.style.DetailOverrides_PinnedNoImage;
    }
    return overrides;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
