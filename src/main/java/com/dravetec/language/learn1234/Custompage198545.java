/*
 * Shows one web page in a toolbar activity. onCreate sets up the WebView, attaches a chrome client
 * and a view client, and picks the first page from an intent extra, saved state or a string
 * resource. CustomWebViewClient sends every navigation through handleUrl. handleUrl passes dial,
 * SMS, mail, map, store and video links to other apps through intents, lets ordinary pages load in
 * place, and records lastUrl so that an intercepted about:blank can replay it. When the current
 * page fails to load, it is swapped for about:blank and a retry dialog is offered. Geolocation
 * prompts wait on runtime permissions: the callback and origin are held in fields until
 * onRequestPermissionsResult answers them.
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

public class Custompage198545 extends AndromoActivity {
    /**
     * Requested together with request code 1, which is the only code onRequestPermissionsResult
     * treats as a location answer.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * -1 means no theme chosen yet; onCreate fills it from ThemeHelper only in that case.
     */
    int themeResId = -1;
    private int pageIndex = -1;
    /**
     * When true, SMS links skip their own branch, and handleUrl's generic branch decides for any
     * unlisted scheme whether to load in place or open externally.
     */
    private boolean handleUnknownSchemes = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * mid-load still shows progress.
     */
    private boolean loading = false;
    /**
     * When false, onCreate leaves the WebView's geolocation setting alone and the chrome client
     * denies every prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch for five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Set only when a permission request is needed, and cleared again after
     * onRequestPermissionsResult invokes it with pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
    /**
     * The last non-blank URL that started loading; refresh and retry reload it, and
     * handleLoadError compares against it to tell a main-page failure from a sub-resource failure.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is true,
     * so no dialog is built for an activity out of the foreground.
     */
    private boolean resumed;

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage198545_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeResId is looked up only if it still has its default of -1.
        if (themeResId == -1) {
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Custompage198545_activity_title);

        // Must run before the CookieSyncManager.getInstance() calls in onPause, onResume and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl below, so the first navigation already goes
        // through handleUrl and the progress callbacks.
        this.webView.setWebChromeClient(new CustomWebChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new CustomWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Builds the database path from the package name, e.g. package p gives
        // "/data/data/p/databases/".
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // These two settings exist only from API 21 on, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Hands each download to a VIEW intent typed with the server's MIME type; if no app claims
        // it, falls back to IntentHelper.openUrl with the bare URL.
        this.webView.setDownloadListener(new DownloadListener() {

            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Custompage198545.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Custompage198545.this.webView.getContext(), url);
                }
            }
        });

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which the null check below covers.
        String startPage = "";
        if (intent != null) {
            startPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }

        // Order of choice: a non-empty extra wins; otherwise saved WebView state from
        // onSaveInstanceState; otherwise the page named in the string resource.
        if (startPage == null || startPage.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Custompage198545_webview_content));
            }
        } else {
            startPage = "file:///android_asset/Custompage198545" + startPage;

            this.webView.loadUrl(startPage);
        }
        // onDelayedAdLoad repeats this same load into the same layout.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    protected void setContentView() {
        // onCreate finds webView1 and contentAdLayout by id, so this layout must contain both.
        setContentView(R.layout.webview_main);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while there is any; otherwise, or after
        // onRenderProcessGone has nulled webView, it gets default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }

        this.webView.goBack();
        return true;
    }

    final class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the page's estimate, e.g. an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Three outcomes: geolocation disabled gives a denial; both location permissions already
         * held gives a grant; otherwise the callback is parked and permissions are requested, with
         * a rationale dialog first when the system advises one. The last invoke argument false
         * asks that the answer not be remembered.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!Custompage198545.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198545.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Custompage198545.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                Custompage198545.this.pendingGeoCallback = callback;
                Custompage198545.this.pendingGeoOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage198545.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Custompage198545.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String message = Custompage198545.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        // Cancel denies at once; OK starts the system request, whose answer
                        // arrives in onRequestPermissionsResult.
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Custompage198545.this.pendingGeoCallback.invoke(Custompage198545.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Custompage198545.this, Custompage198545.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                        // Back or a tap outside the dialog counts as a denial, so the page is not
                        // left waiting.
                        public final void onCancel(DialogInterface dialogInterface) {
                            Custompage198545.this.pendingGeoCallback.invoke(Custompage198545.this.pendingGeoOrigin, false, false);
                        }
                    };
                    new android.support.v7.app.AlertDialog.Builder(Custompage198545.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                } else {
                    ActivityCompat.requestPermissions(Custompage198545.this, Custompage198545.locationPermissions, 1);
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with nothing parked, go to the base class untouched.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Grants only if the result array is non-empty and every entry is granted, e.g. {GRANTED,
        // DENIED} gives false; an empty array, as from an interrupted request, is a denial.
        boolean allGranted = true;
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            allGranted = false;
        }
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allGranted, false);
        // Cleared after use so a later result cannot invoke the same callback again.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    protected final void showRefreshProgress() {
        if (this.refreshMenuItem != null) {
            // Expanding the refresh item shows loading; onPageFinished collapses it.
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
        }
    }

    // Calls a WebView method by name via reflection, ignoring failures.
    private void invokeWebViewMethod(String methodName) {
        // webView can be null here once onRenderProcessGone has destroyed it.
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    final class CustomWebViewClient extends WebViewClient {
        /**
         * The last URL that handleUrl or its helpers loaded or handed off; the about:blank branch
         * of handleUrl replays it.
         */
        String lastUrl = "";

        private CustomWebViewClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: nothing loads and lastUrl takes that value.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            // Used on older platforms; the request-based overload below covers API 24 and up, and
            // both end in handleUrl.
            return handleUrl(view, Uri.parse(url));
        }

        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is left out so the error placeholder never replaces currentUrl, which
            // keeps refresh and retry pointed at the real page.
            if (!url.equals("about:blank")) {
                Custompage198545.this.currentUrl = url;
            }
            Custompage198545.this.loading = true;
            Custompage198545.this.showRefreshProgress();
        }

        public void onPageFinished(WebView view, String url) {
            Custompage198545.this.loading = false;
            if (Custompage198545.this.refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Custompage198545.this.refreshMenuItem);
            }
            // Writes cookies set during the load to storage.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // After the blank page the history is emptied, so canGoBack turns false and Back
                // leaves the activity.
                view.clearHistory();
            }
        }

        public void onLoadResource(WebView view, String url) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads pass just the failing URL to handleLoadError.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(24)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        @TargetApi(26)
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and nulls the view after its renderer dies; every later use of webView in
            // this class checks for null first. Returning true reports the crash as handled.
            if (Custompage198545.this.webView != null) {
                Custompage198545.this.webView.destroy();
                Custompage198545.this.webView = null;
            }
            return true;
        }

        private void handleLoadError(final WebView view, String url) {
            // Acts only when the failure is the page itself, e.g. a failing image on the current
            // page does nothing, but the page's own URL failing swaps in about:blank.
            if (Custompage198545.this.currentUrl != null && Custompage198545.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (Custompage198545.this.resumed && !Custompage198545.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Custompage198545.this);
                    alertDialog.setTitle("No Internet connection");
                    alertDialog.setMessage("Please check your connection and try again.");
                    // Retry reloads currentUrl as it stands when tapped, not the URL captured at
                    // failure time.
                    alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            if (Custompage198545.this.currentUrl != null) {
                                view.loadUrl(Custompage198545.this.currentUrl);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        }

        private boolean handleUrl(WebView view, Uri uri) {
            // Checks run in a fixed order and the first match wins. A return of true keeps the
            // WebView from loading; false lets it load the URL.
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UrlChecker.isAppLink(uri)) {
                // App links go to another app; a toast shows the display form of the address if
                // that fails, but the WebView never loads them.
                if (!IntentHelper.openAppLink(Custompage198545.this, uri)) {
                    Toast.makeText(Custompage198545.this.getApplicationContext(), Custompage198545.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is rewritten into a dial URI and opens the dialer without placing a
                // call; the result is true whether or not the dialer opened.
                launchIntent("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Custompage198545.this.handleUnknownSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalIntent(UrlChecker.convert(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Custompage198545.this.handleUnknownSchemes) {
                String fixedUrl = null;
                Uri fixedUri = null;
                try {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        this.lastUrl = url;
                        return false;
                    }
                    fixedUri = UrlChecker.toExternalUri(uri);
                    fixedUrl = fixedUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), fixedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Custompage198545.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = fixedUrl;
                    return true;
                } catch (Exception e) {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        Toast toast = Toast.makeText(Custompage198545.this.getApplicationContext(), Custompage198545.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))}), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (fixedUri != null) {
                        Toast.makeText(Custompage198545.this.getApplicationContext(), Custompage198545.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(fixedUri)}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = fixedUrl;
                        return true;
                    } else {
                        Toast.makeText(Custompage198545.this.getApplicationContext(), Custompage198545.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(uri)}), Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else {
                // An intercepted about:blank is never loaded itself. If lastUrl used one of the
                // listed schemes, the recursive handleUrl call routes it to an app again; any
                // other lastUrl is reloaded in the WebView.
                if ("about:blank".equalsIgnoreCase(url)) {
                    // Re-handle the previous URL if it used a scheme the page cannot display itself
                    Uri lastUri = Uri.parse(this.lastUrl);
                    boolean hasCustomScheme = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        hasCustomScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }
                    if (hasCustomScheme) {
                        handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(this.lastUrl);
                    }
                    return true;
                }
                // Ordinary URLs load in place and become the replay target.
                this.lastUrl = url;
                return false;
            }
        }

        private boolean launchIntent(String action, Uri uri, int errorMessageResId) {
            // lastUrl is recorded before launching, so it is set even if no app responds.
            this.lastUrl = uri.toString();
            try {
                Custompage198545.this.startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                // A resource id of 0 suppresses the toast; the caller returns true whatever this
                // returns.
                if (errorMessageResId != 0) {
                    Toast.makeText(Custompage198545.this.getApplicationContext(), errorMessageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        private boolean openExternalIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                // IntentHelper builds the intent from the URI and its scheme, so "sms" and "smsto"
                // links can differ.
                Custompage198545.this.startActivity(IntentHelper.createSmsIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Custompage198545.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Cached for showRefreshProgress and onPageFinished; if a load is already running,
        // progress shows at once.
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {
                    // Reloading currentUrl rather than calling reload() returns to the real page
                    // after an error has put about:blank in view.
                    if (this.currentUrl != null) {
                        this.webView.loadUrl(this.currentUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onDestroy() {
        if (this.webView != null) {
            // Destroyed before super.onDestroy, and skipped when the renderer crash has already
            // destroyed it.
            this.webView.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears resumed, which stops handleLoadError
        // from showing dialogs.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onResume() {
        super.onResume();
        // Undoes each step of onPause, so error dialogs can show again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // History goes into the same bundle that onCreate restores when the intent carries no
            // start page.
            this.webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
