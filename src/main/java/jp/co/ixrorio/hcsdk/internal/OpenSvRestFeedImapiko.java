/*
 * Posts a title and URL to imapico/feed.nhn together with the shared login key, gid, tid, API key
 * and SDK version from OpenSvData. It then hands the server's numeric result and error text back
 * to the IxrorioAPI that started the request.
 */
package jp.co.ixrorio.hcsdk.internal;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;

public class OpenSvRestFeedImapiko extends OpenSvRest {

    private IxrorioAPI hgApi;

    /* (非 Javadoc)
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvRest#getUrl()
     */
    @Override
    protected String getUrl() {
        final OpenSvData store = OpenSvData.getInstance();
        return store.env + "imapico/feed.nhn";
    }

    public void feedImapiko(IxrorioAPI hgApi, String title, String url) {
        this.hgApi = hgApi;
        final OpenSvData store = OpenSvData.getInstance();
        // Parameters are flattened as alternating name and value entries.
        final String[] params = new String[] {
                "p", store.loginKey,
                "gid",store.gId,
                "tid", store.tId,
                "key",store.apiKey,
                "v",store.sdkVersion,
                "title",title,
                "url",url
        };
        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {
        hgApi.onResultFeedImapiko(
                (new Integer((String)resultMap.get("result"))).intValue(),
                (String)resultMap.get("error")
        );
    }
}
