/*
 * Shows the business kilometre total and three figures derived from it by converters, all in an
 * LCD-style asset font. Each resume starts a stats request through PostManager, with this fragment
 * as the processor. While that request is pending, the fragment shows the kilometre count cached
 * in shared preferences. When the response arrives, uiprocessJobdata stores every kilometre value
 * it contains and takes the business figure as km. It then posts reload to the UI thread to redraw
 * all four fields.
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

public class business extends Fragment implements PostManagerJobData.PostManagerJobDateUIProcessor
{
	/**
	 * The editor is created once in onCreate and reused for every write, so onCreate must have run
	 * before onResume or the callback touches prefs or editor.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Typeface tf;
	TextView business_total_km,business_total_kcal,business_total_saving,business_total_co2;
	int km;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	 	super.onCreate(savedInstanceState);
	 	
	 	// The font must exist before onActivityCreated applies it to the four text views.
	 	tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/LCDM2B__.TTF");
	 	prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		editor = prefs.edit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{   	
		return inflater.inflate(R.layout.business, null, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);
	    
	    // The views are found through the activity's hierarchy, so the layout returned by
	    // onCreateView must already be attached when this runs.
	    business_total_km = (TextView)getActivity().findViewById(R.id.business_total_km);
	    business_total_kcal = (TextView)getActivity().findViewById(R.id.business_total_kcal);
	    business_total_saving = (TextView)getActivity().findViewById(R.id.business_total_saving);
	    business_total_co2 = (TextView)getActivity().findViewById(R.id.business_total_co2);
	    
	    business_total_km.setTypeface(tf);
	    business_total_kcal.setTypeface(tf);
	    business_total_saving.setTypeface(tf);
	    business_total_co2.setTypeface(tf);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		PostManagerJobDataGetStats jobdata = new PostManagerJobDataGetStats();
		jobdata.processor = this;
		new PostManager(getActivity().getBaseContext(), getActivity(), jobdata);
		
		// Until a response arrives, only the kilometre field is filled. It shows -1 when no
		// business figure was ever stored, and the other three fields keep whatever the layout
		// gives them.
		km = prefs.getInt("KMBusiness", -1);	
        business_total_km.setText(""+km);
	}
	
	@Override
	public void uiprocessJobdata(PostManagerJobData jobdata) 
	{
		if(jobdata != null)
			if(jobdata.data != null)
			{
				// A response without GetStatsResult is dropped: nothing is written and nothing is
				// redrawn.
				if(!jobdata.data.isNull("GetStatsResult"))
				{
					try {
						JSONObject obj = jobdata.data.getJSONObject("GetStatsResult");
						if(!obj.isNull("KMPersonal"))												
				        	editor.putInt("KMPersonal", obj.getInt("KMPersonal"));
						if(!obj.isNull("KMBusiness"))
		    			{
				        	// Only KMBusiness changes km; the personal and total figures are
				        	// stored only for the other pages to read.
				        	editor.putInt("KMBusiness", obj.getInt("KMBusiness"));
				        	km = obj.getInt("KMBusiness");				        	
		    			}
				        if(!obj.isNull("KMTotal"))
		    			{
				        	editor.putInt("KMTotal", obj.getInt("KMTotal"));
				        }
					
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// This runs even after a JSONException, so every value put before the
						// failure is saved. reload then redraws with km as it stands, which may
						// still be the cached value from onResume. The activity check covers a
						// fragment that was detached before the response came.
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
	}
	/**
	 * This sets view text, so it must run on the UI thread. Kilometres are shown as km, and the
	 * other three fields show the converters results for that same km.
	 */
	protected void reload()
	{
		business_total_km.setText(""+km);
		business_total_kcal.setText(""+converters.calcKcal(km));
        business_total_saving.setText(""+converters.calcSaving(km));
        business_total_co2.setText(""+converters.calcCO2(km));
	}		
}
