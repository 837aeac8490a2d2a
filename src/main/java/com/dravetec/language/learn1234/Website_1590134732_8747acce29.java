/*
 * Shows one configured web page in a WebView screen, with a refresh item in the options menu, a
 * banner ad and back-key navigation through the page history. onCreate sets up the view and picks
 * the first URL: an asset page named by the intent extra, saved state from the bundle, or the
 * default string resource. PageClient decides for each navigation whether the WebView loads the
 * URL or another app gets it. It also keeps the current page URL and the loading flag that the
 * refresh item and the error dialog read. ChromeClient answers database quota and geolocation
 * prompts, keeping the geolocation callback in fields until onRequestPermissionsResult answers it.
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

public class Website_1590134732_8747acce29
extends AndromoActivity {
    /**
     * Set in onCreate and set to null after the render process dies; refresh, invokeWebViewMethod
     * and onSaveInstanceState check it for null.
     */
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate fills it once through ThemeHelper.
     */
    int themeResId = -1;
    /**
     * Last non-blank URL a page load started on; refresh reloads it, and the error dialog compares
     * against it and retries it.
     */
    private String currentUrl;
    private int lastPageIndex = -1;
    /**
     * Null until onCreateOptionsMenu runs; the loading callbacks check it before touching the
     * item.
     */
    MenuItem refreshItem;
    /**
     * Never set true in this class, so handleUrlOverride sends sms links to launchIntentForUri and
     * never enters the conversion branch.
     */
    private boolean customSchemeHandling = false;
    /**
     * True between onPageStarted and onPageFinished, so a menu created during a load can show the
     * loading state at once.
     */
    private boolean pageLoading = false;
    /**
     * Never set true in this class, so the WebView geolocation setting is left alone and
     * ChromeClient denies every location prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Both location permissions are requested together with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Geolocation answer held while the runtime permission request or its rationale dialog is
     * open; onRequestPermissionsResult invokes it and clears both fields.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    /**
     * Shared by all instances and used only to decide whether the parent screen is reachable.
     */
    private static ActivityHelper helper = new ActivityHelper();
    /**
     * True between onResume and onPause; the connection error dialog is shown only while it is
     * true.
     */
    private boolean resumed;

    /**
     * Does nothing until onCreateOptionsMenu has stored the refresh item; after that it passes the
     * item to MenuItemCompat.expandActionView.
     */
    protected final void showLoadingIndicator() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    // Calls a WebView lifecycle method by name, ignoring it where the platform lacks it.
    private void invokeWebViewMethod(String methodName) {
        // After the render process has died webView is null, and the call does nothing.
        if (this.webView != null) {
            try {
                // Only public zero-argument methods can match, and an exception thrown inside the
                // invoked method also ends up swallowed as InvocationTargetException.
                WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
            }
            catch (NoSuchMethodException noSuchMethodException) {
            }
            catch (IllegalAccessException illegalAccessException) {
            }
            catch (InvocationTargetException invocationTargetException) {
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Website_1590134732_8747acce29_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // themeResId is -1 only the first time this instance is created, so the resolver runs once
        // per instance.
        if (this.themeResId == -1) {
            this.themeResId = ThemeHelper.getThemeResId(this);
        }
        this.setToolbarTitle(R.string.Website_1590134732_8747acce29_activity_title);
        // The sync manager has to exist before onResume and onPause call
        // CookieSyncManager.getInstance() for startSync and stopSync.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView)this.findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl below, so the very first navigation already
        // goes through PageClient and ChromeClient.
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Database files go to the app's private databases directory, whose path is built from the
        // package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // From API 21: mode 2 is WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, and third-party
        // cookies can be allowed per WebView.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // The on-screen zoom buttons stay hidden whatever zoomEnabled is; only pinch zoom follows
        // the flag.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads go to whatever app can view the URL with its MIME type; if none exists,
        // IntentHelper.openUrl gets the bare URL as a second try.
        this.webView.setDownloadListener(new DownloadListener(){

            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Website_1590134732_8747acce29.this.startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    IntentHelper.openUrl(Website_1590134732_8747acce29.this.webView.getContext(), url);
                }
            }
        });
        String page = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            page = "file:///android_asset/Website_1590134732_8747acce29" + page;
            this.webView.loadUrl(page);
        } else if (bundle != null) {
            this.webView.restoreState(bundle);
        } else {
            this.webView.loadUrl(this.getString(R.string.Website_1590134732_8747acce29_webview_content));
        }
        // The banner goes into contentAdLayout; onDelayedAdLoad makes the same call again.
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        // A load that started before the menu existed found refreshItem null in onPageStarted, so
        // the loading state is applied here instead.
        if (this.pageLoading) {
            this.showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. The back key walks the WebView history first and reaches the
        // activity only when there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh: {
                // Once a render process crash has cleared webView, refresh does nothing but still
                // consumes the menu item.
                if (this.webView == null) return true;
                // currentUrl is used instead of reload() because after an error the WebView shows
                // about:blank, not the failed page, and currentUrl still holds the failed page.
                if (this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                    return true;
                }
                this.webView.reload();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume in reverse: the WebView is paused by reflection, cookie syncing stops,
        // and resumed goes false so no error dialog opens in the background.
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a waiting geolocation callback is handled here; any other
        // result goes to the superclass.
        if (requestCode == 1 && this.pendingLocationCallback != null && this.pendingLocationOrigin != null) {
            // Access is granted only if every result is 0 (PERMISSION_GRANTED), and an empty array
            // counts as denied; for example, results {0, -1} give false at index 1.
            boolean granted = true;
            if (grantResults.length > 0) {
                int count = grantResults.length;
                int index = 0;
                do {
                    if (index < count) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    } else break;
                    ++index;
                } while (true);
            } else {
                granted = false;
            }
            // The third argument false means the answer is not remembered for the origin; clearing
            // the fields means a later result cannot answer the same prompt twice.
            this.pendingLocationCallback.invoke(this.pendingLocationOrigin, granted, false);
            this.pendingLocationCallback = null;
            this.pendingLocationOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView, restarts cookie syncing and sets resumed, which
        // showConnectionErrorDialog checks.
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * Writes the WebView history into the bundle that onCreate later passes to restoreState when
     * no page extra is given.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.webView != null) {
            this.webView.saveState(bundle);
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
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Decides for each navigation whether the WebView loads it or another app handles it, and
     * reports load start, finish and errors back to the activity's fields.
     */
    final class PageClient
    extends WebViewClient {
        /**
         * URL of the last navigation this client let load or handed off; when about:blank comes
         * through, it decides where to go back to.
         */
        String lastUrl;

        private PageClient() {
            this.lastUrl = "";
        }

        /**
         * Returns false to let the WebView load the URI and true when it was consumed here. Checks
         * run in this order: internal links, tel, sms/smsto, mailto, geo, market, vnd.youtube, the
         * conversion branch, the webkit asset directory, about:blank, then every other URL. Every
         * path except the webkit directory and the about:blank recovery records lastUrl.
         */
        private boolean handleUrlOverride(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean isAppScheme = false;
            // IntentHelper opens internal links; a failed open only shows a toast, and the WebView
            // never loads the link either way.
            if (UrlChecker.isAppLink(uri)) {
                boolean opened = IntentHelper.openAppLink(Website_1590134732_8747acce29.this, uri);
                if (!opened) {
                    Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), Website_1590134732_8747acce29.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // tel links are turned into dial URIs and sent with DIAL, which opens the dialer
                // with the number rather than placing the call.
                this.launchActionWithToast("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            // With customSchemeHandling false, sms and smsto links are built into an intent by
            // IntentHelper.createSmsIntent.
            if (!Website_1590134732_8747acce29.this.customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchIntentForUri(UrlChecker.convert(uri, 5432), scheme);
                return true;
            }
            // Each app scheme is mapped through UrlChecker and started with a fixed action. When no
            // app takes it, launchActionWithToast shows that scheme's own message, and the link is
            // still consumed.
            if ("mailto".equals(scheme)) {
                this.launchActionWithToast("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                this.launchActionWithToast("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                this.launchActionWithToast("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                this.launchActionWithToast("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // Web links return false here (isAppScheme is still false) so the WebView loads them.
            // Other URIs are converted by UrlChecker.convert and opened outside the app; a missing
            // app gives a toast.
            if (Website_1590134732_8747acce29.this.customSchemeHandling) {
                String convertedUrl = null;
                Uri convertedUri = null;
                openConverted : {
                    try {
                        if (UrlChecker.shouldLoadInWebView(uri)) {
                            this.lastUrl = url;
                            return isAppScheme;
                        }
                        convertedUri = UrlChecker.toExternalUri(uri);
                        convertedUrl = convertedUri.toString();
                    }
                    catch (Exception exception) {
                        // If the check or the conversion throws, convertedUri stays null, which
                        // selects the last toast below.
                        break openConverted;
                    }
                    try {
                        try {
                            IntentHelper.openUrl(webView.getContext(), convertedUrl);
                        }
                        catch (ActivityNotFoundException activityNotFoundException) {
                            Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastUrl = convertedUrl;
                        return true;
                    }
                    catch (Exception exception) {
                        // falls through to the failure toast below
                    }
                }
                // Failure toasts: web links show their formatted display name, converted URIs show
                // their own name, and anything else shows the original name; every one of these
                // paths consumes the navigation.
                if (UrlChecker.shouldLoadInWebView(uri)) {
                    Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), Website_1590134732_8747acce29.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))}), Toast.LENGTH_SHORT).show();
                    this.lastUrl = url;
                    return true;
                }
                if (convertedUri != null) {
                    Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), Website_1590134732_8747acce29.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(convertedUri)}), Toast.LENGTH_SHORT).show();
                    this.lastUrl = convertedUrl;
                    return true;
                }
                Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), Website_1590134732_8747acce29.this.getString(R.string.failed_to_open_url, new Object[]{UrlChecker.getDisplayUrl(uri)}), Toast.LENGTH_SHORT).show();
                this.lastUrl = url;
                return true;
            }
            // The WebView's own webkit asset directory is always left to the WebView.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // The error page was shown; go back to the last requested URL.
            if ("about:blank".equalsIgnoreCase(url)) {
                uri = Uri.parse(this.lastUrl);
                if (uri != null) {
                    String lastScheme = uri.getScheme();
                    // The andromo scheme is added to the schemes handled above, so an app link
                    // stored in lastUrl is dispatched again through this method instead of being
                    // loaded as a page.
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        isAppScheme = true;
                    }
                }
                if (isAppScheme) {
                    this.handleUrlOverride(webView, uri);
                    return true;
                }
                webView.loadUrl(this.lastUrl);
                return true;
            }
            // Any other URL is remembered and loaded in place by the WebView.
            this.lastUrl = url;
            return false;
        }

        /**
         * Stores the target in lastUrl before starting, so the about:blank recovery can send it
         * again. Any failure to start, not only a missing app, shows messageId when it is
         * non-zero; the callers ignore the result and consume the link either way.
         */
        private boolean launchActionWithToast(String action, Uri uri, int messageId) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Website_1590134732_8747acce29.this.startActivity(intent);
                return true;
            }
            catch (Exception exception) {
                if (messageId != 0) {
                    Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return false;
            }
        }

        /**
         * Same contract as launchActionWithToast, but IntentHelper.createSmsIntent builds the
         * intent and the failure message is always no_app_found_to_open_url.
         */
        private boolean launchIntentForUri(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                Website_1590134732_8747acce29.this.startActivity(intent);
                return true;
            }
            catch (Exception exception) {
                Toast.makeText(Website_1590134732_8747acce29.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Reacts only when the failing URL equals currentUrl; failures of other resources are
         * ignored. The page is replaced by about:blank, and the Retry/Cancel dialog appears only
         * while the screen is resumed and not finishing.
         */
        private void showConnectionErrorDialog(final WebView webView, String failingUrl) {
            if (Website_1590134732_8747acce29.this.currentUrl != null && Website_1590134732_8747acce29.this.currentUrl.equals(failingUrl)) {
                webView.loadUrl("about:blank");
                if (Website_1590134732_8747acce29.this.resumed && !Website_1590134732_8747acce29.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1590134732_8747acce29.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener(){

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Reads currentUrl when the button is tapped; it still holds the
                            // failed page, because onPageStarted never stores about:blank.
                            if (Website_1590134732_8747acce29.this.currentUrl != null) {
                                webView.loadUrl(Website_1590134732_8747acce29.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                return;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        /**
         * Clears the loading flag, passes the refresh item to collapseActionView and syncs cookies. History is
         * cleared after about:blank, so the back key leaves the screen instead of stepping back
         * through the failed page.
         */
        @Override
        public final void onPageFinished(WebView webView, String url) {
            Website_1590134732_8747acce29.this.pageLoading = false;
            if (Website_1590134732_8747acce29.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Website_1590134732_8747acce29.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        /**
         * about:blank is skipped so that currentUrl keeps pointing at the page that failed, which
         * refresh and Retry reload.
         */
        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (!url.equals("about:blank")) {
                Website_1590134732_8747acce29.this.currentUrl = url;
            }
            Website_1590134732_8747acce29.this.pageLoading = true;
            Website_1590134732_8747acce29.this.showLoadingIndicator();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Both error callbacks pass the failing URL to showConnectionErrorDialog, which
            // ignores anything but the current page.
            this.showConnectionErrorDialog(webView, failingUrl);
        }

        @Override
        @TargetApi(value=24)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();
            this.showConnectionErrorDialog(webView, webResourceRequest.getUrl().toString());
        }

        /**
         * Returning true tells the framework the crash is handled, so the app process is not
         * killed. The dead WebView is destroyed and the field set to null, which the other webView
         * users check.
         */
        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Website_1590134732_8747acce29.this.webView != null) {
                Website_1590134732_8747acce29.this.webView.destroy();
                Website_1590134732_8747acce29.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * Newer entry point: the request's URI goes straight to handleUrlOverride.
         */
        @Override
        @TargetApi(value=24)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return this.handleUrlOverride(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed and never loaded.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return this.handleUrlOverride(webView, Uri.parse(url));
        }
    }

    /**
     * Answers WebView requests that need the host app: database quota growth and geolocation
     * permission.
     */
    final class ChromeClient
    extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the estimate; for example, an estimated 5 MB gives a 10 MB quota, and the
            // current quota and total quota are not used.
            long newQuota = estimatedDatabaseSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocationEnabled false, every origin is denied at once and the answer is not
            // remembered.
            if (!Website_1590134732_8747acce29.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // Both fine and coarse location must already be granted (0 is PERMISSION_GRANTED) for
            // the origin to be allowed without asking.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1590134732_8747acce29.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Website_1590134732_8747acce29.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                // Stored until the permission result or the rationale dialog answers it; a second
                // prompt before then replaces the first.
                Website_1590134732_8747acce29.this.pendingLocationCallback = callback;
                Website_1590134732_8747acce29.this.pendingLocationOrigin = origin;
                // When no rationale needs showing, the system permission request goes out right
                // away with request code 1.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Website_1590134732_8747acce29.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Website_1590134732_8747acce29.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Website_1590134732_8747acce29.this, locationPermissions, 1);
                    return;
                }
                String message = Website_1590134732_8747acce29.this.getString(R.string.location_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // which -2 is BUTTON_NEGATIVE and denies; -1 is BUTTON_POSITIVE and falls
                        // through to the permission request; any other value does nothing.
                        switch (which) {
                            default: {
                                return;
                            }
                            case DialogInterface.BUTTON_NEGATIVE: {
                                Website_1590134732_8747acce29.this.pendingLocationCallback.invoke(Website_1590134732_8747acce29.this.pendingLocationOrigin, false, false);
                                return;
                            }
                            case DialogInterface.BUTTON_POSITIVE: 
                        }
                        ActivityCompat.requestPermissions(Website_1590134732_8747acce29.this, locationPermissions, 1);
                    }
                };
                // Dismissing the rationale without pressing a button counts as a denial.
                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener(){

                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        Website_1590134732_8747acce29.this.pendingLocationCallback.invoke(Website_1590134732_8747acce29.this.pendingLocationOrigin, false, false);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(Website_1590134732_8747acce29.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
                return;
            }
            // Both permissions are already held, so the origin is allowed without being
            // remembered.
            callback.invoke(origin, true, false);
        }
    }

}
