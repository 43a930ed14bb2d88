/*
 * Launch screen: after 100 ms it opens Settings when no user is stored, and otherwise logs in with
 * the stored credentials through a PostManager job. uiprocessJobdata reads the LoginResult flags,
 * stores "Authorized", opens Start, Settings or FormClosed and finishes the splash.
 */
package nl.velleza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataLogin;
import nl.velleza.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity implements
		PostManagerJobData.PostManagerJobDateUIProcessor {
	Log log = Log.getInstance();
	private boolean FormOpen = false;
	private boolean showWelkom = false;
	private boolean Authorized = false;
	/**
	 * Created while the activity is constructed on the main thread, so the delayed runnable runs
	 * there.
	 */
	Handler h = new Handler();
	SharedPreferences prefs = null;
	SharedPreferences.Editor editor = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = prefs.edit();
		h.postDelayed(new Runnable() {
			public void run() {
				// If "user" exists but does not parse, no job is started and no screen is opened.
				if (prefs.contains("user")) {
					String u = prefs.getString("user", null);
					if (u != null) {
						try {
							// Only log in when the stored user is valid JSON
							new JSONObject(u);
							PostManagerJobDataLogin jobdata = new PostManagerJobDataLogin();
							jobdata.processor = Splash.this;
							new PostManager(getBaseContext(), Splash.this,
									jobdata);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					Intent intent = new Intent(getBaseContext(),
							Settings.class);
					startActivity(intent);
					finish();
				}
			}
		}, 100);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			return new AlertDialog.Builder(this)
					.setTitle("Geen internet verbinding")
					.setMessage(
							"Deze app maakt gebruik van een internet verbinding. "
									+ "Momenteel is er geen actieve internet verbinding beschikbaar. "
									+ "Controleer uw instellingen of probeer het later opnieuw.")
					.setNeutralButton("Sluiten", null).show();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void uiprocessJobdata(PostManagerJobData jobdata) {
		JSONObject obj = jobdata.data;
		if (obj != null) {
			try {
				if (!obj.isNull("LoginResult")) {
					JSONObject j = obj.getJSONObject("LoginResult");
					if (!j.isNull("FormOpen")) {
						FormOpen = j.getBoolean("FormOpen");
					}
					if (!j.isNull("ShowWelkom")) {
						showWelkom = j.getBoolean("ShowWelkom");
					}
					if (!j.isNull("Authorized")) {
						Authorized = j.getBoolean("Authorized");
						// "Authorized" is stored only when the server sends it; otherwise the
						// previously stored value is kept.
						editor.putBoolean("Authorized", Authorized);
						editor.commit();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent = null;
		if (FormOpen) {
			if (Authorized) {
				// Open start activity
				intent = new Intent(getBaseContext(), Start.class);
			} else {
				// Open settings activity
				intent = new Intent(getBaseContext(), Settings.class);
			}
		} else {
			// Open closedForm activity
			intent = new Intent(getBaseContext(), FormClosed.class);
			intent.putExtra("showWelkom", showWelkom);
		}
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}
}
