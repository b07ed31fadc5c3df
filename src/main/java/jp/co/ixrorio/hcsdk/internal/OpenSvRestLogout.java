/*
 * Sends a logout for the user id stored in OpenSvData to login/logout.nhn. It then reports the
 * server's numeric result and error text to the IxrorioAPI passed to startLogout.
 */
package jp.co.ixrorio.hcsdk.internal;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;

/**
 * ログアウトクラス.
 *
 */
public class OpenSvRestLogout extends OpenSvRest{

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
        return store.env + "login/logout.nhn";
    }

	/**
	 * 処理開始.
	 *
	 * @param hgApi
	 *            IxrorioAPI
	 */
	public void startLogout(IxrorioAPI hgApi) {
        this.hgApi = hgApi;
        final OpenSvData store = OpenSvData.getInstance();
        // Unlike the other requests, no p or key entry is sent; the user is identified by userid
        // alongside gid, tid and v.
        final String[] params = new String[] {
                "gid",store.gId,
                "tid", store.tId,
                "v",store.sdkVersion,
                "userid",store.userId
        };
        execute(params);
    }

	@Override
	protected void onPostExecute(HashMap<String,Object> resultMap) {
	    hgApi.onResultLogout(new Integer((String)resultMap.get("result")).intValue(),(String)resultMap.get("error"));
	}
}
