/*
 * Shows a swipeable gallery of bundled asset photos with captions, and lets the user share the
 * current photo or hand it off as a wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment
 * per entry in the photo resource arrays and keeps weak references, so the caption toggle can
 * reach pages that already exist. Sharing copies the asset into internal storage and exposes it
 * through a provider Uri. The wallpaper path runs through ensureStoragePermission, then copies the
 * asset to the public Pictures folder, registers it with MediaStore and opens a chooser.
 * captionsShown is the shared caption state, saved under "CaptionState", and wallpaperPending
 * links a direct wallpaper request to WallpaperReceiver.
 */
package com.dravetec.language.learn1234;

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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager is registered as this activity's ViewPager.OnPageChangeListener in onCreate, which
 * routes it to the page-change overrides near the end.
 */
public class Gallery58996 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance shares one helper; isParentReachable asks it whether the parent
	 * screen can be reached.
	 */
	private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();
	/**
	 * Set to 2 by ensureStoragePermission for the rationale dialog's request. The direct request
	 * and onRequestPermissionsResult use the literal 2, so all three must stay equal.
	 */
	private int permissionRequestCode;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	private boolean useIntentIndex = false;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager call and cleared by the receiver or on failure, so
	 * the success toast only follows changes this screen started.
	 */
	private boolean wallpaperPending = false;

	// State
	private boolean captionsShown = captionsEnabled;
	/**
	 * Assigned in onCreate before the adapter is attached, so every page built by getItem receives
	 * the loaded instance.
	 */
	private ContentHelper settings = null;

	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// A wallpaper change made elsewhere arrives with the flag false and is ignored.
			// Clearing it after one toast keeps later broadcasts silent.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	// Paging / Adapter
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by pager position. Weak references let the fragment manager free off-screen pages
		 * while onOptionsItemSelected can still reach any that remain.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			// Clear any fragment references
			super.destroyItem(container, position, object);
			// Only the reference is cleared; the map entry stays until that position is
			// instantiated again and overwrites it.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
				fragmentRef.clear();
		}

		@Override
		public final int getCount()
		{
			// The file array alone sets the page count. Titles and captions are read at the same
			// position, so they need at least as many entries.
			return getResources().getStringArray(R.array.Gallery58996_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources res = getResources();
			if (res != null)
			{
				String[] assets = res.getStringArray(R.array.Gallery58996_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery58996_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery58996_photo_captions);

				if (assets != null && titles != null && captions != null)
				{
					// The path prefix must match getPhotoAssetPath, because sharing and wallpaper
					// read the same file by index. The current captionsShown is passed in, so
					// pages built after a toggle start in the right state.
					return PhotoViewerFragment.newInstance("Gallery58996/gallery_21/" + assets[position], titles[position], captions[position], captionsShown, settings);
				}
			}
			// Reached only when resources or one of the arrays is missing.
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base class returns the fragment it already holds for this position or builds one
			// through getItem. Either way the old reference is cleared and replaced, so the map
			// points at the live instance.
			Object created = super.instantiateItem(container, position);
			if (created != null)
			{
				PhotoViewerFragment f = (PhotoViewerFragment)created;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
					fragmentRef.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return created;
		}

	}

	private Uri copyAssetToPictures(int index, boolean forWallpaper)
	{
		Uri assetUri = null;
		Uri fileUri = null;
		String fileTitle = "";
		String fileExtension = "";

		String assetFile = this.getPhotoAssetPath(index);
		if (assetFile != "")
		{
			assetUri = Uri.parse(assetFile);
			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				fileExtension = fileName.substring(fileName.lastIndexOf("."));

				// For a wallpaper the base name is always "wallpaper" with the asset's extension.
				// For example, asset cat.png becomes wallpaper.png, or wallpaper1.png if that file
				// already exists.
				if (forWallpaper == true)
				{
					if (fileName != null && !"".equals(fileName))
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileTitle = "wallpaper";
					}
					else
					{
						fileTitle = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else
				{
					// Otherwise the whole last segment, extension included, is the base name, and
					// the extension is still appended after it.
					if (fileName != null && !"".equals(fileName))
					{
						fileTitle = fileName;
					}
					else
					{
						fileTitle = "image";
						fileExtension = ".jpg";
					}
				}

				File file_path;
				// From FROYO onward the public Pictures directory is asked for. Older releases
				// build the same layout by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					file_path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
				}
				else
				{
					file_path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sign Language For Beginners");
				}
				// Creates the whole folder chain on first use.
				if (!file_path.exists())
				{
					file_path.mkdirs();
				}

				String picturesDirectory = file_path.getAbsolutePath();
				if (picturesDirectory != null)
				{
					String targetFileUri = buildUniqueFileUri(picturesDirectory, fileTitle, fileExtension);
					if (targetFileUri != null)
					{
						fileUri = Uri.parse(targetFileUri);
						if (fileUri != null)
						{
							File outputFile = new File(fileUri.getPath());
							if (outputFile != null)
							{
								try
								{
									// openFd gives a descriptor over the packed asset, which
									// copyAssetFile streams into the new file.
									AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetFile);
									copyAssetFile(afd, outputFile);

									//Notify MediaStore that we've added a file to the Pictures
									this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}

		// fileUri is assigned before the copy, so it is returned even when the copy throws.
		return fileUri;
	}

	/**
	 * Maps a file on disk to a MediaStore content Uri. It first looks up a row whose DATA column
	 * equals the absolute path. If there is none, it inserts a row for the file when it exists,
	 * and returns null when it does not.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File fileAsset)
	{
		String assetFile = fileAsset.getAbsolutePath();

		ContentResolver cr = ctx.getContentResolver();

		Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[]
				{ MediaStore.Images.ImageColumns._ID };

		String selection = MediaStore.Images.ImageColumns.DATA + "=? ";

		String[] selectionArgs = new String[]
				{ assetFile };

		Cursor cursor = cr.query(photoUri, projection, selection, selectionArgs, null);

		// Only the first match is used. A row with _ID 42 yields EXTERNAL_CONTENT_URI with "/42"
		// appended.
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		}
		else
		{
			if (cursor != null)
				cursor.close();
			if (fileAsset.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, assetFile);
				return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	private static String buildUniqueFileUri(String directory, String baseName, String extension)
	{
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		int i = 0;
		while (file.exists())
		{
			i += 1;
			fileName = baseName + i + extension;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Entry point for the wallpaper action. It goes straight to setAsWallpaper when write access
	 * is already granted. Otherwise it requests the permission, and onRequestPermissionsResult
	 * resumes the action once access is granted.
	 */
	private void ensureStoragePermission()
	{
		this.permissionRequestCode = 2;
		int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			// When a rationale is due, the request waits until the dialog reports BUTTON_POSITIVE.
			// Any other button leaves the permission unrequested and the action dropped.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Gallery58996.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			// Acts on whatever page is showing at this moment, not on the page that was current
			// when the menu opened.
			setAsWallpaper(this.pager.getCurrentItem());
		}
	}

	/**
	 * Applies caption visibility to one page. Out-of-range indexes are ignored, so callers may
	 * pass position + 1 or -1 without checking.
	 */
	private void refreshFragmentAt(int index, boolean captionsShown, boolean animate)
	{
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			// instantiateItem may build the fragment if it does not exist yet, and it also
			// refreshes the adapter's weak reference for this index.
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if (f != null)
			{
				f.setCaptionVisible(captionsShown, animate);
			}
		}
	}

	/**
	 * Streams the asset into destinationFile, creating or overwriting it. Any read, write or close
	 * failure is printed and rethrown to the caller.
	 */
	private static void copyAssetFile(AssetFileDescriptor afd, File destinationFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try
		{
			InputStream inputStream = afd.createInputStream();
			in = new BufferedInputStream(inputStream);
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int length = -1;
			byte[] buffer = new byte[8192];
			// read returns -1 only at end of stream. Each chunk is written with its actual length,
			// so a short final read writes no stale buffer bytes.
			while ((length = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, length);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			// Both streams are closed even after a failed copy.
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}

	}

	private void showPermissionRationale(String rationaleText, DialogInterface.OnClickListener actionOnClickListener)
	{
		// The same listener is handed to two builder calls, and it only acts on BUTTON_POSITIVE.
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleText).setPositiveButton(android.R.string.ok, actionOnClickListener).setNegativeButton(android.R.string.cancel, actionOnClickListener).create().show();
	}

	/**
	 * Builds an ACTION_SEND intent for the photo at index. It returns null when sharing is
	 * disabled, when the index has no asset, or when any step of the copy fails.
	 */
	private Intent createShareIntent(int index)
	{
		Intent shareIntent = null;

		if (shareEnabled)
		{
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetFile = this.getPhotoAssetPath(index);
			if (assetFile != "")
			{
				String fileExtension = assetFile.substring(assetFile.lastIndexOf("."));
				// The current millisecond count gives each copy a fresh name in the app's files
				// directory. For example, a .png asset becomes "<millis>.png".
				String fileName = System.currentTimeMillis() + fileExtension;
				File destinationFile = new File(this.getFilesDir(), fileName);

				try
				{
					try (InputStream input = getAssets().open(assetFile);
							FileOutputStream os = new FileOutputStream(destinationFile))
					{
						byte[] b = new byte[1024];
						while (true)
						{
							int count = input.read(b, 0, 1024);
							// A read of zero or less ends the copy.
							if (count <= 0)
							{
								break;
							}
							os.write(b, 0, count);
						}
					}

					// The authority is the package name plus ".provider", so it must equal the
					// authority of the provider the app declares.
					Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile);
					// Without this flag the receiving app could not open the content Uri.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
				catch(Exception e)
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}

		return shareIntent;
	}

	private Intent createShareChooser(int index)
	{
		Intent shareChooserIntent = null;

		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null)
			{
				shareChooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return shareChooserIntent;
	}

	/**
	 * Returns the asset-relative path for a photo index, or "" when the index is outside the file
	 * array. Callers test for "" before opening anything.
	 */
	private String getPhotoAssetPath(int index)
	{
		String assetFile = "";
		Resources res = this.getResources();
		String[] photos = res.getStringArray(R.array.Gallery58996_photo_files);
		if (index >= 0 && index < photos.length && photos[index] != "")
		{
			assetFile = "Gallery58996/gallery_21/" + photos[index];
		}
		return assetFile;
	}

	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// From GINGERBREAD on, or whenever WallpaperSupport prefers it, the chooser path in
			// setPictureAs is used. Only older releases write the asset straight into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser())
			{
				setPictureAs(index);
			}
			else
			{
				String assetFile = this.getPhotoAssetPath(index);
				if (assetFile != "")
				{
					try
					{
						// Set before setStream so the broadcast that follows finds the flag
						// raised.
						wallpaperPending = true;
						try (InputStream is = this.getResources().getAssets().open(assetFile))
						{
							if (is != null)
							{
								WallpaperManager wm = WallpaperManager.getInstance(this);
								wm.setStream(is);
								Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetFile);
								Analytics.sendEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
							}
						}
					}
					catch (IOException e1)
					{
						// Reset on failure so a later unrelated wallpaper change shows no success
						// toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Offers the photo to any app that accepts ACTION_ATTACH_DATA. If no app takes it, it uses
	 * WallpaperSupport's fallback, or else sets the wallpaper directly.
	 */
	private void setPictureAs(int index)
	{
		if (wallpaperEnabled)
		{
			String assetFile = this.getPhotoAssetPath(index);
			if (assetFile != "")
			{
				// wallpaperEnabled is true inside this block, so the copy is always named
				// "wallpaper".
				Uri file = copyAssetToPictures(index, wallpaperEnabled);

				Uri path = findOrInsertMediaUri(this, new File(file.getPath()));
				if (path != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(path, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Needed because the chooser is launched with its own task flag.
					openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set picture as", assetFile);
					Analytics.sendEvent(getActivityTypeForAnalytics(), "Set picture as");

					try
					{
						startActivity(openInChooser);
					}
					catch (ActivityNotFoundException anf)
					{
						// Reached only when startActivity finds no handler for the chooser.
						if (WallpaperSupport.hasFallback())
						{
							WallpaperSupport.showFallback(this);
						}
						else
						{
							// No activity can take the picture: set it as wallpaper directly
							try
							{
								if (assetFile != "")
								{
									// Raised before setStream so WallpaperReceiver shows the
									// success toast.
									wallpaperPending = true;
									try (InputStream is = this.getResources().getAssets().open(assetFile))
									{
										if (is != null)
										{
											WallpaperManager wm = WallpaperManager.getInstance(this);
											wm.setStream(is);
											Analytics.sendLabeledEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetFile);
											Analytics.sendEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
										}
									}
								}
							}
							catch (NullPointerException npe)
							{
								//Might not have WallpaperManager service
							}
							catch (IOException e1)
							{
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery58996_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId()
	{
		int overridesResId = super.getDetailOverridesResId();
		// Unpinned detail styles are swapped for their pinned twins, with or without a background
		// image; any other style passes through unchanged.
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return overridesResId;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// The "material" argument is passed through to the shared helper as it stands.
		return Gallery58996.parentHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The -1 guard falls through to the superclass.
		int currentPhotoIndex = pager.getCurrentItem();
		if (currentPhotoIndex != -1)
		{
			switch(item.getGroupId())
			{
			// Group ids match those given in onCreateContextMenu: 1 for wallpaper and 3 for share.
			case 1:
				if (wallpaperEnabled)
				{
					ensureStoragePermission();
				}
				return true;
			// Group 2 is consumed without any action.
			case 2:
				return true;
			case 3:
				if (shareEnabled)
				{
					Intent shareChooserIntent = this.createShareChooser(currentPhotoIndex);
					if (shareChooserIntent != null)
					{
						startActivity(shareChooserIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery58996_activity_title);

		// A saved bundle wins, defaulting to shown. A fresh start uses captionsEnabled. This runs
		// before the adapter is attached, so the first pages are built with the right state.
		captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		settings = ContentHelper.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// pixels.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// When enabled, an "index_position" extra opens a given page without animation. A missing
		// extra or -1 keeps the first page.
		if (useIntentIndex == true)
		{
			Bundle b = getIntent().getExtras();
			int index = -1;
			if (b != null)
			{
				index = b.getInt("index_position", -1);
			}
			if (index != -1)
			{
				pager.setCurrentItem(index, false);
			}
		}

		// The same banner call runs again in onDelayedAdLoad.
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			// Group id 1 routes to the wallpaper case in onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			// Group id 3 routes to the share case.
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// Inflated items for disabled features are removed, so onOptionsItemSelected only sees
			// actions that are enabled.
			if (captionsEnabled == false)
			{
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		MenuItem shareMenuItem = null;
		if (shareEnabled)
		{
			// The share item is added in code with id R.id.share, which is the id
			// onOptionsItemSelected matches.
			shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (shareMenuItem != null)
			{
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		if (shareMenuItem != null)
		{
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		switch(itemId)
		{
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
			return true;
		case R.id.captions:
			// The current page animates its change. Other live pages switch instantly, pages
			// already collected are skipped, and pages built later read the new value in getItem.
			captionsShown = !captionsShown;

			int index = pager.getCurrentItem();
			refreshFragmentAt(index, captionsShown, true);

			for (int i = 0; i < pagerAdapter.getCount(); i++)
			{
				if (i != index)
				{
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null)
					{
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment f = (PhotoViewerFragment)fragment;
					if (f != null)
					{
						f.setCaptionVisible(captionsShown, false);
					}
				}
			}

			return true;
		case R.id.share:
			Intent shareChooserIntent = this.createShareChooser(pager.getCurrentItem());
			if (shareChooserIntent != null)
			{
				startActivity(shareChooserIntent);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Keeps the current page and its right neighbour in step with captionsShown. On the last page
	 * the neighbour index equals getCount and refreshFragmentAt ignores it.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Refresh the caption state of this page and the next one
		refreshFragmentAt(position, captionsShown, false);
		refreshFragmentAt(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's activeView before the page at position is refreshed.
		pager.activeView = null;
		refreshFragmentAt(position, captionsShown, false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				this.setAsWallpaper(this.pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Restored before super so that anything the superclass rebuilds sees the saved caption
		// state.
		if (savedInstanceState != null)
		  captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	
		if (outState != null)
		{
			// The key must match the one read in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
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

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

}
