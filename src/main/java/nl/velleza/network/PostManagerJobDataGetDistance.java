/*
 * Job for Distance.svc/GetDistances: it sends the requested month, and a non-null reply is stored
 * in data and logged.
 */
package nl.velleza.network;

import android.util.Log;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PostManagerJobDataGetDistance extends PostManagerJobData
{
	/**
	 * Stays -1 until set; CalendarAdapter sets 1 to 12, and the value is written to JSON as a
	 * float.
	 */
	public float month = -1;
	@Override
	public void processResponse(JSONObject o) {
		if(o != null) {
			data = o;
			Log.v("velleza",o.toString());
		}
	}

	@Override
	public String getRealm() {
		return "Distance.svc/GetDistances";
	}

	@Override
	public void addPostdataTo(JSONObject o) throws JSONException {
		o.put("month", month);
	}

	@Override
	public void addMultiPartData(MultipartEntity data)
	{
	}

}
