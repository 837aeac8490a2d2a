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

/**
 * Photo Gallery Activity
 * Defines the actions of the whole activity. Contains a ViewPager to allow swiping the photos from left to right.
 */
public class Gallery61034 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    private static AndromoActivity.ActivityHelper navigationHelper = new ActivityHelper();
    private boolean useIntentIndex = false;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int permissionRequestCode;                          /* request code used when the storage permission has to be requested */
    int startPosition = -1;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();    /* used to show a Toast when the Wallpaper is changed successfully */
    private boolean wallpaperPending = false;
    /* default caption state (can be updated via pressing the caption toggle option) */
    private boolean captionState = captionsEnabled;
    private ContentHelper photoLoader = null;

    /**
     * Copies the photo at the given position into the public Pictures folder and returns its file Uri
     */
    private Uri exportImage(int position, boolean invokedFromWallpaper) {
        /* get the image path to copy from the asset manager */
        String photoFullPath = getPhotoPath(position);
        File cacheFileDescriptor = null;
        Uri cacheFileUri = null;
        // The empty-string check compares references; it matches because getPhotoPath returns the
        // literal "" itself when there is no photo.
        if (photoFullPath != "") {
            Uri path = Uri.parse(photoFullPath);
            if (path != null) {
                /* try to obtain the filename with its extension from the path */
                String fileName = path.getLastPathSegment();
                /* get extension by parsing the file name */
                String ext = fileName.substring(fileName.lastIndexOf("."));
                /* wallpaper exports always use a fixed base name */
                if (invokedFromWallpaper) {
                    /* make sure the fileName is not null */
                    if (fileName != null && !"".equals(fileName)) {
                    /* get extension by parsing the file name */
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    /* file name without the extension */
                        fileName = "wallpaper";
                    }
                    /* otherwise assign a name (no parsing possible/needed) */
                    else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    // A non-wallpaper export keeps the asset's own file name and extension unless
                    // the name is empty.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }
                /* obtain the public pictures path for saving the extracted image */
                File cacheDir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The photos go into an app-named subfolder of the shared Pictures directory
                    // so other apps and the media scanner can see them.
                    cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
                } else {
                    cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sign Language For Beginners");
                }
                /* make sure the path exists */
                if (!cacheDir.exists()) { cacheDir.mkdirs(); }
                /* get the desired save location and filename */
                String cacheFileStr = cacheDir.getAbsolutePath();
                /* make the file name unique within the directory */
                if (cacheFileStr != null) {
                    // The name is made unique before copying so an earlier export in the same
                    // folder is never overwritten.
                    cacheFileStr = uniqueFileUri(cacheFileStr, fileName, ext);
                }
                /* convert storage path to uri */
                if (cacheFileStr != null) {
                    cacheFileUri = Uri.parse(cacheFileStr);
                    if (cacheFileUri != null) { cacheFileDescriptor = new File(cacheFileUri.getPath()); }
                }
                /* copy the asset to the destination if the destination file object is not null */
                if (cacheFileDescriptor != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset throws an IOException here and nothing is copied, but
                        // the Uri built above is still returned.
                        AssetFileDescriptor photoDescriptor = getResources().getAssets().openFd(photoFullPath);
                        // Streams are closed inside the copy; an IOException from it is caught
                        // below, so the caller cannot tell a failed copy from a good one.
                        copyAssetToFile(photoDescriptor, cacheFileDescriptor);
                        /* notify (rescan) the new file in MediaStore */
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cacheFileUri));
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        /* return the saved file Uri for the image */
        return cacheFileUri;
    }

    /**
     * Looks up the MediaStore Uri of the given file, inserting the file into the MediaStore when it isn't there yet.
     */
    private static Uri getMediaStoreUri(Context context, File pathFile) {
        String mediaPath = pathFile.getAbsolutePath();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String filePath = mediaPath;
        String columns[] = { MediaStore.Images.Media._ID };
        String conditions = MediaStore.Images.Media.DATA + "=? ";
        String[] select = new String[] { filePath };
        Cursor cursor = context.getContentResolver().query( baseUri, columns, conditions, select, null);
        // A row whose DATA column equals the absolute path means the scanner already indexed the
        // file, so its existing content Uri is reused.
        if (cursor != null && cursor.moveToFirst()) {
            int mediastoreId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediastoreId));
        }
        else {
            if (cursor != null) { cursor.close(); }
            // The file is only inserted when it exists on disk; for a missing file the method
            // returns null and the caller skips the chooser.
            if (pathFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Returns a unique file name and path by appending a number at the end if the file already exists in storage
     */
    private static String uniqueFileUri(String cacheDirectory, String slug, String extension) {
        String fileName = slug + extension;
        File file = new File(cacheDirectory, fileName);
        int id = 0;
        /* keep incrementing id until there is no file with this name */
        while (file.exists()) {
            /* reset the slug */
            fileName = slug;
            // The counter is appended to the bare slug each time rather than to the previous
            // attempt, so names never grow as "image12".
            id++;
            fileName += id;
            fileName += extension;
            file = new File(cacheDirectory, fileName);
        }
        return "file://" + cacheDirectory + File.separator + fileName;
    }
    /**
     * Ensures that the permission required to write to external storage is granted
     */
    private void ensureStoragePermission() {
        /* remember the request code for the rationale dialog's callback */
        permissionRequestCode = 2;
        /* Check whether the user has granted the WRITE_EXTERNAL_STORAGE permission*/
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            /* Permission is not yet granted, but we should show an explanation if the user has previously denied it */
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                /* show an explanation why the permission is required */
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            /* request the permission */
                            ActivityCompat.requestPermissions(Gallery61034.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else {
                /* no explanation needed, request the permission */
                ActivityCompat.requestPermissions(Gallery61034.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        /* permission has been granted previously, go ahead and write to storage */
        else {
            /* go ahead with completing the requested action */
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Does nothing for a position outside 0 to getCount() - 1, so callers may pass a neighbour
     * past the last page.
     */
    private void updateFragmentState(int position, boolean state, boolean alternate) {
        /* return if the requested position is out of bounds */
        if (position < 0 || position >= pagerAdapter.getCount()) { return; }
        /* update the connected fragment if it exists */
        PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
        if (fragment != null) {
            // alternate is true only for the caption toggle on the current page; neighbours and
            // page changes pass false.
            fragment.setCaptionVisible(state, alternate);
        }
    }
    /**
     * Copies the asset of the photo to the destination file
     * @param sourcePhotoDescriptor file descriptor of the photo
     * @param destinationFile Destination object representing the file to be written
     * @throws java.io.IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor sourcePhotoDescriptor, File destinationFile) throws java.io.IOException {
        // Copies in 8 KB chunks until read() signals end of stream with -1.
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourcePhotoDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int nread = 0;
            while ((nread = in.read(buffer)) != -1) {
                out.write(buffer, 0, nread);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so exportImage sees the failure.
            throw e;
        }
        finally {
            try {
                // The input stream is closed before the output; if closing the input throws, the
                // output stream is not closed.
                if (in != null) { in.close(); }
                if (out != null) { out.close(); }
            } catch(java.io.IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Displays a rationale why the permission is required to the user
     */
    private void showRationaleDialog(String messageStr, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder
                .setMessage(messageStr)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Creates an intent to send the image to other programs installed on the device
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            /* prepare an intent to send the image to other programs installed */
            Intent intent = new Intent(Intent.ACTION_SEND);
            /* we're sharing images */
            intent.setType("image/*");
            /* get the image path from the asset manager */
            String photoFullPath = getPhotoPath(position);
            /* an empty path means there is no photo at this position */
            if (photoFullPath == "") { return null; }
            /* copy the photo to a new uniquely named file each time it's called */
            String extension = photoFullPath.substring(photoFullPath.lastIndexOf("."));
            // The millisecond timestamp gives every share its own file name in internal storage,
            // keeping the original extension, e.g. "1700000000000.jpg".
            String fileName = System.currentTimeMillis() + extension;
        /* create internal storage file */
            File sharedImageFile = new File(getFilesDir(), fileName);
            try {
                byte[] buffer = new byte[1024];
                try (InputStream inputStream = getAssets().open(photoFullPath);
                     FileOutputStream fos = new FileOutputStream(sharedImageFile)) {

                    int read = 0;
                    // The loop stops on a read of 0 or -1; the streams are closed on every path,
                    // and any exception returns null instead of an intent.
                    while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                }

                /* get the file provider URI for the file we've just created */
                Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", sharedImageFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                return intent;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the Intent created by buildShareIntent in a share chooser
     * @param position The position of the photo that should be shared with this action (may or may not be the current position)
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            /* prepare the intent for sharing the image */
            Intent shareIntent = buildShareIntent(position);
            /* target share activity chooser if an image could be successfully prepared for sharing */
            if (shareIntent != null) {
                // A null result from buildShareIntent means nothing could be prepared, so no
                // chooser is built.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the asset path for a photo at the given position, or an empty string if there is none
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery61034_photo_files);
        int count = photoFiles.length;
        // The position must be within the resource array and its entry non-empty; the entry
        // comparison is by reference.
        if (position >= 0 && position < count && photoFiles[position] != "") {
            return "Gallery61034/gallery_36" + "/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Sets the specified photo as the device wallpaper
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Devices above FROYO, or where WallpaperSupport asks for it, hand the photo to other
            // apps through setAsPicture; only the remaining case writes the wallpaper here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO || WallpaperSupport.useSetAsChooser()) {
                setAsPicture(position);
            } else {
                /* get the image path to set it as wallpaper */
                String photoFullPath = getPhotoPath(position);
                if (photoFullPath == "") { return; }
                try {
                    // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast from
                    // this change shows the success toast; it is cleared again on failure.
                    wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(photoFullPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    /* log event to analytics engine */
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoFullPath);
                    Analytics.sendEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Offers the specified photo to other apps through a "set picture as" chooser
     */
    private void setAsPicture(int position) {
        if (wallpaperEnabled) {
            String photoFullPath = getPhotoPath(position);
            if (photoFullPath == "") { return; }
            /* get the copy location of the image */
            Uri cacheFileUri = exportImage(position, wallpaperEnabled);
            /* obtain the MediaStore Uri for this image path */
            Uri mediaStoreUri = getMediaStoreUri(this, new File(cacheFileUri.getPath()));
            if (mediaStoreUri != null) {
                /* Use ATTACH_DATA if available */
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Read and write grants let the receiving app use the MediaStore item it is given.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                /* prepare the chooser */
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in a task of its own.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                /* log analytics */
                getActivityTitleForAnalytics();
                Analytics.sendLabeledEvent("Photo", "Set picture as", photoFullPath);
                Analytics.sendEvent("Photo", "Set picture as");
                /* pass it to startActivity */
                try {
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException exception) {
                    /* fall back to the WallpaperSupport handler if it is available */
                    if (WallpaperSupport.hasFallback()) { WallpaperSupport.showFallback(this); }
                    /* or write the photo stream directly through the WallpaperManager */
                    else {
                        try {
                            try {
                                wallpaperPending = true;
                                try (InputStream inputStream = getResources().getAssets().open(photoFullPath)) {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                }
                                getActivityTitleForAnalytics();
                                Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoFullPath);
                                Analytics.sendEvent("Photo", "Set as wallpaper");
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
            }
        }
    }
    /**
     * Receiver that listens to wallpaper change (new wallpaper set) event and displays a notification
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            /* only deliver this toast if we've initiated wallpaper change through the wallpaper manager */
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Called on page selection; it clears pager.activeView before refreshing the caption state of the new
     * page.
     */
    public final void onPageSelected(int position) {
        pager.activeView = null;
        /* update the caption state of the newly selected page */
        updateFragmentState(position, captionState, false);
    }
    public final void onPageScrollStateChanged(int state) { }
    /**
     * During a scroll both the page being left and the one coming in take the current caption
     * state, so they match before the swipe settles.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* update the current page and the next one while the pager scrolls */
        updateFragmentState(position, captionState, false);
        updateFragmentState(position + 1, captionState, false);
    }

    /**
     * A PagerAdapter that creates a PhotoViewerFragment for every page
     * Keeps weak references to the created fragments so they can be updated later.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep this map from holding fragments the adapter has destroyed; entries
         * are cleared in destroyItem and replaced in instantiateItem.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /* maintain our own fragment lifecycle as well */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            /* remove our reference to the fragment */
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) { fragRef.clear(); }
        }

        /* return the number of pages in Photo Gallery from our string-array resource */
        public final int getCount() {
            // The page count is read from the resource each time, so it always matches the photo
            // files array.
            return getResources().getStringArray(R.array.Gallery61034_photo_files).length;
        }
        public final android.support.v4.app.Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                /* get arrays containing the image files, titles and captions */
                String[] paths = resources.getStringArray(R.array.Gallery61034_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery61034_photo_titles);
                String[] descriptions = resources.getStringArray(R.array.Gallery61034_photo_captions);
                if (paths != null && titles != null && descriptions != null) {
                    // Titles and captions are indexed with the same position, so the three arrays
                    // must have the same length; a shorter array throws here.
                    String photoPath = "Gallery61034/gallery_36" + "/" + paths[position];
                    // New fragments start with the current caption state, so pages created after a
                    // toggle match it.
                    PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(photoPath, titles[position], descriptions[position], captionState, photoLoader);
                    return fragment;
                }
            }
            return null;
        }
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            /* maintain our own fragment lifecycle as well */
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                /* cast the object to fragment */
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                /* remove our reference to any previous fragment */
                WeakReference<Fragment> previousFrag = fragmentRefs.get(position);
                // Any older reference for this position is cleared before the new fragment
                // replaces it.
                if (previousFrag != null) { previousFrag.clear(); }
                /* create a weak new reference to the fragment */
                fragmentRefs.put(position, new WeakReference<>((Fragment)fragment));
            }
            return object;
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61034_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected int getDetailOverridesResId() {
        int staticStyleId = super.getDetailOverridesResId();

        // Unpinned detail styles are swapped for their pinned versions; any other style is kept.
        if (staticStyleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (staticStyleId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return staticStyleId;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        /* check whether the parent activity can be navigated to */
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        /* call parent's tasks first */
        super.onBackPressed();
    }

    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        // A position of -1 leaves the item to the default handling.
        if (position == -1) { return super.onContextItemSelected(item); }

        switch (item.getGroupId()) {
            // Group ids match those given in onCreateContextMenu: 1 for wallpaper, 3 for share.
            case 1: /* wallpaper */
                if (wallpaperEnabled) {
                    /* we'll need the storage write permission in all cases before setting a wallpaper */
                    ensureStoragePermission();
                }
                return true;

            case 2: /* copy */
                /* not implemented for the Photo Gallery Activity */
                return true;

            case 3: /* share */
                if (shareEnabled) {
                    /* create a share chooser based on the share Intent created by buildShareIntent internally */
                    Intent shareChooserIntent = createShareChooser(position);
                    /* pass it to startActivity */
                    if (shareChooserIntent != null) {
                        startActivity(shareChooserIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /* define the actions of the activity's onCreate method */
    public void onCreate(Bundle savedInstanceState) {
        /* call inherited actions first */
        super.onCreate(savedInstanceState);

        /* set the toolbar title */
        setToolbarTitle(R.string.Gallery61034_activity_title);

        /* restore the caption state from the saved instance state */
        if (savedInstanceState != null) {
            // Without a saved value the caption state defaults to shown.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        photoLoader = ContentHelper.getInstance(this);
        /* register the wallpaper change event broadcast receiver */
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy.
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        /* obtain the reference to the pager */
        pager = (PhotoViewPager)findViewById(R.id.pager);

        // 16 dp converted to pixels for the current density, e.g. 32 px on a 2.0 density screen
        // and 48 px on 3.0.
        int pixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pixels);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        /* check for an incoming integer extra */
        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 means no index was passed, and the pager then stays on its first page.
                index = extras.getInt("index_position", -1);
            }
            /* if we have the index, scroll the pager to the requested item */
            if (index != -1) {
                /* scroll to the indexed position WITHOUT a page-scroll animation. */
                pager.setCurrentItem(index, false);
            }
        }
        /* display the banner ad */
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        /* add the enabled actions to the context menu, one group per action */
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        /* remove the options that are disabled */
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        /* add the share option to the options menu */
        if (shareEnabled) {
            // The share item is added in code with R.id.share, so onOptionsItemSelected handles it
            // like an inflated item.
            MenuItem shareOption = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareOption != null) {
                shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareOption != null) {
                    shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareOption.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        /* unregister our wallpaper broadcast receiver */
        unregisterReceiver(wallpaperChangedReceiver);
    }
    /**
     * Callback for the result from requesting permissions.
     * Continues setting the wallpaper once the storage permission has been granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage permission for the wallpaper, is handled here; other
        // codes go to the parent.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        /* Request for storage permission */
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /* Permission has been granted. */
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Callback for Options Item Selection
     * @param item MenuItem that was selected from the option menu
     * @return true if action has been performed, false otherwise
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                /* we'll need the storage write permission in all cases before setting a wallpaper */
                ensureStoragePermission();
                return true;
            case R.id.share:
                /* start the share action chooser for the current page, if one could be built */
                Intent shareChooserIntent = createShareChooser(pager.getCurrentItem());
                if (shareChooserIntent != null) {
                    startActivity(shareChooserIntent);
                }
                return true;
            case R.id.captions:
                /* toggle the caption state */
                captionState = !captionState;
                /* ask the current fragment to update its captions */
                int position = pager.getCurrentItem();
                updateFragmentState(position, captionState, true);
                /* also update all other fragments from our weak-referenced fragment container */
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }
                /* return true when done */
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /* restore the state of the given Activity from the one saved in onSaveInstanceState */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before the parent call, matching the value read in onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        /* call the parent implementation last */
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        /* call parent first */
        super.onResume();
    }

    /** Save any member fields as needed when our activity is being paused
     * @param savedInstanceState A reference to the Android Bundle object where the data is going to be stored
     */
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        /* call parent first */
        super.onSaveInstanceState(savedInstanceState);
        /* save any other data that's available at this point */
        if (savedInstanceState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() { setContentView(R.layout.photo_main); }
}
