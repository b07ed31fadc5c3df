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
        final String s = "entry/" + osvData.gId.toLowerCase() + "/index.nhn";
        final String s1 = "?p=" + osvData.loginKey;
        final String s2 = "&gid=" + osvData.gId;
        final String s3 = "&tid=" + osvData.tId;
        final String s4 = "&key=" + osvData.apiKey;
        final String s5 = "&v=" + osvData.sdkVersion;
        final String sFullUrl = env + s + s1 + s2 + s3 + s4 + s5;
        return sFullUrl;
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
        this.hgUI.onWebResultEntry(typeMode);
    }

}
