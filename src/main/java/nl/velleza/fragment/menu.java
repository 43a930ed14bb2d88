/*
 * Menu fragment that wires four items from the activity's layout to one touch listener. The
 * calendar, settings and info items open their activities with animations off, reordering an
 * existing instance to the front. The add item first shows a yes/no GPS dialog, and each button
 * starts the add screen with a boolean "usegps" extra.
 */
package nl.velleza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nl.velleza.R;
import nl.velleza.Settings;
import nl.velleza.add;
import nl.velleza.calendar;
import nl.velleza.info;

public class menu extends Fragment{
	RelativeLayout add;
	RelativeLayout cal;
	RelativeLayout settings;
	RelativeLayout info;
	@Override
	public View onCreateView(	LayoutInflater inflater, 
								ViewGroup container,
			 					Bundle savedInstanceState ) 
	{
	    // Inflated without a parent; the host places the returned view.
	    return inflater.inflate( R.layout.menu, null, false );
	}
	public void onActivityCreated( Bundle savedInstanceState )
	{
	    super.onActivityCreated( savedInstanceState );
	    
	    // Looked up through the activity once it exists, so the menu layout must be in the
	    // activity's hierarchy. A missing id gives null, and the following setOnTouchListener
	    // calls then throw.
	    add = (RelativeLayout) getActivity().findViewById(R.id.menu_add);
	    cal = (RelativeLayout) getActivity().findViewById(R.id.menu_calendar);
	    settings = (RelativeLayout) getActivity().findViewById(R.id.menu_settings);
	    info = (RelativeLayout) getActivity().findViewById(R.id.menu_info);
	    add.setOnTouchListener(itemTouch);
	    cal.setOnTouchListener(itemTouch);
	    settings.setOnTouchListener(itemTouch);
	    info.setOnTouchListener(itemTouch);
	}
    
	private View.OnTouchListener itemTouch = new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {
	    	Intent intent = null;
	    	switch(v.getId()) {
				// This item starts nothing directly: intent stays null, and the dialog buttons
				// start the add screen instead.
				case R.id.menu_add:
					AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.setTitle("GPS?");
					dialog.setMessage("Wilt u gebruik maken van de GPS om de afstand te bepalen?");
	
					// The "Nee" button sends usegps false, and the "Ja" button below sends true;
					// otherwise both start the add screen the same way.
					dialog.setButton2("Nee", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity().getBaseContext(),add.class);
							getActivity().overridePendingTransition(-1,-1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("usegps",false);
							startActivity(intent);
							
						}
					});
					dialog.setButton("Ja", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(getActivity().getBaseContext(),add.class);
							getActivity().overridePendingTransition(-1,-1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("usegps",true);
							startActivity(intent);
						}
					});
	
					dialog.show();
			     	break;
				case R.id.menu_calendar:
					intent = new Intent(getActivity().getBaseContext(),calendar.class);
			     	break;
				case R.id.menu_settings:
					intent = new Intent(getActivity().getBaseContext(),Settings.class);
			     	break;
				case R.id.menu_info:
					intent = new Intent(getActivity().getBaseContext(),info.class);
			     	break;	     
	    	}
	    	// Reached only for the calendar, settings and info items, or null for any other id.
	    	if(intent != null) {
	    		getActivity().overridePendingTransition(-1,-1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
	     	// Returning false leaves the touch event unconsumed.
	     	return false;
	    }
	};
	
}
