/*
 * A swipeable photo viewer that pages through images bundled as app assets, listed in a string
 * array resource, with a PhotoViewerFragment showing each one with a title and an optional
 * caption. The pager adapter keeps weak references to the fragments it creates, so a caption
 * toggle can reach pages that are off screen. Setting a wallpaper first checks storage permission.
 * It then either streams the asset straight into WallpaperManager or copies it into the public
 * Pictures folder, registers it with MediaStore and offers an attach-data chooser. Sharing copies
 * the asset into internal storage and sends a file-provider URI, and a receiver registered in
 * onCreate and unregistered in onDestroy confirms direct wallpaper sets.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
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

public class Gallery58995 extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one helper is shared by every instance of this activity; its only use here is the
   * parent-reachability check.
   */
  private static ActivityHelper navigationHelper = new ActivityHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int lastPosition = -1;
  /**
   * When true, onCreate jumps to the page named by the index_position intent extra; while false,
   * the pager opens on its default page.
   */
  private boolean useIndexExtra = false;
  /**
   * Feature switches: when wallpaperEnabled is false, the wallpaper menu items are removed or
   * never added, and setAsWallpaper and setPictureAs do nothing; shareEnabled and captionsEnabled
   * gate the share and caption items in the same way.
   */
  private boolean wallpaperEnabled = false;
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set to true just before a direct WallpaperManager set; it is cleared on failure or by the
   * receiver once the wallpaper-changed broadcast arrives, so only that path shows the success
   * toast.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Field initializers run in order, so this takes the value captionsEnabled already holds;
   * onCreate and onRestoreInstanceState overwrite it from saved state.
   */
  private boolean captionsShown = captionsEnabled;
  private ContentHelper captionHelper = null;
  /**
   * Set to 2 by ensureStoragePermission; onRequestPermissionsResult matches it with its case 2.
   */
  private int permissionRequestCode;

  private Uri copyAssetToPictures(int position, boolean useWallpaperFileNaming) {
    String photoAssetPath = getPhotoAssetPath(position);

    if (photoAssetPath != "") {
      Uri assetUri = Uri.parse(photoAssetPath);

      if (assetUri != null) {
        String fileNameBase;
        String fileNameExtension;
        String fileName = assetUri.getLastPathSegment();
        fileNameExtension = fileName.substring(fileName.lastIndexOf("."));

        if (useWallpaperFileNaming) {
          if (fileName != null && !"".equals(fileName)) {
            fileNameExtension = fileName.substring(fileName.lastIndexOf("."));
            fileNameBase = "wallpaper";
          } else {
            fileNameBase = "wallpaper";
            fileNameExtension = ".jpg";
          }
        } else {
          if (fileName != null && !"".equals(fileName)) {
            fileNameBase = fileName;
          } else {
            fileNameBase = "image";
            fileNameExtension = ".jpg";
          }
        }

        File picturesFolder;
        // getExternalStoragePublicDirectory exists from Froyo on; older builds assemble the same
        // Pictures path by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
        } else {
          picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
        }

        File wallpaperFile = null;
        Uri wallpaperUri = null;
        // The result of mkdirs is not checked; if the folder can't be made, the later
        // FileOutputStream fails and the IOException is caught below.
        if (!picturesFolder.exists()) {
          picturesFolder.mkdirs();
        }

        String picturesPath = picturesFolder.getAbsolutePath();
        String uniqueFileUri = null;
        if (picturesPath != null) {
          uniqueFileUri = uniqueFileUri(picturesPath, fileNameBase, fileNameExtension);
        }

        if (uniqueFileUri != null) {
          wallpaperUri = Uri.parse(uniqueFileUri);
          if (wallpaperUri != null) {
            wallpaperFile = new File(wallpaperUri.getPath());
          }
        }

        if (wallpaperFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), wallpaperFile);
            // The scan broadcast makes the new file show up in gallery apps and lets getMediaUri
            // find a MediaStore row for it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        return wallpaperUri;
      }
    }

    return null;
  }

  /**
   * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
   * content URI; a row with id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row but the file
   * exists, it inserts one and returns the URI the resolver gives back; otherwise it returns null.
   * The cursor is closed on both paths.
   */
  private static Uri getMediaUri(Context context, File wallpaperFile) {
    String filePath = wallpaperFile.getAbsolutePath();
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
        new String[]{filePath}, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else {
      if (cursor != null) {
        cursor.close();
      }
      if (wallpaperFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }

      return null;
    }
  }

  private static String uniqueFileUri(String path, String fileNameBase, String fileNameExtension) {
    // Find first unused filename, postfixing a counter to the base name.
    int counter = 0;
    String fileName = fileNameBase + fileNameExtension;
    File file = new File(path, fileName);
    while (file.exists()) {
      ++counter;
      fileName = fileNameBase + counter + fileNameExtension;
      file = new File(path, fileName);
    }

    return "file://" + path + File.separator + fileName;
  }

  /**
   * If the write permission is already held, this goes straight to setAsWallpaper for the current
   * page. Otherwise it requests the permission, first showing a rationale dialog when the platform
   * asks for one. The grant is handled later in onRequestPermissionsResult, which then calls
   * setAsWallpaper.
   */
  private void ensureStoragePermission() {
    permissionRequestCode = 2;

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int which) {
            // Both dialog buttons share this listener, so the button code is the only thing that
            // separates OK from Cancel; Cancel just dismisses the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery58995.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      }
    } else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  /**
   * The bounds check lets callers pass position + 1 past the last page. instantiateItem hands back
   * the fragment the adapter already holds for that page or builds one, and this adapter's
   * override also records it in fragmentRefs.
   */
  private void refreshFragment(int position, boolean showCaptions, boolean animate) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(showCaptions, animate);
      }
    }
  }

  /**
   * Streams the asset to the file in 8 KB chunks. Exceptions during the copy or the closes are
   * printed and then rethrown to the caller, and the finally block closes both streams after the
   * copy.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      int read;
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Both buttons report to the same listener, so the caller tells them apart by the button code.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  /**
   * Copies the asset into the app's internal files directory under the current time in
   * milliseconds plus the asset's extension (a time of 1234 and a .jpg asset give 1234.jpg), then
   * wraps that file in a file-provider content URI. It returns null when sharing is off, the page
   * has no asset, or any exception occurs while copying or building the URI.
   */
  private Intent createShareIntent(int position) {
    if (shareEnabled) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String photoAssetPath = getPhotoAssetPath(position);
      if (photoAssetPath != "") {
        String fileNameExtension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + fileNameExtension;
        File file = new File(getFilesDir(), fileName);
        try {
          // Copy the asset to internal storage so it can be shared through the file provider.
          try (InputStream inputStream = getAssets().open(photoAssetPath);
              FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            // The copy loop stops at the first read that returns zero or less, which includes end
            // of stream (-1).
            while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
              outputStream.write(buffer, 0, read);
            }
          }
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          // The read grant lets the receiving app open the content URI without a storage
          // permission of its own.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          return intent;
        } catch (Exception e) {
          return null;
        }
      }
    }

    return null;
  }

  /**
   * Returns null whenever createShareIntent does, so both callers check for null before starting
   * it.
   */
  private Intent createShareChooser(int position) {
    if (shareEnabled) {
      Intent intent = createShareIntent(position);
      if (intent != null) {
        return Intent.createChooser(intent, getString(R.string.share_using));
      }
    }

    return null;
  }

  /**
   * Entry "p1.jpg" at position 0 gives "Gallery58995/gallery_20/p1.jpg". Positions outside the
   * array give "", which every caller tests for before using the path.
   */
  private String getPhotoAssetPath(int position) {
    String[] photoFilesArray = getResources().getStringArray(R.array.Gallery58995_photo_files);
    if (position >= 0 && position < photoFilesArray.length && photoFilesArray[position] != "") {
      return "Gallery58995/gallery_20/" + photoFilesArray[position];
    }

    return "";
  }

  private void setAsWallpaper(int position) {
    if (wallpaperEnabled) {
      // Before Gingerbread, unless WallpaperSupport asks for the chooser, the asset is streamed
      // straight into WallpaperManager; every other case goes through setPictureAs.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useSetAsChooser()) {
        String photoAssetPath = getPhotoAssetPath(position);
        if (photoAssetPath != "") {
          try {
            // Set before setStream so that the wallpaper-changed broadcast triggered by the set
            // finds the flag on and shows the success toast.
            wallpaperSetPending = true;
            try (InputStream inputStream = getResources().getAssets().open(photoAssetPath)) {
              WallpaperManager.getInstance(this).setStream(inputStream);
            }
            // The returned title is discarded; only the two analytics events carry data.
            getActivityTitleForAnalytics();
            Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoAssetPath);
            Analytics.sendEvent("Photo", "Set as wallpaper");
            return;
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }

      setPictureAs(position);
    }
  }

  /**
   * Copies the asset to Pictures, resolves its MediaStore URI and opens an attach-data chooser so
   * the user picks a wallpaper or contact app. Analytics are sent before the chooser starts. If no
   * activity can take the intent, WallpaperSupport's fallback is shown when it has one; otherwise
   * the wallpaper is set directly.
   */
  private void setPictureAs(int position) {
    if (wallpaperEnabled) {
      String photoAssetPath = getPhotoAssetPath(position);
      if (photoAssetPath != "") {
        // wallpaperEnabled is always true inside this branch, so the copy always uses the
        // wallpaper file naming.
        Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
        Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
        if (mediaUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The grants let the chosen app read and write the MediaStore entry.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // The chooser is started as a new task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          Analytics.sendLabeledEvent("Photo", "Set picture as", photoAssetPath);
          Analytics.sendEvent("Photo", "Set picture as");
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException e) {
            if (WallpaperSupport.hasFallback()) {
              WallpaperSupport.showFallback(this);
              return;
            }

            // Nothing can handle the picture, so set it as wallpaper directly.
            try {
              if (photoAssetPath != "") {
                try {
                  // The chooser path leaves wallpaperSetPending off, so only this direct set
                  // produces the success toast.
                  wallpaperSetPending = true;
                  try (InputStream inputStream = getResources().getAssets().open(photoAssetPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                  }
                  getActivityTitleForAnalytics();
                  Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoAssetPath);
                  Analytics.sendEvent("Photo", "Set as wallpaper");
                } catch (IOException ioException) {
                  wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            } catch (NullPointerException nullPointerException) {
            }
          }
        }
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery58995_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  /**
   * Swaps the two unpinned detail styles for their pinned counterparts and passes every other
   * style through unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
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
    // The activity names this screen treats as its parents come from a shared array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    // Delegates to the shared helper with the "material" style key.
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  /**
   * During a swipe, both the page being left and the next one are visible, so both get the current
   * caption state without animation. refreshFragment ignores position + 1 when it is past the last
   * page.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    refreshFragment(position, captionsShown, false);
    refreshFragment(position + 1, captionsShown, false);
  }

  @Override
  public final void onPageSelected(int position) {
    // Resets the pager's activeView on every page change before refreshing the page that is now
    // selected.
    viewPager.activeView = null;
    refreshFragment(position, captionsShown, false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper after the permission
   * check, 3 shares, and 2 is consumed with no action. Other groups go to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = viewPager.getCurrentItem();
    if (position != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            ensureStoragePermission();
          }

          return true;

        case 2:
          return true;

        case 3:
          if (shareEnabled) {
            Intent intent = createShareChooser(position);
            if (intent != null) {
              startActivity(intent);
            }
          }

          return true;
        default:
          return super.onContextItemSelected(item);
      }
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery58995_activity_title);
    // A saved state without the key defaults to showing captions; a fresh start takes
    // captionsEnabled.
    captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
    captionHelper = ContentHelper.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy, so the receiver is live for the activity's
    // whole lifetime.
    registerReceiver(wallpaperReceiver, filter);

    // captionsShown must be settled before the adapter exists, because getItem passes it to every
    // fragment it builds.
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    // The 16dp page margin is converted to pixels for the current screen; at density 2.0 it
    // becomes 32 px.
    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (useIndexExtra) {
      // If we've been given a page to show, navigate there.
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      int viewPageIndex = -1;
      if (bundle != null) {
        viewPageIndex = bundle.getInt("index_position", -1);
      }

      if (viewPageIndex != -1) {
        // A page is only selected when the extra is present, and the jump is made without a scroll
        // animation.
        viewPager.setCurrentItem(viewPageIndex, false);
      }
    }

    // Try to load the ad layout.
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdBanner.load(this, layout, AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Items are added with group ids 1 and 3 only; onContextItemSelected switches on those same
    // group ids.
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The inflated menu is trimmed to the enabled features, and the share item is added in code
    // rather than inflated.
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
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null) {
        // Keeping share as an always-shown action puts it in the toolbar instead of the overflow
        // menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (item != null) {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Loads the same content banner into the same container as onCreate does.
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdBanner.load(this, layout, AdConfig.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // The current page animates its caption change, while the loop below updates the other
        // live fragments without animation. Pages built later pick up the new value through
        // getItem.
        captionsShown = !captionsShown;
        int pagerPosition = viewPager.getCurrentItem();
        refreshFragment(pagerPosition, captionsShown, true);
        // We need to work through all the fragments that aren't being displayed and let them know that the caption state has changed.
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
          Fragment registeredFragment = null;
          // Positions never instantiated have no entry, and destroyed ones hold a cleared
          // reference, so both yield null and are skipped.
          WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
          if (fragmentRef != null) {
            registeredFragment = fragmentRef.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) registeredFragment;
          if (i != pagerPosition && fragment != null) {
            fragment.setCaptionVisible(captionsShown, false);
          }
        }
        return true;

      case R.id.set_as_wallpaper:
        // The wallpaper is set now if permission is held, or once it is granted.
        ensureStoragePermission();
        return true;

      case R.id.share:
        // createShareChooser can return null, and then nothing is started.
        Intent intent = createShareChooser(this.viewPager.getCurrentItem());
        if (intent != null) {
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
        // Only a grant leads to setAsWallpaper; a denial or an empty result array does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(viewPager.getCurrentItem());
        }

        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Uses the same key and default of true as onCreate.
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
      // The key must stay the same as the one read in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsShown);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  /**
   * Builds a PhotoViewerFragment for each asset and records the live ones by position in
   * fragmentRefs, which the caption toggle walks.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position; entries are never removed, only cleared, so a lookup can find a
     * reference whose target is gone.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      // The reference is cleared but its entry stays in the map, so later lookups get null from
      // get() until the page is instantiated again.
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
      if (fragmentRef != null) {
        fragmentRef.clear();
      }
    }

    @Override
    public final int getCount() {
      // The array is read again from resources on each call rather than cached.
      return getResources().getStringArray(R.array.Gallery58995_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
      Resources resources = getResources();

      if (resources != null) {
        String[] photoFilesArray = resources.getStringArray(R.array.Gallery58995_photo_files);
        String[] photoFilesTitlesArray = resources.getStringArray(R.array.Gallery58995_photo_titles);
        String[] photoFilesCaptionsArray = resources.getStringArray(R.array.Gallery58995_photo_captions);

        if (photoFilesArray != null && photoFilesTitlesArray != null && photoFilesCaptionsArray != null) {
          return PhotoViewerFragment.newInstance("Gallery58995/gallery_20/" + photoFilesArray[position], photoFilesTitlesArray[position], photoFilesCaptionsArray[position],
              captionsShown, captionHelper);
        }
      }

      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object created = super.instantiateItem(container, position);
      if (created != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) created;
        WeakReference<Fragment> fragmentWeakRef = fragmentRefs.get(position);
        if (fragmentWeakRef != null) {
          fragmentWeakRef.clear();
        }

        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }

      return created;
    }
  }

  /**
   * Receives every wallpaper change made while the activity exists, but toasts only when a direct
   * set from this screen is pending. Changes made through the chooser or by other apps show
   * nothing, and the flag is reset so a second change is not reported.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    private WallpaperChangeReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
}
