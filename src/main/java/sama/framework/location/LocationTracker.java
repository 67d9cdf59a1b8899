/*
 * Keeps one shared record of the device's latitude and longitude, fed by a GPS update listener and
 * by the last known fix. startTracking has to run first, because refreshLastKnownLocation does
 * nothing while locationManager is unset.
 */
package sama.framework.location;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import sama.framework.app.AppViewer;

public final class LocationTracker {
	private static LocationTracker instance;
	
	public double longitude;
	public double latitude;
	public boolean hasLocation = false;
	private LocationManager locationManager;

	public static LocationTracker getInstance() {
		if (instance == null)
			instance = new LocationTracker();
		return instance;
	}

	/**
	 * Package-private so LocationUpdateListener can copy each fix; callers set hasLocation
	 * themselves.
	 */
	final void updateLocation(android.location.Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	public final void startTracking() {
		try {
			this.locationManager = (LocationManager) AppViewer.context
					.getSystemService("location");
			LocationUpdateListener locationListener = new LocationUpdateListener(this);
			// Zero minimum time and distance request every GPS update; the last known fix then
			// fills the fields at once.
			this.locationManager.requestLocationUpdates("gps", 0L, 0F,
					locationListener);
			this.refreshLastKnownLocation();
		} catch (java.lang.Exception mException) {
			// A failure is shown only when a message handler exists.
			if (AppViewer.getInstance().getMessageHandler() != null)
				AppViewer.getInstance().getMessageHandler()
						.showMessage(mException.getMessage());
		}
	}

	public final void refreshLastKnownLocation() {
		try {
			if (this.locationManager != null) {
				Criteria mCriteria = new Criteria();
				mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
				// Asks the best enabled fine-accuracy provider for its last fix; no fix, or any
				// error, clears hasLocation but keeps the old coordinates.
				String mBestProvider = this.locationManager.getBestProvider(mCriteria, true);
				Location location = this.locationManager
						.getLastKnownLocation(mBestProvider);
				if (location != null) {
					this.hasLocation = true;
					this.updateLocation(location);
				} else {
					this.hasLocation = false;
				}
			}
		} catch (java.lang.Exception mException) {
			this.hasLocation = false;
		}
	}

}
