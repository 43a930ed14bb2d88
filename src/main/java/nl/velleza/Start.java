/*
 * Main dashboard: a ViewPager fed by PagerAdapter with a circle page indicator, plus the menu
 * fragment. Each onResume starts a statistics request through a PostManager and sets up prefs and
 * its editor. uiprocessJobdata stores the returned kilometre counts as ints in the preferences and
 * asks the pager to refresh the first page's view. Dialog 0 reports invalid credentials and leads
 * to Settings.
 */
package nl.velleza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import nl.velleza.adapters.PagerAdapter;
import nl.velleza.fragment.menu;
import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataGetStats;
import nl.velleza.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Start extends FragmentActivity implements
		PostManagerJobData.PostManagerJobDateUIProcessor {

	ViewPager pager;
	CirclePageIndicator pageindicator;
	SharedPreferences prefs = null;
	SharedPreferences.Editor editor;
	PagerAdapter adapter;
	FragmentManager fm;

	TextView user_total_km, user_total_kcal, user_total_saving,
			user_total_co2, business_total_km, business_total_kcal,
			business_total_saving, business_total_co2, overall_total_km,
			overall_total_kcal, overall_total_saving, overall_total_co2;
	Log log = Log.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		pager = (ViewPager) findViewById(R.id.pager);
		pageindicator = (CirclePageIndicator) findViewById(R.id.pageindicator);

		adapter = new PagerAdapter(getSupportFragmentManager(), getBaseContext());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				log.v("onPageSelected");

			}

		});

		pageindicator.setViewPager(pager);
		// With snap on, the filled circle jumps when a page is selected instead of following the
		// scroll.
		pageindicator.setSnap(true);
		
		pageindicator.setRadius(7);
		pageindicator.setFillColor(Color.BLACK);
		pageindicator.setStrokeColor(Color.GRAY);
		pageindicator.setCentered(true);
		pageindicator.setPadding(0, 2, 0, 0);

		business_total_km = (TextView) findViewById(R.id.business_total_km);
		business_total_kcal = (TextView) findViewById(R.id.business_total_kcal);
		business_total_saving = (TextView) findViewById(R.id.business_total_saving);
		business_total_co2 = (TextView) findViewById(R.id.business_total_co2);

		overall_total_km = (TextView) findViewById(R.id.overall_total_km);
		overall_total_kcal = (TextView) findViewById(R.id.overall_total_kcal);
		overall_total_saving = (TextView) findViewById(R.id.overall_total_saving);
		overall_total_co2 = (TextView) findViewById(R.id.overall_total_co2);

		// The menu fragment is added only on first creation; after recreation the fragment manager
		// restores it.
		fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (savedInstanceState == null) ft.add(R.id.menu_wrapper, new menu());
        ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new stats request is sent on every resume, including on return from other screens.
		PostManagerJobDataGetStats jobdata = new PostManagerJobDataGetStats();
		jobdata.processor = this;
		new PostManager(getBaseContext(), Start.this, jobdata);
		// prefs and editor are first assigned here, so uiprocessJobdata relies on onResume having
		// already run.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = prefs.edit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this)
					.setTitle("Account")
					.setMessage(
							"Ongeldige inloggevens. "
									+ "Gebruik uw inlognaam (of emailadres) en een correct wachtwoord.")
					.setNeutralButton("Sluiten",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									Intent intent = new Intent(
											getBaseContext(), Settings.class);
									// REORDER_TO_FRONT brings an existing Settings instance
									// forward instead of stacking a new one.
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
							}).show();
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
	public void uiprocessJobdata(final PostManagerJobData jobdata) {
		if (jobdata != null && jobdata.data != null && !jobdata.data.isNull("GetStatsResult")) {
			try {
				JSONObject obj = jobdata.data.getJSONObject("GetStatsResult");
				if (!obj.isNull("KMPersonal")) {
					editor.putInt("KMPersonal", obj.getInt("KMPersonal"));
					// The pager refresh runs on the UI thread and only when KMPersonal was sent.
					Start.this.runOnUiThread(new Runnable() {
						public void run() {
							pager.recomputeViewAttributes(adapter.getItem(0).getView());
						}
					});
				}
				if (!obj.isNull("KMBusiness")) {
					editor.putInt("KMBusiness", obj.getInt("KMBusiness"));
				}
				if (!obj.isNull("KMTotal")) {
					editor.putInt("KMTotal", obj.getInt("KMTotal"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (editor != null) {
					editor.commit();
				}
			}
		}
	}

}
