/*
 * Keeps the device's latest latitude and longitude from one Android location provider in the
 * shared OpenSvData singleton. Construction subscribes to the provider with no minimum time or
 * distance if it is enabled, and onLocationChanged copies each fix into the singleton. Two flags
 * record whether the provider was found enabled and whether updates are currently requested. The
 * owning activity must forward its pause and resume calls so the subscription is dropped and
 * renewed with its lifecycle.
 */
package jp.co.ixrorio.hcsdk.api;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.util.DLog;

public class LocationWriter implements LocationListener {
	
	private LocationManager locationManager;
	private String locationProvider;
	
	private final boolean DEBUG_LOGGING = true;

	private boolean locationProviderEnable = false;
	private boolean locationUpdatesEnable = false;
	
	public LocationWriter(Activity activity, String provider) {
		init(activity, provider);
	}
	
	public LocationWriter(HgActivity activity, String provider) {
		init(activity, provider);
		activity.setHandleEventLocation(this);
	}
	
	private void init(Activity activity, String provider) {
		locationProvider = provider;
		locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		// If the manager is missing or the provider is off, both flags stay false and the later
		// lifecycle calls do nothing until setProvider finds an enabled provider.
		if ( (locationManager != null) && locationManager.isProviderEnabled(locationProvider) ) {
			locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
			locationProviderEnable = true;
			locationUpdatesEnable = true;
		}else {
			locationProviderEnable = false;
			Log.e("HCSDK", "LM: locationProvider["+provider+" is not enable");
		}
	}
	
	public void setProvider(String provider) {
		// Unsubscribes only when a subscription is active, and then resubscribes to the new
		// provider only if updates were on before the switch.
		if (locationProviderEnable && locationUpdatesEnable) {
			locationManager.removeUpdates(this);
			locationProviderEnable = false;
		}
		locationProvider = provider;
		if (locationManager != null) {
			if (locationManager.isProviderEnabled(locationProvider)) {
				locationProviderEnable = true;
				if (locationUpdatesEnable) {
					locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
				}
			}
		}
	}
	
	public void onActivityResume() {
		if (locationProviderEnable) {
			// Seeds the singleton at once from the last known fix; a null result writes nothing.
			Location location = locationManager.getLastKnownLocation(locationProvider);
			if (location != null) {
				OpenSvData savedata = OpenSvData.getInstance();
				savedata.gpsLatitude = location.getLatitude();
				savedata.gpsLongitude = location.getLongitude();
				DLog.d("LM[network]" + savedata.gpsLatitude + "/" + savedata.gpsLongitude);
			}
			// Removes any existing registration before requesting again, so the flag and the
			// registration stay in step.
			if (locationUpdatesEnable) {
				locationManager.removeUpdates(this);
				locationUpdatesEnable = false;
			}
			locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
			locationUpdatesEnable = true;
		}
	}
	
	public void onActivityPause() {
		if (locationProviderEnable) {
			// Leaves locationProviderEnable set so the next resume can subscribe again.
			locationManager.removeUpdates(this);
			locationUpdatesEnable = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		OpenSvData savedata = OpenSvData.getInstance();
		savedata.gpsLatitude = location.getLatitude();
		savedata.gpsLongitude = location.getLongitude();
		DLog.d("LM[" + location.getProvider() + "]" + savedata.gpsLatitude + "," + savedata.gpsLongitude);
	}

	@Override
	public void onProviderDisabled(String provider) {
		DLog.d("LM["+provider+"] disabled");
	}

	@Override
	public void onProviderEnabled(String provider) {
		DLog.d("LM["+provider+"] enabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Status values other than these three are ignored.
		switch(status) {
		case LocationProvider.AVAILABLE:
			DLog.d("LM["+provider+"] AVAILABLE");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			DLog.d("LM["+provider+"] TEMPORARILY_UNAVAILABLE");
			break;
		case LocationProvider.OUT_OF_SERVICE:
			DLog.d("LM["+provider+"] OUT_OF_SERVICE");
			break;
		}
	}
}
