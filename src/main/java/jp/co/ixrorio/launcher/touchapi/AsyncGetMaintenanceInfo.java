/*
 * Fetches maintenance information through the shared HgApi instance on an AsyncTask background
 * thread.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getMaintenanceInfo().
 */
public class AsyncGetMaintenanceInfo extends AsyncTask<Void, Void, MaintenanceInfo> {

    @Override
    protected MaintenanceInfo doInBackground(Void... params) {
    	MaintenanceInfo maintenanceInfo = null;
        try {
            maintenanceInfo = HgApi.getInstance().getMaintenanceInfo();
        } catch (Exception e) {
            // Failures are logged and the result stays null, so callers must treat null as a
            // failed request.
            Log.d("Ag1", e.getMessage(), e);
        }
        return maintenanceInfo;
    }
}
