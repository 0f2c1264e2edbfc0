/*
 * Fetches a single location fix for a caller. getGpsInfoOneTime clears any earlier registration,
 * asks the system location service for the best enabled provider and, unless there is none or only
 * the passive one, registers this singleton for network-provider updates. The first fix
 * unregisters the singleton and is passed on; the other provider callbacks are forwarded
 * unchanged. The listener and manager live in the one enum instance, so a new request replaces the
 * previous caller's listener.
 */
package com.raltetix.rc.rcve.core.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.raltetix.util.log.RLog;

public enum LocationUtil implements LocationListener {
	INSTANCE;

	public interface ILocationEventListener extends LocationListener{
		public void onError(Exception e);
		public void onNullLocationProvider();
	}

	private LocationManager mLocationManager;
	/**
	 * Set by each request and read by every callback; it may be null, so each forward checks it
	 * first.
	 */
	private ILocationEventListener locationEventListener;

	public void getGpsInfoOneTime(Context context, ILocationEventListener listener) {
		try {
			locationEventListener = listener;
			
			Criteria mCriteria = new Criteria();
			if(mLocationManager != null){
				mLocationManager.removeUpdates(this);
				mLocationManager = null;
			}
			mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			String strProvider = mLocationManager.getBestProvider(mCriteria, true);
			RLog.d("getGpsInfoOneTime() - strProvider : "+strProvider);
			// The chosen provider only decides whether to proceed; updates are always requested
			// from the network provider.
			if (strProvider == null || LocationManager.PASSIVE_PROVIDER.equals(strProvider)) {
				if (locationEventListener != null) {
					locationEventListener.onNullLocationProvider();
				}
			}else{
				try {
				    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, LocationUtil.this);
				}catch (Exception e) {
					RLog.e("Location provider doesn't exist : "+LocationManager.NETWORK_PROVIDER+".");
					if (locationEventListener != null) {
						locationEventListener.onError(e);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			// Unregistering before forwarding stops further fixes, so each request delivers a
			// single location.
			mLocationManager.removeUpdates(this);
			if(locationEventListener != null){
				locationEventListener.onLocationChanged(location);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	    if(locationEventListener != null){
            locationEventListener.onProviderDisabled(provider);
        }
	}

	@Override
	public void onProviderEnabled(String provider) {
	    if(locationEventListener != null){
            locationEventListener.onProviderEnabled(provider);
        }
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	    if(locationEventListener != null){
            locationEventListener.onStatusChanged(provider, status, extras);
        }
	}
}
