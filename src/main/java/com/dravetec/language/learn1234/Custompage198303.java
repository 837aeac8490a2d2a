/*
 * Hosts one WebView screen that loads one of three things: a bundled asset page named by the
 * launching intent, the saved WebView state, or a configured content URL. Two inner clients handle
 * the WebView's callbacks. The chrome client answers storage quota and geolocation requests. The
 * web view client routes each link through handleUrl, which sends special schemes to other apps
 * and leaves ordinary pages to the WebView. Page start and finish events share the loading flag,
 * currentUrl and the refresh menu item with the activity. Geolocation prompts wait in pending
 * fields until the permission result arrives with request code 1.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

@SuppressWarnings({"RawUseOfParameterizedType", "MethodOnlyUsedFromInnerClass"})
public class Custompage198303 extends AndromoActivity {
	// Both location permissions are requested together, and onRequestPermissionsResult counts the
	// request as granted only if every returned result is granted.
	final static private String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	// Static, so it is shared by every instance of this activity; here it only decides parent
	// reachability.
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
	
	// A value of -1 means not yet resolved; onCreate fills it from ThemeHelper only while it is
	// still -1.
	@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
	int themeResId = -1;


	private int activityId = -1;
	WebView webView;

	// When true, links that are not caught by the scheme checks are decided by UrlChecker, and
	// sms/smsto links skip launchIntent.
	private boolean useNativeHandler = false;


	// Set on page start and cleared on page finish; onCreateOptionsMenu reads it so that a menu
	// created mid-load still shows the loading state.
	private boolean loading = false;

	// Gates both the WebView geolocation setting and the prompt handling; when it is false, every
	// origin is refused at once.
	private boolean geolocationEnabled = false;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage198303_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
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
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Drives all four zoom settings together; setDisplayZoomControls(false) keeps the on-screen
	// zoom buttons hidden either way.
	private boolean zoomEnabled = true;

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeResId == -1) themeResId = ThemeHelper.getThemeResId(this);

		setToolbarTitle(R.string.Custompage198303_activity_title);

		// The sync manager must exist before onPause, onResume and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);


		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new PageChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());


		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Web databases go into the app's private databases folder, whose path is built from the
		// package name.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookie settings exist only from Lollipop (API 21) on.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);


		// A download is handed to any app that can view the URL with the reported MIME type; if
		// there is none, IntentHelper opens the URL instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});


		// The empty default covers a null intent; getStringExtra can still return null, which the
		// next check allows for.
		String targetPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			targetPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}

		if (targetPage != null && !targetPage.equals("")) {
			String url = "file:///android_asset/Custompage198303" + targetPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			String url = getString(R.string.Custompage198303_webview_content);
			webView.loadUrl(url);
		}

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		// Repeats the content banner load when the base activity signals a delayed ad load.
		super.onDelayedAdLoad();

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		// webView is null here if onRenderProcessGone has already destroyed it.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; the activity's own back handling runs only
		// when there is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// currentUrl is preferred to reload() because, after the offline dialog swaps
					// in about:blank, currentUrl still holds the failed page while reload() would
					// repeat the blank page.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so the page client can expand it while loading and collapse it on finish; the menu
		// may be built after a load has begun, so the current state is applied here.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	MenuItem refreshMenuItem;

	// Hold one pending geolocation request while the rationale or system permission dialog is
	// open.
	private String pendingGeoOrigin = null;
	private GeolocationPermissions.Callback pendingGeoCallback = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// Only code 1 from the geolocation flow is consumed here. An empty result array,
				// as from an interrupted request, counts as denied, and the pending fields are
				// cleared so the callback is answered once.
				if (pendingGeoCallback != null && pendingGeoOrigin != null) {
					boolean granted = true;
					if (grantResults.length > 0) {
						for (int result : grantResults) {
							if (result != PackageManager.PERMISSION_GRANTED) {
								granted = false;
								break;
							}
						}
					} else {
						granted = false;
					}
					// The retain argument is false, so the decision is not remembered and the next
					// request prompts again.
					pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
					return;
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// True only between onResume and onPause; the offline dialog is shown only while it is true.
	private boolean resumed = false;

	@Override
	public void onPause() {
		super.onPause();

		// WebView.onPause and onResume are looked up by reflection, and cookie syncing stops while
		// the activity is paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The saved state is restored in onCreate only when no asset page extra is present.
		super.onSaveInstanceState(outState);
		// The WebView state is saved along with the activity's.
		if (webView != null) webView.saveState(outState);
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
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}


	// Answers the WebView's storage quota and geolocation requests for the activity.
	final class PageChromeClient extends WebChromeClient {


		@SuppressWarnings("MethodWithMoreThanThreeNegations")
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimate, e.g. an estimated 5,000,000 bytes sets the quota to
			// 10,000,000.
			quotaUpdater.updateQuota(estimatedSize*2);
		}



		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (Custompage198303.this.geolocationEnabled) {
				// An immediate yes needs both fine and coarse location already granted; otherwise
				// the callback is parked and a request follows.
				if (ContextCompat.checkSelfPermission(Custompage198303.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(Custompage198303.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					Custompage198303.this.pendingGeoCallback = callback;
					Custompage198303.this.pendingGeoOrigin = origin;
					// When a rationale is due, an explanation dialog comes first. Only OK leads to
					// the permission request, while Cancel or dismissing the dialog refuses the
					// page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage198303.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Custompage198303.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

						String message = Custompage198303.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The answer then arrives in onRequestPermissionsResult
										// with code 1.
										ActivityCompat.requestPermissions(Custompage198303.this, Custompage198303.locationPermissions, 1);
										return;
									case DialogInterface.BUTTON_NEGATIVE:
										Custompage198303.this.pendingGeoCallback.invoke(Custompage198303.this.pendingGeoOrigin, false, false);
										break;
									default:
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								Custompage198303.this.pendingGeoCallback.invoke(Custompage198303.this.pendingGeoOrigin, false, false);
							}
						};
						AlertDialog dialog = new AlertDialog.Builder(Custompage198303.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancelListener)
								.create();
						dialog.show();
					} else {
						ActivityCompat.requestPermissions(Custompage198303.this, Custompage198303.locationPermissions, 1);
					}
				} else {
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

	}

	private String currentUrl;




	// Tracks page progress for the refresh item and the offline dialog, and decides for each link
	// whether the WebView or another app handles it.
	final class PageWebViewClient extends WebViewClient {


		/**
		 * Address of the last handled link, internal or external; the about:blank branch of
		 * handleUrl replays it.
		 */
		String lastUrl = "";


		private void showOfflineDialog(final WebView view, String url) {
			// Only an error whose URL matches currentUrl, meaning the page itself, triggers this;
			// failed subresources are ignored. The page is replaced by about:blank, which
			// onPageStarted does not record, so Retry reloads the original address.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");

				// The dialog is skipped for a paused or finishing activity, but the blank page
				// still replaces the error.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage198303.this);
					builder.setTitle("No Internet connection")
							.setMessage("Please check your connection and try again.")
							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									if (currentUrl != null) {
										view.loadUrl(currentUrl);
									}
								}
							})
							.setNegativeButton("Cancel" , new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onLoadResource (WebView view, String url){
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is never recorded, so currentUrl keeps the last real page.
			if (!url.equals("about:blank")) currentUrl = url;

			loading = true;
			updateRefreshItem();
		}

		@TargetApi(24)
		@Override
		public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// Both error overloads funnel into showOfflineDialog with the failing URL.
			showOfflineDialog(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
			showOfflineDialog(view, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
			}


			// Flushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();

			// Once the blank placeholder has loaded, history is cleared, so canGoBack is false and
			// the back key reaches the activity.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
	    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	            return super.shouldInterceptRequest(view, url);
	    }

		/**
		 * Opens sms/smsto links through an intent from IntentHelper; any failure shows a toast and
		 * returns false.
		 */
		private boolean launchIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent i = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(i);

				return true;
			} catch (Exception e) {
				// not supported by OS
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * lastUrl is set first so the about:blank branch can replay this link; an errorMessageId
		 * of 0 suppresses the toast.
		 */
		private boolean launchActivity(String action, Uri uri, int errorMessageId) {
			lastUrl = uri.toString();
			try {
				Intent i = new Intent(action, uri);
				startActivity(i);

				return true;
			} catch (Exception e) {
				// not supported by OS
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Returns true when the link is consumed here and false to let the WebView load it. Checks
		 * run in a fixed order, so an app link wins over every scheme, e.g. tel:123 opens the
		 * dialer and returns true, while an https page returns false and becomes lastUrl.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			Uri specialUrl = null;

			String scheme = uri.getScheme();
			String urlString = uri.toString();


			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage198303.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				launchActivity("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useNativeHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchIntent(UrlChecker.convert(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchActivity("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// In this mode every remaining link ends here. In-WebView links return false and
			// others open externally; an exception falls through to the toasts below, each of
			// which returns true.
			if (useNativeHandler) {
				try {
					if (UrlChecker.shouldLoadInWebView(uri)) {
						// left to the WebView
						lastUrl = urlString;
						return false;
					} else {
						specialUrl = UrlChecker.toExternalUri(uri);
						urlString = specialUrl.toString();

						try {
							IntentHelper.openUrl(view.getContext(), urlString);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}

						lastUrl = urlString;
						return true;
					}
				} catch (Exception e) {
					// fall back to an error message
				}

				if (UrlChecker.shouldLoadInWebView(uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))),
							Toast.LENGTH_SHORT).show();

					lastUrl = urlString;
					return true;
				} else {
					if (specialUrl != null) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(specialUrl)),
								Toast.LENGTH_SHORT).show();

						lastUrl = urlString;
						return true;
					}

					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
							Toast.LENGTH_SHORT).show();

					lastUrl = urlString;
					return true;
				}
			}

			// The WebView's own asset base address always loads in place.
			if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			}

			// A navigation to about:blank is cancelled and replaced by replaying lastUrl. A
			// special-scheme link goes through handleUrl again and anything else loads into the
			// WebView.
			if ("about:blank".equalsIgnoreCase(urlString)) {
				Uri previousUri = Uri.parse(lastUrl);
				boolean isSpecialScheme = false;
				if (previousUri != null) {
					scheme = previousUri.getScheme();
					if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
						isSpecialScheme = true;
					}
				}
				if (isSpecialScheme) {
					handleUrl(view, previousUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

			lastUrl = urlString;
			return false;
		}


		/**
		 * API 24 entry point; it delegates to handleUrl just as the string overload does.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are swallowed by returning true, and the value is still stored in
			// lastUrl.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrl(view, uri);
			}
			lastUrl = url;
			return true;
		}


		@TargetApi(26)
		@Override
		public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash was handled; the WebView is destroyed and
			// dropped, and the activity methods that use it check for null first.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

	}


	// Does nothing once the WebView is gone; lookup and invocation failures are ignored, so
	// platforms without the method are skipped.
	private void invokeWebViewMethod(String methodName) {
		if (webView == null) return;
		try {
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		} catch (NoSuchMethodException e) {
			// no such method
		} catch (IllegalAccessException e) {
			// illegal access
		} catch (InvocationTargetException e) {
			// invocation target
		}
	}

	// The expanded action view serves as the loading indicator, and onPageFinished collapses it
	// again.
	protected final void updateRefreshItem() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

}
