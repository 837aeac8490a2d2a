/*
 * Shows a swipeable gallery of photos stored as app assets, with a caption toggle, sharing and
 * setting a photo as wallpaper. File names, titles and captions come from three parallel
 * string-array resources, and PhotoPagerAdapter turns each index into a PhotoViewerFragment for
 * the asset under the "Gallery60900/gallery_32/" prefix. The captionsVisible flag is saved under
 * "CaptionState" and pushed to fragments on scroll, on page selection and on the menu toggle.
 * Wallpaper requests go through checkStoragePermission, then setAsWallpaper and setPictureAs,
 * which export the asset to the public Pictures folder, while sharing copies the asset into
 * private storage behind a FileProvider URI. With wallpaperAllowed false as initialized, the
 * wallpaper menu items are removed and the wallpaper methods return at once.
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

public class Gallery60900 extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * The pager hosting the photo fragments; its activeView is cleared on each page change.
	 */
	PhotoViewPager pager;

	int selectedIndex = -1;

	/**
	 * When true, onCreate jumps to the page named by the "index_position" intent extra; it starts
	 * false and nothing here sets it.
	 */
	private boolean shouldScrollToIndex = false;

	// activity helper for common activity-related setup and actions
	private static AndromoActivity.ActivityHelper helper = new
			AndromoActivity.ActivityHelper();

	// PagerAdapter for paged slideshow of photos
	PhotoPagerAdapter pagerAdapter;

	// enables/disables 'set as wallpaper' functionality
	private boolean wallpaperAllowed = false;
	// enables/disables 'share' functionality
	private boolean shareAllowed = true;
	// enables/disables options related to photo captions
	private boolean captionsAvailable = true;

	// member handles WALLPAPER_CHANGED broadcast messages from the system and
	// displays a confirmation toast that the wallpaper was set successfully, if
	// wallpaperSetPending is true.
	private final BroadcastReceiver wallpaperChangeReceiver = new
			WallpaperChangeReceiver();
	// used by wallpaperChangeReceiver to determine whether to display the toast
	// notification to the user
	private boolean wallpaperSetPending = false;

	/**
	 * Set to 2 before each permission request so that the rationale dialog's listener asks with
	 * the same code that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;

	// true if captions should be shown
	private boolean captionsVisible = captionsAvailable;

	// settings which affect showing/hiding various photo overlays
	private ContentHelper photoSettings = null;

	/**
	 * Instantiates a PagerAdapter that can provide up to getCount pages using
	 * PhotoViewerFragment objects.
	 *
	 * @see android.support.v4.app.FragmentStatePagerAdapter
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		// tracks a collection of cached fragment references by ID
		Map<Integer,WeakReference<Fragment>> fragmentCache =
				new HashMap<Integer,WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The file-name array sets the page count; getItem indexes the titles and captions
			// arrays with the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.Gallery60900_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {

			Resources resources = getResources();
			if (resources == null) {
				// With no resources the adapter yields no fragment for this position.
				return null;
			}

			String[] photoFiles = resources.getStringArray(R.array.Gallery60900_photo_files);
			String[] photoTitles = resources.getStringArray(R.array.Gallery60900_photo_titles);
			String[] photoCaptions = resources.getStringArray(R.array.Gallery60900_photo_captions);
			Fragment fragment = null;

			if (photoFiles != null && photoTitles != null && photoCaptions != null) {
				// The same prefix is used by getPhotoAssetPath, so "a.jpg" becomes
				// "Gallery60900/gallery_32/a.jpg" in both places.
				String photoFilePath = "Gallery60900/gallery_32/" + photoFiles[position];
				// The current captionsVisible is passed at creation, so a page built later already
				// matches the toggle; photoSettings must already be loaded by onCreate.
				fragment =
						PhotoViewerFragment.newInstance(photoFilePath,
								photoTitles[position],
								photoCaptions[position],
								captionsVisible,
								photoSettings);
			}

			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Only the weak reference is cleared and the map entry stays, so later lookups for
			// this position get a reference whose get() returns null.
			WeakReference<Fragment> frag = fragmentCache.get(position);
			if (frag != null) frag.clear();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment it still holds for this position or
			// builds one through getItem; the cache entry is then replaced so it points at that
			// fragment.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment)item;
				WeakReference<Fragment> lastFrag = fragmentCache.get(position);
				if (lastFrag != null) lastFrag.clear();
				fragmentCache.put(position, new WeakReference<Fragment>(frag));
			}
			return item;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery60900_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Unpinned detail styles are mapped to their pinned forms; any other style id passes
		// through unchanged.
		int resId = super.getDetailOverridesResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;

		return resId;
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
		return helper.isParentReachable(this,"material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows or hides the caption of the photo fragment at the given position.
	 * @param showCaption true to show the caption
	 * @param animate Boolean indicates whether the fragment should animate showing/hiding the view
	 */
	private void updatePhotoFragment(int tabPosition, boolean showCaption, boolean animate) {
		// Out-of-range positions are ignored, e.g. onPageScrolled on the last page asks for
		// position + 1, which equals getCount and returns here.
		if ((tabPosition < 0) || (tabPosition >= pagerAdapter.getCount())) return;

		// instantiateItem works as a lookup here: it returns the existing fragment or creates it,
		// and it also refreshes the weak-reference cache.
		PhotoViewerFragment fragment =
				(PhotoViewerFragment)pagerAdapter.instantiateItem(pager, tabPosition);
		if (fragment != null) {
			fragment.setCaptionVisible(showCaption, animate);
		}
	}

	/**
	 * Handles context menu selection for the current photo.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selectedPhoto = pager.getCurrentItem();
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share, while
		// group 2 is consumed with no action.
		if (selectedPhoto != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperAllowed) {
						checkStoragePermission();
					}
					break;
				case 2:
					break;
				case 3:
					if (shareAllowed) {
						Intent shareIntent = createShareChooser(selectedPhoto);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery60900_activity_title);

		if (savedInstanceState != null) {
			// Restores the toggle after recreation and defaults to true if the key is missing.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsAvailable;
		}

		// Must run before the adapter is created, because getItem hands photoSettings to every new
		// fragment.
		photoSettings = ContentHelper.getInstance(this);

		IntentFilter wallpaperChangeFilter =
				new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired across the
		// activity's lifetime.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current display, e.g. 32 px at density 2.0; the cast
		// truncates any fraction.
		int pageMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (shouldScrollToIndex){
			Bundle extras=getIntent().getExtras();
			int startIndex=-1;
			if(extras!=null)startIndex = extras.getInt("index_position", -1);
			// Jumps without animation; -1 means the extra was absent or no extras were passed.
			if(startIndex!=-1)pager.setCurrentItem(startIndex,false);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this,adLayout, AdConfig.CONTENT);
	}

	/**
	 * Constructs a context menu for the selected photo.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperAllowed) {
			// Item id 0 is used for both entries; handling is chosen by group id alone.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareAllowed) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Constructs the options menu of photo caption features and available
	 * options.
	 */

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsAvailable) {
				// Removes inflated items for disabled features; the share item is not in the menu
				// resource and is added below only when shareAllowed is true.
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareAllowed) {
			MenuItem shareItem =
					menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (shareItem != null) {
				// Forces share into the toolbar as an icon rather than the overflow menu.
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
		// Always call the superclass method first
		super.onDelayedAdLoad();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this,adLayout, AdConfig.CONTENT);
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	/**
	 * Handles options menu selection.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared flag first, so that the updates below and fragments created
				// later by getItem all use the new value.
				captionsVisible = !captionsVisible;

				int selectedPhoto = pager.getCurrentItem();
				// change visibility of the current photo overlay
				updatePhotoFragment(selectedPhoto, captionsVisible, true);

				// change visibility of all non-current photo overlays
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					// Only cached fragments are reached; pages not currently held get the flag
					// from getItem when they are created.
					WeakReference<? extends Fragment> fragRef =
							pagerAdapter.fragmentCache.get(i);
					PhotoViewerFragment currentPhotoFragment = (PhotoViewerFragment) (fragRef != null ? fragRef.get() : null);

					if ((i != selectedPhoto) && (currentPhotoFragment != null)) {
						currentPhotoFragment.setCaptionVisible(captionsVisible, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				// Setting happens only after the permission check, either at once if granted or
				// from onRequestPermissionsResult.
				checkStoragePermission();
				return true;
			case R.id.share:
				selectedPhoto = pager.getCurrentItem();
				Intent shareIntent = createShareChooser(selectedPhoto);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// update the current and next fragment at the same time
		updatePhotoFragment(position, captionsVisible, false);
		// During a drag two pages can be visible, so both the page at position and the next one
		// are updated without animation.
		updatePhotoFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's activeView whenever the selected page changes.
		pager.activeView = null;
		updatePhotoFragment(position, captionsVisible, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {

			// Code 2 matches permissionRequestCode; an empty result array, as on a cancelled
			// request, or a denial does nothing.
			case (2) : {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, set the wallpaper
					setAsWallpaper(pager.getCurrentItem());

				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		if (savedInstanceState != null) {
			// Reads the same key that onSaveInstanceState writes and onCreate reads.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Stored after super so the view-hierarchy state and the caption flag travel in the
			// same bundle.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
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

	/**
	 * Copies input asset stream to output file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			// The loop copies in 8 KiB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[(8 * 1024)]; // ~8K
			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));

			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException x) {
			// Failures are logged and rethrown, so callers still see them in their own catch.
			x.printStackTrace();
			throw x;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException x) {
				x.printStackTrace();
				throw x;
			}
		}
	}

	private Uri exportPhotoToPictures(int selectedItem, boolean asWallpaper) {
		String photoAssetPath = getPhotoAssetPath(selectedItem);
		Uri assetUri = null;
		File outputFile = null;
		Uri outputFileUri = null;

		// An empty path means the index was out of range, so there is nothing to export.
		if (!"".equals(photoAssetPath)) {
			assetUri = Uri.parse(photoAssetPath);
		} else {
			return null;
		}

		if (assetUri != null) {
			String assetFileName = assetUri.getLastPathSegment();
			// The extension keeps its dot, e.g. "cat.png" gives ".png".
			String fileNameExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
			String fileNameBase = assetFileName;

			if (asWallpaper) {
				// use generic name instead
				if ((assetFileName != null) && (!"".equals(assetFileName))) {
					fileNameExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
				} else {
					fileNameExtension = ".jpg";
				}
				// Wallpaper exports use a fixed base name, so "cat.png" is saved as
				// "wallpaper.png", or "wallpaper1.png" if that already exists.
				fileNameBase = "wallpaper";
			} else {
				// use generic name instead
				if ((assetFileName == null) || ("".equals(assetFileName))) {
					fileNameExtension = ".jpg";
					fileNameBase = "image";
				}
			}

			File externalPublicDir = null;
			// API 8 and later use the public Pictures directory; older builds assemble the same
			// path by hand, and both add an app-named subfolder.
			if (android.os.Build.VERSION.SDK_INT >= 8) {
				externalPublicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Sign Language For Beginners");
			} else {
				externalPublicDir = new File(Environment.getExternalStorageDirectory() + File.separator +
						"Pictures" + File.separator + "Sign Language For Beginners");
			}

			if (!externalPublicDir.exists()) {
				// Creates the folder and any missing parents before a unique name is chosen inside
				// it.
				externalPublicDir.mkdirs();
			}

			String absolutePath = null;
			String externalPublicDirUriStr = externalPublicDir.getAbsolutePath();

			if (externalPublicDirUriStr != null) {
				absolutePath = Gallery60900.buildUniqueFileUri(externalPublicDirUriStr, fileNameBase, fileNameExtension);
			}

			if (absolutePath != null) outputFileUri = Uri.parse(absolutePath);
			if (outputFileUri != null) outputFile = new File(outputFileUri.getPath());

			if (outputFile != null) {
				try {
					AssetFileDescriptor fd = getResources().getAssets().openFd(photoAssetPath);
					copyAssetToFile(fd, outputFile);

					// Asks the media scanner to index the new file so that other apps can see it.
					Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					mediaScanIntent.setData(outputFileUri);
					this.sendBroadcast(mediaScanIntent);
				} catch (IOException x) {
					// A failed copy is only logged; outputFileUri is returned either way.
					x.printStackTrace();
				}
			}
		} else {
			return null;
		}

		return outputFileUri;
	}

	private static Uri findOrInsertMediaUri(final Context context, final File file) {
		final String filePath = file.getAbsolutePath();

		//find with query: MediaStore.Images.Media.EXTERNAL_CONTENT_URI where "path"="filePath"
		final ContentResolver resolver = context.getContentResolver();
		// Looks up an image row whose DATA column equals the absolute file path.
		final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);

		if (cursor != null && cursor.moveToFirst()) {
			//found, return uri
			final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			final int id = cursor.getInt(idIndex);
			cursor.close();
			// The row's _ID is appended to the collection URI, e.g. id 42 gives the images URI
			// followed by "/42".
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) cursor.close();

		//not found, check existence and insert:
		if (!file.exists()) {
			// A missing file yields null, and no MediaStore row is inserted for it.
			return null;
		}

		final ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filePath);
		// Inserts a row carrying only the file path and returns the new content URI.
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static String buildUniqueFileUri(String basePathWithoutScheme, String filenameBase, String filenameExtension) {
		String filename = filenameBase + filenameExtension;
		int counter = 0;
		File outputFile = new File(basePathWithoutScheme, filename);

		// Tries numbered names until one is free: if "wallpaper.jpg" exists it tries
		// "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
		while (outputFile.exists()) {
			filename = filenameBase + (++counter) + filenameExtension;
			outputFile = new File(basePathWithoutScheme, filename);
		}

		// The returned string is a file URI built by plain concatenation rather than through Uri.
		String absolutePath = "file://" + basePathWithoutScheme + File.separator + filename;
		return absolutePath;
	}

	private void setPictureAs(int selectedItem) {
		if (!wallpaperAllowed) return;

		String photoAssetPath = getPhotoAssetPath(selectedItem);

		if (!"".equals(photoAssetPath)) {
			Uri uri = null;
			// Past the guard above wallpaperAllowed is true, so the export always uses the
			// "wallpaper" base name here.
			uri = this.exportPhotoToPictures(selectedItem, wallpaperAllowed);
			// Swaps the file URI for a MediaStore content URI, which is what ATTACH_DATA handlers
			// receive.
			uri = Gallery60900.findOrInsertMediaUri(this, new File(uri.getPath()));

			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// Lets the chosen app read and write the image through the URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				Analytics.sendLabeledEvent("Photo",
						"Set picture as", photoAssetPath);
				Analytics.sendEvent("Photo",
						"Set picture as");
				try {
					// If no activity can take the chooser, the code falls back to the
					// WallpaperSupport fallback or to setting the wallpaper directly.
					startActivity(chooser);
				} catch (ActivityNotFoundException x) {
					if (WallpaperSupport.hasFallback()) {
						WallpaperSupport.showFallback(this);
					} else {
						try {
							// no app handles the chooser, set the wallpaper directly
							try {
								// Set before setStream so the WALLPAPER_CHANGED broadcast triggers
								// the success toast; it is reset if the asset cannot be read.
								wallpaperSetPending = true;
								try (InputStream source =
										getResources().getAssets().open(photoAssetPath)) {
									WallpaperManager.getInstance(this).setStream(source);
								}
								getActivityTitleForAnalytics();
								Analytics.sendLabeledEvent("Photo",
										"Set as wallpaper", photoAssetPath);
								Analytics.sendEvent("Photo",
										"Set as wallpaper");
							} catch (IOException e) {
								wallpaperSetPending = false;
								Toast.makeText(this,
										R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						} catch (NullPointerException x2) {

						}
					}
				}
			}
		}

	}

	private void setAsWallpaper(int selectedItem) {
		if (!wallpaperAllowed) return;

		// The chooser path is taken on API 9 and later or when WallpaperSupport asks for it;
		// otherwise the asset is streamed straight to WallpaperManager.
		if (WallpaperSupport.useSetAsChooser() || (Build.VERSION.SDK_INT >= 9)) {
			setPictureAs(selectedItem);
		} else {
			String photoAssetPath = getPhotoAssetPath(selectedItem);

			if (!"".equals(photoAssetPath)) {
				try {
					// Same pending-flag protocol as in setPictureAs: set before the call, cleared
					// with an error toast on IOException.
					wallpaperSetPending = true;
					try (InputStream source =
							getResources().getAssets().open(photoAssetPath)) {
						WallpaperManager.getInstance(this).setStream(source);
					}
					getActivityTitleForAnalytics();
					Analytics.sendLabeledEvent("Photo",
							"Set as wallpaper", photoAssetPath);
					Analytics.sendEvent("Photo",
							"Set as wallpaper");
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this,
							R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private String getPhotoAssetPath(int selectedItem) {
		String photoAssetPath = "";

		Resources resources = getResources();
		String[] photoFiles =
				resources.getStringArray(R.array.Gallery60900_photo_files);
		// Indices outside the file array leave the result "", which every caller treats as no
		// photo.
		if ((selectedItem >= 0) && (selectedItem < photoFiles.length) &&
				(photoFiles[selectedItem] != "")) {
			photoAssetPath =
					"Gallery60900/gallery_32/"
							+ photoFiles[selectedItem];
		}

		return photoAssetPath;
	}

	private Intent createShareIntent(int selectedItem) {
		if (!shareAllowed) return null;

		File outputFile = null;

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		String photoAssetPath = getPhotoAssetPath(selectedItem);
		if (!"".equals(photoAssetPath)) {
			String fileNameExtension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
			// The name is the current time in milliseconds plus the asset's extension, so each
			// share writes a new file in getFilesDir.
			String outputFileName = System.currentTimeMillis() + fileNameExtension;
			outputFile = new File(getFilesDir(), outputFileName);

			// copy the asset into the app's private files directory
			try{
				try (InputStream is = getAssets().open(photoAssetPath);
						FileOutputStream fos = new FileOutputStream(outputFile)) {
					byte[] buffer = new byte[1024];
					int len;
					// Copies 1 KiB at a time until read returns no more bytes.
					while((len = is.read(buffer, 0, 1024)) > 0) {
						fos.write(buffer, 0, len);
					}
				}

				// The URI authority is the package name plus ".provider"; read access is granted
				// to the receiving app through the intent flag.
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} catch(Exception e) {
				// Any failure while copying or building the URI yields null, and callers then skip
				// startActivity.
				shareIntent = null;
			}
		} else {
			shareIntent = null;
		}

		return shareIntent;
	}

	private Intent createShareChooser(int selectedItem) {
		if (!shareAllowed) return null;
		Intent shareIntent = createShareIntent(selectedItem);
		if (shareIntent == null) return null;
		// Wraps the send intent in a chooser titled with the share_using string.
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	}

	private void checkStoragePermission() {
		// Stored here because the anonymous dialog listener below reads the field when the user
		// confirms.
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// permission was not granted

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Both dialog buttons share one listener, and only the positive button goes on to
				// request the permission.
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE /* positive */)
							ActivityCompat.requestPermissions(Gallery60900.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
				});
			} else {
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// With the permission already granted, the wallpaper is set for the current page
			// without prompting.
			setAsWallpaper(this.pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		(new android.support.v7.app.AlertDialog.Builder(this))
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Shows a confirmation toast when the system wallpaper changes while a
	 * wallpaper set is pending.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Only a change following this activity's own request shows the toast; clearing the
			// flag limits it to one toast per request.
			if (wallpaperSetPending) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	@Override
	protected void setContentView() { setContentView(R.layout.photo_main); }

}
