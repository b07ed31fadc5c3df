/*
 * Drives the login page: getTopUrl adds the tId and gId from OpenSvData as query parameters, and
 * onGetKeyword parses a success keyword into a member id and credential for onWebResultLogin;
 * failures and load stops report nulls.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.webkit.WebView;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;

/**
 *
 * @brief WebViewController for Login
 *
 */
public class OpenSvWVCLogin extends OpenSvWVC
{

    private static final String URL_OK = "hg::sdk::login::success::";

    /**
     * memberIdキー文字列
     */
    public static final String KEY_MEMBER = "menber_ID";

    /**
     * クレデンシャルキー文字列
     */
    public static final String KEY_CREDENTIAL = "credential";

    public OpenSvWVCLogin(IxrorioAPI hgApi, IxrorioTopUI hgUI)
    {
        super(hgApi, hgUI);
    }

    @Override
    public String getTopUrl()
    {
        // login / index.nhn?tid=XXX&gid=XXX
        final String env;
        OpenSvData osvData = OpenSvData.getInstance();

        env = osvData.env;

        String tid = "?tid=" + osvData.tId;
        String gid = "&gid=" + osvData.gId;
        // E.g. tId "t1" and gId "g1" give env + "login/index.nhn?tid=t1&gid=g1"; the values are
        // appended without URL encoding.
        return env + "login/index.nhn" + tid + gid;
    }

    @Override
    public void onGetKeyword(WebView view, String url)
    {
        if (url.startsWith(URL_OK))
        {
            // member_id / credential
            int i = url.indexOf("::", URL_OK.length());

            // URL_OK already ends with "::" and the search starts after it, so i marks the
            // separator between member id and credential; e.g. "hg::sdk::login::success::abc::xyz"
            // gives member id "abc" and credential "xyz".
            if (-1 == i)
            {
                // 区切りが無い場合はトップを再読み込み
                view.loadUrl(getTopUrl());
            }
            else
            {
                // member_id切り出し。
                String memberId = url.substring(URL_OK.length(), i);
                memberId = decodeMS932(memberId);
                // + "::" = +2
                String credential = url.substring(i + 2);
                hgUI.onWebResultLogin(RESULT_OK, memberId, credential);
            }
        }
        // failed / queryString
        else
        {
            hgUI.onWebResultLogin(RESULT_NG, null, null);
        }
    }

    @Override
    public void onStopLoading(int res)
    {
        // The stop code is forwarded as the result, with no member id or credential.
        hgUI.onWebResultLogin(res, null, null);
    }
}
