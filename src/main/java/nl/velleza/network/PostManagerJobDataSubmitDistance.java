/*
 * Job for Distance.svc/SubmitDistance: it sends one distance entry built from timestamp and km,
 * and a non-null reply is stored in data and logged.
 */
package nl.velleza.network;

import android.util.Log;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PostManagerJobDataSubmitDistance extends PostManagerJobData
{
	public long timestamp;
	public float km = 0;
	@Override
	public void processResponse(JSONObject o) {
		if(o != null) {
			data = o;
			Log.v("velleza",o.toString());
		}
	}

	@Override
	public String getRealm() {
		return "Distance.svc/SubmitDistance";
	}
	
	@Override
	public void addPostdataTo(JSONObject o) throws JSONException {
		// The body nests both values as {"distance": {"timestamp": ..., "KM": ...}}; the key "KM"
		// matches the one read back from GetDistances rows.
		JSONObject dis = new JSONObject();
		dis.put("timestamp", timestamp);
		dis.put("KM", km);
		o.put("distance",dis);
	}

	@Override
	public void addMultiPartData(MultipartEntity data)
	{
	}

}
