/*
 * Shows one screen around a WebView that loads a bundled asset page named by an intent extra, a
 * saved WebView state, or a URL from a string resource, with an ad banner underneath.
 * PageWebViewClient decides for each navigation whether the WebView loads the link or hands it to
 * another app through an intent. It records currentUrl and lastLoadedUrl, and it drives the
 * refresh item's loading indicator through pageLoading. A failed page is replaced by about:blank
 * and a retry dialog. PageChromeClient keeps a geolocation prompt's callback and origin pending
 * until onRequestPermissionsResult completes them.
 */
package com.dravetec.language.learn1234;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Custompage184451 extends AndromoActivity {

	/**
	 * Assigned in onCreate and set back to null in onRenderProcessGone, which is why the other
	 * methods check it for null.
	 */
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs. Expanding its action view is the loading indicator, and
	 * onPageFinished collapses it again.
	 */
	MenuItem refreshItem;
	/**
	 * -1 means no theme has been chosen yet, so onCreate asks ThemeHelper for one.
	 */
	int themeResId = -1;

	/**
	 * Last URL whose load started, not counting about:blank. Refresh and Retry reload it, and
	 * showErrorDialog reacts only to failures of this URL.
	 */
	private String currentUrl;
	private int requestCode = -1;
	/**
	 * Stays false in this class, so handleUrl takes the sms branch and never the external-handler
	 * branch.
	 */
	private boolean useExternalHandler = false;
	/**
	 * True from onPageStarted until onPageFinished, so a menu created in the middle of a load
	 * still shows the indicator.
	 */
	private boolean pageLoading = false;
	/**
	 * False here, so geolocation is not switched on in the settings and PageChromeClient denies
	 * every prompt.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Tracks onResume and onPause. While it is false, showErrorDialog blanks the failed page
	 * without opening a dialog.
	 */
	private boolean resumed;
	/**
	 * Set together with pendingGeoOrigin while a permission request is in flight, and cleared once
	 * onRequestPermissionsResult has answered the prompt.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Requested together under request code 1, which is the code onRequestPermissionsResult checks
	 * for.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resolves the theme only when nothing set it before.
		if (themeResId == -1)
			themeResId = ThemeHelper.getThemeResId(this);
		setToolbarTitle(R.string.Custompage184451_activity_title);

		// Creates the sync manager that onResume, onPause and onPageFinished later reach through
		// getInstance().
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled)
	        webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Gives the WebDatabase storage a directory under the app's own data folder, built from
		// the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        // From API 21, mixed content loads in compatibility mode and this WebView accepts
        // third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //noinspection ResourceType
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
        // zoomEnabled controls zoom support, built-in zoom, overview mode and wide viewport
        // together. The on-screen zoom buttons are always hidden, so only pinch zoom remains.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
	    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download first goes to a viewer for its MIME type. If no activity can handle it, the
		// URL goes to IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

        String navPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}
		
		// getStringExtra returns null when the extra is missing, so both null and empty fall
		// through to the other sources.
		if (navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Custompage184451" + navPage;
	    	webView.loadUrl(url);
		} else if (savedInstanceState != null) {
		    webView.restoreState(savedInstanceState);
		} else {
			String url = getString(R.string.Custompage184451_webview_content);
	    	webView.loadUrl(url);
		}

    	// The banner is loaded here and again by onDelayedAdLoad.
    	AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// Covers a load that started before the menu existed, when showLoadingIndicator found no
		// item to expand.
		if (pageLoading)
			showLoadingIndicator();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Loads currentUrl instead of calling reload. After an error the WebView is showing
			// about:blank, and reload would only reload that blank page.
			if (webView != null) {
				if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
				    webView.reload();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

    @Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
    	AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Looks up the no-argument WebView method by name through reflection. If the call fails,
		// the exception is swallowed and the lifecycle goes on.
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
	public void onDestroy() {
		if (webView != null) {
			// Destroys the WebView before the activity is torn down. The null check covers a
			// WebView that was already destroyed when its renderer died.
			webView.destroy();
		}
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key moves through the WebView history first, and only leaves the activity once
		// there is nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView state into the same bundle, and onCreate restores it from there.
        super.onSaveInstanceState(outState);
        // The WebView's state goes into the bundle too, and onCreate restores it from there.
        if (webView != null)
            webView.saveState(outState);
    }
    
    /**
     * Web view client.<br/>
     * <br/>
     * This web view client loads URLs inside the current web view.
     * Some links will be handed over to the native application, for example mailto, sms, tel, etc.
     */
	final class PageWebViewClient extends WebViewClient {
        /**
         * Last URL that handleUrl let through or sent to another app. An about:blank navigation
         * uses it to get back there.
         */
        String lastLoadedUrl = "";

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			// Pushes the cookies to storage after every finished page.
			CookieSyncManager.getInstance().sync();
		    // Once the blank page that replaces a failed load has finished, the history is
		    // cleared. canGoBack then returns false, and the back key leaves the activity.
		    if (url.equals("about:blank")) {
		        view.clearHistory();
            }
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps the failed page's URL for Retry and
            // Refresh.
            if (!url.equals("about:blank"))
                currentUrl = url;
			pageLoading = true;
			showLoadingIndicator();
		}

		@Override
		public void onLoadResource(WebView webview, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Error callback with a URL string; the WebResourceRequest overload below ends in the
            // same dialog logic.
            showErrorDialog(view, failingUrl);
		}

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();  // result unused
            // This callback can also fire for subresources. showErrorDialog filters those out by
            // comparing against currentUrl.
            showErrorDialog(view, request.getUrl().toString());
        }

        private void showErrorDialog(final WebView view, String urlString) {
            // Only a failure of the current page matters here. For example, a missing image at a
            // different URL leaves the page as it is.
            if (currentUrl != null && currentUrl.equals(urlString)) {
                // Replaces the WebView's own error page with a blank page, even when the dialog is
                // not shown.
                view.loadUrl("about:blank");

                // No dialog is shown while the activity is paused or closing.
                if (!resumed)
                    return;
                if (isFinishing())
                    return;

                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage184451.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry loads currentUrl. That is still the failed URL, because the blank
                        // page never overwrote it.
                        if (currentUrl != null)
                            view.loadUrl(currentUrl);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Newer overload that takes a WebResourceRequest; both overloads go through the same
			// handleUrl decision.
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			// A null or empty URL is swallowed, so nothing loads, and it is stored as
			// lastLoadedUrl.
			if (urlString != null && !urlString.equals("")) {
				Uri uri = Uri.parse(urlString);
				return handleUrl(view, uri);
			} else {
                lastLoadedUrl = urlString;
				return true;
			}
		}
		
		/**
		 * Returns true when the navigation was handled here, by an intent or a toast, and false to
		 * let the WebView load it. The checks run in order: app links, the known schemes, the
		 * external handler, the internal webkit page, about:blank, and finally a plain load.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
            String urlString = uri.toString();

			// Links UrlChecker treats as app links are never loaded in the WebView. If
			// IntentHelper cannot open one, a toast shows its display URL.
			if (UrlChecker.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Custompage184451.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
		        }
                lastLoadedUrl = uri.toString();
                return true;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in. If no dialer exists, the
				// dialer_not_available toast is shown.
				startActivityForUri(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUri(UrlChecker.convert(uri, 5432), scheme);
                return true;
			} else if ("mailto".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalHandler) {
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        lastLoadedUrl = urlString;
                        return false; // load this link inside the web view
                    }

                    externalUri = UrlChecker.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // unable to convert or open Uri
                }

                // Picks which URL the failure toast shows. For example, if the conversion worked
                // but opening threw another exception, externalUri is set and the toast shows the
                // converted URL.
                if (UrlChecker.shouldLoadInWebView(uri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = externalUrl;
                    return true;
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                lastLoadedUrl = urlString;
                return true;
            }

            if ("file:///android_asset/webkit/".equals(urlString)) {
                // do not bother doing anything with internal webkit pages
                return false;
            }

            // A navigation to about:blank never loads. It replays lastLoadedUrl instead.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                // Do not allow load if the user is trying to load "about:blank".
                // Instead, reload the last successfully loaded URL.
                boolean handled = false;
                Uri prevUri = Uri.parse(lastLoadedUrl);
                if (prevUri != null) {
                    // check to see if we can view the intent schemes in the app
                    String prevScheme = prevUri.getScheme();
                    // If the previous URL used one of these schemes, the WebView could not show
                    // it. For example, "tel:123" is sent through handleUrl again and reopens the
                    // dialer instead of loading.
                    handled = "andromo".equals(prevScheme) || "tel".equals(prevScheme) ||
                        "mailto".equals(prevScheme) || "geo".equals(prevScheme) ||
                        "market".equals(prevScheme) || "vnd.youtube".equals(prevScheme) ||
                        "sms".equals(prevScheme) || "smsto".equals(prevScheme);
                }
                if (handled) {
                    // if we can view it in the app, fire intent
                    handleUrl(view, prevUri);
                } else {
                    // if not, reload previous URL
                    view.loadUrl(lastLoadedUrl);
                }
                // Always consumed, so about:blank itself is never loaded through this path.
                return true;
            }

            // Default case: the URL is recorded and the WebView loads it.
            lastLoadedUrl = urlString;
            return false;
        }

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Drops the dead WebView so the other methods' null checks skip it. Returning true
			// reports that the app handled the renderer loss, so the app process keeps running.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		private boolean launchUri(Uri uri, String scheme) {
		    // Recorded before the attempt, so an about:blank that follows can send this SMS link
		    // again.
		    lastLoadedUrl = uri.toString();

		    try {
                // Any exception from building or starting the SMS intent ends in the same toast.
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		private boolean startActivityForUri(String intentAction, Uri uri, int errorLabelResId) {
            // Recorded before the attempt, so recovering from about:blank can fire this intent
            // again.
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // A resource id of 0 means the failure is silent.
                if (errorLabelResId != 0) {
                    Toast.makeText(getApplicationContext(), errorLabelResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
		}
	}

    /**
     * Web chrome client.
     */
	final class PageChromeClient extends WebChromeClient {
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Always grants twice the size the page estimates. For example, an estimated 5 MB
            // gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if(geolocationEnabled)
			{
                // When both location permissions are already granted, the origin is allowed at
                // once, and retain false means the grant is not remembered.
                if ((ContextCompat.checkSelfPermission(Custompage184451.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(Custompage184451.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                    return;
                }

                // Stored before any dialog or request, because the answer arrives later in
                // onRequestPermissionsResult.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // When the system asks for a rationale, a dialog explains the request first. OK
                // requests the permissions, and Cancel or dismissing the dialog denies the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage184451.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage184451.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch(which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Custompage184451.this, locationPermissions, 1);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Custompage184451.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, clickListener)
                            .setNegativeButton(android.R.string.cancel, clickListener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();
                } else {
                    // No rationale is needed, so the system permission dialog is shown directly.
                    ActivityCompat.requestPermissions(Custompage184451.this, locationPermissions, 1);
                }
			}
			else
			{
				// Geolocation is off, so every origin is denied without being remembered.
				callback.invoke(origin, false, false);
			}
		}
	}

    /**
     * Completes a pending geolocation prompt with the result of the location permission request.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Results with another request code, or with no prompt waiting, go to the superclass.
        if ((requestCode != 1)
                || (pendingGeoCallback == null)
                || (pendingGeoOrigin == null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

		boolean success = true;
        // Success requires every result to be granted. An empty result array, which comes from an
        // interrupted request, counts as a denial.
        if (grantResults.length > 0) {
            for(int grantResult : grantResults) {
                if(grantResult != PackageManager.PERMISSION_GRANTED) {
					success = false;
                    break;
                }
            }
        } else {
			success = false;
		}

        pendingGeoCallback.invoke(pendingGeoOrigin, success, false);
        // Cleared so a later result cannot answer the same prompt twice.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
	}

    /**
     * Get title reported to analytics.
     *
     * @return Title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage184451_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    /**
     * Get the class names of the parent activities.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds only public no-argument methods, including inherited ones.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    protected final void showLoadingIndicator() {
        // Does nothing until the menu exists; onCreateOptionsMenu catches up using pageLoading.
        if (refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem);
    }

    /**
     * One helper instance shared by all instances of this activity.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
