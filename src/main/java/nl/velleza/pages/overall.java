/*
 * Shows the total kilometre count with its derived calorie, saving and CO2 figures, and keeps
 * those figures in shared preferences so a later resume can show them before fresh data arrives.
 * onResume starts a stats request with this fragment as processor and fills the views from that
 * cache. The callback either handles a server message, clearing every stored stat on "Not
 * Authorized", or stores the kilometre values from GetStatsResult with KMTotal as km. reload then
 * recomputes the derived figures, saves them and redraws, always on the UI thread.
 */
package nl.velleza.pages;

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
import nl.velleza.utils.converters;

import org.json.JSONException;
import org.json.JSONObject;

public class overall extends Fragment implements PostManagerJobData.PostManagerJobDateUIProcessor
{
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Typeface tf;
	TextView overall_total_km,overall_total_kcal,overall_total_saving,overall_total_co2;
	int km;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	 	super.onCreate(savedInstanceState);

	 	// Font and preferences are set up here because onActivityCreated, onResume and the
	 	// callback all use them later.
	 	tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/LCDM2B__.TTF");
	 	prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		editor = prefs.edit();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.overall, null, false);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		PostManagerJobDataGetStats jobdata = new PostManagerJobDataGetStats();
		jobdata.processor = this;
		new PostManager(getActivity().getBaseContext(), getActivity(), jobdata);
		

		// These are cached values. -1 kilometres means no total was ever stored. Calories are kept
		// unscaled and divided by 1000 for display with integer division, so a stored 2500 shows
		// as 2.
		km = prefs.getInt("KMTotal", -1);
		int kcal = prefs.getInt("overall_kcal", 0);
		int saving = prefs.getInt("overall_saving", 0);
		int co2 = prefs.getInt("overall_co2", 0);
        overall_total_km.setText(""+km);
        overall_total_kcal.setText(""+(kcal/1000));
        overall_total_saving.setText(""+saving);
        overall_total_co2.setText(""+co2);
        
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);

	    // These lookups go through the activity, so they need this fragment's layout to be
	    // attached already.
	    overall_total_km = (TextView)getActivity().findViewById(R.id.overall_total_km);
	    overall_total_kcal = (TextView)getActivity().findViewById(R.id.overall_total_kcal);
	    overall_total_saving = (TextView)getActivity().findViewById(R.id.overall_total_saving);
	    overall_total_co2 = (TextView)getActivity().findViewById(R.id.overall_total_co2);
	    
	    overall_total_km.setTypeface(tf);
	    overall_total_kcal.setTypeface(tf);
	    overall_total_saving.setTypeface(tf);
	    overall_total_co2.setTypeface(tf);
	}
	
	@Override
	public void uiprocessJobdata(PostManagerJobData jobdata) 
	{
		if(jobdata != null)
		if(jobdata.data != null)
		{
			try {
				JSONObject obj = jobdata.data;
		        // This check must come before GetStatsResult is read, because a message reply
		        // carries no stats.
		        if(!obj.isNull("Message")) { //server sent a message instead of stats
		        	String mess = obj.getString("Message");
		        	if(mess.equals("Not Authorized"))
		        	{
		        		// Zeroes the kilometres read by all three pages and this page's derived
		        		// values, so figures from the previous session stop showing here and on
		        		// resume.
		        		editor.putInt("KMPersonal", 0);
		        		editor.putInt("KMBusiness", 0);
			        	editor.putInt("KMTotal", 0);
			        	editor.putInt("overall_kcal", 0);
				        editor.putInt("overall_saving", 0);
				        editor.putInt("overall_co2", 0);
				        editor.commit();
		        	
				        km = 0;		        	
		        		
		        		if(getActivity() != null)
		        		getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								reload();	
								// The second check covers an activity that goes away between
								// posting the runnable and running it.
								if(getActivity() != null) getActivity().showDialog(0);
							}
						});	
		        		
		        		
		        	}
		        	// The return still runs the finally block, so the editor commits again and a
		        	// second reload is posted. A message other than "Not Authorized" also ends
		        	// here, with only that reload.
		        	return;
		        }
			        
				
				if(!jobdata.data.isNull("GetStatsResult"))
				{
					obj = jobdata.data.getJSONObject("GetStatsResult");
					if(!obj.isNull("KMPersonal"))												
			        	editor.putInt("KMPersonal", obj.getInt("KMPersonal"));
					if(!obj.isNull("KMBusiness"))
	    			{
			        	editor.putInt("KMBusiness", obj.getInt("KMBusiness"));			        	
	    			}
			        if(!obj.isNull("KMTotal"))
	    			{
			        	editor.putInt("KMTotal", obj.getInt("KMTotal"));
	    				// Only KMTotal changes km. When KMTotal is absent, km keeps the cached
	    				// value that onResume read.
	    				km = obj.getInt("KMTotal");
			        	
			        }
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// This runs on success, after a JSONException, and after the message return, so
				// the screen is always redrawn once the activity still exists.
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
	 * Writes the derived values back under the overall_* keys so the next onResume shows them
	 * straight away. Stored calories stay unscaled, and only the display divides by 1000, matching
	 * onResume.
	 */
	protected void reload()
	{
		//store the values derived from km, then show them
		editor.putInt("overall_kcal", converters.calcKcal(km));
        editor.putInt("overall_saving", converters.calcSaving(km));       
        editor.putInt("overall_co2", converters.calcCO2(km));
        
        editor.commit();
        
        overall_total_km.setText(""+km);
        overall_total_kcal.setText(""+(converters.calcKcal(km)/1000));
        overall_total_saving.setText(""+converters.calcSaving(km));
        overall_total_co2.setText(""+converters.calcCO2(km));
        
		
	
	}	
}
