/*
 * Shows a fixed set of asset photos in a swipeable pager, with one page per entry of the
 * photo-file string array. From the menus the user can toggle captions, share the current photo or
 * set it as wallpaper. PhotoPagerAdapter builds each page and keeps weak references by position,
 * so caption changes from the options menu and from page-change callbacks can reach live
 * fragments. The captionsShown flag is shared state: it seeds new fragments, is flipped by the
 * captions item and is saved under "CaptionState" across recreation. Wallpaper requests pass a
 * write-storage permission check with request code 2 before copying or streaming the asset, and
 * sharing copies the asset into the app's files directory and hands a file-provider URI to a send
 * chooser.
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

public class Gallery59693 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by every instance of this activity; here it is used only to decide
     * parent reachability for the "material" key.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition = -1;
    /**
     * Set to 2 before any permission request so the rationale dialog's OK button asks with the
     * same code that onRequestPermissionsResult handles.
     */
    private int storagePermissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean openAtIndex = false;
    /**
     * Gates the wallpaper context item, the wallpaper options item and both wallpaper methods;
     * while false, setAsWallpaper and setPictureAs return without doing anything.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    /**
     * Serves both as the caption state when there is no saved bundle and, when false, as the
     * switch that removes the captions menu item.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write, so the receiver's toast fires only for a
     * change this activity started; reset when the write fails.
     */
    private boolean wallpaperChangePending = false;
    private boolean captionsShown = captionsDefault;
    /**
     * Obtained in onCreate and passed into every fragment that getItem creates.
     */
    private ContentHelper contentHelper = null;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * hears every wallpaper change while the activity exists. Clearing the pending flag after the
     * first toast keeps later changes made by other apps silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery59693.this.wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery59693.this.wallpaperChangePending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery59693_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned styles to their pinned counterparts, for example UnpinnedNoImage
        // to PinnedNoImage; any other style id is returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        // A current item of -1 means there is no page to act on, so the menu item goes to the
        // superclass.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // The group ids match those added in onCreateContextMenu: 1 is the wallpaper item and 3 is
        // share. Group 2 is consumed with no action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    // Writing the wallpaper copy needs external storage, so this goes through the
                    // permission flow rather than calling setAsWallpaper directly.
                    requestStoragePermissionAndSave();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (!this.shareEnabled) {
                    return true;
                }
                Intent shareChooser = createShareChooser(currentItem);
                if (shareChooser == null) {
                    return true;
                }
                startActivity(shareChooser);
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int pageIndex = -1;
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery59693_activity_title);
        // A saved bundle takes precedence and falls back to true if the key is missing; only a
        // fresh start uses captionsDefault.
        this.captionsShown = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsDefault;
        this.contentHelper = ContentHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the pager is built so the confirmation toast works for any wallpaper
        // set from this screen; this pairs with the unregister in onDestroy.
        registerReceiver(this.wallpaperChangeReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 32 pixels.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // The activity itself listens, so scrolling and selection drive the caption updates below.
        this.pager.setOnPageChangeListener(this);
        if (this.openAtIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pageIndex = extras.getInt("index_position", -1);
            }
            // -1 means the extra is missing or the intent has no extras, and the pager then stays
            // on page 0; jumping uses no smooth scroll so no animation plays.
            if (pageIndex != -1) {
                this.pager.setCurrentItem(pageIndex, false);
            }
        }
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids passed to add are the only link to onContextItemSelected, so both places
        // must change together.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items are removed according to the flags, so the options handler never sees captions or
        // wallpaper selections while those features are off.
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code with the R.id.share id so that onOptionsItemSelected
            // handles it, and it is always shown in the toolbar with its icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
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
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate; the receiver is registered once per
        // instance, so it is unregistered once.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the current page animates its caption change; the loop below updates the
                // rest silently.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                updateFragmentCaptions(currentItem, this.captionsShown, true);
                // Pages other than the current one are updated without animation
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    // A missing or cleared reference means the page is not live; such a page gets
                    // the new captionsShown from getItem when it is created again.
                    WeakReference<Fragment> weakReference = this.pagerAdapter.pageFragments.get(i);
                    PhotoViewerFragment photoViewerFragment = weakReference != null ? (PhotoViewerFragment) weakReference.get() : null;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // This item exists only when wallpaperEnabled is true, and setAsWallpaper checks
                // the flag again after permission is granted.
                requestStoragePermissionAndSave();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    // Page scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Page scrolled: refresh captions of the visible pages
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right are both partly visible;
        // position + 1 past the last page is ignored by updateFragmentCaptions.
        updateFragmentCaptions(position, this.captionsShown, false);
        updateFragmentCaptions(position + 1, this.captionsShown, false);
    }

    // Page selected
    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // Settles the caption state of the newly selected page without animation.
        updateFragmentCaptions(position, this.captionsShown, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Case 2 matches the code used in requestStoragePermissionAndSave. An empty result
                // array, which a cancelled request gives, or a denial ends with no action and no
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page current when the result arrives, which is normally the page
                    // the request was made from.
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same key and default as onCreate, so restoring here and there gives the
            // same value.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsShown);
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

    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            // At GINGERBREAD or later this condition is always true, so the direct
            // WallpaperManager path below runs only on older releases where
            // WallpaperSupport.useSetAsChooser() returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
                setPictureAs(position);
                return;
            }
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // The flag is set before setStream so the wallpaper-changed broadcast that
                    // follows finds it true.
                    this.wallpaperChangePending = true;
                    // try-with-resources closes the asset stream even when setStream throws.
                    try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(imageStream);
                    }
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                    Analytics.sendEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    this.wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void setPictureAs(int position) {
        if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // Copies the asset into the public pictures folder under the name "wallpaper",
                // then turns that file into a media-store content URI that other apps can open
                // through the chooser.
                Uri savedImageUri = saveImageToGallery(position, this.wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(savedImageUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is chosen read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set picture as", photoPath);
                    Analytics.sendEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // If no app takes the attach-data chooser, a WallpaperSupport fallback is
                        // tried first, and only without one is the asset streamed to
                        // WallpaperManager as in setAsWallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                            return;
                        }
                        // No app handles the chooser: set the wallpaper directly
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperChangePending = true;
                                    try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(imageStream);
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                    Analytics.sendEvent("Photo", "Set as wallpaper");
                                } catch (IOException e2) {
                                    this.wallpaperChangePending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    private String getPhotoPath(int position) {
        // Returns "" for a position outside the array or an empty entry, and every caller tests
        // for that value. For example, position 0 with entry "a.jpg" gives
        // "Gallery59693/gallery_23/a.jpg".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery59693_photo_files);
        if (position < 0 || position >= photoFiles.length || photoFiles[position] == "") {
            return "";
        }
        return "Gallery59693/gallery_23/" + photoFiles[position];
    }

    private Uri saveImageToGallery(int position, boolean forWallpaper) {
        String photoPath = getPhotoPath(position);
        File destFile = null;
        if (photoPath == "") {
            return null;
        }
        // The asset path is relative, so the last path segment is just the file name, for example
        // "Gallery59693/gallery_23/cat.png" gives "cat.png" and the extension ".png".
        Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return null;
        }
        String lastPathSegment = assetUri.getLastPathSegment();
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // For wallpaper the base name becomes "wallpaper" and the extension is kept, so "cat.png"
        // is saved as "wallpaper.png", or as "wallpaper1.png" if that name is taken.
        if (forWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            } else {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        // Uses an app-named folder inside the shared Pictures directory from FROYO on, and builds
        // the same path from the external storage root on older releases.
        File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
        if (!file.exists()) {
            // The folder is created on the first save and reused afterwards.
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
        }
        Uri fileUri;
        if (absolutePath != null) {
            fileUri = Uri.parse(absolutePath);
            if (fileUri != null) {
                destFile = new File(fileUri.getPath());
            }
        } else {
            fileUri = null;
        }
        if (destFile != null) {
            try {
                // openFd reads the asset through its file descriptor. The scanner broadcast makes
                // gallery apps index the new file, and a failed copy is only logged while the URI
                // is still returned.
                copyAsset(getResources().getAssets().openFd(photoPath), destFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileUri;
    }

    // Looks up the image in the media store, inserting it if it is not there yet
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Searches the images table for a row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // A found row yields the images content URI with its id appended, for example
            // ".../images/media/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Nothing is inserted for a file that is not on disk, and the caller then skips the
        // chooser.
        if (!file.exists()) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
        // Inserts a row holding only the path; the insert result is the new content URI.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private void requestStoragePermissionAndSave() {
        this.storagePermissionRequestCode = 2;
        // If permission is already granted the method falls through to setAsWallpaper at the end.
        // Otherwise it either shows a rationale dialog or requests permission directly, and the
        // grant then arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // The same listener serves both dialog buttons; only OK issues the
                        // request, and Cancel simply closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery59693.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery59693.this.storagePermissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    private void updateFragmentCaptions(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment for a page that is already created, so
            // this reaches the page's real fragment; positions outside 0..count-1 are ignored,
            // which covers position + 1 past the last page.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. The finally block closes both streams, and each
     * IOException is logged and rethrown so that saveImageToGallery's catch sees it.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        // One listener is attached to both buttons and uses the which argument to tell them apart.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Returns null when sharing is off or the copy fails; both callers skip startActivity on null.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    // Copies the asset to internal storage and shares it through the file provider
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // Each share writes a new file named by the current time in milliseconds plus the
                // asset's extension, for example "<millis>.png", so repeated shares never
                // overwrite each other.
                File file = new File(getFilesDir(), System.currentTimeMillis() + photoPath.substring(photoPath.lastIndexOf(".")));
                try {
                    try (InputStream imageStream = getAssets().open(photoPath);
                            FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = imageStream.read(buffer, 0, 1024);
                            // Stops at the first read that returns zero or less, which covers end
                            // of stream.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    // The authority passed is the package name followed by ".provider". Any
                    // failure in the copy or in building the URI makes the method return null.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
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
     * FragmentStatePagerAdapter destroys off-screen pages and keeps their saved state. The map
     * gives the activity weak access by position to fragments that are still live without keeping
     * destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is kept but its reference is cleared, so the captions loop reads null
            // for a destroyed page.
            WeakReference<Fragment> weakReference = pageFragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the same array as getPhotoPath on every call, so page positions and photo
            // paths always line up.
            return Gallery59693.this.getResources().getStringArray(R.array.Gallery59693_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery59693.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery59693_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery59693_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery59693_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The title and caption arrays are indexed by the same position, so they need
                    // at least as many entries as the files array. Each new fragment takes the
                    // current captionsShown, which keeps pages created after a toggle in step.
                    return PhotoViewerFragment.newInstance("Gallery59693/gallery_23/" + files[position], titles[position], captions[position], Gallery59693.this.captionsShown, Gallery59693.this.contentHelper);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the already-added fragment for this position if there is one
            // and otherwise calls getItem; in both cases the stored reference for the position is
            // replaced with this one.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = pageFragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return object;
        }
    }
}
