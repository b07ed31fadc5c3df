/*
 * Fetches new notice information through the shared HgApi instance on an AsyncTask background
 * thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

/**
 * {@code AsyncTask} calling HgApi#getNewNoticeInfo().
 */
public class AsyncGetNewNoticeInfo extends AsyncTask<Void, Void, NewNoticeInfo> {

	@Override
	protected NewNoticeInfo doInBackground(Void... params) {
		NewNoticeInfo newNoticeinfo = null;
		try {
			// Exceptions are dropped without logging, so the task then returns null.
			newNoticeinfo = HgApi.getInstance().getNewNoticeInfo();
		} catch (Exception ignored) {
		}
		return newNoticeinfo;
	}
}
