/*
 * Reports whether location providers are enabled and reads the newest cached fix among the GPS,
 * network and passive providers. The fix's coordinates are kept in two fields that getLatitude and
 * getLongitude return, so getLocation must be called first for those getters to hold anything but
 * 0. A later call that finds no fix at all leaves the previous coordinates in place.
 */
package com.sollavel.gardiensm.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location on/off and the last known position, read synchronously from the LocationManager. No
 * listener is registered, so callers that never call stopUsingGPS leave nothing behind. A
 * latitude or longitude of 0 means unknown.
 */
public class GpsFunctions {

	private LocationManager locationManager;
	private double latitude = 0;
	private double longitude = 0;

	public GpsFunctions(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Whether the GPS provider is enabled.
	 */
	public boolean isGPSOn() {
		return isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Whether a location provider (GPS or network) is enabled and may be used.
	 */
	public boolean canGetLocation() {
		return isGPSOn() || isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Refreshes the position from the newest last known location of the enabled providers.
	 */
	public Location getLocation() {
		Location best = null;
		// The order only breaks ties: a fix replaces best only when its time is strictly newer, so
		// with equal times the earlier provider in this list wins.
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
		for (String provider : providers) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
			catch (SecurityException | IllegalArgumentException e) {
				// No permission for this provider, or the provider does not exist
			}
		}
		if (best != null) {
			latitude = best.getLatitude();
			longitude = best.getLongitude();
		}
		return best;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Nothing listens for updates: the position is only read on request.
	 */
	public void stopUsingGPS() {
	}

	private boolean isProviderEnabled(String provider) {
		try {
			// A null manager and any exception from the check both count as disabled, so isGPSOn
			// and canGetLocation return false rather than throwing.
			return locationManager != null && locationManager.isProviderEnabled(provider);
		}
		catch (Exception e) {
			return false;
		}
	}
}
