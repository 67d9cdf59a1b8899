package sama.framework.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import sama.framework.app.AppViewer;

public final class LocationUpdateListener implements LocationListener {
	final LocationTracker owner;
	private sama.framework.map2.LocationOverlay layer;
	private com.renvinor.i.b_2 projection;

	public LocationUpdateListener(LocationTracker gpsTracker) {
		this.owner = gpsTracker;
	}

	/**
	 * The map page's listener: each fix also moves the location marker of the map's layer.
	 */
	public LocationUpdateListener(sama.framework.app.transparentPortlet.TransparentMapAdvancePortlet portlet,
			sama.framework.map2.LocationOverlay layer, com.renvinor.i.b_2 projection) {
		this(LocationTracker.getInstance());
		this.layer = layer;
		this.projection = projection;
	}

	/**
	 * Each fix copies the coordinates and sets hasLocation.
	 */
	public final void onLocationChanged(Location location) {
		this.owner.updateLocation(location);
		this.owner.hasLocation = true;
		if (layer != null)
			layer.showLocation(projection, location);
	}
	public final void onProviderDisabled(String provider) {
		Toast.makeText(AppViewer.context.getApplicationContext(),
				"Gps \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644", Toast.LENGTH_SHORT).show();
		this.owner.hasLocation = false;
	}
	public final void onProviderEnabled(String provider) {
		Toast.makeText(AppViewer.context.getApplicationContext(),
				"Gps \u0641\u0639\u0627\u0644", Toast.LENGTH_SHORT).show();
		// hasLocation waits for the first fix, which onLocationChanged reports.
	}

	/**
	 * Status changes are ignored.
	 */
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
