/*
 * Robolectric tests of the add screen against the campaign service that AppTestBase starts for
 * each test. Each screen is opened on the fixed DAY, with or without GPS, and prefills a distance.
 * Enter, a header tap or back then brings up the Versturen dialog, whose buttons save, share then
 * save, or discard. Stored kilometres are read back from the service through storedThisMonth. The
 * GPS tests reset the app's LocationManager singleton and drive the first-fix event and each
 * location fix by hand through GpsStatusShadow.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Installs GpsStatusShadow for the platform LocationManager, so GpsStatus listeners can register
 * and the tests can fire events at them.
 */
@Config(shadows = GpsStatusShadow.class)
public class AddTest extends AppTestBase {
	/** A fixed day of this month: add moves each submit 2 hours on, which from 22:00 is the next day. */
	private static final LocalDate DAY = LocalDate.now().withDayOfMonth(15);
	/**
	 * Noon on DAY in epoch seconds. This is far enough from midnight that a two-hour shift (12:00
	 * to 14:00) still lands on day 15.
	 */
	private static final long NOON = DAY.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();

	/**
	 * The date extra is day, month number and year separated by spaces, with day fixed at 15.
	 * setup() takes the activity through create, start and resume, so the prefill request is
	 * already on its way when this returns.
	 */
	private add open(boolean gps) {
		return Robolectric.buildActivity(add.class, new Intent().putExtra("usegps", gps)
				.putExtra("date", "15 " + DAY.getMonthValue() + " " + DAY.getYear())).setup().get();
	}

	private static String value(add screen) {
		// The distance field, which the screen prefills and the tests overwrite.
		return ((EditText) screen.findViewById(R.id.value)).getText().toString();
	}

	/** Waits for the prefilled value, and for the screen's other answer, which sets it again. */
	private static void prefilled(add screen, String km) {
		await(() -> value(screen).equals(km));
		// The pause runs the looper for about 300 ms more. Without it the second answer could
		// arrive after enter() and overwrite the value the test types.
		long settled = System.currentTimeMillis() + 300;
		await(() -> System.currentTimeMillis() > settled);
	}

	private static String info(add screen) {
		return ((TextView) screen.findViewById(R.id.info)).getText().toString();
	}

	private void enter(add screen, String km) {
		EditText value = screen.findViewById(R.id.value);
		value.setText(km);
		// A single ACTION_DOWN of Enter is enough for the screen to open the save dialog, as
		// saveDialog then checks.
		value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// await with an always-true condition idles the main looper once for 50 ms, so the click's
		// handlers and any posted work run before the test continues.
		await(() -> true);
	}

	private AlertDialog saveDialog() {
		// The latest dialog is checked by title, so the test fails if some other dialog came last.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Versturen", shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void prefillsTheCommuterDistanceOrTheStoredKm() {
		logIn("jan", "fiets123");
		add fresh = open(false);
		prefilled(fresh, "12");
		assertEquals("Afstand berekend op basis van voorkeurs locatie.", info(fresh));
		submit("jan", "fiets123", NOON, 7);
		add stored = open(false);
		prefilled(stored, "7");
		assertEquals("Afstand is gelijk aan eerder opgeslagen waarde.", info(stored));
	}

	@Test
	public void opslaanSubmitsAndReturnsToStart() throws Exception {
		logIn("jan", "fiets123");
		add screen = open(false);
		prefilled(screen, "12");
		enter(screen, "15");
		AlertDialog dialog = saveDialog();
		assertEquals("Wilt u de afstand 15 km opslaan?.", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		awaitStarted(Start.class);
		await(screen::isFinishing);
		// Index 0 is the only entry, because each test starts a new service and only DAY was
		// submitted.
		assertEquals(15, storedThisMonth().getJSONObject(0).getInt("KM"));

		add again = open(false);
		prefilled(again, "15");
		// Back with the stored value unchanged finishes at once, without a dialog.
		again.onBackPressed();
		assertTrue(again.isFinishing());
		add replace = open(false);
		prefilled(replace, "15");
		enter(replace, "20");
		// With 15 stored, entering 20 turns the question into replacing 15 with 20.
		assertEquals("Wilt u de afstand 15 km vervangen met afstand 20 km.", shadowOf(saveDialog()).getMessage());
	}

	@Test
	public void opslaanEnDelenSharesThenSubmits() throws Exception {
		logIn("jan", "fiets123");
		prefs().edit().putString("tweetmessage", "Op de fiets!").commit();
		add screen = open(false);
		prefilled(screen, "12");
		((EditText) screen.findViewById(R.id.value)).setText("9");
		screen.findViewById(R.id.header).performClick();
		click(saveDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Op de fiets! |  9.0 km  #odfwbkm", share.getStringExtra(Intent.EXTRA_TEXT));
		// Returning RESULT_OK from the chooser lets the screen save and move on to Start.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
		awaitStarted(Start.class);
		assertEquals(9, storedThisMonth().getJSONObject(0).getInt("KM"));
	}

	@Test
	public void sluitenDiscards() throws Exception {
		logIn("jan", "fiets123");
		add screen = open(false);
		prefilled(screen, "12");
		enter(screen, "30");
		click(saveDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		assertEquals(0, storedThisMonth().length());
	}

	@Test
	public void emptiedValueOpensTheSaveDialogAndIsNotSaved() {
		logIn("jan", "fiets123");
		add screen = open(false);
		prefilled(screen, "12");
		((EditText) screen.findViewById(R.id.value)).setText("");
		screen.onBackPressed();
		click(saveDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().contains("lastAddedDistance"));
		assertFalse(screen.isFinishing());
	}

	/**
	 * Every fix is at longitude 5.0, accuracy 10 m and speed 5. Its wall-clock and
	 * elapsed-realtime clocks share the same millisecond value, so fixes 1000 ms apart are one
	 * second apart on both.
	 */
	private static Location fix(double latitude, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(5.0);
		location.setAccuracy(10);
		location.setSpeed(5);
		location.setTime(time);
		location.setElapsedRealtimeNanos(time * 1000000);
		return location;
	}

	@Test
	public void gpsTracksTheRideAndSavesIt() throws Exception {
		// Clearing the singleton makes this screen build a fresh LocationManager on the shadowed
		// platform manager, instead of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(nl.velleza.utils.LocationManager.class, "instance", null);
		// Without the fine-location permission the GPS path would not start.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		logIn("jan", "fiets123");
		// 3 km already stored for the day is the base that the tracked ride is added to.
		submit("jan", "fiets123", NOON, 3);
		add screen = open(true);
		prefilled(screen, "3");
		View finding = screen.findViewById(R.id.positionFindingIndicator);
		// The position-finding indicator stays visible until a first fix is reported.
		assertEquals(View.VISIBLE, finding.getVisibility());
		LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		GpsStatusShadow gps = Shadow.extract(platform);
		// The shadow hands FIRST_FIX to every registered GpsStatus listener. This is what hides
		// the indicator.
		gps.fire(GpsStatus.GPS_EVENT_FIRST_FIX);
		await(() -> finding.getVisibility() == View.GONE);

		gps.simulateLocation(fix(52.0, 1000));
		gps.simulateLocation(fix(52.009, 2000));
		Location far = fix(52.018, 3000);
		far.setAccuracy(150);
		gps.simulateLocation(far);
		// The step from the inaccurate fix adds nothing; the next step does.
		gps.simulateLocation(fix(52.027, 4000));
		gps.simulateLocation(fix(52.036, 5000));
		await(() -> ((TextView) screen.findViewById(R.id.currentvalue)).getText().toString().equals("2"));
		assertEquals("5", value(screen));

		// Tapping the header during tracking opens the save dialog for the total of 5.
		screen.findViewById(R.id.header).performClick();
		click(saveDialog(), DialogInterface.BUTTON_POSITIVE);
		awaitStarted(Start.class);
		assertEquals(5, storedThisMonth().getJSONObject(0).getInt("KM"));
	}

	@Test
	public void disabledGpsOpensTheGpsDialog() {
		ReflectionHelpers.setStaticField(nl.velleza.utils.LocationManager.class, "instance", null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		logIn("jan", "fiets123");
		open(true);
		GpsStatusShadow gps = Shadow.extract(app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
