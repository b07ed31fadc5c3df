/*
 * Fetches the game list for one type string through the shared HgApi instance on an AsyncTask
 * background thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getGameList(String).
 * @see HgApi#getGameList(String)
 */
public class AsyncGetGameList extends AsyncTask<String, Void, GameList> {

    @Override
    protected GameList doInBackground(String... types) {
        GameList result = null;
        try {
            HgApi api = HgApi.getInstance();
            // Only the first argument is used; executing with none throws inside the try and gives
            // null.
            result = api.getGameList(types[0]);
        } catch (Exception e) {
            Log.d("Ag1", e.getMessage(), e);
        }
        return result;
    }
}
