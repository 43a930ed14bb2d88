/*
 * Tests the closed-season screen on its own, without the campaign service. The showWelkom extra
 * chooses the body text, and the text's link opens a view intent when tapped.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormClosedTest {
	private TextView open(Intent intent) {
		return (TextView) Robolectric.buildActivity(FormClosed.class, intent).setup().get().findViewById(R.id.body);
	}

	@Test
	public void showsTheClosedNoticeUnlessWelcomeIsAsked() {
		Intent closed = new Intent().putExtra("showWelkom", false);
		assertTrue(open(closed).getText().toString().startsWith("Seizoen gesloten"));
		// A missing showWelkom extra behaves like false.
		assertTrue(open(new Intent()).getText().toString().startsWith("Seizoen gesloten"));
		Intent welcome = new Intent().putExtra("showWelkom", true);
		assertTrue(open(welcome).getText().toString().startsWith("Welkom"));
	}

	@Test
	public void linkRespondsToTaps() {
		TextView body = open(new Intent());
		// Without LinkMovementMethod the link spans in the body would not react to taps.
		assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), URLSpan.class);
		// Clicking the first URLSpan starts an ACTION_VIEW intent, which the shadow application
		// records as the next started activity.
		links[0].onClick(body);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.bikecampaign.example/", view.getDataString());
	}
}
