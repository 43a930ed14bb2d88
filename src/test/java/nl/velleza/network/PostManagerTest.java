/*
 * Robolectric tests of PostManager: it sends the stored user with each request, and it hands the
 * job null data when the request fails. With no network it shows a dialog and never calls the job
 * back.
 */
package nl.velleza.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import nl.velleza.AppTestBase;
import nl.velleza.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostManagerTest extends AppTestBase {
	@Test
	public void sendsTheStoredUserSoTheServiceKnowsWhoAsks() throws Exception {
		logIn("jan", "fiets123");
		// The service answers a different CommuterDistance per user, 12500 and then 8000, so the
		// value follows whichever user is stored at the time of the request.
		assertEquals(12500, send(null, new PostManagerJobDataGetDetails()).data.getJSONObject("GetDetailsResult").getInt("CommuterDistance"));
		logIn("piet", "trappen");
		assertEquals(8000, send(null, new PostManagerJobDataGetDetails()).data.getJSONObject("GetDetailsResult").getInt("CommuterDistance"));
	}

	@Test
	public void failedRequestHandsOnNull() {
		logIn("jan", "fiets123");
		service.stop();
		assertNull(send(null, new PostManagerJobDataGetDetails()).data);
	}

	@Test
	public void withoutNetworkShowsDialog999AndSendsNothing() throws Exception {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final boolean[] answered = { false };
		PostManagerJobDataGetStats job = new PostManagerJobDataGetStats();
		job.processor = j -> answered[0] = true;
		new PostManager(app, settings, job);
		assertEquals("Geen internet verbinding", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Real time passes and the looper gets a turn, so a request started anyway would have
		// answered before the flag is checked.
		Thread.sleep(300);
		await(() -> true);
		assertFalse(answered[0]);
	}
}
