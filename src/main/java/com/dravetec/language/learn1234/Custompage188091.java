/*
 * Hosts one WebView screen that loads a bundled asset page named by an intent extra, a restored
 * saved state, or a default URL from resources, and routes each navigation through two inner
 * clients. NavigationClient decides per URL whether the WebView loads it or an outside app gets it
 * through an Intent. It also keeps lastUrl and loading current, so the refresh menu item and the
 * no-connection dialog act on the page in view. ChromeClient answers page geolocation prompts,
 * parking the WebView callback in fields until onRequestPermissionsResult delivers the system's
 * answer. Lifecycle methods pause, resume and destroy the WebView and start or stop cookie syncing
 * in step with the activity.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

public class Custompage188091 extends AndromoActivity {
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult checks it to pick out
	 * the location answer.
	 */
	private static final int REQUEST_LOCATION = 1;
	/**
	 * Both location permissions are asked for together, and the result handler allows geolocation
	 * only if every returned entry is granted.
	 */
	private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	//region Fields

	int themeResId = -1;

	/**
	 * True between onResume and onPause; the no-connection dialog is built only while this holds.
	 */
	private boolean resumed;
	private int pendingCode = -1;
	/**
	 * Last non-blank URL whose load started. Refresh and the Retry button reload it, and a load
	 * error shows the dialog only when its URL matches this one.
	 */
	private String lastUrl;
	/**
	 * When false, sms and smsto links go to startExternalIntent and unmatched links load in the
	 * WebView; when true, both fall to the intent-handling branch of handleUrl.
	 */
	private boolean intentHandlingEnabled = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
	 * created mid-load still shows the indicator.
	 */
	private boolean loading = false;

	private boolean geolocationEnabled = false;
	/**
	 * Drives the four zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	/**
	 * Holds a pending geolocation request while the rationale dialog or system permission dialog
	 * is up; a newer prompt overwrites it, and onRequestPermissionsResult answers and clears it.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;


	//endregion
	//region AndromoActivity Members

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage188091_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	//endregion
	//region Base WebView Members

	WebView webView;

	/**
	 * Calls a public no-argument WebView method by name through reflection. A lookup or call
	 * failure is swallowed, so the WebView is just left as it was; onResume and onPause use this.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only fills themeResId when it still holds the -1 sentinel set by the field initializer.
		if (themeResId == -1) {
			themeResId = ThemeHelper.getThemeResId(this);
		}
		setToolbarTitle(R.string.Custompage188091_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());

		if (this.geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new NavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database path is built from the package name under the app's private data directory.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies for this WebView are set only on API 21 and
		// above.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Zoom gestures follow zoomEnabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app registered for its URL and MIME type; if none exists,
		// the URL goes to IntentHelper.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				}
				catch (android.content.ActivityNotFoundException anfe) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String url = "";

		//Check for a navigation page passed as an extra
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra gives null when the extra is absent, which the check below covers.
			url = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}
		if (url != null && !url.equals("")) {
			url = "file:///android_asset/" + "Custompage188091" + url;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			//We're being restored, so we can restore the webview state
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage188091_webview_content));
		}

		// Loads the content ad banner into the layout slot below the WebView.
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}


	/**
	 * Answers storage-quota and geolocation requests raised by pages in the WebView.
	 */
	final class ChromeClient extends WebChromeClient {
		/**
		 * Each overflow grants twice the page's estimated size; an estimate of 5 MB yields a 10 MB
		 * quota.
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			//Grant more storage space to webview
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation off, the origin is denied at once, and retain is false, so the page
			// can ask again later.
			if (geolocationEnabled) {
				//The browser requested geolocation permissions: check if they're enabled in the OS
				if (ContextCompat.checkSelfPermission(Custompage188091.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Custompage188091.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Both permissions are already held, so this origin is allowed without
					// remembering the choice (retain false).
					callback.invoke(origin, true, false);
				} else {
					// Stored so the dialog listeners or onRequestPermissionsResult can answer the
					// page later.
					geolocationCallback = callback;
					geolocationOrigin = origin;

					// If a rationale is due for either permission, the in-app dialog explains
					// first, and only OK goes on to the system request.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage188091.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Custompage188091.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						final String message = Custompage188091.this.getString(R.string.location_permission_request);

						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										geolocationCallback.invoke(geolocationOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										//The user accepted: prompt them, at the system level, for location permissions
										ActivityCompat.requestPermissions(Custompage188091.this, LOCATION_PERMISSIONS, REQUEST_LOCATION);
										break;
								}
							}
						};

						// Dismissing the dialog without a button counts as a denial, so the page
						// still gets an answer.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geolocationCallback.invoke(geolocationOrigin, false, false);
							}
						};

						new AlertDialog.Builder(Custompage188091.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();

					} else {
						//No rationale needed: prompt for permission directly
						ActivityCompat.requestPermissions(Custompage188091.this, LOCATION_PERMISSIONS, REQUEST_LOCATION);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}



	/**
	 * lastHandledUrl is the last URL handleUrl dealt with; the about:blank branch replays it.
	 */
	final class NavigationClient extends WebViewClient {
		String lastHandledUrl = "";

		private void showNoConnectionDialog(final WebView view, String url) {
			// Only an error for the page held in lastUrl blanks the WebView and offers Retry;
			// failures of other URLs, such as sub-resources, are ignored. The page is blanked even
			// when the activity is paused and no dialog is shown.
			if (Custompage188091.this.lastUrl != null && Custompage188091.this.lastUrl.equals(url)) {
				//Only the page we're currently on failed to load: show an alert dialog

				//Load an empty page into the webview
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Custompage188091.this);
					dialogBuilder.setTitle("No Internet connection");
					dialogBuilder.setMessage("Please check your connection and try again.");
					dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Custompage188091.this.lastUrl != null)
								view.loadUrl(Custompage188091.this.lastUrl);
						}
					});
					dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialogBuilder.create().show();
				}
			}
		}

		/**
		 * Records the URI, then starts an activity for the action. Any exception yields false plus
		 * a toast, unless fallbackMessageId is 0.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int fallbackMessageId) {
			lastHandledUrl = uri.toString();
			try {
				Intent appIntent = new Intent(action, uri);
				startActivity(appIntent);
				return true;
			} catch (Exception e) {
				if (fallbackMessageId != 0) {
					Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Like startIntentWithFallback, but the intent comes from IntentHelper.createSmsIntent,
		 * and failure always shows the generic no-app toast.
		 */
		private boolean startExternalIntent(Uri uri, String scheme) {
			lastHandledUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks, the older one and the API 24 one, feed the same dialog check
			// keyed on the failing URL.
			showNoConnectionDialog(view, failingUrl);
		}

		@TargetApi(24)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			String failingUrl = request.getUrl().toString();

			showNoConnectionDialog(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The dead WebView is destroyed and the field nulled; the refresh, back key,
			// save-state and destroy paths all check for null. Returning true tells WebView the
			// app handled the renderer loss, so the process is not killed.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// An empty or null URL is swallowed: returning true stops the WebView from loading it.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);

				return handleUrl(view, uri);
			} else {
				lastHandledUrl = url;
				return true;
			}
		}

		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished (WebView view, String url)
		{
			// Clears the loading flag and collapses the refresh action view that
			// showLoadingIndicator expanded.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();
			
			// about:blank is what the no-connection path loads; clearing history here empties the
			// back stack, so Back then leaves the activity.
			if (url.equals("about:blank")) view.clearHistory();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)		
		{
			// about:blank is skipped so Retry and refresh keep aiming at the real page.
			if (!url.equals("about:blank")) lastUrl = url;
			
			loading = true;
			showLoadingIndicator();
		}

		/**
		 * Handle the url that was navigated to.
		 * @return - true if the url was handled (e.g. intercepted) instead of being loaded in the webview.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

			//URL can be intercepted
			String scheme = uri.getScheme();
			String uriString = uri.toString();
			// Branches are tried in order and the first match wins, so app links are checked
			// before any scheme test.
			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage188091.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				lastHandledUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// A tel link is turned into a dial URI before conversion; ACTION_DIAL only opens
				// the dialer and places no call.
				Uri appUri = UrlChecker.convert(UrlChecker.toDialUri(uri), 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, appUri, R.string.dialer_not_available);
				return true;
			} else if (!intentHandlingEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// Reached only with intent handling off; with it on, sms links fall through to the
				// intent-handling branch.
				Uri appUri = UrlChecker.convert(uri, 5432);
				startExternalIntent(appUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri appUri = UrlChecker.convert(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, appUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				Uri appUri = UrlChecker.convert(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, appUri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				Uri appUri = UrlChecker.convert(uri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, appUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri appUri = UrlChecker.convert(uri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, appUri, R.string.no_app_found_to_open_url);
				return true;
			} else if (intentHandlingEnabled){
				Uri appUri = null;
				String appUrl = null;
				try {
					//Local URLs are loaded in the webview
					if (UrlChecker.shouldLoadInWebView(uri)) {
						lastHandledUrl = uriString;
						return false;
					}

					//Intercept external links and issue using Intent factory
					appUri = UrlChecker.toExternalUri(uri);
					appUrl = appUri.toString();

					try {
						IntentHelper.openUrl(view.getContext(), appUrl);
					} catch (ActivityNotFoundException ignore) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastHandledUrl = appUrl;
					return true;

				} catch (Exception e) {
					// On failure, the toast shows the original URL when it was local or no
					// external URI was built, and the external URI otherwise. Every path returns
					// true, so the WebView does not load it.
					if (UrlChecker.shouldLoadInWebView(uri))
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					else if (appUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(appUri)), Toast.LENGTH_SHORT).show();

						lastHandledUrl = appUrl;
						return true;
					} else
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();


					lastHandledUrl = uriString;
					return true;
				}
			}else if ("file:///android_asset/webkit/".equals(uriString)) {
				//This is the root page for the webview, so we can let this load in the webview component
				return false;
			} else if ("about:blank".equalsIgnoreCase(uriString)) {
				//Check if the previous url should open in an app
				Uri lastUri = Uri.parse(lastHandledUrl);
				String lastScheme;
				// about:blank replays lastHandledUrl. If its scheme belongs to an outside app, it
				// goes back through handleUrl; otherwise it loads in the WebView. After a tel
				// link, for example, lastHandledUrl holds the converted dial URI, and the dialer
				// opens again.
				boolean handledLast = lastUri != null && ("andromo".equals(lastScheme = lastUri.getScheme())
						 		|| "tel".equals(lastScheme)
						 		|| "mailto".equals(lastScheme)
						 		|| "geo".equals(lastScheme)
						 		|| "market".equals(lastScheme)
								|| "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme)
								|| "smsto".equals(lastScheme));

				//Reload the last page
				if (handledLast) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastHandledUrl);
				}

				return true;
			}

			//URL loaded in the webview
			lastHandledUrl = uriString;
			return false;
		}
	}



	//endregion
	//region Instance Methods

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView back/forward state into the bundle that onCreate restores when no
		// navigation extra is present.
		if (webView != null)
			webView.saveState(outState);
	}

	/**
	 * Null until the options menu is inflated; each use checks for that.
	 */
	MenuItem refreshItem;

	protected final void showLoadingIndicator() {
		if (refreshItem != null)
			MenuItemCompat.expandActionView(refreshItem);
	}

	//endregion
	//region Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Captured here so page callbacks can expand or collapse the refresh item later.
		refreshItem = menu.findItem(R.id.refresh);

		if (loading) {
			showLoadingIndicator();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Refresh loads lastUrl rather than the current URL, so after the blank error
					// page it retries the page that failed.
					if (lastUrl != null) {
						webView.loadUrl(lastUrl);
					} else {
						webView.reload();
					}
				}
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	//endregion
	//region Activity Life cycle

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// Destroys the WebView before the base class tears down; after a renderer loss the field
		// is already null.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors the activity state on the WebView and on cookie syncing, then records resumed
		// for the error dialog.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and cookie syncing, and clears resumed so load errors while paused
		// show no dialog.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Loads the same content banner as onCreate once the base class signals a delayed ad load.
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onBackPressed () { 
	    // Back walks the WebView history (see onKeyDown) before leaving the activity.
	    super.onBackPressed();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Back steps through WebView history while there is any; only when the WebView can't go
	    // back does the key reach the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a location result with a parked callback is answered here; any other request goes
		// to the base class.
		if (requestCode == REQUEST_LOCATION && geolocationCallback != null && geolocationOrigin != null) {
			boolean granted = false;
			// An empty result array counts as denied; otherwise every entry must be granted. For
			// example, fine granted and coarse denied yields false.
			if (grantResults.length > 0) {
				boolean cont = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						cont = false;
						break;
					}
				}

				granted = cont;
			}

			//Callback with the permission result
			geolocationCallback.invoke(geolocationOrigin, granted, false);
			// Cleared so a later result can't answer the same callback twice.
			geolocationCallback = null;
			geolocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//endregion
}
