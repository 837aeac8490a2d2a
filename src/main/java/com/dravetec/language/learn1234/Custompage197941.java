/*
 * Hosts a single web page inside the activity and sends links that a browser view cannot handle
 * itself to other apps. onCreate sets up the WebView with ChromeClient for geolocation prompts and
 * storage quota and PageClient for link routing and load errors, then chooses what to show first.
 * Fields on the outer class are shared with both clients: lastUrl feeds refresh and error retry,
 * pageLoading and refreshItem keep the refresh item in step however menu creation and page loading
 * interleave, and geoCallback with geoOrigin hold a pending location prompt until
 * onRequestPermissionsResult answers it. The resumed flag limits the error dialog to when the
 * activity is in the foreground.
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

public class Custompage197941 extends AndromoActivity {
    /**
     * Both location permissions are requested together with request code 1, the same code
     * onRequestPermissionsResult checks before it answers a pending prompt.
     */
    private static String[] locationPermissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    private static ActivityHelper activityHelper;

    static {
        activityHelper = new ActivityHelper();
    }

    WebView webView;
    MenuItem refreshItem;
    /**
     * Last URL that started loading, other than about:blank; refresh, the load-error check and the
     * Retry button all read it, so a blank error page never replaces the page to go back to.
     */
    private String lastUrl;
    /**
     * True from onResume until onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;
    int themeId;
    private int unusedIndex;
    private boolean useExternalHandler;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can start the
     * refresh animation if the menu is built while a page is still loading.
     */
    private boolean pageLoading;
    /**
     * While false, onCreate leaves WebView geolocation off and ChromeClient denies every site
     * prompt at once.
     */
    private boolean geolocationEnabled;
    private boolean zoomEnabled;
    /**
     * Prompt callback and origin waiting for the user's answer to a permission request or
     * rationale dialog; onRequestPermissionsResult invokes the callback and then clears both.
     */
    private GeolocationPermissions.Callback geoCallback;
    private String geoOrigin;

    public Custompage197941() {
        // -1 means no theme yet, which makes onCreate look one up through ThemeHelper.
        themeId = -1;
        unusedIndex = -1;
        useExternalHandler = false;
        pageLoading = false;
        geolocationEnabled = false;
        zoomEnabled = true;
        geoCallback = null;
        geoOrigin = null;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or
     * one that throws is silently ignored, and nothing happens once webView is null, for example
     * after onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    protected final void startRefreshAnimation() {
        // The menu may not exist yet when a page starts; pageLoading lets onCreateOptionsMenu
        // start the animation later instead.
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Custompage197941_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared activityHelper, passing this activity and the fixed style string
        // "material".
        return Custompage197941.activityHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeId != -1) {
        } else {
            this.themeId = ThemeHelper.getThemeResId(this);
        }

        this.setToolbarTitle(R.string.Custompage197941_activity_title);
        // Creating the CookieSyncManager here comes before onResume, onPause and onPageFinished,
        // which all reach it through getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) this.findViewById(R.id.webView1);
        // Both clients are attached before any load, so even the first page goes through
        // PageClient's routing and error handling.
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // On API 21 and above, mixed content mode 2 is set and third-party cookies are accepted
        // for this view.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled drives the built-in zoom, zoom support, overview mode and wide viewport
        // together; the on-screen zoom buttons stay hidden either way.
        this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads open in whatever app handles the URL and MIME type; if no activity matches,
        // the URL goes to the browser through IntentHelper instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Custompage197941.this.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Custompage197941.this.webView.getContext(), url);
                    return;
                }
            }
        });
        String navigationPage = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String pageAsset = "file:///android_asset/Custompage197941" + navigationPage;
            this.webView.loadUrl(pageAsset);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Custompage197941_webview_content));
        }

        // The banner goes into contentAdLayout; onDelayedAdLoad repeats this same call.
        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so PageClient can start and stop the refresh animation on this item.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            this.startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; it steps back through the page history first and leaves the
        // activity only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && (this.webView != null && this.webView.canGoBack())) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Loading lastUrl rather than calling reload matters after a load error: the view then
        // shows about:blank, and reload would only reload that blank page. The item counts as
        // handled even when webView is null.
        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                if (this.lastUrl != null) {
                    this.webView.loadUrl(this.lastUrl);
                } else {
                    this.webView.reload();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        // Pauses the WebView, stops cookie syncing and clears resumed, so a load error that
        // arrives while in the background shows no dialog.
        super.onPause();
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        // A result counts as granted only if the array is non-empty and every entry is 0
        // (granted): [0, 0] allows, [0, -1] denies, and an empty array, as from an interrupted
        // request, denies. The prompt is answered without being remembered, and both fields are
        // cleared. Other request codes go to the superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            if (grantResults.length > 0) {
                int count = grantResults.length;
                int index = 0;
                while (index < count) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        ++index;
                        continue;
                    }

                    granted = false;
                    break;
                }
            } else {
                granted = false;
            }

            this.geoCallback.invoke(this.geoOrigin, granted, false);
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and sets resumed again.
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the bundle that onCreate later passes to restoreState
        // when no navigation extra is present.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Handles page requests for more storage and for the device location.
     */
    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
            super();
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page asked for, so an estimated 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        /**
         * Denies at once when geolocation is off and allows at once when both permissions are
         * already held. Otherwise it stores the prompt and either requests the permissions or
         * first shows a rationale message.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Custompage197941.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Custompage197941.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage197941.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    Custompage197941.this.geoCallback = callback;
                    Custompage197941.this.geoOrigin = origin;
                    // If the system sees no need for a rationale on either permission, the request
                    // goes out directly; otherwise a dialog with location_permission_request is
                    // shown first, and the same listener serves both of its buttons.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage197941.this, android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage197941.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Custompage197941.this, Custompage197941.locationPermissions, 1);
                    } else {
                        String message = Custompage197941.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                // -2 is the negative button and denies the prompt; -1 is the
                                // positive button and sends the permission request, whose answer
                                // arrives in onRequestPermissionsResult.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        Custompage197941.this.geoCallback.invoke(Custompage197941.this.geoOrigin, false, false);
                                        return;
                                    }
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Custompage197941.this, Custompage197941.locationPermissions, 1);
                                        return;
                                    }
                                    default: {
                                        return;
                                    }
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            // Dismissing the dialog without pressing a button denies the prompt.
                            public final void onCancel(DialogInterface dialog) {
                                Custompage197941.this.geoCallback.invoke(Custompage197941.this.geoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Custompage197941.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Decides for each navigation whether the WebView loads it or another app takes it, and tracks
     * loading state for the refresh item.
     */
    final class PageClient extends WebViewClient {
        /**
         * Last URL this client routed, including special-scheme links sent to other apps; an
         * about:blank navigation uses it either to handle that link again or to reload it. It
         * starts as "".
         */
        String lastLoadedUrl;

        private PageClient() {
            super();
            this.lastLoadedUrl = "";
        }

        private void handleLoadError(WebView webView, String failedUrl) {
            // Acts only when the failing URL is the page that last started loading, so failed
            // images or scripts are ignored. The blank page replaces the error content, and since
            // onPageStarted skips about:blank, lastUrl still points at the failed page for Retry.
            // The dialog is skipped when the activity is paused or finishing.
            if (Custompage197941.this.lastUrl != null && (Custompage197941.this.lastUrl.equals(failedUrl))) {
                webView.loadUrl("about:blank");
                if ((Custompage197941.this.resumed) && !Custompage197941.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage197941.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Custompage197941.this.lastUrl != null) {
                                webView.loadUrl(Custompage197941.this.lastUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }

        private boolean launchExternalIntent(Uri uri, String scheme) {
            // Recorded before the launch so a following about:blank navigation can find this link.
            // Any exception from building or starting the intent gives a toast and a false result.
            this.lastLoadedUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                Custompage197941.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Custompage197941.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean handleUrlScheme(WebView webView, Uri uri) {
            // Returns true when the link was handled here and the WebView must not load it, false
            // to let the WebView load it. The checks run in order: internal links, tel, sms and
            // smsto, mailto, geo, market, vnd.youtube, the external-handler branch, the webkit
            // asset, about:blank, and finally any other URL.
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean internalLink = UrlChecker.isAppLink(uri);
            if (internalLink) {
                if (!IntentHelper.openAppLink(Custompage197941.this, uri)) {
                    Toast.makeText(Custompage197941.this.getApplicationContext(), Custompage197941.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                this.launchIntent(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // sms and smsto reach this check only while useExternalHandler is false; with it set
            // they fall through to the external-handler branch below.
            if (!Custompage197941.this.useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchExternalIntent(UrlChecker.convert(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // When set, URLs that UrlChecker accepts still load in the WebView; all others are
            // converted and opened in the browser, and a missing browser only gives a toast.
            if (Custompage197941.this.useExternalHandler) {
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
                        IntentHelper.openUrl(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Custompage197941.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastLoadedUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // Failures are reported with the best address available: the original URI when
                    // it would have loaded in place, the converted URI when conversion succeeded,
                    // else the original. Every failure path returns true.
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        Toast.makeText(Custompage197941.this.getApplicationContext(), Custompage197941.this.getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (externalUri != null) {
                            Toast.makeText(Custompage197941.this.getApplicationContext(), Custompage197941.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                            this.lastLoadedUrl = externalUrl;
                            return true;
                        }

                        Toast.makeText(Custompage197941.this.getApplicationContext(), Custompage197941.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }

                    this.lastLoadedUrl = url;
                    return true;
                }
            }

            // This asset URL is always left for the WebView to load itself.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

            if ("about:blank".equalsIgnoreCase(url)) {
                // A blank page after a special link means the link is handled again instead of reloaded
                boolean handleLastUrl = false;
                Uri lastUri = Uri.parse(this.lastLoadedUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    int hasHandledScheme = ((!"andromo".equals(lastScheme)) && (!"tel".equals(lastScheme)) && (!"mailto".equals(lastScheme)) && (!"geo".equals(lastScheme)) && (!"market".equals(lastScheme)) && (!"vnd.youtube".equals(lastScheme)) && (!"sms".equals(lastScheme)) && (!"smsto".equals(lastScheme))) ? 0 : 1;

                    if (hasHandledScheme != 0) {
                        handleLastUrl = true;
                    }
                }

                if (handleLastUrl) {
                    this.handleUrlScheme(webView, lastUri);
                } else {
                    webView.loadUrl(this.lastLoadedUrl);
                }

                return true;
            }

            // Any other URL is recorded and loaded by the WebView itself.
            this.lastLoadedUrl = url;
            return false;
        }

        private boolean launchIntent(String action, Uri uri, int messageResId) {
            // The URL is recorded whether or not the launch succeeds. A toast id of 0 means a
            // failure shows no message.
            this.lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Custompage197941.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (messageResId != 0) {
                    Toast.makeText(Custompage197941.this.getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(WebView webView, String url) {
        }

        public final void onPageFinished(WebView webView, String url) {
            // Clears the loading flag, stops the refresh animation if the menu exists and writes
            // cookies to storage.
            Custompage197941.this.pageLoading = false;
            if (Custompage197941.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Custompage197941.this.refreshItem);
            }

            CookieSyncManager.getInstance().sync();
            // Clearing history after the blank error page means the back key cannot step back past
            // it.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is left out so lastUrl keeps pointing at a real page after a load error.
            if (!url.equals("about:blank")) {
                Custompage197941.this.lastUrl = url;
            }

            Custompage197941.this.pageLoading = true;
            Custompage197941.this.startRefreshAnimation();
        }

        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            this.handleLoadError(webView, failingUrl);
        }

        /**
         * On API 24 and above the failing request's URL goes through the same check as the older
         * callback.
         */
        @TargetApi(value = 24)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            this.handleLoadError(view, request.getUrl().toString());
        }

        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys the view and drops the reference, so the later null checks in
            // invokeWebViewMethod, refresh and onSaveInstanceState skip it. Returning true reports
            // the crash as handled, so the app is not killed with it.
            if (Custompage197941.this.webView != null) {
                Custompage197941.this.webView.destroy();
                Custompage197941.this.webView = null;
            }

            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * On API 24 and above the request's URI goes straight to the shared scheme router.
         */
        @TargetApi(value = 24)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return this.handleUrlScheme(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is recorded and the load cancelled, without going through the
            // router.
            if ((url == null) || (url.equals(""))) {
                this.lastLoadedUrl = url;
                return true;
            }

            return this.handleUrlScheme(webView, Uri.parse(url));
        }
    }
}
