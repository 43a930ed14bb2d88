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
 * Simulates GPS tracking. start() never requests platform updates; a background thread reports a
 * first fix after 500 ms and then adds 0.25 to the distance every second.
 */
public class DebugLocationManager implements GpsStatus.Listener, LocationListener {

	private final static String LOG = "DEBUG LOCATION MANAGER";

	static DebugLocationManager instance = null;
	Context mContext;
	android.location.LocationManager lm;
	DebugLocationManagerUpdates mHandler;
	ArrayList<Location> locationList = new ArrayList<Location>();

	volatile boolean loop = true;
	volatile boolean hasFirstFix = false;
	volatile float distanceTraveled = 0.0f;

	private DebugLocationManager(Context context) {
		mContext = context;
		lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.addGpsStatusListener(this);
	}

	/**
	 * Lazily created single instance. Only the first caller's Context is kept; later contexts are
	 * ignored.
	 */
	public static DebugLocationManager getInstance(Context context) {
		if (instance == null) {
			android.util.Log.v(LOG, "instance NULL");
			instance = new DebugLocationManager(context);
		}
		return instance;
	}

	public void setUpdateHandler(DebugLocationManagerUpdates handler) {
		mHandler = handler;
	}

	/**
	 * Interface definition for locationmanager updates.
	 * 
	 * Methods to be invoked when the location ot gps status has changed.
	 * 
	 */
	public interface DebugLocationManagerUpdates {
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
			mHandler.onLocationChanged(l);

			// Only fixes reporting accuracy under 15 m add distance. Every fix is still stored,
			// passed on and has its speed reported.
			if (l.hasAccuracy() && (l.getAccuracy() < 15.0f)) {
				// when accuracy is smaller than the
				// given radius add the traveled distance
				android.util.Log.v("GPS LOCATION", "GPS LOCATION INSIDE ACCURACY RANGE" + l.toString());
				// The pair is always the last two stored fixes.
				if (locationList.size() > 1) {
					int i = locationList.size() - 1;
					Location location1 = locationList.get(i - 1);
					Location location2 = locationList.get(i);

					// Both fixes must be accurate and report motion, so neither an inaccurate fix
					// nor drift while standing still is added to the total.
					if (location1.hasAccuracy() && location1.getAccuracy() < 15.0f
							&& location1.getSpeed() > 0.0f && location2.getSpeed() > 0.0f) {
						// add the traveled distance and update view
						distanceTraveled = distanceTraveled + location1.distanceTo(location2);
						// The total is passed in metres here, not divided by 1000 as in
						// LocationManager.
						mHandler.onDistanceTravledChanged(distanceTraveled);
					}
				}
			} else {
				android.util.Log.v("GPS LOCATION", "GPS LOCATION OUTSIDE ACCURACY RANGE: " + l.getAccuracy());
			}
			// m/s to km/h, e.g. 5 m/s * 3.6 = 18 km/h.
			double currentSpeed = l.getSpeed() * 3.6;
			android.util.Log.v("GPS LOCATION", "current speed: " + currentSpeed);

			mHandler.onCurrentSpeedChanged(currentSpeed);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		mHandler.onSatelliteEnabled(false);
	}

	@Override
	public void onProviderEnabled(String provider) {
		mHandler.onSatelliteEnabled(true);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// non-op
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// Read on every event but used only for the satellite status case.
		GpsStatus status = lm.getGpsStatus(null);
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			mHandler.onGpsStatusChanged(event);
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			mHandler.onGpsStatusChanged(event);
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			mHandler.onGpsStatusChanged(event);
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			Iterable<GpsSatellite> sats = status.getSatellites();
			Iterator<GpsSatellite> it = sats.iterator();
			int inUseCount = 0;
			// Counts the listed satellites that are used in the fix.
			while (it.hasNext()) {
				GpsSatellite gt = it.next();
				if (gt.usedInFix()) inUseCount++;
			}
			mHandler.onSatelliteCountChanged(inUseCount);
			break;
		default:
			mHandler.onGpsStatusChanged(event);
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
		android.util.Log.v(LOG, "Start");
		locationList.clear();
		distanceTraveled = 0;
		loop = true;
		// A thread runs once, so each run gets a new one.
		thread = new Thread(simulation);
		thread.start();
	}

	public void stop() {
		lm.removeUpdates(this);
		// The simulation thread is woken from its sleep and exits. Resetting hasFirstFix makes
		// the next run report a first fix again.
		loop = false;
		hasFirstFix = false;
		if (thread != null) thread.interrupt();
	}

	// SIMULATION DATA
	volatile Thread thread;
	Runnable simulation = new Runnable() {

		@Override
		public void run() {
			while (loop && thread == Thread.currentThread()) {
				try {
					if (!hasFirstFix) {
						Thread.sleep(500);
						hasFirstFix = true;
						mHandler.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
					} else {
						Thread.sleep(1000);
						if (mHandler != null) {
							// Simulated step: four seconds after the first fix the total is 1.0.
							distanceTraveled = distanceTraveled + 0.25f;
							android.util.Log.v(LOG, "distance traveled: " + distanceTraveled);
							mHandler.onDistanceTravledChanged(distanceTraveled);
						}

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};
}
