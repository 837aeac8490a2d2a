/*
 * Shows a swipeable pager of photos packaged as app assets, whose file names, titles and captions
 * come from three parallel string-array resources indexed by page position. The pager adapter
 * builds one viewer fragment per position and keeps weak references to them, so caption visibility
 * can be pushed to live pages when the user toggles it or swipes. Menu actions work on the current
 * page: sharing copies its asset to a private file exposed through a content provider, and set-as
 * exports it to public storage and hands it to a chooser after a storage permission check. Caption
 * state survives recreation through the saved-instance bundle, and a wallpaper-changed receiver,
 * registered in onCreate and unregistered in onDestroy, reports the success of a wallpaper set
 * started here.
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

public class Gallery60895 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so it is shared by every instance; in this class it is used by isParentReachable.
	 */
	private static ActivityHelper navigationHelper = new ActivityHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page named by the "index_position" extra of the launching
	 * intent.
	 */
	private boolean openAtIndex = false;
	/**
	 * Feature switches that decide which menu items are shown and which actions run.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before this activity writes a wallpaper stream, so the receiver toasts once for
	 * that change and clears it; failure paths reset it to false.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility for every page, toggled from the options menu and saved under
	 * "CaptionState".
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Stays null until onCreate fills it, before the adapter exists, so every fragment built by
	 * getItem receives it.
	 */
	private ContentHelper captionSettings = null;

	/**
	 * Supplies one viewer fragment per photo position and records each instantiated fragment so
	 * the activity can reach live pages.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps position to the last fragment instantiated there; weak references keep the map from
		 * holding pages the state pager has released.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// The count is read from the resource on each call, so it always equals the length of
			// the file-name array.
			Resources resources = Gallery60895.this.getResources();
			String[] photoFiles = resources.getStringArray(R.array.Gallery60895_photo_files);

			return (photoFiles.length);
		}

		@Override
		public final Fragment getItem(int position)
		{
			Fragment fragment = null;
			Resources resources = Gallery60895.this.getResources();

			if (resources != null)
			{
				// The three arrays are parallel, so titles and captions must hold at least as many
				// entries as files or indexing a late position throws.
				String[] photoFiles = resources.getStringArray(R.array.Gallery60895_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery60895_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery60895_photo_captions);

				if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
				{
					// The same asset prefix is built in getPhotoPath, so both must change
					// together.
					String filePath = "Gallery60895/gallery_28/" + photoFiles[position];
					// captionState is read when the page is created, so pages built after a toggle
					// start in the toggled state.
					fragment = PhotoViewerFragment.newInstance(filePath, photoTitles[position], photoCaptions[position],
							captionState, captionSettings);
				}
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			// Only the reference is cleared; the map key stays, and get() then returns null, which
			// the caption loop skips.
			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakFragment = fragmentRefs.get(position);

			if (weakFragment != null)
			{
				weakFragment.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base adapter returns the fragment it already holds for this position when there
			// is one and otherwise creates it through getItem, which is why refreshPhotoFragment
			// can use this call as a lookup.
			Object object = super.instantiateItem(container, position);

			if (object != null)
			{
				// The cast relies on getItem producing only PhotoViewerFragment instances.
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> weakFragment = fragmentRefs.get(position);

				if (weakFragment != null)
				{
					weakFragment.clear();
				}

				// Replaces any older reference for the position, so the map holds at most one
				// fragment per page.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return object;
		}
	}

	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes not started by this activity leave wallpaperPending false and show
			// no toast.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart, e.g. UnpinnedNoImage becomes
	 * PinnedNoImage; any other style is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int styleId = super.getDetailOverridesResId();

		if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (styleId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			styleId = R.style.DetailOverrides_PinnedNoImage;
		}

		return (styleId);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return (true);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return (true);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isParentReachable()
	{
		// The helper decides from this activity and the "material" argument whether up navigation
		// to a parent is offered.
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return (getResources().getStringArray(R.array.activity_000_classes));
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	/**
	 * Returns the asset path for a page, or an empty string when the position is outside the file
	 * array, e.g. position 5 of 5 files; callers treat the empty result as no photo.
	 */
	private String getPhotoPath(int position)
	{
		String photoPath = "";
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Gallery60895_photo_files);

		if ((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != ""))
		{
			photoPath = "Gallery60895/gallery_28/" + photoFiles[position];
		}

		return (photoPath);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return ("Photo");
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery60895_activity_title);
	}

	/**
	 * Copies a page's asset into a fixed app folder under the public Pictures directory with a
	 * name that clashes with no existing file, then asks the media scanner to index it. The Uri is
	 * assigned before the copy runs, so it is returned even when the copy throws; it is null when
	 * the path is empty or no destination can be built.
	 */
	private Uri exportPhoto(int position, boolean exportAsWallpaper)
	{
		String photoPath = getPhotoPath(position);
		Uri exportUri = null;
		File destinationFile = null;

		if (photoPath != "")
		{
			Uri fileUri = Uri.parse(photoPath);

			if (fileUri != null)
			{
				String fileName = fileUri.getLastPathSegment();
				// The extension is taken from the last dot, e.g. "cat.png" gives ".png".
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				File photoDirectory = null;

				// Wallpaper exports keep the extension but use the base name "wallpaper", so
				// "cat.png" is saved as "wallpaper.png", or "wallpaper1.png" when that file
				// already exists.
				if (exportAsWallpaper)
				{
					if ((fileName != null) && (!"".equals(fileName)))
					{
						fileExt = fileName.substring(fileName.lastIndexOf("."));
					}
					else
					{
						fileExt = ".jpg";
					}

					fileName = "wallpaper";
				}
				else
				{
					if ((fileName == null) || ("".equals(fileName)))
					{
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				// API level 8 added the public Pictures directory lookup; older releases build the
				// same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= 8)
				{
					photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Sign Language For Beginners");
				}
				else
				{
					photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
							File.separator + "Sign Language For Beginners");
				}

				// Parent folders are created as needed on the first export.
				if (!photoDirectory.exists())
				{
					photoDirectory.mkdirs();
				}

				String appDirectory = photoDirectory.getAbsolutePath();
				String exportFileUrl = null;

				if (appDirectory != null)
				{
					exportFileUrl = uniqueFileUrl(appDirectory, fileName, fileExt);
				}

				if (exportFileUrl != null)
				{
					exportUri = Uri.parse(exportFileUrl);

					if (exportUri != null)
					{
						destinationFile = new File(exportUri.getPath());
					}
				}

				if (destinationFile != null)
				{
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);

						copyAssetToFile(afd, destinationFile);

						// The scan broadcast lets the media store index the new file, which
						// findMediaUri then looks up by path.
						Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", exportUri);

						sendBroadcast(scanIntent);
					}
					catch (IOException ioEx)
					{
						ioEx.printStackTrace();
					}
				}
			}
		}

		return (exportUri);
	}

	/**
	 * Finds the media-store row whose DATA column equals the file's absolute path and returns its
	 * content Uri; when there is no row but the file exists, inserts one with only that path.
	 * Returns null when neither applies, and the cursor is closed in both branches.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		String filePath = file.getAbsolutePath();
		Uri fileUri = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst())
		{
			// Appending the row id gives a Uri of the form EXTERNAL_CONTENT_URI/<id>.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

			fileUri =
					Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (file.exists())
		{
			ContentValues values = new ContentValues();

			values.put(MediaStore.Images.Media.DATA, filePath);
			fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}

		if (cursor != null)
		{
			cursor.close();
		}

		return (fileUri);
	}

	/**
	 * Streams the asset into the file in 8 KB chunks; both streams are closed in finally, and any
	 * IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			byte[] buf = new byte[8192];

			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int c;

			// read returns -1 at end of stream, and each chunk writes only the c bytes actually
			// read.
			while ((c = inputStream.read(buf)) != -1)
			{
				outputStream.write(buf, 0, c);
			}
		}
		catch (IOException ioEx)
		{
			ioEx.printStackTrace();
			throw (ioEx);
		}
		finally
		{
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
			catch (IOException ioEx)
			{
				ioEx.printStackTrace();
				throw (ioEx);
			}
		}
	}

	// Appends a counter to the file name until no file with that name exists.
	private static String uniqueFileUrl(String directoryPath, String fileName, String extension)
	{
		// Count 0 means the first candidate has no number; e.g. with "wallpaper.jpg" and
		// "wallpaper1.jpg" present, the loop stops at "wallpaper2.jpg".
		int count = 0;
		String fullName = fileName + extension;
		File file = new File(directoryPath, fullName);

		while (file.exists())
		{
			count++;
			fullName = fileName + count + extension;
			file = new File(directoryPath, fullName);
		}

		return ("file://" + directoryPath + File.separator + fullName);
	}

	/**
	 * Holds the permission request code; the value 2 set below must match the case handled in
	 * onRequestPermissionsResult.
	 */
	private int storageRequestCode;

	/**
	 * Sets the wallpaper at once when storage write access is granted; otherwise it shows a
	 * rationale dialog or requests the permission directly, and the flow resumes in
	 * onRequestPermissionsResult.
	 */
	private void checkPermissionAndSetWallpaper()
	{
		storageRequestCode = 2;

		if (ContextCompat.checkSelfPermission(Gallery60895.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery60895.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener()
						{
							@Override
							public final void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
									{
										// Only the positive button starts the request; the
										// negative button closes the dialog without asking.
										ActivityCompat.requestPermissions(
												Gallery60895.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												storageRequestCode);

										break;
									}

									case DialogInterface.BUTTON_NEGATIVE:
									{
										break;
									}
								}
							}
						});
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
			}
		}
		else
		{
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An empty result array, or a denial, leaves the wallpaper unset with no message.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					setAsWallpaper(viewPager.getCurrentItem());
				}

				break;
			}

			default:
			{
				// Other request codes go to the base activity.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	/**
	 * The same listener serves both buttons and tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener)
	{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

		builder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);

		android.support.v7.app.AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Shows or hides the caption on one page; out-of-range positions are ignored, and the fragment
	 * is fetched, or created, through instantiateItem. updateSettings is passed to the fragment
	 * unchanged.
	 */
	private void refreshPhotoFragment(int position, boolean showCaptions, boolean updateSettings)
	{
		int photoCount = pagerAdapter.getCount();

		if ((position >= 0) && (position < photoCount))
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

			if (fragment != null)
			{
				fragment.setCaptionVisible(showCaptions, updateSettings);
			}
		}
	}

	/**
	 * Copies the page's asset into the app's private files directory under a name made of the
	 * current time in milliseconds plus the asset's extension, then exposes it through
	 * FileProviderWrapper with the authority package name plus ".provider". Any exception while
	 * copying or building the Uri yields null, as does an empty path.
	 */
	private Intent buildShareIntent(int position)
	{
		Intent intent = null;

		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String assetFilePath = getPhotoPath(position);

			if (assetFilePath != "")
			{
				String assetExt = assetFilePath.substring(assetFilePath.lastIndexOf("."));
				String tempFileName = System.currentTimeMillis() + assetExt;
				File tempFile = new File(getFilesDir(), tempFileName);

				try
				{
					try (InputStream is = getAssets().open(assetFilePath);
							FileOutputStream fos = new FileOutputStream(tempFile))
					{
						byte[] buf = new byte[1024];

						int len;

						// The loop ends when read returns 0 or -1.
						while ((len = is.read(buf, 0, buf.length)) > 0)
						{
							fos.write(buf, 0, len);
						}
					}

					Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", tempFile);

					// The read grant lets the receiving app open the provider Uri without its own
					// storage permission.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
				catch (Exception ex)
				{
					intent = null;
				}
			}
			else
			{
				intent = null;
			}
		}

		return (intent);
	}

	/**
	 * Returns null when sharing is off or the share intent could not be built, so callers must
	 * check before starting it.
	 */
	private Intent createShareChooser(int position)
	{
		Intent shareChooser = null;

		if (shareEnabled)
		{
			Intent shareIntent = buildShareIntent(position);

			if (shareIntent != null)
			{
				shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return (shareChooser);
	}

	/**
	 * Takes the set-as chooser path on Gingerbread and later, or when WallpaperSupport asks for
	 * it; otherwise streams the asset straight into WallpaperManager. wallpaperPending is raised
	 * before the write so the resulting wallpaper-changed broadcast triggers the success toast.
	 */
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ||
					(WallpaperSupport.useSetAsChooser()))
			{
				setPictureAs(position);
			}
			else
			{
				String photoPath = getPhotoPath(position);

				if (photoPath != "")
				{
					try
					{
						wallpaperPending = true;

						try (InputStream inputStream = getResources().getAssets().open(photoPath))
						{
							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(inputStream);
						}

						getActivityTitleForAnalytics();

						// Each wallpaper set sends two analytics events, one labelled with the
						// asset path and one without a label.
						Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
								"Set as wallpaper", photoPath);

						Analytics.sendEvent(getActivityTypeForAnalytics(),
								"Set as wallpaper");
					}
					catch (IOException ioEx)
					{
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Exports the photo under the wallpaper name, resolves it to a media-store content Uri and
	 * offers it through an attach-data chooser so the user picks the app that applies it. Nothing
	 * happens when no media Uri is found.
	 */
	private void setPictureAs(int position)
	{
		if (wallpaperEnabled)
		{
			String photoPath = getPhotoPath(position);

			if (photoPath != "")
			{
				Uri wallpaperUri = exportPhoto(position, wallpaperEnabled);
				Uri mediaUri = findMediaUri(this, new File(wallpaperUri.getPath()));

				if (mediaUri != null)
				{
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					wallpaperIntent.setDataAndType(mediaUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// Read and write grants let the chosen app use the content Uri.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					wallpaperIntent = Intent.createChooser(wallpaperIntent,
							getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser intent after it has been wrapped.
					wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
							"Set picture as", photoPath);

					Analytics.sendEvent(getActivityTypeForAnalytics(), "Set picture as");

					try
					{
						startActivity(wallpaperIntent);
					}
					catch (ActivityNotFoundException anfEx)
					{
						// When no app handles the chooser, WallpaperSupport's fallback is
						// preferred; without one, the asset is written directly as in
						// setAsWallpaper.
						if (WallpaperSupport.hasFallback())
						{
							WallpaperSupport.showFallback(this);
						}
						else
						{
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;

										try (InputStream inputStream = getResources().getAssets().open(photoPath))
										{
											WallpaperManager manager = WallpaperManager.getInstance(this);
											manager.setStream(inputStream);
										}

										getActivityTitleForAnalytics();

										Analytics.sendLabeledEvent(getActivityTypeForAnalytics(),
												"Set as wallpaper", photoPath);

										Analytics.sendEvent(getActivityTypeForAnalytics(),
												"Set as wallpaper");
									}
									catch (IOException ioEx)
									{
										wallpaperPending = false;

										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npEx)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Restores caption visibility before the base class restores views, defaulting to shown when
	 * the key is missing.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Caption state must be settled before the adapter is created below, because getItem reads
		// it for every page.
		setToolbarTitle(R.string.Gallery60895_activity_title);

		if (savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionState = captionsEnabled;
		}

		captionSettings = ContentHelper.getInstance(this);

		// Registered here and unregistered in onDestroy, so the two calls must stay paired across
		// the activity's lifetime.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);

		// 16 dp converted to pixels, e.g. 32 px at a density of 2.0.
		int pageMargin =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (openAtIndex)
		{
			Intent intent = getIntent();
			int index = -1;

			Bundle intentExtras = intent.getExtras();

			if (intentExtras != null)
			{
				index = intentExtras.getInt("index_position", -1);
			}

			// -1 is the default when the extra is absent, and then the pager stays on its first
			// page.
			if (index != -1)
			{
				viewPager.setCurrentItem(index, false);
			}
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		// Loads the content banner into its layout; onDelayedAdLoad repeats the same call.
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
	}

	/**
	 * Context items are told apart by group id, 1 for wallpaper and 3 for sharing, since every
	 * item id is Menu.NONE.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled)
		{
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = viewPager.getCurrentItem();

		if (position != -1)
		{
			switch(item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						checkPermissionAndSetWallpaper();
					}

					return (true);
				}

				// Group 2 is consumed without any action, and no item is added with that group
				// here.
				case 2:
				{
					return (true);
				}

				case 3:
				{
					if (shareEnabled)
					{
						Intent shareChooser = createShareChooser(position);

						if (shareChooser != null)
						{
							// A null chooser is skipped here, as it is on the options menu path.
							startActivity(shareChooser);
						}
					}

					return (true);
				}

				default:
				{
					return (super.onContextItemSelected(item));
				}
			}
		}
		else
		{
			return (super.onContextItemSelected(item));
		}
	}

	/**
	 * Removes disabled items from the inflated menu, then adds the share item in code with id
	 * R.id.share so onOptionsItemSelected can match it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (shareItem != null)
				{
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{
			case R.id.captions:
			{
				// The current page is refreshed with updateSettings true and other live pages with
				// false, so the setting is written through a single fragment.
				captionState = !captionState;

				int currentPage = viewPager.getCurrentItem();

				refreshPhotoFragment(currentPage, captionState, true);

				int pageCount = pagerAdapter.getCount();

				for (int i = 0; i < pageCount; i++)
				{
					Fragment cachedFragment = null;
					WeakReference<Fragment> weakFragment = pagerAdapter.fragmentRefs.get(i);

					if (weakFragment != null)
					{
						cachedFragment = weakFragment.get();
					}

					PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;

					// The current page was already updated above; pages without a live fragment
					// pick up captionState from getItem when they are rebuilt.
					if ((i != currentPage) && (fragment != null))
					{
						fragment.setCaptionVisible(captionState, false);
					}
				}

				break;
			}

			case R.id.set_as_wallpaper:
			{
				checkPermissionAndSetWallpaper();
				break;
			}

			case R.id.share:
			{
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());

				if (shareChooser != null)
				{
					startActivity(shareChooser);
				}
				break;
			}

			default:
			{
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}

		return (handled);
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
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * During a swipe both visible pages, position and position + 1, get the current caption state;
	 * on the last page, e.g. index 4 of 5, index 5 is rejected by the bounds check in
	 * refreshPhotoFragment.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		refreshPhotoFragment(position, captionState, false);
		refreshPhotoFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's activeView before the newly selected page is refreshed.
		viewPager.activeView = null;
		refreshPhotoFragment(position, captionState, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
			// back with a default of true.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Repeats the banner load from onCreate when the base activity signals a delayed ad load.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		AdBanner.load(this, adLayout, AdConfig.CONTENT);
	}
}
