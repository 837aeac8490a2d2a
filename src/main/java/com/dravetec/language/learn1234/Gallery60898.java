/*
 * Shows the photo assets listed in a string array as a swipeable pager, with one viewer fragment
 * per photo, captions that can be toggled, and share and set-as-wallpaper actions in the options
 * and context menus. Caption visibility lives in captionState: page callbacks and the caption menu
 * item push it into fragments, and the adapter's weak reference map lets it reach live pages that
 * are off screen. The wallpaper flow runs from requestStoragePermission, or from the permission
 * result, to setAsWallpaper. That either streams the asset to WallpaperManager or calls
 * setPictureAs, which saves a public copy and offers it through an attach-data chooser.
 * wallpaperPending is shared with a WALLPAPER_CHANGED receiver that is registered in onCreate and
 * unregistered in onDestroy.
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

public class Gallery60898 extends AndromoActivity
    implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance shares it; only isParentReachable uses it.
   */
  private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
  Gallery60898.PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  /**
   * Set to 2 before a request is made, and onRequestPermissionsResult tests for the same literal
   * 2, so the two values must stay equal.
   */
  private int permissionRequestCode;
  int defaultPosition = -1;
  /**
   * onCreate reads the index_position extra to open the pager at a given page only when this is
   * true.
   */
  private boolean restoreIndex = false;
  /**
   * Gates every wallpaper path: the menu entry is removed or not added, the context handler checks
   * it, and setAsWallpaper and setPictureAs return at once while it is false.
   */
  private boolean wallpaperEnabled = false;
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new Gallery60898.WallpaperSetReceiver();
  /**
   * Set to true just before WallpaperManager.setStream and back to false on IOException or when
   * the receiver handles WALLPAPER_CHANGED, so the success toast only follows a wallpaper this
   * activity tried to set.
   */
  private boolean wallpaperPending = false;
  /**
   * Caption visibility for all pages. It starts from captionsEnabled and is restored from the
   * "CaptionState" bundle key, which defaults to true.
   */
  private boolean captionState;
  private ContentHelper viewerOptions;

  public Gallery60898() {
    // Field initializers run before the constructor body, so captionsEnabled already holds true
    // here.
    captionState = captionsEnabled;
    viewerOptions = null;
  }

  // Copies the photo asset into the public pictures folder and returns the file:// uri of the copy.
  private Uri saveToPictures(int index, boolean asWallpaper) {
    // An empty path, from an index out of range or a blank array entry, makes the method return
    // null without touching storage.
    String assetPath = this.getPhotoAssetPath(index);
    File file = null;
    if(!assetPath.equals("")) {
      Uri assetUri = Uri.parse(assetPath);
      if(assetUri != null) {
        String name = assetUri.getLastPathSegment();
        // The extension keeps the dot, so "hello.png" gives ".png".
        String extension = name.substring(name.lastIndexOf("."));
        // A wallpaper copy is always named "wallpaper" with the asset's extension, so repeated
        // saves become wallpaper.png, wallpaper1.png and so on through buildUniqueFileUri.
        if(asWallpaper) {
          if(name != null && !"".equals(name)) {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          } else {
            name = "wallpaper";
            extension = ".jpg";
          }
        } else if(name == null || "".equals(name)) {
          name = "image";
          extension = ".jpg";
        }

        File directory;
        // getExternalStoragePublicDirectory exists from API 8, and older versions build the same
        // Pictures path by hand.
        if(Build.VERSION.SDK_INT >= 8) {
          directory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Sign Language For Beginners");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
        }

        // Creates the folder and any missing parents on first use.
        if(!directory.exists()) {
          directory.mkdirs();
        }

        String path = directory.getAbsolutePath();
        if(path != null) {
          path = buildUniqueFileUri(path, name, extension);
        }

        Uri fileUri;
        if(path != null) {
          fileUri = Uri.parse(path);
          if(fileUri != null) {
            file = new File(fileUri.getPath());
          }
        } else {
          fileUri = null;
        }

        // file is only set when a unique path was built and parsed.
        if(file != null) {
          try {
            AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
            copyAssetToFile(descriptor, file);
            // The media scanner broadcast makes the new copy visible to gallery apps and lets
            // getMediaStoreUri find it indexed.
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          } catch (IOException exception) {
            // A failed copy is only logged, and the uri of the target is still returned.
            exception.printStackTrace();
          }
        }

        return fileUri;
      }
    }

    return null;
  }

  // Looks up the media store entry of the file, inserting one if the file exists but is not indexed yet.
  private static Uri getMediaStoreUri(Context context, File file) {
    String path = file.getAbsolutePath();
    // Matches on the _data column, the absolute file path. A file that is already indexed is
    // reused rather than inserted twice. The cursor is closed before returning.
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
    if(cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if(file.exists()) {
      if(cursor != null) {
        cursor.close();
      }
      ContentValues values = new ContentValues();
      values.put("_data", path);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      if(cursor != null) {
        cursor.close();
      }
      return null;
    }
  }

  // Appends a counter to the name until no file of that name exists in the directory.
  private static String buildUniqueFileUri(String directory, String name, String extension) {
    String fileName = name + extension;
    File file = new File(directory, fileName);

    // Example: if photo.jpg and photo1.jpg exist, the loop tries photo1.jpg and then photo2.jpg,
    // and returns the latter.
    int counter = 0;
    while(file.exists()) {
      ++counter;
      fileName = name + counter + extension;
      file = new File(directory, fileName);
    }

    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Entry point of both wallpaper menu actions. With the permission already granted it goes
   * straight to setAsWallpaper; otherwise it asks, and onRequestPermissionsResult continues the
   * flow.
   */
  private void requestStoragePermission() {
    this.permissionRequestCode = 2;
    if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
      // The rationale is shown when the user has denied before. OK and Cancel share one listener,
      // and only the positive button goes on to request.
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery60898.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery60898.this.permissionRequestCode);
            }

          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
      }
    } else {
      this.setAsWallpaper(this.viewPager.getCurrentItem());
    }

  }

  /**
   * The bounds check lets onPageScrolled pass position + 1 on the last page without error. The
   * fragment comes from the adapter's instantiateItem, which also refreshes fragmentRefs for that
   * position.
   */
  private void setFragmentCaptions(int position, boolean visible, boolean animate) {
    if(position >= 0 && position < this.pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if(fragment != null) {
        fragment.setCaptionVisible(visible, animate);
      }
    }

  }

  /**
   * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown, so saveToPictures
   * catches them, and both streams are closed in the finally block.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(descriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      int read;
      while((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException exception) {
      exception.printStackTrace();
      throw exception;
    } finally {
      try {
        if(inputStream != null) {
          inputStream.close();
        }
        if(outputStream != null) {
          outputStream.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
        throw exception;
      }
    }
  }

  /**
   * Both buttons get the same listener, which tells them apart by the which argument.
   */
  private void showPermissionRationale(String description, DialogInterface.OnClickListener clickListener) {
    (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(description).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
  }

  /**
   * Copies the asset into the app's private files folder under a name made from the current time,
   * so a time of 12345 ms and "x.png" give "12345.png". The copy is exposed through a provider uri
   * with authority packageName + ".provider". Any exception yields null.
   */
  private Intent buildShareIntent(int index) {
    Intent result = null;
    if(this.shareEnabled) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("image/*");
      String assetFilePath = getPhotoAssetPath(index);
      if(!assetFilePath.equals("")) {
        String extension = assetFilePath.substring(assetFilePath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File cachedFile = new File(this.getFilesDir(), fileName);
        try {
          // Try-with-resources closes both streams before the uri is built, so the copy is
          // complete when it is shared.
          try(InputStream inputStream = this.getAssets().open(assetFilePath);
              OutputStream outputStream = new FileOutputStream(cachedFile)) {
            byte[] buf = new byte[1024];
            int len;
            // The loop ends when read returns 0 or -1.
            while((len = inputStream.read(buf, 0, buf.length)) > 0) {
              outputStream.write(buf, 0, len);
            }
          }
          Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", cachedFile);
          // The read grant lets the app chosen in the chooser open the provider uri.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra("android.intent.extra.STREAM", uri);
          result = intent;
        } catch (Exception exception) {
          result = null;
        }
      }
    }

    return result;
  }

  /**
   * Returns null when sharing is off or the copy failed, and both callers then start nothing.
   */
  private Intent createShareChooser(int index) {
    Intent chooser = null;
    if(this.shareEnabled) {
      Intent shareIntent = this.buildShareIntent(index);
      if(shareIntent != null) {
        chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
      }
    }

    return chooser;
  }

  /**
   * Returns "" rather than null for an index out of range or a blank entry, and every caller tests
   * for "". The prefix matches the one getItem passes to the fragments.
   */
  private String getPhotoAssetPath(int index) {
    String path = "";
    String[] files = this.getResources().getStringArray(R.array.Gallery60898_photo_files);
    if(index >= 0 && index < files.length && !files[index].equals("")) {
      path = "Gallery60898/gallery_31/" + files[index];
    }

    return path;
  }

  private void setAsWallpaper(int index) {
    if(!this.wallpaperEnabled) {
      return;
    }

    // Below API 9, unless WallpaperSupport.useSetAsChooser() says otherwise, the asset is streamed
    // straight to WallpaperManager. From API 9, or when the chooser is requested, setPictureAs
    // handles it.
    if(Build.VERSION.SDK_INT < 9 && !WallpaperSupport.useSetAsChooser()) {
      String assetPath = this.getPhotoAssetPath(index);
      if(!assetPath.equals("")) {
        try {
          // Set before setStream so that the receiver, on WALLPAPER_CHANGED, shows the success
          // toast and clears the flag.
          this.wallpaperPending = true;
          try(InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(this).setStream(inputStream);
          }
          // The returned title is discarded.
          this.getActivityTitleForAnalytics();
          Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
          Analytics.sendEvent("Photo", "Set as wallpaper");
        } catch (IOException exception) {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      this.setPictureAs(index);
    }

  }

  private void setPictureAs(int index) {
    if(!this.wallpaperEnabled) {
      return;
    }

    String assetPath = this.getPhotoAssetPath(index);
    if(!assetPath.equals("")) {
      // wallpaperEnabled is always true at this point, since the method returns earlier otherwise,
      // so the copy is saved under the "wallpaper" name.
      Uri savedUri = this.saveToPictures(index, this.wallpaperEnabled);
      File savedFile = new File(savedUri.getPath());
      // A media store content uri is handed on instead of the file uri, and the chooser's read and
      // write grants apply to it.
      Uri contentUri = getMediaStoreUri(this, savedFile);
      if(contentUri != null) {
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        // The chooser is started as a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getActivityTitleForAnalytics();
        Analytics.sendLabeledEvent("Photo", "Set picture as", assetPath);
        Analytics.sendEvent("Photo", "Set picture as");

        try {
          // If no activity takes the chooser, WallpaperSupport's fallback is shown when it has
          // one; otherwise the asset goes straight to WallpaperManager as in setAsWallpaper.
          this.startActivity(chooser);
        } catch (ActivityNotFoundException notFound) {
          if(WallpaperSupport.hasFallback()) {
            WallpaperSupport.showFallback(this);
            return;
          }

          // No app can take the picture, so set it as wallpaper directly.
          try {
            if(!assetPath.equals("")) {
              try {
                this.wallpaperPending = true;
                try(InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
                  WallpaperManager.getInstance(this).setStream(inputStream);
                }
                this.getActivityTitleForAnalytics();
                Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
                Analytics.sendEvent("Photo", "Set as wallpaper");
              } catch (IOException exception) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
            }
          } catch (NullPointerException ignored) {
          }
        }
      }
    }

  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    // During a drag both the page at position and the one to its right are visible, so both get
    // the current caption state without animation.
    this.setFragmentCaptions(position, this.captionState, false);
    this.setFragmentCaptions(position + 1, this.captionState, false);
  }

  @Override
  public final void onPageSelected(int position) {
    // Clears the pager's activeView before the selected page gets the caption state.
    this.viewPager.activeView = null;
    this.setFragmentCaptions(position, this.captionState, false);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Gallery60898_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected int getDetailOverridesResId() {
    // The two unpinned style variants are mapped to their pinned counterparts, and any other id
    // passes through unchanged.
    int resId = super.getDetailOverridesResId();
    if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }

    return resId;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isParentReachable(this, "material");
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
    // Items are told apart by group id, matching onCreateContextMenu: 1 is wallpaper and 3 is
    // share. Group 2 is consumed with no action, and other groups go to super.
    boolean handled = true;
    int currentItem = this.viewPager.getCurrentItem();
    // If getCurrentItem returns -1, the whole item goes to super.
    if(currentItem != -1) {
      switch(item.getGroupId()) {
      case 1:
        if(this.wallpaperEnabled) {
          this.requestStoragePermission();
        }
        break;
      case 2:
        break;
      case 3:
        if(this.shareEnabled) {
          Intent chooser = this.createShareChooser(currentItem);
          if(chooser != null) {
            this.startActivity(chooser);
          }
        }
        break;
      default:
        handled = super.onContextItemSelected(item);
      }

      return handled;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setToolbarTitle(R.string.Gallery60898_activity_title);
    boolean showCaptions;
    // A saved caption state takes precedence over captionsEnabled, so a toggle survives
    // recreation.
    if(savedInstanceState != null) {
      showCaptions = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      showCaptions = this.captionsEnabled;
    }

    this.captionState = showCaptions;
    this.viewerOptions = ContentHelper.getInstance(this);
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Paired with unregisterReceiver in onDestroy.
    this.registerReceiver(this.wallpaperReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
    this.viewPager = (PhotoViewPager)this.findViewById(R.id.pager);
    // A 16 dp gap between pages is converted to pixels, so a density of 2.0 gives 32 px.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    // The listener is attached before the optional setCurrentItem, so a restored page also gets
    // its caption state through onPageSelected.
    this.viewPager.setOnPageChangeListener(this);
    if(this.restoreIndex) {
      Bundle extras = this.getIntent().getExtras();
      int position;
      if(extras != null) {
        position = extras.getInt("index_position", -1);
      } else {
        position = -1;
      }

      if(position != -1) {
        this.viewPager.setCurrentItem(position, false);
      }
    }

    AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if(this.wallpaperEnabled) {
      // The group ids 1 and 3 must match the cases in onContextItemSelected.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    if(this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if(menu != null) {
      if(!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }

      if(!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    // The share item is added in code rather than inflated, and it is always shown in the toolbar
    // with its icon.
    if(this.shareEnabled) {
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if(shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if(shareItem != null) {
          shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch(item.getItemId()) {
    case R.id.captions:
      // XOR with true flips the flag.
      this.captionState = this.captionState ^ true;
      int currentItem = this.viewPager.getCurrentItem();
      // The current page animates its change. The loop below updates the other live pages without
      // animation through the adapter's weak references.
      this.setFragmentCaptions(currentItem, this.captionState, true);

      for(int position = 0; position < this.pagerAdapter.getCount(); ++position) {
        WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(Integer.valueOf(position));
        PhotoViewerFragment fragment;
        if(reference != null) {
          fragment = (PhotoViewerFragment)reference.get();
        } else {
          fragment = null;
        }

        // Cleared or collected references give null and are skipped. Pages created later get the
        // new state in getItem from captionState.
        if(position != currentItem && fragment != null) {
          fragment.setCaptionVisible(this.captionState, false);
        }
      }

      handled = true;
      break;
    case R.id.set_as_wallpaper:
      this.requestStoragePermission();
      handled = true;
      break;
    case R.id.share:
      Intent chooser = this.createShareChooser(this.viewPager.getCurrentItem());
      // createShareChooser may return null when the copy fails, and then nothing is started.
      if(chooser != null) {
        this.startActivity(chooser);
      }
      handled = true;
      break;
    default:
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 2, the storage request, is handled here. The wallpaper flow resumes only when the
    // first result is granted, and a denial does nothing.
    if(requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        this.setAsWallpaper(this.viewPager.getCurrentItem());
      }

    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if(savedInstanceState != null) {
      // The same key and default of true as in onCreate, so both restore paths agree.
      this.captionState = savedInstanceState.getBoolean("CaptionState", true);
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
    if(outState != null) {
      // Written under the "CaptionState" key, which both onCreate and onRestoreInstanceState read.
      outState.putBoolean("CaptionState", this.captionState);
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
    this.setContentView(R.layout.photo_main);
  }

  /**
   * WALLPAPER_CHANGED arrives for any wallpaper change, so the toast shows only while
   * wallpaperPending is set, and clearing the flag limits it to one toast per attempt.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if(Gallery60898.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery60898.this.wallpaperPending = false;
      }

    }
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keyed by position let the caption toggle reach live fragments without
     * keeping destroyed ones alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // The reference is cleared but the map entry stays, so later lookups for this position
      // return null until instantiateItem replaces it.
      WeakReference<Fragment> reference = this.fragmentRefs.get(Integer.valueOf(position));
      if(reference != null) {
        reference.clear();
      }

    }

    @Override
    public final int getCount() {
      // The page count is the length of the files array. getItem indexes the titles and captions
      // arrays at the same position, so they must be at least as long.
      return Gallery60898.this.getResources().getStringArray(R.array.Gallery60898_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
      Resources resources = Gallery60898.this.getResources();
      if(resources != null) {
        String[] files = resources.getStringArray(R.array.Gallery60898_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery60898_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery60898_photo_captions);
        if(files != null && titles != null && captions != null) {
          // Each new fragment starts with the activity's current captionState.
          return PhotoViewerFragment.newInstance("Gallery60898/gallery_31/" + files[position], titles[position], captions[position], Gallery60898.this.captionState, Gallery60898.this.viewerOptions);
        }
      }

      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      if(item != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        // Any older reference for this position is cleared and replaced by one to the fragment
        // returned now.
        WeakReference<Fragment> reference = this.fragmentRefs.get(Integer.valueOf(position));
        if(reference != null) {
          reference.clear();
        }

        this.fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
      }

      return item;
    }
  }
}
