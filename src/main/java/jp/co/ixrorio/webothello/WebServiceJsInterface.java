/*
 * Exposes the activity to the page's JavaScript under the name hg_wsji, as registered in
 * MainActivity.initGame, and forwards each call to the activity.
 */
package jp.co.ixrorio.webothello;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebServiceJsInterface {

	private MainActivity mainActivity;
	private WebView webView;

	public WebServiceJsInterface(WebView web, MainActivity main) {
		webView = web;
		mainActivity = main;
	}

	public void login() {
		mainActivity.login();
	}

	public String getImg() {
		String text = "";
		// Only the first line of the raw resource is returned, and readLine yields null when the
		// resource is empty.
		InputStream iStream = mainActivity.getResources().openRawResource(R.raw.base64img);
		BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
		try {
			text = br.readLine();
			br.close();
		} catch (IOException e) {
			// 何もしない
		}
		return text;
	}

	public void jumpToUrl(String url) {
		Uri uri = Uri.parse(url);
		// Any app that handles ACTION_VIEW for the URI may open it, and startActivity throws
		// ActivityNotFoundException if none does.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		mainActivity.startActivity(i);
	}

	/**
	 * Wrapper to single game
	 */
	public void startSingleGame() {
		mainActivity.callStartSingleGame();
	}

	/**
	 * Wrapper to multi game
	 */
	public void startMultiGame() {
		mainActivity.callStartMultiGame();
	}
}
