/*
 * Registers with rta/regist.nhn using the shared login key, gid, tid, API key and SDK version, and
 * reports only the expires value from the response to onResultRTA. startGame must run first,
 * because it stores the API object used for the callback.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.util.Log;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;

/**
 * RTAクラス.
 *
 */
public class OpenSvRestRTA extends OpenSvRest {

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
        return store.env + "rta/regist.nhn";
    }



	/**
	 * 処理開始.
	 *
	 * @param hgApi IxrorioAPI
	 */
    public void startGame(IxrorioAPI hgApi) {
        Log.d("HCSDK", "OpenSvRestRTA.startGame");
        // Held until onPostExecute delivers the expires value.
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
        Log.d("HCSDK", "OpenSvRestRTA.onPostExecute:OnResult");
        final Document xml = (Document)resultMap.get("xml");
        // The result and error entries are not read here, and a missing expires element yields
        // 200000.
        final int expires = XmlUtil.getInt(200000, xml, "response","expires", "#text");
        hgApi.onResultRTA(expires);
    }
}
