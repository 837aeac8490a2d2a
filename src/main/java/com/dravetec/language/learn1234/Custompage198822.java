/*
 * Shows one web page in an activity with a toolbar, an ad banner and a refresh menu item. onCreate
 * sets up the WebView and attaches GeoChromeClient, which answers location prompts and storage
 * quota requests, and ExternalLinkWebViewClient, which decides how each navigation is handled. It
 * then loads one of three things: an asset page named by an intent extra, the saved WebView state,
 * or a URL from a string resource. The navigation client sends tel, sms, mailto, geo, market,
 * vnd.youtube and app links to other apps through intents. The fields currentUrl, loading and
 * resumed are written by the client callbacks and lifecycle methods and read by the refresh item,
 * the loading indicator and the error dialog.
 */
package com.dravetec.language.learn1234;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

public class Custompage198822 extends AndromoActivity
{
	/**
	 * A value of -1 means no theme has been chosen yet; onCreate fills it from ThemeHelper only
	 * while it is still -1.
	 */
	int themeResId = -1;
	private int lastPosition = -1;
	/**
	 * When true, handleUrl sends ordinary links out of the WebView unless
	 * UrlChecker.shouldLoadInWebView accepts them, and sms/smsto links skip the SMS intent branch.
	 */
	private boolean openLinksExternally = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it so the
	 * indicator still appears if the menu is built while a page is loading.
	 */
	private boolean loading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and GeoChromeClient. When false,
	 * every geolocation prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives four zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * The last URL a page started loading, other than about:blank. Refresh and Retry reload it,
	 * and showConnectionErrorDialog ignores errors from any other URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the connection error dialog is shown only while this is
	 * true.
	 */
	private boolean resumed;
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why every use checks for null.
	 */
	MenuItem refreshItem;
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}
	
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * Expands the refresh item's action view as a loading indicator; onPageFinished collapses it
	 * again.
	 */
	protected final void showLoadingIndicator()
	{
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	protected String getActivityTypeForAnalytics()
	{
		return "Custom Page";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Custompage198822_activity_title);
	}
	
	protected boolean isParentReachable()
	{
		return helper.isParentReachable(this, "material");
	}
	
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	protected boolean isDetailActivity()
	{
		return false;
	}


	/**
	 * Request code 1 links these requests to the matching branch in onRequestPermissionsResult.
	 */
	private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

	final class GeoChromeClient extends WebChromeClient
	{
		/**
		 * If both location permissions are already granted, the origin is allowed at once and
		 * nothing is stored. Otherwise the callback is kept for onRequestPermissionsResult, and
		 * permission is requested either directly or after a rationale dialog.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if ((ContextCompat.checkSelfPermission(Custompage198822.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Custompage198822.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED))
				{
					callback.invoke(origin, true, false);
				} else {
					// Only one pending prompt is kept; a second prompt before a result arrives
					// replaces the first callback and origin.
					geoCallback = callback;
					geoOrigin = origin;
					boolean rationale = true;
					// The rationale dialog is skipped only when neither permission calls for a
					// rationale.
					if (((!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198822.this, "android.permission.ACCESS_FINE_LOCATION")) &&
							(!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198822.this, "android.permission.ACCESS_COARSE_LOCATION")))) {
						rationale = false;
					}

					if (!rationale) {
						ActivityCompat.requestPermissions(Custompage198822.this, locationPermissions, 1);
					} else {
						String message = getString(R.string.location_permission_request);
						// One listener serves both buttons: OK goes on to the system request, and
						// Cancel denies the origin.
						DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage198822.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_NEUTRAL:
									default:
										break;
								}
							}
						};
						// Dismissing the dialog without pressing a button also denies the origin,
						// so the page still gets an answer.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Custompage198822.this).setMessage(message).setPositiveButton(android.R.string.ok, positiveListener).setNegativeButton(android.R.string.cancel, positiveListener).setOnCancelListener(cancelListener).create().show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

		/**
		 * Grants twice the estimated size, whatever the current quota is; for example, an estimate
		 * of 5 MB gives a 10 MB quota.
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			quotaUpdater.updateQuota(2L * estimatedSize);
		}
	}

	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Access is granted only when the result array is not empty and every entry is
	 * PERMISSION_GRANTED. An empty array counts as a denial.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if ((requestCode == 1) && (this.geoCallback != null) && (this.geoOrigin != null))
		{
			boolean granted = true;
			if (grantResults.length > 0)
			{
				int grantResultsLength = grantResults.length;
				for (int i = 0; i < grantResultsLength; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			else
			{
				granted = false;
			}

			this.geoCallback.invoke(this.geoOrigin, granted, false);
			// Clearing the pending state sends any later code-1 result that has no prompt waiting
			// on to the superclass.
			this.geoCallback = null;
			this.geoOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	final class ExternalLinkWebViewClient extends WebViewClient
	{
		/**
		 * The last URL that handleUrl let through or passed to another app. It is used to recover
		 * when the view is asked to navigate to about:blank.
		 */
		String lastLoadedUrl = "";
		
		/**
		 * Reacts only when the failing URL is the main page in currentUrl, so failed images or
		 * scripts do not blank the page. It blanks the view, then shows the dialog only if the
		 * activity is in the foreground and not finishing.
		 */
		private void showConnectionErrorDialog(final WebView view, String url) {
			
			if ((currentUrl == null) || (!currentUrl.equals(url))) {
				return;
			}
			
			view.loadUrl("about:blank");
			
			if ((resumed) && (!Custompage198822.this.isFinishing())) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage198822.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (currentUrl != null)
							view.loadUrl(currentUrl);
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

		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history after the blank page stops the back key from returning to it.
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that currentUrl keeps the real page after an error blanks
			// the view, which lets Retry and refresh reload it.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			showLoadingIndicator();
		}

		/**
		 * Both error overloads pass the failing URL to showConnectionErrorDialog.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			showConnectionErrorDialog(view, request.getUrl().toString());
		}

		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			showConnectionErrorDialog(view, failingUrl);
		}

		/**
		 * Returning true tells the WebView the app has handled the lost renderer. Nulling the
		 * field makes the later null checks skip all WebView work.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			if (Custompage198822.this.webView != null)
			{
				Custompage198822.this.webView.destroy();
				Custompage198822.this.webView = null;
			}

			return true;
		}

		/**
		 * Returns true when the navigation has been handled here, so the WebView does not load it,
		 * and false to let the WebView load it. Checks run in order: app links, special schemes,
		 * external mode, the asset webkit URL, about:blank, then the default.
		 */
		private boolean handleUrl(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String urlStr = uri.toString();

			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage198822.this, uri)) {

					Toast.makeText(Custompage198822.this.getApplicationContext(), Custompage198822.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(uri)}), Toast.LENGTH_SHORT).show();
				}
				lastLoadedUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				launchIntentWithAction("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			// When openLinksExternally is true, sms and smsto links fall through to the external
			// branch below.
			if ((!openLinksExternally) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
				launchIntentForUri(UrlChecker.convert(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				launchIntentWithAction("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				launchIntentWithAction("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				launchIntentWithAction("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				launchIntentWithAction("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// A URL that shouldLoadInWebView accepts stays in the WebView. Any other URL is
			// converted by toExternalUri and opened outside, with a toast if no app can handle it.
			if (openLinksExternally) {
				Uri uriToLoad = null;
				try {
					if (UrlChecker.shouldLoadInWebView(uri))
					{
						lastLoadedUrl = urlStr;
						return false;
					}

					Uri diffUri = UrlChecker.toExternalUri(uri);
					uriToLoad = diffUri;
					urlStr = uriToLoad.toString();

					try
					{
						IntentHelper.openUrl(view.getContext(), urlStr);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(Custompage198822.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastLoadedUrl = urlStr;
					return true;
				}
				catch (Exception e)
				{

				}
				// Opening externally failed: report the URL that could not be opened
				if (UrlChecker.shouldLoadInWebView(uri)) {
					// The message depends on how far the attempt got: a formatted display URL for
					// a WebView-eligible URI, the converted URI if one was built, or else the
					// original URI. Every path returns true, so the WebView does not load the URL.
					Toast.makeText(Custompage198822.this.getApplicationContext(), Custompage198822.this.getString(R.string.failed_to_open_url, new Object[] { UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri)) }), Toast.LENGTH_SHORT).show();
				} else if (uriToLoad != null) {
					Toast.makeText(Custompage198822.this.getApplicationContext(), Custompage198822.this.getString(R.string.failed_to_open_url, new Object[] { UrlChecker.getDisplayUrl(uriToLoad) }), Toast.LENGTH_SHORT).show();
					lastLoadedUrl = urlStr;
					return true;
				} else {
					Toast.makeText(Custompage198822.this.getApplicationContext(), Custompage198822.this.getString(R.string.failed_to_open_url, new Object[] { UrlChecker.getDisplayUrl(uri) }), Toast.LENGTH_SHORT).show();
				}
				lastLoadedUrl = urlStr;
				return true;
			}

			// This asset directory URL is passed to the WebView without being recorded in
			// lastLoadedUrl.
			if ("file:///android_asset/webkit/".equals(urlStr)) {
				return false;
			}

			// Replays the last URL instead of showing a blank page. For example, after a mailto
			// link, lastLoadedUrl holds the converted mailto URI, so handleUrl opens the mail
			// intent again; an http URL is simply reloaded.
			if ("about:blank".equalsIgnoreCase(urlStr)) {
				boolean isNonView = false;

				uri = Uri.parse(lastLoadedUrl);
				if (uri != null) {
					String lastScheme = uri.getScheme();
					if (("andromo".equals(lastScheme)) || ("tel".equals(lastScheme)) || ("mailto".equals(lastScheme)) || ("geo".equals(lastScheme)) || ("market".equals(lastScheme)) || ("vnd.youtube".equals(lastScheme)) || ("sms".equals(lastScheme)) || ("smsto".equals(lastScheme)))
						isNonView = true;
				}

				if (isNonView) {
					handleUrl(view, uri);
				}
				else {
					view.loadUrl(lastLoadedUrl);
				}

				return true;
			}

			lastLoadedUrl = urlStr;
			return false;
		}

		/**
		 * The request-based overload and the String overload below both end up in handleUrl. The
		 * String form treats a null or empty URL as already handled.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			return handleUrl(view, request.getUrl());
		}
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if ((url == null) || (url.equals(""))) {
				lastLoadedUrl = url;
				return true;
			}
			
			return handleUrl(view, Uri.parse(url));
		}
		
		public void onLoadResource(WebView view, String url) {}

		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Records the URI in lastLoadedUrl before trying, so the about:blank branch can replay it.
		 * Any failure shows the given toast unless the resource id is 0, and the method returns
		 * whether an activity was started.
		 */
		private boolean launchIntentWithAction(final String action, Uri uri, int errorStringResourceId) {
			lastLoadedUrl = uri.toString();
			
			try
			{
				final Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				if (errorStringResourceId != 0) {
					Toast.makeText(Custompage198822.this.getApplicationContext(), errorStringResourceId, Toast.LENGTH_SHORT).show();
				}
			}
			
			return false;
		}
		
		/**
		 * IntentHelper builds the SMS intent from the URI and its scheme. Any failure to start it
		 * shows the generic no-app toast.
		 */
		private boolean launchIntentForUri(Uri uri, String scheme) {
			lastLoadedUrl = uri.toString();
			
			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(Custompage198822.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			
			return false;
		}
	}

	/**
	 * After the superclass runs, loads the content banner into the layout's ad container.
	 */
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}
	
	public void onBackPressed()
	{	
		super.onBackPressed();
	}
	
	/**
	 * Calls a public no-argument WebView method by name through reflection. It does nothing when
	 * the WebView is null, for example after a renderer crash, and a missing method is ignored.
	 */
	private void callWebViewMethod(String name) {
		if (webView != null)
			try {
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {} catch (IllegalAccessException e) {} catch (InvocationTargetException e) {} }

	public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
	  
	  if (themeResId == -1) {
	  
		    themeResId = ThemeHelper.getThemeResId(this);
	  
	  }
	  
	setToolbarTitle(R.string.Custompage198822_activity_title);

	
	// The sync manager must exist before the getInstance calls in onPageFinished, onPause and
	// onResume.
	CookieSyncManager.createInstance(this);
	
	this.webView = ((WebView)findViewById(R.id.webView1));
	this.webView.setWebChromeClient(new GeoChromeClient());
	if (geolocationEnabled) {
		this.webView.getSettings().setGeolocationEnabled(true);
	}
	this.webView.setWebViewClient(new ExternalLinkWebViewClient());
	this.webView.getSettings().setJavaScriptEnabled(true);
	this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	this.webView.getSettings().setLightTouchEnabled(true);
	this.webView.getSettings().setDatabaseEnabled(true);
	// Keeps web databases under the app's private data directory.
	this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
	this.webView.getSettings().setDomStorageEnabled(true);
	
	// The mixed-content mode and third-party cookie settings are applied only on API 21 and above.
	if (Build.VERSION.SDK_INT >= 21) {
		this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	}

	if (Build.VERSION.SDK_INT > 7) {
		this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}
	this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
	this.webView.getSettings().setDisplayZoomControls(false);
	this.webView.getSettings().setSupportZoom(zoomEnabled);
	this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
	this.webView.getSettings().setUseWideViewPort(zoomEnabled);
	
	// Hands each download to a viewer that matches its MIME type. If no activity handles that, it
	// falls back to IntentHelper.openUrl.
	this.webView.setDownloadListener(new DownloadListener()
	{
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(url), mimetype);  
			try {

				startActivity(i);

			} catch (ActivityNotFoundException e) {
				IntentHelper.openUrl(webView.getContext(), url);
			}
		}
	});

	String navigationPage = "";

	Intent clicked = getIntent();

	if (clicked != null) {
		// getStringExtra returns null when the extra is absent; the check below covers that case.
		navigationPage = clicked.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
	}
	
		if ((navigationPage != null) && (!navigationPage.equals("")))
		{
			String url = "file:///android_asset/" + Custompage198822.class.getSimpleName() + navigationPage;
			this.webView.loadUrl(url);
		} else { if (savedInstanceState != null) {
				// Saved state is restored only when no navigation page was requested; with no
				// saved state either, the default content URL is loaded.
				this.webView.restoreState(savedInstanceState);
			} else {
				this.webView.loadUrl(getString(R.string.Custompage198822_webview_content));
		}
	}
	AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
}

	public void onDestroy()
	{
		// The WebView is destroyed before the superclass tears down the activity, and only if a
		// renderer crash has not already destroyed it.
		if (this.webView != null)
		{
			this.webView.destroy();
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key steps back through WebView history first, and leaves the page only when
		// there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null && this.webView.canGoBack()))
		{
			this.webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// If a page is already loading, the newly found item shows the indicator straight away.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.loading)
		{
			showLoadingIndicator();
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.refresh)
		{
			if (this.webView != null)
			{
				// Loads currentUrl instead of calling reload, because after an error the view is
				// showing about:blank. reload is used only when no page has started yet.
				if (this.currentUrl != null)
					this.webView.loadUrl(this.currentUrl);
				else
				{
					this.webView.reload();
				}

			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pauses the WebView, stops cookie syncing and clears resumed, so that error dialogs are not
	 * shown while the activity is in the background.
	 */
	public void onPause()
	{
		super.onPause();
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	public void onResume()
	{
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (this.webView != null)
		{
			// This saved state is what onCreate restores when no navigation page is requested.
			this.webView.saveState(outState);
		}
	}

	public void onStart()
	{
		super.onStart();
	}

	public void onStop()
	{
		super.onStop();
	}
}
