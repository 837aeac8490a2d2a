/*
 * Shows one web page in a WebView with a toolbar, a refresh menu item and a content ad banner.
 * onCreate configures the WebView and attaches ChromeClient, which answers page geolocation
 * prompts by checking or requesting the runtime location permissions, and PageViewClient, which
 * sends tel, sms, mailto, geo, market and app links to other activities and tracks the last loaded
 * URL. The first page comes from a navigation extra pointing into bundled assets, else from saved
 * state, else from a string resource. Lifecycle callbacks pause and resume the WebView and cookie
 * syncing and record whether the activity is resumed, which the error dialog checks. A geolocation
 * prompt that needs a permission request keeps its callback and origin in fields until
 * onRequestPermissionsResult answers it.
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

public class Custompage198306 extends AndromoActivity {
    /**
     * Static, so it is shared by every instance; only isParentReachable uses it.
     */
    private static ActivityHelper navigationHelper = new ActivityHelper();
    /**
     * Request code that onRequestPermissionsResult matches to tell this activity's location
     * requests from others, which go to super.
     */
    private static final int CUSTOM_PERMISSIONS = 1;
    /**
     * Fine and coarse location are requested together, and location counts as granted only when
     * every returned result is granted.
     */
    private static String[] permissionsToRequest = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    WebView webView;
    /**
     * Set in onPageStarted for every URL except about:blank, so it keeps the real page after an
     * error swaps in the blank placeholder; refresh, retry and the error filter all read it.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the no-connection dialog is shown only while it is true.
     */
    private boolean resumed;
    /**
     * -1 means the theme is not resolved yet; onCreate fills it from ThemeHelper.
     */
    int themeResId = -1;

    private int pendingRequestCode = -1;

    /**
     * When false, sms and smsto links open through startIntentForUri; when true they skip that
     * branch and fall into the UrlChecker branch of handleUrlLoading with other URLs.
     */
    private boolean customSchemeHandling = false;

    /**
     * True from onPageStarted to onPageFinished; onCreateOptionsMenu reads it to show the
     * indicator for a load that began before the menu existed.
     */
    private boolean loading = false;
    /**
     * While false, onCreate leaves WebView geolocation off and every page geolocation prompt is
     * denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Set together with pendingGeoOrigin only when a permission request or rationale dialog is
     * needed, and cleared after onRequestPermissionsResult answers the page.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it; a
     * missing method or any failure is swallowed, so the call becomes a no-op, and nothing happens
     * when webView is null, as after onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                //noinspection JavaReflectionMemberAccess
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            }
            catch (NoSuchMethodException e) {}
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}
        }
    }

    /**
     * Null until onCreateOptionsMenu runs, so both indicator calls check it first.
     */
    MenuItem refreshMenuItem;

    /**
     * Expands the refresh item's action view as the loading indicator; onPageFinished collapses it
     * again.
     */
    protected final void showRefreshingIndicator() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier,
                final long currentQuota, final long estimatedSize,
                final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate, e.g. an estimated 1,000,000 bytes gives a
            // 2,000,000 byte quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            if (geolocationEnabled) {

                // Both permissions must already be granted; invoke with retain false allows this
                // origin without the WebView remembering the answer.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198306.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198306.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {

                    // Stored before asking so the dialog listeners or onRequestPermissionsResult
                    // can answer the page later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // A rationale dialog is shown when either permission calls for one: OK starts
                    // the system request and Cancel denies the page without asking the system.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage198306.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Custompage198306.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage198306.this, permissionsToRequest, CUSTOM_PERMISSIONS);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        };

                        // Covers a dismissal by back key or outside tap, so the page still gets a
                        // denial.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Custompage198306.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();

                    } else {
                        // Request the permissions directly.
                        ActivityCompat.requestPermissions(Custompage198306.this, permissionsToRequest, CUSTOM_PERMISSIONS);
                    }
                }
            }
            else {
                // With geolocation disabled, every prompt is denied without touching permissions.
                callback.invoke(origin, false, false);
            }
        }
    }

    final class PageViewClient extends WebViewClient {
        /**
         * The last URL this client decided on, including ones handed to other apps; when
         * about:blank is requested it is used to reload or re-dispatch.
         */
        String lastHandledUrl = "";

        private PageViewClient() {
        }

        /**
         * Reacts only to errors whose URL equals lastUrl, so a failed image or script on a loaded
         * page is ignored; the main page is then replaced with about:blank and a retry dialog is
         * shown.
         */
        private void showNoConnectionDialog(final WebView view, String requestUrl) {

            if ((Custompage198306.this.lastUrl == null) || !Custompage198306.this.lastUrl.equals(requestUrl)) {
                return;
            }

            // Blanked before the resumed check, so the error page is cleared even when no dialog
            // may be shown; onPageStarted skips about:blank, so lastUrl keeps the failed URL for
            // retry.
            view.loadUrl("about:blank");

            if ((!Custompage198306.this.resumed) || Custompage198306.this.isFinishing()) {
                return;
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage198306.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");

            builder.setPositiveButton("Retry", new android.content.DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (Custompage198306.this.lastUrl != null) {
                        view.loadUrl(Custompage198306.this.lastUrl);
                    }
                }
            });

            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Records the URL, then starts the SMS intent IntentHelper builds; any exception gives a
         * toast and false, though the caller returns true either way.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            lastHandledUrl = uri.toString();
            try {
                Intent i = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(i);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts an intent for the given action and URI; on failure a toast is shown only when
         * fallbackMessageId is non-zero, and false is returned.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int fallbackMessageId) {
            lastHandledUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (fallbackMessageId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for a null or empty URL stops the WebView from loading it.
            if ((url == null) || url.equals("")) {
                lastHandledUrl = url;
                return true;
            }
            return handleUrlLoading(view, Uri.parse(url));
        }

        /**
         * The request-based variant passes the request URL into the same handler.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl());
        }

        /**
         * Returns true when the URL is dealt with here and false when the WebView should load it.
         * Checks run in order: app links, tel, sms or smsto, mailto, geo, market, vnd.youtube, the
         * customSchemeHandling branch, then the asset and about:blank cases; any other URL is
         * recorded and loaded.
         */
        private boolean handleUrlLoading(WebView view, Uri uri) {
            boolean returnValue = false;

            String scheme = uri.getScheme();
            String uriAsString = uri.toString();

            // App links are always consumed, with a toast when opening fails.
            if (UrlChecker.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Custompage198306.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                lastHandledUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                startIntentWithFallback(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            if (!customSchemeHandling &&
                    ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startIntentForUri(UrlChecker.convert(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // UrlChecker decides here: URLs it says belong in the WebView load normally, others
            // are converted to an external URI and opened, with a toast when no activity handles
            // it.
            if (customSchemeHandling) {
                Uri fallbackUri = null;
                String fallbackUrl = null;

                try {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        lastHandledUrl = uriAsString;
                        return false;
                    }

                    fallbackUri = UrlChecker.toExternalUri(uri);
                    fallbackUrl = fallbackUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), fallbackUrl);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastHandledUrl = fallbackUrl;
                    return true;

                } catch (Exception e) {
                    // Any exception from UrlChecker or the open call ends in a toast naming the
                    // original or converted URL; each of the three cases returns true, so nothing
                    // loads.
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))),
                                Toast.LENGTH_SHORT).show();
                    } else if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(fallbackUri)),
                                Toast.LENGTH_SHORT).show();
                        lastHandledUrl = fallbackUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)),
                                Toast.LENGTH_SHORT).show();
                    }

                    lastHandledUrl = uriAsString;
                    return true;
                }
            }

            // This exact asset URL always loads in the WebView and is not recorded in
            // lastHandledUrl.
            if ("file:///android_asset/webkit/".equals(uriAsString)) {
                return false;
            }

            if ("about:blank".equalsIgnoreCase(uriAsString)) {
                boolean externalRedirect = false;
                Uri previousUri = Uri.parse(lastHandledUrl);
                if (previousUri != null) {
                    String previousScheme = previousUri.getScheme();
                    externalRedirect = "andromo".equals(previousScheme) ||
                            "tel".equals(previousScheme) ||
                            "mailto".equals(previousScheme) ||
                            "geo".equals(previousScheme) ||
                            "market".equals(previousScheme) ||
                            "vnd.youtube".equals(previousScheme) ||
                            "sms".equals(previousScheme) ||
                            "smsto".equals(previousScheme);
                }

                if (externalRedirect) {
                    handleUrlLoading(view, previousUri);
                } else {
                    view.loadUrl(lastHandledUrl);
                }

                return true;
            }

            // Ordinary web URLs are recorded and left to the WebView by returning false.
            lastHandledUrl = uriAsString;
            return returnValue;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // Older callback with only the failing URL; the dialog method filters it by lastUrl.
            showNoConnectionDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            error.getErrorCode();

            // This variant also reports sub-resource failures, which showNoConnectionDialog drops
            // unless the URL matches lastUrl.
            showNoConnectionDialog(view, request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loading = false;

            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            // Flushes cookies once a page has finished loading.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history at the blank placeholder keeps onKeyDown's canGoBack from
                // stepping back into the failed page.
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank placeholder is not recorded, so refresh and retry return to the real page.
            if (!url.equals("about:blank")) {
                Custompage198306.this.lastUrl = url;
            }

            loading = true;
            showRefreshingIndicator();
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and drops the WebView so later calls see null and skip it; returning true
            // tells the system the app handled the loss and should not be ended.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" style name.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved once; a value other than -1 is kept.
        if (themeResId == -1) {
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Custompage198306_activity_title);
        // The cookie sync instance must exist before onResume and onPageFinished fetch it with
        // getInstance.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under this package's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content compatibility and third-party cookies are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimeType, long contentLength) {
                // Downloads are handed to an app for the URL and MIME type; when none exists,
                // IntentHelper opens the bare URL instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigation = "";

        android.content.Intent intent = getIntent();
        if (intent != null) {
            navigation = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }

        if ((navigation != null) && !navigation.equals("")) {
            String url = "file:///android_asset/Custompage198306" + navigation;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Custompage198306_webview_content));
        }

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in onDelayedAdLoad.
        AdBanner.load(this, contentLayout, AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshMenuItem = menu.findItem(R.id.refresh);

        // A load started before the menu was built still gets its indicator.
        if (loading) {
            showRefreshingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy; it may already be null after a
            // renderer loss.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first and leaves the activity only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                if (lastUrl != null) {
                    // lastUrl is preferred over reload because after an error the WebView shows
                    // the blank placeholder, and reload would only reload that.
                    webView.loadUrl(lastUrl);
                }
                else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage198306_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, stops cookie syncing and clears resumed so later
        // load errors show no dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's location request with a stored callback is handled here; anything
        // else goes to super.
        if ((requestCode == CUSTOM_PERMISSIONS) && (pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
            boolean locationPermissionGranted = false;

            // Location is allowed only when there is at least one result and all are granted, so
            // an empty result array, as from an interrupted request, counts as denied.
            if (grantResults.length > 0) {
                locationPermissionGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        locationPermissionGranted = false;
                        break;
                    }
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, locationPermissionGranted, false);
            // Cleared after answering so a later result cannot invoke the same callback twice.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView, restarts cookie syncing and marks the activity resumed so error
        // dialogs may show again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The WebView writes its state into the bundle; onCreate restores it only when no
            // navigation extra is present.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
