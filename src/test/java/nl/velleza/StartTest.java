/*
 * Robolectric tests of Start's score pages. Distances submitted for three users feed the personal
 * and company page and, after paging to item 2, the overall page. The unauthorized test checks
 * that stored scores are zeroed and that the Account dialog leads on to Settings.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTestBase {
	/**
	 * Throws if the view is missing, which is why the overall-page check tests for null first.
	 */
	private static String text(Start start, int id) {
		return ((TextView) start.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowOwnCompanyAndOverallScores() {
		long now = System.currentTimeMillis() / 1000;
		// Worked numbers: the logged-in user rides 10 km and the first user 6, so the company
		// total is 16; the 984 counts only overall, 1000 in all. Saving 10 × 0.19 = 1.9 and CO2 10
		// × 0.12 = 1.2 both round down to 1; for the company 3.04 gives 3 and 1.92 gives 1.
		submit("piet", "trappen", now, 6);
		submit("marie", "wielen", now, 984);
		submit("jan", "fiets123", now, 10);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// kcal: 4.5356 per minute at 16 km/h; saving 0.19 and CO2 0.12 per km, rounded down.
		await(() -> text(start, R.id.user_total_kcal).equals("167") && text(start, R.id.business_total_kcal).equals("272"));
		assertEquals("10", text(start, R.id.user_total_km));
		assertEquals("16", text(start, R.id.business_total_km));
		assertEquals("1", text(start, R.id.user_total_saving));
		assertEquals("1", text(start, R.id.user_total_co2));
		assertEquals("3", text(start, R.id.business_total_saving));
		assertEquals("1", text(start, R.id.business_total_co2));

		ViewPager pager = start.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		// The overall page's views may not exist until the pager has built that page, so the
		// lookup is checked for null before its text is read.
		await(() -> start.findViewById(R.id.overall_total_kcal) != null && text(start, R.id.overall_total_kcal).equals("17"));
		assertEquals("1000", text(start, R.id.overall_total_km));
		assertEquals("190", text(start, R.id.overall_total_saving));
		assertEquals("120", text(start, R.id.overall_total_co2));
		CirclePageIndicator indicator = start.findViewById(R.id.pageindicator);
		assertEquals(2, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
		assertEquals(1000, prefs().getInt("KMTotal", 0));
	}

	@Test
	public void notAuthorizedZeroesTheScoresAndOffersTheAccountSettings() {
		logIn("jan", "verkeerd");
		// Non-zero values are stored first so the reset to 0 is visible; the -1 defaults below
		// make a missing key fail.
		prefs().edit().putInt("KMPersonal", 40).putInt("user_kcal", 300).commit();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Account", shadowOf(account).getTitle());
		assertEquals(0, prefs().getInt("KMPersonal", -1));
		assertEquals(0, prefs().getInt("user_kcal", -1));
		assertEquals("0", text(start, R.id.user_total_km));
		account.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		awaitStarted(Settings.class);
	}
}
