/*
 * Drives the entry web page, whose address getTopUrl builds from OpenSvData. When the base client
 * sees an hg:: link while events are enabled, it MS932-decodes the link and calls onGetKeyword,
 * which reports success or failure to IxrorioTopUI.onWebResultEntry. onStopLoading forwards a load
 * result code to that same UI callback.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.webkit.WebView;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;

/**
 * WebViewClientクラス.
 *
 */
public class OpenSvWVCEntry extends OpenSvWVC {

    /** 処理正常終了コード */
    private static final String URL_OK = "hg::sdk::entry::close";

    /**
     * コンストラクタ.
     *
     * @param hgApi
     *            IxrorioAPI
     * @param hgUI
     *            IxrorioTopUI
     */
    public OpenSvWVCEntry(IxrorioAPI hgApi, IxrorioTopUI hgUI) {
        super(hgApi, hgUI);
    }

    /**
     * トップメニューURL.
     *
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvWVC#getTopUrl()
     *
     * @return String URL
     */
    @Override
    public String getTopUrl() {
        final OpenSvData osvData = OpenSvData.getInstance();
        final String env = osvData.env;
        // Only the path uses the lower-cased gId, while the gid query parameter keeps its case, so
        // gId ABC gives entry/abc/index.nhn?p=...&gid=ABC.
        final String businessUrl = "entry/" + osvData.gId.toLowerCase() + "/index.nhn";
        final String p = "?p=" + osvData.loginKey;
        final String gId = "&gid=" + osvData.gId;
        final String tId = "&tid=" + osvData.tId;
        final String key = "&key=" + osvData.apiKey;
        final String v = "&v=" + osvData.sdkVersion;
        // Values are concatenated without URL encoding.
        return env + businessUrl + p + gId + tId + key + v;
    }

    /**
     * 動作キーワード.
     *
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvWVC#onGetKeyword(android.webkit.WebView,
     *      java.lang.String)
     *
     * @param view
     *            WebView
     * @param url
     *            String
     */
    @Override
    public void onGetKeyword(WebView view, String url) {
        // Any URL starting with hg::sdk::entry::close gives RESULT_OK (1), and every other hg::
        // keyword gives RESULT_NG (4).
        if (url.startsWith(URL_OK)) {
            this.hgUI.onWebResultEntry(RESULT_OK);
        } else {
            this.hgUI.onWebResultEntry(RESULT_NG);
        }
    }

    /**
     * ロード完了.
     *
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvWVC#onStopLoading(int)
     *
     * @param typeMode
     *            int
     */
    @Override
    public void onStopLoading(int typeMode) {
        // typeMode is passed through unchanged, so the caller chooses the code.
        this.hgUI.onWebResultEntry(typeMode);
    }

}
