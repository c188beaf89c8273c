/*
 * Tracks the device location by listening to both the GPS and network providers between start and
 * stop, keeping each update in one field that the getter returns. Until an update arrives, the
 * getter falls back to each provider's last known fix in turn.
 */
package ralvirel.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * Keeps the latest known device location while started. Missing permissions or providers only
 * leave the location unknown.
 */
public class LocationTracker {

	private static final String TAG = LocationTracker.class.getName();
	/**
	 * The providers are tried in this order, so GPS also comes first in the fallback.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	/**
	 * These are hints passed to requestLocationUpdates: updates a minute apart and after moving
	 * 100 metres.
	 */
	private static final long MIN_TIME_MSEC = 60000;
	private static final float MIN_DISTANCE_METERS = 100;

	private final LocationManager locationManager;
	private Location currentLocation;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			currentLocation = location;
		}
	};

	public LocationTracker(Context ctx) {
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		for (String provider : PROVIDERS) {
			try {
				locationManager.requestLocationUpdates(provider, MIN_TIME_MSEC, MIN_DISTANCE_METERS, listener);
			} catch (SecurityException | IllegalArgumentException e) {
				Log.w(TAG, "No location updates from " + provider, e);
			}
		}
	}

	public void stop() {
		locationManager.removeUpdates(listener);
	}

	/**
	 * The latest update since start, else the last known location of a provider, else null.
	 */
	public Location getCurrentLocation() {
		// A fallback fix is stored in the field, so later calls return it until a live update
		// replaces it.
		for (int i = 0; currentLocation == null && i < PROVIDERS.length; i++) {
			try {
				currentLocation = locationManager.getLastKnownLocation(PROVIDERS[i]);
			} catch (SecurityException | IllegalArgumentException e) {
				Log.w(TAG, "No last known location from " + PROVIDERS[i], e);
			}
		}
		return currentLocation;
	}
}
