/*
 * Shows a swipeable photo gallery whose pages come from three parallel string-array resources
 * (files, titles, captions), with each page built as a PhotoViewerFragment from an asset path. The
 * activity listens to its own ViewPager and owns one caption flag; toggling it updates the current
 * page with animation and every other live page without. Sharing copies the current asset into
 * app-private storage and hands it out through a file-provider URI. Setting a wallpaper first goes
 * through a storage-write permission request, then copies the asset to the public Pictures folder,
 * registers it with the media store and offers an attach-data chooser, or streams the asset
 * straight into WallpaperManager. A receiver registered in onCreate toasts when a wallpaper change
 * that this activity started has landed.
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

public class Gallery60894 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance shares one helper; it is only used to decide whether the parent
	 * screen is reachable.
	 */
	private static ActivityHelper parentHelper = new ActivityHelper();

	int startIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra; a missing bundle or an
	 * extra of -1 leaves it on the first page.
	 */
	private boolean useIndexExtra = false;
	/**
	 * Feature switches: each one removes or adds its menu entries, and the action methods recheck
	 * the flag, so a disabled feature does nothing even if reached another way.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean captionsEnabledDefault = true;

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		String analyticsName = getString(R.string.Gallery60894_activity_title);

		return analyticsName;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		 return true;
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
    protected boolean getHandleCustomWindowColor() { return false; }

    /**
     * Replaces each of the two unpinned detail-override styles with its pinned counterpart; any
     * other style returned by the superclass passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

	@Override
	public String[] getParentClassNamesArray()	{
		String[] names;
		
		Resources r = getResources();
		// Read from resources on every call rather than cached.
		names=r.getStringArray(R.array.activity_000_classes);
		
    return names;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentHelper.isParentReachable(this, "material");
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Starts from the default, then onCreate and onRestoreInstanceState overwrite it from the
	 * saved "CaptionState" key, and onSaveInstanceState writes it back, so the choice survives
	 * rotation.
	 */
	private boolean captionState = captionsEnabledDefault; // true for shown, false for hidden
	private ContentHelper settings = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the pending flag is set just before a
	 * direct setStream and cleared on failure or when the broadcast arrives.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;

	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// A wallpaper-changed broadcast that arrives with nothing pending is ignored, so the
			// toast only follows a change made here.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Items from the inflated menu are removed by flag, while share is added in code so it can
		// be forced into the toolbar with an icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null)
		{
			if(!captionsEnabledDefault)
			{
				menu.removeItem(R.id.captions);
			}

			if(!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if(shareEnabled)
		{
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if(item != null)
				{
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.captions:
				captionState = !captionState; // flip the bool

				// The visible page animates its caption change; pages built later get the new
				// state through getItem, which passes captionState to newInstance.
				int currentItem = this.viewPager.getCurrentItem();
				updateFragment(currentItem, captionState, true); // Have the current item manage animation

				for(int i = 0; i < this.pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					// The map is keyed by pager position; a missing key or a reference whose
					// fragment has been collected gives null, and that page is skipped.
					WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
					if(reference != null)
					{
						fragment = reference.get();
					}
					PhotoViewerFragment f = (PhotoViewerFragment)fragment;
					if(i != currentItem && f != null)
					{
						f.setCaptionVisible(captionState, false); // Other pages are updated without animation
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				requestWallpaperPermission(); // in turn, calls setAsWallpaper(viewPager.getCurrentItem());
				return true;
			case R.id.share:
				Intent i = createShareChooser(this.viewPager.getCurrentItem());
				if(i != null)
				{
					startActivity(i);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Guards against a pager that reports no current page, leaving the item to the superclass.
		int currentItem = this.viewPager.getCurrentItem();

		if(currentItem == -1)
		{
			return super.onContextItemSelected(item);
		}

		// Context items all use item id 0 and differ only by group (1 wallpaper, 3 share, as added
		// in onCreateContextMenu), so dispatch is by group id; group 2 is consumed with no action.
		switch(item.getGroupId())
		{
			case 1:
				if(wallpaperEnabled)
				{
					requestWallpaperPermission(); // in turn, calls setAsWallpaper(viewPager.getCurrentItem());
				}
				return true;
			case 2:
				return true;
			case 3:
				if(shareEnabled)
				{
					Intent i = createShareChooser(currentItem);
					if(i != null)
					{
						startActivity(i);
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo iinfo)
	{
		super.onCreateContextMenu(menu, v, iinfo);

		// Group ids set here must match the cases in onContextItemSelected.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if(wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if(shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        if (savedInstanceState != null)
        {
            // A bundle without the key yields true.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// call superclass to save any view hierarchy
		super.onSaveInstanceState(outState);

		if(outState != null)
		{
			outState.putBoolean("CaptionState", captionState);
		}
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
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); // Always call super class's onCreate method
		
		setToolbarTitle(R.string.Gallery60894_activity_title);

		// A saved state wins over the default; a saved bundle lacking the key also gives true.
		captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledDefault;

		settings = ContentHelper.getInstance(this);

		// Listen for wallpaper changes to confirm a pending wallpaper update
		{
			// Registered before any wallpaper action can run, so the confirming broadcast cannot
			// be missed.
			final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, filter);
		}

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager)findViewById(R.id.pager);
		{
			// Converts 16 dp to pixels for the gap between pages; at density 2.0 this gives 32 px.
			final int pixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
			viewPager.setPageMargin(pixels);	
		}
		viewPager.setAdapter(pagerAdapter);
		// Makes onPageScrolled and onPageSelected keep each page's caption in step with
		// captionState.
		viewPager.setOnPageChangeListener(this);

		if(useIndexExtra)
		{
			int index = -1;

			Bundle b = getIntent().getExtras(); 
			if(b != null)
			{
				index = b.getInt("index_position", -1);
			}

			if(index != -1)
			{
				viewPager.setCurrentItem(index, false);
			}
		}

		// onDelayedAdLoad loads into the same content ad slot.
		AdBanner.load(this,(LinearLayout)Gallery60894.this.findViewById(R.id.contentAdLayout),AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this,(LinearLayout)findViewById(R.id.contentAdLayout),AdConfig.CONTENT);
	}

	/**
	 * Returns an empty string for an index outside the files array or an empty entry; callers test
	 * for that empty string and then do nothing. Otherwise the entry gets the gallery folder
	 * prefix, so entry "a.jpg" becomes "Gallery60894/gallery_27/a.jpg".
	 */
	private String getPhotoAsset(int index)
	{
		String photoAssetFile = "";
		String[] mPhotoFiles = getResources().getStringArray(R.array.Gallery60894_photo_files);

		if(index < 0 || index >= mPhotoFiles.length)
		{
			return photoAssetFile;
		}

		if(mPhotoFiles[index] != "")
		{
			photoAssetFile = "Gallery60894/gallery_27/" + mPhotoFiles[index];
		}

		return photoAssetFile;
	}

	/**
	 * Get an Intent that can be used to initiate the standard Android share functionality.
	 * @param index Index of the current photo.
	 * @return An intent that the photo viewer can pass to startActivity to start sharing activity.
	 */
	private Intent createShareIntent(int index)
	{
		if(shareEnabled)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");

			String photoAssetFile = getPhotoAsset(index);
			if(photoAssetFile != "")
			{
				// The temporary name is the current time in milliseconds plus the asset's
				// extension, for example 12345 and "a.jpg" give "12345.jpg", so repeated shares do
				// not overwrite one another.
				int extPeriodIndex = photoAssetFile.lastIndexOf(".");
				String sharedPhotoFileName = System.currentTimeMillis() + photoAssetFile.substring(extPeriodIndex);
				// Written under getFilesDir, which other apps cannot read directly; access goes
				// only through the content URI below.
				File privatePhotoImageFile = new File(getFilesDir(), sharedPhotoFileName);

				try
				{
					// Copy the asset into private storage
					try(InputStream is = getAssets().open(photoAssetFile);
							FileOutputStream fos = new FileOutputStream(privatePhotoImageFile))
					{
						byte[] buffer = new byte[1024];
						int read;

						// Copies in 1 KB chunks until read stops returning data.
						while((read = is.read(buffer, 0, buffer.length)) > 0)
						{
							fos.write(buffer, 0, read);
						}
					}

					// Set up initiating intent
					final String TEMP_CONTENT_PROVIDER = getPackageName() + ".provider";
					// The authority is the package name plus ".provider"; the read-grant flag lets
					// the receiving app open the URI.
					Uri photoContentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), TEMP_CONTENT_PROVIDER, privatePhotoImageFile);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, photoContentUri);
					return share;
				}
				catch(Exception e)
				{
					// Any failure while copying or building the URI yields null, and callers then
					// skip startActivity.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Get an Intent that should be passed directly to startActivity to present the sharing choices.
	 * @param index Index of the current photo
	 * @return An intent that the photo viewer can pass to startActivity to present the sharing activity.
	 */
	private Intent createShareChooser(int index)
	{
		if(shareEnabled)
		{
			final Intent i = createShareIntent(index);
			if(i != null)
			{
				// A null share intent passes through as null, so the caller starts nothing.
				return Intent.createChooser(i, getString(R.string.share_using));
			}
		}
	
		return null;
	}

	private void setAsWallpaper(int index) 
	{
		if(wallpaperEnabled)
		{
			// On Gingerbread and later, or when WallpaperSupport.useSetAsChooser() returns true,
			// the chooser path in setAsPicture is used; otherwise the asset is streamed directly
			// into WallpaperManager.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser())
			{
				setAsPicture(index);
			}
			else
			{
				String photoFilePath = getPhotoAsset(index);
				if(photoFilePath != "")
				{
					try
					{
						// Set before setStream so the broadcast that follows finds it set and
						// shows the success toast.
						wallpaperPending = true;

						try(final InputStream is = getResources().getAssets().open(photoFilePath))
						{
							WallpaperManager.getInstance(this).setStream(is);
						}

						getActivityTitleForAnalytics();
						Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoFilePath);
						Analytics.sendEvent("Photo", "Set as wallpaper");
					}
					catch(IOException ex)
					{
						// Cleared on failure so a later unrelated wallpaper change shows no
						// success toast.
						wallpaperPending = false;
						final String MESSAGE = getString(R.string.failed_to_set_wallpaper);
						Toast.makeText(this, MESSAGE, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private static Uri getMediaUri(Context context, File imageFile)
	{
		final String filePath = imageFile.getAbsolutePath();
		// Looks up the media store row whose DATA column equals the file's absolute path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);

		if(cursor != null && cursor.moveToFirst())
		{
			// An existing row is reused, and its _ID is appended to the images content URI.
			final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if(imageFile.exists())
		{
			// No row yet but the file exists: a new row holding only the path is inserted, and its
			// URI is returned; a missing file gives null.
			if(cursor != null) cursor.close();
			// Register the file with the media store
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		else
		{
			if(cursor != null) cursor.close();
			return null;
		}
	}

	private void showRationale(String message, DialogInterface.OnClickListener listener)
	{
		// Both buttons share one listener, which tells them apart by the which argument.
		new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create()
		.show();
	}

	/**
	 * Set to 2, which must match the case in onRequestPermissionsResult that resumes the wallpaper
	 * action.
	 */
	private int permissionRequestCode;

	private void requestWallpaperPermission()
	{
		permissionRequestCode = 2;
		// Three outcomes: already granted calls setAsWallpaper at once; otherwise a rationale
		// dialog precedes the request if the system asks for one, or the request is made directly,
		// and the grant comes back through onRequestPermissionsResult.
		if(android.support.v4.content.ContextCompat.checkSelfPermission(Gallery60894.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if(ActivityCompat.shouldShowRequestPermissionRationale(Gallery60894.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				//explain why the permission is needed, then request it if the user agrees
				showRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface d, int which)
					{
						if(which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Gallery60894.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			}
			else
			{
				//launch a permission request dialog
				ActivityCompat.requestPermissions(Gallery60894.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			//the user has already granted access
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	private Uri copyToPictures(int index, boolean forWallpaper)
	{
		String photoAssetFile = getPhotoAsset(index);
		Uri fileUriOnDisk = null;

		if(photoAssetFile != "")
		{
			Uri uri = Uri.parse(photoAssetFile);
			if(uri != null)
			{
				String sourceFileName = uri.getLastPathSegment();
				String PrefixName = "image";
				// The suffix is the text from the last period of the asset's file name, for
				// example ".jpg".
				String SuffixName = sourceFileName.substring(sourceFileName.lastIndexOf("."));

				// For a wallpaper, the target name is "wallpaper" plus that suffix.
				if(forWallpaper)
				{
					if(sourceFileName != null && !"".equals(sourceFileName))
					{
						PrefixName = "wallpaper";
						SuffixName = sourceFileName.substring(sourceFileName.lastIndexOf("."));
					}
					else
					{
						PrefixName = "wallpaper";
						SuffixName = ".jpg";
					}
				}
				else
				{
					if(sourceFileName == null || "".equals(sourceFileName))
					{
						PrefixName = "image";
						SuffixName = ".jpg";
					}
					else
					{
						PrefixName = sourceFileName;
					}
				}

				File productName = null;

				// API 8 and later use the public Pictures directory call; older versions build the
				// same location from the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					productName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sign Language For Beginners");
				}
				else
				{
					productName = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sign Language For Beginners");
				}

				if(!productName.exists())
				{
					// Creates the app's folder under Pictures the first time.
					productName.mkdirs();
				}

				String cachePath = productName.getAbsolutePath();
				if(cachePath != null)
				{
					cachePath = uniqueFileUrl(cachePath, PrefixName, SuffixName);
				}

				if(cachePath != null)
				{
					fileUriOnDisk = Uri.parse(cachePath);
				}

				if(fileUriOnDisk != null)
				{
					File destFile = new File(fileUriOnDisk.getPath());
					if(destFile != null)
					{
						try
						{
							// AssetManager.openFd needs the asset stored uncompressed; on any
							// IOException the trace is printed and the URI is still returned.
							copyStream(getResources().getAssets().openFd(photoAssetFile), destFile);
							// Asks the media scanner to index the new file so gallery apps can see
							// it.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUriOnDisk));
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		return fileUriOnDisk;
	}

	/**
	 * Copies through buffered streams in 8 KB chunks; errors are printed and rethrown, and both
	 * streams are closed in the finally block.
	 */
	private static void copyStream(AssetFileDescriptor assetFile, File destFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[8192];
			for(int s;(s = in.read(buffer))!=-1;)
			out.write(buffer, 0, s);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
				in.close();

				if(out != null)
				out.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Builds a file:// URL for a name in the given folder that does not exist yet
	private static String uniqueFileUrl(String path, String prefix, String suffix)
	{
		// With prefix "wallpaper" and suffix ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on until a name is free.
		int index = 0;
		StringBuilder fileName = new StringBuilder();
		fileName.append(prefix).append(suffix);

		File file = new File(path, fileName.toString());
		while (file.exists())
		{
			index++;
			fileName = new StringBuilder().append(prefix).append(index).append(suffix);
			file = new File(path, fileName.toString());
		}

		return "file://" + path + File.separator + fileName.toString();
	}

	private void setAsPicture(int index)
	{
		if(wallpaperEnabled)
		{
			String photoAssetFile = getPhotoAsset(index);
			if(photoAssetFile != "")
			{
				// wallpaperEnabled is always true here because of the guard above, so the copy is
				// always named as a wallpaper.
				Uri fileUri = copyToPictures(index, wallpaperEnabled);
				Uri mediaUri = getMediaUri(Gallery60894.this, new File(fileUri.getPath()));

				if(mediaUri != null)
				{
    				Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
    				attach.setDataAndType(mediaUri, "image/*");
					attach.putExtra("mimeType", "image/*");
					// The chooser target gets read and write access to the media store URI.
					attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    				Intent sChooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
    				// The chooser runs in a new task.
    				sChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    				getActivityTitleForAnalytics();
    				Analytics.sendLabeledEvent("Photo", "Set picture as", photoAssetFile);
    				Analytics.sendEvent("Photo", "Set picture as");

					try
					{
						startActivity(sChooser);
					}
					catch(ActivityNotFoundException noactivity)
					{
						if(WallpaperSupport.hasFallback())
						{
							WallpaperSupport.showFallback(this);
						}
						else
						{
							try
							{
								if(photoAssetFile != "")
								{
									try
									{
										wallpaperPending = true;

										try(final InputStream is = getResources().getAssets().open(photoAssetFile))
										{
											WallpaperManager.getInstance(this).setStream(is);
										}

										getActivityTitleForAnalytics();
										Analytics.sendLabeledEvent("Photo", "Set as wallpaper", photoAssetFile);
										Analytics.sendEvent("Photo", "Set as wallpaper");
									}
									catch(IOException ex)
									{
										wallpaperPending = false;
										final String MESSAGE = getString(R.string.failed_to_set_wallpaper);
										Toast.makeText(this, MESSAGE, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException npe)
							{
								// ignored
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Updates the page at the scroll position and the next one, the two that can be visible
		// during a drag; updateFragment ignores position+1 past the last page.
		updateFragment(position, captionState, false);
		updateFragment(position +1, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	private final void updateFragment(int index, boolean captionsEnabled, boolean animate)
	{
		// An out-of-range index is ignored; instantiateItem returns the pager's existing fragment
		// for that position or builds one through getItem.
		if(index >= 0 && index < this.pagerAdapter.getCount())
		{
			PhotoViewerFragment frag = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(viewPager, index);
			if(frag != null)
			{
				frag.setCaptionVisible(captionsEnabled, animate);
			}
		}
	}

	@Override
	public final void onPageSelected(int position)
	{
		this.viewPager.activeView = null;
		updateFragment(position, captionState, false);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak references let the activity reach live pages without keeping destroyed fragments in
		 * memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final Fragment getItem(int position)
		{
			final Resources res = Gallery60894.this.getResources();

			if(res != null)
			{
				final String[] photoFiles = res.getStringArray(R.array.Gallery60894_photo_files);
				final String[] photoTitles = res.getStringArray(R.array.Gallery60894_photo_titles);
				final String[] photoCaptions = res.getStringArray(R.array.Gallery60894_photo_captions);
				if(photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// Titles and captions are indexed with the same position as files, so both
					// arrays must be at least as long as the files array, whose length is the page
					// count.
					final String photoAssetPath = "Gallery60894/gallery_27/" + photoFiles[position];
					final PhotoViewerFragment m_frag = PhotoViewerFragment.newInstance(photoAssetPath, photoTitles[position], photoCaptions[position], captionState, settings);
					return m_frag;
				}
			}
			return null;
		}

		@Override
		public int getCount()
		{
			// Re-reads the files array on every call; its length is the number of pages.
			return getResources().getStringArray(R.array.Gallery60894_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object cachedObject)
		{
			super.destroyItem(container, position, cachedObject);

			// Remove cached object
			WeakReference<Fragment> wr = this.fragments.get(position);
			if(wr != null)
			{
				wr.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Keep a weak reference to each fragment by position
    		Object object = super.instantiateItem(container, position);
			if(object != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment)object;

				// Any older reference for this position is cleared and replaced, so the map holds
				// at most one entry per page.
				WeakReference<Fragment> wr = this.fragments.get(position);
				if(wr != null)
				{
					wr.clear();
				}

				fragments.put(position, new WeakReference<Fragment>(frag));
			}

			return object;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch(requestCode)
		{
			case 2:
		        // If request is cancelled, the result arrays are empty.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(viewPager.getCurrentItem());
				}
				return;

	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
}
