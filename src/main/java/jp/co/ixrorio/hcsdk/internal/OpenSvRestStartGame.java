/*
 * Records a game start at game/startgame.nhn with the shared credentials from OpenSvData. It
 * passes the server's result, expires value, account id, ticket and error text to
 * onResultStartGame. startGame stores the API object that onPostExecute later calls, so it must
 * run first.
 */
package jp.co.ixrorio.hcsdk.internal;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;

/**
 * ゲームスタート記録クラス.
 *
 */
public class OpenSvRestStartGame extends OpenSvRest {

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
        return store.env + "game/startgame.nhn";
    }



	/**
	 * 処理開始.
	 *
	 * @param hgApi
	 *            IxrorioAPI
	 */
    public void startGame(IxrorioAPI hgApi) {
        this.hgApi = hgApi;
        final OpenSvData store = OpenSvData.getInstance();
        final String[] params = new String[] {
                "p", store.loginKey,
                "gid",store.gId,
                "tid", store.tId,
                "key",store.apiKey,
                "v",store.sdkVersion
        };
        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {
        final Document xml = (Document)resultMap.get("xml");
        // Each element has its own fixed fallback: 200000 for expires, and a not found message for
        // accid and for ticket.
        final int expires = XmlUtil.getInt(200000, xml, "response","expires", "#text");
        final String accId = XmlUtil.getString("accid not found", xml, "response","accid", "#text");
        final String ticket = XmlUtil.getString("ticket not found", xml, "response","ticket", "#text");
        // Only the result entry is strictly required, since a missing or non-numeric value makes
        // the parse throw before the callback.
        hgApi.onResultStartGame(new Integer((String)resultMap.get("result")).intValue(),
                expires, (String)resultMap.get("error"), accId, ticket);
    }
}
