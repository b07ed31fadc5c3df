package jp.co.ixrorio.hcsdk.internal;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;
import jp.co.ixrorio.hcsdk.util.DLog;

/**
 * WebViewClient抽象クラス.
 *
 */
public abstract class OpenSvWVC extends WebViewClient {

    /** RESULT正常 */
    protected static final int RESULT_OK = 1;

    /** RESULT異常 */
    protected static final int RESULT_NG = 4;

    /** ログイン認証失敗 */
    private static final String LOGIN_FAILED_URL = "login/loginfailed";

    /** IxrorioAPI */
    protected IxrorioAPI hgApi;

    /** IxrorioUI */
    protected IxrorioTopUI hgUI;

    /** WebViewClientを有効無効 */
    private boolean isAvailableEvent = true;


    /**
     * コンストラクタ.
     *
     * @param hgApi
     *            IxrorioAPI
     * @param hgUI
     *            IxrorioTopUI
     */
    public OpenSvWVC(IxrorioAPI hgApi, IxrorioTopUI hgUI) {
        super();
        this.hgApi = hgApi;
        this.hgUI = hgUI;
    }

    /**
     * トップメニューURL取得.
     *
     * @return String URL
     */
    public abstract String getTopUrl();

    /**
     * キーワード取得.
     *
     * @param view
     *            WebView
     * @param url
     *            String
     */
    public abstract void onGetKeyword(WebView view, String url);

    /**
     * ロード完了イベント.
     *
     * @param typeMode
     *            int
     */
    public abstract void onStopLoading(int typeMode);

    /**
     * WebViewClientを設定する.<br>
     * onPageStartedなどを無効にする場合はfalseをする。.
     *
     * @param isAvailable
     *            有効にする場合 true
     */
    public void setAvailableEvent(boolean isAvailable) {
        // Passing false stops the page callbacks and keyword handling, but hg:: URLs are still
        // kept from loading.
        isAvailableEvent = isAvailable;
    }

    /**
     * URLロード時.
     *
     * @param view
     *            WebView
     * @param url
     *            String
     * @return boolean
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DLog.d("URL Load.");
        boolean isOverride = false;
        // Every hg:: URL is consumed and never loaded, even while events are disabled; only the
        // keyword callback is skipped then. Other URLs return false and load normally.
        if (url.startsWith("hg::")) {
            isOverride = true;
            if (isAvailableEvent) {
                // Subclasses receive the keyword already URL-decoded as MS932.
                final String decodeURI = this.decodeMS932(url.toString());
                onGetKeyword(view, decodeURI);
            }
        }

        return isOverride;
    }

    /**
     * URL更新ヒストリー処理.
     *
     * @param view
     *            WebView
     * @param url
     *            String
     * @param isReload
     *            boolean
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Clearing history on the login-failure page stops Back from returning to the pages before
        // it. This check runs even when events are disabled.
        if (url.contains(LOGIN_FAILED_URL)) {
            view.clearHistory();
            DLog.d("URL_LOGINFAIL");
        }
    }

    /**
     * ページ処理開始時イベント.
     *
     * @param view
     *            WebView
     * @param url
     *            String
     * @param favicon
     *            Bitmap
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isAvailableEvent) {
            // hgApi.cbWebPageEvent has to be set while events are enabled. The same holds for the
            // two handlers below.
            this.hgApi.cbWebPageEvent.onPageStarted(view, url, favicon);
        }
    }

    /**
     * ページ処理終了時イベント.
     *
     * @param view
     *            WebView
     * @param url
     *            String
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (isAvailableEvent) {
            this.hgApi.cbWebPageEvent.onPageFinished(view, url);
        }
    }

    /**
     * エラー発生時イベント.
     *
     * @param view
     *            WebView
     * @param errorCode
     *            int
     * @param description
     *            String
     * @param failingUrl
     *            String
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (isAvailableEvent) {
            this.hgApi.cbWebPageEvent.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * デコード処理.
     *
     * @param orgURI
     *            String
     * @return String
     */
    protected String decodeMS932(String orgURI) {
        String decURI = orgURI;
        try {
            // MS932 is the Windows Japanese code page. If the runtime does not support it, the URL
            // is returned undecoded.
            decURI = URLDecoder.decode(orgURI, "ms932");
        } catch (final UnsupportedEncodingException e) {
            decURI = orgURI;
        }
        return decURI;
    }
}
