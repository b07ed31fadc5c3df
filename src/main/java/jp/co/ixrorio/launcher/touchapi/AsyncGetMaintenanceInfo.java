package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

/**
 * {@code AsyncTask} calling HgApi#getMaintenanceInfo().
 */
public class AsyncGetMaintenanceInfo extends AsyncTask<Void, Void, MaintenanceInfo> {

    @Override
    protected MaintenanceInfo doInBackground(Void... arg0) {
    	MaintenanceInfo maintenanceInfo = null;
        try {
            maintenanceInfo = HgApi.getInstance().getMaintenanceInfo();
        } catch (Exception e) {
        }
        return maintenanceInfo;
    }
}
