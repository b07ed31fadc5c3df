/*
 * Runs the auto-login request on an AsyncTask background thread and, when the first entry of the
 * response holds both params, calls syncIxrorioCookiesToWebView before returning the result.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#autoLogin(String, String, String, String).
 */
public class AsyncAutoLogin extends AsyncTask<String, Void, AutoLogin> {
    /**
     * @param gameID game ID
     * @param gamekey game key
     * @param credential credential
     * @param deviceID device ID
     */
    public void execute(String gameID, String gamekey, String credential, String deviceID) {
        // The four strings are passed in this order and read back by position in doInBackground,
        // so the two must stay in step.
        super.execute(gameID, gamekey, credential, deviceID);
    }

    @Override
    protected AutoLogin doInBackground(String... params) {
        final String gameID = params[0];
        final String gamekey = params[1];
        final String credential = params[2];
        final String deviceID = params[3];
        AutoLogin autoLogin = null;
        try {
            HgApi api = HgApi.getInstance();
            autoLogin = api.autoLogin(gameID, gamekey, credential, deviceID);
            if (autoLogin.isAuthenticated()) {
            	api.syncIxrorioCookiesToWebView();
            }
        } catch (Exception e) {
            Log.d("Ag1", e.getMessage(), e);
            // Any exception, including a null response or a failure during the cookie sync after a
            // successful login, gives a null result.
            autoLogin = null;
        }
        return autoLogin;
    }
}
