/*
 * Sends a logout for one device ID on an AsyncTask background thread and returns the parsed Logout
 * response, or null if the call throws.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#logout(String).
 */
public class AsyncLogout extends AsyncTask<String, Void, Logout> {
    /**
     * @param deviceID device ID
     */
    public void execute(String deviceID) {
        // The device ID becomes params[0], the only argument doInBackground reads.
        super.execute(deviceID);
    }

    @Override
    protected Logout doInBackground(String... params) {
        String deviceID = params[0];
        Logout logout = null;
        try {
            logout = HgApi.getInstance().logout(deviceID);
        } catch (Exception e) {
            Log.d("Ag1", e.getMessage(), e);
        }
        return logout;
    }
}
