/*
 * Shows a month grid of days through CalendarAdapter and opens the distance screen for a tapped
 * day. onResume builds a fresh adapter, wires the month arrows and the grid to it, and sets the
 * month label. CalendarChanged, the listener method handed to the adapter, rewrites that label
 * from the adapter. The header returns to Start, and the menu fragment is added on first creation.
 */
package nl.velleza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.velleza.adapters.CalendarAdapter;
import nl.velleza.fragment.menu;

public class calendar extends FragmentActivity implements CalendarAdapter.CalendarChangedListener {
	private CalendarAdapter adapter;
	private static final String TAG = "calendar";
	private ImageView next_month,prev_month;
	private TextView current_month;
	private RelativeLayout header;
	private GridView grid;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        
        prev_month=(ImageView)findViewById(R.id.prevMonth);
        next_month=(ImageView)findViewById(R.id.nextMonth);
        current_month=(TextView) findViewById(R.id.currentMonth);
        grid=(GridView) findViewById(R.id.calendar);
        
        header=(RelativeLayout) findViewById(R.id.header);
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(getBaseContext(), Start.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(savedInstanceState==null) ft.add(R.id.menu_wrapper, new menu());
		ft.commit();
	} 
		
	protected void onResume(){
		super.onResume();
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Without Authorized the settings screen comes forward, while the calendar below it is
		// still built.
		if(!prefs.getBoolean("Authorized", false)){
			Intent i=new Intent(getBaseContext(), Settings.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			overridePendingTransition(-1,-1);
		}
		
		// A new adapter is made on every resume; the arrow listeners read the field, so they act
		// on whichever adapter is current.
		adapter=new CalendarAdapter(getBaseContext(),this,this);
		grid.setAdapter(adapter);
		
		current_month.setText(adapter.getCurrentMonth(true)+" "+adapter.getCurrentYear());
		prev_month.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				adapter.prevMonth();
			}
		});
		
		next_month.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				adapter.nextMonth();
			}
		});
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each cell carries its date string as the view tag, and cells without one open
				// nothing. The string goes unchanged into add's "date" extra, which add parses as
				// day, month number and year.
				String date=(String)v.getTag();
				if(date!=null){
					Log.v(TAG,"clicked date: "+date);
					Intent i=new Intent(getBaseContext(),add.class);
					i.putExtra("date", date);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
				}
			}
		});
	}

	public void CalendarChanged() {
		// Does nothing until both the label and an adapter are set; adapter stays null until the
		// first constructor call in onResume returns.
		if(current_month!=null&&adapter!=null)
			current_month.setText(adapter.getCurrentMonth(true)+" "+adapter.getCurrentYear());
	}
}
