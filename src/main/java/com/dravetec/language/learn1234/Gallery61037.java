/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per page, built from
 * three parallel string arrays of file names, titles and captions. PhotoPagerAdapter creates the
 * pages and keeps weak references to them by position, so the caption toggle can reach pages that
 * are still alive; the captionsShown flag is shared by the adapter, the pager callbacks and the
 * saved instance state. Sharing copies an asset into app-private storage and sends it through a
 * provider URI. Setting a picture first checks the storage permission, then exports the asset to
 * the public pictures folder, looks up or inserts its media store row and offers a chooser, with
 * direct WallpaperManager streaming as a fallback. awaitingWallpaperResult is set before a direct
 * wallpaper write and cleared by WallpaperChangeReceiver, which shows the success toast.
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

public class Gallery61037 extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * When true, onCreate reads the "index_position" extra from the launching intent and moves the
	 * pager to that page; the field is private and assigned only here.
	 */
	private boolean hasStartIndex = false;
	// When requested, this adapter returns a PhotoViewerFragment,
	// representing a photo in the collection.
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;

	/**
	 * Gates every wallpaper path: exportPhoto's callers, setAsWallpaper, setPictureAs, the context
	 * menu entry and the options menu item.
	 */
	private boolean wallpaperAllowed = false;
	/**
	 * Gates sharing: createShareIntent and createShareChooser return null while it is false, and
	 * the share menu entries are not added.
	 */
	private boolean shareAllowed = true;

	// whether captions are visible by default.
	private boolean captionsDefault = true;

	// use receiver to show success message
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	// Whether a wallpaper set request has been sent; used to suppress toast for failed
	// requests
	private boolean awaitingWallpaperResult = false;

	// members to store conditions. retained for configuration change
	private boolean captionsShown = captionsDefault;

	// content helper for captions, passed to each photo fragment
	private ContentHelper captionsHelper = null;

	// helper used to decide whether the parent is reachable
	private static AndromoActivity.ActivityHelper appHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Copies the specified photo and returns the file URI
	 * @param index the index of the photo to export
	 * @param forWallpaper indicates if this is being used for wallpaper
	 * @return the file path
	 */
	private Uri exportPhoto(int index, boolean forWallpaper) {
		// getPhotoAssetPath returns its empty literal for an index outside the photo array, and
		// then nothing is exported.
		String assetPath = getPhotoAssetPath(index);
		if (assetPath == "") return null;

		// get file path components
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;

		String filePath = assetUri.getLastPathSegment();
		String fileRoot = filePath;
		// The substring from the last dot keeps the dot, so "a.b.jpg" gives ".jpg".
		String fileExtension = filePath.substring(filePath.lastIndexOf("."));

		// override file name for wallpaper.
		if (forWallpaper) {
			// use "wallpaper" as the file name
			fileRoot = "wallpaper";
			// The extension is taken again from the asset's own name, so a wallpaper export keeps
			// the asset's file type; ".jpg" is used only when there is no name.
			if (filePath != null && ! filePath.equals("")) {
				fileExtension = filePath.substring(filePath.lastIndexOf("."));
			} else {
				fileExtension = ".jpg";
			}
		} else if (filePath == null || filePath.equals("")) {
			// make sure we have a filename
			filePath = "image.jpg";
			fileRoot = "image";
			fileExtension = ".jpg";
		}

		// source file
		AssetFileDescriptor in = null;

		// destination file
		File destDir = null;
		// The public pictures directory lookup needs API 8; older devices build the same Pictures
		// subfolder from the external storage root.
		if (Build.VERSION.SDK_INT >= 8)
			destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
		else
			destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");

		// If the directory cannot be created, the copy below throws an IOException, which is
		// caught and logged.
		if (! destDir.exists()) {
			destDir.mkdirs();
		}
		String destDirPath = destDir.getAbsolutePath();

		String destDirUrl = null;
		if (destDirPath != null) {
			destDirUrl = buildUniqueFileUrl(destDirPath, fileRoot, fileExtension);
		}

		Uri destUri = null;
		File dest = null;
		if (destDirUrl != null) {
			destUri = Uri.parse(destDirUrl);
			if (destUri != null) {
				dest = new File(destUri.getPath());
			}
		}

		// If a destination file exists, copy the image data to the new file.
		if (dest != null) {
			// destUri is returned whether or not the copy succeeds; a failure only skips the media
			// scan broadcast.
			try {
				in = getResources().getAssets().openFd(assetPath);

				copyAssetToFile(in, dest);

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));

			} catch (IOException e) {
				// unable to create file
				e.printStackTrace();
			}
		}
		// Null comes back only when the asset path is empty or unparseable or no destination URL
		// could be formed.
		return destUri;
	}

	/**
	 * Looks the image up by absolute path in the DATA column and appends the first matching _ID to
	 * the external images URI, so id 42 gives ".../images/media/42". With no match but an existing
	 * file, a row holding only the path is inserted and its URI returned; with no file, null.
	 */
	private static Uri findMediaStoreUri(Context context, File imageFile) {
		String path = imageFile.getAbsolutePath();
		// search for the image by path
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
			c.close();
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			return uri;
		}
		if (c != null) c.close();

		if (imageFile.exists()) {
			// image not on the media store; create it
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);

			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			return uri;
		}

		return null;
	}

	/**
	 * Returns the file url, with a number added as necessary to generate a unique file name.
	 * It simply returns a file name that is not in use.
	 * @param dirPath
	 * @param rootName
	 * @param extension
	 */
	private static String buildUniqueFileUrl(String dirPath, String rootName, String extension) {
		// Tries the bare name first, then inserts a counter between root and extension: if
		// "wallpaper.jpg" and "wallpaper1.jpg" exist, the loop settles on "wallpaper2.jpg".
		String fileName = rootName + extension;
		File existingFile = new File(dirPath, fileName);
		int idx = 0;
		while (existingFile.exists()) {
			idx += 1;
			fileName = rootName + idx + extension;
			existingFile = new File(dirPath, fileName);
		}

		// exportPhoto turns this string back into a Uri and a File, so the directory path and file
		// name must survive Uri.parse and getPath.
		String fileUrl = "file://" + dirPath + File.separator + fileName;

		return fileUrl;
	}

	/**
	 * Request code matched in onRequestPermissionsResult to resume the wallpaper flow after the
	 * user answers.
	 */
	private static final int PERMISSION_REQUEST_WALLPAPER = 2;

	private int permissionRequestCode;

	/**
	 * Sets the wallpaper for the current page at once if write-storage permission is held;
	 * otherwise it shows the rationale dialog or requests permission directly, and setAsWallpaper
	 * then runs from onRequestPermissionsResult once permission is granted.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
		if (ContextCompat.checkSelfPermission(
				this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// showPermissionDialog hands this one listener to two builder calls, so
						// this check decides whether the click requests permission.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery61037.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
						PERMISSION_REQUEST_WALLPAPER);
			}

		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	// text captions

	/**
	 * Updates the captions for the fragment at the given position, if it is in range.
	 * @param index
	 * @param isVisible
	 * @param animate
	 */
	private void updateFragmentCaptions(int index, boolean isVisible, boolean animate) {
		// Ignores out-of-range indexes, such as position + 1 on the last page or -1.
		if (index < 0 || index >= pagerAdapter.getCount()) return;

		// instantiateItem hands back the fragment the manager already holds for this position or
		// creates one, and also refreshes its weak reference in fragmentRefs.
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
		if (fragment != null) {
			fragment.setCaptionVisible(isVisible, animate);
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1; each IOException is logged and rethrown to
	 * exportPhoto, and the finally block closes the input stream and then the output stream.
	 */
	private static void copyAssetToFile(AssetFileDescriptor in, File dest) throws IOException {

		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length;

			is = new BufferedInputStream(in.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));

			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			if (os != null) {
				try {
					os.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}

	}

	/**
	 * Builds the dialog with the message, passes the same listener to two builder calls, then
	 * shows it.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener diaListener) {
		android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, diaListener)
		.setNegativeButton(android.R.string.cancel, diaListener)
		.create();
		dialog.show();
	}

	/**
	 * Copies the asset into the app's internal files directory and returns an ACTION_SEND intent
	 * whose stream extra is a provider URI for that copy, under the authority of the package name
	 * plus ".provider". Any exception during the copy or URI lookup yields null, so no share
	 * starts.
	 */
	private Intent createShareIntent(int index) {
		if (! shareAllowed) return null;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");

		String assetPath = getPhotoAssetPath(index);
		if (assetPath == "") return null;

		// The extension keeps its dot, so the copy keeps the asset's file type.
		String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));

		// A millisecond timestamp as the name keeps repeated shares apart, e.g. "12345.png" and
		// then "12399.png".
		String fileRoot = Long.toString(System.currentTimeMillis());
		String fileName = fileRoot + fileExtension;

		// use a time-stamped filename
		File destFile = new File(getFilesDir(), fileName);
		try {
			byte[] buffer = new byte[1024];
			try (InputStream assetIn = getAssets().open(assetPath);
					FileOutputStream fileOut = new FileOutputStream(destFile)) {

				int bytesRead = 0;
				while ((bytesRead = assetIn.read(buffer, 0, buffer.length)) > 0) {
					fileOut.write(buffer, 0, bytesRead);
				}
			}

			// share the file through the FileProvider
			Uri destUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
					getPackageName() + ".provider", destFile);

			// The read grant lets the receiving app open the provider URI without its own storage
			// permission.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_STREAM, destUri);

			return intent;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null from createShareIntent is passed on, so callers skip startActivity.
	 */
	private Intent createShareChooser(int index) {
		if (! shareAllowed) return null;
		Intent intent = createShareIntent(index);
		if (intent != null) {
		    return Intent.createChooser(intent, getString(R.string.share_using));
	    }
		return null;
	}

	/**
	 * Maps a page index to its asset path, e.g. index 0 with entry "a.jpg" gives
	 * "Gallery61037/gallery_39/a.jpg"; any other index gives the empty string.
	 * PhotoPagerAdapter.getItem builds page paths with the same prefix, so the two must match.
	 */
	private String getPhotoAssetPath(int index) {

		String[] photoFiles = getResources().getStringArray(R.array.Gallery61037_photo_files);
		String assetPath = "";
		if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
			assetPath = "Gallery61037/gallery_39/" + photoFiles[index];
		}
		return assetPath;
	}

	/**
	 * From API 9, or when WallpaperSupport reports set-as support, setPictureAs offers a chooser;
	 * otherwise the asset is streamed straight into WallpaperManager.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		if (! wallpaperAllowed) return;

		if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useSetAsChooser()) {
			// call new implementation
			setPictureAs(index);
		} else {
			// set wallpaper
			String assetPath = getPhotoAssetPath(index);
			if (assetPath != "") {

				try {

					// Set before setStream so the wallpaper-changed broadcast makes
					// WallpaperChangeReceiver show success; reset on failure so a later unrelated
					// change shows no toast.
					awaitingWallpaperResult = true;

					try (InputStream in = getResources().getAssets().open(assetPath)) {

						WallpaperManager manager = WallpaperManager.getInstance(this);

						manager.setStream(in);
					}

					String screenName = getActivityTitleForAnalytics();
					String assetFileName = assetPath;

					// send analytics events
					Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetFileName);
					Analytics.sendEvent("Photo", "Set as wallpaper");

				} catch (IOException e) {
					awaitingWallpaperResult = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Sets a picture as a wallpaper or contact picture, letting the
	 * system choose the target activity
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	private void setPictureAs(int index) {
		// Exports the asset, resolves a media store URI for the exported file and starts an
		// ACTION_ATTACH_DATA chooser for it.
		if (! wallpaperAllowed) return;

		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") {

			// wallpaperAllowed is true past the check above, so the export is always named
			// "wallpaper" plus a counter and the extension.
			Uri destUri = exportPhoto(index, wallpaperAllowed);

			Uri intentUri = findMediaStoreUri(this, new File(destUri.getPath()));
			// With no media store row and no file, no chooser is started.
			if (intentUri == null) return;

			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(intentUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The read and write grants apply to the content URI for whichever activity the user
			// picks.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			// build a chooser
			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			// start the chooser in a new task
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			String screenName = getActivityTitleForAnalytics();
			String assetFileName = assetPath;

			// send analytics events
			Analytics.sendLabeledEvent("Photo", "Set picture as", assetFileName);
			Analytics.sendEvent("Photo", "Set picture as");

			// If no activity can take the chooser, the WallpaperSupport alternative is tried
			// first, then direct streaming as in setAsWallpaper.
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// no activity found to handle intent

				if (WallpaperSupport.hasFallback()) {

					WallpaperSupport.showFallback(this);

				} else {

					// fall back to simple wallpaper approach
					try {

						if (assetPath != "") {

							// Same role as in setAsWallpaper: lets the receiver announce success,
							// and it is cleared if opening or streaming fails.
							awaitingWallpaperResult = true;

							try (InputStream in = getResources().getAssets().open(assetPath)) {

								WallpaperManager manager = WallpaperManager.getInstance(this);

								manager.setStream(in);
							}

							screenName = getActivityTitleForAnalytics();

							// send analytics events
							Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetFileName);
							Analytics.sendEvent("Photo", "Set as wallpaper");

						}
					} catch (IOException ex) {
						awaitingWallpaperResult = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} catch (NullPointerException np) {
						// ignored
					}
				}
			}

		}
	}

	// Since this is an object collection, use a FragmentStatePagerAdapter,
	// and NOT a FragmentPagerAdapter.
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references by position to every fragment this adapter has instantiated, so the
		 * caption toggle can reach live pages without keeping them alive; destroyItem clears an
		 * entry but leaves its key, so ref.get() then returns null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Builds the page from entry i of the three parallel arrays; titles and captions need
			// at least as many entries as photo_files, since getCount uses that length. Returns
			// null if resources or arrays are missing.
			Fragment fragment = null;

			Resources res = getResources();
			if (res == null)
				return fragment;

			String[] PHOTO_FILES =
					res.getStringArray(R.array.Gallery61037_photo_files);
			String[] PHOTO_TITLES =
					res.getStringArray(R.array.Gallery61037_photo_titles);
			String[] PHOTO_CAPTIONS =
					res.getStringArray(R.array.Gallery61037_photo_captions);

			if (PHOTO_FILES == null || PHOTO_TITLES == null || PHOTO_CAPTIONS == null)
				return fragment;

			String photoTitle = PHOTO_TITLES[i];
			String photoFile = PHOTO_FILES[i];
			String photoPath = "Gallery61037/gallery_39/" + photoFile;
			String captionText = PHOTO_CAPTIONS[i];

			// Passes the current captionsShown, so a page created after a toggle starts in the
			// toggled state.
			fragment = PhotoViewerFragment.newInstance(photoPath, photoTitle, captionText, captionsShown, captionsHelper);

			return fragment;
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			// Reads the resource array again on each call; the page count is the number of photo
			// file entries.
			return res.getStringArray(R.array.Gallery61037_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The cast below expects every page to be a PhotoViewerFragment, which getItem
			// ensures.
			Object item = super.instantiateItem(container, position);

			if (item != null) {
				// keep a weak reference to the fragment
				PhotoViewerFragment fragment = (PhotoViewerFragment)item;

				// A newer fragment for the same position replaces the old reference, which is
				// cleared first.
				WeakReference<Fragment> prevRef = fragmentRefs.get(position);
				if (prevRef != null) {
					prevRef.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return item;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Clearing the reference after the fragment is removed makes the caption toggle skip
			// this page.
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
	}

	// callbacks for ViewPager.OnPageChangeListener
	@Override
	public void onPageScrollStateChanged(int state) { }

	/**
	 * Applies the current caption state without animation to the page at position and the one
	 * after it; updateFragmentCaptions ignores position + 1 past the last page.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		pager.activeView = null;

		// Reapplies the caption state without animation to the page at position after clearing
		// pager.activeView.
		updateFragmentCaptions(position, captionsShown, false);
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		String appName = "material";
		boolean isInstalled;
		isInstalled = appHelper.isParentReachable(this, appName);

		return isInstalled;
	}

	@Override
	protected int getDetailOverridesResId() {

		// Maps the two unpinned detail styles to their pinned forms; any other style id is
		// returned unchanged.
		int resId = super.getDetailOverridesResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	// handle action bar clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    int itemId = item.getItemId();

	    // Only the captions item skips this switch and reaches the toggle below; unknown items go
	    // to the base class.
	    if (itemId != R.id.captions) {
		    switch (itemId) {
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;
			case R.id.share:
				// Shares the page now shown; a null chooser, from disabled sharing or a failed
				// copy, starts nothing.
				int pos = pager.getCurrentItem();
				Intent intent = createShareChooser(pos);
				if (intent != null) {
					startActivity(intent);
				}
				return true;
			default:
			 	return super.onOptionsItemSelected(item);
		    }
	    }

		// toggle captions
		captionsShown = ! captionsShown;

		// The current page animates its change; other live pages update without animation, and
		// pages not yet created read captionsShown in getItem.
		int currentItem = pager.getCurrentItem();
		updateFragmentCaptions(currentItem, captionsShown, true);

		// update the other fragments that are still alive
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			Fragment cached = null;
			WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
			if (ref != null) {
				cached = ref.get();
			}
			PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
			// Skips the current page, already updated above, and any page whose reference was
			// cleared.
			if (i != currentItem && fragment != null) {
				fragment.setCaptionVisible(captionsShown, false);
			}
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

	    // use the group Id to route commands, with the current item as position
	    int position = pager.getCurrentItem();

	    if (position != -1) {
		    // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
		    // group 2 is consumed with no action.
		    switch (item.getGroupId()) {
		        case 1:
		        	if (wallpaperAllowed) {
						setWallpaperWithPermission();
					}
		            return true;
		        case 2:
		            return true;
				case 3:
					if (shareAllowed) {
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
	    } else {
	    	return super.onContextItemSelected(item);
	    }
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery61037_activity_title);

		// restore state
		this.captionsShown = (savedInstanceState != null) ?
				savedInstanceState.getBoolean(KEY_CAPTIONS_SHOWN, true) :
				captionsDefault;

		// content helper for captions
		captionsHelper = ContentHelper.getInstance(this);

		// listen for wallpaper changes
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		// Stays registered for the activity's whole life and is unregistered in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// Create an adapter that when requested, will return a fragment representing an object in
		// the collection.
		// ViewPager and its adapters use support library fragments, so we must use
		// getSupportFragmentManager.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager, attaching the adapter.
		pager = (PhotoViewPager)findViewById(R.id.pager);

		// set viewpager margin (in dp)
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16.0f,
				getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		pager.setAdapter(pagerAdapter);
		// The activity receives the ViewPager.OnPageChangeListener callbacks implemented above.
		pager.setOnPageChangeListener(this);

		if (hasStartIndex) {

			Intent intent = getIntent();
		    Bundle extrasIn = intent.getExtras();
		    int index = -1;
		    if (extrasIn != null) {
				// A missing extra leaves -1, and the pager stays on its first page.
				index = extrasIn.getInt("index_position", -1);
		    }
			if (index != -1 ) {
				pager.setCurrentItem(index, false);
			}
		}

		// The same ad container is filled again in onDelayedAdLoad.
		LinearLayout adParent = (LinearLayout) findViewById(R.id.contentAdLayout);

		AdBanner.load(this, adParent, AdConfig.CONTENT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {

		// Only the wallpaper request code is handled here; other codes go to the base class.
		switch (requestCode) {

			case PERMISSION_REQUEST_WALLPAPER:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the page shown when the result arrives, which may differ from the page
					// shown when permission was requested.
					setAsWallpaper(pager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);

	    // The group id of each entry is the routing key that onContextItemSelected reads.
	    menu.setHeaderTitle(R.string.photo_context_menu_title);

	    if(wallpaperAllowed) {
	    	// use group id for routing
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }

        if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

	    MenuInflater inflater = getMenuInflater();
	    // The inflated menu is trimmed: captions go when captionsDefault is false, wallpaper when
	    // it is not allowed; share is added in code with R.id.share so onOptionsItemSelected
	    // matches it.
	    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

	    if (menu != null) {
	    	// remove captions if not used for this activity
	        if (! captionsDefault) {
	    		// captions not used by default, remove button
	    		menu.removeItem(R.id.captions);
	    	}

			// remove wallpaper if not used by this activity
	    	if (! wallpaperAllowed) {
	    		menu.removeItem(R.id.set_as_wallpaper);
	    	}
	    }

	    if (shareAllowed) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			// set show-as-action so it shows as an icon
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

        LinearLayout adParent = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdBanner.load(this, adParent, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate, and runs before the base class restores
			// the views.
			this.captionsShown = savedInstanceState.getBoolean(KEY_CAPTIONS_SHOWN, true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Key for saving/restoring the caption state
	private static final String KEY_CAPTIONS_SHOWN = "CaptionState";

	@Override
	public void onSaveInstanceState(Bundle state) {
	    super.onSaveInstanceState(state);
	    if (state != null) {
	    	// Saved so onCreate and onRestoreInstanceState can bring the toggle state back after a
	    	// configuration change.
	    	state.putBoolean(KEY_CAPTIONS_SHOWN, captionsShown);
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows a Toast when the wallpaper has been changed after a request from this activity.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads and clears the activity's flag, so only the first wallpaper change after a
			// direct set request shows a toast, and changes from elsewhere show none.
			if (awaitingWallpaperResult) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperResult = false;
			}
		}

	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// The title is also the analytics screen name that setAsWallpaper and setPictureAs fetch.
		return getString(R.string.Gallery61037_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected void setContentView() {
		// The layout must provide R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
		// LinearLayout, since onCreate casts both.
		setContentView(R.layout.photo_main);
	}

}
