/*
 * Converts a finished Facebook Graph request into the plugin's JSON reply shape and passes it to
 * the caller's callback. The reply echoes the service name, a query action type and the original
 * params.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.daldavel.peppermint.util.PeppermintLog;
import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONException;
import org.json.JSONObject;

class GraphQueryCallback implements Request.Callback {
    final PeppermintSocialPluginFacebook plugin;
	private final JSONObject params;
    private final PeppermintCallback callback;
    
    GraphQueryCallback(final PeppermintSocialPluginFacebook plugin, final JSONObject params, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.params = params;
    	this.callback = callback;
    }
    
	@Override
	public void onCompleted(Response response) {
		// Exactly one branch runs: error_code 0 with the Graph result, or error_code 2003 with the
		// error's text.
		JSONObject json = new JSONObject();
		try {
			json.put("service", plugin.getServiceName());
			json.put("type", PeppermintSocialAction.nameFromType(PeppermintSocialActionType.PEPPERMINT_SOCIAL_ACTION_QUERY));
			json.put("params", params);
			if (response.getError() != null) {
				json.put("error_code", 2003);
				json.put("error_msg", response.getError().toString());
			}
			else {
				json.put("error_code", 0);
				json.put("result", response.getGraphObject().getInnerJSONObject());
			}
		}
		catch (JSONException e) {
			// A JSONException only prints a trace, so the callback still runs with whatever keys
			// were added before the failure.
			e.printStackTrace();
		}
		
		PeppermintLog.i("runQueryWithParams json=" + json);
		callback.run(json);
	}
}
