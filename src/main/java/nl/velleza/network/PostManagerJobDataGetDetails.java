/*
 * Job for User.svc/GetDetails: it sends no request fields, and a non-null reply is stored in data
 * and logged.
 */
package nl.velleza.network;

import android.util.Log;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PostManagerJobDataGetDetails extends PostManagerJobData
{
	@Override
	public void processResponse(JSONObject o) {
		if(o != null) {
			data = o;
			Log.v("velleza",o.toString());
		}
	}

	@Override
	public String getRealm() {
		return "User.svc/GetDetails";
	}

	@Override
	public void addPostdataTo(JSONObject o) throws JSONException {
	}

	@Override
	public void addMultiPartData(MultipartEntity data) {
	}

}
