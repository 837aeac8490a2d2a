/*
 * Shows the bundled asset photos in a swipeable pager with titles and optional captions, and
 * offers sharing and setting the current photo as wallpaper from the options menu and a context
 * menu. The photo list comes from the Gallery61038_photo_files string array, and each page is a
 * PhotoViewerFragment built by the adapter. The adapter also keeps a position-keyed map of weak
 * references, which lets the activity reach live fragments when captions are toggled. Sharing
 * copies the asset into app-private storage and hands a provider URI to a chooser. Setting a
 * wallpaper first checks write-storage permission, then either copies the photo to a public
 * Pictures folder and offers an attach-data chooser, or streams the asset straight into
 * WallpaperManager. Caption visibility survives recreation under the "CaptionState" key.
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

public class Gallery61038 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * One static helper shared by every instance of this activity; in this class only
     * isParentReachable uses it.
     */
    private static AndromoActivity.ActivityHelper parentNavigator = new AndromoActivity.ActivityHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int startIndex = -1;
    /**
     * Set to 2 before each permission request, and onRequestPermissionsResult matches the literal
     * 2, so the two values have to stay equal.
     */
    private int writePermissionRequestCode;
    /**
     * While false, onCreate ignores any "index_position" extra and the pager opens on its default
     * page.
     */
    private boolean openAtIndex = false;
    /**
     * While false, the wallpaper menu item is removed, no wallpaper context entry is added, and
     * both setAsWallpaper and setPictureAs return without doing anything.
     */
    private boolean wallpaperAvailable = false;
    private boolean shareAvailable = true;
    private boolean captionsAvailable = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; being final guarantees both calls see
     * the same instance.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set just before this activity writes a wallpaper itself, and cleared by WallpaperSetReceiver
     * or by a failed write, so the success toast only follows this activity's own writes.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in source order, so captionsAvailable is already true when this line
     * reads it.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Must be assigned in onCreate before the adapter exists, because getItem hands it to every
     * new fragment.
     */
    private ContentHelper photoHelper = null;

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            File nextFile = new File(directory, baseName + String.valueOf(i) + extension);
            fileName = baseName + i + extension;
            file = nextFile;
        }
        // Built as a plain string; saveToPicturesFolder parses it with Uri.parse and takes getPath
        // to get back a filesystem path.
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Handles three cases. If permission is granted, the wallpaper is set at once. If a rationale
     * should be shown, a dialog appears and OK requests permission. Otherwise permission is
     * requested directly. The request result goes to onRequestPermissionsResult, which acts on
     * whichever page is current at that time.
     */
    private void checkWritePermissionAndSetWallpaper() {
        this.writePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Cancel uses this same listener, so only the positive button leads to a
                    // permission request.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Gallery61038.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery61038.this.writePermissionRequestCode);
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    /**
     * Indices outside the adapter range are ignored. That lets onPageScrolled pass position + 1 on the
     * last page without a bounds check. instantiateItem returns the fragment the adapter already
     * holds for that position, or creates one.
     */
    private void refreshFragmentAt(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Goes through this adapter's instantiateItem override, so the returned fragment is
            // also recorded in fragmentRefs.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Read or write failures are printed
     * and rethrown to the caller, and so are failures while closing the streams in the finally
     * block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        OutputStream fos = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 only at end of stream; a short read just writes fewer bytes.
                if (read == -1) {
                    break;
                }
                fos.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener has to check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Returns null when sharing is off or buildShareIntent fails, and callers skip startActivity
     * in that case.
     */
    private Intent createShareChooser(int position) {
        Intent intent;
        if (this.shareAvailable && (intent = buildShareIntent(position)) != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Copies the asset into getFilesDir() under a name made from the current millisecond time plus
     * the original extension. For example, "…/a.png" becomes "<filesDir>/<millis>.png". It then
     * wraps that file in a provider URI on an ACTION_SEND intent. Any exception during copy or URI
     * creation returns null.
     */
    private Intent buildShareIntent(int position) {
        if (!this.shareAvailable) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }
        // The extension keeps its leading dot, for example ".png", so it can be appended straight
        // to the timestamp.
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
        try (InputStream inputStream = getAssets().open(photoPath);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                // Reads up to 1024 bytes at a time; the first read that returns 0 or -1 ends the
                // copy and moves on to building the intent.
                int read = inputStream.read(buffer, 0, 1024);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    inputStream.close();
                    // The URI is requested for authority package name + ".provider", so the
                    // receiving app gets a content URI instead of a private file path.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Without this read grant the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a pager position to its asset path, for example entry "a.jpg" at position 0 becomes
     * "Gallery61038/gallery_40/a.jpg". An out-of-range position yields "", and every caller treats
     * "" as "no photo".
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery61038_photo_files);
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            return "Gallery61038/gallery_40/" + photoFiles[position];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        if (this.wallpaperAvailable) {
            // From SDK 9, or whenever WallpaperSupport asks for it, the chooser path in
            // setPictureAs is used; the direct WallpaperManager write below only runs otherwise.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useSetAsChooser()) {
                setPictureAs(position);
                return;
            }
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before the write because the wallpaper-changed broadcast can arrive once
                    // setStream finishes, and the receiver only shows its toast while this flag is
                    // set.
                    this.wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                    Analytics.sendEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo into a public Pictures subfolder under a unique name, then asks the media
     * scanner to index it. When forWallpaper is true the base name is "wallpaper". Otherwise it is the
     * asset's own file name, with the extension added a second time. Returns the target file URI
     * even if the copy failed.
     */
    private Uri saveToPicturesFolder(int position, boolean forWallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath == "") {
            return null;
        }
        // Parsing the relative asset path lets getLastPathSegment return the bare file name, for
        // example "a.jpg".
        Uri uri = Uri.parse(photoPath);
        if (uri == null) {
            return null;
        }
        String lastPathSegment = uri.getLastPathSegment();
        String baseName;
        // Computed up front from the file name; the forWallpaper branch recomputes the same value.
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (forWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            baseName = "image";
            extension = ".jpg";
        } else {
            // The base name keeps the full file name, so a second save of "a.jpg" in the same
            // folder becomes "a.jpg1.jpg".
            baseName = lastPathSegment;
        }
        // From SDK 8 the platform's public Pictures directory is used; earlier releases build the
        // same layout by hand from the external storage root plus "Pictures". Both end in the same
        // fixed subfolder.
        File picturesDir = Build.VERSION.SDK_INT >= 8 ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners") : new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("Sign Language For Beginners").toString());
        if (!picturesDir.exists()) {
            // Created on first use so that uniqueFileUri and the copy have a folder to work in.
            picturesDir.mkdirs();
        }
        String absolutePath = picturesDir.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, baseName, extension);
        }
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
            if (uri != null) {
                file = new File(uri.getPath());
            }
        } else {
            uri = null;
        }
        if (file != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                // The scan request uses the file URI, so gallery apps can index the new picture.
                // If the copy throws, the error is printed, no scan is sent, and the URI is still
                // returned.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Saves a public copy of the photo, obtains a MediaStore content URI for it, and opens an
     * ATTACH_DATA chooser with read and write grants. If no activity can handle the chooser, it
     * falls back to WallpaperSupport's fallback when one exists; otherwise it writes the asset
     * directly through WallpaperManager.
     */
    private void setPictureAs(int position) {
        if (this.wallpaperAvailable) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // This line only runs while wallpaperAvailable is true, so the copy is always
                // named wallpaper, wallpaper1, and so on.
                Uri savedUri = saveToPicturesFolder(position, this.wallpaperAvailable);
                // The saved file path is turned into a MediaStore content URI, which becomes the
                // intent's data.
                Uri mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Analytics are sent before startActivity, so the event is recorded even when
                    // the chooser cannot be started.
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent("Photo", "Set picture as", photoPath);
                    Analytics.sendEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    // Same flag handshake as setAsWallpaper: the receiver shows a
                                    // toast after a successful write, and an IOException clears
                                    // the flag again.
                                    this.wallpaperPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                    Analytics.sendEvent("Photo", "Set as wallpaper");
                                }
                            } catch (IOException ioException) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the content URI of an existing MediaStore image whose _data column equals the file
     * path. If there is none, it inserts a row when the file exists, and otherwise returns null.
     * The cursor is closed before returning.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Matches rows whose _data column equals the absolute path and asks only for _id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // Appending the row id gives a per-image content URI under the external images
            // collection.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            // The new row holds only _data; ContentResolver.insert returns null if the insert does
            // not produce a row.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page leaving and the page coming in (position + 1) are visible,
        // so both get the current caption state without animation. refreshFragmentAt ignores
        // position + 1 past the last page.
        refreshFragmentAt(position, this.captionsVisible, false);
        refreshFragmentAt(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // Only the newly selected page is refreshed here; its neighbours were already handled by
        // onPageScrolled.
        refreshFragmentAt(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The activity title string doubles as the analytics label.
        return getString(R.string.Gallery61038_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the key "material".
        return parentNavigator.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled;
        // Every action acts on the page shown when the menu item is chosen.
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Dispatch is by group id, matching onCreateContextMenu: group 1 is wallpaper and group 3
        // is share. Group 2 is consumed without any action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperAvailable) {
                    checkWritePermissionAndSetWallpaper();
                }
                handled = true;
                break;
            case 2:
                handled = true;
                break;
            case 3:
                if (this.shareAvailable) {
                    Intent shareChooser = createShareChooser(currentItem);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart, for example UnpinnedNoImage
        // becomes PinnedNoImage. Any other style passes through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery61038_activity_title);
        if (bundle != null) {
            // If the saved bundle has no "CaptionState", captions default to visible.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAvailable;
        }
        // Must run before the adapter is created, because getItem reads photoHelper and
        // captionsVisible as it builds each fragment.
        this.photoHelper = ContentHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // This registration is matched by unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperChangeReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16 dp page gap converted to pixels; at a display density of 2.0 that is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // Jumps straight to the requested page without animation; a missing extra gives -1, which
        // leaves the pager on its default page.
        if (this.openAtIndex) {
            int index = -1;
            Bundle intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                index = intentExtras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // onDelayedAdLoad loads the same banner again into this layout.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAvailable) {
            // Group ids 1 and 3 are what onContextItemSelected switches on; each item id is 0 and
            // is not used to tell items apart.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAvailable) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items for disabled features are removed from the inflated menu so they never appear.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAvailable) {
            // Share is added in code with id R.id.share, which routes it to the share case in
            // onOptionsItemSelected.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    // Kept always visible as an action with the share icon.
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
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page's caption is animated; the other live pages in fragmentRefs
                // change without animation. Entries whose fragment was destroyed or collected
                // return null and are skipped.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                refreshFragmentAt(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Autoboxing turns i into an Integer, so the lookup matches keys stored with
                    // Integer.valueOf(position).
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is off or the copy fails. Then
                // nothing is started.
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                // Depending on permission, this sets the wallpaper at once, shows a rationale, or
                // waits for onRequestPermissionsResult.
                checkWritePermissionAndSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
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
                // An empty result array, such as from a cancelled request, or a denial leaves
                // everything unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
            // Reads the same key and the same default as onCreate, and does so before super
            // restores the view state.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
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
            // Written after super has filled the bundle, under the key that onCreate and
            // onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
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
     * Ignores wallpaper changes made while wallpaperPending is false. For this activity's own
     * writes it shows one success toast and then clears the flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery61038.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery61038.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo. fragmentRefs maps each position to the last
     * fragment instantiated there. destroyItem clears the reference but keeps its map entry, so a
     * later lookup finds a reference whose get returns null.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(Integer.valueOf(position));
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Counts the same array that getPhotoPath and getItem index, so positions stay
            // consistent across them.
            return Gallery61038.this.getResources().getStringArray(R.array.Gallery61038_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery61038.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] files = resources.getStringArray(R.array.Gallery61038_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery61038_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery61038_photo_captions);
            // The files, titles and captions arrays are all indexed by the same position, so
            // titles and captions must be at least as long as files. Each fragment receives the
            // caption state current at the moment it is built.
            return (files == null || titles == null || captions == null) ? null : PhotoViewerFragment.newInstance("Gallery61038/gallery_40/" + files[position], titles[position], captions[position], Gallery61038.this.captionsVisible, Gallery61038.this.photoHelper);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or calls
            // getItem to create one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment == null) {
                return fragment;
            }
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(Integer.valueOf(position));
            if (weakReference != null) {
                // Any older reference for this position is cleared before being replaced by the
                // fragment just returned.
                weakReference.clear();
            }
            this.fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(photoViewerFragment));
            return fragment;
        }
    }
}
