/*
 * Shows one web page in a WebView: onCreate configures it and loads, in order of preference, an
 * asset page named by the start intent, the saved state, or a default URL from resources.
 * WebClient decides per link whether the WebView loads it or another app handles it, remembering
 * the last handled URL in lastUrl. When the current page fails to load, it is swapped for
 * about:blank and a retry dialog is offered. ChromeClient answers geolocation prompts, parking the
 * origin and callback in the pending fields until onRequestPermissionsResult (request code 1) or
 * the rationale dialog resolves them. Lifecycle callbacks pause and resume the WebView and cookie
 * syncing, and the refresh menu item animates while pageLoading is true.
 */
package com.dravetec.language.learn1234;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage198536 extends AndromoActivity
{
	/**
	 * One helper instance shared by every instance of this activity; isParentReachable delegates
	 * to it.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	
	/**
	 * Requested together under request code 1; onRequestPermissionsResult allows the location
	 * prompt only if every entry is granted.
	 */
	private static String[] locationPermissions =
		{
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION
		};

	WebView webView;
	int themeResId = -1;
	/**
	 * Last non-blank URL whose load started; refresh, load-error detection and the Retry button
	 * all read it.
	 */
	private String currentUrl;
	private int requestCode = -1;
	private boolean useExternalHandler = false;
	/**
	 * Set and cleared by WebClient page callbacks so that a menu created mid-load can still start
	 * the refresh animation.
	 */
	private boolean pageLoading = false;
	MenuItem refreshItem;
	/**
	 * True between onResume and onPause; load errors show a dialog only while it is true.
	 */
	private boolean isResumed;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	
	/**
	 * Set when a geolocation prompt has to wait for a runtime permission request, and cleared once
	 * the result is delivered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	 * Looks up a public no-argument WebView method by name through reflection and calls it; a
	 * missing method or a failing call is swallowed, so the call becomes a no-op. Nothing happens
	 * when webView is null, for example after the render process died.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			Class<WebView> c = WebView.class;

			try {
				Method m = c.getMethod(methodName);

				m.invoke(webView);
			}
			catch (NoSuchMethodException nsme) {
			}
			catch (IllegalAccessException iae) {
			}
			catch (InvocationTargetException ite) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		// Pairs with startSync in onResume so cookies sync only while the activity is in the
		// foreground.
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// trying to load ad a second time
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when there is none does the activity handle the
		// key itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		// Without a WebView only the activity's own state is saved.
		if (webView != null) {
			webView.saveState(saveState);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only results for request code 1 with a pending prompt are consumed here; any other
		// result goes to the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null)
		{
			boolean permissionGranted = false;
			
			// An empty result array, as when the request is interrupted, counts as denied; any
			// single denial also denies, e.g. [GRANTED, DENIED] gives false.
			if (grantResults.length > 0)
			{
				permissionGranted = true;
				
				for (int grantResult : grantResults)
				{
					if (grantResult != PackageManager.PERMISSION_GRANTED)
					{
						permissionGranted = false;
						break;
					}
				}
			}

			// The final false asks the WebView not to retain the decision, so the origin is asked
			// again next time.
			pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
			
			// Clearing both fields keeps a later permission result from reusing an answered
			// callback.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so page callbacks can start and stop the animation; it stays null until the menu
		// exists.
		refreshItem = menu.findItem(R.id.refresh);

		// if a page is still loading, start the refresh animation
		if (pageLoading) {
			startRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Reloading currentUrl rather than the WebView's own URL means that after an
					// error replaced the page with about:blank, refresh loads the failed page
					// again.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

			// The new quota is twice the estimated size, e.g. an estimate of 5 MB gives 10 MB; the
			// current and total quotas are not considered.
			long newQuota = estimatedSize * 2;
			quotaUpdater.updateQuota(newQuota);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
			// With geolocation disabled every origin is denied at once.
			if (geolocationEnabled)
			{
				// Both fine and coarse location must already be granted for the origin to be
				// allowed without asking.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198536.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198536.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					callback.invoke(origin, true, false);
				}
				else
				{
					// Stored so the permission result or the dialog buttons can answer the prompt
					// later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					
					// If the system advises a rationale for either permission, a dialog explains
					// first; OK continues to the request, while Cancel or dismissing the dialog
					// denies the origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage198536.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage198536.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String gpsMessage = getString( R.string.location_permission_request );
						
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which) {
						        case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Custompage198536.this, locationPermissions, 1);
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						            break;
						        }
						    }
						};
						
						Dialog gpsDialog =
						new android.support.v7.app.AlertDialog.Builder( Custompage198536.this )
						    .setMessage(gpsMessage)
						    .setPositiveButton(android.R.string.ok, dialogClickListener)
						    .setNegativeButton(android.R.string.cancel, dialogClickListener)
						    .setOnCancelListener(new DialogInterface.OnCancelListener()
						    {
								@Override
								public void onCancel(DialogInterface dialogInterface)
								{
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								}
						    })
							.create()
							;
		
						gpsDialog.show();
					}
					else
					{
						ActivityCompat.requestPermissions(Custompage198536.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Routes navigation: links handled by another app return true, links for the WebView return
	 * false, and each handled URL is recorded in lastUrl so an about:blank navigation can replay
	 * it.
	 */
	final class WebClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A null or empty URL is consumed so nothing loads.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			return handleUrlOverride(view, Uri.parse(url));
		}

		/**
		 * API 24 entry point; it shares handleUrlOverride with the string version.
		 */
		@TargetApi(24)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {

			return handleUrlOverride(view, webResourceRequest.getUrl());
		}

		/**
		 * Checks run in a fixed order: app links, then fixed schemes, then the external-handler
		 * mode, then the asset and about:blank special cases, and finally a normal WebView load.
		 * Moving a branch changes which rule wins for a URL.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage198536.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;
			}

			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			if ("tel".equals(scheme)) {
				startActivityForIntent(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);

				return true;
			}
			else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// SMS links are opened here only when the external-handler mode is off; with it on
				// they fall through to that branch.
				startExternalActivity(UrlChecker.convert(uri, 5432), scheme);

				return true;
			}
			else if ("mailto".equals(scheme)) {
				startActivityForIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);

				return true;
			}
			else if ("geo".equals(scheme)) {
				startActivityForIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);

				return true;
			}
			else if ("market".equals(scheme)) {
				startActivityForIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);

				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				startActivityForIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);

				return true;
			}
			else if (useExternalHandler)
			{
				// attempting to open the URL via an external handler
				String externalUrlString = null;
				// Declared outside the try so the failure handling below can tell whether
				// conversion got as far as an external URI.
				Uri externalUri = null;
				
				try {
					// URLs the checker assigns to the WebView are loaded normally even in
					// external-handler mode.
					if (UrlChecker.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}

					externalUri = UrlChecker.toExternalUri(uri);
					externalUrlString = externalUri.toString();
					
					try {
						// A missing handler only shows a toast; the URL still counts as handled
						// and the WebView does not load it.
						IntentHelper.openUrl(view.getContext(), externalUrlString);
					}
					catch (ActivityNotFoundException anfe) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = externalUrlString;
					return true;
				}
				catch (Exception e) {
				}
				
				// Reached only when something in the try threw; the toast names the original URL
				// unless an external URI had already been built, and every path here returns true.
				if (UrlChecker.shouldLoadInWebView(uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
				}
				else if (externalUri != null)
				{
					// Failed to open URL
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
					
					lastUrl = externalUrlString;
					return true;
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				// This exact asset URL is always loaded inside the WebView.
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url)) {
				// trying to open the last unsupported url in external handler, or just reloading it

				Uri lastUri = Uri.parse(lastUrl);
				// An about:blank navigation replays lastUrl instead of showing a blank page: an
				// external scheme from the listed set goes through handleUrlOverride again,
				// anything else is loaded in the WebView.
				boolean useExternalApp = false;

				if (lastUri != null) {
					String lastUriScheme = lastUri.getScheme();

					if ("andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) ||
							"mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) ||
							"market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) ||
							"sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme)) {

						useExternalApp = true;
					}
				}

				if (useExternalApp) {
					handleUrlOverride(view, lastUri);
				}
				else {
					view.loadUrl(lastUrl);
				}

				return true;
			}

			// Default case: record the URL and let the WebView load it.
			lastUrl = url;
			return false;
		}

		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		public void onLoadResource(WebView view, String url) {
		}

		@TargetApi(21)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
		    // Destroying and nulling the WebView after its renderer dies, and returning true,
		    // keeps the app running; every later use of webView in the activity checks for null.
		    if (webView != null)
		    {
				// destroying web view to prevent app from crashing
				webView.destroy();
				webView = null;
		    }
			
			return true;
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// about:blank is not recorded, so after an error currentUrl still names the failed
			// page for Retry and refresh.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			
			pageLoading = true;
			startRefreshAnimation();
		}

		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			
			if (Custompage198536.this.refreshItem != null) {
				stopRefreshAnimation();
			}

			// Flushes cookies after every finished page.
			CookieSyncManager.getInstance().sync();

			// Clearing history at the blank page leaves canGoBack false, so Back then leaves the
			// activity instead of returning to earlier pages.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@TargetApi(24)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			error.getErrorCode();

			String failingUrl = request.getUrl().toString();

			// Both error overloads funnel into handleLoadError with the failing URL.
			handleLoadError(view, failingUrl);
		}

		public void onReceivedError(WebView view, int errorCode, String errorDescription, String failingUrl) {

			handleLoadError(view, failingUrl);
		}

		private void handleLoadError(final WebView view, String failingUrl) {

			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				// No error handling when activity is paused or finishing
				if (isResumed && !isFinishing()) {

					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage198536.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Reloads the page that failed, since the blank page did not overwrite
							// currentUrl.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.create().show();
				}
			}
		}

		/**
		 * Records lastUrl before trying; if building or starting the SMS intent throws, a toast is
		 * shown and false returned.
		 */
		private boolean startExternalActivity(Uri uri, String scheme) {

			lastUrl = uri.toString();

			try {
				Intent scIntent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(scIntent);
				return true;
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * Records lastUrl, then starts an intent of the given action; on failure an errorResource
		 * of 0 suppresses the toast.
		 */
		private boolean startActivityForIntent(String act, Uri uri, int errorResource) {

			lastUrl = uri.toString();

			try {
				Intent email = new Intent(act, uri);
				startActivity(email);
				return true;
			}
			catch (Exception e) {
				if (errorResource != 0) {
					Toast.makeText(getApplicationContext(), errorResource, Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		/**
		 * Starts empty and belongs to this client instance, so it is reset whenever a new
		 * WebClient is set.
		 */
		String lastUrl = "";
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent activity class names come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage198536_activity_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means not yet loaded, so the theme resource is read only once per instance.
		if (themeResId == -1) {
			themeResId = ThemeHelper.getThemeResId(this);
		}

		setToolbarTitle(R.string.Custompage198536_activity_title);

		// must be called in order to handle cookies properly
		CookieSyncManager.createInstance(this);

		// Clients must be attached before any loadUrl call so the first navigation and error are
		// routed through them.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage goes under the app's private data folder, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// From API 21: mixed HTTP content in HTTPS pages loads in compatibility mode, and
		// third-party cookies are accepted.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
		}

		// zoomEnabled drives all zoom and viewport settings together; on-screen zoom buttons stay
		// hidden, leaving pinch zoom.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(
				new DownloadListener() {

					// Hands a download to an app that can view its MIME type; if none exists, the
					// URL is opened through IntentHelper instead.
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.parse(url), mimetype);

						try
						{
							startActivity(i);
						}
						catch (ActivityNotFoundException anf)
						{
							IntentHelper.openUrl(webView.getContext(), url);
						}
					}
				}
		);

		String navPage = "";
		Intent startIntent = getIntent();

		if (startIntent != null)
		{
			// May be null when the extra is absent; the check below handles that.
			navPage = startIntent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}
		
		if (navPage != null && !navPage.equals("") && isWithinAssetFolder("file:///android_asset/Custompage198536" + navPage))
		{
			String assetPageToLoad = "file:///android_asset/Custompage198536" + navPage;
			webView.loadUrl(assetPageToLoad);
		}
		else if (savedInstanceState != null) {
			// restoring view from state
			webView.restoreState(savedInstanceState);
		}
		else {
			// loading default page
			webView.loadUrl(this.getString(R.string.Custompage198536_webview_content));
		}

		// Look up the ad layout and load an ad into it.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		// webView is already null if the render process died and it was destroyed there.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns false for a null path or any ".." segment, after treating backslashes as slashes;
	 * e.g. "/a/../b" splits into "", "a", "..", "b" and is rejected.
	 */
	private static boolean isWithinAssetFolder(String assetUrl) {
		String path = Uri.parse(assetUrl).getPath();
		if (path == null) {
			return false;
		}
		for (String segment : path.replace('\\', '/').split("/")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * No-op until the options menu has been created.
	 */
	private void startRefreshAnimation() {

		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * Callers check refreshItem for null before calling this.
	 */
	private void stopRefreshAnimation() {

		android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
	}
}
