/*
 * Shows a swipeable photo viewer over images bundled in the app's assets, with each page's title
 * and caption taken from string arrays at the same index. The pager adapter builds one viewer
 * fragment per photo file and keeps weak references to them, so the activity can push caption
 * visibility to pages that are still alive. The options and context menus toggle captions, share a
 * photo, or set it as wallpaper after a storage-permission check. Sharing copies the asset into
 * internal storage and exposes it through a file provider. Setting the wallpaper either exports a
 * copy into public Pictures and opens an "attach data" chooser, or streams the asset straight into
 * WallpaperManager; a receiver registered in onCreate and unregistered in onDestroy confirms the
 * direct path with a toast.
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
 * Photo viewer
 */
public class Gallery60891 extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity; here it is used only to
     * decide whether the parent screen is reachable.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    /**
     * Shows the success toast only while a direct WallpaperManager.setStream call is pending, so
     * wallpaper changes made elsewhere stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Resetting the flag after the first toast stops later wallpaper broadcasts from
            // repeating it.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Keyed by page position. The references are weak so fragments that the state pager drops
         * can still be collected; the captions toggle walks this map to reach live pages other
         * than the current one.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count follows the file-name array; the title and caption arrays are read at
            // the same positions in getItem, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery60891_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery60891_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery60891_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery60891_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // Prefixes the asset folder to the file name, e.g. "a.jpg" becomes
                    // "Gallery60891/gallery_25/a.jpg", the same path getPhotoPath builds. The
                    // current captionsVisible is passed in so newly created pages match the pages
                    // already shown.
                    return PhotoViewerFragment.newInstance("Gallery60891/gallery_25/" + photos[position], titles[position], captions[position], captionsVisible, captionHelper);
                } else return null;
            } else return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but leaves the map entry, so a later lookup for this position
            // yields null instead of the destroyed fragment.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment it already holds for this position, or creates
            // one through getItem; updateFragment relies on this to reach the live page.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)o;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Replaces any older reference for this position, so each position tracks only the
                // newest fragment.
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return o;
        }
    }
    
    int lastPosition = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean openAtIndex = false;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private int storagePermissionRequest;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperSetPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled is already set when this
     * copies it; onCreate overwrites it with the saved state.
     */
    private boolean captionsVisible = captionsEnabled;

    private ContentHelper captionHelper = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toolbar title
        setToolbarTitle(R.string.Gallery60891_activity_title);

        // Restore caption state
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        // Obtained before the adapter is created because getItem passes it to every new fragment.
        captionHelper = ContentHelper.getInstance(this);

        // Initialize wallpaper receiver
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Create adapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        // Set up view pager
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16dp into pixels for the gap between pages, e.g. 32px at a density of 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // A missing extra or a value of -1 leaves the pager on its first page; passing false jumps
        // to the page without the scroll animation.
        if (openAtIndex) {
            Bundle extras = getIntent().getExtras();
            int selectedIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (selectedIndex != -1) pager.setCurrentItem(selectedIndex, false);
        }

        // Ads
        AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery60891_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {

        // Maps the two unpinned detail styles to their pinned counterparts; any other style id
        // passes through unchanged.
        int result = super.getDetailOverridesResId();

        // Convert to pinned version
        if (result == R.style.DetailOverrides_UnpinnedNoImage) result = R.style.DetailOverrides_PinnedNoImage;
        else if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) result = R.style.DetailOverrides_PinnedWithBackgroundImage;

        return result;
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        // Loads the banner again once the base class reports that delayed ad loading may proceed.
        AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "CaptionState", the same key that onCreate and onRestoreInstanceState read
        // back with a default of true.
        if (outState != null) outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before calling super, so the field already holds the saved value while the base
        // class restores state.
        if (savedInstanceState != null) captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    //==============================================================================================

    // View Pager

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the current page and the one to its right are visible, so both get
        // the current caption state; on the last page position + 1 falls out of range and
        // updateFragment skips it.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops the pager's activeView reference whenever a new page is selected.
        pager.activeView = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    //==============================================================================================
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions and wallpaper entries come from the inflated menu and are removed when
            // their feature flags are off.
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // Share is added in code rather than inflated, and it is always shown in the action
            // bar with the share icon.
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

    private void updateFragment(int position, boolean viewState, boolean save) {
        // Guards against positions outside the adapter, e.g. with 5 photos, position 5 or -1 does
        // nothing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment for this position or creates one, so a
            // live page is always reached when the position is valid.
            PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (frag != null) frag.setCaptionVisible(viewState, save);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.set_as_wallpaper: {
                checkStoragePermission();
                return true;
            }
            
            case R.id.share: {
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) startActivity(shareChooser);
                return true;
            }
            
            case R.id.captions: {
                // The current page gets the new state with save set to true; every other page gets
                // it with save set to false.
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionsVisible, true);
                // Positions whose reference was cleared or collected yield null and are skipped;
                // new pages pick up captionsVisible in getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment frag = (PhotoViewerFragment)(ref != null ? ref.get() : null);
                    if (i != currentPosition && frag != null) frag.setCaptionVisible(captionsVisible, false);
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperEnabled) {
            // Context items are told apart by group id, 1 for wallpaper and 3 for share, and
            // onContextItemSelected dispatches on that group; each item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean result = true;

        int position = pager.getCurrentItem();
        // When the pager reports -1, the item goes to the base class.
        if (position != -1) {

            int group = item.getGroupId();
            if (group == 1) {

                // Group 2 is consumed without action; any other unknown group goes to the base
                // class.
                if (wallpaperEnabled) checkStoragePermission();

            } else if (group == 3) {

                if (shareEnabled) {
                    Intent shareChooser = createShareChooser(position);
                    if (shareChooser != null) startActivity(shareChooser);
                }

            } else if (group != 2) result = super.onContextItemSelected(item);

        } else result = super.onContextItemSelected(item);

        return result;
    }

    private void checkStoragePermission() {
        // Request code 2 must match the case in onRequestPermissionsResult; the direct request
        // below uses the same literal.
        storagePermissionRequest = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears when the user has denied the permission before; only
            // its OK button goes on to request it, and Cancel ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) ActivityCompat.requestPermissions(Gallery60891.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequest);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            // Already granted, so the wallpaper flow for the visible page starts at once.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, final DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the button id it receives.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array counts as not granted, and a denial ends the flow
                // silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The chooser path is taken on Gingerbread and later, or whenever WallpaperSupport
            // asks for it; the direct stream below runs only when both are false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
                setPictureAs(position);
                return;
            }
            String asset = getPhotoPath(position);
            if (asset != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // it true; an IOException resets it and shows a failure toast instead.
                    wallpaperSetPending = true;
                    //noinspection ConstantConditions
                    try (InputStream f = getResources().getAssets().open(asset)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(f);
                    }
                    // The returned title is not used; only the activity type and the asset path go
                    // to analytics.
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set as wallpaper", asset);
                    Analytics.sendEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void setPictureAs(int position) {
        if (wallpaperEnabled) {

            String asset = getPhotoPath(position);
            if (asset != "") {
                // Exports a copy named "wallpaper" (numbered if taken) into public Pictures, so
                // the chooser gets a real file in shared storage.
                Uri imageUri = exportPhoto(position, wallpaperEnabled);
                File imageFile = new File(imageUri.getPath());
                // The file is resolved to a media store content URI; if none is found or created,
                // nothing further happens.
                Uri pictureUri = findMediaUri(this, imageFile);
                if (pictureUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(pictureUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set picture as", asset);
                    Analytics.sendEvent(getActivityTypeForAnalytics(), "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the attach-data intent, WallpaperSupport's fallback
                        // is shown if it has one; otherwise the asset is streamed straight into
                        // WallpaperManager, as in setAsWallpaper.
                        if (WallpaperSupport.hasFallback()) WallpaperSupport.showFallback(this);
                        else {
                            // No app to handle it, set the wallpaper directly
                            try {
                                if (asset != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        //noinspection ConstantConditions
                                        try (InputStream f = getResources().getAssets().open(asset)) {
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(f);
                                        }
                                        getActivityTitleForAnalytics();
                                        Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set as wallpaper", asset);
                                        Analytics.sendEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                                    } catch (IOException ex) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Looks the file up in the media store by its absolute path in the DATA column and, if found,
     * builds a content URI from its _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. If there is no
     * row but the file exists, a new row is inserted and its URI returned; otherwise the result is
     * null.
     */
    private static Uri findMediaUri(Context context, File mediaFile) {
        String filePath = mediaFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) cursor.close();
            if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    
    // Get photo asset path
    private String getPhotoPath(int position) {
        // Returns the asset path for a valid position, or an empty string for an out-of-range
        // position or an empty entry; callers test for that empty string.
        String[] photos = getResources().getStringArray(R.array.Gallery60891_photo_files);
        if (position >= 0 && position < photos.length) {
            if (photos[position] != "") {
                return "Gallery60891/gallery_25/" + photos[position];
            } else return "";
        } else return "";
    }
    
    /**
     * Copies one photo asset into public Pictures and returns a file URI for the copy, or null
     * when the position has no path. The extension comes from the last dot of the file name, e.g.
     * "a.png" gives ".png". In wallpaper mode the base name becomes "wallpaper"; otherwise the
     * original name is kept.
     */
    private Uri exportPhoto(int position, boolean wallpaper) {

        String path = getPhotoPath(position);

        if (path == "") return null;
        Uri assetUri = Uri.parse(path);
        if (assetUri == null) return null;

        String name = assetUri.getLastPathSegment();
        String extension = name.substring(name.lastIndexOf("."));

        if (wallpaper) {
            if (name != null && !"".equals(name)) extension = name.substring(name.lastIndexOf("."));
            else extension = ".jpg";
            name = "wallpaper";
        } else {
            if (name == null || "".equals(name)) {
                name = "image";
                extension = ".jpg";
            }
        }

        File imageDirDest = null;
        // On Froyo and later the public Pictures directory is used; older builds assemble the same
        // Pictures path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) imageDirDest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
        else imageDirDest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");

        if (!imageDirDest.exists()) imageDirDest.mkdirs();

        String absoluteFileUri = imageDirDest.getAbsolutePath();
        if (absoluteFileUri != null) absoluteFileUri = uniqueFilePath(absoluteFileUri, name, extension);
        Uri imageFileUri = null;
        if (absoluteFileUri != null) {
            imageFileUri = Uri.parse(absoluteFileUri);
        }
        File newFileDest = null;
        if (imageFileUri != null) newFileDest = new File(imageFileUri.getPath());

        if (newFileDest != null) {
            try {
                // openFd reads the asset through a file descriptor; the media scanner broadcast
                // then asks the system to index the new file so it can appear in the media store.
                copyAsset(getResources().getAssets().openFd(path), newFileDest);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imageFileUri;
    }
    
    /**
     * Appends the first free counter to the base name, e.g. if wallpaper.jpg and wallpaper1.jpg
     * exist, the result is wallpaper2.jpg.
     */
    private static String uniqueFilePath(String directoryPath, String name, String ext) {
        String newName = name + ext;
        File newFile = new File(directoryPath, newName);
        int number = 0;
        while (newFile.exists()) {
            number++;
            newName = name + number + ext;
            newFile = new File(directoryPath, newName);
        }
        return "file://" + directoryPath + File.separator + newName;
    }
    
    /**
     * Copies the asset in 8 KB chunks until read returns -1, closes both streams in finally, and
     * rethrows any IOException to the caller after printing it.
     */
    private static void copyAsset(AssetFileDescriptor assetFD, File dstPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstPath));
            
            byte[] buffer = new byte[8 * 1024];
            int read;
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Copies the asset into the app's internal files directory under a name made from the current
     * time in milliseconds plus the asset's extension, then shares it through the file provider
     * with authority package name + ".provider". Any exception returns null, so callers skip
     * startActivity.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            
            String path = getPhotoPath(position);
            
            if (path != "") {
                String extension = path.substring(path.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;
                File sharefile = new File(getFilesDir(), filename);
                
                try {
                    try (InputStream stream = getAssets().open(path);
                            OutputStream output = new FileOutputStream(sharefile)) {
                        byte[] buffer = new byte[1024];
                        // Reads 1 KB at a time and stops when read returns 0 or -1.
                        int read = stream.read(buffer, 0, 1024);
                        while (read > 0) {
                            output.write(buffer, 0, read);
                            read = stream.read(buffer, 0, 1024);
                        }
                    }

                    Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharefile);
                    // Only read access is granted to the app that receives the share.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled "share using"; returns null when sharing
     * is off or the intent could not be built.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }
}
