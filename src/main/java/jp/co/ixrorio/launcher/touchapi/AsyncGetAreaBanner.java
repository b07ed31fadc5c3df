/*
 * Fetches the area banner through the shared HgApi instance on an AsyncTask background thread,
 * handing the result to the task's completion callbacks.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getAreaBanner().
 */
public class AsyncGetAreaBanner extends AsyncTask<Void, Void, AreaBanner> {
    @Override
    protected AreaBanner doInBackground(Void... params) {
        AreaBanner areaBanner = null;
        try {
            areaBanner = HgApi.getInstance().getAreaBanner();
        } catch (Exception e) {
        	// Failures are logged and the result stays null.
        	Log.d("Ag1", e.getMessage(), e);
        }
        return areaBanner;
    }
}
