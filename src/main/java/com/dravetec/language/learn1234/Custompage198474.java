package com.dravetec.language.learn1234;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.dravetec.language.learn1234.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Custompage198474
  extends AndromoActivity
{
  private static String[] locationPermissions;
  private static ActivityHelper parentHelper = new ActivityHelper();
  int activityId = -1;
  private String lastUrl;
  private boolean loading = false;
  private boolean resumed;
  WebView webView;
  private boolean useExternalHandler = false;
  private int pendingCode = -1;
  private boolean geolocationEnabled = false;
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  static
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "android.permission.ACCESS_FINE_LOCATION";
    arrayOfString[1] = "android.permission.ACCESS_COARSE_LOCATION";
    locationPermissions = arrayOfString;
  }
  
  private void callWebViewMethod(String paramString)
  {
    if (this.webView == null) {
      return;
    }
    try
    {
      WebView.class.getMethod(paramString, new Class[0]).invoke(this.webView, new Object[0]);
      return;
    }
    catch (NoSuchMethodException localNoSuchMethodException) {}catch (IllegalAccessException localIllegalAccessException) {}catch (InvocationTargetException localInvocationTargetException) {}
  }
  
  private boolean zoomEnabled = true;
  MenuItem refreshMenuItem;

  protected final void startRefreshing()
  {
    if (this.refreshMenuItem != null) {
      MenuItemCompat.expandActionView(this.refreshMenuItem);
    }
  }
  
  /**
   * Answers the page's database-quota and geolocation requests for the WebView owned by this
   * activity.
   */
  final class CustomWebChromeClient
    extends WebChromeClient
  {
    private CustomWebChromeClient() {}
    
    /**
     * Grants twice the estimated size the page asked for, so a page estimating 5 MB gets a 10 MB
     * quota; the current and total quotas are not consulted.
     */
    public final void onExceededDatabaseQuota(String paramString1, String paramString2, long paramLong1, long paramLong2, long paramLong3, WebStorage.QuotaUpdater paramQuotaUpdater)
    {
      paramQuotaUpdater.updateQuota(2L * paramLong2);
    }
    
    /**
     * Grants geolocation to the origin only when the feature is on for this page and both location
     * permissions are already held. Otherwise the callback is kept and answered later from the
     * dialog or from onRequestPermissionsResult.
     */
    public final void onGeolocationPermissionsShowPrompt(final String paramString, final GeolocationPermissions.Callback paramCallback)
    {
      // With the feature off, the origin is refused at once and the answer is not retained.
      if (!Custompage198474.this.geolocationEnabled)
      {
        paramCallback.invoke(paramString, false, false);
        return;
      }
      
      AlertDialog.Builder localBuilder;
      if ((ContextCompat.checkSelfPermission(Custompage198474.this, "android.permission.ACCESS_FINE_LOCATION") == 0) && (ContextCompat.checkSelfPermission(Custompage198474.this, "android.permission.ACCESS_COARSE_LOCATION") == 0))
      {
        paramCallback.invoke(paramString, true, false);
        return;
      }
      // Stored before any prompt so the dialog listeners and onRequestPermissionsResult can answer
      // the same origin later. A newer prompt replaces an older one that was never answered.
      Custompage198474.this.pendingGeoCallback = paramCallback;
      Custompage198474.this.pendingGeoOrigin = paramString;
      // When no rationale is due for either permission, the system request is made directly
      // without an explanation dialog.
      if ((!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198474.this, "android.permission.ACCESS_FINE_LOCATION")) && (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage198474.this, "android.permission.ACCESS_COARSE_LOCATION")))
      {
        // Request code 1 must match the check at the start of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(Custompage198474.this, Custompage198474.locationPermissions, 1);
        return;
      }
      String str = Custompage198474.this.getString(R.string.location_permission_request);
      DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
          // -1 is the positive button and -2 the negative button in DialogInterface. Any other
          // value leaves the pending callback unanswered.
          switch (paramAnonymousInt)
          {
          default: 
            return;
          case -2: 
            Custompage198474.this.pendingGeoCallback.invoke(Custompage198474.this.pendingGeoOrigin, false, false);
            return;
          case -1: 
            ActivityCompat.requestPermissions(Custompage198474.this, Custompage198474.locationPermissions, 1);
          }
        }
      };
      // Dismissing the dialog without choosing counts as a refusal, so the page is never left
      // waiting for an answer.
      DialogInterface.OnCancelListener local2 = new DialogInterface.OnCancelListener()
      {
        public final void onCancel(DialogInterface paramAnonymousDialogInterface)
        {
          Custompage198474.this.pendingGeoCallback.invoke(Custompage198474.this.pendingGeoOrigin, false, false);
        }
      };
      localBuilder = new AlertDialog.Builder(Custompage198474.this);
      localBuilder.setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).setOnCancelListener(local2);
      localBuilder.create().show();
    }
  }

  /**
   * Routes navigations either to other apps or to the WebView, and replaces failed pages with a
   * retry dialog. lastLoadedUrl records the most recent target so an about:blank navigation can be
   * sent back to it.
   */
  final class CustomWebViewClient
    extends WebViewClient
  {
    String lastLoadedUrl = "";

    private CustomWebViewClient() {}

    /**
     * Reacts only when the failing URL is the page the activity is showing, so failed subresources
     * are ignored. The page is swapped for about:blank, which onPageStarted does not record and
     * whose history onPageFinished clears.
     */
    private void handleLoadError(final WebView paramWebView, final String paramString)
    {
      if ((Custompage198474.this.lastUrl != null) && (Custompage198474.this.lastUrl.equals(paramString)))
      {
        paramWebView.loadUrl("about:blank");
        // The dialog is shown only while the activity is resumed and not finishing, because
        // showing a dialog on a window that is going away fails.
        if (Custompage198474.this.resumed)
        {
          if (Custompage198474.this.isFinishing()) {
            return;
          }
          AlertDialog.Builder localAuthDialogBuilder = new AlertDialog.Builder(Custompage198474.this);
          localAuthDialogBuilder.setTitle("No Internet connection");
          localAuthDialogBuilder.setMessage("Please check your connection and try again.");
          localAuthDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
              // Retry reads lastUrl when clicked, not when the dialog was built, so it reloads
              // whatever page was recorded most recently.
              if (Custompage198474.this.lastUrl != null) {
                paramWebView.loadUrl(Custompage198474.this.lastUrl);
              }
            }
          });
          localAuthDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
              paramAnonymousDialogInterface.dismiss();
            }
          });
          localAuthDialogBuilder.create().show();
        }
      }
    }

    /**
     * Records the target before trying to launch it, so lastLoadedUrl changes even when no app can
     * handle the intent. Any launch failure shows a toast and returns false.
     */
    private boolean launchIntent(Uri paramUri, String paramString)
    {
      this.lastLoadedUrl = paramUri.toString();
      try
      {
        Intent localIntent = IntentHelper.createSmsIntent(paramUri, paramString);
        Custompage198474.this.startActivity(localIntent);
        return true;
      }
      catch (Exception localException)
      {
        Toast.makeText(Custompage198474.this.getApplicationContext(), R.string.no_app_found_to_open_url, 0).show();
      }
      return false;
    }

    /**
     * Returns true when the URI was dealt with outside the WebView or rerouted, and false when the
     * WebView should load it itself. Special schemes are checked first, in a fixed order.
     */
    private boolean handleUri(WebView paramWebView, Uri paramUri)
    {
      String str1 = paramUri.getScheme();
      String str2 = paramUri.toString();
      // App links are always consumed; a toast shows the display URL when no app opens them.
      if (UrlChecker.isAppLink(paramUri))
      {
        if (!IntentHelper.openAppLink(Custompage198474.this, paramUri)) {
          Toast.makeText(Custompage198474.this.getApplicationContext(), Custompage198474.this.getString(R.string.failed_to_open_url, new Object[] { UrlChecker.getDisplayUrl(paramUri) }), 0).show();
        }
        this.lastLoadedUrl = paramUri.toString();
        return true;
      }
      if ("tel".equals(str1)) {
        launchActionUri("android.intent.action.DIAL", UrlChecker.convert(UrlChecker.toDialUri(paramUri), 5432), R.string.dialer_not_available);
        return true;
      }
      // sms and smsto are handled here only when the external handler is off. With it on they fall
      // through to the generic external branch.
      if ((!Custompage198474.this.useExternalHandler) && (("sms".equals(str1)) || ("smsto".equals(str1)))) {
        launchIntent(UrlChecker.convert(paramUri, 5432), str1);
        return true;
      }
      if ("mailto".equals(str1)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(paramUri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      if ("geo".equals(str1)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(paramUri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      if ("market".equals(str1)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(paramUri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      if ("vnd.youtube".equals(str1)) {
        launchActionUri("android.intent.action.VIEW", UrlChecker.convert(paramUri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      Uri uri = null;
      String str3 = null;
      // Links that are not web URLs are handed to another app instead of the WebView
      if (Custompage198474.this.useExternalHandler) {
          try
          {
              if (UrlChecker.shouldLoadInWebView(paramUri))
              {
                  this.lastLoadedUrl = str2;
                  return false;
              }
              else
              {
                  uri = UrlChecker.toExternalUri(paramUri);
                  str3 = uri.toString();
                  try
                  {
                      IntentHelper.openUrl(paramWebView.getContext(), str3);
                  }
                  catch (ActivityNotFoundException localActivityNotFoundException)
                  {
                      Toast.makeText(Custompage198474.this.getApplicationContext(), R.string.no_app_found_to_open_url, 0).show();
                  }
                  this.lastLoadedUrl = str3;
                  return true;
              }
          }
          catch (Exception localException)
          {
              // When opening fails, the toast names a shortened display URL for web links and the
              // full display URL otherwise. A conversion that already produced a URI reports that
              // URI and records it instead of the original.
              Object[] arrayOfObject1;
              if (UrlChecker.shouldLoadInWebView(paramUri))
              {
                  arrayOfObject1 = new Object[1];
                  arrayOfObject1[0] = UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(paramUri));
              }
              else
              {
                  if (uri != null)
                  {
                      Toast.makeText(Custompage198474.this.getApplicationContext(),
                              Custompage198474.this.getString(R.string.failed_to_open_url,
                                      new Object[] {
                                          UrlChecker.getDisplayUrl(uri)
                                      }),
                              Toast.LENGTH_SHORT).show();
                      this.lastLoadedUrl = str3;
                      return true;
                  }
                  else
                  {
                      Object[] arrayOfObject2 = new Object[1];
                      arrayOfObject2[0] = UrlChecker.getDisplayUrl(paramUri);
                      arrayOfObject1 = arrayOfObject2;
                  }
              }
              Toast.makeText(Custompage198474.this.getApplicationContext(), Custompage198474.this.getString(R.string.failed_to_open_url, arrayOfObject1), 0).show();
              this.lastLoadedUrl = str2;
              return true;
          }
      }
      // This asset directory URL is always left for the WebView to load.
      if ("file:///android_asset/webkit/".equals(str2)) {
        return false;
      }
      // about:blank stands in for the page that was replaced. Navigating to it resends
      // lastLoadedUrl through the scheme handling when that was a special-scheme link, or
      // otherwise reloads it in the WebView. Either way the blank page itself is never loaded.
      if ("about:blank".equalsIgnoreCase(str2))
      {
        Uri localUri = Uri.parse(this.lastLoadedUrl);
        boolean bool = false;
        if (localUri != null)
        {
          String str4 = localUri.getScheme();
          // This list must stay in step with the schemes handled above; a scheme missing here
          // would be loaded as a plain web page.
          if (("andromo".equals(str4)) || ("tel".equals(str4)) || ("mailto".equals(str4)) || ("geo".equals(str4)) || ("market".equals(str4)) || ("vnd.youtube".equals(str4)) || ("sms".equals(str4)) || ("smsto".equals(str4))) {
            bool = true;
          }
        }
        if (bool) {
          handleUri(paramWebView, localUri);
        } else {
          paramWebView.loadUrl(this.lastLoadedUrl);
        }
        return true;
      }
      this.lastLoadedUrl = str2;
      return false;
    }

    /**
     * A zero message id means no toast on failure. lastLoadedUrl is updated whether or not an app
     * is found.
     */
    private boolean launchActionUri(String paramString, Uri paramUri, int paramInt)
    {
      this.lastLoadedUrl = paramUri.toString();
      try
      {
        Intent localIntent = new Intent(paramString, paramUri);
        Custompage198474.this.startActivity(localIntent);
        return true;
      }
      catch (Exception localException)
      {
        if (paramInt != 0) {
          Toast.makeText(Custompage198474.this.getApplicationContext(), paramInt, 0).show();
        }
      }
      return false;
    }

    public final void onLoadResource(WebView paramWebView, String paramString) {}
    
    public final void onPageFinished(WebView paramWebView, String paramString)
    {
      // The loading flag lets onCreateOptionsMenu restore the refreshing state when the menu is
      // created mid-load.
      Custompage198474.this.loading = false;
      if (Custompage198474.this.refreshMenuItem != null) {
        MenuItemCompat.collapseActionView(Custompage198474.this.refreshMenuItem);
      }
      CookieSyncManager.getInstance().sync();
      // Clearing history on about:blank keeps Back from returning to the placeholder error page.
      if (paramString.equals("about:blank")) {
        paramWebView.clearHistory();
      }
    }
    
    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
      // about:blank is not recorded, so refresh and retry keep pointing at the real page that
      // failed.
      if (!paramString.equals("about:blank")) {
        Custompage198474.this.lastUrl = paramString;
      }
      Custompage198474.this.loading = true;
      Custompage198474.this.startRefreshing();
    }
    
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
      handleLoadError(paramWebView, paramString2);
    }
    
    @TargetApi(24)
    public final void onReceivedError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError)
    {
      // The error code is read but not used; every main-frame error gets the same handling.
      paramWebResourceError.getErrorCode();
      String str = paramWebResourceRequest.getUrl().toString();
      handleLoadError(paramWebView, str);
    }
    
    /**
     * Returning true keeps the app alive after the renderer dies. webView becomes null afterwards,
     * which callWebViewMethod, onOptionsItemSelected and onSaveInstanceState already check.
     */
    public final boolean onRenderProcessGone(WebView paramWebView, RenderProcessGoneDetail paramRenderProcessGoneDetail)
    {
      if (Custompage198474.this.webView != null)
      {
        Custompage198474.this.webView.destroy();
        Custompage198474.this.webView = null;
      }
      return true;
    }
    
    public final WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
    {
      return super.shouldInterceptRequest(paramWebView, paramString);
    }
    
    @TargetApi(24)
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, WebResourceRequest paramWebResourceRequest)
    {
      return handleUri(paramWebView, paramWebResourceRequest.getUrl());
    }
    
    /**
     * A null or empty URL is consumed without loading anything, though it is still recorded as the
     * last loaded URL.
     */
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
      if ((paramString != null) && (!paramString.equals("")))
      {
        return handleUri(paramWebView, Uri.parse(paramString));
      }
      this.lastLoadedUrl = paramString;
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
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Resolved only once, so a value already set before onCreate is kept.
    if (this.activityId == -1) {
      this.activityId = ThemeHelper.getThemeResId(this);
    }
    setToolbarTitle(R.string.Custompage198474_activity_title);
    CookieSyncManager.createInstance(this);
    this.webView = ((WebView)findViewById(R.id.webView1));
    this.webView.setWebChromeClient(new CustomWebChromeClient());
    // Enabled only when the flag is set; the chrome client checks the same flag before granting
    // anything.
    if (this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }
    WebView localWebView = this.webView;
    localWebView.setWebViewClient(new CustomWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    WebSettings localWebSettings = this.webView.getSettings();
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("/data/data/");
    localStringBuilder.append(getPackageName());
    localStringBuilder.append("/databases/");
    localWebSettings.setDatabasePath(localStringBuilder.toString());
    this.webView.getSettings().setDomStorageEnabled(true);
    // Mixed-content mode 2 is compatibility mode. Both settings exist only from API 21 onward.
    if (Build.VERSION.SDK_INT >= 21)
    {
      this.webView.getSettings().setMixedContentMode(2);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }
    if (Build.VERSION.SDK_INT > 7) {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // Downloads are handed to an app registered for the MIME type. When none exists, the URL is
    // opened in a browser instead.
    this.webView.setDownloadListener(new DownloadListener()
    {
      public final void onDownloadStart(String paramAnonymousString1, String paramAnonymousString2, String paramAnonymousString3, String paramAnonymousString4, long paramAnonymousLong)
      {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.parse(paramAnonymousString1), paramAnonymousString4);
        try
        {
          Custompage198474.this.startActivity(localIntent);
          return;
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
          IntentHelper.openUrl(Custompage198474.this.webView.getContext(), paramAnonymousString1);
        }
      }
    });
    String initialUrl = "";
    Intent localIntent = getIntent();
    if (localIntent != null) {
      // A navigation-page extra takes priority over saved state and is appended directly to the
      // asset base path.
      initialUrl = localIntent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
    }
    if ((initialUrl != null) && (!initialUrl.equals("")))
    {
      StringBuilder builder = new StringBuilder();
      builder.append("file:///android_asset/Custompage198474");
      builder.append(initialUrl);
      webView.loadUrl(builder.toString());
    }
    else if (paramBundle != null)
    {
      this.webView.restoreState(paramBundle);
    }
    else
    {
      // With no extra and no saved state, the page starts from the configured content URL.
      this.webView.loadUrl(getString(R.string.Custompage198474_webview_content));
    }
    AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, paramMenu);
    this.refreshMenuItem = paramMenu.findItem(R.id.refresh);
    // If the page began loading before the menu existed, the refreshing state is applied now.
    if (this.loading) {
      startRefreshing();
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }
  
  public void onDestroy()
  {
    if (this.webView != null) {
      this.webView.destroy();
    }
    super.onDestroy();
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is Back. It walks the WebView history first and closes the activity only when
    // there is no earlier page.
    if ((paramInt == 4) && (this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == R.id.refresh)
    {
      if (this.webView != null) {
        // Refresh reloads the last recorded real URL, so after an error it reloads the failed page
        // rather than about:blank.
        if (this.lastUrl != null) {
          this.webView.loadUrl(this.lastUrl);
        } else {
          this.webView.reload();
        }
      }
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  public void onPause()
  {
    super.onPause();
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    this.resumed = false;
  }
  
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // Only request code 1 with a pending origin is handled here; every other result goes to the
    // superclass.
    if ((paramInt != 1) || (this.pendingGeoCallback == null) || (this.pendingGeoOrigin == null))
    {
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      return;
    }
    // Permission is granted only if every entry is granted. An empty result, as from a cancelled
    // request, counts as denied.
    int i = paramArrayOfInt.length;
    boolean bool = false;
    if (i > 0)
    {
      bool = true;
      int j = paramArrayOfInt.length;
      for (int k = 0; k < j; k++)
      {
        if (paramArrayOfInt[k] != 0)
        {
          bool = false;
          break;
        }
      }
    }
    this.pendingGeoCallback.invoke(this.pendingGeoOrigin, bool, false);
    // Cleared after answering so a late or repeated result cannot invoke the same callback twice.
    this.pendingGeoCallback = null;
    this.pendingGeoOrigin = null;
  }
  
  public void onResume()
  {
    super.onResume();
    // The resumed flag gates the error dialog in handleLoadError.
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.resumed = true;
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (this.webView != null) {
      this.webView.saveState(paramBundle);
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
  
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }
}
