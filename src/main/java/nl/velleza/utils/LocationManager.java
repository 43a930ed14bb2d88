package nl.velleza.utils;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * GPS Location Manager class
 * 
 * Wraps the activities Locationmanager to manage location listeners. 
 * 
 * Acts like a singelton and encapsulates everything thats needs 
 * to retrieve location information from activities.
 * 
 * Exposes methods which can be called by activities like 
 * start and stop, getters for the distance traveled and the
 * start and end location, and an interface definition for the
 * update callbacks.
 * 
 *
 */
public class LocationManager implements GpsStatus.Listener, LocationListener {

	/**
	 * Shares its name with the platform class, so the platform type is always written fully
	 * qualified.
	 */
	static LocationManager instance = null;
	Context mContext;
	android.location.LocationManager lm;
	LocationManagerUpdates mHandler;
	ArrayList<Location> locationList = new ArrayList<Location>();
	float distanceTraveled = 0.0f;

	private LocationManager(Context context) {
		mContext = context;
		lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.addGpsStatusListener(this);
	}
	
	/**
	 * Lazily created single instance. Only the first caller's Context is kept.
	 */
	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}
	
	public void setUpdateHandler(LocationManagerUpdates handler) {
		mHandler = handler;
	}
	
	/**
	 * Interface definition for locationmanager updates.
	 * 
	 * Methods to be invoked when the location ot gps status has changed.
	 * 
	 */
	public interface LocationManagerUpdates {
		void onDistanceTravledChanged(float distanceTraveled);
		void onCurrentSpeedChanged(double currentSpeed);
		void onGpsStatusChanged(int event);
		void onSatelliteCountChanged(int count);
		void onSatelliteEnabled(boolean enabled);
		void onLocationChanged(Location l);
	}

	@Override
	public void onLocationChanged(Location l) {
		if (l != null) {
			locationList.add(l);
			if(mHandler != null){
				mHandler.onLocationChanged(l);
			}
			
			// Only fixes reporting accuracy under 100 m add distance. Every fix is still stored
			// and its speed reported.
			if (l.hasAccuracy() && (l.getAccuracy() < 100.0f)) {
				// when accuracy is smaller than the given radius add the traveled distance
				if (locationList.size() > 1) {
					int i = locationList.size() - 1;
					Location location1 = locationList.get(i - 1);
					Location location2 = locationList.get(i);

					// Both of the last two fixes must be accurate and report motion, so neither an
					// inaccurate fix nor drift while standing still adds distance.
					if (location1.hasAccuracy() && location1.getAccuracy() < 100.0f
							&& location1.getSpeed() > 0.0f && location2.getSpeed() > 0.0f) {
						// add the traveled distance
						distanceTraveled = distanceTraveled + location1.distanceTo(location2);
						if(mHandler != null){
							// The handler gets kilometres (1500 m gives 1.5) while
							// getDistanceTraveled returns metres.
							mHandler.onDistanceTravledChanged(distanceTraveled / 1000);
						}
					}
				}
			}
			// m/s to km/h, e.g. 5 m/s * 3.6 = 18 km/h.
			double currentSpeed = l.getSpeed() * 3.6;
			if(mHandler != null){
				mHandler.onCurrentSpeedChanged(currentSpeed);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if(mHandler != null){
			mHandler.onSatelliteEnabled(false);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if(mHandler != null){
			mHandler.onSatelliteEnabled(true);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// non-op
	}

	@Override
	public void onGpsStatusChanged(int event) {
		GpsStatus status = lm.getGpsStatus(null);
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			if(mHandler != null){
				mHandler.onGpsStatusChanged(event);
			}
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			if(mHandler != null){
				mHandler.onGpsStatusChanged(event);
			}
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			if(mHandler != null){
				mHandler.onGpsStatusChanged(event);
			}
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			Iterable<GpsSatellite> sats = status.getSatellites();
			Iterator<GpsSatellite> it = sats.iterator();
			int inUseCount = 0;
			while (it.hasNext()) {
				GpsSatellite gt = it.next();
				if (gt.usedInFix()) inUseCount++;
			}
			if(mHandler != null){
				mHandler.onSatelliteCountChanged(inUseCount);
			}
			break;
		default:
			if(mHandler != null){
				mHandler.onGpsStatusChanged(event);
			}
			break;
		}
	}

	public float getDistanceTraveled() {
		return distanceTraveled;
	}

	public Location getStartLocation() {
		return locationList.size() > 0 ? locationList.get(0) : null;
	}

	public Location getEndLocation() {
		return locationList.size() > 0 ? locationList.get(locationList.size() - 1) : null;
	}

	public void start() {
		// Clears the previous trip so start and end locations and distance cover only this run.
		locationList.clear();
		distanceTraveled = 0;
		// A minimum time of 1 ms and a minimum distance of 0 m deliver nearly every GPS fix.
		lm.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1, 0, this);
	}

	public void stop() {
		// The GPS status listener added in the constructor stays registered, so status callbacks
		// continue after stop.
		lm.removeUpdates(this);
	}
}
