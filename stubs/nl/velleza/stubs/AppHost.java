/*
 * Stand-in for the phone: launches the app's launcher activity, Splash, under Robolectric and
 * prints each screen it reaches with its text. Run it with -Dtest=AppHost (see README.md); with
 * -Dvelleza.user and -Dvelleza.password it first stores that user as Settings does.
 */
package nl.velleza.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import nl.velleza.Splash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void launch() throws Exception {
		String user = System.getProperty("velleza.user");
		if (user != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("user", new JSONObject().put("UserName", user)
							.put("Password", System.getProperty("velleza.password", "")).toString())
					.commit();
		}
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		print(screen);
		// A phone waits as long as Splash needs; this host gives up after 200 rounds of 50 ms
		// looper idle and 50 ms sleep.
		for (int step = 0; step < 200; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get());
				// A phone goes on through later screens; this host stops at the first.
				return;
			}
			Thread.sleep(50);
		}
		System.out.println("No screen followed Splash.");
	}

	private static void print(Activity screen) {
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + text);
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
