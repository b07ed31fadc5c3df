/*
 * Drives the game-list page: getTopUrl gives the address built from OpenSvData, and each keyword
 * URL or load stop is reported to the UI through onWebResultGameList with a result code and a
 * string.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.webkit.WebView;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;

/**
 *
 * @brief OpenSvWVCGameListクラス
 *
 */
public class OpenSvWVCGameList extends OpenSvWVC
{

    private static final String URL_OK = "hg::sdk::gameinfo::success";

    /**
     * @param hgApi
     *            - IxrorioSDKインスタンス
     * @param hgUI
     *            - Ixrorio Web UI インスタンス
     */
    public OpenSvWVCGameList(IxrorioAPI hgApi, IxrorioTopUI hgUI)
    {
        super(hgApi, hgUI);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * jp.co.ixrorio.hcsdk.internal.OpenSvWVC#onGetKeyword(android.webkit.WebView
     * , java.lang.String)
     */
    @Override
    public void onGetKeyword(WebView view, String url)
    {
        // success / game url
        if (url.startsWith(URL_OK))
        {
            // ゲームURLの切り出し。
            int i = url.indexOf("::", URL_OK.length());
            // Cuts from the "::" that follows the prefix, so the separator stays in the result;
            // e.g. "hg::sdk::gameinfo::success::abc" yields "::abc".
            String gameUrl = url.substring(i);
            hgUI.onWebResultGameList(RESULT_OK, gameUrl);
        }
        // failed / queryString
        else
        {
            // Any other keyword counts as failure, and the whole URL is passed on as is.
            hgUI.onWebResultGameList(RESULT_NG, url);
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * jp.co.ixrorio.hcsdk.internal.OpenSvWVC#onStopLoading(int)
     */
    @Override
    public void onStopLoading(int code)
    {
        // The stop code is passed through unchanged, with an empty string in place of a URL.
        hgUI.onWebResultGameList(code, "");
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvWVC#getTopUrl()
     */
    @Override
    public String getTopUrl()
    {
        OpenSvData osvData = OpenSvData.getInstance();
        return osvData.envtouch + "game/gamelist.nhn";
    }

}
