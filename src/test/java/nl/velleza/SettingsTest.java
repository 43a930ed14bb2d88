/*
 * Robolectric tests of Settings against the campaign service. Enter in the password field, or back
 * with changed details, stores the user as JSON and logs in, ending on the screen loginScreen
 * picks for today's date. Further tests cover back with nothing stored or with unchanged details,
 * a refused login, login answers fed straight to the screen, and the tweet counter.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import nl.velleza.network.PostManagerJobDataLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {
	private Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	private static void type(Settings settings, String name, String password) {
		((EditText) settings.findViewById(R.id.username)).setText(name);
		((EditText) settings.findViewById(R.id.password)).setText(password);
	}

	@Test
	public void enterInPasswordSavesTheUserAndLogsIn() throws Exception {
		Settings settings = open();
		type(settings, "jan", "fiets123");
		// Enter in the password field both stores the typed user and sends the login.
		settings.findViewById(R.id.password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		JSONObject user = new JSONObject(prefs().getString("user", null));
		assertEquals("jan", user.getString("UserName"));
		assertEquals("fiets123", user.getString("Password"));
		// The expected screen depends on today's month, so it comes from loginScreen.
		awaitStarted(loginScreen(true));
	}

	@Test
	public void backWithNothingStoredAsksForTheDetails() {
		Settings settings = open();
		// With no user stored, back only asks for the details.
		settings.onBackPressed();
		assertEquals("vul uw gegevens in om verder te gaan.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backWithChangedDetailsSavesAndLogsIn() throws Exception {
		// The stored old password is shown in the field, so the typed one counts as a change.
		logIn("jan", "oud");
		Settings settings = open();
		assertEquals("oud", ((EditText) settings.findViewById(R.id.password)).getText().toString());
		type(settings, "jan", "fiets123");
		settings.onBackPressed();
		// Dialog 0 shows while the login request is under way.
		assertTrue(shadowOf(settings).getDialogById(0).isShowing());
		assertEquals("fiets123", new JSONObject(prefs().getString("user", null)).getString("Password"));
		awaitStarted(loginScreen(true));
		// The answer removes dialog 0; Robolectric's removeDialog forgets it without the dismiss Android does.
		await(() -> shadowOf(settings).getDialogById(0) == null);
	}

	@Test
	public void refusedLoginWithdrawsAnEarlierAuthorization() {
		logIn("jan", "fiets123");
		Settings settings = open();
		type(settings, "jan", "fout");
		settings.onBackPressed();
		await(() -> shadowOf(settings).getDialogById(0) == null);
		assertFalse(prefs().getBoolean("Authorized", true));
	}

	@Test
	public void backWithUnchangedDetailsReturnsToStartWhenAuthorized() {
		logIn("jan", "fiets123");
		// With the stored details unchanged and authorized, back goes to Start and finishes
		// Settings.
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		controller.get().onBackPressed();
		awaitStarted(Start.class);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void openSeasonAnswersOpenStartOrStay() {
		Settings settings = open();
		PostManagerJobDataLogin job = new PostManagerJobDataLogin();
		job.processor = settings;
		job.processResponse("{\"LoginResult\":{\"FormOpen\":true,\"Authorized\":false}}");
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Probleem met inloggen", shadowOf(refused).getTitle());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The neutral button closes the refusal dialog before the second answer arrives.
		refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		job.processResponse("{\"LoginResult\":{\"Authorized\":true,\"FormOpen\":true,\"ShowWelkom\":false}}");
		awaitStarted(Start.class);
		assertTrue(prefs().getBoolean("Authorized", false));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Uw gegevens zijn opgeslagen.", shadowOf(saved).getMessage());
	}

	@Test
	public void tweetMessageCountsDownAndIsKeptOnBack() {
		logIn("jan", "fiets123");
		Settings settings = open();
		TextView left = settings.findViewById(R.id.charsleft);
		EditText message = settings.findViewById(R.id.bericht);
		assertEquals(String.valueOf(140 - "Vandaag op de fiets naar het werk!".length()), left.getText().toString());
		message.setText("Op de fiets");
		assertEquals("129", left.getText().toString());
		assertEquals(Color.BLACK, left.getCurrentTextColor());
		// A char array of 141 zero chars with each replaced gives 141 x's.
		message.setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals("-1", left.getText().toString());
		assertEquals(Color.RED, left.getCurrentTextColor());
		message.setText("Naar het werk");
		// Back stores the tweet message under tweetmessage.
		settings.onBackPressed();
		assertEquals("Naar het werk", prefs().getString("tweetmessage", null));
	}
}
