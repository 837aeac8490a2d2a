/*
 * Shows a swipeable gallery of bundled asset photos, one page per entry in the photo-files
 * resource array, with optional captions, sharing and set-as-wallpaper actions. PhotoPagerAdapter
 * builds a PhotoViewerFragment for each page from parallel file, title and caption arrays, and
 * keeps weak references so the activity can push caption visibility to pages that are still alive.
 * The captionsShown flag is the shared state: it is toggled from the options menu, saved under
 * "CaptionState" across recreation, and applied to pages as they are created or updated. Sharing
 * copies the asset to a timestamped file in app storage and offers it through a file-provider URI;
 * wallpaper actions first check write-storage permission, then either copy the asset to the public
 * pictures directory and pass a MediaStore URI to a chooser, or stream it straight to
 * WallpaperManager. The receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only when this activity started the wallpaper change.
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

public class Gallery60896 extends AndromoActivity implements ViewPager.OnPageChangeListener
	{
	/**
	 * Static helper shared by every instance; isParentReachable delegates to it with this activity
	 * and the "material" key.
	 */
	private static AndromoActivity.ActivityHelper parentReachability = new AndromoActivity.ActivityHelper();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Set to 2 before a permission request so the rationale dialog's lambda can read it later; the
	 * value must match case 2 in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	int selectedIndex = -1;
	/**
	 * When true, onCreate reads the "index_position" extra and opens the pager at that page.
	 */
	private boolean hasIndexExtra = false;
	/**
	 * These flags gate the menu items and actions below; captionsEnabledByDefault also decides
	 * whether the captions toggle stays in the options menu.
	 */
	private boolean wallpaperEnabled = false, shareEnabled = true, captionsEnabledByDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to true just before this activity writes the wallpaper and cleared on failure or by
	 * WallpaperReceiver, so the receiver can tell this activity's change apart from any other
	 * wallpaper change.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Holds the initial value only; onCreate always overwrites it from the saved bundle or the
	 * default.
	 */
	private boolean captionsShown = captionsEnabledByDefault;
	private ContentHelper contentHelper = null;
	
	@Override
	protected String getActivityTitleForAnalytics()
		{
		return getString(R.string.Gallery60896_activity_title);
		}
	
	@Override
	protected String getActivityTypeForAnalytics()
		{
		return "Photo";
		}
	
	@Override
	protected boolean isParentReachable()
		{
		return parentReachability.isParentReachable(this, "material");
		}
	
	@Override
	public String[] getParentClassNamesArray()
		{
		return getResources().getStringArray(R.array.activity_000_classes);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery60896_activity_title);
		
		if (savedInstanceState != null)
			{
			// Falls back to true if the bundle has no "CaptionState" key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true); // On activity recreation do not use default setting, but rather the state of the toggle button.
			}
		else
			{
			captionsShown = captionsEnabledByDefault; // Set state to the default setting on creating an activity for the first time
			}
		
		contentHelper = ContentHelper.getInstance(this);
		
		// Register the wallpaper broadcast receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered per instance and paired with unregisterReceiver in onDestroy; it must be in
		// place before any wallpaper is set, or the success toast would be missed.
		registerReceiver(wallpaperReceiver, intentFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels using the display density, so at a density of 2.0 the margin is
		// 32 px.
		final int photoPagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());// 16dp.
		pager.setPageMargin(photoPagerMargin);
		pager.setAdapter(pagerAdapter);
		// Registers this activity as the pager's listener; its overrides below reapply
		// captionsShown to the pages involved.
		pager.setOnPageChangeListener(this);
		
		if (hasIndexExtra)
			{
			// Pick out activity extra field (start index)
			final Intent callerIntent = getIntent();
			Bundle activityInfo = callerIntent.getExtras();
			int startIndex = -1;
			
			if (activityInfo != null)
				{
				// A missing extra yields -1, which leaves the pager on its first page.
				startIndex = activityInfo.getInt("index_position", -1);
				}
			
			// Passing false jumps straight to the requested photo without scrolling through the
			// pages before it.
			if (startIndex != -1)
				{
				// Set screen to begin on selected index
				pager.setCurrentItem(startIndex, false);
				}
			}
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The same ad load is repeated in onDelayedAdLoad.
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
		}
	
	@Override
	public void onPageScrollStateChanged(final int pagePosition)
		{
		
		}
	
	/**
	 * Applies captionsShown without animation to the page at pagePosition and the one after it;
	 * with 5 pages and pagePosition 4, index 5 is out of range and updatePhotoFragment ignores it.
	 */
	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels)
		{
		// Ensure captions view state on current and next fragment
		updatePhotoFragment(pagePosition, captionsShown, false);
		updatePhotoFragment(pagePosition + 1, captionsShown, false);
		}
	
	@Override
	public void onPageSelected(final int newPagePosition)
		{
		// Clears pager.activeView before syncing the captions on the newly selected page.
		pager.activeView = null;
		updatePhotoFragment(newPagePosition, captionsShown, false);
		}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
		{
		switch (requestCode)
			{
			// Matches the code that setAsWallpaperWithPermission uses; the page set as wallpaper
			// is the one current when the result arrives, not when the request was made.
			case 2: // File save permission request
			{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
				// File save permission has been granted.
				setAsWallpaperForPosition(pager.getCurrentItem());
				}
			
			break;
			}
			default:
			{
			// Any other request code is passed to the base activity.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
			}
			}
		}
	
	@Override
	public void onBackPressed()
		{
		super.onBackPressed();
		}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
		{
		// Retrieve current page index
		int index = pager.getCurrentItem();
		
		// With no current page there is nothing to act on, so the event goes to the base class.
		if (index == -1)
			{
			// Allow parent class to handle event when no page can be found
			return super.onContextItemSelected(item);
			}
		
		int groupId = item.getGroupId();
		Intent shareIntent;
		
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group
		// 2 is consumed without any action.
		switch (groupId)
			{
			case 1: // Set as wallpaper
				if (wallpaperEnabled)
					{
					setAsWallpaperWithPermission();
					}
				
				break;
			
			case 2: // Set as
				break;
			
			case 3: // Share
				if (shareEnabled)
					{
					// Create a share chooser intent (a wrapper for the standard share intent)
					shareIntent = createShareChooser(index);
					
					// createShareChooser returns null when there is no asset for the index or the
					// temporary copy fails, and in that case nothing is launched.
					if (shareIntent != null)
						{
						startActivity(shareIntent);
						}
					}
				
				break;
			
			default: // Allow parent class to handle event
				return super.onContextItemSelected(item);
			}
		
		// Handle menu event here
		return true;
		}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
		{
		super.onCreateContextMenu(menu, view, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled)
			{
			// Items are told apart by group id; every item uses id 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
			}
		
		if (shareEnabled)
			{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
			}
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
		{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		MenuItem item;
		
		if (menu != null)
			{
			// The captions toggle is kept only when captions start enabled.
			if (!captionsEnabledByDefault)
				{
				// Remove redundant toggle captions button
				menu.removeItem(R.id.captions);
				}
			
			if (!wallpaperEnabled)
				{
				// Remove set as wallpaper action
				menu.removeItem(R.id.set_as_wallpaper);
				}
			}
		
		// The share item is added at runtime with R.id.share so onOptionsItemSelected can match it
		// like an inflated item.
		if (shareEnabled)
			{
			// Add share action if enabled
			item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			
			if (item != null)
				{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				
				if (item != null)
					{
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
					}
				}
			}
		
		return super.onCreateOptionsMenu(menu);
		}
	
	@Override
	public void onDelayedAdLoad()
		{
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
		}
	
	@Override
	public void onDestroy()
		{
		super.onDestroy();
		
		// Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(wallpaperReceiver);
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
		// Handle item selection
		switch (item.getItemId())
			{
			case R.id.set_as_wallpaper:
				setAsWallpaperWithPermission();
				return true;
			
			case R.id.share:
				// Show share chooser dialog
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null)
					{
					startActivity(shareIntent);
					}
				return true;
			
			case R.id.captions:
				// Toggle captions and save new state
				captionsShown = !captionsShown;
				
				// Pass new captions state to current fragment
				int currentIndex = pager.getCurrentItem();
				// The visible page gets an animated change; all other pages are updated without
				// animation in the loop below.
				updatePhotoFragment(currentIndex, captionsShown, true);
				
				// Now also ensure captions state on all fragments has been synchronized
				for (int f = 0, maxLen = pagerAdapter.getCount(); f < maxLen; f++)
					{
					// Pages the adapter has destroyed have cleared references, so get() returns
					// null and they are skipped; when they are recreated, getItem passes the
					// current captionsShown to them.
					Fragment existingFragment = null;
					WeakReference<Fragment> reference = pagerAdapter.pageReferences.get(f);
					
					if (reference != null)
						{
						existingFragment = reference.get();
						}
					
					PhotoViewerFragment fragment = (PhotoViewerFragment) existingFragment;
					
					// The current page is skipped because it was already updated above with
					// animation.
					if (f != currentIndex && fragment != null)
						{
						// Set visibility state to match
						fragment.setCaptionVisible(captionsShown, false);
						}
					}
				
				return true;
			}
		
		// Allow parent activity to handle this action
		return super.onOptionsItemSelected(item);
		}
	
	@Override
	public void onPause()
		{
		super.onPause();
		}
	
	@Override
	protected boolean isToolbarEnabled()
		{
		return true;
		}
	
	@Override
	protected boolean getHandleCustomWindowColor()
		{
		return false;
		}
	
	@Override
	protected boolean isDetailActivity()
		{
		return true;
		}
	
	@Override
	protected void setContentView()
		{
		setContentView(R.layout.photo_main);
		}
	
	@Override
	protected int getDetailOverridesResId()
		{
		// Maps each unpinned detail style to its pinned counterpart; any other style is returned
		// unchanged.
		int retVal = super.getDetailOverridesResId();
		
		// Depending on whether there is a background image in the resource stylesheet, use the pinned toolbar settings or not.
		if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			{
			// Activity has a background image
			retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
			}
		else
			{
			// Activity has no background image
			if (retVal == R.style.DetailOverrides_UnpinnedNoImage)
				{
				retVal = R.style.DetailOverrides_PinnedNoImage;
				}
			}
		
		return retVal;
		}
	
	@Override
	public void onResume()
		{
		super.onResume();
		}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
		{
		super.onSaveInstanceState(savedInstanceState);
		
		// Stored under the same key that onCreate and onRestoreInstanceState read.
		if (savedInstanceState != null)
			{
			// Save captions visibility state
			savedInstanceState.putBoolean("CaptionState", captionsShown);
			}
		}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
		{
		// Restored before calling super, with true as the default when the key is missing.
		if (savedInstanceState != null)
			{
			// Restore the saved captions visibility state
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
			}
		
		super.onRestoreInstanceState(savedInstanceState);
		}
	
	@Override
	public void onStart()
		{
		super.onStart();
		}
	
	@Override
	public void onStop()
		{
		super.onStop();
		}
	
	private void setAsWallpaperWithPermission()
		{
		// Stored in a field because the rationale dialog's listener runs later and reads it from
		// there.
		permissionRequestCode = 2;
		final String permissionToCheck = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		int permissionCheck = ContextCompat.checkSelfPermission(this, permissionToCheck);
		
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
			{
			// Permission has not been granted
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionToCheck))
				{
				// Explain why the permission is needed
				String permissionRationale = getString(R.string.file_save_permission_request);
				// The permission is requested only if the dialog reports BUTTON_POSITIVE; any
				// other button leaves it unrequested and nothing further happens.
				showPermissionRationale(permissionRationale, (dialog, which) ->
				{
				switch (which)
					{
					case DialogInterface.BUTTON_POSITIVE:
					{
					// Request specific permission needed to handle this activity
					ActivityCompat.requestPermissions(Gallery60896.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery60896.this.permissionRequestCode);
					break;
					}
					}
				});
				}
			else
				{
				// Permission is missing and must be requested.
				ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
				}
			}
		else
			{
			// Permission has already been granted
			setAsWallpaperForPosition(pager.getCurrentItem());
			}
		}
	
	/**
	 * Returns the path to the photo that corresponds with the specified index.
	 *
	 * @param index The index of the photo.
	 * @return The path to the photo.
	 */
	private String getPhotoAssetPath(int index)
		{
		// Returns an empty string for an out-of-range index; with a file entry "a.jpg" at the
		// given index, the result is "Gallery60896/gallery_29/a.jpg".
		String[] photoFiles = getResources().getStringArray(R.array.Gallery60896_photo_files);
		String assetPath = "";
		
		if (index >= 0 && index < photoFiles.length && photoFiles[index] != "")
			{
			assetPath = "Gallery60896/gallery_29/" + photoFiles[index];
			}
		
		return assetPath;
		}
	
	/**
	 * Updates the state of a photo fragment at the specified index.
	 *
	 * @param index The index of the photo fragment in the <code>FragmentPagerAdapter</code> associated with the screen.
	 * @param captionsVisible The new visibility state of the caption.
	 * @param animatedTransition If <code>true</code>, visibility changes are transitioned with an animation.
	 */
	private void updatePhotoFragment(int index, boolean captionsVisible, boolean animatedTransition)
		{
		// With 5 pages, an index of -1 or 5 returns at once and changes nothing.
		if (index < 0 || index >= pagerAdapter.getCount())
			{
			// Limit index to valid range
			return;
			}
		
		// Check if there is a fragment at the desired position
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
		
		// instantiateItem returns the existing fragment or creates one via getItem, and it passes
		// through the adapter override, which refreshes the page's weak reference.
		if (fragment != null)
			{
			// Set visibility of caption view on fragment
			fragment.setCaptionVisible(captionsVisible, animatedTransition);
			}
		}
	
	/**
	 * Copies an image from the application bundle to the public pictures directory.
	 *
	 * @param index The bundle index of the image.
	 * @param isBackgroundImage If <code>true</code>, the copy is named as a wallpaper.
	 * @return Returns the URI of the image in the pictures directory.
	 */
	private Uri copyImageToPictures(int index, boolean isBackgroundImage)
		{
		String filepath = getPhotoAssetPath(index);
		Uri assetBaseUri = null;
		
		if (filepath != "")
			{
			assetBaseUri = Uri.parse(filepath);
			
			if (assetBaseUri != null)
				{
				final String defaultBaseName = "image";
				final String defaultExtension = ".jpg";
				// The last segment of the asset path is the bundled filename, such as "a.jpg".
				String filename = assetBaseUri.getLastPathSegment();
				String baseName = defaultBaseName;
				String extension = defaultExtension;
				
				// Wallpaper copies are named "wallpaper" plus the asset's extension, so "a.jpg"
				// becomes "wallpaper.jpg", or a numbered variant if that name is taken.
				if (isBackgroundImage)
					{
					// Treat as wallpaper
					baseName = "wallpaper";
					extension = filename.substring(filename.lastIndexOf("."));
					
					if (filename == null || "".equals(filename))
						{
						extension = defaultExtension;
						}
					}
				else
					{
					// Treat as normal image
					if (filename != null && !"".equals(filename))
						{
						// Only use the full name of the image if set
						extension = filename.substring(filename.lastIndexOf("."));
						baseName = filename;
						}
					}
				
				File destinationDir;
				
				// Uses the public pictures directory API where the platform offers it, and
				// otherwise builds the same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
					destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
					}
				else
					{
					destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sign Language For Beginners");
					}
				
				// mkdirs creates any missing parent directories as well, so the nested subfolder
				// can be created in a single call.
				if (!destinationDir.exists())
					{
					destinationDir.mkdirs();
					}
				
				String destinationPath = destinationDir.getAbsolutePath();
				String destinationFileUri = null;
				File destinationFile = null;
				
				// buildUniqueFileUri appends a counter until the name is free, so an earlier copy
				// is never overwritten.
				if (destinationPath != null)
					{
					// Generate unique filename
					destinationFileUri = buildUniqueFileUri(destinationPath, baseName, extension);
					}
				
				if (destinationFileUri != null)
					{
					assetBaseUri = Uri.parse(destinationFileUri);
					
					if (assetBaseUri != null)
						{
						destinationFile = new File(assetBaseUri.getPath());
						}
					}
				else
					{
					assetBaseUri = null;
					}
				
				if (destinationFile != null)
					{
					try
						{
						// openFd opens the asset by its path inside the app's assets.
						AssetFileDescriptor assetFileDescription = getResources().getAssets().openFd(filepath);
						Gallery60896.copyAssetToFile(assetFileDescription, destinationFile);
						
						final String MEDIA_SCANNER_SCAN_FILE = "android.intent.action.MEDIA_SCANNER_SCAN_FILE";
						Intent mediaScannerIntent = new Intent(MEDIA_SCANNER_SCAN_FILE, assetBaseUri);
						// Asks the media scanner to index the new file so it shows up in the
						// MediaStore and in gallery apps.
						sendBroadcast(mediaScannerIntent);
						}
					catch (IOException e)
						{
						e.printStackTrace();
						}
					}
				}
			}
		
		return assetBaseUri;
		}
	
	/**
	 * Returns the URI to an image in the MediaStore.
	 *
	 * @param context The activity context.
	 * @param imageFile The File object of the image.
	 * @return Returns the URI of the media
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile)
		{
		// Looks up the image row whose DATA column equals the file's absolute path and appends the
		// first row's _ID to the external images URI; if there is no such row but the file exists,
		// it inserts a row with only DATA set; otherwise it returns null.
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);
		Uri retVal = null;
		
		if (cursor != null && cursor.moveToFirst())
			{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			retVal = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
		else if (imageFile.exists())
			{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			retVal = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		
		if (cursor != null)
			{
			cursor.close();
			}
		
		return retVal;
		}
	
	/**
	 * Generates a unique image filename to avoid filename collisions.
	 * Used to create filenames and URIs for locally saved copies of an image.
	 *
	 * @param destinationPath The directory path to contain the image.
	 * @param baseName The base name of the image without filetype extension.
	 * @param extension The filetype extension of the image.
	 * @return Returns a path to the new image file formatted as a URI string.
	 */
	private static String buildUniqueFileUri(String destinationPath, String baseName, String extension)
		{
		int counter = 0;
		String fileName = baseName + extension;
		File file = new File(destinationPath, fileName);
		
		while (file.exists())
			{
			// Generate a unique filename by appending an incremental number
			counter++;
			fileName = baseName + counter + extension;
			file = new File(destinationPath, fileName);
			}
		
		// Construct URI for new local file destination
		return "file://" + destinationPath + File.separator + fileName;
		}
	
	/**
	 * Copies an asset file to a local file.
	 *
	 * @param assetFileDescription The asset file descriptor.
	 * @param destinationFile The local file.
	 * @throws IOException Error.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescription, File destinationFile) throws IOException
		{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try
			{
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			final int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			inputStream = new BufferedInputStream(assetFileDescription.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int n;
			
			while ((n = inputStream.read(buffer)) != -1)
				{
				outputStream.write(buffer, 0, n);
				}
			}
		catch (IOException e)
			{
			e.printStackTrace();
			// Rethrown after logging so the caller's catch in copyImageToPictures still sees the
			// failure.
			throw e;
			}
		finally
			{
			// Both streams are closed on every path; closing the buffered output stream also
			// flushes its last partial buffer to the file.
			try
				{
				if (inputStream != null)
					{
					inputStream.close();
					}
				
				if (outputStream != null)
					{
					outputStream.close();
					}
				}
			catch (IOException e)
				{
				e.printStackTrace();
				throw e;
				}
			}
		}
	
	/**
	 * Displays a dialog box with the specified text and using the specified listener.
	 * Used to display permission rationale.
	 *
	 * @param permissionRationale The text to be displayed in the dialog box
	 * @param permissionRequestHandler The action to be performed when the dialog box is closed.
	 */
	private void showPermissionRationale(String permissionRationale, DialogInterface.OnClickListener permissionRequestHandler)
		{
		// Builds the rationale dialog and passes the same listener to two builder calls; the
		// listener itself checks which button was pressed.
		new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(permissionRationale)
		.setPositiveButton(android.R.string.ok, permissionRequestHandler)
		.setNegativeButton(android.R.string.cancel, permissionRequestHandler)
		.create()
		.show();
		}
	
	private Intent createShareIntent(final int index)
		{
		Intent shareIntent = null;
		
		if (shareEnabled)
			{
			// Create share intent and set data type
			shareIntent = new Intent(Intent.ACTION_SEND);
			// The generic image MIME type lets any app that accepts images appear in the chooser.
			shareIntent.setType("image/*");
			
			// Extract filename
			String assetPath = getPhotoAssetPath(index);
			
			if (assetPath != "")
				{
				// Create local temporary file
				String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
				// The temporary name is the current millisecond count plus the asset's extension,
				// so an asset "a.png" is copied to "<millis>.png" and repeated shares do not
				// collide.
				String filename = System.currentTimeMillis() + fileExtension;
				// The copy is made in the app's private files directory, which other apps can
				// reach only through the provider URI below.
				File f = new File(getFilesDir(), filename);
				
				try
					{
					// Retrieve the input stream from the assets
					try (InputStream inputStream = getAssets().open(assetPath);
							FileOutputStream outputStream = new FileOutputStream(f))
						{
						// Reads at most 1 KB per call and stops once read returns 0 or less.
						int size;
						
						// Create a 1K buffer
						final int BUFFER_SIZE = 1024;
						byte[] buffer = new byte[BUFFER_SIZE];
						
						// Use this buffer to copy the file
						// Copy file from package to the temporary file
						while ((size = inputStream.read(buffer, 0, BUFFER_SIZE)) > 0)
							{
							outputStream.write(buffer, 0, size);
							}
						
						// Streams are closed at the end of this block, also when the copy fails
						}
					
					// Create a content provider URI for the file
					final String FILE_PROVIDER_AUTHORITY = getPackageName() + ".provider";
					
					// Scope the URI to the provider.
					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), FILE_PROVIDER_AUTHORITY, f);
					
					// Add required flags and a content URI to the file
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The read grant lets the app chosen by the user open the content URI; the
					// authority is the package name plus ".provider".
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					}
				catch (Exception e)
					{
					// Failure, couldn't make a temporary file
					shareIntent = null;
					}
				}
			else
				{
				// No photo at this index
				shareIntent = null;
				}
			}
		
		return shareIntent;
		}
	
	private Intent createShareChooser(int index)
		{
		Intent retVal = null;
		
		if (shareEnabled)
			{
			// Returns a chooser wrapping the share intent, or null when sharing is off or the
			// intent could not be built.
			Intent shareIntent = createShareIntent(index);
			
			if (shareIntent != null)
				{
				// Show activity chooser
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
				}
			}
		
		return retVal;
		}
	
	private void setAsWallpaperForPosition(int index)
		{
		if (wallpaperEnabled)
			{
			// The direct WallpaperManager path below runs only before GINGERBREAD and only when
			// WallpaperSupport.useSetAsChooser() is false; in all other cases the set-as chooser
			// is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser())
				{
				// Defer to the set as picture action
				setAsPictureForPosition(index);
				return;
				}
			
			String assetPath = getPhotoAssetPath(index);
			
			if (assetPath != "")
				{
				// The pending flag is set before setStream so that WallpaperReceiver already sees
				// it when the change broadcast arrives.
				try
					{
					// Set internal flag so the proper message gets shown after setting the wallpaper
					wallpaperSetPending = true;
					try (InputStream inputWallpaperStream = getResources().getAssets().open(assetPath))
						{
						WallpaperManager.getInstance(this).setStream(inputWallpaperStream);
						}
					
					// Track as an analytics event
					getActivityTitleForAnalytics();
					// Logs the event once with the asset path as its label and once without a
					// label.
					Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
					Analytics.sendEvent("Photo", "Set as wallpaper");
					}
				catch (IOException ex)
					{
					// Failed to set wallpaper
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	
	private void setAsPictureForPosition(int index)
		{
		if (wallpaperEnabled)
			{
			String assetPath = getPhotoAssetPath(index);
			
			if (assetPath != "")
				{
				final boolean isWallpaper = wallpaperEnabled;
				// This runs only inside the wallpaperEnabled branch, so the copy is always named
				// as a wallpaper.
				Uri imageUri = copyImageToPictures(index, isWallpaper);
				
				// Look up or insert the image in the MediaStore, in order to set it as part of an Intent
				Uri mediaStoreUri = getMediaStoreUri(this, new File(imageUri.getPath()));
				
				// Without a MediaStore entry there is no URI for the chooser, so the method
				// returns without any message.
				if (mediaStoreUri == null)
					{
					return;
					}
				
				// ACTION_ATTACH_DATA with an image MIME type lists apps that can use the picture,
				// such as wallpaper or contact photo pickers; the extra "mimeType" repeats the
				// type for handlers that read it from there.
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mediaStoreUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent setAsIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK is added to the chooser intent itself, not to the wrapped intent.
				setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Track as an analytics event
				getActivityTitleForAnalytics();
				Analytics.sendLabeledEvent("Photo", "Set picture as", assetPath);
				Analytics.sendEvent("Photo", "Set picture as");
				
				try
					{
					// If no activity can handle the chooser, the catch below falls back first to
					// WallpaperSupport and then to writing the wallpaper directly.
					startActivity(setAsIntent);
					}
				catch (ActivityNotFoundException e)
					{
					// No activity available to handle the image, try to set it as wallpaper directly
					if (WallpaperSupport.hasFallback())
						{
						// WallpaperSupport's fallback takes priority over setting the stream
						// directly.
						WallpaperSupport.showFallback(this);
						}
					else
						{
						try
							{
							if (assetPath != "")
								{
								try
									{
									// Set internal flag so the proper message gets shown after setting the wallpaper
									wallpaperSetPending = true;
									try (InputStream inputWallpaperStream = getResources().getAssets().open(assetPath))
										{
										WallpaperManager.getInstance(this).setStream(inputWallpaperStream);
										}
									
									// Track as an analytics event
									getActivityTitleForAnalytics();
									Analytics.sendLabeledEvent("Photo", "Set as wallpaper", assetPath);
									Analytics.sendEvent("Photo", "Set as wallpaper");
									}
								catch (IOException ex)
									{
									// Failed to set wallpaper
									wallpaperSetPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
						catch (NullPointerException ex)
							{
							// Ignored
							}
						}
					}
				}
			}
		}
	
	/**
	 * Inner class, so it reads and clears the activity's wallpaperSetPending field.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
		{
		private WallpaperReceiver()
			{
			// Default constructor
			}
		
		@Override
		public void onReceive(Context context, Intent intent)
			{
			// Called when the system wallpaper has changed
			if (wallpaperSetPending)
				{
				// Display a success message (toast) after wallpaper has been set
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				}
			
			// Cleared on every broadcast, so a later wallpaper change made outside this activity
			// shows no toast.
			wallpaperSetPending = false;
			}
		}
	
	/**
	 * A state-saving adapter, so off-screen fragments may be destroyed; pageReferences lets the
	 * activity reach whichever fragments are still alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
		{
		// Weak references to the fragments instantiated for each page
		Map<Integer, WeakReference<Fragment>> pageReferences = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fm)
			{
			super(fm);
			}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
			{
			super.destroyItem(container, position, object);
			
			// The reference is cleared but the map entry stays, so later lookups return a
			// WeakReference whose get() is null until instantiateItem replaces it.
			final WeakReference<Fragment> photoViewerFragment = pageReferences.get(position);
			
			// Clean up the existing references for this page
			if (photoViewerFragment != null)
				{
				photoViewerFragment.clear();
				}
			}
		
		@Override
		public int getCount()
			{
			// The page count comes from the files array alone; the titles and captions arrays must
			// be at least this long, because getItem indexes all three by the same position.
			String[] videoPhotoFiles = getResources().getStringArray(R.array.Gallery60896_photo_files);
			return videoPhotoFiles.length;
			}
		
		@Override
		public Fragment getItem(int position)
			{
			Fragment fragment = null;
			final Resources res = getResources();
			
			if (res != null)
				{
				final String[] videoPhotoFiles = res.getStringArray(R.array.Gallery60896_photo_files);
				final String[] videoPhotoTitles = res.getStringArray(R.array.Gallery60896_photo_titles);
				final String[] videoPhotoCaptions = res.getStringArray(R.array.Gallery60896_photo_captions);
				
				if (videoPhotoFiles != null && videoPhotoTitles != null && videoPhotoCaptions != null)
					{
					// Uses the same asset prefix as getPhotoAssetPath, so the fragment's path and
					// the share or wallpaper paths point at the same asset.
					String filepath = "Gallery60896/gallery_29/" + videoPhotoFiles[position];
					String imageTitle = videoPhotoTitles[position];
					String imageCaption = videoPhotoCaptions[position];
					
					// The fragment is created with the current captionsShown, so pages rebuilt
					// after a toggle already match it.
					fragment = PhotoViewerFragment.newInstance(filepath, imageTitle, imageCaption, captionsShown, contentHelper);
					}
				}
			
			return fragment;
			}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
			{
			// super returns the fragment already attached at this position or calls getItem to
			// create one; the weak reference is replaced on every call so it always points at the
			// live fragment.
			final Object fragmentObject = super.instantiateItem(container, position);
			
			if (fragmentObject != null)
				{
				PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragmentObject;
				WeakReference<Fragment> weakReference = pageReferences.get(position);
				
				// Drop the previous reference for this page
				if (weakReference != null)
					{
					weakReference.clear();
					}
				
				pageReferences.put(position, new WeakReference<Fragment>(photoViewerFragment));
				}
			
			return fragmentObject;
			}
		}
	}
