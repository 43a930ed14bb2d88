package nl.velleza;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric refuses the GpsStatus calls at SDK 35 whatever the app targets; a phone refuses them
 * only to apps that target 31 or higher. This shadow keeps the phone's rule, and lets a test send
 * GpsStatus events to the registered listeners.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {
	private final List<GpsStatus.Listener> listeners = new ArrayList<GpsStatus.Listener>();

	private static void refuseAbove30() {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
			throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
		}
	}

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		refuseAbove30();
		return listeners.add(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		refuseAbove30();
		return status != null ? status : ReflectionHelpers.callStaticMethod(GpsStatus.class, "createEmpty");
	}

	public void fire(int event) {
		for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(listeners)) {
			listener.onGpsStatusChanged(event);
		}
	}
}
