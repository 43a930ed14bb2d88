/*
 * Lets the user enter or confirm a cycled distance for one day and submit it to the server.
 * onCreate picks the day from the "date" extra, or today if there is none. It then starts two
 * PostManager jobs whose answers come back through uiprocessJobdata: one gives the commuter
 * distance and the other gives any distance already stored for that day, and calcDistance then
 * fills the input. In GPS mode a LocationManager runs, and the handler registered in onResume adds
 * the tracked distance to the stored one. Leaving with a changed value opens the save dialog,
 * whose buttons go through send; the answer to any other job returns to Start.
 */
package nl.velleza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import nl.velleza.fragment.menu;
import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataGetDetails;
import nl.velleza.network.PostManagerJobDataGetDistance;
import nl.velleza.network.PostManagerJobDataSubmitDistance;
import nl.velleza.utils.LocationManager;
import nl.velleza.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class add extends FragmentActivity implements PostManagerJobData.PostManagerJobDateUIProcessor {
	private static final int DIALOG_SAVE = 0;
	private static final int NO_GPS_AVAILABLE = 1;

	/**
	 * Default shared preferences, assigned in onResume and again in send's share branch, then read
	 * by onActivityResult.
	 */
	SharedPreferences prefs;

	Log log=Log.getInstance();

	EditText value, currentvalue;
	TextView date;
	ImageView bikeIcon;
	/**
	 * Commuter distance from GetDetails after integer division by 1000; it is shown when the day
	 * has no stored value yet.
	 */
	private int woonwerkafstand=0;
	/**
	 * Distance already stored for this day, or 0 if none; the input text is compared against it to
	 * decide whether leaving needs the save dialog.
	 */
	int prevValue=0;
	double totalDistance=0;
	InputMethodManager imm;
	/**
	 * Created in onResume, so send can only store lastAddedDistance after the first resume.
	 */
	SharedPreferences.Editor editor;
	Typeface tf;

	boolean useGps;
	LocationManager locationManager;
	LocationManager.LocationManagerUpdates updateHandler;

	/**
	 * The day being edited: it labels the screen, picks the month to fetch, is matched by day
	 * against stored entries and supplies the submit timestamp.
	 */
	Calendar c = new GregorianCalendar(new Locale("nl", "NL"));
	Date d;

	//views
	TextView info;
	RelativeLayout header;
	RelativeLayout positionFindingIndicator;
	LinearLayout currentDistanceWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.v("onCreate ( add )");
		setContentView(R.layout.add);

		imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		tf = Typeface.createFromAsset(getAssets(), "fonts/LCDM2B__.TTF");

		// GPS mode comes only from the "usegps" extra; onResume reads it again.
		useGps=getIntent().getBooleanExtra("usegps",false);
		date=(TextView) findViewById(R.id.date);
		info =(TextView) findViewById(R.id.info);
		
		header=(RelativeLayout) findViewById(R.id.header);
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Compared as text, so an empty or fractional value counts as a change.
				if(!value.getText().toString().equals(String.valueOf(prevValue))){
					// Made anew each time, so the message shows the current value.
					removeDialog(DIALOG_SAVE);
					showDialog(DIALOG_SAVE);
				}else{
					if(useGps) {
						if(locationManager!=null) locationManager.stop();
						finish();
					}
					
					Intent i=new Intent(getBaseContext(), Start.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			}
		});

		positionFindingIndicator=(RelativeLayout) findViewById(R.id.positionFindingIndicator);
		currentDistanceWrapper=(LinearLayout) findViewById(R.id.currentDistanceWrapper);
		bikeIcon=(ImageView) findViewById(R.id.bikeicon);

		// The "date" extra must be day, month number and year separated by spaces; without it the
		// day is today.
		SimpleDateFormat dateParser = new SimpleDateFormat("dd MM yyyy");
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy");
		if((getIntent().getStringExtra("date")!=null)){
			String str_date=getIntent().getStringExtra("date");
			try {
				d=dateParser.parse(str_date);
			} catch (ParseException e) {	e.printStackTrace();}
			log.v(d.toString());
		}else{
			d= new Date();
			log.v(d.toString());
		}
		
		c.setTime(d);
		// getMonths is indexed by the zero-based Calendar month and gives full month names in the
		// default locale.
		date.setText(c.get(Calendar.DAY_OF_MONTH)+" "+(new DateFormatSymbols().getMonths())[c.get(Calendar.MONTH)]+" "+c.get(Calendar.YEAR));

		currentvalue=(EditText) findViewById(R.id.currentvalue);
		currentvalue.setTypeface(tf);

		value=(EditText) findViewById(R.id.value);
		value.setTypeface(tf);
		value.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View what, int keyCode, KeyEvent evt) {				
				switch(evt.getAction()){
				// Enter opens the dialog once per press, not again on release.
				case KeyEvent.ACTION_DOWN:
					switch(keyCode){
					case KeyEvent.KEYCODE_ENTER:
						removeDialog(DIALOG_SAVE);
						showDialog(DIALOG_SAVE);
						break;
					}
					break;
				}

				return false;
			}

		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// On recreation the fragment manager restores the menu already added, so it is only added
		// on a first start.
		if(savedInstanceState==null) ft.add(R.id.menu_wrapper, new menu());
		ft.commit();

		// Each PostManager gets its job at construction and is not kept; results reach
		// uiprocessJobdata because processor is this.
		PostManagerJobDataGetDetails jobdata=new PostManagerJobDataGetDetails();
		jobdata.processor=this;
		new PostManager(getBaseContext(),this,jobdata);
		
		PostManagerJobDataGetDistance jd=new PostManagerJobDataGetDistance();
		jd.processor=this;
		// Calendar months start at 0, so March (2) is requested as 3.
		jd.month=c.get(Calendar.MONTH)+1;
		new PostManager(getBaseContext(),this,jd);
		
		
		// The location manager is created here, before onResume registers its update handler on
		// it.
		if(useGps) {
			locationManager=LocationManager.getInstance(getBaseContext());
			locationManager.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tracking stops when the screen is destroyed, whichever path closed it.
		if(locationManager!=null) locationManager.stop();
	}

	private void send(String string, boolean share){
		if(useGps){
			locationManager.stop();
		}
		
		// Text that can't be parsed is neither stored nor submitted.
		float f=-1;
		try{
			f=Float.parseFloat(string);
		}catch(NumberFormatException e){	e.printStackTrace(); return;}

		// Stored before either branch, because onActivityResult reads this value back when the
		// share chooser returns.
		editor.putFloat("lastAddedDistance", f);
		editor.commit();

		if(share){
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			
			StringBuffer buffer = new StringBuffer();
			float lastAddedDistance=prefs.getFloat("lastAddedDistance", Float.MAX_VALUE);
			buffer.append(prefs.getString("tweetmessage", "")).append(" | "); 
			// Only a positive stored value is added, and Float.MAX_VALUE is the default for a
			// missing key; a stored 12 appears as " 12.0 km".
			if(lastAddedDistance<Float.MAX_VALUE&&lastAddedDistance>0) buffer.append(" "+lastAddedDistance+" km");
			buffer.append("  #odfwbkm");  
			
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, buffer.toString());
			// Sharing itself submits nothing; onActivityResult sends the submit job when the
			// chooser returns, whatever the result code.
			startActivityForResult(Intent.createChooser(sharingIntent, "Delen via"),0);
		}else{
			PostManagerJobDataSubmitDistance jobdata=new PostManagerJobDataSubmitDistance();
			jobdata.processor=this;
			jobdata.km=f;
			// c itself is shifted by two hours before the milliseconds are divided by 1000 into
			// seconds, so a day parsed at midnight is sent as 02:00.
			c.add(Calendar.HOUR, 2);
			jobdata.timestamp=c.getTimeInMillis()/1000;
			new PostManager(getBaseContext(),this,jobdata);

		}
	}

	// Submits the distance once the share chooser returns
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.v("requestCode: "+requestCode);
		log.v("resultCode: "+resultCode);
		PostManagerJobDataSubmitDistance jobdata=new PostManagerJobDataSubmitDistance();
		jobdata.processor=this;
		// Reads back the value send stored; Float.MAX_VALUE only if the key is missing.
		jobdata.km=prefs.getFloat("lastAddedDistance", Float.MAX_VALUE);
		c.add(Calendar.HOUR, 2);
		jobdata.timestamp=c.getTimeInMillis()/1000;
		new PostManager(getBaseContext(),this,jobdata);
	}

	protected void onResume() {
		super.onResume();
		log.v("onResume ( add )");
		useGps=getIntent().getBooleanExtra("usegps",false);
		if(useGps) {
			// In GPS mode the distance comes from tracking, so the keyboard stays hidden and the
			// input is disabled.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			positionFindingIndicator.setVisibility(View.VISIBLE);
			
			header.setBackgroundResource(R.drawable.topbar_stop);
			value.setEnabled(false);
			
			updateHandler=new LocationManager.LocationManagerUpdates() {
				@Override
				public void onSatelliteCountChanged(int numSatellites) {
					log.v("Satellite count: "+numSatellites);
				}

				@Override
				public void onLocationChanged(Location location) {
					if(location.hasAccuracy()){
						if(location.getAccuracy()<15){
							//position found!
						}else{
							log.v("Location accuracy to big ("+location.getAccuracy()+")");
						}
					}
				}

				@Override
				public void onGpsStatusChanged(final int code) {
					// Posted to the UI thread because it changes views; the first fix hides the
					// position indicator.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch(code){
							case GpsStatus.GPS_EVENT_FIRST_FIX:
								log.v("FIRST FIX");
								positionFindingIndicator.setVisibility(View.GONE);
								break;
							case GpsStatus.GPS_EVENT_STARTED:
								log.v("GPS EVENT STARTED");
								break;
							case GpsStatus.GPS_EVENT_STOPPED:
								log.v("GPS EVENT STOPPED");
								break;
							case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
								log.v("GPS EVENT SATELLITE STATUS");
								break;
							default:
								log.v("GPS STATUS CODE: "+code);
								break;

							}
						}
					});
				}

				@Override
				public void onDistanceTravledChanged(final float distance) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							log.v("new distance: "+distance);
							// Adding 0.5 before the int cast rounds to the nearest whole number:
							// 3.6 shows 4 and 3.4 shows 3. The input gets the tracked distance
							// plus the stored value, so 10 stored and 3.6 ridden gives 14.
							currentvalue.setText(String.valueOf((int)(distance+0.5f)));
							value.setText(String.valueOf((int)(distance+prevValue+0.5f)));
						}
					});
				}

				@Override
				public void onCurrentSpeedChanged(double speed) {
					
				}

				@Override
				public void onSatelliteEnabled(boolean satelliteEnabled) {
					// The NO_GPS_AVAILABLE dialog's only button finishes the screen.
					if(!satelliteEnabled) showDialog(NO_GPS_AVAILABLE);
				}

			};
			
			locationManager.setUpdateHandler(updateHandler);
		}else{
			// Manual mode hides the live distance, shows the bike icon and keeps the keyboard open
			// for typing.
			currentDistanceWrapper.setVisibility(View.GONE);
			bikeIcon.setVisibility(View.VISIBLE);
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = prefs.edit();
		// Without the Authorized flag the settings screen is brought forward, while this screen
		// stays underneath it.
		if(!prefs.getBoolean("Authorized", false)){
			Intent i=new Intent(getBaseContext(), Settings.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			overridePendingTransition(-1, -1);
		}
		
		if(useGps) info.setText("Deze afstand wordt tijdens het fietsen bijgehouden (op basis van de GPS). Na het op \ufffdstop\ufffd drukken zal gevraagd worden of de afstand opgeslagen moet worden.");
	}

	public void uiprocessJobdata(PostManagerJobData jobdata) {
		// The handler is chosen by the job's type.
		if(jobdata instanceof PostManagerJobDataGetDetails){
			try {
				if(jobdata!=null&&jobdata.data!=null&&!jobdata.data.isNull("GetDetailsResult")){
					JSONObject j=jobdata.data.getJSONObject("GetDetailsResult");
					if(!j.isNull("CommuterDistance")){
						// Integer division drops the remainder: 12500 becomes 12.
						woonwerkafstand=(j.getInt("CommuterDistance")/1000);
					}
				}
			} catch (JSONException e) {	e.printStackTrace();}
			
			// Runs even if parsing failed, so the input shows whatever the fields hold at that
			// point.
			calcDistance();
		}else if(jobdata instanceof PostManagerJobDataGetDistance){
			JSONArray a = null;
			try {
				// A missing or null result leaves a null, and calcDistance is then not called for
				// this job.
				if(jobdata!=null&&jobdata.data!=null&&!jobdata.data.isNull("GetDistancesResult"))
					a=jobdata.data.getJSONArray("GetDistancesResult");
				if(a!=null){
					for(int i=0;i<a.length();i++){
						JSONObject obj=a.getJSONObject(i);
						long timestamp=obj.getLong("timestamp");
						log.v("timestamp: "+timestamp);
						Date d=new Date(timestamp*1000);
						log.v("d.getstring: "+d.toString());
						Calendar cal = GregorianCalendar.getInstance(new Locale("nl", "NL"));
						cal.setTime(d);
						log.v("compare: "+c.get(Calendar.DAY_OF_MONTH)+","+cal.get(Calendar.DAY_OF_MONTH));
						// Only the day of the month is compared, because the month is already
						// fixed by the request; the first matching entry with a KM value is taken
						// and ends the loop.
						if(c.get(Calendar.DAY_OF_MONTH)==cal.get(Calendar.DAY_OF_MONTH)){
							if(!obj.isNull("KM")){
								prevValue=obj.getInt("KM");
								totalDistance=prevValue;
								break;
							}
						}
					}
					calcDistance(); 
				}
			} catch (JSONException e) {	e.printStackTrace();}
		}else{
			// Any other job type, such as the submit job, returns to Start and closes this screen.
			Intent i=new Intent(getBaseContext(), Start.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch(id){
		case 999:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Geen internet verbinding").setMessage("Deze app maakt gebruik van een internet verbinding. Momenteel is er geen actieve internet verbinding beschikbaar. Controleer uw instellingen of probeer het later opnieuw.").setNeutralButton("Sluiten", null)

			.show();
			break;
		case 998:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Geen toestemming").setMessage("U dient bij de instellingen Twitter toestemming te geven om de Fiets Actie applicatie gebruik te laten maken van de Twitter service.").setNeutralButton("Sluiten", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Closing this dialog still submits the typed value, without sharing.
					send(value.getText().toString(), false);
				}
			})
			.show();
			break;
		// The message names the stored value when there is one: with 15 stored and 18 typed it
		// asks to replace 15 km with 18 km.
		case DIALOG_SAVE:
			String s="";
			if(prevValue>0)
				s="Wilt u de afstand "+prevValue+" km vervangen met afstand "+value.getText().toString()+" km.";
			else
				s="Wilt u de afstand "+value.getText().toString()+" km opslaan?.";
			
			dialog = new AlertDialog.Builder(this)
			.setTitle("Versturen").setMessage(s)
			.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {						
				public void onClick(DialogInterface dialog, int which) {
					// Stores and submits at once, without sharing.
					send(value.getText().toString(), false);							
				}							
			})
			.setNegativeButton("Sluiten", new DialogInterface.OnClickListener() {						
				public void onClick(DialogInterface dialog, int which) {
					// Closes without saving; in GPS mode tracking is stopped first.
					if(useGps) locationManager.stop();
					finish();
				}
			})
			.setNeutralButton("Opslaan & Delen", new DialogInterface.OnClickListener() {						
				public void onClick(DialogInterface dialog, int which) {
					// Stores the value and opens the share chooser; the submission follows in
					// onActivityResult.
					send(value.getText().toString(), true);
				}						
			})
			.show();
			break;
		case NO_GPS_AVAILABLE:
			dialog = new AlertDialog.Builder(this)
			.setTitle("GPS").setMessage("Op het moment is het niet mogelijk de GPS te gebruiken, controleer uw GPS instellingen en probeer het opnieuw.").setNeutralButton("Sluiten", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
				
			})
			.show();
			break;
		default:
			// Any other id goes to the platform default.
			return super.onCreateDialog(id);
		}

		return dialog;
	}

	private void calcDistance(){
		// Runs on the UI thread because it sets views.
		runOnUiThread(new Runnable() {										
			public void run() {
				// "#.#" prints whole numbers without a decimal part, so 12 becomes "12".
				DecimalFormat decimalFormat=new DecimalFormat("#.#");
				
				// This runs after each of the two job results, so the text follows whatever is
				// known: a commuter distance of 12 with no stored value shows 12, and once a
				// stored 15 arrives it shows 15.
				if(!useGps){
					if(prevValue<=0){
						value.setText(decimalFormat.format(woonwerkafstand));
						info.setText("Afstand berekend op basis van voorkeurs locatie.");
					}else{
						value.setText(decimalFormat.format(prevValue));
						info.setText("Afstand is gelijk aan eerder opgeslagen waarde.");
					}
					// Moves the cursor to the end so that typing adds to the shown number.
					value.setSelection(value.getText().toString().length());
				}else{
					value.setText(decimalFormat.format(prevValue));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same text check as the header: if calcDistance showed a commuter distance of 12 while
		// prevValue is 0, "12" differs from "0" and the dialog opens.
		if(!value.getText().toString().equals(String.valueOf(prevValue))){
			removeDialog(DIALOG_SAVE);
			showDialog(DIALOG_SAVE);
		}else{
			super.onBackPressed();
		}
	}
}
