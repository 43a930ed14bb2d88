package nl.velleza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataGetDistance;
import nl.velleza.network.PostManagerJobDataSubmitDistance;
import nl.velleza.stubs.CampaignService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the campaign service stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected CampaignService service;
	protected Application app;

	@Before
	public void startService() throws Exception {
		service = new CampaignService(0, new File("stubs/users.txt"));
		System.setProperty("velleza.host", service.url());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopService() {
		service.stop();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Stores the user as Settings does, marked authorized as Splash leaves it after a login. */
	protected void logIn(String name, String password) {
		prefs().edit().putString("user", "{\"UserName\":\"" + name + "\",\"Password\":\"" + password + "\"}")
				.putBoolean("Authorized", true).commit();
	}

	/** Sends a job through PostManager as the screens do and waits for its answer. */
	protected <T extends PostManagerJobData> T send(Activity activity, final T job) {
		final boolean[] done = { false };
		job.processor = new PostManagerJobData.PostManagerJobDateUIProcessor() {
			public void uiprocessJobdata(PostManagerJobData jobdata) {
				done[0] = true;
			}
		};
		new PostManager(app, activity, job);
		await(() -> done[0]);
		return job;
	}

	/** Submits km for the stored user on the day of the given time in seconds. */
	protected void submit(String name, String password, long seconds, float km) {
		logIn(name, password);
		PostManagerJobDataSubmitDistance job = new PostManagerJobDataSubmitDistance();
		job.timestamp = seconds;
		job.km = km;
		send(null, job);
	}

	/** The stored user's distances in the current month, as the service answers them. */
	protected JSONArray storedThisMonth() {
		return storedInMonthOf(Calendar.getInstance());
	}

	/** The stored user's distances in the month of the given time, as the service answers them. */
	protected JSONArray storedInMonthOf(Calendar time) {
		PostManagerJobDataGetDistance job = new PostManagerJobDataGetDistance();
		job.month = time.get(Calendar.MONTH) + 1;
		return send(null, job).data.optJSONArray("GetDistancesResult");
	}

	/**
	 * The screen that a login leads to on today's date: in the season (1 May to 31 October) Start,
	 * or Settings when refused; outside it FormClosed.
	 */
	protected static Class<? extends Activity> loginScreen(boolean authorized) {
		int month = LocalDate.now().getMonthValue();
		return month < 5 || month > 10 ? FormClosed.class : authorized ? Start.class : Settings.class;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for an activity of the given class to be started and returns its intent. */
	protected Intent awaitStarted(Class<? extends Activity> activity) {
		final Intent[] found = { null };
		await(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
