/*
 * Shows the photos bundled as app assets in a swipeable pager, with one PhotoViewerFragment per
 * page built from three parallel string arrays of file names, titles and captions. The options and
 * context menus toggle caption visibility on every page, share the current photo, or set it as
 * wallpaper. Sharing copies the asset into the app's files directory and hands out a provider URI
 * with read access. Setting a wallpaper first checks storage write permission, then either opens a
 * "set as" chooser on a copy saved under Pictures or streams the asset to WallpaperManager. The
 * wallpaperChangePending flag links each direct wallpaper write to the WALLPAPER_CHANGED receiver,
 * and caption visibility survives recreation through the "CaptionState" bundle key.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager's page-change listener in onCreate, so every swipe pushes the
 * current caption state to the pages that are visible.
 */
public class Gallery61032 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances and used only to answer isParentReachable.
     */
    private static AndromoActivity.ActivityHelper navHelper;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy; being
     * final, the same instance is used for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex;
    /**
     * Decides whether the captions menu item is kept and gives the caption state for a fresh
     * start; it is set to true in the constructor.
     */
    private boolean captionsEnabled;
    /**
     * Filled in onCreate and passed to each fragment that getItem builds, so it must be set before
     * the adapter creates pages.
     */
    private ContentHelper captionSettings;
    /**
     * Caption visibility currently applied to the pages; it is flipped by the captions menu item
     * and saved under "CaptionState".
     */
    private boolean captionsShown;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean openAtIndex;
    private boolean shareEnabled;
    /**
     * Read later by the rationale dialog's listener, so it must be set before that dialog is
     * shown; its value matches the case in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;
    /**
     * Set just before a direct wallpaper write, so the receiver toasts only for changes this
     * activity started.
     */
    private boolean wallpaperChangePending;
    /**
     * Gates the wallpaper menu entries and both setAsWallpaper and setAsPicture; it starts as
     * false.
     */
    private boolean wallpaperEnabled;

    static {
        navHelper = new AndromoActivity.ActivityHelper();
    }

    public Gallery61032() {
        selectedIndex = -1;
        openAtIndex = false;
        wallpaperEnabled = false;
        shareEnabled = true;
        wallpaperReceiver = new WallpaperReceiver();
        wallpaperChangePending = false;
        // Captions start enabled and shown until onCreate reads any saved state.
        captionsShown = captionsEnabled = true;
        captionSettings = null;
    }

    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        AssetFileDescriptor fd = null;
        File contentDir = null;
        File contentFile = null;
        String fileName = null;
        String fileSuffix = null;
        Uri contentUri = null;
        String fullAssetName = this.getPhotoPath(index);
        if (fullAssetName != "") {
            Uri assetUri = Uri.parse(fullAssetName);
            if (assetUri != null) {
                fileName = assetUri.getLastPathSegment();
                // The suffix keeps the dot, so "hello.png" gives ".png".
                fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies take the base name "wallpaper" but keep the asset's extension.
                // Repeated copies then become wallpaper.png, wallpaper1.png and so on through
                // buildUniqueFileUri.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileSuffix = ".jpg";
                }
                // From API 8 on, the public Pictures directory is used. Older versions build the
                // same Pictures path under the external storage root, so both lead to the same
                // subfolder name.
                contentDir = (Build.VERSION.SDK_INT >= 8) ? new File(Environment.getExternalStoragePublicDirectory("Pictures"), String.valueOf(File.separator) + "Sign Language For Beginners") : new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
                // Creates the folder, along with any missing parents, the first time it is needed.
                if (!contentDir.exists()) {
                    contentDir.mkdirs();
                }
                final String contentDirPath = contentDir.getAbsolutePath();
                String contentUriName = null;
                if (contentDirPath != null) {
                    contentUriName = buildUniqueFileUri(contentDirPath, fileName, fileSuffix);
                }
                if (contentUriName != null) {
                    contentUri = Uri.parse(contentUriName);
                    if (contentUri != null) {
                        contentFile = new File(contentUri.getPath());
                    }
                }
                if (contentFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; for any
                        // other asset it throws an IOException, which is caught below.
                        fd = getResources().getAssets().openFd(fullAssetName);
                        copyAssetToFile(fd, contentFile);
                        // Asks the media scanner to index the new file so other apps can see it.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return contentUri;
    }

    /**
     * Looks up the MediaStore row whose _data column equals this file's absolute path and returns
     * its content URI; if no row exists but the file does, it inserts one. Returns null when
     * neither applies. The cursor is closed before returning.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File imageFile) {
        Uri imageFileUri = null;
        String imageFilePath = imageFile.getAbsolutePath();
        final ContentResolver resolver = context.getContentResolver();
        // The selection compares the _data column exactly with the file's absolute path.
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imageFilePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex("_id"));
            imageFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put("_data", imageFilePath);
            // The new row carries only _data; insert returns the new row's content URI.
            imageFileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageFileUri;
    }

    // Appends a counter to the file name until no file of that name exists.
    private static String buildUniqueFileUri(String parent, String filename, String suffix) {
        int suffixNum = 0;
        String newFilename = filename + suffix;
        for (File dest = new File(parent, newFilename); dest.exists(); dest = new File(parent, newFilename)) {
            ++suffixNum;
            newFilename = filename + String.valueOf(suffixNum) + suffix;
        }
        // The URI is built by plain concatenation, and callers take the path back out with
        // Uri.parse and getPath.
        return "file://" + parent + File.separator + newFilename;
    }

    /**
     * If write permission is already granted, this sets the current page as wallpaper right away.
     * If not, it shows a rationale dialog when the system asks for one, or requests the permission
     * directly. Either way the answer comes back in onRequestPermissionsResult under code 2, which
     * then calls setAsWallpaper.
     */
    private void setWallpaperWithPermission() {
        this.storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener, so only the positive button leads to
                        // a permission request; Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery61032.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery61032.this.storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
            return;
        }
        this.setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * The adapter's instantiateItem returns the fragment it already holds for that position or
     * builds one through getItem. Indices outside the page range are ignored, such as index + 1 on
     * the last page during onPageScrolled.
     */
    private void updateFragment(int index, boolean captionsVisible, boolean forceUpdate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captionsVisible, forceUpdate);
            }
        }
    }

    /**
     * Copies the asset to dest in 8192-byte chunks. Any IOException, from reading, writing or
     * closing, is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            final byte[] buf = new byte[8192];
            int bytesRead;
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons get the same listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset at index into the app's files directory under a name like "<millis>.png"
     * and wraps it in a SEND intent. The intent carries a FileProviderWrapper URI with authority
     * package name plus ".provider". It returns null when sharing is off, when the index has no
     * path, or when any step throws.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            String path = this.getPhotoPath(index);
            if (path != "") {
                String suffix = path.substring(path.lastIndexOf("."));
                // The current time in milliseconds gives each share its own file name.
                String filename = System.currentTimeMillis() + suffix;
                File imageFile = new File(this.getFilesDir(), filename);
                try {
                    byte[] buffer = new byte[1024];
                    try (InputStream is = this.getAssets().open(path);
                         FileOutputStream fos = new FileOutputStream(imageFile)) {
                        while (true) {
                            final int len = is.read(buffer, 0, 1024);
                            // read returns -1 at end of stream; testing len <= 0 also stops the
                            // loop on a zero-length read.
                            if (len <= 0) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                        }
                    }
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", imageFile);
                    // Lets the receiving app read the provider URI without holding any storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                } catch (Exception ex) {
                    // On failure the streams opened above are closed, but a partly written
                    // file may remain in the files directory.
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in the system chooser titled share_using; it returns null when
     * sharing is off or createShareIntent returned null.
     */
    private Intent createShareChooser(int index) {
        Intent chooser = null;
        if (this.shareEnabled) {
            Intent shareIntent = this.createShareIntent(index);
            if (shareIntent != null && (chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using))) == null) {
                chooser = null;
            }
        }
        return chooser;
    }

    /**
     * Maps a page index to its asset path; index 0 with first entry "a.jpg" gives
     * "Gallery61032/gallery_34/a.jpg". It returns "" for an index out of range or an empty entry,
     * and callers test for that "".
     */
    private String getPhotoPath(int index) {
        String photoName = "";
        String fullPhotoPath = "";
        final String[] photoFileNames = this.getResources().getStringArray(R.array.Gallery61032_photo_files);
        if (index >= 0 && index < photoFileNames.length && photoFileNames[index] != "") {
            photoName = photoFileNames[index];
            fullPhotoPath = "Gallery61032/gallery_34/" + photoName;
        }
        return fullPhotoPath;
    }

    private void setAsWallpaper(int index) {
        if (this.wallpaperEnabled) {
            // On API 9 and later, or whenever WallpaperSupport.useSetAsChooser() is true, the "set
            // as" chooser path is used. Otherwise the asset is streamed straight into
            // WallpaperManager below.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useSetAsChooser()) {
                this.setAsPicture(index);
                return;
            }
            String photoPath = this.getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // Set before setStream, so the WALLPAPER_CHANGED broadcast that follows finds
                    // the flag true and shows the success toast.
                    this.wallpaperChangePending = true;
                    try (InputStream is = this.getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(is);
                    }
                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                    Analytics.sendEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    // Cleared on failure so that no success toast is shown for this attempt.
                    this.wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves the photo under Pictures, turns its path into a MediaStore content URI, and launches
     * an ATTACH_DATA chooser so the user can pick an app to use it. If no activity can handle
     * that, it shows the WallpaperSupport fallback when there is one. Otherwise it writes the
     * wallpaper directly, as setAsWallpaper does.
     */
    private void setAsPicture(int index) {
        if (this.wallpaperEnabled) {
            String assetPath = this.getPhotoPath(index);
            if (assetPath != "") {
                // wallpaperEnabled is true at this point, so the copy is given the "wallpaper"
                // base name.
                Uri uri = this.copyAssetToPictures(index, this.wallpaperEnabled);
                uri = Gallery61032.findOrInsertMediaUri(this, new File(uri.getPath()));

                if (uri != null) {
                    final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    int flags = intent.getFlags();
                    // Grants the chosen app read access and then write access to the content URI,
                    // keeping any flags already set.
                    intent.setFlags(flags | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    flags = intent.getFlags();
                    intent.setFlags(flags | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent destIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    flags = destIntent.getFlags();
                    // The chooser is started as a new task.
                    destIntent.setFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.sendLabeledEvent("Photo", "Set picture as", assetPath);
                    Analytics.sendEvent("Photo", "Set picture as");
                    try {
                        this.startActivity(destIntent);
                    } catch (ActivityNotFoundException ex2) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                            return;
                        }
                        // A NullPointerException raised during this direct write ends the method
                        // without further action.
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperChangePending = true;
                                    try (InputStream is = this.getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
                                    Analytics.sendEvent("Photo", "Set as wallpaper");
                                } catch (IOException e) {
                                    this.wallpaperChangePending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // During a swipe, the page at index and the one to its right can both be on screen, so
        // both get the current caption state without forcing a redraw.
        this.updateFragment(index, this.captionsShown, false);
        this.updateFragment(index + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int index) {
        // Clearing activeView on page selection makes the pager look up the newly shown
        // page's view again.
        this.pager.activeView = null;
        this.updateFragment(index, this.captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery61032_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Swaps each unpinned style for its pinned counterpart and returns any other style
        // unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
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
        return Gallery61032.navHelper.isParentReachable(this, "material");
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
        // Group ids below match the ones added in onCreateContextMenu: 1 for wallpaper and 3 for
        // share. Group 2 is consumed without any action.
        final int imageIndex = this.pager.getCurrentItem();
        if (imageIndex != -1) {
            final int groupId = item.getGroupId();
            if (groupId == 1) {
                if (this.wallpaperEnabled) {
                    this.setWallpaperWithPermission();
                }
            } else if (groupId == 2) {
            } else if (groupId == 3) {
                if (this.shareEnabled) {
                    final Intent shareChooser = this.createShareChooser(imageIndex);
                    if (shareChooser != null) {
                        this.startActivity(shareChooser);
                    }
                }
            } else {
                return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery61032_activity_title);
        // The caption state must be settled before the adapter exists, because getItem reads
        // captionsShown when it builds each page. A saved value wins, and its default is true.
        boolean captionsState;
        if (savedInstanceState != null) {
            captionsState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsState = this.captionsEnabled;
        }
        this.captionsShown = captionsState;
        this.captionSettings = ContentHelper.getInstance(this);
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);

        // Converts 16 dp to pixels, so at density 2.0 the margin between pages is 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.openAtIndex) {
            final Bundle intentExtras = this.getIntent().getExtras();
            int index;
            if (intentExtras != null) {
                // -1 means no starting page was given, and the pager then stays on its default
                // page.
                index = intentExtras.getInt("index_position", -1);
            } else {
                index = -1;
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group id is what onContextItemSelected switches on; item id and order are both
            // 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes inflated items whose feature is switched off, then adds the share item in code
        // with the R.id.share id that onOptionsItemSelected matches, shown as an action icon.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            android.view.MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Every item other than captions is handled in the switch, and captions falls through to
        // the toggle below.
        if (itemId != R.id.captions) {
            switch (itemId) {
                case R.id.set_as_wallpaper:
                    this.setWallpaperWithPermission();
                    return true;
                case R.id.share:
                    // createShareChooser can return null, and then nothing is started.
                    final Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                    if (shareChooser != null) {
                        this.startActivity(shareChooser);
                    }
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        // XOR with true flips the flag.
        this.captionsShown ^= true;
        final int currentIndex = this.pager.getCurrentItem();
        // The visible page is updated with forceUpdate true; other live pages get the new state
        // without forcing. Pages whose reference was cleared or collected get the state from
        // getItem when they are rebuilt.
        this.updateFragment(currentIndex, this.captionsShown, true);
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            // Keys are page positions; get returns null for positions never instantiated.
            final WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
            Fragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
            if (i != currentIndex && photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(this.captionsShown, false);
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper storage request; if it is denied or the result is empty, nothing
        // happens.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                    break;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key that onCreate and onSaveInstanceState use, with the same default
            // of true.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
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
            // Written after super, under the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsShown);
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
     * Reacts to any wallpaper change but shows a toast only when this activity started it. It then
     * clears the flag, so each direct write gives at most one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery61032.this.wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery61032.this.wallpaperChangePending = false;
            }
        }
    }

    /**
     * Keeps weak references to the live fragments, keyed by position. This lets the activity reach
     * pages without keeping them alive, while the base class still owns their creation and saved
     * state.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup view, int index, Object object) {
            super.destroyItem(view, index, object);
            // The reference is cleared but the map entry stays, so readers must still check get()
            // for null.
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(index);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the file-name array on every call, so the page count always equals that
            // array's length.
            return Gallery61032.this.getResources().getStringArray(R.array.Gallery61032_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
            final Resources resources = Gallery61032.this.getResources();
            PhotoViewerFragment photoViewerFragment = null;
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Gallery61032_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Gallery61032_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Gallery61032_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    final String assetName = "Gallery61032/gallery_34/" + photoFiles[index];
                    final String photoTitle = photoTitles[index];
                    final String photoCaption = photoCaptions[index];
                    photoViewerFragment = PhotoViewerFragment.newInstance(assetName, photoTitle, photoCaption, Gallery61032.this.captionsShown, Gallery61032.this.captionSettings);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup view, int index) {
            // Any earlier reference for this position is cleared and replaced, so the map holds at
            // most one reference per page.
            final Object item = super.instantiateItem(view, index);
            if (item != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                final WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(index);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragmentRefs.put(index, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
