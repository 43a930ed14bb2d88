/*
 * Settings screen where the user enters a login name, a password and a short message, all kept in
 * the default SharedPreferences. onCreate restores the message and the credentials from the "user"
 * JSON and adds the menu fragment. Pressing Enter in the password field, or pressing back with
 * changed credentials, stores the credentials and starts a login job on a PostManager. The answer
 * comes back in uiprocessJobdata, which stores "Authorized" and then opens Start or FormClosed or
 * shows an error dialog. Dialogs are built by id in onCreateDialog, and progress dialog 0 stays
 * open until the login answer arrives.
 */
package nl.velleza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.velleza.fragment.menu;
import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataLogin;
import nl.velleza.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends FragmentActivity implements
		PostManagerJobData.PostManagerJobDateUIProcessor {
	EditText username;
	EditText password;
	EditText bericht;
	TextView charsleft;
	RelativeLayout header;
	/**
	 * Limit used by the remaining-characters counter; the text watcher sets it back to 140 on
	 * every change.
	 */
	int maxChars = 140;
	Log log = Log.getInstance();
	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = prefs.edit();
		// Overwrites any stored "host" value each time the screen is created, and commit writes it
		// synchronously.
		editor.putString("host", "https://api.example/");
		editor.commit();

		setContentView(R.layout.settings);
		header = (RelativeLayout) findViewById(R.id.header);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		bericht = (EditText) findViewById(R.id.bericht);
		charsleft = (TextView) findViewById(R.id.charsleft);

		// The counter shows 140 minus the current length, so 150 characters give -10 in red and
		// 140 give 0 in black; longer text is only flagged, never blocked.
		bericht.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				maxChars = 140;
				int cur = maxChars - s.length();
				charsleft.setText(String.valueOf(cur));
				if (cur < 0) {
					charsleft.setTextColor(Color.RED);
				} else {
					charsleft.setTextColor(Color.BLACK);
				}
				log.v("start: " + start);
				log.v("before: " + before);
				log.v("count: " + count);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// The watcher is already attached, so this setText also updates the counter; the default
		// message is used when no "tweetmessage" is stored.
		bericht.setText(prefs.getString("tweetmessage",
				"Vandaag op de fiets naar het werk!"));
		charsleft.setText(String.valueOf(maxChars - bericht.getText().toString().length()));

		String u = prefs.getString("user", null);
		String name = "", pass = "";
		// When parsing fails, finally still fills both fields with whatever was read, e.g. a
		// stored object without "Password" leaves the name filled and the password empty.
		if (u != null) {
			try {
				JSONObject user = new JSONObject(u);
				name = user.getString("UserName");
				pass = user.getString("Password");
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				username.setText(name);
				password.setText(pass);
			}
		}

		password.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on ACTION_DOWN saves once per Enter press; returning false lets
				// the key continue to normal handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					saveCredentials();
				}
				return false;
			}
		});

		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The menu fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would duplicate it.
        if (savedInstanceState == null) ft.add(R.id.menu_wrapper, new menu());
        ft.commit();
	}

	/**
	 * Back never calls super, so the screen only closes through the finish calls here. If no user
	 * is stored, dialog 2 is shown and the screen stays. If the fields match the stored
	 * credentials, it goes to Start when "Authorized" is true and otherwise just finishes. If they
	 * differ, the new credentials are saved, a login is started and progress dialog 0 is shown.
	 */
	public void onBackPressed() {
		log.v("on backpressed");
		String u = prefs.getString("user", null);
		if (u != null) {
			JSONObject j;
			try {
				j = new JSONObject(u);
				if (j.getString("UserName")
						.equals(username.getText().toString())
						&& j.getString("Password").equals(
								password.getText().toString())) {
					if (prefs.getBoolean("Authorized", false)) {
						Intent intent = new Intent(getBaseContext(),
								Start.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						finish();
					} else {
						finish();
					}
				} else {
					saveCredentials();
					// Dialog 0 is removed again in uiprocessJobdata once the login answer arrives.
					showDialog(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showDialog(2);
		}
		// Reached on every path, including a JSON error, so the message is stored even when the
		// screen stays open.
		editor.putString("tweetmessage", bericht.getText().toString());
		editor.commit();
		log.v("end on backpressed");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return ProgressDialog.show(this, "Gegevens opslaan",
					"Gegevens worden opgeslagen");
		case 1:
			return new AlertDialog.Builder(this)
					.setTitle("Gegevens")
					.setMessage("Uw gegevens zijn opgeslagen.")
					.setNeutralButton("Oke",
							new DialogInterface.OnClickListener() {
								// Confirming dialog 1 brings Start forward without animation and
								// closes this screen.
								public void onClick(
										DialogInterface dialoginterface, int i) {
									Intent intent = new Intent(
											getBaseContext(), Start.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
											| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
									finish();
								}
							}).show();
		case 2:
			return new AlertDialog.Builder(this)
					.setTitle("Gegevens")
					.setMessage(
							"vul uw gegevens in om verder te gaan.")
					.setNeutralButton("Oke", null).show();
		case 3:
			return new AlertDialog.Builder(this)
					.setTitle("Probleem met inloggen")
					.setMessage(
							"Er is een probleem met het inloggen op de server. Hierdoor kunnen geen gegevens worden uitgewisseld met de server. "
									+ "Controleer uw loginnaam en wachtwoord en probeer opnieuw.")
					.setNeutralButton("Sluiten", null).show();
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
	protected void onResume() {
		// The header becomes a back button only when "Authorized" was stored as true; any touch
		// opens Start and closes this screen.
		super.onResume();
		if (prefs.getBoolean("Authorized", false)) {
			header.setBackgroundResource(R.drawable.topbarwithback);
			header.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Intent intent = new Intent(getBaseContext(), Start.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
					return true;
				}
			});
		}
	}

	/**
	 * The credentials are written to "user" in finally, so they are stored even if a put fails.
	 * Setting processor to this activity lets the login answer reach uiprocessJobdata.
	 */
	private void saveCredentials() {
		PostManagerJobDataLogin jobdata = new PostManagerJobDataLogin();

		JSONObject user = new JSONObject();
		try {
			user.put("UserName", username.getText().toString());
			user.put("Password", password.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			editor.putString("user", user.toString());
			editor.commit();
		}

		jobdata.processor = this;
		new PostManager(getBaseContext(), Settings.this, jobdata);
	}

	@Override
	public void uiprocessJobdata(final PostManagerJobData jobdata) {
		JSONObject obj = jobdata.data;
		// Every answer closes dialog 0; the authorized path does so itself after a second.
		boolean closeProgress = true;
		if (obj != null) {
			try {
				boolean FormOpen = false, Authorized = false, showWelkom = false;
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
					}
					log.v("formOpen" + FormOpen);
					log.v("showWelkom" + showWelkom);
					log.v("Authorized" + Authorized);
					// Stored before branching, so onResume and onBackPressed see the new value.
					editor.putBoolean("Authorized", Authorized);
					editor.commit();
					Intent intent = null;
					if (FormOpen) {
						if (Authorized) {
							closeProgress = false;
							intent = new Intent(getBaseContext(), Start.class);
							// UI changes are posted with runOnUiThread, so this method does not
							// assume it runs on the main thread.
							this.runOnUiThread(new Runnable() {
								public void run() {
									header.setBackgroundResource(R.drawable.topbarwithback);
									// The Handler is created inside the UI-thread runnable, so the
									// delayed dialog swap also runs on the main thread.
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											removeDialog(0);
											showDialog(1);
										}
									}, 1000);
								}
							});
						} else {
							this.runOnUiThread(new Runnable() {
								public void run() {
									showDialog(3);
								}
							});
						}
					} else {
						intent = new Intent(getBaseContext(), FormClosed.class);
						intent.putExtra("showWelkom", showWelkom);
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (closeProgress) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					removeDialog(0);
				}
			});
		}
	}
}
