/*
 * Robolectric tests of the Twitter sharing screen. With the register extra it shows only the
 * sign-in web view. With access keys already stored it shows the tweet box, filled from the title
 * and aid extras. Its button then shows a blocking loader until the post attempt ends.
 */
package nl.velleza.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import nl.velleza.AppTestBase;
import nl.velleza.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ZZZShareWithTwitterTest extends AppTestBase {
	@Test
	public void registerOpensTheSignInWithoutTheTweetBox() {
		ZZZShareWithTwitter screen = Robolectric.buildActivity(ZZZShareWithTwitter.class,
				new Intent().putExtra("register", true)).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.btn_tweet).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tweet).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void storedKeysShowTheTweetBoxWhoseButtonPosts() {
		// The keys go into the screen's own preference file before it is built, and the test
		// expects them to switch it to the tweet box.
		RuntimeEnvironment.getApplication().getSharedPreferences(ZZZShareWithTwitter.PREFERENCE_FILE, Context.MODE_PRIVATE)
				.edit().putString("access_key", "123-sleutel").putString("access_secret", "geheim").commit();
		ZZZShareWithTwitter screen = Robolectric.buildActivity(ZZZShareWithTwitter.class,
				new Intent().putExtra("title", "Rit van vandaag").putExtra("aid", 42)).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tweet).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
		assertEquals("Rit van vandaag http://nos.nl/l/42 /via @NOS", ((EditText) screen.findViewById(R.id.et_tweet)).getText().toString());
		// Worked: the prefilled text is 44 characters long, and 140 − 44 leaves 96.
		assertEquals("96", ((TextView) screen.findViewById(R.id.charsLeft)).getText().toString());
		screen.findViewById(R.id.btn_tweet).performClick();
		// The loader is already shown when the click returns, before the post has finished.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.blockingloader).getVisibility());
		// Twitter can't be reached here: the loader comes down and the failure is shown.
		await(() -> screen.findViewById(R.id.blockingloader).getVisibility() == View.GONE);
		assertEquals("Tweet plaatsen mislukt!", ShadowToast.getTextOfLatestToast());
	}
}
