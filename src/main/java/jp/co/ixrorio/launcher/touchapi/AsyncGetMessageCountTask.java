/*
 * Fetches the message count through the shared HgApi instance on an AsyncTask background thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getMessageCount().
 */
public class AsyncGetMessageCountTask extends AsyncTask<Void, Void, MessageCount> {

	@Override
	protected MessageCount doInBackground(Void... params) {
		MessageCount messageCount = null;
		try {
			messageCount = HgApi.getInstance().getMessageCount();
		} catch (Exception e) {
			// Failures are logged and give a null result, so null means the request failed.
			Log.d("Ag1", e.getMessage(), e);
		}
		return messageCount;
	}

}
