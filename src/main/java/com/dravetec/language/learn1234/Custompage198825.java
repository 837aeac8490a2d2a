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

public class Custompage198825 extends AndromoActivity
{
	private String pageUrl;
	WebView webView;
	MenuItem refreshItem;
	int themeResId = -1;
	private int pendingIndex = -1;
	private boolean resumed;
	private boolean openExternally = false;
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Runs a no-argument public WebView method by name and ignores failures, so onPause and
	 * onResume forward to the WebView on every API level without a direct call.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		// Invoca por reflexão um método do WebView que pode não existir
		// em todas as versões; falhas são ignoradas
		if (webView != null)
		{
			try
			{
				java.lang.reflect.Method webViewMethod =
						WebView.class.getMethod(methodName);
				webViewMethod.invoke(webView);
			}
			catch (NoSuchMethodException e) {}
			catch (IllegalAccessException e) {}
			catch (InvocationTargetException e) {}
		}
	}


	protected final void startRefreshIcon()
	{
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}


	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Custompage198825_activity_title);
	}


	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Custom Page";
	}


	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}


	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}


	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Infla o menu de opções
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// Localiza o botão de refresh
		refreshItem = menu.findItem(R.id.refresh);

		// Caso a página ainda esteja sendo carregada, deixa o ícone de refresh se movendo
		if (loading)
		{
			startRefreshIcon();
		}

		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.refresh:
				// Verifica se o objeto webview está disponível para não causar um erro
				if (webView != null)
				{
					// Se existe uma URL carregada, carrega essa URL novamente
					if (pageUrl != null)
					{
						webView.loadUrl(pageUrl);
					}
					else
					{
						// Simplesmente recarrega o conteúdo atual
						webView.reload();
					}
				}
				return true;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	/**
	 * Especifica o layout que deve ser carregado para essa atividade
	 */
	@Override
	protected void setContentView()
	{
		// Carrega o layout adequado para essa atividade
		setContentView(R.layout.webview_main);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// themeResId uses -1 to mean not yet set, so a value assigned before onCreate is kept.
		if (themeResId == -1)
		{
			themeResId = ThemeHelper.getThemeResId(this);
		}

		// Configura o título da barra de ferramentas
		setToolbarTitle(R.string.Custompage198825_activity_title);

		CookieSyncManager.createInstance(this);

		// Obtém o WebView do layout
		webView = (WebView) findViewById(R.id.webView1);

		// Trata permissões de geolocalização e a cota do banco de dados
		webView.setWebChromeClient(new CustomWebChromeClient());

		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}

		// Trata o carregamento de URLs e os erros de carregamento
		webView.setWebViewClient(new CustomWebViewClient());

		// Habilita as funcionalidades do WebView
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name under the app's private data directory.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Configura o modo de conteúdo misto e aceita cookies de terceiros
		if (Build.VERSION.SDK_INT >= 21)
		{
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > 7)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Configura o Zoom do WebView
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);

		// Ajusta o conteúdo do Webview para caber na tela do device
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Add download listener
		webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent,
			                            String contentDisposition, String mimetype,
			                            long contentLength)
			{
				// Cria uma nova Intent para tentar baixar o arquivo
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW);

				// Define o tipo MIME do conteúdo baixado
				downloadIntent.setDataAndType(Uri.parse(url), mimetype);

				try
				{
					// Inicia a Intent de Download
					startActivity(downloadIntent);
				}
				catch (android.content.ActivityNotFoundException ex)
				{
					// Não foi possível localizar um aplicativo para baixar o conteúdo
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String intentUrl = "";

		Intent intent = getIntent();
		if (intent != null)
		{
			intentUrl = intent.getStringExtra("com.dravetec.language.learn1234.NAVIGATION_PAGE");
		}

		// Caso tenha sido informada uma página de navegação, ela é
		// carregada a partir de "android_asset"
		if ((intentUrl != null) && (!intentUrl.equals("")))
		{
			// Monta o caminho da página em "android_asset" que deve ser acessada
			String url = "file:///android_asset/Custompage198825" + intentUrl;

			// Carrega o conteúdo HTML da página Web
			webView.loadUrl(url);
		}

		// Caso contrário, restaura o estado salvo, se houver
		else if (savedInstanceState != null)
		{
			// Restaura o estado do WebView e mantem o histórico de navegação
			webView.restoreState(savedInstanceState);
		}
		else
		{
			// Carrega o conteúdo HTML da página Web
			webView.loadUrl(getString(R.string.Custompage198825_webview_content));
		}

		// Exibe o banner de anúncio
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}


	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			webView.destroy();
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volta para a página anterior do WebView, se houver
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * requestCode 1 matches the code passed to requestPermissions for location. Both grantResults
	 * being empty, which happens when the request is interrupted, and any single denial report
	 * denial to the WebView.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		boolean hasGranted = false;

		// Requisição de permissão de geolocalização
		if ((requestCode == 1) && (geoCallback != null) && (geoOrigin != null))
		{
			// Verifica a lista de permissões requisitadas (neste caso temos sempre
			// 2 permissões): ACCESS_FINE_LOCATION e ACCESS_COARSE_LOCATION
			if (grantResults.length > 0)
			{
				// Verifica se as permissões foram concedidas
				hasGranted = true;
				for (int result : grantResults)
				{
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						hasGranted = false;
						break;
					}
				}
			}

			// Notifica o WebView informando se a requisição foi aceita ou não
			geoCallback.invoke(geoOrigin, hasGranted, false);
			geoCallback = null;
			geoOrigin = null;
		}

		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	@Override
	public void onPause()
	{
		// Chama super.onPause()
		super.onPause();

		// Tenta invocar o método onPause do WebView
		invokeWebViewMethod("onPause");

		// Para o processamento de cookies do WebView
		CookieSyncManager.getInstance().stopSync();

		// Informa ao WebView que deve parar de abrir janelas de diálogo
		// nessa activity
		resumed = false;
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// Tenta invocar o método onResume do WebView
		invokeWebViewMethod("onResume");

		// Inicia o processamento de cookies do WebView
		CookieSyncManager.getInstance().startSync();

		// Informa ao WebView que pode mostrar janelas de diálogo
		resumed = true;
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// Salva o estado do WebView para o caso de Activity ser recriada
			webView.saveState(outState);
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}


	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}


	final class CustomWebViewClient extends WebViewClient
	{
		String recentUrl = "";

		@Override
		public void onLoadResource(WebView view, String url)
		{
			// Não executamos nenhuma ação nesse método.
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A null or empty URL is consumed so the WebView does nothing; recentUrl may become
			// null here.
			if ((url == null) || (url.equals("")))
			{
				recentUrl = url;

				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}


		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			return handleUrl(view, request.getUrl());
		}


		private boolean handleUrl(WebView view, Uri uri)
		{
			// Obtém o scheme
			String scheme = uri.getScheme();

			String url = uri.toString();

			// Verifica se o link deve ser tratado pelo app
			if (UrlChecker.isAppLink(uri))
			{
				// Tenta abrir a URL através de IntentHelper
				if (!IntentHelper.openAppLink(Custompage198825.this, uri))
				{
					// Exibe uma mensagem toast informando que o link não pôde ser aberto
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				// Armazena a última URL tratada
				this.recentUrl = uri.toString();

				// Informa que a URL foi tratada pela aplicação
				return true;
			}

			// Link do tipo tel:
			else if ("tel".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_DIAL, UrlChecker.convert(UrlChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			// Link do tipo sms:
			else if ((!openExternally) && (("sms".equals(scheme)) || ("smsto".equals(scheme))))
			{
				launchIntent(UrlChecker.convert(uri, 5432), scheme);
				return true;
			}

			// Link do tipo mailto:
			else if ("mailto".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			// Link do tipo geo:
			else if ("geo".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			// Link do tipo market:
			else if ("market".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			// Link do tipo vnd.youtube:
			else if ("vnd.youtube".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UrlChecker.convert(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Tratamento considerando que a opção "Abrir links em um aplicativo web externo" está ativa
			if (openExternally)
			{
				// Cria uma URL segura
				String safeUrl = null;
				Uri safeUri = null;

				try
				{
					// Caso a URL esteja na lista, o próprio WebView a carrega
					if (UrlChecker.shouldLoadInWebView(uri))
					{
						recentUrl = url;

						return false;
					}

					// Converte a URI
					safeUri = UrlChecker.toExternalUri(uri);

					// Converte a URI para String
					safeUrl = safeUri.toString();

					try
					{
						// Tenta abrir a URL no navegador externo
						IntentHelper.openUrl(view.getContext(), safeUrl);
					}
					catch (ActivityNotFoundException ex)
					{
						// O dispositivo não tem nenhum aplicativo para abrir a URL
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					// Armazena o valor da URL aberta
					recentUrl = safeUrl;

					return true;
				}

				catch (Exception ex) {}

				// A URL não pôde ser aberta; exibe uma mensagem de erro
				if (UrlChecker.shouldLoadInWebView(uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.formatForDisplay(UrlChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();

					// Informa que o link já foi tratado e a variável recentUrl recebe o seu valor original
					recentUrl = url;

					return true;
				}

				// Verifica se foi possível converter a URI
				if (safeUri != null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(safeUri)), Toast.LENGTH_SHORT).show();

					recentUrl = safeUrl;

					return true;
				}

				// Exibe a URL original
				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();

				recentUrl = url;

				return true;
			}
			else
			{
				if ("file:///android_asset/webkit/".equals(url))
				{
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(url))
				{
					// Ao carregar about:blank, volta para a última URL tratada
					boolean launchBrowser = false;

					// recentUrl starts as an empty string, and shouldOverrideUrlLoading can set it
					// to null; both cases fall through to view.loadUrl(recentUrl) because their
					// scheme matches none of the listed ones.
					Uri backUri = Uri.parse(recentUrl);
					if (backUri != null)
					{
						String backScheme = backUri.getScheme();
						boolean backSchemeFound =
								"andromo".equals(backScheme)
										|| "tel".equals(backScheme)
										|| "mailto".equals(backScheme)
										|| "geo".equals(backScheme)
										|| "market".equals(backScheme)
										|| "vnd.youtube".equals(backScheme)
										|| "sms".equals(backScheme)
										|| "smsto".equals(backScheme);
						if (backSchemeFound)
						{
							launchBrowser = true;
						}
					}

					// Caso tenha encontrado um scheme tratado pelo app, trata a URL
					if (launchBrowser)
					{
						handleUrl(view, backUri);
					}
					else
					{
						// Recarrega a antiga URL
						view.loadUrl(recentUrl);
					}

					return true;
				}
			}

			recentUrl = url;

			return false;
		}


		private boolean launchIntent(Uri uri, String scheme)
		{
			boolean result = false;

			recentUrl = uri.toString();

			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				result = true;
			}
			catch (Exception ex)
			{
				// Existe uma grande chance da exceção ser causada por um ActivityNotFound,
				// o que significa que não há aplicativos para tratar esse tipo de URL
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return result;
		}


		private boolean launchIntentWithFallback(String intentType, Uri uri, int errorMessageId)
		{
			boolean result = false;

			recentUrl = uri.toString();

			try
			{
				Intent intent = new Intent(intentType, uri);
				startActivity(intent);
				result = true;
			}
			catch (Exception ex)
			{
				// Existe uma grande chance da exceção ser causada por um ActivityNotFound,
				// o que significa que não há aplicativos para tratar esse tipo de URL
				if (errorMessageId != 0)
				{
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
			}

			return result;
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Guarda a URL da página (exceto about:blank); ela é usada para
			// decidir se um erro de carregamento deve exibir a janela de erro
			if (!url.equals("about:blank"))
			{
				pageUrl = url;
			}

			// Anima o ícone de refresh
			loading = true;
			startRefreshIcon();
		}


		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Oculta o indicador de progresso
			loading = false;

			if (refreshItem != null)
			{
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}

			// Salva os cookies desta página do WebView
			CookieSyncManager.getInstance().sync();

			// Clear History Workaround
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Mostra uma janela de erro de comunicação
			showErrorDialog(view, failingUrl);
		}


		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			// Mostra uma janela de erro de comunicação
			showErrorDialog(view, request.getUrl().toString());
		}


		private void showErrorDialog(final WebView view, String failingUrl)
		{
			// Verifica se esse erro ocorreu na URL da página
			// (ignora erros de outros recursos)
			if ((pageUrl != null) && (pageUrl.equals(failingUrl)))
			{
				// Tenta interromper o carregamento atual
				view.loadUrl("about:blank");

				// Cria uma janela de diálogo e aguarda a decisão do usuário
				if (!resumed || isFinishing()) return;

				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage198825.this);

				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");

				// Adiciona o botão "Retry" (repetir)
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Tenta repetir a operação
						if (pageUrl != null)
						{
							view.loadUrl(pageUrl);
						}
					}
				});

				// Adiciona o botão "Cancel"
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Apenas fecha a janela de diálogo
						dialog.dismiss();
					}
				});

				// Exibe a janela de alerta
				builder.create().show();
			}
		}


		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// The render process crashed, therefore, remove the WebView
			if (webView != null) {
				// Destrói o WebView
				webView.destroy();
				webView = null;
			}
			return true;
		}


		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
	}


	final class CustomWebChromeClient extends WebChromeClient
	{
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Se a geolocalização está ativada
			if (geolocationEnabled)
			{
				// Verifica se tem permissões para iniciar a geolocalização
				if ((ContextCompat.checkSelfPermission(Custompage198825.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Custompage198825.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
				{
					// Notifica o WebView informando que as permissões de geolocalização
					// foram concedidas, e o WebView pode começar a funcionar
					callback.invoke(origin, true, false);
				}
				else
				{
					// Armazena o callback que deve ser executado posteriormente,
					// assim que a permissão for concedida ou o usuário optar por
					// cancelar
					geoOrigin = origin;
					geoCallback = callback;

					// Verifica se deve ser exibida uma tela com explicação sobre as permissões
					// de geolocalização
					if ((ActivityCompat.shouldShowRequestPermissionRationale(Custompage198825.this, Manifest.permission.ACCESS_FINE_LOCATION)) ||
							(ActivityCompat.shouldShowRequestPermissionRationale(Custompage198825.this, Manifest.permission.ACCESS_COARSE_LOCATION)))
					{
						// Cria a string que deve ser exibida
						String longToast = getString(R.string.location_permission_request);

						// Listener para processamento da janela de diálogo
						final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int which)
							{
								switch (which)
								{
									// Only BUTTON_POSITIVE starts the system request; the negative
									// button and cancel both deny immediately, since the dialog
									// sets both buttons to the same listener.
									case DialogInterface.BUTTON_POSITIVE:
										// Inicia a janela de elevação de permissões de geolocalização
										ActivityCompat.requestPermissions(Custompage198825.this, locationPermissions, 1);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// Notifica o WebView informando que não concedeu as permissões
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};

						// Notifica o WebView caso a janela seja cancelada
						final DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								geoCallback.invoke(geoOrigin, false, false);
							}
						};

						// Exibe uma janela explicando porque solicitamos acesso à geolocalização
						new android.support.v7.app.AlertDialog.Builder(Custompage198825.this)
								.setMessage(longToast)
								.setPositiveButton(android.R.string.ok, dialogClickListener)
								.setNegativeButton(android.R.string.cancel, dialogClickListener)
								.setOnCancelListener(dialogCancelListener)
								.create()
								.show();
					}

					// Não precisa explicar nada, apenas solicita as permissões
					else
					{
						// Inicia a janela de elevação de permissões de geolocalização
						ActivityCompat.requestPermissions(Custompage198825.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				// Geolocalização está desabilitada, informa ao WebView que o usuário não permitiu
				// que ele acesse sua localização
				callback.invoke(origin, false, false);
			}
		}


		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Define a cota como o dobro do tamanho estimado do banco de dados
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}
	}
}
