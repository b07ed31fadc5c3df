/*
 * Sends an auto-login request to login/autologin.nhn under the environment base held in OpenSvData
 * and reports the outcome to an IxrorioAPI. startLogin keeps the API object and passes the shared
 * credentials to execute. onPostExecute then reads the user id and message from the response XML
 * and forwards them with the numeric result and the error text.
 */
package jp.co.ixrorio.hcsdk.internal;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;

/**
 * 自動ログイン結果クラス.
 *
 */
public class OpenSvRestAutoLogin extends OpenSvRest {

    /** IxrorioAPI */
    private IxrorioAPI hgApi;

    /* (非 Javadoc)
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvRest#getUrl()
     */
	/**
	 *
	 * @return 開始URLを返却
	 * */
    @Override
    protected String getUrl() {
        final OpenSvData store = OpenSvData.getInstance();
        return store.env + "login/autologin.nhn";
    }

    /**
	 * 処理開始.
	 *
	 * @param hgApi
	 *            IxrorioAPI
	 */
	public void startLogin(IxrorioAPI hgApi) {
        // Kept for onPostExecute, so startLogin must run before any result is delivered.
        this.hgApi = hgApi;
        final OpenSvData store = OpenSvData.getInstance();
        final String[] params = new String[] {
                "p", store.loginKey,
                "gid", store.gId,
                "tid", store.tId,
                "key", store.apiKey,
                "v", store.sdkVersion
        };
        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {
        final Document xml = (Document)resultMap.get("xml");
        final String userId = XmlUtil.getString(null, xml, "response","userid", "#text");
        final String message = XmlUtil.getString(null, xml, "response","message", "#text");
        // The result entry must hold a decimal integer string, or the parse throws before the
        // callback is reached.
        final int res = (new Integer((String)resultMap.get("result"))).intValue();
        hgApi.onResultAutoLogin(res, (String)resultMap.get("error"),userId,message);
    }
}
