/*
 * Shows one web page in a toolbar screen, with a banner ad, and sends links that belong to other
 * apps out to those apps. onCreate sets up the WebView with a ChromeClient and a PageClient, then
 * loads one of three things: an asset page named by an intent extra, the saved WebView state, or a
 * URL from a string resource. PageClient checks each navigation. App links and the tel, sms,
 * mailto, geo, market and vnd.youtube schemes become intents, and other URLs load in the view. It
 * keeps lastLoadedUrl up to date, while onPageStarted keeps lastUrl, which is used by refresh and
 * by the connection error dialog. ChromeClient answers geolocation prompts and parks the callback
 * and origin in fields until onRequestPermissionsResult replies. The lifecycle methods pass pause
 * and resume to the WebView and start or stop cookie syncing.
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

/**
 * The first overrides answer fixed questions from the base activity: toolbar on, not a detail
 * screen, and an analytics title and type of "Custom Page".
 */
public class Custompage197946 extends AndromoActivity {
    protected boolean isToolbarEnabled() {
        return true;
    }
    protected boolean isDetailActivity() {
        return false;
    }
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage197946_activity_title);
    }
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }
    protected boolean isParentReachable() {
        // The static shared helper decides parent reachability, using the "material" key.
        return Custompage197946.activityHelper.isParentReachable(this, "material");
    }
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * -1 means the theme is not yet resolved, so onCreate looks it up only once for this instance.
     */
    int themeId = -1;

    WebView webView;
    MenuItem refreshItem;
    /**
     * Holds the last non-blank URL that started loading. Refresh and the error dialog rely on it
     * surviving the switch to about:blank.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause. The connection error dialog is shown only while it is
     * true.
     */
    private boolean resumed;

    /**
     * Both location permissions are asked for together under request code 1, and
     * onRequestPermissionsResult matches on that code.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static ActivityHelper activityHelper = new ActivityHelper();

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Custompage197946_activity_title);

        // The CookieSyncManager singleton must exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // geolocationEnabled starts as false, so geolocation stays off unless that field is
        // changed before this point.
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies exist only from API 21, so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives all four zoom and viewport settings together. The on-screen zoom
        // buttons stay hidden, so zooming is by gesture only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is offered to any activity that can view the URL with its MIME type. If none
        // exists, IntentHelper.openUrl is tried with the bare URL.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null)
            navigationPage = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
        if ((navigationPage != null) && !navigationPage.equals("")) {
            String url = "file:///android_asset/Custompage197946" + navigationPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage197946_webview_content));
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.webview_options_menu, menu);
        // The refresh item is kept so page callbacks can expand and collapse it. If a page is
        // already loading when the menu is built, it is expanded at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
            updateRefreshItem();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A delayed ad load puts the banner into the same content ad layout that onCreate used.
     */
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.CONTENT);
    }

    public void onDestroy() {
        // webView can already be null after onRenderProcessGone, hence the check before destroying
        // it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only leaves the screen when there is nothing to
        // go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // lastUrl is preferred over reload() because after a load error the view shows
                // about:blank. Reloading would just reload the blank page, while lastUrl still
                // holds the page that failed.
                if (lastUrl != null) {
                    webView.loadUrl(lastUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // The WebView is paused before cookie syncing stops and resumed is cleared, so no error
        // dialog appears while the screen is in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a code-1 result with a pending geolocation callback is handled here. Everything
        // else goes to the superclass.
        if (requestCode != 1 || locationCallback == null || locationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // An empty results array, as for a cancelled request, counts as denied. Otherwise every
        // entry must be granted, so one fine-granted and one coarse-denied result gives false.
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        // The answer is not retained, and clearing the fields afterwards stops a second result
        // from reaching the same callback.
        locationCallback.invoke(locationOrigin, granted, false);
        locationCallback = null;
        locationOrigin = null;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved WebView state is what onCreate restores when it is recreated without a
        // navigation extra.
        if (webView != null)
            webView.saveState(outState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    // Calls a no-argument WebView method by reflection, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds only public methods, so a name the WebView lacks makes the call
                // do nothing.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * True from onPageStarted until onPageFinished, so a menu created during a load can show the
     * refresh item expanded.
     */
    private boolean loading = false;

    private int pendingState = -1;

    /**
     * Decides whether sms and smsto links are sent out by scheme, and whether other URLs are
     * sorted through UrlChecker before loading.
     */
    private boolean nativeHandling = false;

    private boolean geolocationEnabled = false;

    private boolean zoomEnabled = true;
    /**
     * These hold a geolocation prompt that is waiting on a runtime permission answer. They are set
     * in the prompt callback and cleared once answered.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    protected final void updateRefreshItem() {
        // An expanded refresh action view marks a load in progress, and onPageFinished collapses
        // it.
        if (refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem);
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the page's estimate, so an estimated 5 MB gives a 10 MB
            // quota.
            long newSize = 2L * estimatedSize;
            quotaUpdater.updateQuota(newSize);
        }

        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The checks run in order: geolocation off means deny, both permissions already held
            // means allow, and otherwise ask the user. Answers are never retained, so each origin
            // prompts again next time.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage197946.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(Custompage197946.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            locationCallback = callback;
            locationOrigin = origin;
            // If the system gives no reason to explain, permissions are requested straight away.
            // Otherwise an explanation dialog comes first and its OK button starts the request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage197946.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(Custompage197946.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Custompage197946.this, locationPermissions, 1);
            } else {
                String message = getString(R.string.location_permission_request);
                // One listener serves both buttons and switches on which one was pressed. Cancel
                // denies at once, while OK defers the answer to onRequestPermissionsResult.
                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                locationCallback.invoke(locationOrigin, false, false);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Custompage197946.this, locationPermissions, 1);
                                break;
                        }
                    }
                };

                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    // Dismissing the dialog with Back or a tap outside it counts as a denial, so
                    // the page always gets an answer.
                    public void onCancel(DialogInterface dialog) {
                        locationCallback.invoke(locationOrigin, false, false);
                    }
                };
                AlertDialog.Builder b = new AlertDialog.Builder(Custompage197946.this);
                AlertDialog alert = b
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, okClickListener)
                        .setNegativeButton(android.R.string.cancel, okClickListener)
                        .setOnCancelListener(cancelListener)
                        .create();
                alert.show();
            }
        }
    }

    final class PageClient extends WebViewClient {
        /**
         * Starts empty and records the last URL routed, including ones handed to other apps, so an
         * about:blank navigation can dispatch it again.
         */
        String lastLoadedUrl = "";

        private void showConnectionErrorDialog(final WebView view, String url) {
            // Only a failure of the current page's URL triggers the dialog, so failing
            // subresources such as images are ignored.
            if ((lastUrl == null) || !lastUrl.equals(url)) {
                return;
            }
            // Loading about:blank hides the error page. onPageStarted skips about:blank, so
            // lastUrl still points at the failed page for Retry and refresh.
            view.loadUrl("about:blank");
            if (resumed) {
                // The dialog is skipped while the activity is finishing, because showing it then
                // would have no live window to attach to.
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage197946.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (lastUrl != null) {
                            view.loadUrl(lastUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

        private boolean startExternalIntent(Uri uri, String scheme) {
            // The URL is recorded before trying, so a later about:blank can dispatch it again even
            // if no app was found.
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);

                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        private boolean startIntentWithFallback(String action, Uri uri, int messageResId) {
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // Passing 0 as the message resource turns off the toast when the intent fails.
                if (messageResId != 0) {
                    Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * Returns true when the app has taken the URL and the WebView must not load it, and false
         * to let the WebView load it. App links are checked first, then each scheme in a fixed
         * order.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UrlChecker.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Custompage197946.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // tel links are always dialled, whatever nativeHandling says, and the dialer opens
                // without placing the call.
                Uri telUri = UrlChecker.toDialUri(uri);
                startIntentWithFallback(Intent.ACTION_DIAL, UrlChecker.convert(telUri, 5432),
                        R.string.dialer_not_available);
                return true;
            }
            // sms and smsto are sent out here only when nativeHandling is off. Otherwise they fall
            // through to the UrlChecker branch below.
            if (!Custompage197946.this.nativeHandling &&
                    (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
                startExternalIntent(UrlChecker.convert(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }
            // With native handling on, UrlChecker decides between loading in the view and opening
            // an external form of the URL. On an exception, the toast names whichever URL had been
            // built by then.
            if (nativeHandling) {
                String fallbackString = null;
                Uri fallbackUri = null;
                try {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }

                    fallbackUri = UrlChecker.toExternalUri(uri);
                    fallbackString = fallbackUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), fallbackString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = fallbackString;
                    return true;
                } catch (Exception e) {
                    if (UrlChecker.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    } else if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(fallbackUri)), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = fallbackString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = url;
                    return true;
                }
            }
            // The webkit asset folder URL is loaded without updating lastLoadedUrl.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            if ("about:blank".equalsIgnoreCase(url)) {
                // Re-dispatch the previous URL if it was handled by an external app, otherwise reload it.
                Uri lastUri = Uri.parse(lastLoadedUrl);
                boolean handledByApp = false;
                if (lastUri != null) {
                    String lastUriScheme = lastUri.getScheme();
                    handledByApp = ("andromo".equals(lastUriScheme)) || ("tel".equals(lastUriScheme)) || ("mailto".equals(lastUriScheme)) || ("geo".equals(lastUriScheme)) || ("market".equals(lastUriScheme)) || ("vnd.youtube".equals(lastUriScheme)) || ("sms".equals(lastUriScheme)) || ("smsto".equals(lastUriScheme));
                }
                if (handledByApp) {
                    // lastUri has one of the listed schemes, not about, so this call cannot come
                    // back into the about:blank branch.
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            }
            // An ordinary URL is recorded and left to the WebView to load.
            lastLoadedUrl = url;
            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading anything.
            if ((url == null) || (url.equals(""))) {
                lastLoadedUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            String url = request.getUrl().toString();
            showConnectionErrorDialog(view, url);
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView view, String url) {
            // Clears the loading state, collapses the refresh item and flushes cookies. After
            // about:blank, the history is cleared so Back cannot walk into the blank page or the
            // failed one.
            loading = false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);

            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so lastUrl keeps the real page for refresh and Retry.
            if (!url.equals("about:blank")) {
                lastUrl = url;
            }
            loading = true;

            updateRefreshItem();
        }

        @TargetApi(Build.VERSION_CODES.O)
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After the renderer dies the WebView is destroyed and nulled, and the other methods
            // null-check webView. Returning true tells the system the app handled the crash, so it
            // is not ended.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
    }
}
