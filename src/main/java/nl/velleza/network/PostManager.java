package nl.velleza.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nl.velleza.utils.Log;

import org.json.JSONObject;

/**
 * Sends one job to the campaign service as soon as it is made: a JSON POST to the "host"
 * preference plus the job's realm, with the stored user, off the main thread. The answer's text,
 * or null when the request fails, goes to jobdata.processResponse. Without a connected network
 * nothing is sent and the activity shows dialog 999.
 */
public class PostManager {
	Log log = Log.getInstance();

	public PostManager(Context context, Activity activity, final PostManagerJobData jobdata) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			activity.showDialog(999);
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The velleza.host system property points runs and tests at a service on this machine.
		final String url = System.getProperty("velleza.host", prefs.getString("host", "")) + jobdata.getRealm();
		final String user = prefs.getString("user", null);
		new Thread(new Runnable() {
			public void run() {
				String response = null;
				try {
					JSONObject body = new JSONObject();
					jobdata.addPostdataTo(body);
					if (user != null) {
						body.put("user", new JSONObject(user));
					}
					response = post(url, body.toString());
				} catch (Exception e) {
					log.e("PostManager " + url + ": " + e);
				}
				jobdata.processResponse(response);
			}
		}).start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
