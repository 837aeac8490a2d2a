/*
 * Shows a bundled or configured page in a WebView inside a toolbar activity and decides, link by
 * link, whether a URL stays in the WebView or is handed to another app. onCreate sets up the
 * WebView and attaches PageViewClient and PageChromeClient. PageViewClient routes each navigation
 * through handleUrlOverride, records the last page URL for refresh and error retry, and starts or
 * stops the refresh item's loading animation. PageChromeClient answers geolocation prompts; when
 * runtime permission is needed it stores the callback and origin in fields until
 * onRequestPermissionsResult answers them under request code 1. The lifecycle methods pass pause
 * and resume on to the WebView, start and stop cookie syncing, and set isResumed, which controls
 * whether the connection error dialog may appear.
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

public class Custompage184450 extends AndromoActivity {
    /**
     * The instance initializer sets this to -1, meaning not chosen yet; onCreate asks ThemeHelper
     * for a theme only while it still holds -1.
     */
    int themeResId;
    /**
     * One helper shared by every instance, created in the static block and used only by
     * isParentReachable.
     */
    private static AndromoActivity.ActivityHelper parentHelper;
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * The URL of the last page that started loading, skipping about:blank. Refresh reloads it, the
     * error dialog compares the failing URL with it, and Retry loads it again.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause. The connection error dialog is only built while it is
     * true and the activity is not finishing.
     */
    private boolean isResumed;
    private int unusedIndex;
    /**
     * False from the initializer. When false, sms and smsto links go to the SMS intent branch.
     * When true, those links skip it and reach the custom-scheme branch of handleUrlOverride.
     */
    private boolean handleCustomSchemes;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can still start the loading animation.
     */
    private boolean isPageLoading;
    /**
     * False from the initializer. It gates both the WebView geolocation setting in onCreate and
     * every answer given in onGeolocationPermissionsShowPrompt.
     */
    private boolean geolocationEnabled;
    /**
     * True from the initializer. In onCreate it drives the zoom support, built-in controls,
     * overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled;
    /**
     * Fine and coarse location, always requested together, and both must be granted before a
     * prompt is allowed without asking.
     */
    private static String[] locationPermissions;
    /**
     * Holds a geolocation prompt that is waiting for a runtime permission answer. It is set with
     * pendingGeoOrigin and cleared in onRequestPermissionsResult once invoked.
     */
    private GeolocationPermissions.Callback pendingGeoCallback;
    private String pendingGeoOrigin;

    // Calls a public no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        // onPause and onResume call this with WebView's own pause and resume method names. A null
        // webView, as after onRenderProcessGone, makes it do nothing.
        if (this.webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

    }

    /**
     * Decides how each navigation is handled and keeps lastRequestedUrl, the last URL it acted on,
     * including URLs sent to other apps, so a later about:blank navigation can replay it.
     */
    final class PageViewClient extends WebViewClient {
        String lastRequestedUrl;

        private PageViewClient() {
            this.lastRequestedUrl = "";
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
            // On API 24 and above the request's Uri goes straight to the shared routing logic.
            return this.handleUrlOverride(view, webRequest.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and returns true, so the WebView loads nothing for
            // it.
            if(url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return this.handleUrlOverride(view, uri);
            } else {
                this.lastRequestedUrl = url;
                return true;
            }
        }

        /**
         * Returns true when the WebView must not load the URI and false when it may. Branches are
         * tried in order: app links, then tel, sms or smsto (only when handleCustomSchemes is
         * false), mailto, geo, market and vnd.youtube, then custom-scheme handling, and finally
         * ordinary URLs.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            boolean isExternalScheme;
            String url = uri.toString();
            // An app link is always consumed: it is opened through IntentHelper, a toast shows the
            // display URL if that fails, and the WebView never loads it.
            if (UrlChecker.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Custompage184450.this, uri)) {
                    Toast.makeText(Custompage184450.this.getApplicationContext(), Custompage184450.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastRequestedUrl = uri.toString();
                isExternalScheme = true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is turned into a dial URI and sent with ACTION_DIAL, which opens the
                // dialer with the number filled in rather than placing the call.
                Uri targetUri = UrlChecker.convert(UrlChecker.toDialUri(uri), 5432);
                this.launchActionIntent("android.intent.action.DIAL", targetUri, R.string.dialer_not_available);
                isExternalScheme = true;
            } else if (!Custompage184450.this.handleCustomSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri targetUri = UrlChecker.convert(uri, 5432);
                // The scheme is passed along so IntentHelper.createSmsIntent can build the intent
                // for sms or smsto. Any failure shows the generic no-app toast.
                this.launchUriIntent(targetUri, scheme);
                isExternalScheme = true;
            } else if ("mailto".equals(scheme)) {
                Uri targetUri = UrlChecker.convert(uri, 5418);
                // The mailto, geo, market and vnd.youtube branches below all use a VIEW intent.
                // Each one names its own toast for the case where no activity can take the intent.
                this.launchActionIntent("android.intent.action.VIEW", targetUri, R.string.no_email_clients_configured);
                isExternalScheme = true;
            } else if ("geo".equals(scheme)) {
                Uri targetUri = UrlChecker.convert(uri, 5418);
                this.launchActionIntent("android.intent.action.VIEW", targetUri, R.string.no_app_found_to_open_map_location);
                isExternalScheme = true;
            } else if ("market".equals(scheme)) {
                Uri targetUri = UrlChecker.convert(uri, 5432);
                this.launchActionIntent("android.intent.action.VIEW", targetUri, R.string.no_app_found_to_open_market_link);
                isExternalScheme = true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri targetUri = UrlChecker.convert(uri, 5383);
                this.launchActionIntent("android.intent.action.VIEW", targetUri, R.string.no_app_found_to_open_url);
                isExternalScheme = true;
            } else if (Custompage184450.this.handleCustomSchemes) {
                // Internal URLs stay in the WebView; everything else is handed to another app.
                boolean success = false;
                // success stays false only if something in the try throws. An
                // ActivityNotFoundException from openUrl is caught inside and still counts as
                // success, with its own toast.
                Uri fallbackUri = null;

                String fallbackUrl = null;
                try {
                    // URIs that UrlChecker says belong in the WebView return false at once, so the
                    // WebView loads them itself.
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        this.lastRequestedUrl = url;
                        isExternalScheme = false;
                        return isExternalScheme;
                    }

                    // Any other URI is mapped to an external form and opened in another app.
                    // lastRequestedUrl then holds that external URL, not the original one.
                    fallbackUri = UrlChecker.toExternalUri(uri);
                    fallbackUrl = fallbackUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), fallbackUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Custompage184450.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    this.lastRequestedUrl = fallbackUrl;
                    success = true;
                } catch (Exception e) {
                }

                // Picks the toast by how far the try got. If toExternalUri threw, fallbackUri is
                // still null and the original URI is shown. If the opening step threw, the
                // external URI is shown.
                if (!success) {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        Toast.makeText(Custompage184450.this.getApplicationContext(), Custompage184450.this.getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                        this.lastRequestedUrl = url;
                    } else if (fallbackUri != null) {
                        Toast.makeText(Custompage184450.this.getApplicationContext(), Custompage184450.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(fallbackUri)), Toast.LENGTH_SHORT).show();
                        this.lastRequestedUrl = fallbackUrl;
                    } else {
                        Toast.makeText(Custompage184450.this.getApplicationContext(), Custompage184450.this.getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                        this.lastRequestedUrl = url;
                    }
                }

                // Reached only for URIs that were not kept in the WebView, so the WebView never
                // loads them.
                isExternalScheme = true;
            } else {
                // This asset directory URL is let through without updating lastRequestedUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                }

                // A blank page replays the previously requested URL.
                if ("about:blank".equalsIgnoreCase(url)) {
                    // Example: if lastRequestedUrl is "tel:123", its scheme is in the list below,
                    // so the recursive call opens the dialer again instead of the WebView loading
                    // the text.
                    Uri previousUri = Uri.parse(this.lastRequestedUrl);
                    String previousScheme = previousUri != null ? previousUri.getScheme() : null;
                    // These are the schemes that the branches above send to other apps, plus one
                    // extra custom scheme. Replaying them through handleUrlOverride reopens the
                    // external app, while any other URL is loaded in the WebView.
                    boolean previousIsExternalScheme = previousScheme != null && ("andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme) || "geo".equals(previousScheme) || "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme) || "sms".equals(previousScheme) || "smsto".equals(previousScheme));
                    if (previousIsExternalScheme) {
                        this.handleUrlOverride(view, previousUri);
                    } else {
                        view.loadUrl(this.lastRequestedUrl);
                    }
                    // True in both cases, because about:blank itself is replaced by the replay.
                    return true;
                }

                // An ordinary URL is recorded and returns false, so the WebView loads it normally.
                this.lastRequestedUrl = url;
                return false;
            }

            return isExternalScheme;
        }

        /**
         * lastRequestedUrl is updated before the launch, so it changes even when no activity is
         * found. An errorResId of 0 suppresses the toast.
         */
        private boolean launchActionIntent(String action, Uri uri, int errorResId) {
            boolean launched = false;
            this.lastRequestedUrl = uri.toString();

            try {
                Intent launchIntent = new Intent(action, uri);
                Custompage184450.this.startActivity(launchIntent);
                launched = true;
            } catch (Exception e) {
                if (errorResId != 0) {
                    Toast.makeText(Custompage184450.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }
            }

            return launched;
        }

        /**
         * Unlike launchActionIntent, this always shows the generic no-app toast when the launch
         * fails.
         */
        private boolean launchUriIntent(Uri uri, String defaultScheme) {
            boolean launched = false;
            this.lastRequestedUrl = uri.toString();

            try {
                Intent launchIntent = IntentHelper.createSmsIntent(uri, defaultScheme);
                Custompage184450.this.startActivity(launchIntent);
                launched = true;
            } catch (Exception e) {
                Toast.makeText(Custompage184450.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return launched;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Undoes startLoadingAnimation by collapsing the refresh item's action view, then
            // writes cookies to storage.
            Custompage184450.this.isPageLoading = false;
            if (Custompage184450.this.refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Custompage184450.this.refreshMenuItem);
            }

            CookieSyncManager.getInstance().sync();
            // When the blank page that replaces a failed page finishes loading, the back/forward
            // list is emptied. canGoBack in onKeyDown is then false, so Back goes to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page is not recorded, so refresh and Retry still point at the page that
            // failed.
            if (!url.equals("about:blank")) {
                Custompage184450.this.lastUrl = url;
            }

            Custompage184450.this.isPageLoading = true;
            Custompage184450.this.startLoadingAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback; like the newer one below, it passes only the failing URL on.
            this.showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        @TargetApi(24)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // Failures in subresources carry their own URLs, which differ from lastUrl, so
            // showConnectionErrorDialog ignores them and reacts only to the main page.
            String failingUrl = request.getUrl().toString();
            this.showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and its reference cleared, so the null checks in
            // onKeyDown, onOptionsItemSelected, onSaveInstanceState, onDestroy and
            // invokeWebViewMethod skip it. Returning true tells the system the app handled the
            // crash, so the app is not killed.
            if (Custompage184450.this.webView != null) {
                Custompage184450.this.webView.destroy();
                Custompage184450.this.webView = null;
            }

            return true;
        }

        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            // Acts only when the failing URL is the current main page. The page is replaced with
            // about:blank, and the dialog is shown only while the activity is resumed and not
            // finishing.
            if (Custompage184450.this.lastUrl != null && Custompage184450.this.lastUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (Custompage184450.this.isResumed && !Custompage184450.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage184450.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // lastUrl is read when the button is clicked. It still holds the
                            // failed page, because onPageStarted does not record about:blank.
                            if (Custompage184450.this.lastUrl != null) {
                                view.loadUrl(Custompage184450.this.lastUrl);
                            }

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

        }
    }

    final class PageChromeClient extends WebChromeClient {
        private PageChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page asked for; an estimate of 5 MB gives a quota of 10
            // MB.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Disabled geolocation always denies. When both permissions are already granted it
            // allows. Otherwise the callback waits in fields while permission is requested, either
            // directly or after a rationale dialog. Every answer passes retain false, so the
            // WebView does not remember the decision.
            if (Custompage184450.this.geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage184450.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Custompage184450.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    Custompage184450.this.pendingGeoCallback = callback;
                    Custompage184450.this.pendingGeoOrigin = origin;
                    // The rationale flag is true only after an earlier denial. If it is false for
                    // both permissions, the system request is made without an explanation.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage184450.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage184450.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        ActivityCompat.requestPermissions(Custompage184450.this, Custompage184450.locationPermissions, 1);
                    } else {
                        String message = Custompage184450.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Cancel denies at once. OK starts the same permission request as
                                // the direct path, and onRequestPermissionsResult answers the
                                // stored callback later.
                                switch(which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Custompage184450.this.pendingGeoCallback.invoke(Custompage184450.this.pendingGeoOrigin, false, false);
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage184450.this, Custompage184450.locationPermissions, 1);
                                    default:
                                }
                            }
                        };
                        // Dismissing the dialog with Back or an outside tap also denies, so the
                        // WebView is not left waiting.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                Custompage184450.this.pendingGeoCallback.invoke(Custompage184450.this.pendingGeoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage184450.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create().show();
                    }
                } else {
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }

        }
    }

    /**
     * Expands the refresh item's action view while a page loads. It does nothing until
     * onCreateOptionsMenu has set refreshMenuItem.
     */
    protected final void startLoadingAnimation() {
        if (this.refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Custompage184450_activity_title);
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
        // The parent activity class names come from a string array resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared static helper whether the parent is reachable, passing this activity and
        // the string "material".
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the -1 sentinel with the theme ThemeHelper chooses for this activity.
        if(this.themeResId == -1) {
            this.themeResId = ThemeHelper.getThemeResId(this);
        }

        this.setToolbarTitle(R.string.Custompage184450_activity_title);

        // Must come before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished, since getInstance throws if no instance was created.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView)this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new Custompage184450.PageChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new Custompage184450.PageViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The database directory path is built from the app's package name.
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        this.webView.getSettings().setDatabasePath(databasePath);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie settings exist only from API 21, hence the
        // version check.
        if(Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        }

        if(Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // The zoom settings follow zoomEnabled. The on-screen zoom buttons stay hidden, so zooming
        // works by pinch only.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is first offered to any app that can view its URL and MIME type. If no
        // activity handles the VIEW intent, the URL goes to IntentHelper.openUrl instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setDataAndType(Uri.parse(url), mimetype);

                try {
                    Custompage184450.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Custompage184450.this.webView.getContext(), url);
                }

            }
        });
        String thisUrl = "";
        Intent intent = Custompage184450.this.getIntent();
        if (intent != null) {
            thisUrl = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }


        if (thisUrl != null && !thisUrl.equals("")) {
            thisUrl = "file:///android_asset/Custompage184450" + thisUrl;
            this.webView.loadUrl(thisUrl);
        } else if(savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Custompage184450_webview_content));
        }

        // A content banner is loaded into the ad layout here; onDelayedAdLoad repeats the same
        // call.
        LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentLayout, AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // onPageStarted may run before the menu exists, so a load already in progress starts its
        // animation here.
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        if(this.isPageLoading) {
            this.startLoadingAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown; it can already be null after
        // onRenderProcessGone.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It goes back through the WebView history first, while there is
        // a WebView; onRenderProcessGone can clear it.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.refresh:
                if(this.webView != null) {
                    // lastUrl is preferred over reload because after an error the WebView shows
                    // about:blank, and reload would only reload the blank page.
                    if(this.lastUrl != null) {
                        this.webView.loadUrl(this.lastUrl);
                    } else {
                        this.webView.reload();
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears isResumed, which also suppresses
        // connection error dialogs until the next resume.
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one both geolocation permission requests use. A grant needs a
        // non-empty result array in which every entry is granted; for example, [GRANTED, DENIED]
        // gives false and an empty array gives false. The pending callback is then answered and
        // cleared.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            boolean granted = false;
            if (grantResults.length > 0) {
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int result = grantResults[index];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }

                    granted = true;
                }
            }

            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and marks the activity
        // resumed.
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.webView != null) {
            // The WebView state is written to the bundle too, which onCreate restores.
            this.webView.saveState(outState);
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

    @Override
    protected void setContentView() {
        // The layout must contain webView1 and contentAdLayout, because onCreate and
        // onDelayedAdLoad look both up by id.
        this.setContentView(R.layout.webview_main);
    }

    static {
        parentHelper = new AndromoActivity.ActivityHelper();
        // The same two permissions that onGeolocationPermissionsShowPrompt checks one by one.
        locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    }

    {
        // Field initializers run before onCreate, so every instance starts with these defaults,
        // including the -1 theme sentinel.
        this.themeResId = -1;
        this.unusedIndex = -1;
        this.handleCustomSchemes = false;
        this.isPageLoading = false;
        this.geolocationEnabled = false;
        this.zoomEnabled = true;
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }
}
