/*
 * Fetches the quick start list through the shared HgApi instance on an AsyncTask background
 * thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getQuickStartList().
 */
public class AsyncGetQuickStartList extends AsyncTask<Void, Void, QuickStartList> {

	@Override
	protected QuickStartList doInBackground(Void... params) {
		QuickStartList quickStartList = null;
		try {
			quickStartList = HgApi.getInstance().getQuickStartList();
		} catch (Exception e) {
			// Failures are logged and give a null result, so null means the request failed.
			Log.d("Ag1", e.getMessage(), e);
		}
		return quickStartList;
	}
}
