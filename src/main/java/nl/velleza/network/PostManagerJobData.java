/*
 * Base for network jobs: each subclass names its service path, fills the request body and stores
 * the parsed reply in data. processResponse(String) parses the raw reply, lets the subclass store
 * it, then calls processor so the UI can read data. After interrupt, replies are dropped and
 * processor is never called.
 */
package nl.velleza.network;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostManagerJobData {
	private boolean interrupted = false;
	public interface PostManagerJobDateUIProcessor {
		public abstract void uiprocessJobdata(PostManagerJobData jobdata);
	}
	public JSONObject data;
	abstract public String getRealm();
	abstract public void processResponse(JSONObject o);
	abstract public void addPostdataTo(JSONObject o) throws JSONException;
	abstract public void addMultiPartData(MultipartEntity data);
	public PostManagerJobDateUIProcessor processor;
	
	public void interrupt() {
		interrupted = true;
	}
	
	/**
	 * A null response is passed on as a null JSONObject, so subclasses that check for null leave
	 * data unchanged.
	 */
	public void processResponse(String response) {
		if(!interrupted) {
			JSONObject o = null;
			if(response != null) {
				try {
					o = new JSONObject(response);
				} catch (JSONException e1) {
					// On a parse error the subclass step is skipped, data keeps its earlier value,
					// and processor is still told so the UI can finish.
					o = new JSONObject();
					if(processor != null) {
						processor.uiprocessJobdata(this);
					}
					e1.printStackTrace();
					return;
				}
			}
			
			processResponse(o);
			
			if(processor != null) {
				processor.uiprocessJobdata(this);
			}
		}
	}
}
