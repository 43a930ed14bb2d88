/*
 * Robolectric tests of Splash, the launch screen: with no stored user it shows its title and goes
 * to Settings, and with a stored user it logs in and routes by the answer. The first three tests
 * run the whole launch. loginAnswersRouteToTheirScreens instead feeds fixed JSON answers through
 * route(). That way each Authorized, FormOpen and ShowWelkom combination is checked without a
 * request or a dependence on the month.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDate;

import nl.velleza.network.PostManagerJobDataLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {
	@Test
	public void withoutStoredUserOpensSettings() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals("Fiets Actie", ((TextView) content.getChildAt(0)).getText().toString());
		awaitStarted(Settings.class);
	}

	@Test
	public void storedUserLogsInAndReachesTheSeasonsScreen() {
		logIn("jan", "fiets123");
		Robolectric.buildActivity(Splash.class).setup();
		Intent intent = awaitStarted(loginScreen(true));
		// Before the season (January to April) FormClosed shows the welcome text.
		assertEquals(LocalDate.now().getMonthValue() < 5, intent.getBooleanExtra("showWelkom", false));
		assertTrue(prefs().getBoolean("Authorized", false));
	}

	@Test
	public void wrongPasswordIsNotAuthorized() {
		logIn("jan", "verkeerd");
		Robolectric.buildActivity(Splash.class).setup();
		awaitStarted(loginScreen(false));
		// A default of true makes a missing key fail, so only an explicitly stored false passes.
		assertFalse(prefs().getBoolean("Authorized", true));
	}

	@Test
	public void loginAnswersRouteToTheirScreens() {
		assertEquals(Start.class.getName(), route("{\"LoginResult\":{\"Authorized\":true,\"FormOpen\":true,\"ShowWelkom\":false}}").getComponent().getClassName());
		assertEquals(Settings.class.getName(), route("{\"LoginResult\":{\"Authorized\":false,\"FormOpen\":true,\"ShowWelkom\":false}}").getComponent().getClassName());
		Intent welcome = route("{\"LoginResult\":{\"Authorized\":true,\"FormOpen\":false,\"ShowWelkom\":true}}");
		assertEquals(FormClosed.class.getName(), welcome.getComponent().getClassName());
		assertTrue(welcome.getBooleanExtra("showWelkom", false));
	}

	private Intent route(String answer) {
		Splash splash = Robolectric.buildActivity(Splash.class).create().get();
		PostManagerJobDataLogin job = new PostManagerJobDataLogin();
		job.processor = splash;
		// processResponse parses the JSON text and hands the job to its processor, here the
		// Splash, which starts the next screen; the shadow then returns that intent, or null if
		// none was started.
		job.processResponse(answer);
		return org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
	}
}
