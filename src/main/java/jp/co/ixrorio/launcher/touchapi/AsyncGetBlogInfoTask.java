/*
 * Fetches blog information through the shared HgApi instance on an AsyncTask background thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getBlogInfo().
 */
public class AsyncGetBlogInfoTask extends AsyncTask<Void, Void, BlogInfo> {

    @Override
    protected BlogInfo doInBackground(Void... params) {
        BlogInfo blogInfo = null;
        try {
            blogInfo = HgApi.getInstance().getBlogInfo();
        } catch (Exception e) {
            // Failures are logged and give a null result, so null means the request failed.
            Log.d("Ag1", e.getMessage(), e);
        }
        return blogInfo;
    }

}
