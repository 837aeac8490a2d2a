/*
 * Shows one web page inside a WebView and decides, link by link, whether the page loads in the
 * view or is handed to another app. onCreate sets up the clients and settings before the first
 * load. The start page comes from a navigation extra resolved under the asset folder, from saved
 * state, or from a string resource, in that order. PageWebViewClient sends links with special
 * schemes to the dialer, SMS, mail, map, market or video apps. It also swaps a failed main page
 * for about:blank and offers a retry dialog. PageChromeClient holds a page's geolocation request
 * in pendingGeoCallback and pendingGeoOrigin until the user grants or refuses the Android location
 * permissions, and the refresh menu item spins while the loading flag is true.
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

public class Custompage197936 extends AndromoActivity {
    /**
     * Both permissions are always requested together with request code 1, and
     * onRequestPermissionsResult only completes the geolocation request for that code.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so every instance shares one helper; isParentReachable uses it.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    /**
     * Last URL that began loading other than about:blank, so after the error screen Refresh and
     * Retry reload the page that failed and showConnectionError can recognise a main-page failure.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the connection error dialog is only shown while this is
     * true.
     */
    private boolean resumed;
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeHelper.
     */
    int themeResId = -1;
    private int placeholderId = -1;
    /**
     * When true, sms and smsto links skip their own branch, and every link not matched earlier
     * goes through the external-handler branch of shouldOpenUrl.
     */
    private boolean useExternalHandlers = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it in case the
     * menu is built while a page is still loading.
     */
    private boolean loading = false;
    /**
     * When false, geolocation is never turned on in the WebView settings and every location prompt
     * is answered with a denial.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Set only while a location permission dialog or rationale is open, because the answer arrives
     * later in a listener or in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Null until the options menu is created; every use checks for null.
     */
    MenuItem refreshItem;

    final class PageChromeClient extends WebChromeClient {
        final class LocationRationaleClickListener implements DialogInterface.OnClickListener {
            LocationRationaleClickListener() {
            }

            /**
             * OK starts the system permission request, whose result finishes the pending callback.
             * Cancel denies the page at once. Any other button value does nothing.
             */
            public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        Custompage197936.this.pendingGeoCallback.invoke(Custompage197936.this.pendingGeoOrigin, false, false);
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Custompage197936.this, Custompage197936.locationPermissions, 1);
                        return;
                    default:
                        break;
                }
            }
        }

        final class LocationRationaleCancelListener implements DialogInterface.OnCancelListener {
            LocationRationaleCancelListener() {
            }

            /**
             * Dismissing the rationale dialog by Back or an outside tap counts as a denial, so the
             * page still gets an answer.
             */
            public final void onCancel(DialogInterface dialog) {
                Custompage197936.this.pendingGeoCallback.invoke(Custompage197936.this.pendingGeoOrigin, false, false);
            }
        }

        private PageChromeClient() {
        }

        /**
         * Grants twice the estimated size and ignores the other figures; for example, an estimated
         * 3 MB gives a new quota of 6 MB.
         */
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * There are three outcomes: geolocation off means deny, both permissions already held
         * means allow, and otherwise the request is parked and Android is asked. Passing
         * retain=false keeps the WebView from remembering the answer, so later requests are
         * decided again.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (!Custompage197936.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Custompage197936.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage197936.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                Custompage197936.this.pendingGeoCallback = callback;
                Custompage197936.this.pendingGeoOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage197936.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Custompage197936.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    DialogInterface.OnClickListener clickListener = new LocationRationaleClickListener();
                    new AlertDialog.Builder(Custompage197936.this).setMessage(Custompage197936.this.getString(R.string.location_permission_request)).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(new LocationRationaleCancelListener()).create().show();
                    // Returning here means the system request waits until the user taps OK in the
                    // rationale dialog.
                    return;
                }
                ActivityCompat.requestPermissions(Custompage197936.this, Custompage197936.locationPermissions, 1);
            }
        }
    }

    final class PageWebViewClient extends WebViewClient {
        /**
         * Last URL this client routed, including links handed to other apps; the about:blank
         * branch uses it to repeat that navigation. It starts empty.
         */
        String lastLoadedUrl;

        final class RetryClickListener implements DialogInterface.OnClickListener {
            final WebView view;

            RetryClickListener(WebView view) {
                this.view = view;
            }

            /**
             * Reloads the activity's lastUrl, which is the page that failed; nothing happens if no
             * page has started yet.
             */
            public final void onClick(DialogInterface dialog, int which) {
                if (Custompage197936.this.lastUrl != null) {
                    this.view.loadUrl(Custompage197936.this.lastUrl);
                }
            }
        }

        final class CancelClickListener implements DialogInterface.OnClickListener {
            CancelClickListener() {
            }

            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        private PageWebViewClient() {
            this.lastLoadedUrl = "";
        }

        /**
         * Passes every request through unchanged, so nothing is intercepted.
         */
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Records the URI first so an about:blank replay can dispatch it again. If launching
         * throws any exception, a toast appears when the resource id is nonzero, and false is
         * returned.
         */
        private boolean startActivityForUri(String action, Uri uri, int noAppResourceId) {
            this.lastLoadedUrl = uri.toString();
            try {
                Custompage197936.this.startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (noAppResourceId != 0) {
                    Toast.makeText(Custompage197936.this.getApplicationContext(), noAppResourceId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Builds the SMS intent from the URI and its original scheme; on failure it always shows
         * the no-app-found toast.
         */
        private boolean openExternalApp(Uri uri, String scheme) {
            this.lastLoadedUrl = uri.toString();
            try {
                Custompage197936.this.startActivity(IntentHelper.createSmsIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Custompage197936.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean shouldOpenUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean internalLink = UrlChecker.isAppLink(uri);
            boolean reopenPrevious = false;
            if (internalLink) {
                if (!IntentHelper.openAppLink(Custompage197936.this, uri)) {
                    Toast.makeText(Custompage197936.this.getApplicationContext(),
                            Custompage197936.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                // Returns true even when opening failed, so the WebView never loads an app link
                // itself.
                this.lastLoadedUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivityForUri("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            // Only when external mode is off; in external mode sms links fall through to the
            // external-handler branch below.
            if (!Custompage197936.this.useExternalHandlers && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalApp(UrlChecker.convert(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // In this mode only URIs that UrlChecker.shouldLoadInWebView accepts stay in the
            // WebView. Others are converted with toExternalUri and opened elsewhere, and a missing
            // handler only produces a toast.
            if (Custompage197936.this.useExternalHandlers) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        this.lastLoadedUrl = url;
                        return false;
                    }
                    externalUri = UrlChecker.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Custompage197936.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastLoadedUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                }
                // Reached only when the try block threw; the toast names the converted URI if
                // conversion got that far, and otherwise the original. In every case true is
                // returned, so the WebView does not load the link.
                if (UrlChecker.shouldLoadInWebView(uri)) {
                    Toast.makeText(Custompage197936.this.getApplicationContext(),
                            Custompage197936.this.getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                } else if (externalUri != null) {
                    Toast.makeText(Custompage197936.this.getApplicationContext(),
                            Custompage197936.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                    this.lastLoadedUrl = externalUrl;
                    return true;
                } else {
                    Toast.makeText(Custompage197936.this.getApplicationContext(),
                            Custompage197936.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastLoadedUrl = url;
                return true;
            }
            // The bare asset base URL is always left to the WebView and does not change
            // lastLoadedUrl.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // Returning true cancels the navigation, so this branch never displays about:blank
            // itself.
            if ("about:blank".equalsIgnoreCase(url)) {
                // Re-handle the previous link if it was meant for another app, otherwise reload it
                Uri previousUri = Uri.parse(this.lastLoadedUrl);
                if (previousUri != null) {
                    String previousScheme = previousUri.getScheme();
                    if ("andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme)
                            || "geo".equals(previousScheme) || "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme)
                            || "sms".equals(previousScheme) || "smsto".equals(previousScheme)) {
                        reopenPrevious = true;
                    }
                }
                // For example, with lastLoadedUrl "tel:123", the tel scheme matches and the link
                // is sent through the scheme checks again, which opens the dialer.
                if (reopenPrevious) {
                    shouldOpenUrl(view, previousUri);
                } else {
                    view.loadUrl(this.lastLoadedUrl);
                }
                return true;
            }
            // An ordinary link: it is remembered and false lets the WebView load it.
            this.lastLoadedUrl = url;
            return false;
        }

        /**
         * Older overload. A null or empty URL is recorded and blocked; anything else shares the
         * same routing as the request-based overload.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                this.lastLoadedUrl = url;
                return true;
            }
            return shouldOpenUrl(view, Uri.parse(url));
        }

        @TargetApi(24)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Android 7.0 and later use this overload; the request's URI goes straight into the
            // shared routing.
            return shouldOpenUrl(view, request.getUrl());
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps lastUrl pointing at the real page behind the error
            // screen.
            if (!url.equals("about:blank")) {
                Custompage197936.this.lastUrl = url;
            }
            Custompage197936.this.loading = true;
            Custompage197936.this.startRefreshAnimation();
        }

        /**
         * Stops the refresh spinner and flushes cookies through CookieSyncManager.
         */
        public final void onPageFinished(WebView view, String url) {
            Custompage197936.this.loading = false;
            if (Custompage197936.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Custompage197936.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history once the blank error page finishes leaves canGoBack false, so Back
            // leaves the activity instead of walking back through old pages.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        private void showConnectionError(WebView view, String failingUrl) {
            // Acts only when the failing URL equals the main page's lastUrl, so failed images or
            // scripts on a working page are ignored.
            if (Custompage197936.this.lastUrl != null && Custompage197936.this.lastUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is skipped while the activity is paused or finishing, but the page is
                // still replaced by about:blank.
                if (Custompage197936.this.resumed && !Custompage197936.this.isFinishing()) {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(Custompage197936.this);
                    errorBuilder.setTitle("No Internet connection");
                    errorBuilder.setMessage("Please check your connection and try again.");
                    errorBuilder.setPositiveButton("Retry", new RetryClickListener(view));
                    errorBuilder.setNegativeButton("Cancel", new CancelClickListener());
                    errorBuilder.create().show();
                }
            }
        }

        /**
         * On Android 7.0 and later this fires for every resource, so the URL match in
         * showConnectionError filters out sub-resources.
         */
        @TargetApi(24)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showConnectionError(view, request.getUrl().toString());
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionError(view, failingUrl);
        }

        /**
         * After a renderer crash the WebView is destroyed and the field is set to null. Returning
         * true tells Android the app handled the loss, so its process is not killed. Later code
         * checks webView for null before using it.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Custompage197936.this.webView != null) {
                Custompage197936.this.webView.destroy();
                Custompage197936.this.webView = null;
            }
            return true;
        }
    }

    final class PageDownloadListener implements DownloadListener {
        PageDownloadListener() {
        }

        /**
         * Offers the file to any app that handles its URL and MIME type; if there is none,
         * IntentHelper.openUrl gets the bare URL.
         */
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimeType);
            try {
                Custompage197936.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                IntentHelper.openUrl(Custompage197936.this.webView.getContext(), url);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing the "material" style name.
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        // Parent activity class names come from an array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Both clients and all settings are applied before the first loadUrl, so the first page
     * already uses them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeResId == -1) {
            this.themeResId = ThemeHelper.getThemeResId(this);
        }
        setToolbarTitle(R.string.Custompage197936_activity_title);
        // Creates the CookieSyncManager singleton that onResume, onPause and onPageFinished later
        // fetch with getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new PageChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are only set on API 21 and later, where these
        // methods exist.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new PageDownloadListener());
        // A non-empty navigation extra wins; otherwise saved state is restored; otherwise the
        // default page resource loads. An intent without the extra gives null, which the null
        // check treats as empty.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }
        if (navigationPage == null || navigationPage.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Custompage197936_webview_content));
            }
        } else {
            String pageUrl = "file:///android_asset/Custompage197936" + navigationPage;
            // A path with a ".." segment falls back to the default page, keeping the loaded path
            // under this page's asset folder.
            if (hasNoParentSegments(pageUrl)) {
                this.webView.loadUrl(pageUrl);
            } else {
                this.webView.loadUrl(getString(R.string.Custompage197936_webview_content));
            }
        }
        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats this.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    private static boolean hasNoParentSegments(String url) {
        // Segments are trimmed first. For example, "/android_asset/Custompage197936/../x.html" has
        // the segment "..", so the result is false.
        for (String segment : Uri.parse(url).getPathSegments()) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage197936_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        // The menu may be built after a load has begun, so the spinner is restarted here to match
        // the loading flag.
        if (this.loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        // The WebView may already be null after a renderer crash.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, Back is consumed here and steps back a page; otherwise the
        // default key handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        if (this.webView != null) {
            // Reloading lastUrl instead of calling reload() means that after the error screen the
            // failed page is tried again; reload() is used only when no page has started yet.
            if (this.lastUrl != null) {
                this.webView.loadUrl(this.lastUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView, then stops cookie syncing and clears the resumed flag so no error
        // dialog appears in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or a result that arrives with no parked geolocation request,
        // goes to the default handling.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // All results must be granted. An empty array, as for an interrupted request, counts as
        // denial, and {GRANTED, DENIED} also gives false.
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        // Cleared after answering, so the next location prompt starts fresh.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Saves the WebView's history and state so onCreate can restore it when no navigation
            // extra is present.
            this.webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected final void startRefreshAnimation() {
        // Expanding the refresh item's action view shows the spinner; onPageFinished collapses it.
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    /**
     * Looks up a public no-argument WebView method by name at run time and calls it. A missing
     * method or a failed call is silently ignored, and nothing happens when the WebView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
}
