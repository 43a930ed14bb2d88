/*
 * Builds the cells of a month calendar: leading null cells pad the month so its first day falls in
 * a Monday-first column, followed by one item per day. Each month change rebuilds the list, sends
 * a distance request for that month through PostManager and notifies the listener. When the reply
 * arrives, uiprocessJobdata copies km and timestamp into the matching day items and refreshes on
 * the UI thread, and getView shows days with a positive km in red. The shared mCalendar stays on
 * the first day of the shown month, and nextMonth and prevMonth move it.
 */
package nl.velleza.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import nl.velleza.R;
import nl.velleza.network.PostManager;
import nl.velleza.network.PostManagerJobData;
import nl.velleza.network.PostManagerJobDataGetDistance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAdapter extends BaseAdapter implements PostManagerJobData.PostManagerJobDateUIProcessor
{
	private static final String TAG = "CalendarAdapter";
	private LayoutInflater inflater;
	/**
	 * Holds null for each padding cell and a CalendarItem for each real day, so its size is
	 * dayOffset plus daysinmonth.
	 */
	private ArrayList<CalendarItem> list;
	private Context context;
	private Activity activity;
	
	public interface CalendarChangedListener {
		public void CalendarChanged();
	}

	/**
	 * Must be non-null before the constructor runs changeToMonth, which calls CalendarChanged on
	 * every month change.
	 */
	CalendarChangedListener handler;
	
	private class CalendarItem {
		int day;
		double km;
		long timestamp;
		/**
		 * Set to true for every day item; padding cells are null entries rather than hidden items.
		 */
		boolean visible = false;
	}
	
	//indexed by Calendar.DAY_OF_WEEK, which starts at 1
	private static final int dayOffsets[] = 	{Integer.MAX_VALUE,	
												6,			//sunday,
												0,			//monday,
												1,			//tuesday,
												2,			//wednesday,
												3,			//thursday,
												4,			//friday,
												5			//saturday
												};
	
	
	private int dayOffset =0;							//number of empty cells before the first day of the month
	private int daysinmonth;
	private Calendar mCalendar;
	
	public CalendarAdapter(Context c,Activity a, CalendarChangedListener handler) {
		super();
		this.handler = handler;
		context = c;
		activity = a;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = new ArrayList<CalendarItem>();

		mCalendar = Calendar.getInstance(new Locale("nl", "NL"));
		// Builds the current month and sends its first distance request straight away.
		changeToMonth(0);
	}
	
	private void changeToMonth(int modifier) {
		list.clear();
		// The month is moved before reading its length, and the date is set to 1 only afterwards.
		// Because mCalendar then stays on day 1, later moves of plus or minus one month never land
		// past a month's end.
		mCalendar.add(Calendar.MONTH, modifier);
		daysinmonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);					//number of days in current mCalendar month 
		mCalendar.set(Calendar.DATE, 1);
		
		// Example: a month starting on a Sunday has DAY_OF_WEEK 1, and dayOffsets[1] is 6, so six
		// empty cells come before it.
		dayOffset = dayOffsets[mCalendar.get(Calendar.DAY_OF_WEEK)];				//weekday of the first day of the month, monday first
			
		Log.v(TAG,"#####################################");
		Log.v(TAG,"Maand: " + (mCalendar.get(Calendar.MONTH))); 		//0 is January
		Log.v(TAG,"Jaar: " + (mCalendar.get(Calendar.YEAR)));
		Log.v(TAG,"dagen in huidge maand: " + daysinmonth);
		Log.v(TAG,"dagen offset: " + dayOffset);	
		Log.v(TAG,"#####################################");
		
		int i = 0;
		for(i = 0; i < dayOffset; i++) list.add(null);								//offset days till the first day
		for(i = 1; i < daysinmonth + 1; i++) {
			CalendarItem item = new CalendarItem();
			item.visible = true;
			item.day = i;
			list.add(item);																			//months actual days
		}
		
		// Sent once the month's items exist, so the answer always finds them.
		PostManagerJobDataGetDistance jd = new PostManagerJobDataGetDistance();
		jd.processor = this;
		// Calendar.MONTH is zero-based, so the request carries 1 to 12; March is 2 and is sent as
		// 3.
		jd.month = mCalendar.get(Calendar.MONTH) + 1;
		// processor is this, so PostManagerJobData.processResponse hands the reply back to
		// uiprocessJobdata.
		new PostManager(context,activity,jd);
		
		// The listener runs after the rebuild, so getCurrentMonth and getCurrentYear already
		// report the new month.
		notifyDataSetChanged();
		handler.CalendarChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
	   return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when no reusable view is passed in.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_day_gridcell, null, false);
		}
		CalendarItem item = list.get(position);
		if(item != null && item.visible) {
			TextView gridcell = (TextView)convertView.findViewById(R.id.calendar_day_gridcell);
			Calendar c  = Calendar.getInstance(new Locale("nl", "NL"));
			// Timestamps are seconds and are multiplied by 1000 for milliseconds. A day with no
			// reply keeps timestamp 0 and km 0, so it is never coloured.
			c.setTimeInMillis(item.timestamp*1000);
			int d = c.get(Calendar.DATE);
			// The cell turns red only if the stored timestamp falls on the cell's own day of the
			// month and km is above zero.
			if(item != null && item.day == d) {
				if(item.km > 0)
					gridcell.setTextColor(Color.RED);
			}
			if(item != null) {
				// The tag is the day, the numeric month and the year, separated by spaces.
				convertView.setTag((item.day)+" "+getCurrentMonth(false)+" "+getCurrentYear());
				gridcell.setText(String.valueOf(item.day));
			
			}
		} else {
			// Null padding cells are collapsed instead of showing text.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * A true flag returns the full month name as a String in the default locale; false returns the
	 * month number 1 to 12 as an Integer.
	 */
	public Object getCurrentMonth(boolean flag) {
		Date d = mCalendar.getTime();
		if(flag){
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
			return sdf.format(d);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM");
			return Integer.parseInt(sdf.format(d));
		}
	}
	
	public int getCurrentYear() {
		return mCalendar.get(Calendar.YEAR);
	}
	
	public void nextMonth()
	{	
		changeToMonth(+1);
	}

	public void prevMonth()
	{
		changeToMonth(-1);
	}
	
	//update the list
	public void uiprocessJobdata(PostManagerJobData jobdata) {
		JSONObject obj = jobdata.data;
		// data is null when the reply was null or did not parse, so nothing is updated.
		if(obj != null && !obj.isNull("GetDistancesResult")) {
			try {
				JSONArray rows = obj.getJSONArray("GetDistancesResult");
				for(int i = 0; i < rows.length();i++) {
					JSONObject o = rows.getJSONObject(i);
					double km = 0;
					long timestamp = 0;
					if(!o.isNull("KM"))
						km = o.getDouble("KM");
					if(!o.isNull("timestamp"))
						timestamp = o.getLong("timestamp");
					Calendar c = GregorianCalendar.getInstance(new Locale("nl", "NL"));
					c.setTimeInMillis(timestamp*1000);
					Log.v(TAG,"date: "+c.getTime().toGMTString());
					int d = c.get(Calendar.DATE);
					Log.v(TAG,"timestamp: "+timestamp);
					Log.v(TAG,"d: "+d);
					
					// Every day item whose day matches the row's day of the month takes its km and
					// timestamp, so a later row for the same day overwrites an earlier one.
					for(int x = 0; x < list.size();x++) {
						CalendarItem item = list.get(x);
						if(item != null && c != null && item.day == d) {
							item.timestamp = timestamp;
							item.km = km;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally so the grid refreshes even after a JSON error. It is posted
				// through runOnUiThread, so the refresh runs on the UI thread whatever thread
				// delivers the reply.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	}
}
