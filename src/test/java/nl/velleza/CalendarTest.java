/*
 * Robolectric tests of the calendar screen: the month title, a Monday-first grid with empty
 * leading cells, and days with a stored ride drawn in opaque red once the service answers. They
 * also cover stepping between months, which asks for that month's distances, and a tapped day
 * opening add with that date.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarTest extends AppTestBase {
	private static final LocalDate TODAY = LocalDate.now();
	private calendar screen;

	/**
	 * Noon keeps the submitted ride on the intended day in the default time zone.
	 */
	private static long seconds(LocalDate day) {
		return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private String title() {
		return ((TextView) screen.findViewById(R.id.currentMonth)).getText().toString();
	}

	/**
	 * Builds the title the screen should show: the full month name in the default locale, a space,
	 * then the year.
	 */
	private static String title(LocalDate month) {
		Date first = Date.from(month.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
		return new SimpleDateFormat("MMMM").format(first) + " " + month.getYear();
	}

	/** The grid position of a day: Monday first, empty cells before day 1. */
	private static int position(LocalDate day) {
		// Leading empty cells equal the weekday of day 1 minus one. For example, a month starting
		// on a Wednesday (value 3) puts day 1 at position 2 and day 5 at position 6.
		return day.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + day.getDayOfMonth() - 1;
	}

	private int colour(LocalDate day) {
		GridView grid = screen.findViewById(R.id.calendar);
		// A fresh cell from the adapter shows the current colouring without relying on the grid's
		// laid-out children.
		TextView cell = (TextView) grid.getAdapter().getView(position(day), null, grid);
		return cell.getCurrentTextColor();
	}

	private void open() {
		logIn("jan", "fiets123");
		screen = Robolectric.buildActivity(calendar.class).setup().get();
	}

	@Test
	public void showsTheMonthFromMondayWithRiddenDaysInRed() {
		LocalDate ridden = TODAY.withDayOfMonth(3);
		submit("jan", "fiets123", seconds(ridden), 12);
		open();
		assertEquals(title(TODAY), title());
		ListAdapter grid = ((GridView) screen.findViewById(R.id.calendar)).getAdapter();
		int offset = position(TODAY.withDayOfMonth(1));
		assertEquals(offset + TODAY.lengthOfMonth(), grid.getCount());
		for (int i = 0; i < offset; i++) {
			assertNull(grid.getItem(i));
		}
		// Distances arrive asynchronously from the service, so the red colour is waited for. The
		// day after must stay uncoloured.
		await(() -> colour(ridden) == 0xffff0000);
		assertNotEquals(0xffff0000, colour(ridden.plusDays(1)));
	}

	@Test
	public void previousAndNextMonthMoveTheGridAndAskForTheirDistances() {
		LocalDate next = TODAY.plusMonths(1).withDayOfMonth(10);
		submit("jan", "fiets123", seconds(next), 8);
		open();
		screen.findViewById(R.id.nextMonth).performClick();
		assertEquals(title(next), title());
		assertEquals(position(next.withDayOfMonth(1)) + next.lengthOfMonth(),
				((GridView) screen.findViewById(R.id.calendar)).getAdapter().getCount());
		await(() -> colour(next) == 0xffff0000);
		// Two steps back from next month land on the previous month.
		screen.findViewById(R.id.prevMonth).performClick();
		screen.findViewById(R.id.prevMonth).performClick();
		assertEquals(title(TODAY.minusMonths(1)), title());
	}

	@Test
	public void tappedDayOpensAddForThatDate() {
		open();
		GridView grid = screen.findViewById(R.id.calendar);
		LocalDate fifth = TODAY.withDayOfMonth(5);
		int position = position(fifth);
		// performItemClick passes the cell view, its position and the position as id to the grid's
		// listener.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent intent = awaitStarted(add.class);
		// The date extra has no leading zeros: day, month number and year separated by spaces.
		assertEquals(5 + " " + TODAY.getMonthValue() + " " + TODAY.getYear(), intent.getStringExtra("date"));
		add day = Robolectric.buildActivity(add.class, intent).setup().get();
		// add shows the date as day, full month name in the default locale, and year.
		assertEquals("5 " + new java.text.DateFormatSymbols().getMonths()[TODAY.getMonthValue() - 1] + " " + TODAY.getYear(),
				((TextView) day.findViewById(R.id.date)).getText().toString());
	}
}
