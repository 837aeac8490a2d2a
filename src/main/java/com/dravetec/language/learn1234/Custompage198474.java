/*
 * Hosts a WebView that shows local asset or resource pages and routes each link by its scheme.
 * Some links go to the dialer, SMS, email, maps, store or video apps through intents, and the rest
 * load in the WebView. The two inner client classes share the activity's state through its fields:
 * lastUrl drives the retry dialog and the refresh action, loading drives the refresh spinner, and
 * resumed decides whether error dialogs may appear. Geolocation prompts from pages are answered
 * through runtime location permission requests. The pending callback is kept until
 * onRequestPermissionsResult answers it. onCreate must configure the WebView before the lifecycle
 * methods forward pause and resume to it.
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

public class Custompage198474
  extends AndromoActivity
{
  /**
   * Both location permissions are requested together under request code 1, which
   * onRequestPermissionsResult matches before answering a pending geolocation prompt.
   */
  private static String[] locationPermissions;
  private static ActivityHelper parentHelper = new ActivityHelper();
  /**
   * -1 means the theme has not been resolved yet; onCreate fills it in from ThemeHelper.
   */
  int themeResId = -1;
  /**
   * The last non-blank URL a page started loading. handleLoadError compares failures against it,
   * and refresh reloads it.
   */
  private String lastUrl;
  /**
   * Set from onPageStarted until onPageFinished, so a menu created mid-load can still show the
   * spinner.
   */
  private boolean loading = false;
  /**
   * True only between onResume and onPause; the no-connection dialog is shown only while it is
   * true.
   */
  private boolean resumed;
  WebView webView;
  /**
   * When true, sms and smsto links skip launchIntent, and other links are checked by
   * UrlChecker.shouldLoadInWebView to choose between the WebView and another app.
   */
  private boolean useExternalHandler = false;
  private int pendingCode = -1;
  /**
   * Gates both the WebView geolocation setting in onCreate and the prompt handling. While it stays
   * false, as initialized, every page request is denied at once.
   */
  private boolean geolocationEnabled = false;
  /**
   * Held while a permission request or rationale dialog is outstanding, then answered and cleared
   * in onRequestPermissionsResult or answered by the dialog listeners.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  static
  {
    locationPermissions = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
  }
  
  /**
   * Calls a public no-argument WebView method by name through reflection. A missing method, an
   * access failure or an exception thrown inside the call is swallowed silently. A null webView,
   * left behind after the render process is gone, makes this a no-op.
   */
  private void callWebViewMethod(String methodName)
  {
    if (this.webView == null) {
      return;
    }
    try
    {
      WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
      return;
    }
    catch (NoSuchMethodException e) {}catch (IllegalAccessException e) {}catch (InvocationTargetException e) {}
  }
  
  private boolean zoomEnabled = true;
  MenuItem refreshMenuItem;

  /**
   * Expanding the refresh item's action view serves as the loading indicator, and onPageFinished
   * collapses it. Before the menu exists this does nothing, and onCreateOptionsMenu catches up
   * using the loading flag.
   */
  protected final void startRefreshing()
  {
    if (this.refreshMenuItem != null) {
      MenuItemCompat.expandActionView(this.refreshMenuItem);
    }
  }
  
  final class CustomWebChromeClient
    extends WebChromeClient
  {
    private CustomWebChromeClient() {}
    
    /**
     * Grants twice the estimated database size and ignores the current and total quotas. For
     * example, a 5 MB estimate yields a 10 MB quota.
     */
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
      quotaUpdater.updateQuota(2L * estimatedDatabaseSize);
    }
    
    /**
     * Decides in order: deny if geolocation is off, allow if both permissions are already granted,
     * otherwise ask, with or without a rationale dialog first.
     */
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
    {
      if (!Custompage198474.this.geolocationEnabled)
      {
        callback.invoke(origin, false, false);
        return;
      }
      
      // The third argument false means the answer is not retained, so the WebView asks again on
      // the next request.
      if ((ContextCompat.checkSelfPermission(Custompage198474.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Custompage198474.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED))
      {
        callback.invoke(origin, true, false);
        return;
      }
      // Stored before either asking path so that the later permission result or the dialog buttons
      // can answer the page.
      Custompage198474.this.pendingGeoCallback = callback;
      Custompage198474.this.pendingGeoOrigin = origin;
      // With no rationale needed for either permission, the system dialog is requested directly,
      // and the answer arrives in onRequestPermissionsResult.
      if ((!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198474.this, "android.permission.ACCESS_FINE_LOCATION")) && (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198474.this, "android.permission.ACCESS_COARSE_LOCATION")))
      {
        ActivityCompat.requestPermissions(Custompage198474.this, Custompage198474.locationPermissions, 1);
        return;
      }
      String message = Custompage198474.this.getString(R.string.location_permission_request);
      DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface dialog, int which)
        {
          // OK defers the answer to the permission request, Cancel denies immediately, and any
          // other button is ignored.
          switch (which)
          {
          default: 
            return;
          case DialogInterface.BUTTON_NEGATIVE: 
            Custompage198474.this.pendingGeoCallback.invoke(Custompage198474.this.pendingGeoOrigin, false, false);
            return;
          case DialogInterface.BUTTON_POSITIVE: 
            ActivityCompat.requestPermissions(Custompage198474.this, Custompage198474.locationPermissions, 1);
          }
        }
      };
      // Dismissing the dialog without a button counts as a denial, so the page's request never
      // stays unanswered.
      DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
      {
        public final void onCancel(DialogInterface dialog)
        {
          Custompage198474.this.pendingGeoCallback.invoke(Custompage198474.this.pendingGeoOrigin, false, false);
        }
      };
      AlertDialog.Builder builder = new AlertDialog.Builder(Custompage198474.this);
      builder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener);
      builder.create().show();
    }
  }

  final class CustomWebViewClient
    extends WebViewClient
  {
    /**
     * The last URL routed through handleUri, including ones handed to other apps. An about:blank
     * navigation re-dispatches or reloads it. It starts empty.
     */
    String lastLoadedUrl = "";

    private CustomWebViewClient() {}

    private void handleLoadError(final WebView view, final String failingUrl)
    {
      if ((Custompage198474.this.lastUrl != null) && (Custompage198474.this.lastUrl.equals(failingUrl)))
      {
        // onPageStarted skips about:blank, so lastUrl keeps the failing URL for Retry and refresh.
        // The dialog is skipped while paused or finishing.
        view.loadUrl("about:blank");
        if (Custompage198474.this.resumed)
        {
          if (Custompage198474.this.isFinishing()) {
            return;
          }
          AlertDialog.Builder builder = new AlertDialog.Builder(Custompage198474.this);
          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");
          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              if (Custompage198474.this.lastUrl != null) {
                view.loadUrl(Custompage198474.this.lastUrl);
              }
            }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              dialog.dismiss();
            }
          });
          builder.create().show();
        }
      }
    }

    /**
     * Records the URI before launching, even if the launch fails. Any exception while building or
     * starting the SMS intent becomes a toast and a false result.
     */
    private boolean launchIntent(Uri uri, String scheme)
    {
      this.lastLoadedUrl = uri.toString();
      try
      {
        Intent intent = IntentHelper.createSmsIntent(uri, scheme);
        Custompage198474.this.startActivity(intent);
        return true;
      }
      catch (Exception e)
      {
        Toast.makeText(Custompage198474.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * Returns true when the link was handled here and the WebView must not load it, and false to
     * let the WebView load it. App links are checked first, then tel, sms/smsto, mailto, geo,
     * market, vnd.youtube, the external-handler branch, the webkit asset URL and about:blank, in
     * that order.
     */
    private boolean handleUri(WebView view, Uri uri)
    {
      String scheme = uri.getScheme();
      String url = uri.toString();
      if (UrlChecker.isAppLink(uri))
      {
        if (!IntentHelper.openAppLink(Custompage198474.this, uri)) {
          Toast.makeText(Custompage198474.this.getApplicationContext(), Custompage198474.this.getString(R.string.failed_to_open_url, new Object[] { UrlChecker.getDisplayUrl(uri) }), Toast.LENGTH_SHORT).show();
        }
        this.lastLoadedUrl = uri.toString();
        return true;
      }
      // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
      if ("tel".equals(scheme)) {
        launchActionUri("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      // Reached only when useExternalHandler is false; otherwise sms and smsto fall through to the
      // external-handler branch.
      if ((!Custompage198474.this.useExternalHandler) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
        launchIntent(UrlChecker.convert(uri, 5432), scheme);
        return true;
      }
      if ("mailto".equals(scheme)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      if ("geo".equals(scheme)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      if ("market".equals(scheme)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      if ("vnd.youtube".equals(scheme)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      Uri externalUri = null;
      String externalUrl = null;
      // Links that are not web URLs are handed to another app instead of the WebView
      if (Custompage198474.this.useExternalHandler) {
          try
          {
              // URLs meant for the WebView are recorded and returned as false, so the WebView
              // loads them itself.
              if (UrlChecker.shouldLoadInWebView(uri))
              {
                  this.lastLoadedUrl = url;
                  return false;
              }
              else
              {
                  // A missing handler app only produces a toast; the method still returns true so
                  // the WebView does not try the link.
                  externalUri = UrlChecker.toExternalUri(uri);
                  externalUrl = externalUri.toString();
                  try
                  {
                      IntentHelper.openUrl(view.getContext(), externalUrl);
                  }
                  catch (ActivityNotFoundException e)
                  {
                      Toast.makeText(Custompage198474.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                  }
                  this.lastLoadedUrl = externalUrl;
                  return true;
              }
          }
          catch (Exception e)
          {
              // Any other failure shows failed_to_open_url and returns true. The URL shown is the
              // formatted original for WebView URLs, the converted external URL if one was built
              // (which is then recorded), and otherwise the original.
              Object[] formatArgs;
              if (UrlChecker.shouldLoadInWebView(uri))
              {
                  formatArgs = new Object[] { UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri)) };
              }
              else
              {
                  if (externalUri != null)
                  {
                      Toast.makeText(Custompage198474.this.getApplicationContext(),
                              Custompage198474.this.getString(R.string.failed_to_open_url,
                                      new Object[] {
                                          UrlChecker.getDisplayUrl(externalUri)
                                      }),
                              Toast.LENGTH_SHORT).show();
                      this.lastLoadedUrl = externalUrl;
                      return true;
                  }
                  else
                  {
                      formatArgs = new Object[] { UrlChecker.getDisplayUrl(uri) };
                  }
              }
              Toast.makeText(Custompage198474.this.getApplicationContext(), Custompage198474.this.getString(R.string.failed_to_open_url, formatArgs), Toast.LENGTH_SHORT).show();
              this.lastLoadedUrl = url;
              return true;
          }
      }
      // This asset URL is left to the WebView without updating lastLoadedUrl.
      if ("file:///android_asset/webkit/".equals(url)) {
        return false;
      }
      // Blank navigations are replaced by lastLoadedUrl. For example, after "tel:123" it goes back
      // through handleUri and reopens the dialer. A non-special scheme, including the initial
      // empty value, is passed to loadUrl instead.
      if ("about:blank".equalsIgnoreCase(url))
      {
        Uri lastUri = Uri.parse(this.lastLoadedUrl);
        boolean isSpecialScheme = false;
        if (lastUri != null)
        {
          String lastScheme = lastUri.getScheme();
          if (("andromo".equals(lastScheme)) || ("tel".equals(lastScheme)) || ("mailto".equals(lastScheme)) || ("geo".equals(lastScheme)) || ("market".equals(lastScheme)) || ("vnd.youtube".equals(lastScheme)) || ("sms".equals(lastScheme)) || ("smsto".equals(lastScheme))) {
            isSpecialScheme = true;
          }
        }
        if (isSpecialScheme) {
          handleUri(view, lastUri);
        } else {
          view.loadUrl(this.lastLoadedUrl);
        }
        return true;
      }
      this.lastLoadedUrl = url;
      return false;
    }

    /**
     * Records the URI first, then starts the intent. A failure shows the given message, and a
     * messageId of 0 suppresses the toast.
     */
    private boolean launchActionUri(String action, Uri uri, int messageId)
    {
      this.lastLoadedUrl = uri.toString();
      try
      {
        Intent intent = new Intent(action, uri);
        Custompage198474.this.startActivity(intent);
        return true;
      }
      catch (Exception e)
      {
        if (messageId != 0) {
          Toast.makeText(Custompage198474.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    }

    public final void onLoadResource(WebView view, String url) {}
    
    /**
     * Ends loading, collapses the spinner and flushes cookies. Clearing history after about:blank
     * means Back has no earlier entries once an error has blanked the page.
     */
    public final void onPageFinished(WebView view, String url)
    {
      Custompage198474.this.loading = false;
      if (Custompage198474.this.refreshMenuItem != null) {
        MenuItemCompat.collapseActionView(Custompage198474.this.refreshMenuItem);
      }
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }
    
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      if (!url.equals("about:blank")) {
        Custompage198474.this.lastUrl = url;
      }
      Custompage198474.this.loading = true;
      Custompage198474.this.startRefreshing();
    }
    
    /**
     * Pre-API-24 callback; both error overloads funnel into handleLoadError with the failing URL.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      handleLoadError(view, failingUrl);
    }
    
    /**
     * Fires for subresources too, so the lastUrl match in handleLoadError keeps image or script
     * failures from blanking the page.
     */
    @TargetApi(24)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
      error.getErrorCode();
      String url = request.getUrl().toString();
      handleLoadError(view, url);
    }
    
    /**
     * Destroys and nulls the WebView. Returning true tells the system the app handled the lost
     * renderer, so the activity keeps running, and the null checks elsewhere then skip WebView
     * calls.
     */
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
      if (Custompage198474.this.webView != null)
      {
        Custompage198474.this.webView.destroy();
        Custompage198474.this.webView = null;
      }
      return true;
    }
    
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
      return super.shouldInterceptRequest(view, url);
    }
    
    @TargetApi(24)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
      return handleUri(view, request.getUrl());
    }
    
    /**
     * Null or empty URLs are swallowed with true and recorded as lastLoadedUrl without loading
     * anything.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if ((url != null) && (!url.equals("")))
      {
        return handleUri(view, Uri.parse(url));
      }
      this.lastLoadedUrl = url;
      return true;
    }
  }
  
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Custompage198474_activity_title);
  }
  
  protected String getActivityTypeForAnalytics()
  {
    return "Custom Page";
  }
  
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  protected boolean isDetailActivity()
  {
    return false;
  }
  
  /**
   * Delegates to the shared ActivityHelper with the "material" argument.
   */
  protected boolean isParentReachable()
  {
    return parentHelper.isParentReachable(this, "material");
  }
  
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Sets up both clients before any load so that the first navigation is already routed through
   * handleUri.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.themeResId == -1) {
      this.themeResId = ThemeHelper.getThemeResId(this);
    }
    setToolbarTitle(R.string.Custompage198474_activity_title);
    // Must run before the getInstance calls in onPause, onResume and onPageFinished.
    CookieSyncManager.createInstance(this);
    this.webView = ((WebView)findViewById(R.id.webView1));
    this.webView.setWebChromeClient(new CustomWebChromeClient());
    if (this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }
    this.webView.setWebViewClient(new CustomWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    // Database storage is placed under the app's own databases directory, built from the package
    // name.
    this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    // On API 21 and later, mixed content uses compatibility mode and third-party cookies are
    // accepted for this WebView.
    if (Build.VERSION.SDK_INT >= 21)
    {
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }
    if (Build.VERSION.SDK_INT > 7) {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    // zoomEnabled drives all five zoom and viewport settings together. The on-screen zoom buttons
    // stay hidden even when pinch zoom is on.
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // Downloads first try a VIEW intent carrying the URL and its MIME type. If no activity accepts
    // it, IntentHelper.openUrl is used instead.
    this.webView.setDownloadListener(new DownloadListener()
    {
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimeType);
        try
        {
          Custompage198474.this.startActivity(intent);
          return;
        }
        catch (ActivityNotFoundException e)
        {
          IntentHelper.openUrl(Custompage198474.this.webView.getContext(), url);
        }
      }
    });
    String initialUrl = "";
    Intent intent = getIntent();
    if (intent != null) {
      initialUrl = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
    }
    if ((initialUrl != null) && (!initialUrl.equals("")))
    {
      StringBuilder builder = new StringBuilder();
      builder.append("file:///android_asset/Custompage198474");
      builder.append(initialUrl);
      webView.loadUrl(builder.toString());
    }
    else if (savedInstanceState != null)
    {
      this.webView.restoreState(savedInstanceState);
    }
    else
    {
      this.webView.loadUrl(getString(R.string.Custompage198474_webview_content));
    }
    AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
  
  /**
   * Keeps the refresh item for the page callbacks. If a load began before the menu existed, the
   * spinner is started here.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    this.refreshMenuItem = menu.findItem(R.id.refresh);
    if (this.loading) {
      startRefreshing();
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
  
  /**
   * The WebView is destroyed before super, and the null check covers the case where
   * onRenderProcessGone already destroyed it.
   */
  public void onDestroy()
  {
    if (this.webView != null) {
      this.webView.destroy();
    }
    super.onDestroy();
  }
  
  /**
   * Back walks the WebView history first and leaves the activity only when there is nothing to go
   * back to.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Loading lastUrl rather than reloading means refresh after an error retries the failing page
   * instead of the about:blank placeholder. reload is used only when no page has started.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.refresh)
    {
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
  
  /**
   * Pauses the WebView and cookie syncing. Clearing resumed stops the no-connection dialog from
   * appearing while the activity is not visible.
   */
  public void onPause()
  {
    super.onPause();
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    this.resumed = false;
  }
  
  /**
   * Handles only request code 1 with a pending prompt. Access is granted only if results exist and
   * every entry is granted, so an interrupted request with empty results counts as a denial.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if ((requestCode != 1) || (this.pendingGeoCallback == null) || (this.pendingGeoOrigin == null))
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    boolean granted = false;
    if (grantResults.length > 0)
    {
      granted = true;
      int length = grantResults.length;
      for (int i = 0; i < length; i++)
      {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
        {
          granted = false;
          break;
        }
      }
    }
    this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
    this.pendingGeoCallback = null;
    this.pendingGeoOrigin = null;
  }
  
  public void onResume()
  {
    super.onResume();
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.resumed = true;
  }
  
  /**
   * The WebView's history saved here is restored in onCreate only when no navigation extra is
   * present.
   */
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (this.webView != null) {
      this.webView.saveState(outState);
    }
  }
  
  public void onStart()
  {
    super.onStart();
  }
  
  public void onStop()
  {
    super.onStop();
  }
  
  /**
   * Inflates the layout holding webView1 and contentAdLayout, which onCreate and the ad loading
   * look up by id.
   */
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }
}
