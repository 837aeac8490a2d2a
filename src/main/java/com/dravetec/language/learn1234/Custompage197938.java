/*
 * Shows one page in a WebView inside a toolbar activity, loading an asset page named by an intent
 * extra, the saved WebView state, or a default URL from a string resource, in that order of
 * preference. PageWebViewClient routes each navigation: app links and the tel, sms, mailto, geo,
 * market and vnd.youtube schemes go to other apps through intents, while other URLs either stay in
 * the WebView or open outside, depending on useExternalHandler. The activity and the client share
 * currentUrl, loading and resumed. Page start and finish drive the refresh action view, and a
 * failed load of the current page swaps in about:blank and, while the activity is resumed, offers
 * a retry dialog. PageChromeClient answers geolocation prompts through runtime permission requests
 * with code 1, which onRequestPermissionsResult completes. The lifecycle methods pause and resume
 * the WebView and cookie sync, and save its history.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage197938 extends AndromoActivity {

	/**
	 * Starts at -1 to mean "not set yet"; onCreate asks ThemeHelper for a value only while it
	 * still holds -1.
	 */
	int themeResId = -1;
	private int pendingCode = -1;
	/**
	 * Decides how handleUrl treats links that match no special scheme. When true, only URLs that
	 * UrlChecker.shouldLoadInWebView accepts load here and the rest open outside the app. When
	 * false, they load in the WebView. It also decides whether sms/smsto links get their own
	 * hand-off.
	 */
	private boolean useExternalHandler = false;
	/**
	 * Set true in onPageStarted and false in onPageFinished, so a menu created during a load can
	 * still show the refresh animation.
	 */
	private boolean loading = false;
	/**
	 * geolocationEnabled gates both the WebView setting and the prompt handling in
	 * PageChromeClient; zoomEnabled feeds four zoom and viewport settings in onCreate.
	 */
	private boolean geolocationEnabled = false, zoomEnabled = true;
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Last URL whose load started, never about:blank; refresh, retry and the failure check in
	 * handleLoadError all compare against or reload it.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause; handleLoadError shows its dialog only while this
	 * holds.
	 */
	private boolean resumed;

	private static ActivityHelper parentChecker = new ActivityHelper();

	/**
	 * Together with pendingLocationOrigin, this holds a geolocation prompt while a runtime
	 * permission request is in flight. Both are set in onGeolocationPermissionsShowPrompt and
	 * consumed in onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;
	/**
	 * Both location permissions are always requested together, under request code 1.
	 */
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme resource is loaded only when no value has been set yet.
		if (themeResId == -1) {
			themeResId = ThemeHelper.getThemeResId(this);
		}

		setToolbarTitle(R.string.Custompage197938_activity_title);

		// The CookieSyncManager instance must exist before getInstance() is called in onPause,
		// onResume and onPageFinished, or those calls throw.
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
		// Web databases are stored under the app's own data directory, built from the package
		// name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookie control only exist from API 21, so older
		// devices skip both calls.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden by the
		// next line.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to an app that views the URL with its MIME type. If none exists,
		// the bare URL is opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException anf) {
					// no app handles this type, open the URL instead
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// See if we've clicked on an in-app navigation link
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")) {
			String baseUrl = "file:///android_asset/Custompage197938";
			baseUrl += navigationPage;
			webView.loadUrl(baseUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage197938_webview_content));
		}

		// The same banner load runs again in onDelayedAdLoad.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a prompt still pending is handled here; every other result goes
		// to the superclass.
		if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
			boolean granted = false;
			// Access is granted only if at least one result arrived and every entry is granted.
			// For example, {GRANTED, DENIED} gives false, and an empty array from an interrupted
			// request also counts as a denial.
			if (grantResults.length > 0) {
				granted = true;
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}

			// The last argument false tells the WebView not to remember the choice, so the page's
			// next request prompts again.
			pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
			// Clearing both fields keeps a later result from answering the same callback twice.
			pendingLocationCallback = null;
			pendingLocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so the page callbacks can expand and collapse its action view as the loading
		// indicator.
		refreshItem = menu.findItem(R.id.refresh);

		// A load that began before the menu existed still shows its indicator.
		if (loading) {
			showRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id != R.id.refresh) {
			return super.onOptionsItemSelected(item);		// forward to parent
		}
		if (webView != null) {
			// currentUrl is preferred over reload() because after a failure the WebView shows the
			// about:blank placeholder, which currentUrl never holds.
			if (currentUrl != null) {
				webView.loadUrl(currentUrl);
			} else {
				webView.reload();
			}
		}
		return true;
	}

	protected final void showRefreshAnimation() {
		// The menu may not exist yet when onPageStarted fires, hence the null check.
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView history first; default handling runs only when there is
		// no history or the WebView was destroyed.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final class PageWebViewClient extends android.webkit.WebViewClient {

		/**
		 * Last URL that was handled, handed off or loaded. The about:blank branch of handleUrl
		 * uses it to return to or replay the previous link.
		 */
		String lastLoadedUrl = "";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is cancelled, and the value is still recorded as the last URL.
			if (url == null || url.equals("")) {
				// empty URL: cancel the load
				lastLoadedUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return handleUrl(view, uri);
		}

		/**
		 * Newer platforms call this overload. Both overloads funnel into handleUrl.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		/**
		 * The URI is recorded before launching, so it can be replayed later. Any exception from
		 * building or starting the intent gives a toast and false.
		 */
		private boolean launchUri(Uri uri, String scheme) {
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		}

		/**
		 * An errorMessageId of 0 suppresses the toast. The callers in handleUrl ignore the result
		 * and report the URL as handled anyway.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageId) {
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception ex) {
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}

			return true;
		}

		/**
		 * Returns true when the WebView must not load the URL itself and false to let it load. App
		 * links are checked first, then the schemes, then the split between internal and external
		 * URLs.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			// A failed app link still consumes the URL, so the WebView never tries to load it.
			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage197938.this, uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
							Toast.LENGTH_SHORT
					).show();
				}
				// remember the original URI
				lastLoadedUrl = uri.toString();
				return true;
			}
			// tel, mailto, geo, market and vnd.youtube are handed off whether the external handler is
			// on or off; sms/smsto are handed off here only while it is off and otherwise fall
			// through to the external-link branch.
			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				uri = UrlChecker.convert(UrlChecker.toDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			}

			if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = UrlChecker.convert(uri, 5432);
				launchUri(uri, scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				uri = UrlChecker.convert(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}

			// map locations
			if ("geo".equals(scheme)) {
				uri = UrlChecker.convert(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}

			// store links (market://)
			if ("market".equals(scheme)) {
				uri = UrlChecker.convert(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				uri = UrlChecker.convert(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}

			// With the external handler on, only internal URLs stay in the WebView (return false);
			// everything else is opened outside the app.
			if (useExternalHandler) {
				String externalUrl = null;
				Uri externalUri = null;
				try {
					// URLs that belong in the WebView load in place and are recorded as the last
					// URL.
					if (UrlChecker.shouldLoadInWebView(uri)) {
						lastLoadedUrl = urlString;
						return false;
					}
					externalUri = UrlChecker.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastLoadedUrl = externalUrl;
					return true;
				} catch (Exception ex) {
					if (UrlChecker.shouldLoadInWebView(uri)) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))),
								Toast.LENGTH_SHORT
						).show();
					} else if (externalUri != null) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(externalUri)),
								Toast.LENGTH_SHORT
						).show();
						lastLoadedUrl = externalUrl;
						return true;
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
								Toast.LENGTH_SHORT
						).show();
					}
					lastLoadedUrl = urlString;
					return true;
				}
			} else {
				// This asset URL always loads in place, and lastLoadedUrl is left unchanged.
				if ("file:///android_asset/webkit/".equals(urlString)) {
					return false;
				} else if ("about:blank".equalsIgnoreCase(urlString)) {
					// "about:blank" after a link that was handed to another app: go back to the previous URL
					Uri previousUri = Uri.parse(lastLoadedUrl);
					// For example, after a "mailto:" link was handed off, lastLoadedUrl holds that
					// mailto URI, so about:blank reruns handleUrl on it instead of loading it into
					// the WebView.
					boolean isExternal = false;
					if (previousUri != null) {
						String previousUriScheme = previousUri.getScheme();
						isExternal = ("andromo".equals(previousUriScheme) ||
								"tel".equals(previousUriScheme) || "mailto".equals(previousUriScheme) || "geo".equals(previousUriScheme) ||
								"market".equals(previousUriScheme) || "vnd.youtube".equals(previousUriScheme) || "sms".equals(previousUriScheme) || "smsto".equals(previousUriScheme));
					}
					if (isExternal) {
						// handle the prior external URI again
						handleUrl(view, previousUri);
					} else {
						view.loadUrl(lastLoadedUrl);
					}
					return true;
				} else {
					// Ordinary links load in the WebView and become the URL to return to.
					lastLoadedUrl = urlString;
					return false;
				}
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The indicator is collapsed and cookies are synced to storage once each page
			// finishes.
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// clearHistory drops the whole back list, so after a failed load the back key falls
			// through to default handling.
			if (url.equals("about:blank")) {
				// clear history to avoid an "about:blank" entry
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that retry and refresh still target the page that failed.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			showRefreshAnimation();
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Both error overloads ignore the code and description and pass only the URL on.
			int errorCode = error.getErrorCode();
			String url = request.getUrl().toString();
			handleLoadError(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		private void handleLoadError(final WebView view, final String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				// the load of the page has failed, show "about:blank" instead
				view.loadUrl("about:blank");
				// onPageFinished() will follow and clear the history of "about:blank"

				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage197938.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								// currentUrl still holds the failed page, because loading
								// about:blank never overwrites it.
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// remove the crashed WebView
			if (Custompage197938.this.webView != null) {
				// The WebView is destroyed and the field is nulled, which is why the other methods
				// check webView for null. Returning true tells the system the crash was handled,
				// so the app keeps running.
				Custompage197938.this.webView.destroy();
				Custompage197938.this.webView = null;
			}
			return true;
		}
	}

	final class PageChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// The quota is raised to twice the estimated need; for example, an estimate of 5 MB
			// gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// With both permissions already held, access is granted at once and nothing is
				// stored as pending.
				if (ContextCompat.checkSelfPermission(Custompage197938.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Custompage197938.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// request permission
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;

					// With no rationale needed, the request goes out immediately. Otherwise a
					// dialog comes first: OK sends the request, while Cancel or dismissing the
					// dialog denies through the pending callback.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage197938.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(Custompage197938.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// No rationale recommended, we can invoke permission request right away.
						ActivityCompat.requestPermissions(Custompage197938.this, locationPermissions, 1);
					} else {
						// Rationale recommended, we need to show rationale and, upon user clicking on OK, also invoke request permissions.
						String rationaleMessage = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener rationalOnClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage197938.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener rationaleOnCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Custompage197938.this)
								.setMessage(rationaleMessage)
								.setPositiveButton(android.R.string.ok, rationalOnClickListener)
								.setNegativeButton(android.R.string.cancel, rationalOnClickListener)
								.setOnCancelListener(rationaleOnCancelListener)
								.create().show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage197938_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		// pause the WebView
		invokeWebViewMethod("onPause");

		// stop sync
		CookieSyncManager.getInstance().stopSync();
		// While this is false, handleLoadError does not show its dialog.
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// resume the WebView
		invokeWebViewMethod("onResume");

		// restart sync
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView history is written to the bundle too.
		if (webView != null) {
			// The WebView back/forward list is written into the bundle; onCreate restores it only
			// when no navigation extra is given.
			webView.saveState(outState);
		}
	}

	@Override
	public void onDestroy() {
		// The check skips a WebView that onRenderProcessGone has already destroyed and nulled.
		if (this.webView != null) {
			this.webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it; the callers pass
	 * "onPause" and "onResume". When webView is null, nothing is called.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				// called by reflection; failures are ignored
				WebView.class.getMethod(method).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
}
