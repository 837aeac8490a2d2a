/*
 * Shows a fixed list of photos bundled as app assets in a swipeable pager, one PhotoViewerFragment
 * per entry of the photo-files string array, and lets the user toggle captions, share the current
 * photo, or set it as wallpaper. Caption visibility lives in captionState: new pages read it when
 * the adapter builds them, and the activity pushes it to existing pages through the adapter's weak
 * page map and during scrolling. Sharing copies the asset into private app storage and hands it
 * out through a content URI. Setting a wallpaper first passes a storage-permission check, then
 * either exports a copy into the public Pictures folder and opens a "set as" chooser, or streams
 * the asset straight to WallpaperManager. In both wallpaper paths the wallpaperPending flag is set
 * before the change, so the receiver registered in onCreate shows a success toast only for changes
 * started here.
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

/**
 * Listens to its own pager's page changes so that caption visibility can be applied to pages as
 * they come on screen.
 */
public class Gallery59694 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one helper serves every instance; only isParentReachable uses it here.
     */
    private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();
    int startIndex = -1;
    /**
     * Gates reading the "index_position" extra in onCreate; while false, the pager opens at the
     * adapter's first page.
     */
    private boolean hasIndexExtra = false;
    /**
     * Gates the wallpaper entries in both menus and makes setPictureAs and setAsWallpaper return
     * at once when false.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Gates the share entries in both menus, and createShareChooser and createShareIntent return
     * null when it is false.
     */
    private boolean shareEnabled = true;
    /**
     * Initial caption visibility for a fresh start; when false, onCreateOptionsMenu also removes
     * the captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct setStream call and cleared on IOException or when the
     * receiver has shown its toast, so a wallpaper change made by another app shows no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility; getItem passes it to each newly built page, the captions menu
     * item flips it, and it is saved and restored under the key "CaptionState".
     */
    private boolean captionState = captionsDefault;
    /**
     * Set to 2 in checkStoragePermission; onRequestPermissionsResult compares against the literal
     * 2, so the two values must be kept in step.
     */
    private int permissionRequestCode;

    /**
     * Shared helper passed to every fragment created by getItem.
     */
    private ContentHelper settings = null;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    public void onCreate(Bundle savedInstanceState)
    {
        // The base class is expected to set the layout (see setContentView below) before
        // findViewById is used further down.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery59694_activity_title);

        // The caption state must be settled before the adapter is attached, because the first
        // pages get their caption visibility from it in getItem.
        if (savedInstanceState != null) {
            // If the key is missing from the saved bundle, the value falls back to true rather
            // than to captionsDefault.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionState = captionsDefault;
        }

        settings = ContentHelper.getInstance(this);

        // Register broadcast receiver to catch wallpaper change broadcasts
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // Uses the support fragment manager; the adapter's state-saving base class keeps saved
        // fragment state per position.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels for the current screen; at a density of
        // 2.0 this gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (hasIndexExtra) {
            Bundle extras = getIntent().getExtras();
            // -1 stands for "no index given", both when the extras bundle is missing and when the
            // key is absent.
            int index = -1;

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                // false jumps straight to the page without a smooth-scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        // Load & start animating ad
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in onDelayedAdLoad.
        AdBanner.load(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery59694_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart; any other style id is
        // returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        // Always use the pinned variant of the detail overrides
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The class names come from a string array resource; the base activity uses them when
        // navigating up.
        String[] parentClasseArray = getResources().getStringArray(R.array.activity_000_classes);

        return parentClasseArray;
    }

    @Override
    protected boolean isParentReachable() {
        // True if one of the parent classes can be navigated to
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * captionState is read before super restores the view hierarchy, so any page rebuilt during
     * restore sees the saved value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // super runs first, then the caption flag is added to the same bundle that onCreate and
        // onRestoreInstanceState read back.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    /**
     * Both entries use item id 0, so onContextItemSelected tells them apart only by group id: 1
     * for wallpaper, 3 for share.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Allow using long press as an alternative to the overflow button
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater optionsMenuInflater = getMenuInflater();
        // The inflated menu is trimmed afterwards, so its resource must contain the captions and
        // set_as_wallpaper items for removeItem to have anything to act on.
        optionsMenuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Remove captions option if captions not used
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option
        if (shareEnabled) {
            // The share item is added in code with id R.id.share, which is the id
            // onOptionsItemSelected switches on.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    // Set share menu icon
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled case returns true to consume the event; unknown ids go to the base class,
        // which handles entries such as up navigation.
        switch (item.getItemId()) {
            case R.id.share:
            {
                // The chooser can be null, for example when the current photo path is empty, and
                // nothing is started then.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                // The wallpaper is set either at once or after the permission dialog, depending on
                // the current grant.
                checkStoragePermission();
                return true;
            }
            case R.id.captions:
            {
                // Toggle the captions state
                captionState = !captionState;

                // The visible page is updated with animation and every other known page without
                // it, so only the change the user can see is animated.
                int p = pager.getCurrentItem();

                // Update state of the visible fragment
                updateFragmentState(p, captionState, true);
                // The adapter only keeps weak references, so entries for positions never created
                // are missing and cleared ones return null; both cases are skipped.
                int count = pagerAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    Fragment page = null;
                    WeakReference<Fragment> pageReference = pagerAdapter.pageReferences.get(i);
                    if (pageReference != null) {
                        page = pageReference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) page;
                    // The current page is skipped because updateFragmentState has already handled
                    // it; a page created later picks up the new state from captionState in
                    // getItem.
                    if (i != p && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }

                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        // The same current page index is used for both the wallpaper and the share actions.
        int p = pager.getCurrentItem();

        if (p == -1) {
            return super.onContextItemSelected(item);
        }
        // Dispatches on the group ids set in onCreateContextMenu; group 2 is consumed without any
        // action, and other groups fall through to the base class.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The feature flag is checked again because the menu could have been built
                    // while the feature was enabled.
                    checkStoragePermission();
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (shareEnabled) {
                    Intent shareChooser = createShareChooser(p);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    /**
     * With the permission already granted, the wallpaper is set at once; otherwise the request
     * result arrives later in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission missing
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery59694.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
        else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so only the first grant result is checked; an empty
        // array, as happens when the request is interrupted, leads to no action.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setAsWallpaper(pager.getCurrentItem());
            }
        }
        else {
            // Other request codes go to the base class so its own permission flows keep working.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Out-of-range positions are ignored, which covers the position + 1 lookup while scrolling on
     * the last page.
     */
    private void updateFragmentState(int p, boolean captionState, boolean animate) {
        if (p >= 0 && p < pagerAdapter.getCount())
        {
            // instantiateItem returns the fragment already held for this position or creates one
            // through getItem, and the adapter's override also refreshes pageReferences.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, p);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * position is the leftmost page shown and position + 1 the page being dragged in; for example,
     * while dragging from page 3 toward page 4 both 3 and 4 get the current caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only update the fragments that are on-screen and have been created
        updateFragmentState(position, captionState, false);
        updateFragmentState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int index)
    {
        // Reset the pager's transform producer for the newly selected page
        pager.activeView = null;

        // Only update the fragments that are on-screen and have been created
        updateFragmentState(index, captionState, false);
    }

    /**
     * Works in three steps: it exports a copy of the asset, looks up or inserts that copy in the
     * media store to get a content URI, and then offers an ACTION_ATTACH_DATA chooser for the URI.
     */
    private void setPictureAs(int p) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoPath(p);
        if (photoPath != "") {
            Uri wallpaperUri = exportPhoto(p, wallpaperEnabled);
            File destFile = new File(wallpaperUri.getPath());
            // A null URI, meaning the file is neither indexed nor present, skips the chooser and
            // sets nothing.
            Uri uri = Gallery59694.getMediaStoreUri(this, destFile);

            // Anything found in the media store?
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is picked read the media-store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The chooser is started with a new-task flag.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                // The labeled event carries the asset path, while the second event is the
                // unlabeled count of the same action.
                Analytics.sendLabeledEvent("Photo", "Set picture as", photoPath);
                Analytics.sendEvent("Photo", "Set picture as");

                try {
                    startActivity(chooser);
                }
                catch (ActivityNotFoundException e) {
                    // No app to set the picture as
                    if (WallpaperSupport.hasFallback()) {
                        // Try the wallpaper picker instead
                        WallpaperSupport.showFallback(this);
                    }
                    else {
                        // Fall back to setting the wallpaper directly
                        try {
                            // With no app to handle the chooser and no picker fallback, the asset
                            // is streamed into WallpaperManager directly, just as in
                            // setAsWallpaper's older-platform branch.
                            if (photoPath != "") {
                                try {
                                    // The flag is raised before setStream, so the change broadcast
                                    // that follows finds it set and the receiver shows the success
                                    // toast.
                                    wallpaperPending = true;
                                    try (InputStream ins = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                                        wallpaper.setStream(ins);
                                    }

                                    getActivityTitleForAnalytics();
                                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                    Analytics.sendEvent("Photo", "Set as wallpaper");
                                } catch (IOException ioException) {
                                    wallpaperPending = false;
                                    Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        } catch (NullPointerException nullPointerException) {
                            // Nothing more to try
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * On GINGERBREAD or newer, or when WallpaperSupport asks for it, the chooser route in
     * setPictureAs is used; otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(int p) {
        if (!wallpaperEnabled) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.useSetAsChooser()) {
            // Use "set wallpaper as" approach rather than direct API calls
            setPictureAs(p);
        }
        else {
            String photoPath = getPhotoPath(p);
            if (photoPath == "") {
                return;
            }

            try {
                // Set flag to display toast on completion
                wallpaperPending = true;
                // try-with-resources closes the asset stream even when setStream throws.
                try (InputStream ins = getResources().getAssets().open(photoPath)) {
                    WallpaperManager wallpaper = WallpaperManager.getInstance(this);
                    wallpaper.setStream(ins);
                }

                getActivityTitleForAnalytics();
                Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                Analytics.sendEvent("Photo", "Set as wallpaper");
            } catch (IOException e) {
                // The flag is cleared on failure so that a later, unrelated wallpaper broadcast
                // does not show a false success toast.
                wallpaperPending = false;
                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG); // 3500 LENGTH_LONG
                toast.show();
            }

            return;
        }
    }

    private Uri exportPhoto(int p, boolean forWallpaper) {
        String photoPath = getPhotoPath(p);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                File destFile = null;
                Uri destURI = null;

                String photoFilename = photoUri.getLastPathSegment();
                String filePrefix = "";
                // The last path segment must contain a dot; otherwise lastIndexOf returns -1 and
                // substring throws StringIndexOutOfBoundsException.
                String fileSuffix = photoFilename.substring(photoFilename.lastIndexOf("."));

                // Example: for the asset "Gallery59694/gallery_24/cat.jpg" the wallpaper branch
                // uses prefix "wallpaper" and suffix ".jpg", so the copy is named wallpaper.jpg,
                // or wallpaper1.jpg if that name is taken; the other branch uses the whole file
                // name "cat.jpg" as the prefix.
                if (forWallpaper) {
                    // Set filename prefix to something memorable for wallpaper
                    if (photoFilename == null || "".equals(photoFilename)) {
                        // This should never happen
                        photoFilename = "wallpaper.jpg";
                    }
                    filePrefix = "wallpaper";
                    fileSuffix = photoFilename.substring(photoFilename.lastIndexOf("."));
                }
                else {
                    // Fall back to a generic name if the photo has none
                    if (photoFilename == null || "".equals(photoFilename)) {
                        photoFilename = "image";
                        fileSuffix = ".jpg";
                    }
                    filePrefix = photoFilename;
                }

                File gallery;
                // From FROYO on, the platform's public Pictures directory is used; on older
                // platforms the same location is built by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
                } else {
                    gallery = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Sign Language For Beginners");
                }

                if (!gallery.exists()) {
                    // mkdirs also creates any missing parent folders.
                    gallery.mkdirs();
                }

                String galleryPath = gallery.getAbsolutePath();
                String destPath = (galleryPath != null ? buildUniqueFileUrl(galleryPath, filePrefix, fileSuffix) : null);
                destURI = (destPath != null ? Uri.parse(destPath) : null);
                destFile = (destURI != null ? new File(destURI.getPath()) : null);
                if (destFile != null) {
                    try {
                        // The asset is copied through openFd, which gives a file descriptor for
                        // the asset, and copyAssetToFile reads it as a stream.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), destFile);

                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destURI));
                    } catch (IOException e) {
                        // A failed copy is only logged; the destination URI is still returned,
                        // pointing at whatever was written.
                        e.printStackTrace();
                    }
                }
                return destURI;
            }
        }
        return null;
    }

    /**
     * Wraps the send intent in a system chooser titled with the share_using string; a null intent
     * passes through as null, and callers then start nothing.
     */
    private Intent createShareChooser(int p) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = null;

        shareIntent = createShareIntent(p);
        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }

    /**
     * Copies the asset into the app's private files folder under a name made of the current
     * millisecond count plus the asset's extension, e.g. cat.png becomes "<millis>.png", so each
     * share writes a new file.
     */
    private Intent createShareIntent(int p) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String photoPath = getPhotoPath(p);
        if (photoPath != "") {
            // Despite the variable name, this is only the extension taken from the last dot, dot
            // included.
            String photoFilename = photoPath.substring(photoPath.lastIndexOf("."));
            photoFilename = System.currentTimeMillis() + photoFilename;
            File tempFile = new File(this.getFilesDir(), photoFilename);
            try {
                try (InputStream ins = getAssets().open(photoPath);
                        FileOutputStream os = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    // The loop stops on a read of 0 or -1. If an exception is thrown, both streams
                    // are closed, and the caller receives null.
                    while ((count = ins.read(buffer, 0, buffer.length)) > 0) {
                        os.write(buffer, 0, count);
                    }
                }
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared with that authority, or the URI cannot be built.
                Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);

                // The read grant lets the receiving app open the content URI without storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                return shareIntent;
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps a page position to its asset path, e.g. p = 0 gives "Gallery59694/gallery_24/" followed
     * by the first array entry; a position outside the array gives the empty string.
     */
    private String getPhotoPath(int p) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery59694_photo_files);
        if (p >= 0 && p < photoFiles.length && photoFiles[p] != "") {
            return "Gallery59694/gallery_24/" + photoFiles[p];
        }
        return "";
    }

    /**
     * Builds PhotoViewerFragment pages from the three parallel string arrays and records each
     * created page in pageReferences, keyed by position, so the activity can reach live pages
     * without holding them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        // Maintain a map of weak references so we can forget pages that no longer exist
        Map<Integer, WeakReference<Fragment>> pageReferences = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // super removes the fragment and keeps its saved state for the position before the
            // weak entry is cleared.
            super.destroyItem(container, position, object);

            // Clear the page reference kept for this position
            int key = position;
            // The entry is cleared but stays in the map; instantiateItem replaces it when the
            // position is rebuilt.
            WeakReference weakObject = pageReferences.get(key);
            if (weakObject != null) {
                weakObject.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The count is read from the resource array on each call, so it always matches the
            // array used by getPhotoPath and getItem.
            return getResources().getStringArray(R.array.Gallery59694_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFiles = resources.getStringArray(R.array.Gallery59694_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery59694_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery59694_photo_captions);

            // A missing array yields a null page instead of a crash.
            if (photoFiles == null || photoTitles == null || photoCaptions == null) {
                return null;
            }

            String photoPath;
            // The position is not checked here; the pager only asks for 0 to getCount() - 1, and
            // the titles and captions arrays need at least as many entries as the files array or
            // the lookups below throw ArrayIndexOutOfBoundsException.
            photoPath = "Gallery59694/gallery_24/" + photoFiles[position];

            String pageTitle = photoTitles[position];
            String caption = photoCaptions[position];

            // The page takes captionState as it is when the page is built; later toggles reach it
            // through setCaptionVisible.
            return PhotoViewerFragment.newInstance(photoPath, pageTitle, caption, captionState, settings);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Override original method to add some book-keeping

            Object o = super.instantiateItem(container, position);
            if (o != null) {
                // The cast requires every page to be a PhotoViewerFragment, which getItem
                // provides.
                PhotoViewerFragment f = (PhotoViewerFragment)o;
                int key = position;
                // Remove any page reference that still exists for this position as we are creating a new page
                WeakReference weakObject = pageReferences.get(key);
                if (weakObject != null) {
                    weakObject.clear();
                }

                // Remember each page created for manipulation later
                pageReferences.put(key, new WeakReference<Fragment>(f));
            }
            return o;
        }
    }

    /**
     * Finds the media-store row whose DATA column equals the file's absolute path and returns its
     * content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended; an unindexed file
     * that exists gets a new row, and a missing file gives null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { absolutePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor
                .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both paths before returning.
            cursor.close();
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(contentUri, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            // Insert into mediastore database to ensure the new picture is available to the set as dialog
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            // insert returns the URI of the new row, and setPictureAs can pass it straight to the
            // chooser.
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String buildUniqueFileUrl(String dir, String prefix, String suffix) {
        int nr = 0;
        String uniqueName = prefix + suffix;
        File file = new File(dir, uniqueName);
        while (file.exists()) {
            nr++;
            uniqueName = prefix + nr + suffix;
            file = new File(dir, uniqueName);
        }
        return ("file://" + dir + File.separator + uniqueName);
    }

    /**
     * Copies the whole asset stream to the output file in 8 KiB chunks until read returns -1; I/O
     * errors are logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor input, File output) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] data = new byte[8192];
            int count;

            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Make sure all streams are closed and flushed
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes its remaining bytes; without it
                    // the end of the file could be lost.
                    outputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Receives the broadcast that the wallpaper has changed
    final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Runs for every wallpaper-change broadcast while registered, and shows the toast only
         * while this activity's wallpaperPending flag is set.
         */
        public final void onReceive(Context context, Intent intent) {
            // Check if this instance of this activity triggered wallpaper set
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();

                // Register completion of event
                wallpaperPending = false;
            }
        }
    }

    public void onDelayedAdLoad() {
        // Repeats the banner load from onCreate once the base class signals a delayed ad load.
        super.onDelayedAdLoad();
        // Request the display of the content banner ad
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Let detail activity style handle colours in this activity
        return false;
    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed; the
     * listener in checkStoragePermission reacts only to the positive one.
     */
    private void showRationaleDialog(String msg, DialogInterface.OnClickListener answerListener)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, answerListener);
        builder.setNegativeButton(android.R.string.cancel, answerListener);
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
