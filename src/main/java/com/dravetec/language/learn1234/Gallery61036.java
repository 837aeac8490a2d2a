/*
 * Shows a swipeable gallery of photos bundled as assets. The file names, titles and captions come
 * from three parallel string-array resources. PhotoPagerAdapter builds one PhotoViewerFragment per
 * index and keeps weak references to the live ones, so the caption toggle can reach pages other
 * than the current one. Sharing copies the asset into internal storage and sends a content URI.
 * Wallpaper requests first pass a WRITE_EXTERNAL_STORAGE check, then either stream the asset to
 * WallpaperManager or copy it into the public Pictures folder and open an attach-data chooser. The
 * shared wallpaperChanging flag links the wallpaper code to a broadcast receiver that confirms the
 * change with a toast.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
 * Detail screen that also acts as its own pager listener, so page scrolls and selections can push
 * the current caption state into the visible fragments.
 */
public class Gallery61036 extends AndromoActivity
        implements android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * Supplies one PhotoViewerFragment per entry in the photo-file array. Being a state pager
     * adapter, it lets off-screen fragments be destroyed and later rebuilt from saved state.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to the fragment last returned by instantiateItem. The references are
         * weak, so this map does not keep destroyed fragments alive. Entries are cleared but not
         * removed, so a lookup can yield a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(final ViewGroup container,
                                      final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Clearing the reference after destroy makes the caption loop in onOptionsItemSelected
            // skip this page until it is instantiated again.
            WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Page count is taken from the file array alone, while getItem indexes titles and
            // captions with the same position, so those two arrays need at least as many entries.
            return Gallery61036.this.getResources()
                    .getStringArray(R.array.Gallery61036_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Gallery61036.this.getResources();
            if (resources != null) {
                // The three arrays are parallel: one position picks a file, its title and its
                // caption. The asset path is the fixed folder prefix plus the file name, the same
                // prefix getPhotoPath builds. For example, file "a.jpg" gives
                // "Gallery61036/gallery_38/a.jpg".
                final String[] files = resources
                        .getStringArray(R.array.Gallery61036_photo_files);
                final String[] titles = resources
                        .getStringArray(R.array.Gallery61036_photo_titles);
                final String[] captions = resources
                        .getStringArray(R.array.Gallery61036_photo_captions);

                if ((files != null) && (titles != null) && (captions != null)) {
                    // Passing the current captionState means a page built after a toggle starts
                    // with captions matching it.
                    return PhotoViewerFragment.newInstance(
                            "Gallery61036/gallery_38/" + files[position],
                            titles[position],
                            captions[position],
                            Gallery61036.this.captionState,
                            Gallery61036.this.contentHelper);
                }
            }

            // Reached only when the resources or one of the arrays could not be obtained.
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container,
                                            final int position) {
            // The superclass returns the fragment it already holds for this position, or calls
            // getItem to create one. updatePhotoFragment also looks pages up through this method,
            // which re-registers them in fragmentRefs.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> fragRef = this.fragmentRefs
                        .get(position);
                if (fragRef != null) {
                    // The old reference is cleared before it is replaced, so each position has at
                    // most one reference.
                    fragRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(
                        fragment));
            }
            return item;
        }
    }

    /**
     * Handles ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperChanging is
     * set by this screen's direct wallpaper route, so changes made elsewhere stay silent.
     * Resetting the flag limits it to one toast per request.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery61036.this.wallpaperChanging) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                Gallery61036.this.wallpaperChanging = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean wall_or_other) {

        String srcfilename = getPhotoPath(position);
        Uri destUri = null;

        if (srcfilename != "") {
            Uri uri = Uri.parse(srcfilename);
            if(uri != null)
            {
                String filename = uri.getLastPathSegment();
                // The extension includes the dot. For example, "a.jpg" gives ".jpg".
                String extn = filename.substring(filename.lastIndexOf("."));
                if(wall_or_other)
                {
                    if(filename == null || "".equals(filename))
                    {
                        filename = "wallpaper";
                        extn = ".jpg";
                    }
                    else
                    {
                        extn = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }

                }
                else {
                    if(filename == null || "".equals(filename))
                    {
                        filename = "image";
                        extn = ".jpg";
                    }
                }
               File destFile = null;
                File destDir = null;
                  // From API 8 the platform's public Pictures directory is used. Older versions
                  // build the equivalent path by hand from the external storage root.
                  if (Build.VERSION.SDK_INT >= 8) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
                }

                // Creates the whole folder chain on first use, so the uniqueness check and the
                // FileOutputStream have a parent directory.
                if(!destDir.exists()){
                    destDir.mkdirs();
                }

                String tmp = destDir.getAbsolutePath();
                if(tmp != null)
                {
                    String tmpFile = makeUniqueFileUri(tmp, filename, extn);

                    if(tmpFile != null)
                    {
                        destUri = Uri.parse(tmpFile);

                        if(destUri != null)
                        {
                            destFile = new File(destUri.getPath());
                        }
                    }
                }
                if(destFile != null)
                {
                    // copy the file, then scan it
                    try {
                        AssetFileDescriptor afd = null;
                        AssetManager manager = this.getResources().getAssets();
                        afd = manager.openFd(srcfilename);
                        copyAssetToFile(afd, destFile);
                        // The scan makes the copy visible to gallery apps. It runs asynchronously,
                        // which is why getMediaStoreUri inserts a row itself when its query finds
                        // none yet.
                        Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(scanner);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return destUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. If one is found,
     * returns EXTERNAL_CONTENT_URI with the row id appended, e.g. id 42 gives
     * ".../images/media/42". If not, and the file exists, it inserts a row holding only DATA and
     * returns the insert's URI. Returns null when there is neither a row nor a file.
     */
    private static Uri getMediaStoreUri(Context context, File file) {

        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);

        } else {

            // Also closes the cursor on the empty-result path, not only after a successful read.
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {

                return null;

            }
        }

    }

    /**
     * Streams the asset into destFile through an 8 KiB buffer, overwriting any existing content.
     * Exceptions are printed and then rethrown, so the caller's catch block still sees the
     * failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            byte[] buffer = new byte[8 * 1024];
            // read returns -1 at end of stream, and only the bytes actually read in each pass are
            // written.
            while ((read = in.read(buffer)) != -1) {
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

    private static String makeUniqueFileUri(String dir, String baseName, String extn)
    {
        String tmpBase = baseName + extn;
        File tmp = new File(dir, tmpBase);
        int tmpId = 0;
        while(tmp.exists())
        {
            ++tmpId;
            tmpBase = baseName + tmpId + extn;
            tmp = new File(dir, tmpBase);
        }

        return "file://" + dir + File.separator + tmpBase;
    }

    /**
     * Gates the wallpaper action. If WRITE_EXTERNAL_STORAGE is already granted, it calls
     * setAsWallpaper for the current page at once. Otherwise it requests the permission with code
     * 2, first showing a rationale dialog when the system asks for one. A grant resumes in
     * onRequestPermissionsResult, using whichever page is current at that moment.
     */
    private void ensureStoragePermission() {
        // Set to 2 so the dialog's request uses the same code as the direct request below and the
        // case in onRequestPermissionsResult.
        this.writePermissionRequestCode = 2;

        int hasStoragePermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                OnClickListener rationalPermListener = new OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog,
                                              final int which) {
                        // The same listener serves both buttons. Only the positive button triggers
                        // the request; Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat
                                    .requestPermissions(
                                            Gallery61036.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Gallery61036.this.writePermissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(getString(R.string.file_save_permission_request), rationalPermListener);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
            // Fake the menu selection
            setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Builds a support AlertDialog whose OK and Cancel buttons both go to the given listener,
     * which tells them apart by the button id.
     */
    private void showPermissionRationale(final String rational, final OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(rational)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener)
                .create().show();
    }

    /**
     * Copies the asset into the app's internal files directory under a millisecond-timestamp name
     * that keeps the extension, e.g. "1234567890123.png". It then wraps the file in a content URI
     * under the package's ".provider" authority. Returns null when sharing is off, the path is
     * empty, or any step of the copy or URI lookup throws.
     */
    private Intent createShareIntent(final int position) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                // writes the resource file from asset to local file storage from where it could be shared
                String extension = filePath.substring(filePath.lastIndexOf("."));
                String shareFileName = System.currentTimeMillis() + extension;
                File tempFile = new File(this.getFilesDir(), shareFileName);
                try {
                    byte[] buffer = new byte[1024];
                    try (InputStream is = getAssets().open(filePath);
                            FileOutputStream fos = new FileOutputStream(tempFile)) {
                        while (true) {
                            // The loop stops as soon as read returns zero or -1.
                            int n = is.read(buffer, 0, 1024);
                            if (n > 0) {
                                fos.write(buffer, 0, n);
                            } else {
                                break;
                            }
                        }
                    }

                    // provide the read permission to other app for accessing this resource
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", tempFile);
                    // The grant flag lets the receiving app open the content URI without needing
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (final Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. Returns null when
     * sharing is off or no intent could be built, and both callers check for that before
     * startActivity.
     */
    private Intent createShareChooser(final int position) {
        Intent chooser = null;

        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Returns the asset-relative path, or "" when the position falls outside the file array. For
     * example, -1 or a position equal to the array length gives "", which callers test for to skip
     * their work.
     */
    private String getPhotoPath(final int position) {

        final String[] files = getResources().getStringArray(R.array.Gallery61036_photo_files);
        String result = "";
        if ((position >= 0) && (position < files.length) && (files[position] != "")) {
            result = "Gallery61036/gallery_38/" + files[position];
        }

        return result;
    }

    /**
     * Offers two routes and does nothing while wallpaperEnabled is false. Below Gingerbread,
     * unless WallpaperSupport asks for the chooser, the asset is streamed directly into
     * WallpaperManager. In every other case it goes to setPictureAs.
     */
    private void setAsWallpaper(final int position) {

        if (this.wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                    && !WallpaperSupport.useSetAsChooser())
            {
                final String fileToSet = getPhotoPath(position);
                if (fileToSet != "") {
                    try {
                        // The flag is set before setStream so the receiver, triggered by the
                        // change, shows the success toast. It is reset on failure so a later
                        // unrelated change is not reported.
                        this.wallpaperChanging = true;

                        try (InputStream is = getResources().getAssets().open(
                                fileToSet)) {
                            WallpaperManager manager = WallpaperManager
                                    .getInstance(this);
                            manager.setStream(is);
                        }
                        // Analytics events are sent only after setStream returns without an
                        // exception.
                        Analytics.sendLabeledEvent(
                                getActivityTypeForAnalytics(),
                                "Set as wallpaper", fileToSet);
                        Analytics.sendEvent(getActivityTypeForAnalytics(),
                                "Set as wallpaper");
                    } catch (final IOException e) {
                        this.wallpaperChanging = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(position);
            }
        }
    }

    /**
     * Copies the photo into Pictures as a "wallpaper" file, resolves its MediaStore URI and opens
     * an ACTION_ATTACH_DATA chooser so the user picks the target app. If no activity can handle
     * it, it shows WallpaperSupport's fallback when there is one. Otherwise it streams the asset
     * into WallpaperManager, as the direct route in setAsWallpaper does.
     */
    private void setPictureAs(int position)
    {
        if (this.wallpaperEnabled) {
            String srcPhotoPath = getPhotoPath(position);
            if (srcPhotoPath != "") {
                Uri uri = copyPhotoToPictures(position, true);

                File file = new File(uri.getPath());
                // Attach-data receivers are handed the MediaStore content URI rather than the raw
                // file URI.
                Uri myImgUri = getMediaStoreUri(this, file);
                if (myImgUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(myImgUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                            "Set picture as", srcPhotoPath);
                    Analytics.sendEvent(getActivityTypeForAnalytics(), "Set picture as");
                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException anf) {
                        if(WallpaperSupport.hasFallback())
                        {
                            WallpaperSupport.showFallback(this);
                        }
                        else
                        {
                            // A NullPointerException thrown anywhere in this fallback is caught
                            // and dropped, so the screen stays open.
                            try {
                                final String fileToSet = getPhotoPath(position);
                                if (fileToSet != "") {
                                    try {
                                        this.wallpaperChanging = true;

                                        try (InputStream is = getResources().getAssets().open(
                                                fileToSet)) {
                                            WallpaperManager manager = WallpaperManager
                                                    .getInstance(this);
                                            manager.setStream(is);
                                        }
                                        Analytics.sendLabeledEvent(
                                                getActivityTypeForAnalytics(),
                                                "Set as wallpaper", fileToSet);
                                        Analytics.sendEvent(getActivityTypeForAnalytics(),
                                                "Set as wallpaper");
                                    } catch (final IOException e) {
                                        this.wallpaperChanging = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException npe) {
                                // Silently ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes a caption state into the fragment at one position and ignores positions outside the
     * range zero to count-1. Looking the page up through instantiateItem returns the existing
     * fragment or creates one.
     */
    private void updatePhotoFragment(final int position,
                                     final boolean captionsState, final boolean animateCaption) {
        if ((position >= 0) && (position < this.pagerAdapter.getCount())) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter
                    .instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsState, animateCaption);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe, position is the left page and position+1 the page coming in. Both get the
     * current caption state without animation, so a page revealed mid-swipe already matches. On
     * the last page, position+1 equals the count and the range check skips it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updatePhotoFragment(position, captionState, false);
        updatePhotoFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.activeView = null;
        updatePhotoFragment(position, this.captionState, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61036_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the unpinned variants of the inherited detail style to their pinned counterparts. Any
     * other style id passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int id = super.getDetailOverridesResId();
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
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
        // Uses the single static helper created in the static initializer, with the "material"
        // argument.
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

    /**
     * The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
     * 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = true;
        final int position = this.viewPager.getCurrentItem();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                            ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        final Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        }
        else
        {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * captionState is settled before the adapter exists so the first fragments are built with it.
     * Saved state takes precedence over the captionsEnabled default. The receiver registered here
     * is unregistered in onDestroy. The 16 dp page margin is converted to pixels, e.g. 32 px at
     * density 2.0.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery61036_activity_title);

        if (savedInstanceState != null) {
            // Falls back to true when the bundle has no saved value.
            this.captionState = savedInstanceState
                    .getBoolean(CAPTION_STATE_KEY, true);
        } else {
            this.captionState = this.captionsEnabled;
        }

        this.contentHelper = ContentHelper.getInstance(this);

        final IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        this.viewPager.setPageMargin((int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics())));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        // The start page comes from the INDEX_POSITION_KEY extra only when hasPositionExtra is
        // set, and -1 means no page was given.
        if (hasPositionExtra) {
            final Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt(INDEX_POSITION_KEY, -1);
            }
            if (position != -1) {
                this.viewPager.setCurrentItem(position, false);
            }
        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.CONTENT);
    }

    /**
     * Adds items under group ids 1 and 3, which onContextItemSelected switches on, each only while
     * its feature flag is on.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items when their features are off. It then adds share as
     * an always-visible toolbar action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null) {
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

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggling updates the current page with animation and other live pages through
                // fragmentRefs without animation. Pages not yet built pick up the new value from
                // getItem.
                this.captionState = !this.captionState;
                final int position = this.viewPager.getCurrentItem();
                updatePhotoFragment(position, this.captionState, true);
                for (int idx = 0; idx < this.pagerAdapter.getCount(); ++idx) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = this.pagerAdapter.fragmentRefs.get(idx);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if ((idx != position) && (f != null)) {
                        f.setCaptionVisible(this.captionState, false);
                    }
                }
                break;
            case R.id.share:
                final Intent shareChooser = createShareChooser(this.viewPager
                        .getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            case R.id.set_as_wallpaper: {
                    ensureStoragePermission();
                }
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
        switch (requestCode) {
            case 2: // Write external storage
                // Handles the code 2 request from ensureStoragePermission. A denial, or an empty
                // result array, leaves the request without action.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission was granted
                    // Fake the menu selection
                    setAsWallpaper(this.viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        if (state != null) {
            // Uses the same key and default as onCreate, so the restored toggle wins over the
            // captionsEnabled default.
            this.captionState = state.getBoolean(CAPTION_STATE_KEY, true);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the toggle under the key that onCreate and onRestoreInstanceState read.
        if (outState != null) {
            outState.putBoolean(CAPTION_STATE_KEY, this.captionState);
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
     * Bundle key for the caption toggle across recreation.
     */
    private static final String CAPTION_STATE_KEY = "CaptionState";
    /**
     * Intent extra naming the page to open at launch, read in onCreate.
     */
    public static final String INDEX_POSITION_KEY = "index_position";
    /**
     * Static helper shared by all instances, created once in the static initializer.
     */
    private static AndromoActivity.ActivityHelper navigationHelper;
    private int writePermissionRequestCode;
    private boolean hasPositionExtra = false;
    /**
     * Gates every wallpaper path: menu items, setAsWallpaper and setPictureAs.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Gates the share menu items and both share-intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * Default caption state for a fresh launch, and whether the captions menu item is kept.
     */
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set by the direct wallpaper route and cleared by the receiver or on failure, so only this
     * screen's own change gets a toast.
     */
    private boolean wallpaperChanging = false;
    /**
     * Field initializers run top to bottom and captionsEnabled is declared above, so this starts
     * as true. onCreate overwrites it anyway.
     */
    private boolean captionState = this.captionsEnabled;
    private ContentHelper contentHelper = null;

    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    static {
        // Runs once when the class loads, before any instance calls isParentReachable.
        Gallery61036.navigationHelper = new AndromoActivity.ActivityHelper();
    }
}
