/*
 * Shows a swipeable gallery of bundled asset photos, one fragment per page, with options to toggle
 * captions, share the current photo and set it as wallpaper. The adapter builds each page from
 * three parallel string-array resources and keeps weak references to live fragments, so a caption
 * toggle can reach pages that already exist. Sharing copies the asset into app-private storage and
 * hands out a provider URI. Setting a wallpaper first passes a storage permission check, then
 * saves a copy under the public Pictures folder, resolves a media-store URI and offers it to a
 * chooser, setting the wallpaper straight from the asset stream as a fallback. A receiver
 * registered in onCreate and unregistered in onDestroy confirms a wallpaper change only while a
 * pending flag is set.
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

public class Gallery61035 extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so it is shared by every instance; it is read only by isParentReachable.
	 */
	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

	// Photo share/set as wallpaper/captions support
	private static final int PERMISSION_WALLPAPER = 2;

	// Context menu group ids
	private static final int CONTEXT_GROUP_WALLPAPER = 1;
	/**
	 * Group ids double as switch cases in onContextItemSelected, where group 2 is consumed with no
	 * action, so share uses 3 to stay apart from it.
	 */
	private static final int CONTEXT_GROUP_SHARE = 3;

	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page named by the index_position intent extra
	 * instead of the first page.
	 */
	private boolean openAtIndex = false;
	/**
	 * Gates every wallpaper path: the options and context menu items are removed or never added,
	 * and setAsWallpaper and attachAsPicture return at once when this is false.
	 */
	private boolean wallpaperEnabled = false;
	/**
	 * Gates the share menu items and makes buildShareIntent and createShareChooser return null
	 * when false.
	 */
	private boolean shareEnabled = true;
	/**
	 * When false, the captions menu item is removed; it is also the starting value of
	 * captionsVisible on a fresh launch.
	 */
	private boolean captionsEnabled = true;

	/**
	 * Created in onCreate; its fragmentRefs map is also read directly by the caption toggle in
	 * onOptionsItemSelected.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
	 * receiver leaks or the unregister call fails.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Written by ensureStoragePermission before any request, because the rationale dialog's
	 * listener reads it later, when the user taps a button.
	 */
	private int permissionRequestCode;

	/**
	 * Set just before a direct WallpaperManager.setStream call and reset on failure, so the
	 * receiver only toasts for changes this activity started, not for changes made elsewhere.
	 */
	private boolean wallpaperChangePending = false;

	/**
	 * Overwritten in onCreate from the saved CaptionState value (default true) or from
	 * captionsEnabled, and flipped by the captions menu item.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Assigned in onCreate before the adapter is attached to the pager, so every fragment built by
	 * getItem receives the same instance.
	 */
	private ContentHelper captionsController = null;

	/**
	 * Photo Pager
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * References to active fragments
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;


		/**
		 * fragmentRefs is keyed by page position; instantiateItem replaces an entry and
		 * destroyItem only clears it, so a key can remain while its reference yields null.
		 */
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);

			fragmentRefs = new HashMap<>();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The entry stays in the map with an emptied reference; readers must treat a null
			// get() as a page that is not currently alive.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}

		}

		@Override
		public int getCount() {
			final Resources resources = getResources();
			// The page count comes only from the files array, so the titles and captions arrays
			// must have at least as many entries for getItem to index them at every position.
			return(resources.getStringArray(R.array.Gallery61035_photo_files).length);
		}

		@Override
		public Fragment getItem(int position) {

            /*
				Get arrays (file names, titles, captions). If any one of the arrays is
			    unavailable, return null for the fragment. The array positions must be coordinated.
			*/
			final Resources resources = getResources();
			if (resources == null) {
				return (null);
			}

			// The three arrays are parallel: position 2, for example, builds its page from
			// filePaths[2], titles[2] and captions[2].
			final String[] filePaths = resources.getStringArray(R.array.Gallery61035_photo_files);
			final String[] titles = resources.getStringArray(R.array.Gallery61035_photo_titles);
			final String[] captions = resources.getStringArray(R.array.Gallery61035_photo_captions);

			if ((filePaths == null) || (titles == null) || (captions == null)) {
				return (null);
			}

			return PhotoViewerFragment.newInstance(
					"Gallery61035/gallery_37" + "/" + filePaths[position],
					titles[position],
					captions[position],
					captionsVisible,
					captionsController
			);
		}

		/**
		 * By implementing instantiateItem, we can track which fragments are currently
		 * active.
		 *
		 * @param container is the view
		 * @param position is the ViewPager page position
		 * @return the fragment reference (for compatibility with other ViewPagers)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The superclass may hand back a fragment it already holds instead of calling getItem;
			// the cast below assumes every page is a PhotoViewerFragment.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				// Any older reference for this position is cleared before it is replaced, so the
				// map only ever points at the latest fragment for a page.
				if (fragmentRef != null) {
					fragmentRef.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return fragment;
		}
	}

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Unpinned detail styles are swapped for their pinned counterparts; any other style is
		// returned unchanged.
		int detailStyle = super.getDetailOverridesResId();
		if (detailStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			detailStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (detailStyle == R.style.DetailOverrides_UnpinnedNoImage) {
			detailStyle = R.style.DetailOverrides_PinnedNoImage;
		}

		return (detailStyle);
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
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		// The layout must provide R.id.pager and R.id.contentAdLayout, which onCreate looks up and
		// casts without a null check.
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return( getString(R.string.Gallery61035_activity_title) );
	}


	/**
	 * Wallpaper change receiver
	 *
	 * The receiver is registered with the operating system when the activity is created,
	 * so it will start receiving notifications when the device's wallpaper changes.
	 * A Toast is shown in order to notify the user of success setting the wallpaper.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The toast appears only after a direct wallpaper set from this activity; clearing the
			// flag afterwards limits it to one toast per set.
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();

				wallpaperChangePending = false;
			}
		}

	}

	// region options menu

	/**
	 * Creates the options menu
	 *
	 * @param menu is the original (base) version menu
	 * @return true if the menu should be shown
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		// The menu resource is inflated first and the disabled items are removed afterwards, so
		// the resource must contain both the captions and the set_as_wallpaper items.
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Adds the share menu item, always shown as an action.
		if (shareEnabled) {
			// Share is added in code rather than from the menu resource, using R.id.share so that
			// onOptionsItemSelected can match it.
			MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (menuItem != null) {
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {

		switch (item.getItemId()) {

			case R.id.set_as_wallpaper: {

				// The permission check either calls setAsWallpaper right away or defers it to
				// onRequestPermissionsResult once the user answers.
				ensureStoragePermission();
				return (true);
			}

			case R.id.captions: {

				// Toggle the captions state
				captionsVisible = !captionsVisible;

				// Make sure current (selected) photo viewer fragment is updated
				int pageNumber = pager.getCurrentItem();
				// Only the visible page is forced to redraw; the other live pages below are
				// updated with forceDraw false.
				updateFragment(pageNumber, captionsVisible, true);

				// Apply the new captions state to the other tracked fragments.
				final int numItems = pagerAdapter.getCount();
				// Only pages with a live fragment are touched; pages built later pick up the new
				// state because getItem passes captionsVisible to each new fragment.
				for (int i = 0; i < numItems; i++) {

					// Get reference to page fragment
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment page = (PhotoViewerFragment) fragment;

					// This is unlikely but not impossible depending on memory conditions
					if (page == null) {
						continue;
					}

					// The current page was already updated above with a forced redraw, so it is
					// skipped here.
					if (i != pageNumber) {

						page.setCaptionVisible(captionsVisible, false);
					}
				}

				return (true);
			}

			case R.id.share: {
				// Always shares the page that is showing at the moment the item is tapped.
				final Intent intent = createShareChooser(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return (true);
			}

			default: {

				return (super.onOptionsItemSelected(item));
			}
		}
	}

	// endregion

	/**
	 * Sets the photo at the position as wallpaper, directly on older devices or
	 * through the "set picture as" chooser otherwise.
	 *
	 * @param position index of the photo
	 */
	private void setAsWallpaper(final int position) {

		if (!wallpaperEnabled) {
			return;
		}

		// On API 9 and later the chooser path is always taken, so the checks and the direct
		// setStream code below run only on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			attachAsPicture(position);
			return;
		}

		if (WallpaperSupport.useSetAsChooser()) {

			attachAsPicture(position);
			return;
		}

		// If there is not a photo at the position, then there is nothing to do. The photo URI
		// will be an empty string.
		String uriStr = getPhotoAssetPath(position);

		if (uriStr == "") {
			return;
		}

		try {

			// Set a flag so that the receiver for wallpaper change can show a "wallpaper set"
			// confirmation.
			wallpaperChangePending = true;

			WallpaperManager wpm;
			try (InputStream src = getResources().getAssets().open(uriStr)) {
				wpm = WallpaperManager.getInstance(this);
				wpm.setStream(src);
			}

			// Analytics - wallpaper was set
			getActivityTitleForAnalytics();
			Analytics.sendLabeledEvent("Photo", "Set as wallpaper", uriStr);
			Analytics.sendEvent("Photo", "Set as wallpaper");

		} catch (IOException e) {
			// The flag is reset so that a later, unrelated wallpaper change does not show a
			// success toast.
			wallpaperChangePending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	private void attachAsPicture(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// Grab the asset path for the photo at the position.
		String uriStr = getPhotoAssetPath(position);
		if (uriStr == "") {
			return;
		}
		// Save the image to prepare it for setting as
		Uri uri = saveImageToGallery(position, wallpaperEnabled);
		File file = new File(uri.getPath());
		uri = findMediaStoreUri(this, file);
		if (uri == null) {
			return;
		}

		final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		// The mimeType extra repeats the intent type for receivers that read it from the extras,
		// and the grant flags let the chosen app open the content URI.
		attachIntent.setDataAndType(uri, "image/*");
		attachIntent.putExtra("mimeType", "image/*");
		attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		final Intent chooserIntent = Intent.createChooser(attachIntent,
				getString(R.string.set_as_chooser_title));
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Analytics - picture was set as
		getActivityTitleForAnalytics();
		// Analytics are sent before the chooser opens, so a set-as that the user later cancels is
		// still counted.
		Analytics.sendLabeledEvent("Photo", "Set picture as", uriStr);
		Analytics.sendEvent("Photo", "Set picture as");

		try {
			startActivity(chooserIntent);
		} catch (ActivityNotFoundException anfe) {
			// No activity handles the chooser, fall back to setting the wallpaper directly.
			if (WallpaperSupport.hasFallback()) {
				WallpaperSupport.showFallback(this);
				return;
			}
			try {
				if (uriStr != "") {
					// Set a flag so that the receiver for wallpaper change can show a "wallpaper set"
					// confirmation.
					wallpaperChangePending = true;
					WallpaperManager wpm;
					try (InputStream src = getResources().getAssets().open(uriStr)) {
						wpm = WallpaperManager.getInstance(this);
						wpm.setStream(src);
					}

					// Analytics - wallpaper was set
					getActivityTitleForAnalytics();
					Analytics.sendLabeledEvent("Photo", "Set as wallpaper", uriStr);
					Analytics.sendEvent("Photo", "Set as wallpaper");
				}
			} catch (IOException e) {
				wallpaperChangePending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

			} catch (NullPointerException npe) {
				// Ignored
			}
		}
	}

	/**
	 * Save the image to the public pictures directory
	 *
	 * @param position reference to page fragment for an image
	 * @param forWallpaper indicates if name should be specific to wallpaper name
	 * @return file:// Uri of the saved file
	 */
	private Uri saveImageToGallery(int position, boolean forWallpaper) {
		// Lookup the required info for the current image to save it
		String name = null;
		String extension;
		String location = null;
		String uriStr = getPhotoAssetPath(position);
		if (uriStr == "") {
			return (null);
		}
		Uri uri = Uri.parse(uriStr);
		if (uri == null) {
			return (null);
		}
		// Despite the variable name, the last segment still carries its extension: a path ending
		// in sign_a.jpg gives sign_a.jpg here and .jpg as the extension, with the leading period.
		String filenameNoExtension = uri.getLastPathSegment();
		extension = filenameNoExtension.substring(filenameNoExtension.lastIndexOf("."));
		// For wallpaper the base name is always wallpaper, and only the extension is taken from
		// the asset, so repeated saves differ only by the numeric suffix from buildUniqueFileUrl.
		if (forWallpaper) {
			if (filenameNoExtension != null && !"".equals(filenameNoExtension)) {
				extension = filenameNoExtension.substring(filenameNoExtension.lastIndexOf("."));
				name = "wallpaper";
			} else {
				name = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if (filenameNoExtension != null && !"".equals(filenameNoExtension)) {
				name = filenameNoExtension;
			} else {
				name = "image";
				extension = ".jpg";
			}
		}
		String importDir = "Sign Language For Beginners";
		// API 8 and later ask the platform for the public Pictures directory; older releases build
		// external-storage/Pictures by hand. Either way the subfolder is created if it is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File importMediaDirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator +importDir);
			if (!importMediaDirPath.exists()) {
				importMediaDirPath.mkdirs();
			}
			location = importMediaDirPath.getAbsolutePath();
		} else {
			// Below Android 2.2, build the pictures path by hand
			File importMediaDirPath = new File(Environment.getExternalStorageDirectory() + File.separator +
					"Pictures" + File.separator + importDir);
			if (!importMediaDirPath.exists()) {
				importMediaDirPath.mkdirs();
			}
			location = importMediaDirPath.getAbsolutePath();
		}
		String imagePath = null;
		if (location != null) {
			imagePath = buildUniqueFileUrl(location, name, extension);
		}
		Uri newUri = null;
		File dst = null;
		if (imagePath != null) {
			newUri = Uri.parse(imagePath);
			if (newUri != null) {
				dst = new File(newUri.getPath());
			}
		}
		if (dst != null) {
			// Write the asset to the directory
			AssetFileDescriptor afd;
			AssetManager assetMgr = getResources().getAssets();
			try {
				// The asset is copied byte for byte through copyAssetToFile, which needs a file
				// descriptor from openFd rather than a plain stream.
				afd = assetMgr.openFd(uriStr);
				copyAssetToFile(afd, dst);

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				Intent scanIntent =
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
				// The scan broadcast asks the media scanner to index the new file, so it shows up
				// in gallery apps without a rescan.
				sendBroadcast(scanIntent);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		return(newUri);
	}

	// For MediaStore, need to convert the file:// URI to a content:// URI
	private static Uri findMediaStoreUri(Context context, File file) {
		String path = file.getAbsolutePath();
		// Media-store rows are matched on the DATA column, which holds the absolute file path, so
		// the lookup only succeeds for the exact path just written.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{ path },
				null
		);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			// An existing row's _ID is appended to the external images URI, giving the content URI
			// for that image.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			if (cursor != null) {
				cursor.close();
			}
			// With no matching row but an existing file, a minimal row holding only the path is
			// inserted and the resulting URI returned; null is returned only when the file is
			// missing.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}


	/**
	 * Builds a unique file URL for save filename for photo save operations
	 * @param fileDir the directory to save the file
	 * @param baseFilename the prefix for the file (not to include period)
	 * @param extension the extension for image format file, including the leading period
	 * @return the file:// scheme URL of a file name not yet present in the directory
	 */
	private static String buildUniqueFileUrl(String fileDir, String baseFilename, String extension) {
		String filename = baseFilename + extension;
		File file = new File(fileDir, filename);
		int count = 0;
		// The counter goes after the base name, before the extension: if wallpaper.jpg and
		// wallpaper1.jpg exist, the loop stops at wallpaper2.jpg.
		while (file.exists()) {
			count++;
			filename = baseFilename + count + extension;
			file = new File(fileDir, filename);
		}
		return("file://" + fileDir + File.separator + filename);
	}

    /*
		Miscellaneous support
    */

	private void ensureStoragePermission() {

		permissionRequestCode = PERMISSION_WALLPAPER;
		// When the permission is already granted, the current page is set at once; otherwise the
		// request is made and the method returns, leaving the next step to
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// A rationale is shown only when the platform says one is needed; its listener sends
			// the request only when the positive button is pressed.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				showPermissionRationale(
					getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(Gallery61035.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
							}
						}
					}
				);

			} else {

				ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSION_WALLPAPER);
			}
			return;
		}

		// Permission has already been granted
		setAsWallpaper(pager.getCurrentItem());
	}

	/**
	 * Updates a fragment for the view pager
	 *
	 * @param pageNumber is the index into the item collection for a position
	 * 						(items are fragment, each for a specific page)
	 * @param captionsVisible is true if captions should be shown
	 * @param forceDraw is true if the captions should be forcefully drawn
	 */
	private void updateFragment(int pageNumber, boolean captionsVisible, boolean forceDraw) {

		// If about to change focus, make sure this location is a valid location
		if ((pageNumber < 0) || (pageNumber >= pagerAdapter.getCount())) {
			// Positions past either end are ignored, which lets callers pass position + 1 at the
			// last page without checking.
			return;
		}

		// Get reference to page fragment
		PhotoViewerFragment page =
				(PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageNumber);
		if (page == null) {
			return;
		}

		// Set captions visibility
		page.setCaptionVisible(captionsVisible, forceDraw);
	}

	/**
	 * Copies an asset to a file
	 *
	 * @param  assetFd  The asset file descriptor
	 * @param  file  The destination file
	 *
	 * @throws IOException  if reading, writing or closing fails
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {

		InputStream in = null;
		OutputStream out = null;

		try {

			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			// read returns -1 at end of stream, and only the bytes actually read are written, so a
			// short final chunk is copied exactly.
			while((read = in.read(buffer)) != -1) {

				out.write(buffer, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// The exception is logged and then rethrown, so callers still see the failure.
			throw e;

		} finally {

			try {

				if (in != null) {
					// The output stream is closed after the input; closing the buffered output
					// flushes its last buffered bytes to the file.
					in.close();
				}

				if (out != null) {
					out.close();
				}

			} catch (IOException e) {

				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Presents user a rationale describing why the app is asking for a permission
	 * then the user can decide to proceed or cancel the rationale to abandon.
	 *
	 * @param message request sent to user
	 * @param positiveListener Listener for user's choice
	 */
	private void showPermissionRationale(final String message,
						 	 	 	 	 final DialogInterface.OnClickListener positiveListener) {
		// Set up the builder
		android.support.v7.app.AlertDialog.Builder builder
				= new android.support.v7.app.AlertDialog.Builder(this);
		builder.setMessage(message);

		// Add action buttons
		builder.setPositiveButton(android.R.string.ok, positiveListener)
				.setNegativeButton(android.R.string.cancel, positiveListener);

		builder.create().show();
	}

	private Intent buildShareIntent(int position) {

		if (!shareEnabled) {
			return (null);
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		final String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {

			// The copy keeps the asset's extension, with the leading period, and is named after
			// the current time in milliseconds, placed in the app's private files directory.
			final String ext = assetPath.substring(assetPath.lastIndexOf("."));
			final File newFile = new File(getFilesDir(), System.currentTimeMillis() + ext);

			try {

				final byte[] buffer = new byte[1024];

				try (final InputStream in = getAssets().open(assetPath);
						final FileOutputStream out = new FileOutputStream(newFile)) {
					int read;
					// The loop stops when read returns 0 or less, and each write copies only the
					// bytes just read.
					while ((read = in.read(buffer, 0, 1024)) > 0) {
						out.write(buffer, 0, read);
					}
				}

				// The authority is the package name plus .provider; a FileProvider must be
				// declared under that authority for the URI to resolve.
				final Uri targetUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
						getPackageName() + ".provider", newFile);
				// Only read permission is granted to the receiving app, which gets the photo
				// through EXTRA_STREAM.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, targetUri);

			} catch(final Exception ex) {
				// Any failure, whether in the copy or the URI lookup, yields null instead of an
				// intent without a stream.
				return (null);
			}

		} else {

			return (null);
		}

		return (shareIntent);
	}

	private Intent createShareChooser(int position) {

		if (!shareEnabled) {
			return (null);
		}

		Intent shareIntent = buildShareIntent(position);
		if (shareIntent != null) {
			// Wraps the send intent in a chooser titled with share_using; a null from
			// buildShareIntent is passed on to the caller.
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return (null);
	}

	private String getPhotoAssetPath(int positionInCollection) {

		final Resources res = getResources();

		final String[] files = res.getStringArray(R.array.Gallery61035_photo_files);
		// Only positions inside the files array produce a path; for example, with five files,
		// position 5 or -1 gives the empty string.
		if (positionInCollection >= 0 && positionInCollection < files.length) {

			if (files[positionInCollection] != "") {
				final String assetPath = "Gallery61035" + "/" + "gallery_37" + "/" + files[positionInCollection];
				return (assetPath);
			}
		}

		// Photo not found in the collection location or an empty string
		// was found (indicating no photo).
		return ("");
	}

	/**
	 * Sets up the pager, the wallpaper receiver and the content ad
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery61035_activity_title);

		// Saved state wins over the default: a restored CaptionState value, or true if the key is
		// absent, else captionsEnabled on a fresh start.
		captionsVisible = (savedInstanceState != null) ?
				savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		// The controller and captionsVisible must both be set before setAdapter below, since
		// attaching the adapter builds the first pages through getItem.
		captionsController = ContentHelper.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);

		// A 16dp gap between pages is converted to pixels for the current screen; at a density of
		// 2.0 that is 32 pixels.
		pager.setPageMargin(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						16,
						getResources().getDisplayMetrics())
		);

		pager.setAdapter(pagerAdapter);
		// The activity itself is the page-change listener, so onPageSelected, onPageScrolled and
		// onPageScrollStateChanged below receive the pager's callbacks.
		pager.setOnPageChangeListener(this);

		if (openAtIndex) {
			final Intent intent = getIntent();
			final Bundle extras = intent.getExtras();

			int index = -1;

			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}

			// A missing extra leaves index at -1, so the pager stays on its first page.
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// The ad is loaded again in onDelayedAdLoad, into the same container with the same
		// AdConfig.CONTENT setting.
		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Every item uses item id 0, so the group id is the only thing that tells the actions
		// apart.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
            // The group id identifies the action in onContextItemSelected.
            menu.add(CONTEXT_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			// The group id identifies the action in onContextItemSelected.
			menu.add(CONTEXT_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Handles menu item selected event
	 *
	 * @param item is the menu item that is selected
	 * @return true if event was handled, false otherwise
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final int position = pager.getCurrentItem();

		// The actions always apply to the current pager page, not to the view that opened the
		// menu.
		if (position != -1) {

			switch (item.getGroupId()) {

				case CONTEXT_GROUP_WALLPAPER: {

					if (wallpaperEnabled) {
						ensureStoragePermission();
					}

					return (true);
				}

				case 2: {

					// Group 2 has no action but is consumed here.
					return (true);
				}

				case CONTEXT_GROUP_SHARE: {

					if (shareEnabled) {

						// The chooser can be null when sharing is off or the copy failed, so it is
						// only started when present.
						final Intent intent = createShareChooser(position);
						if (intent != null) {
							startActivity(intent);
						}
					}

					return (true);
				}

				default: {

					return (super.onContextItemSelected(item));
				}
			}

		}

		return (super.onContextItemSelected(item));
	}

	@Override
	public void onStart() {

		super.onStart();

		return;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Save the UI state change using the outState bundle.
		if (outState != null) {

			// Read back with a default of true both in onCreate and in onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}

		return;
	}

	@Override
	public void onResume() {

		super.onResume();

		return;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {

			// Restore state members from saved instance
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);

		return;
	}

	@Override
	public void onPause() {

		super.onPause();

		return;
	}

	@Override
	public void onStop() {

		super.onStop();

		return;
	}

	// The onDestroy() callback method is your activity's final call it receives before
	// it is destroyed.
	@Override
	public void onDestroy() {

		super.onDestroy();

		// Unregistering here matches the registration in onCreate; the receiver stays active
		// through pause and stop.
		unregisterReceiver(wallpaperReceiver);

		return;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		return;
	}

	@Override
	public void onDelayedAdLoad() {

		super.onDelayedAdLoad();

		// Loads the content ad the same way onCreate does, after the superclass has done its own
		// delayed loading.
		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
						AdConfig.CONTENT);

		return;
	}

	/**
	 * Handles response to user permission grant request
	 *
	 * @param requestCode is the number associated with the request
	 * @param permissions is the string (var-args) array associated with the request
	 * @param grantResults is the result of the request for permission to use
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case PERMISSION_WALLPAPER: {

				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

					// Uses the page showing when the result arrives, which may differ from the
					// page showing when the request was made.
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default: {

				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}

		return;
	}

	/**
	 * Handles view pager page selected
	 *
	 * @param position	View pager page position that was selected
	 */
	@Override
	public final void onPageSelected(int position) {

		// Reset the pager's reference when the user pans to a new page
		pager.activeView = null;

		// The newly selected page gets the current caption state without a forced redraw.
		updateFragment(position, captionsVisible, false);

		return;
	}

	/**
	 * Handles page scrolled by user during gesture (flinging)
	 *
	 * @param position	Index of the page being scrolled to in the dataset
	 * @param offset	Value of offset (less than 1) that represents progress
	 *				  	of a view scrolling to specific position
	 */
	@Override
	public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {

		//
		// Note: Setting captions causes layout and draw events to occur so the display may stutter
		// depending on how a user slides. This is most noticeable on a slow or heavily loaded device.
		//
		updateFragment(position, captionsVisible, false);
		// Both the page at position and the one after it are updated during a drag, so the page
		// coming into view already matches the caption state; at the last page, position + 1 is
		// dropped by the bounds check in updateFragment.
		updateFragment(position + 1, captionsVisible, false);

		return;
	}

	/**
	 * Empty: this callback changes no state here.
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {}
}
