/*
 * Job for User.svc/Login: addPostdataTo and addMultiPartData add nothing, so this class supplies
 * no request fields. A non-null parsed reply is stored in data and logged, and the processor then
 * reads it from data.
 */
package nl.velleza.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostManagerJobDataLogin extends PostManagerJobData
{
	public JSONArray items = null;
	public ArrayList<HashMap<String, String>> list = null;
	public int timestamp = -1; 
	public int postid = -1;
	public String filter = "public";

	private void processList() {
	}

	@Override
	public void processResponse(JSONObject o) {
		// A null reply leaves data as it was, null unless it was set earlier.
		if(o != null) {
			data = o;
			Log.v("velleza",o.toString());
		}
	}

	@Override
	public String getRealm() {
		return "User.svc/Login";
	}

	@Override
	public void addPostdataTo(JSONObject o) throws JSONException {
	}

	@Override
	public void addMultiPartData(MultipartEntity data)
	{
	}

}
