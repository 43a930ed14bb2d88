/*
 * Robolectric tests of the Tweet screen against a local TwitterService, which twitter4j reaches
 * through its restBaseURL property. Each test starts with a logged-in user, a stored tweet
 * message, a last distance of 12.5 km and stored access keys. Sending must post the text with
 * those keys, submit the distance and close the screen. It must also do so without blocking when
 * Twitter never answers.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;

import nl.velleza.stubs.TwitterService;
import nl.velleza.utils.TwitterConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TweetTest extends AppTestBase {
	private TwitterService twitter;

	@Before
	public void startTwitter() throws Exception {
		twitter = new TwitterService(0);
		// Set before any screen opens, so the twitter4j client the screen builds points at the
		// local service; cleared again after each test.
		System.setProperty("twitter4j.restBaseURL", twitter.url());
		logIn("jan", "fiets123");
		prefs().edit().putString("tweetmessage", "Op de fiets!").putFloat("lastAddedDistance", 12.5f).commit();
		// The access keys as the Twitter sign-in stores them.
		app.getSharedPreferences(TwitterConst.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_key", "123-sleutel").putString("access_secret", "geheim").commit();
	}

	@After
	public void stopTwitter() {
		twitter.stop();
		System.clearProperty("twitter4j.restBaseURL");
	}

	private Tweet open() {
		return Robolectric.buildActivity(Tweet.class, new Intent().putExtra("lastAddedDistance", 12.5f)).setup().get();
	}

	@Test
	public void sendPostsTheTweetThenSubmitsTheDistanceAndCloses() throws Exception {
		Tweet tweet = open();
		assertEquals("Op de fiets! |  12.5 km  #odfwbkm", ((EditText) tweet.findViewById(R.id.tweet)).getText().toString());
		tweet.findViewById(R.id.send).performClick();
		await(() -> "Tweet geplaatst!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Op de fiets! |  12.5 km  #odfwbkm", twitter.statuses.get(0));
		// The header carries the stored access key as oauth_token, showing the keys saved for the
		// sign-in are the ones used.
		assertTrue(twitter.authorizations.get(0).contains("oauth_token=\"123-sleutel\""));
		await(tweet::isFinishing);
		// Tweet submits 2 hours on from the send, which can be next month.
		assertEquals(12.5, storedInMonthOf(tweet.c).getJSONObject(0).getDouble("KM"), 0.001);
		// A second send is stamped from its own time too, not 2 more hours on.
		tweet.findViewById(R.id.send).performClick();
		await(() -> twitter.statuses.size() == 2);
		await(() -> true);
		// Worked: c must hold now plus 7,200,000 ms, two hours, within a tolerance of one minute.
		assertEquals(System.currentTimeMillis() + 2 * 3600000, tweet.c.getTimeInMillis(), 60000);
	}

	@Test
	public void slowFailedPostLeavesTheScreenFreeAndStillSubmitsTheDistance() throws Exception {
		twitter.stop();
		// A Twitter that takes the request and never answers.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			System.setProperty("twitter4j.http.readTimeout", "2000");
			Tweet tweet = open();
			long start = System.currentTimeMillis();
			tweet.findViewById(R.id.send).performClick();
			// The click must return within 1 s even though the post can take the full 2 s timeout,
			// so the post cannot run on the clicking thread.
			assertTrue(System.currentTimeMillis() - start < 1000);
			await(() -> "Tweet plaatsen mislukt!".equals(ShadowToast.getTextOfLatestToast()));
			await(tweet::isFinishing);
			assertEquals(12.5, storedInMonthOf(tweet.c).getJSONObject(0).getDouble("KM"), 0.001);
		} finally {
			System.clearProperty("twitter4j.http.readTimeout");
		}
	}
}
