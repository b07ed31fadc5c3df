/*
 * Fetches the banner list through the shared HgApi instance on an AsyncTask background thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getBannerList().
 */
public class AsyncGetBannerList extends AsyncTask<Void, Void, BannerList> {
    @Override
    protected BannerList doInBackground(Void... params) {
        BannerList bannerList = null;
        try {
            bannerList = HgApi.getInstance().getBannerList();
        } catch (Exception e) {
            // Failures are logged and give a null result, so null means the request failed.
            Log.d("Ag1", e.getMessage(), e);
        }
        return bannerList;
    }
}
