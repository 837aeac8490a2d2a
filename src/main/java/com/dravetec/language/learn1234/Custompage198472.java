/*
 * Shows one web page inside a WebView, with a toolbar, a refresh menu item and a content ad
 * banner. The page is either a bundled asset page named by the launching intent or a default URL
 * from string resources. onCreate configures the WebView and attaches PageWebViewClient, which
 * decides for each URL whether to load it in place or hand it to another app, and
 * PageChromeClient, which answers database quota and geolocation prompts. Both clients share
 * activity state: currentUrl, pageLoading, resumed and a pending geolocation callback and origin.
 * A geolocation prompt may wait for onRequestPermissionsResult, and lifecycle methods forward
 * pause and resume to the WebView, toggle cookie syncing and save its history.
 */
package com.dravetec.language.learn1234;

import android.annotation.SuppressLint;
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

public class Custompage198472 extends AndromoActivity {

	/**
	 * Static, so every instance shares one helper; here it only answers isParentReachable.
	 */
	private static AndromoActivity.ActivityHelper sharedHelper = new AndromoActivity.ActivityHelper();
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * Last URL whose load started, other than about:blank; the error dialog matches against it,
	 * and Retry and refresh reload it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the connection error dialog is only shown while this is
	 * true.
	 */
	private boolean resumed;
	/**
	 * -1 means the theme has not been looked up yet; onCreate fills it in once.
	 */
	int themeId = -1;
	private int unusedCounter = -1;
	/**
	 * While true, sms and smsto links skip launchUriIntent and reach the generic branch in
	 * handleUrl, and the branches after that one are never reached.
	 */
	private boolean handleSchemesInternally = true;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
	 * can show the loading state at once.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, onCreate leaves geolocation off in the WebView settings and PageChromeClient
	 * denies each prompt.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Pending prompt waiting for the runtime permission answer; onRequestPermissionsResult answers
	 * it and then clears both fields.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Looks up a public no-argument WebView method by name and calls it by reflection; if the
	 * method is missing or the call fails, nothing happens. Also does nothing once webView is
	 * null, such as after the render process is gone.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				final Method destroy = WebView.class.getMethod(method);
				destroy.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// Not supported in this Android... Ignore
			}
		}
	}

	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage198472_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@SuppressWarnings("unused")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1) {
			themeId = ThemeHelper.getThemeResId(this);
		}
		setToolbarTitle(R.string.Custompage198472_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance, which throws if createInstance was never called.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookies for this WebView are set only on API 21 and
		// later.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
		if (android.os.Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives all five zoom and viewport settings; on-screen zoom buttons stay
		// hidden, so only pinch zoom shows.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to whichever app views the reported MIME type; if none is found,
		// the bare URL is opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}

		});

		// An empty or missing extra restores the saved WebView history, or loads the default URL
		// on a fresh start. A non-empty extra reloads its page even when saved state exists.
		String page = "";
		final Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}
		if (page == null || page.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Custompage198472_webview_content));
			}
		} else {
			String customUrl = "file:///android_asset/Custompage198472" + page;
			// A page path that climbs with "..", such as "/../other.html", is refused and the
			// default URL loads instead.
			if (isAssetPageUrl(customUrl)) {
				webView.loadUrl(customUrl);
			} else {
				webView.loadUrl(getString(R.string.Custompage198472_webview_content));
			}
		}

		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);

	}

	/**
	 * Splits the path on forward and back slashes, removes tabs, carriage returns and line feeds
	 * from each segment and trims it. Any segment that then equals ".." makes the URL invalid; for
	 * example " .\t." becomes "..". A URL without a path is also refused.
	 */
	private static boolean isAssetPageUrl(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment.replaceAll("[\\t\\n\\r]", "").trim())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// Keeps the refresh item for updateRefreshIcon and onPageFinished; if a load already began
		// before the menu existed, the item is expanded right away.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshIcon();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
	 * again; before the menu is built this does nothing.
	 */
	protected final void updateRefreshIcon() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	@Override
	protected boolean isParentReachable() {
		return sharedHelper.isParentReachable(Custompage198472.this, "material");
	}

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last URL handled here; when an about:blank navigation arrives, it is replayed from this
		 * value.
		 */
		String lastUrl = "";

		/**
		 * Acts only when the failing URL is the page in currentUrl, so failed subresources with
		 * other URLs leave the page alone. It blanks the view first and shows the dialog only
		 * while the activity is resumed and not finishing. Retry still works because onPageStarted
		 * does not overwrite currentUrl with about:blank.
		 */
		private void showConnectionErrorDialog(final WebView webView, String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				webView.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Custompage198472.this);
					b.setTitle("No Internet connection");
					b.setMessage("Please check your connection and try again.");
					b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								webView.loadUrl(currentUrl);
							}
						}
					});
					b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					b.create().show();
				}
			}
		}

		/**
		 * Records lastUrl before launching. Any exception shows the given message (skipped when
		 * the id is 0) and returns false; callers ignore the result and still report the URL as
		 * handled.
		 */
		private boolean launchActionIntent(String action, Uri uri, int errorMessageRid) {
			lastUrl = uri.toString();
			try {
				final Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception e) {
				if (errorMessageRid != 0)
					Toast.makeText(getApplicationContext(), errorMessageRid, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		/**
		 * Same pattern as launchActionIntent, but the intent comes from
		 * IntentHelper.createSmsIntent and the failure message is fixed.
		 */
		private boolean launchUriIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				final Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		/**
		 * Returns true when the URL was dealt with here and the WebView must not load it, or false
		 * to let the WebView load it. Checks run in order: app links, then tel, sms and smsto
		 * (only while handleSchemesInternally is false), mailto, geo, market and vnd.youtube.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String targetUrl = null;
			Uri targetUri = null;
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage198472.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Phone links become a dial URI and open the dialer rather than calling directly.
				launchActionIntent(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!handleSchemesInternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriIntent(UrlChecker.convert(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (handleSchemesInternally) {
				try {
					if (UrlChecker.shouldLoadInWebView(uri)) {
						lastUrl = urlString;
						return false;
					}
					targetUri = UrlChecker.toExternalUri(uri);
					targetUrl = targetUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), targetUrl);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = targetUrl;
					return true;
				} catch (Exception e) {
					if (UrlChecker.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					} else if (targetUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(targetUri)), Toast.LENGTH_SHORT).show();
						lastUrl = targetUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlString;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(urlString)) {
				Uri oldUri = Uri.parse(lastUrl);
				boolean oldIsSupportedScheme = false;
				if (oldUri != null) {
					String oldScheme = oldUri.getScheme();
					if (
							"andromo".equals(oldScheme) ||
									"tel".equals(oldScheme) ||
									"mailto".equals(oldScheme) ||
									"geo".equals(oldScheme) ||
									"market".equals(oldScheme) ||
									"vnd.youtube".equals(oldScheme) ||
									"sms".equals(oldScheme) ||
									"smsto".equals(oldScheme)
							) {
						oldIsSupportedScheme = true;
					}
				}
				if (oldIsSupportedScheme) {
					handleUrl(view, oldUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				lastUrl = urlString;
				return false;
			}
		}

		/**
		 * API 24 and later path; both overloads share handleUrl.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed (true) and recorded as lastUrl.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrl(view, uri);
			} else {
				lastUrl = url;
				return true;
			}
		}

		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		public void onLoadResource(WebView view, String url) {
			// empty function body
		}

		public void onPageFinished(WebView view, String url) {
			Custompage198472.this.pageLoading = false;
			if (Custompage198472.this.refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Custompage198472.this.refreshMenuItem);
			}
			// Flushes cookies to storage once the page is done.
			CookieSyncManager.getInstance().sync();
			// After the error path blanks the view, dropping history makes canGoBack false, so
			// Back leaves the activity instead of returning to the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps the page that failed.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			Custompage198472.this.pageLoading = true;
			updateRefreshIcon();
		}

		/**
		 * Older error callback; both overloads send the failing URL to the same dialog check.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showConnectionErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode =  error.getErrorCode();
			String rawUrl = request.getUrl().toString();
			showConnectionErrorDialog(view, rawUrl);
		}

		/**
		 * Destroys and drops the WebView; returning true tells the framework the crash was handled
		 * so the app keeps running. Every later use in this class checks webView for null.
		 */
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

	}

	final class PageChromeClient extends WebChromeClient {

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the requested size; for example, an estimate of 5,000,000 bytes yields
			// a quota of 10,000,000.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				String fine_location = android.Manifest.permission.ACCESS_FINE_LOCATION;
				String coarse_location = android.Manifest.permission.ACCESS_COARSE_LOCATION;
				// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
				// both are granted; fine granted plus coarse denied gives -1 and takes the request
				// path.
				int permissionCheck = ContextCompat.checkSelfPermission(Custompage198472.this, fine_location);
				permissionCheck += ContextCompat.checkSelfPermission(Custompage198472.this, coarse_location);
				if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
					// we allow geolocation if enabled
					callback.invoke(origin, true, false);
					return;
				} else {
					// Kept so the dialog buttons or onRequestPermissionsResult can answer this
					// prompt later.
					Custompage198472.this.geoCallback = callback;
					Custompage198472.this.geoOrigin = origin;
					
					// A rationale dialog is shown if either permission asks for one; otherwise the
					// system request goes out directly with code 1, which
					// onRequestPermissionsResult matches.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Custompage198472.this, fine_location);
					showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(Custompage198472.this, coarse_location);
					
					if (! showRationale) {
						ActivityCompat.requestPermissions(Custompage198472.this, locationPermissions, 1);
					} else {
						// show confirmation dialog
						final String message = getString(R.string.location_permission_request);
						// OK sends the system request; Cancel, or dismissing the dialog, denies
						// the pending origin.
						final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								switch(id) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage198472.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Custompage198472.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, onClickListener)
								.setNegativeButton(android.R.string.cancel, onClickListener)
								.setOnCancelListener(onCancelListener)
								.create()
								.show();
					}
				}
			} else {
				// prevent geolocation if not enabled
				callback.invoke(origin, false, false);
			}
		}

	}
	
	/**
	 * The same two permissions checked in onGeolocationPermissionsShowPrompt.
	 */
	private static String[] locationPermissions = new String[]{
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"
	};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handled here only for request code 1 with a prompt still pending; other requests go to
		// the parent class.
		if (requestCode == 1 && Custompage198472.this.geoCallback != null && Custompage198472.this.geoOrigin != null) {
			boolean success = true;
			// Granted only if every result is granted; an empty result array, as from an
			// interrupted request, counts as denied.
			if (grantResults.length > 0) {
				for (int perm : grantResults) {
					if (perm != PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			} else {
				success = false;
			}
			Custompage198472.this.geoCallback.invoke(geoOrigin, success, false);
			// Cleared so a later result cannot answer the same prompt twice.
			Custompage198472.this.geoCallback = null;
			Custompage198472.this.geoOrigin = null;
		} else {
			// do nothing and let andromo activity handle request
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The WebView is destroyed before the activity tears down; it is skipped if the render process
	 * already took it.
	 */
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	
	// States
	
	public void onSaveInstanceState(Bundle outState) {
		// Saved history feeds the restoreState path in onCreate when no page extra is given.
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Loads the banner again into the same container used in onCreate.
		AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are forwarded to the WebView by name, cookie syncing runs only while
		// the activity is visible, and resumed gates the error dialog.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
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
	protected boolean isToolbarEnabled() {
		return true;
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
	protected boolean isDetailActivity() { return false; }

	@Override
	protected void setContentView() {
				// The layout must contain webView1 and contentAdLayout, which onCreate looks up.
				setContentView(R.layout.webview_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and reaches the activity only when no
		// earlier page remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Loads currentUrl instead of reloading, so after an error, when about:blank is showing,
		// refresh retries the failed page. It falls back to reload before any page has started,
		// and reports the item as handled even without a WebView.
		case R.id.refresh:
			if (webView != null) {
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
