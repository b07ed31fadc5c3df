/*
 * Relays WebView chrome events to the SDK: progress always reaches the UI object, while progress
 * and JavaScript dialog events go to the caller's callbacks only while the flag set by
 * setAvailableEvent is true.
 */
package jp.co.ixrorio.hcsdk.util;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;

/**
 *
 * @brief ChromeClientクラス(WebViewのLogin&Shopに使用)
 *
 */
public class ChromeClient extends WebChromeClient
{
	/**
	 * Ixrorio WebUI インスタンス
	 */
	private IxrorioTopUI hgUi;

	/**
	 * Web Callbackインスタンス
	 */
	private InterfaceSdkCallback.CBSDKWeb cBWeb;

	/**
	 * Web JS Callbaclインスタンス
	 */
	private InterfaceSdkCallback.CBSDKWebJs cBWebJs;

	/**
	 * Webイベント有効フラグ
	 */
	private boolean isAvailableEvent = true;

	/**
	 * Constructor<br>
	 * ChromeClinetクラスのコンストラクタ
	 * @param _hgUi <br>IxrorioWebUIインスタンス
	 * @param _cBWeb <br>Web Callbackのインスタンス
	 * @param _cBWebJs <br> Web JS Callbackのインスタンス
	 */
	public ChromeClient(IxrorioTopUI _hgUi, InterfaceSdkCallback.CBSDKWeb _cBWeb, InterfaceSdkCallback.CBSDKWebJs _cBWebJs)
	{
		hgUi = _hgUi;
		cBWeb = _cBWeb;
		cBWebJs = _cBWebJs;
	}

	/**
	 * Webイベントのオン/オフ制御
	 * @param isAvailable<br>
	 * true Webイベントを有効化<br>
	 * false Webイベントを無効化
	 */
	public void setAvailableEvent(boolean isAvailable)
	{
		// Can be flipped at any time; the flag is read on each event, not cached.
		isAvailableEvent = isAvailable;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		hgUi.OnProgressChanged(newProgress);

		if (isAvailableEvent)
		{
			cBWeb.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result)
	{
		if (isAvailableEvent)
		{
			return cBWebJs.onJsAlert(view, url, message, result);
		}
		else
		{
			// With events off the dialog is cancelled, and true tells the WebView it was handled,
			// so no dialog shows and the page sees a cancelled alert.
			result.cancel();
			return true;
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result)
	{
		if (isAvailableEvent)
		{
			return cBWebJs.onJsConfirm(view, url, message, result);
		}
		else
		{
			// Cancelling a confirm makes the page's confirm() return false without showing a
			// dialog.
			result.cancel();
			return true;
		}
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result)
	{
		if (isAvailableEvent)
		{
			return cBWebJs.onJsPrompt(view, url, message, defaultValue, result);
		}
		else
		{
			// Cancelling a prompt makes the page's prompt() return null.
			result.cancel();
			return true;
		}
	}
}
