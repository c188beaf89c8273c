/*
 * Turns a JSON message text into a Serializable holder of one registration ID, read from its
 * "gcm-reg-id" field.
 */
package ralvirel.nameanimalthing.converter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMMessageConverter {
 
	public static GCMMessage fromJson(String json) throws JSONException {
		JSONObject jObj = new JSONObject(json);
		// getString throws JSONException when the field is missing, so no message is built with an
		// absent ID.
		GCMMessage msg = new GCMMessage(jObj.getString("gcm-reg-id"));
		
		return msg;
	}
	
	public static class GCMMessage implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private String gcmRegId;
		
		public GCMMessage() {
		}
		
		public GCMMessage(String gcmRegId) {
			this.gcmRegId = gcmRegId;
		}

		public String getGcmRegId() {
			return gcmRegId;
		}

		public void setGcmRegId(String gcmRegId) {
			this.gcmRegId = gcmRegId;
		}
		
	}
}
