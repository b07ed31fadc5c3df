/*
 * Drives the shop page: getTopUrl builds the billing address from the values in OpenSvData, and
 * onGetKeyword maps the close and success keywords to RESULT_OK and anything else to RESULT_NG,
 * always passing the full URL to onWebResultShop.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.webkit.WebView;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;

/**
 *
 * @brief WebViewController for Shop
 *
 */
public class OpenSvWVCShop extends OpenSvWVC
{

    private static final String URL_SUCCESS = "hg::sdk::shop::success";
    private static final String URL_CLOSE = "hg::sdk::shop::close";

    /**
     * @param hgApi
     *            - IxrorioSDKインスタンス
     * @param hgTop
     *            - Ixrorio Web UI インスタンス
     */
    public OpenSvWVCShop(IxrorioAPI hgApi, IxrorioTopUI hgTop)
    {
        super(hgApi, hgTop);
    }

    @Override
    public String getTopUrl()
    {
        // billing/{{gid}}/index.nhn?p={{p}}&gid={{gid}}&tid={{tid}}&key=xxxxxx&v={バージョン
        final String env;
        OpenSvData osvData = OpenSvData.getInstance();

        env = osvData.env;
        // The gid is lower-cased for the path segment but sent in its stored case in the query
        // string.
        String businessUrl = "billing/" + osvData.gId.toLowerCase()
                + "/index.nhn";
        String p = "?p=" + osvData.loginKey;
        String gId = "&gid=" + osvData.gId;
        String tId = "&tid=" + osvData.tId;
        String key = "&key=" + osvData.apiKey;
        String v = "&v=" + osvData.sdkVersion;

        // E.g. gId "AB" gives "billing/ab/index.nhn?p=...&gid=AB&tid=...&key=...&v=..." after env;
        // values are not URL-encoded.
        return env + businessUrl + p + gId + tId + key + v;
    }

    @Override
    public void onGetKeyword(WebView view, String url)
    {
        // Neither keyword is a prefix of the other, so the order of these two checks does not
        // change the result.
        if (url.startsWith(URL_CLOSE))
        {
            hgUI.onWebResultShop(RESULT_OK, url);
        }
        else if (url.startsWith(URL_SUCCESS))
        {
            hgUI.onWebResultShop(RESULT_OK, url);
        }
        // failed / queryString
        else
        {
            hgUI.onWebResultShop(RESULT_NG, url);
        }
    }

    @Override
    public void onStopLoading(int res)
    {
        hgUI.onWebResultShop(res, null);
    }
}
