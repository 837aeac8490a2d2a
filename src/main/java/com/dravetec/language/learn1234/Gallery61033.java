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

public class Gallery61033 
extends AndromoActivity
implements ViewPager.OnPageChangeListener {

    // The request code for the (potential) permission request to write to external storage.
    private int writePermissionRequestCode;

    // The view pager.
    PhotoViewPager pager;
    
    // The pager adapter.
    PhotoPagerAdapter pagerAdapter;
    
    // The photo's current position.
    int currentPosition = -1;
    
    // Has index position flag.
    private boolean hasIndexPosition = false;
    
    // Wallpaper enabled flag.
    private boolean wallpaperEnabled = false;
    
    // Share enabled flag.
    private boolean shareEnabled = true;
    
    // Captions enabled by default flag.
    private boolean captionsEnabledByDefault = true;
    
    // The wallpaper changed receiver.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    
    // Flag indicating that the wallpaper change has been scheduled by the user.
    private boolean wallpaperChangePending = false;
    
    // Captions visible flag.
    private boolean captionsVisible = captionsEnabledByDefault;
    
    // The shared settings holder.
    private ContentHelper settingsStore = null;

    
    // Helper used to decide whether the parent activity is reachable.
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
    
    // Wallpaper changed broadcast receiver.
    final class WallpaperChangedReceiver
    extends BroadcastReceiver
    {
        /**
         * The toast appears only if this activity started the change by setting
         * wallpaperChangePending. Wallpaper changes made elsewhere are ignored. The flag is reset
         * so that one change produces one toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Check if wallpaper change has been scheduled by the user.
            if (wallpaperChangePending) {
                
                // Notify the user the background image has been changed successfully.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
            
            return;
        }
    }
    
    /**
     * The photo pager adapter.
     */
    public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter {
        
        /*
         * The fragment cache.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache
            = new HashMap<Integer, WeakReference<Fragment>>();
        
        /**
         * Creates the adapter.
         * 
         * @param fragmentManager The manager for fragments associated with this activity.
         */
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            
            return;
        }
        
        /**
         * Called by the View.
         * 
         * @param container The ViewGroup from which the fragment is get destroyed.
         * @param position The position of the fragment in the container.
         * @param fragment The fragment to be destroyed.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object fragment) {
            // Forward the call to the parent class.
            super.destroyItem(container, position, fragment);
            
            // Get the cached fragment from the cache.
            WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
            
            // Has the fragment been cached?
            if (cachedFragment != null) {
                // Yes.
                // Clear the cached reference.
                cachedFragment.clear();
            }
            
            return;
        }
        
        /**
         * Get the number of items the pager has.
         * 
         * @return An integer.
         */
        @Override
        public final int getCount() {
            // Obtain the resources object.
            Resources resources = getResources();
            
            // The page count is the length of the photo files array. The titles and captions
            // arrays are indexed by the same position, so all three arrays must be at least this
            // long.
            int count = resources.getStringArray(R.array.Gallery61033_photo_files).length;
            
            return count;
        }
        
        /**
         * Get the photo fragment at the given position.
         * 
         * @param position The position of the photo fragment.
         * 
         * @return A fragment.
         */
        @Override
        public final Fragment getItem(int position) {
            ///////////////////////////////////////////////
            // Get the required resources                //
            ///////////////////////////////////////////////
            // Obtain the resources object.
            Resources resources = getResources();
            // Any resources?
            if (resources == null) {
                // No resources.
                // No fragment either.
                return null;
            }
            // Get the photo asset paths.
            String[] photoAssetPaths = resources.getStringArray(R.array.Gallery61033_photo_files);
            // Get the photo titles.
            String[] photoTitles = resources.getStringArray(R.array.Gallery61033_photo_titles);
            // Get the photo descriptions.
            String[] photoDescriptions = resources.getStringArray(R.array.Gallery61033_photo_captions);
            // Assets are put inside this activity's sub-folder.
            String basePath = "Gallery61033/gallery_35/";
            
            ///////////////////////////////////////////////
            // Check that all resources are available    //
            ///////////////////////////////////////////////
            // Any null pointers?
            if ((photoAssetPaths == null) ||
                (photoTitles == null) ||
                (photoDescriptions == null)) {
                // No resources.
                // No fragment either.
                Fragment fragment = null;
                
                return fragment;
            }
            
            ///////////////////////////////////////////////
            // Create the fragment                       //
            ///////////////////////////////////////////////
            // Create the photo fragment.
            Fragment fragment = PhotoViewerFragment
                                .newInstance(basePath+photoAssetPaths[position],
                                   photoTitles[position],
                                   photoDescriptions[position],
                                   captionsVisible,
                                   settingsStore);
            
            return fragment;
        }
        
        /**
         * Called by the View.
         * 
         * @param container The container which the fragment will be created at.
         * @param position The position of the fragment on the container.
         * 
         * @return A fragment.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Forward the view to the base class.
            Object instantiatedItem = super.instantiateItem(container, position);
            
            // Do we have an instantiated item?
            if (instantiatedItem != null) {
                // Yes.
                // Cast to a Fragment.
                PhotoViewerFragment instantiatedFragment
                    = (PhotoViewerFragment) instantiatedItem;
                
                // Get any previously cached fragment with the same position.
                WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
                // Has the fragment been cached?
                if (cachedFragment != null) {
                    // Yes.
                    // Clear the previously cached reference.
                    cachedFragment.clear();
                }
                
                // Cache the instantiated item.
                fragmentCache.put(position, new WeakReference<Fragment>(instantiatedFragment));
            }
            
            return instantiatedItem;
        }
    };

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        // Get the asset path
        String assetPath = getPhotoAssetPath(position);
        // Construct a Uri from the asset path
        Uri fileUri = (assetPath != "") ? Uri.parse(assetPath) : null;
        // Clear the return object.
        Uri pictureUri = null;
        // Clear the file path object.
        File pictureFile = null;
        
        // Do we have a valid Uri object?
        if (fileUri != null) {
            // Yes.
            // Get the file name.
            String fileName = fileUri.getLastPathSegment();
            // Get the file extension.
            String fileExt = fileName.substring(fileName.lastIndexOf("."));
            // Do we need to use a generic name?
            if (wallpaper) {
                // Do we have a valid file name?
                if ((fileName != null) && (!"".equals(fileName))) {
                    // Extract the file extension.
                    fileExt = fileName.substring(fileName.lastIndexOf("."));
                    // Set the file name.
                    fileName = "wallpaper";
                } else {
                    // No. Use a generic name.
                    fileName = "wallpaper";
                    fileExt = ".jpg";
                }
            } else {
                // No. Use the given file name.
                // Do we have a valid file name?
                if ((fileName == null) || ("".equals(fileName))) {
                    // No. Use a generic file name.
                    fileName = "image";
                    fileExt = ".jpg";
                }
            }
            
            // Create a File object for the picture directory.
            File pictureDirectory;
            // API 8 added getExternalStoragePublicDirectory. Older versions build the same
            // Pictures path by hand from the storage root.
            if (Build.VERSION.SDK_INT >= 8) {
                pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
            } else {
                pictureDirectory = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
            }
            // Do we need to create the picture directory?
            if (!pictureDirectory.exists()) {
                // Yes.
                // Create the directory.
                pictureDirectory.mkdirs();
            }
            // Get the absolute path of the picture directory.
            String pictureDirectoryPath = pictureDirectory.getAbsolutePath();

            // Did we get the picture directory path?
            if (pictureDirectoryPath != null) {
                // Yes.
                // Construct the picture file URI.
                pictureDirectoryPath = makeUniqueFileUri(pictureDirectoryPath, fileName, fileExt);
            }
            // Did we get a valid picture file URI?
            if (pictureDirectoryPath != null) {
                // Yes.
                // Construct a Uri from the picture file URI.
                pictureUri = Uri.parse(pictureDirectoryPath);
                // Was the Uri successfully constructed?
                if (pictureUri != null) {
                    // Yes.
                    // Construct the path to the picture file.
                    pictureFile = new File(pictureUri.getPath());
                }
            }
            
            if (pictureFile != null) {
                // Copy the asset to the file on the external storage.
                try {
                    // Open the asset for reading.
                    AssetFileDescriptor wallpaperTemplate
                        = getResources().getAssets().openFd(assetPath);
                    // Copy the file on the external storage.
                    copyAssetToFile(wallpaperTemplate, pictureFile);
                    // Add the picture to the Android media database by sending a broadcast.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
                } catch (IOException ioex) {
                    // Print the stack trace.
                    ioex.printStackTrace();
                }
            }
        }

        return pictureUri;
    }
    
    /**
     * An existing media-store row for this exact path is reused. A new row is inserted only when
     * the file exists on disk. If there is no row and no file, the result is null, and
     * setAsPicture then skips the chooser.
     */
    private static Uri getMediaUriForFile(Context ctx, File file) {
        String filePath = file.getAbsolutePath();
        
        Cursor cur = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                new String[] {MediaStore.Images.Media._ID}, 
                MediaStore.Images.Media.DATA + "=? ", 
                new String[] {filePath}, 
                null);
        if (cur != null && cur.moveToFirst()) {
            // The row's _ID is appended to the images content URI. For example, id 42 gives
            // EXTERNAL_CONTENT_URI/42.
            int ringtoneId = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            cur.close();
            Uri ringtoneUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(ringtoneId));
            return ringtoneUri;
        }
        if (cur != null) {
            cur.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }
    
    private static String makeUniqueFileUri(String mediaDirectory,
                                            String fileName,
                                            String fileExt) {
        // Construct the initial file name.
        String baseFileName = fileName + fileExt;
        // Construct the initial file descriptor.
        File mediaFile = new File(mediaDirectory, baseFileName);
        // We'll try to make unique file names by adding a new number to the name.
        // Clear the numeric enhancement part of the file name.
        int numeral = 0;
        // Is there already a file with the constructed name?
        while (mediaFile.exists()) {
            // Yes.
            // Increment the numeral.
            numeral++;
            // Append the next number in sequence to the file name.
            baseFileName = fileName + numeral + fileExt;
            // Construct the new attempt at media file object.
            mediaFile = new File(mediaDirectory, baseFileName);
        }
        
        // Create the file URI.
        String fileUri = "file://" + mediaDirectory + File.separator + baseFileName;
        
        return fileUri;
    }

    /**
     * Request code 2 is stored in a field for the rationale dialog, but the direct request passes
     * the literal 2. onRequestPermissionsResult also matches on case 2, so all three values must
     * stay equal. When the permission is already granted, the wallpaper is set at once, with no
     * request.
     */
    private void ensureStoragePermission() {
        // Set the permission request code.
        writePermissionRequestCode = 2;
        
        // Can we write to external storage?
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // No.
            // Should we show permission rationale?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Yes.
                // Show permission rationale.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    // Called by the dialog when a button is clicked.
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Did they want to let this permission to be granted?
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Yes.
                            // Show the permission request UI for WRITE_EXTERNAL_STORAGE
                            ActivityCompat.requestPermissions(Gallery61033.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    writePermissionRequestCode);
                        }
                        
                        return;
                    }
                });
            } else {
                // No.
                // Show the system permissions dialog.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Yes.
            // Set the current photo as wallpaper.
            setAsWallpaper(pager.getCurrentItem());
        }
    }
    
    /**
     * This fetches the fragment through instantiateItem rather than creating one. For a position
     * the adapter already holds, that returns the existing fragment. Positions outside 0 to
     * getCount() - 1 are ignored. For example, with 5 photos, position 5 does nothing.
     */
    private void refreshFragmentAt(int position, boolean captionsVisible, boolean smoothScroll) {
        // Do we have a valid position argument?
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            // Yes.
            // Force a UI update for the current fragment.
            PhotoViewerFragment fragment
                = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            // Did we get a fragment?
            if (fragment != null) {
                // Yes.
                fragment.setCaptionVisible(captionsVisible, smoothScroll);
            }
        }
        
        return;
    }
    
    /**
     * Both streams are closed in finally, whether the copy ends normally or throws. An IOException
     * is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd,
                                 File targetFile)
    throws IOException {
        // Clear the stream objects.
        InputStream input = null;
        OutputStream output = null;
        
        try {
            // Clear the buffer
            byte[] buffer = new byte[8192];
        
            // Open the asset for reading.
            input = new BufferedInputStream(assetFd.createInputStream());
            // Open the target file for writing.
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
            
            // Start copying data ...
            while (true) {
                // Read a chunk of binary data from the asset.
                int bytesRead = input.read(buffer);
                // Have we read anything?
                if (bytesRead == -1) {
                    // No.
                    // We're finished.
                    break;
                }
                // Yes.
                // Write the data.
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioex) {
            // Print the stack trace.
            ioex.printStackTrace();
            // Re-throw the IOException
            throw ioex;
        } finally {
            // Close the streams.
            try {
                // The input is closed before the output. If closing the input throws, the output
                // close is not reached.
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ioex) {
                // Print the stack trace.
                ioex.printStackTrace();
                // Re-throw the IOException
                throw ioex;
            }
        }

        return;
    }

    private void showPermissionRationale(String rationaleText, DialogInterface.OnClickListener clicker) {
        // Create a dialog builder.
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // Construct the dialog.
        android.support.v7.app.AlertDialog dialog = dialogBuilder.setMessage(rationaleText).setPositiveButton(android.R.string.ok, clicker).setNegativeButton(android.R.string.cancel, clicker).create();
        // Show the dialog.
        dialog.show();
    }

    /**
     * The asset is copied to a file named after the current time in milliseconds, in the app's
     * private files directory. It is exposed through the "<package>.provider" authority, so the
     * receiving app gets read permission on a content URI instead of a file path. For example, a
     * .jpg asset becomes 1700000000000.jpg.
     */
    private Intent createShareIntent(int pageNumber) {
        Intent shareIntent = null;
        
        // Should we enable sharing?
        if (shareEnabled) {
            // Yes.
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            
            // Get the asset path
            String assetPath = getPhotoAssetPath(pageNumber);
            if (assetPath != "") {
                // Get the file extension.
                String fileName = assetPath.substring(assetPath.lastIndexOf("."));
                // Construct the file name and extension.
                fileName = System.currentTimeMillis()+fileName;
                // Get the temporary file for shared asset.
                File tempFile = new File(getFilesDir(), fileName);

                // Copy the asset to the file.
                try {
                    // Clear the buffer.
                    byte[] buffer = new byte[1024];
                    // Open the asset.
                    try (InputStream input = getAssets().open(assetPath);
                         // Open the temporary file.
                         FileOutputStream output = new FileOutputStream(tempFile)) {
                        // Start copying data ...
                        do {
                            // Read a chunk of data from the asset.
                            int read = input.read(buffer, 0, 1024);
                            // Check if more data available.
                            if (read > 0) {
                                // Yes. Write data to the file.
                                output.write(buffer, 0, read);
                            } else {
                                // No. We're finished.
                                break;
                            }
                        } while (true);
                        // Close the streams: the try block closes them here, and also when the
                        // copy throws.
                    }
                    // These temporary share files are not deleted here, so each share leaves one
                    // more file in getFilesDir().

                    // Create a FileProvider Uri.
                    Uri shareAssetUri = FileProviderWrapper
                            .getUriForFile(getApplicationContext(),
                                    getPackageName()+".provider", tempFile);

                    // Grant temporary read permission to the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Send the temporary URI in the intent.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareAssetUri);
                } catch (Exception e) {
                    shareIntent = null;
                }
            } else {
                // No asset. Sharing is not possible.
                shareIntent = null;
            }
        }
        
        return shareIntent;
    }
    
    /**
     * This returns null when sharing is disabled or the share intent could not be built. The
     * context-menu and options-menu paths check for null before calling startActivity.
     */
    private Intent createShareChooser(int pageNumber) {
        Intent chooserIntent = null;
        
        // Should we enable sharing?
        if (shareEnabled) {
            // Yes. Attempt to create the share intent.
            Intent shareIntent = createShareIntent(pageNumber);
            // Did we get a valid share intent?
            if (shareIntent != null) {
                // Yes. Create the chooser.
                chooserIntent = Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
            }
        }
        
        return chooserIntent;
    }

    /**
     * The base folder "Gallery61033/gallery_35/" is prefixed to the array entry. It must match the
     * prefix used in getItem. An out-of-range position returns "", and callers test for that value
     * to skip the action.
     */
    private String getPhotoAssetPath(int position) {
        // Assets are put inside this activity's sub-folder.
        String basePath = "Gallery61033/gallery_35/";
        // Obtain the resources object.
        Resources resources = getResources();
        // Get the photo asset files from resources.
        String[] photoAssetFiles = resources.getStringArray(R.array.Gallery61033_photo_files);
        // Clear the asset path.
        String assetPath = "";
        
        // Do we have a valid position and a fully populated asset paths array?
        if ((position >= 0) && (position < photoAssetFiles.length) && (photoAssetFiles[position] != "")) {
            // Yes.
            // Set the asset path.
            assetPath = basePath+photoAssetFiles[position];
        }
        
        return assetPath;
    }

    /**
     * Before API 9, when WallpaperSupport does not prefer a chooser, the asset is streamed
     * straight into WallpaperManager. Every other case goes through setAsPicture, which shows the
     * system's "set as" chooser. Nothing happens when wallpaper is disabled.
     */
    private void setAsWallpaper(int pageNumber) {
        // Is wallpaper supported?
        if (wallpaperEnabled) {
            // Yes.
            // Is this Android 2.x without a required chooser?
            if ((Build.VERSION.SDK_INT < 9) &&
                (!WallpaperSupport.useSetAsChooser())) {
                // Yes.
                // Go directly to Wallpaper.
                // Get the asset path
                String assetPath = getPhotoAssetPath(pageNumber);
                // The pending flag is set before setStream, so the broadcast that setStream
                // triggers finds it already true. On IOException the flag is reset, so that a
                // later unrelated change does not show the success toast.
                if (assetPath != "") {
                    // Change the wallpaper.
                    try {
                        // Flag that wallpaper change has been scheduled.
                        wallpaperChangePending = true;
                        // Open the wallpaper asset as a stream.
                        try (InputStream wallpaperStream = getResources().getAssets().open(assetPath)) {
                            // Get the wallpaper manager.
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        }
                        // Log the wallpaper.
                        getActivityTitleForAnalytics();
                        Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                                                         "Set as wallpaper",
                                                         assetPath);
                        Analytics.sendEvent(getActivityTypeForAnalytics(),
                                                  "Set as wallpaper");
                    } catch (IOException ioex) {
                        // We're not trying to set the wallpaper any more.
                        wallpaperChangePending = false;
                        // Notify the user that we could not change the wallpaper.
                        Toast.makeText(this,
                                       R.string.failed_to_set_wallpaper,
                                       Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // No. Set as picture, so that we get the wallpaper changer UI.
                setAsPicture(pageNumber);
            }
        }
    }

    /**
     * The asset is first copied to the public Pictures folder and registered in the media store.
     * Only a media-store URI is handed to the ACTION_ATTACH_DATA chooser, because other apps need
     * a content URI they can read.
     */
    private void setAsPicture(int pageNumber) {
        // Is wallpaper supported?
        if (wallpaperEnabled) {
            // Yes.
            // Get the asset path
            String assetPath = getPhotoAssetPath(pageNumber);
            if (assetPath != "") {
                // Copy the asset as a picture.
                Uri pictureUri = copyAssetToPictures(pageNumber, wallpaperEnabled);
                // Get the media URI for the image.
                Uri mediaUri = getMediaUriForFile(this, new File(pictureUri.getPath()));
                // Did we receive a proper media URI?
                if (mediaUri != null) {
                    // Yes.
                    // Create an intent for changing the wallpaper.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|
                                             Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Create the chooser for wallpaper changer.
                    Intent wallpaperChooserIntent = Intent
                            .createChooser(wallpaperIntent,
                                           getString(R.string.set_as_chooser_title));
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                    wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Log the wallpaper.
                    getActivityTitleForAnalytics();
                    Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                                                     "Set picture as",
                                                     assetPath);
                    Analytics.sendEvent(getActivityTypeForAnalytics(),
                                              "Set picture as");
                    // Start the chooser.
                    try {
                        startActivity(wallpaperChooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // No wallpaper changer app found.
                        // Can we open the wallpaper picker instead?
                        if (WallpaperSupport.hasFallback()) {
                            // Yes.
                            // Send the user to the wallpaper picker.
                            WallpaperSupport.showFallback(this);
                        } else {
                            // No.
                            // Set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Flag that wallpaper change has been scheduled.
                                        wallpaperChangePending = true;
                                        // Open the wallpaper asset as a stream.
                                        try (InputStream wallpaperStream = getResources().getAssets().open(assetPath)) {
                                            // Get the wallpaper manager.
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        }
                                        // Log the wallpaper.
                                        getActivityTitleForAnalytics();
                                        Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
                                                                         "Set as wallpaper",
                                                                         assetPath);
                                        Analytics.sendEvent(getActivityTypeForAnalytics(),
                                                                  "Set as wallpaper");
                                    } catch (IOException ioex) {
                                        // We're not trying to set the wallpaper any more.
                                        wallpaperChangePending = false;
                                        // Notify the user that we could not change the wallpaper.
                                        Toast.makeText(this,
                                                       R.string.failed_to_set_wallpaper,
                                                       Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61033_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * The unpinned detail styles are swapped for their pinned versions, with or without an image.
     * Any other style is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        // Get the normal value.
        int detailOverridesResId = super.getDetailOverridesResId();
        
        // Is the style unpinned with a background image?
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            // Yes.
            // Switch to the pinned style.
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            // Yes.
            // Switch to the pinned style.
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        // Obtain the resources object.
        Resources resources = getResources();
        // Get the class names.
        String[] classNamesArray = resources.getStringArray(R.array.activity_000_classes);
        
        return classNamesArray;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Forward the call to the navigation helper.
        boolean parentReachable = helper.isParentReachable(this, "material");
        
        return parentReachable;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Forward the call to the parent class.
        super.onBackPressed();
    }
    
    /**
     * Menu actions are chosen by group id, and the item id is always 0. The groups must match the
     * ones added in onCreateContextMenu: 1 for wallpaper, 3 for share. Group 2 is consumed without
     * any action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Get the current page number of the image being viewed.
        int currentPageNumber = pager.getCurrentItem();
        // Do we have a valid current page number?
        if (currentPageNumber != -1) {
            // Yes.
            // Do we have a selection event to consume?
            boolean eventConsumed = false;
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    // Is wallpaper enabled?
                    if (wallpaperEnabled) {
                        // Yes.
                        ensureStoragePermission();
                    }
                    // Selecting wallpaper when it is disabled still consumes the event, so the
                    // parent class never sees it.
                    eventConsumed = true;
                    break;
                case 2:
                    eventConsumed = true;
                    break;
                case 3:
                    // Share
                    // Is sharing enabled?
                    if (shareEnabled) {
                        // Yes.
                        // Get the share chooser.
                        Intent shareChooser = createShareChooser(currentPageNumber);
                        // Is the share chooser ready?
                        if (shareChooser != null) {
                            // Yes. Show the chooser.
                            startActivity(shareChooser);
                        }
                    }
                    eventConsumed = true;
                    break;
                default:
                    break;
            }
            // Did we consume the selection event?
            if (eventConsumed) {
                // Yes. We're finished.
                // Return success.
                return true;
            } else {
                // No. Forward to parent class.
                return super.onContextItemSelected(item);
            }
        } else {
            // No. Forward to parent class.
            return super.onContextItemSelected(item);
        }
    }
    
    /**
     * Handles the activity's onCreate lifecycle event.
     * 
     * @param bundle The bundle with available context information.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Call the parent class's handler first
        super.onCreate(bundle);
        
        // Set the title.
        setToolbarTitle(R.string.Gallery61033_activity_title);
        
        // Retrieve the caption visibility from the bundle, if any.
        captionsVisible = (bundle != null ? bundle.getBoolean("CaptionState", true) : captionsEnabledByDefault);
        
        // Get the shared settings store.
        settingsStore = ContentHelper.getInstance(this);

        // Register the wallpaper changed receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy. Removing either one
        // unbalances the pair.
        registerReceiver(wallpaperReceiver, intentFilter);
        
        // Create the pager adapter.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // Get the pager from the layout.
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // Set the photo margin.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                16,
                                                getResources().getDisplayMetrics()));
        // Set the adapter.
        this.pager.setAdapter(this.pagerAdapter);
        // Set the page change listener.
        this.pager.setOnPageChangeListener(this);
        
        // Set the current index, if present in the given intent.
        if (this.hasIndexPosition) {
            // Get the extras from the intent.
            Bundle extras = getIntent().getExtras();
            // Do we have the extras?
            int indexPosition = -1;
            if (extras != null) {
                // Get the index position from the bundle.
                indexPosition = extras.getInt("index_position", -1);
            }
            // Did we find a valid index position?
            if (indexPosition != -1) {
                // Yes. Set the current page.
                this.pager.setCurrentItem(indexPosition, false);
            }
        }

        // Initialize the Ad.
        AdBanner.load(this,
            (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT);

        return;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Call the parent implementation.
        super.onCreateContextMenu(menu, view, menuInfo);

        // Add the menu title.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // Add the "Set as wallpaper..." menu item.
        // Is wallpaper supported?
        if (wallpaperEnabled) {
            // Yes.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        // Add the "Share..." menu item to the menu.
        // Is sharing enabled?
        if (shareEnabled) {
            // Yes.
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

        return;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // If there is a menu generated, check for the captions and wallpaper preference options.
        if (menu != null) {
            // Are captions enabled?
            if (!captionsEnabledByDefault) {
                // No. Remove the "captions" option.
                menu.removeItem(R.id.captions);
            }
            // Is wallpaper enabled?
            if (!wallpaperEnabled) {
                // No. Remove the "set as wallpaper" option.
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        // Add the share menu item to the action bar.
        // Is sharing enabled?
        if (shareEnabled) {
            // Yes.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            // Do we have a valid reference to the share menu item?
            if (shareMenuItem != null) {
                // Yes.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // The second null check repeats the show-as-action setting and also sets the share
            // icon.
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Forward to parent class.
        super.onDelayedAdLoad();

        // Initialize the Ad.
        AdBanner.load(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT);

        return;
    }

    @Override
    public void onDestroy() {
        // Forward the call to the parent class.
        super.onDestroy();
        
        // Unregister the wallpaper changed receiver.
        unregisterReceiver(wallpaperReceiver);
        
        return;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Identify the item that the user has selected.
        int menuItemId = menuItem.getItemId();
        
        switch(menuItemId) {
            case R.id.set_as_wallpaper:
                // Check for external storage permission.
                ensureStoragePermission();
                return true;
            // The caption flag is flipped first, then applied to the current page with animation.
            // It is then applied without animation to every other cached page that is still alive,
            // so pages already built do not show a stale caption state. Pages built later read
            // captionsVisible in getItem.
            case R.id.captions:
                // Flip the captions visibility flag.
                this.captionsVisible = this.captionsVisible ^ true;
                // Now that we flipped the captions visibility flag,
                // force a UI update for the current fragment.
                int currentItem = this.pager.getCurrentItem();
                refreshFragmentAt(currentItem, captionsVisible, true);
                // Force a UI update for the other cached fragments.
                for (int i=0; i<this.pagerAdapter.getCount(); i++) {
                    // Skip the current fragment.
                    if (i != currentItem) {
                        // Get the fragment at the current position.
                        WeakReference<Fragment> cachedFragment = this.pagerAdapter.fragmentCache.get(i);
                        PhotoViewerFragment fragment = null;
                        if (cachedFragment != null) {
                            // Yes.
                            // Extract the fragment from the weak reference.
                            fragment = (PhotoViewerFragment) cachedFragment.get();
                        }
                        // Did we get a fragment?
                        if (fragment != null) {
                            // Yes.
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            // createShareChooser can return null, and then nothing is started.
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
    
    /**
     * This method has no effect.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
        return;
    }
    
    /**
     * Both the page at position and the page at position + 1 are refreshed, so both pages take the
     * current caption setting. A position past the last page is ignored by refreshFragmentAt's
     * range check.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update the caption of the current page.
        refreshFragmentAt(position, captionsVisible, false);
        // Update the caption of the next page too.
        refreshFragmentAt(position+1, captionsVisible, false);
        
        return;
    }
    
    /**
     * Setting pageState to null here means the pager keeps no page state from before this position
     * change. The caption of the page at the given position is then refreshed without animation.
     */
    @Override
    public void onPageSelected(int position) {
        // Clear the pager's page state.
        pager.activeView = null;

        // Force a UI update for the current fragment.
        refreshFragmentAt(position, captionsVisible, false);
        
        return;
    }

    @Override
    public void onPause() {
        // Forward the call to the parent class.
        super.onPause();

    }
    
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Proceed according to the request code.
        switch (requestCode) {
            // Only the first grant result is checked, because exactly one permission is requested.
            // An empty result array, for example from a cancelled request, does nothing.
            case 2:
                // External storage permission request.
                // Does the grantResults array contain at least one result?
                if ((grantResults.length > 0) &&
                    // Yes.
                    // Is the result positive?
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Yes.
                    // We can now change the wallpaper.
                    setAsWallpaper(pager.getCurrentItem());
                }
                
                // We're finished.
                return;
            default:
                // Forward the call to the parent class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // We're finished.
                return;
        }
    }

    /**
     * Handles the activity's onRestoreInstanceState lifecycle event.
     * 
     * @param bundle A bundle with the instance state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Do we have an incoming state bundle?
        if (bundle != null) {
            // Yes.
            // Get the caption visibility from the instance state.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        
        // Call the baseclass's handler.
        super.onRestoreInstanceState(bundle);
        
        return;
    }

    /**
     * Handles the activity's onResume lifecycle event.
     */
    @Override
    public void onResume() {
        // Forward the call to the parent class.
        super.onResume();

        return;
    }

    /**
     * Save instance state.
     * 
     * @param outState The outbound bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forward the call to the parent class.
        super.onSaveInstanceState(outState);
        
        // Do we have an outgoing state bundle?
        if (outState != null) {
            // Yes.
            // Set the outgoing bundle.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
        
        return;
    }

    @Override
    public void onStart() {
        // Forward the call to the parent class.
        super.onStart();

        return;
    }


    /**
     * Handles the activity's onStop lifecycle event.
     */
    @Override
    public void onStop() {
        // Forward the call to the parent class.
        super.onStop();

        return;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);

        return;
    }

}
