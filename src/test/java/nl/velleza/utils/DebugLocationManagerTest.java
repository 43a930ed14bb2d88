/*
 * Tests the simulated location source. After start it stays quiet for the first 300 ms, then
 * reports a GPS_EVENT_FIRST_FIX event followed by a running distance that grows by 0.25 per
 * report. Stopping halts the reports, and a restart begins again with that event and from zero.
 */
package nl.velleza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.GpsStatus;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import nl.velleza.GpsStatusShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusShadow.class)
public class DebugLocationManagerTest {
	@Test
	public void firstFixAfterHalfASecondThenAQuarterEachSecondUntilStopped() throws Exception {
		// The static instance is cleared so getInstance builds a new manager instead of reusing
		// one from another test.
		DebugLocationManager.instance = null;
		final List<Object> heard = new ArrayList<Object>();
		DebugLocationManager manager = DebugLocationManager.getInstance(RuntimeEnvironment.getApplication());
		manager.setUpdateHandler(new DebugLocationManager.DebugLocationManagerUpdates() {
			public void onDistanceTravledChanged(float distance) { heard.add(distance); }
			public void onCurrentSpeedChanged(double speed) {}
			// Events are stored as strings to tell them apart from the Float distances in the same
			// list.
			public void onGpsStatusChanged(int event) { heard.add("event " + event); }
			public void onSatelliteCountChanged(int count) {}
			public void onSatelliteEnabled(boolean enabled) {}
			public void onLocationChanged(Location l) {}
		});
		manager.start();
		Thread.sleep(300);
		assertTrue(heard.isEmpty());
		waitFor(heard, 3);
		manager.stop();
		assertEquals("event " + GpsStatus.GPS_EVENT_FIRST_FIX, heard.get(0));
		assertEquals(0.25f, heard.get(1));
		assertEquals(0.5f, heard.get(2));
		// A second ride, started at once, reports a first fix again and counts from 0.
		heard.clear();
		manager.start();
		waitFor(heard, 2);
		manager.stop();
		assertEquals("event " + GpsStatus.GPS_EVENT_FIRST_FIX, heard.get(0));
		assertEquals(0.25f, heard.get(1));
		// The first wait lets any report already under way arrive; the second must then add
		// nothing.
		Thread.sleep(1200);
		int stopped = heard.size();
		Thread.sleep(1200);
		assertEquals(stopped, heard.size());
	}

	/**
	 * Polls every 50 ms for at most 100 rounds, about 5 s, and returns quietly; a list still too
	 * short then fails at get().
	 */
	private static void waitFor(List<Object> heard, int count) throws InterruptedException {
		for (int wait = 0; heard.size() < count && wait < 100; wait++) {
			Thread.sleep(50);
		}
	}
}
