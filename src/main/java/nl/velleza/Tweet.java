/*
 * Screen that posts a status to Twitter, prefilled with the stored message, the last distance and
 * a hashtag. Sending runs on a background thread with the stored OAuth access token. Whether or
 * not the tweet succeeds, a distance submission with a timestamp is then sent through a
 * PostManager, and the answer to that job closes the screen.
 */
package nl.velleza;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataSubmitDistance;
import nl.velleza.utils.TwitterConst;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class Tweet extends Activity implements View.OnClickListener,
		PostManagerJobData.PostManagerJobDateUIProcessor {

	SharedPreferences prefs;

	Twitter twitter;
	EditText tweet;
	Button send;
	/**
	 * A single calendar with a Dutch locale, reused to build each submission timestamp.
	 */
	Calendar c = new GregorianCalendar(new Locale("nl", "NL"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweet);

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		tweet = (EditText) findViewById(R.id.tweet);
		StringBuffer buffer = new StringBuffer();
		// Float.MAX_VALUE marks "no distance stored". With 12.5 the text becomes "msg |  12.5 km
		// #odfwbkm"; with none or 0 it becomes "msg |   #odfwbkm".
		float lastAddedDistance = prefs.getFloat("lastAddedDistance", Float.MAX_VALUE);
		buffer.append(prefs.getString("tweetmessage", ""))
				.append(" | ");
		if (lastAddedDistance < Float.MAX_VALUE && lastAddedDistance > 0) {
			buffer.append(" " + lastAddedDistance + " km");
		}
		buffer.append("  #odfwbkm");
		tweet.setText(buffer.toString());

		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Twitter is reached off the main thread; the toasts and the submit run back on it.
		final String status = tweet.getText().toString();
		new Thread(new Runnable() {
			public void run() {
				try {
					SharedPreferences twitterPrefs = getSharedPreferences(
							TwitterConst.PREFERENCE_NAME, MODE_PRIVATE);
					// Missing tokens become empty strings and are still passed to AccessToken.
					String oAuthAccessToken = twitterPrefs.getString("access_key", "");
					String oAuthAccessTokenSecret = twitterPrefs.getString(
							"access_secret", "");

					ConfigurationBuilder cb = new ConfigurationBuilder();
					cb.setDebugEnabled(true)
							.setOAuthConsumerKey(TwitterConst.CONSUMER_KEY)
							.setOAuthConsumerSecret(TwitterConst.CONSUMER_SECRET);

					twitter = new TwitterFactory(cb.build())
							.getInstance(new AccessToken(oAuthAccessToken,
									oAuthAccessTokenSecret));

					twitter.updateStatus(status);
					toast("Tweet geplaatst!");
				} catch (TwitterException e) {
					toast("Tweet plaatsen mislukt!");
					e.printStackTrace();
				} finally {
					runOnUiThread(new Runnable() {
						public void run() {
							PostManagerJobDataSubmitDistance jobdata = new PostManagerJobDataSubmitDistance();
							jobdata.processor = Tweet.this;
							// The km value comes from the intent extra, not from the preference
							// used for the text, and defaults to 0.
							jobdata.km = getIntent().getFloatExtra("lastAddedDistance", 0);
							// Each send is stamped from the current time, not from when the screen opened.
							c.setTimeInMillis(System.currentTimeMillis());
							// Two hours are added to the current time, then milliseconds become
							// seconds: 1000000000000 ms becomes 1000007200000 ms and then
							// 1000007200.
							c.add(Calendar.HOUR, 2);
							jobdata.timestamp = c.getTimeInMillis() / 1000;
							new PostManager(getBaseContext(), Tweet.this, jobdata);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Called from the background thread, so the toast is posted to the UI thread.
	 */
	private void toast(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void uiprocessJobdata(final PostManagerJobData jobdata) {
		finish();
	}

}
