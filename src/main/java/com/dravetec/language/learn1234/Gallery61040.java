/*
 * Shows the photos named in a string-array resource as a swipeable pager, one fragment per asset
 * under a fixed asset folder, with a caption toggle, sharing and setting a photo as wallpaper. The
 * adapter and getPhotoAssetPath both turn an index into that asset path. Sharing copies the asset
 * into private storage and exposes it through a FileProvider URI. The wallpaper path first asks
 * for storage permission. It then either streams the asset into WallpaperManager or exports it to
 * public Pictures, registers it in MediaStore and offers an attach-data chooser. captionsVisible
 * lives across recreation through the saved instance state, and wallpaperSetPending is shared with
 * a broadcast receiver that lives from onCreate to onDestroy.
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

public class Gallery61040 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    private static AndromoActivity.ActivityHelper sHelper = new AndromoActivity.ActivityHelper();

    /**
     * Set in onCreate from the layout; every page, menu and permission callback reads its current
     * item.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult matches the literal 2,
     * so the two must stay equal.
     */
    private int permissionRequestCode;

    /**
     * Starts at -1, meaning no page chosen yet.
     */
    int position = -1;
    /**
     * Only when true does onCreate read the index_position extra to open on a given page.
     */
    private boolean hasStartIndex = false;

    /**
     * Gates the wallpaper feature: menu entries are removed or not added when false, and
     * setAsWallpaper and setPictureAs return at once.
     */
    private boolean canSetWallpaper = false;
    private boolean canShare = true;
    private boolean captionsAvailable = true;
    /**
     * Created with the activity so onCreate can register it and onDestroy unregister the same
     * instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before this activity changes the wallpaper, so the receiver toasts only for changes
     * made here.
     */
    private boolean wallpaperSetPending = false;

    /** Whether the captions are visible or hidden. */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Loaded in onCreate and passed to each fragment the adapter creates.
     */
    private ContentHelper viewerSettings = null;

    /**
     * Copies the photo at position into the public Pictures folder under a name that does not
     * exist yet and returns its file URI, or null when the index has no asset. For a wallpaper the
     * base name becomes "wallpaper" with the photo's own extension, so exporting "cat.png" writes
     * "wallpaper.png", then "wallpaper1.png" on the next export. A failed copy is only logged, and
     * the URI is still returned.
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {
            return null;
        }
        Uri asset = Uri.parse(assetPath);

        if (asset == null) {
            return null;
        }

        File imageFile = null;
        String filename = asset.getLastPathSegment();
        String ext = filename.substring(filename.lastIndexOf("."));

        if (forWallpaper) {
            if (filename != null && !"".equals(filename)) {
                ext = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            } else {
                filename = "wallpaper";
                ext = ".jpg";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                ext = ".jpg";
            }
        }

        File picturesDir;
        // getExternalStoragePublicDirectory exists only from API 8, so older devices build the
        // same Pictures path by hand.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            picturesDir =
                    new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Sign Language For Beginners");
        } else {
            picturesDir =
                    new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Sign Language For Beginners");
        }
        // mkdirs also creates any missing parents, so the copy below has a directory to write
        // into.
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }

        String baseAbsPath = picturesDir.getAbsolutePath();
        if (baseAbsPath != null) {
            baseAbsPath = buildUniqueFileUri(baseAbsPath, filename, ext);
        }

        Uri uri = null;

        if (baseAbsPath != null) {
            uri = Uri.parse(baseAbsPath);
            if (uri != null) {
                imageFile = new File(uri.getPath());
            }
        }

        if (imageFile != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(
                        assetPath), imageFile);

                // The media scan broadcast makes the new file visible to gallery apps and to the
                // MediaStore lookup in findOrInsertMediaUri.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return uri;
    }

    /**
     * Turns a file on disk into a MediaStore content URI: an existing row whose _data equals the
     * absolute path is reused by appending its id, otherwise a new row is inserted for a file that
     * exists. Returns null when there is no row and no file, or when the insert yields nothing.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absPath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor c =
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                            MediaStore.Images.Media._ID
                        }, "_data=? ", new String[] {
                            absPath
                        }, null);
        Uri uri = null;

        // The cursor is closed after this lookup, on every path.
        if (c != null && c.moveToFirst()) {
            int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
            int id = c.getInt(idIndex);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            uri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        }
        if (c != null) {
            c.close();
        }
        return uri;
    }

    /**
     * Appends an increasing number to the base name until no file with that name exists, starting
     * from the plain name. With "wallpaper.jpg" and "wallpaper1.jpg" present, the loop stops at
     * index 2 and returns a file URI ending in "wallpaper2.jpg".
     */
    private static String buildUniqueFileUri(
            String baseAbsPath, String filenameBase, String ext) {

        String filename = filenameBase;
        filename += ext;

        File file = new File(baseAbsPath, filename);
        int index = 0;
        while (file.exists()) {
            index++;
            filename = filenameBase;
            filename += index;
            filename += ext;
            file = new File(baseAbsPath, filename);
        }

        String uri = "file://" + baseAbsPath + File.separator + filename;
        return uri;
    }

    /**
     * Sets the wallpaper at once when storage write permission is held. Otherwise it requests the
     * permission, after a rationale dialog when the platform asks for one. The grant comes back
     * through onRequestPermissionsResult, which then sets the current page as wallpaper.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The rationale dialog passes this listener to both buttons, so
                                // only the positive button may request the permission.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery61040.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Gallery61040.this.permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reacts to every wallpaper-changed broadcast, but toasts only when this activity marked a set
     * as pending. It clears the flag so one set gives one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Pages are built from the three parallel photo arrays. fragmentRefs holds weak references by
     * position so the caption toggle can reach live fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int index) {
            Resources res = Gallery61040.this.getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery61040_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery61040_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery61040_photo_captions);
                // The three arrays are indexed together, so titles and captions must have at least
                // as many entries as files, which alone sets the page count.
                if (files != null && titles != null && captions != null) {
                    // The asset prefix must match getPhotoAssetPath so that the shown, shared and
                    // exported photos are the same file.
                    return PhotoViewerFragment.newInstance("Gallery61040/gallery_42/" + files[index],
                            titles[index], captions[index], Gallery61040.this.captionsVisible, Gallery61040.this.viewerSettings);
                }
            }

            return null;
        }

        @Override
        public final int getCount() {
            Resources res = Gallery61040.this.getResources();
            String[] files = res.getStringArray(R.array.Gallery61040_photo_files);
            return files.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment already held for this position or makes a new
            // one through getItem. In both cases the weak reference for the position is replaced.
            Object fragObj = super.instantiateItem(container, position);
            if (fragObj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)fragObj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return fragObj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map with a cleared reference, which the caption loop reads as a
            // null fragment.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Pushes the caption state to the fragment at index. Indexes outside the adapter's range are
     * ignored, so callers may pass index + 1 on the last page.
     */
    private void updateFragment(int index, boolean captionState, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem is used as a lookup here: it returns the existing fragment, or
            // creates one if none is held.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(captionState, animate);
            }
        }
    }

    /**
     * While dragging, both the page at index and the next one are on screen, so both get the
     * current caption state without animation.
     */
    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        updateFragment(index, captionsVisible, false);
        updateFragment(index + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int index) {
        // Clearing pager.activeView before the update is required by PhotoViewPager.
        pager.activeView = null;
        updateFragment(index, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Streams the asset into the file in 8 KB chunks. Read and write errors are logged and
     * rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream bufferedInput = null;
        OutputStream bufferedOutput = null;
        try {
            byte[] buffer = new byte[8192];

            bufferedInput = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutput = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = bufferedInput.read(buffer); i != -1; i = bufferedInput.read(buffer)) {
                bufferedOutput.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInput != null) {
                    bufferedInput.close();
                }
                if (bufferedOutput != null) {
                    bufferedOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener serves both buttons, so it receives BUTTON_POSITIVE or BUTTON_NEGATIVE as which
     * and must tell them apart.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener clickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Builds a send intent for the photo's image. The asset is copied into the app's private files
     * directory under the current time in milliseconds plus the asset's extension (12345.png for a
     * PNG), then shared through a FileProvider URI with a read grant. Any failure during copy or
     * URI creation returns null, as does a disabled share or an index with no asset.
     */
    private Intent createShareIntent(int position) {
        if (!canShare) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String assetPath = getPhotoAssetPath(position);

        if (assetPath != "") {
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String name = System.currentTimeMillis() + extension;

            File file = new File(getFilesDir(), name);

            try {
                byte[] buf = new byte[1024];
                int len;
                try (InputStream in = getAssets().open(assetPath);
                        FileOutputStream out = new FileOutputStream(file)) {
                    while ((len = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                // The authority is the package name plus ".provider", which has to match the
                // provider the app declares.
                Uri cUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, cUri);
                return intent;
            } catch (Exception ignored) {
                return null;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. Returns null when sharing is
     * off or no intent could be built, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        if (canShare) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent,
                        Gallery61040.this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page index to its asset path, or "" when the index is out of range. With files
     * ["a.jpg"], index 0 gives "Gallery61040/gallery_42/a.jpg" and index 1 gives "".
     */
    private String getPhotoAssetPath(int index) {
        String[] filenames = getResources().getStringArray(R.array.Gallery61040_photo_files);
        if (index < 0 || index >= filenames.length) {
            return "";
        }
        String filename = filenames[index];
        if (filename == "") {
            return "";
        }
        return "Gallery61040/gallery_42" + "/" + filename;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61040_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    /**
     * Below Gingerbread, unless WallpaperSupport prefers the chooser, the asset is streamed
     * straight into WallpaperManager. All other cases go through setPictureAs.
     */
    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }

        // older devices set the wallpaper directly
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
                && !WallpaperSupport.useSetAsChooser()) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // it true and shows the success toast.
                    wallpaperSetPending = true;

                    try (InputStream wallpaperStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(wallpaperStream);
                    }

                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                            "Set as wallpaper", assetPath);
                    Analytics.sendEvent(getActivityTypeForAnalytics(),
                            "Set as wallpaper");
                } catch (IOException e) {
                    // Reset on failure so a later wallpaper change from elsewhere does not show a
                    // success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setPictureAs(index);
        }
    }

    /**
     * Exports the photo, resolves a MediaStore content URI for it and offers an attach-data
     * chooser with read and write grants. Because canSetWallpaper is true past the guard, the
     * export is named "wallpaper" plus the photo's extension. A null content URI ends the call
     * without any UI.
     */
    private void setPictureAs(int index) {
        if (!canSetWallpaper) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return;
        }

        Uri sourceUri = exportPhoto(index, canSetWallpaper);

        Uri contentUri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));
        if (contentUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

        // NEW_TASK lets the chooser start as its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();
        Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                "Set picture as", assetPath);
        Analytics.sendEvent(getActivityTypeForAnalytics(),
                "Set picture as");
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            boolean native_s4_bug = WallpaperSupport.hasFallback();
            if (native_s4_bug) {
                WallpaperSupport.showFallback(this);
                return;
            }

            // if no app can accept the intent, try legacy set wallpaper
            try {
                if (assetPath != "") {
                    wallpaperSetPending = true;

                    try (InputStream wallpaperStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(wallpaperStream);
                    }

                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                            "Set as wallpaper", assetPath);
                    Analytics.sendEvent(getActivityTypeForAnalytics(),
                            "Set as wallpaper");
                }
            } catch (IOException ignored) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            } catch (NullPointerException ignored) {
                // do nothing
            }
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        int stylesId = super.getDetailOverridesResId();
        if (stylesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            stylesId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (stylesId == R.style.DetailOverrides_UnpinnedNoImage) {
            stylesId = R.style.DetailOverrides_PinnedNoImage;
        }
        return stylesId;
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
        return sHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Group ids match those given to menu.add in onCreateContextMenu: 1 is wallpaper and 3 is
     * share. Group 2 is consumed with no action, and unknown groups fall through to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    checkPermissionThenSetWallpaper();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (canShare) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery61040_activity_title);

        // Restored before the adapter exists so the first fragments are built with the saved
        // caption state; a fresh start uses captionsAvailable.
        captionsVisible = savedInstanceState != null ? savedInstanceState
                .getBoolean("CaptionState", true) : captionsAvailable;
        viewerSettings = ContentHelper.getInstance(this);

        // register wallpaper set intent receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(
                getSupportFragmentManager());

        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels for this screen, e.g. 32 px at
        // density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (hasStartIndex) {
            Intent activityIntent = getIntent();
            Bundle extras = activityIntent.getExtras();
            // A missing extras bundle or key yields -1, which leaves the pager on its first page.
            int initialIndex = extras != null ? extras.getInt("index_position",
                    -1)
                    : -1;

            if (initialIndex != -1) {
                this.pager.setCurrentItem(initialIndex, false);
            }
        }
        AdBanner.load(Gallery61040.this, (LinearLayout)Gallery61040.this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Adds wallpaper and share entries only for enabled features, using the group ids that
     * onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items for disabled features are removed from the inflated menu so they never appear.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            // Share is added in code with the R.id.share id, the id onOptionsItemSelected checks,
            // and is always shown as an action with an icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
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
            AdBanner.load(Gallery61040.this, (LinearLayout)Gallery61040.this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int currentIndex;

        final int id = item.getItemId();
        if (id == R.id.set_as_wallpaper) {
            checkPermissionThenSetWallpaper();
            return true;
        } else if (id == R.id.share) {
            currentIndex = this.pager.getCurrentItem();
            Intent intent = createShareChooser(currentIndex);
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        } else if (id == R.id.captions) {
            // The current page animates its caption change. Every other live cached fragment is
            // switched without animation, and pages built later get the new state from
            // captionsVisible in getItem.
            captionsVisible = !captionsVisible;

            currentIndex = this.pager.getCurrentItem();
            updateFragment(currentIndex, captionsVisible, true);

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment cached = null;
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if (ref != null) {
                    cached = ref.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                if (i != currentIndex) {
                    if (fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 2 is the request code set by checkPermissionThenSetWallpaper. Only the first result is
        // checked, and a denial does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key and default true as onSaveInstanceState and
            // onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            outState.putBoolean("CaptionState", captionsVisible);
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
        // onCreate looks up R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
        // LinearLayout, so this layout must supply views of those types.
        setContentView(R.layout.photo_main);
    }
}
