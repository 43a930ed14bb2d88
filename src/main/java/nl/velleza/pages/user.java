/*
 * Shows the personal kilometre count with calorie, saving and CO2 figures derived from it, and
 * keeps those figures in shared preferences for the next resume. onResume starts a stats request
 * through PostManager with this fragment as processor, then fills the views from the cache. The
 * callback either handles a server message, zeroing all stored stats on "Not Authorized", or
 * stores every kilometre value from GetStatsResult with KMPersonal as km. reload then recomputes,
 * saves and redraws on the UI thread. Verbose trace lines go through the shared Log instance.
 */
package nl.velleza.pages;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.velleza.R;
import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataGetStats;
import nl.velleza.utils.Log;
import nl.velleza.utils.converters;

import org.json.JSONException;
import org.json.JSONObject;

public class user extends Fragment implements PostManagerJobData.PostManagerJobDateUIProcessor
{
	/**
	 * prefs stays null until onCreate, so nothing may read it earlier in the lifecycle.
	 */
	SharedPreferences prefs = null;
	SharedPreferences.Editor editor;
	Typeface tf;
	public TextView user_total_km, user_total_kcal, user_total_saving, user_total_co2;
	public int km;
	
	/**
	 * A single shared logger from Log.getInstance, used here only for verbose trace messages.
	 */
	Log log = Log.getInstance();
	
	@Override
	public void onAttach(Activity activity)
	{
	 	// Adds nothing to the base behaviour; all setup happens in onCreate, where the activity is
	 	// available.
	 	super.onAttach(activity);

	}	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
	 	super.onCreate(savedInstanceState);
	 	log.v("User OnCreate");
		// The font must be loaded before onActivityCreated applies it.
		tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/LCDM2B__.TTF");
	 		 	
	 	prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		editor = prefs.edit();
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{   		
		View v = inflater.inflate(R.layout.user, null, false);
		log.v("OnCreateView");
	    return v;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);
	    
	    // The views are found through the activity's hierarchy, which holds the layout inflated in
	    // onCreateView by this point.
	    user_total_km = (TextView)getActivity().findViewById(R.id.user_total_km);
	    user_total_kcal = (TextView)getActivity().findViewById(R.id.user_total_kcal);
	    user_total_saving = (TextView)getActivity().findViewById(R.id.user_total_saving);
	    user_total_co2 = (TextView)getActivity().findViewById(R.id.user_total_co2);
	    
	    user_total_km.setTypeface(tf);
	    user_total_kcal.setTypeface(tf);
	    user_total_saving.setTypeface(tf);
	    user_total_co2.setTypeface(tf);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		PostManagerJobDataGetStats jobdata = new PostManagerJobDataGetStats();
		jobdata.processor = this;
		new PostManager(getActivity().getBaseContext(), getActivity(), jobdata);
			
		log.v("user onresume");
		
		// -1 marks a personal figure that was never stored. Unlike the overall page, calories are
		// shown here exactly as stored, with no division.
		km = prefs.getInt("KMPersonal", -1);
		int kcal = prefs.getInt("user_kcal", 0);
		int saving = prefs.getInt("user_saving", 0);	
		int co2 = prefs.getInt("user_co2", 0);
				
		user_total_km.setText(""+km);
		user_total_kcal.setText(""+kcal);
        user_total_saving.setText(""+saving);
        user_total_co2.setText(""+co2);			
	}
	
	@Override
	public void uiprocessJobdata(PostManagerJobData jobdata) 
	{
		if(jobdata != null)
		if(jobdata.data != null)
		{
			
			try {
				JSONObject obj = jobdata.data;
				
				
				log.v("Start jobdata obj: "+obj);
		        // A reply with Message has no stats, so this check comes before GetStatsResult is
		        // read.
		        if(!obj.isNull("Message")) { //server sent a message instead of stats
		        	log.v("Message != null");
		        	String mess = obj.getString("Message");
		        	if(mess.equals("Not Authorized"))
		        	{		      
		        		log.v("Message == Not Authorized");
		        		// Clears the kilometres read by all three pages and this page's derived
		        		// values, then sets km to 0 so reload shows zeros.
		        		editor.putInt("KMPersonal", 0);
	        			editor.putInt("KMBusiness", 0);
			        	editor.putInt("KMTotal", 0);
			        	editor.putInt("user_kcal", 0);
				        editor.putInt("user_saving", 0);
				        editor.putInt("user_co2", 0);
				        editor.commit();
		        	
				        km = 0;		        			        	
		        					        		
		        		if(getActivity() != null)
		        		getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								reload();	
								// Checked again because the activity may be gone by the time the
								// posted runnable runs.
								if(getActivity() != null) getActivity().showDialog(0);
							}
						});							        		
		        	}
		        	// The finally block still runs after this return, so there is one more commit
		        	// and one more posted reload. Any other message also ends here with just that
		        	// reload.
		        	return;
		        }
						
				if(!jobdata.data.isNull("GetStatsResult"))
				{
					obj = jobdata.data.getJSONObject("GetStatsResult");
					if(!obj.isNull("KMPersonal"))
	    			{
			        	editor.putInt("KMPersonal", obj.getInt("KMPersonal"));			
	    				// Only KMPersonal changes km. Without it, km keeps the value onResume
	    				// read, and the other figures are only stored.
	    				km = obj.getInt("KMPersonal");
			        }
					if(!obj.isNull("KMBusiness"))												
			        	editor.putInt("KMBusiness", obj.getInt("KMBusiness"));
			        if(!obj.isNull("KMTotal"))
	    			{
			        	editor.putInt("KMTotal", obj.getInt("KMTotal"));
	    				
			        	
			        }
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// This runs on success, after a JSONException, and after the message return.
				// Whatever was put gets saved, and the view is redrawn if the activity still
				// exists.
				editor.commit();
				if(getActivity() != null)
		    		getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						reload();	
					}
				});	
			}
		}
	}
	
	/**
	 * Saves the derived values under the user_* keys that onResume reads, then shows the same
	 * values. Because it sets view text, it must run on the UI thread.
	 */
	protected void reload()
	{
		//store the values derived from km, then show them
		editor.putInt("user_kcal", converters.calcKcal(km));
        editor.putInt("user_saving", converters.calcSaving(km));       
        editor.putInt("user_co2", converters.calcCO2(km));
        editor.commit();
       
        user_total_km.setText(""+km);
		user_total_kcal.setText(""+converters.calcKcal(km));
        user_total_saving.setText(""+converters.calcSaving(km));
        user_total_co2.setText(""+converters.calcCO2(km));
	}			
}
