/*
 * Robolectric tests of the menu rows on Start: calendar, settings and info open their screens
 * directly. The add row first asks whether to use GPS and passes the answer to add as the usegps
 * extra.
 */
package nl.velleza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import nl.velleza.AppTestBase;
import nl.velleza.R;
import nl.velleza.Settings;
import nl.velleza.Start;
import nl.velleza.add;
import nl.velleza.calendar;
import nl.velleza.info;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestBase {
	private Start start;

	private void touch(int row) {
		// Only an ACTION_DOWN at the origin is sent; the rows are expected to react to that touch
		// alone.
		start.findViewById(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void rowsOpenTheirScreens() {
		logIn("jan", "fiets123");
		start = Robolectric.buildActivity(Start.class).setup().get();
		touch(R.id.menu_calendar);
		awaitStarted(calendar.class);
		touch(R.id.menu_settings);
		awaitStarted(Settings.class);
		touch(R.id.menu_info);
		awaitStarted(info.class);
	}

	@Test
	public void addRowAsksForGpsFirst() {
		logIn("jan", "fiets123");
		start = Robolectric.buildActivity(Start.class).setup().get();
		touch(R.id.menu_add);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS?", shadowOf(question).getTitle());
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A default opposite to the expected value makes a missing extra fail, here and for the
		// manual ride below.
		assertTrue(awaitStarted(add.class).getBooleanExtra("usegps", false));
		touch(R.id.menu_add);
		// The second touch raises a fresh dialog, so the latest one is the new question.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent manual = awaitStarted(add.class);
		assertFalse(manual.getBooleanExtra("usegps", true));
	}
}
