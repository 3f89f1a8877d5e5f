/*
 * Posts a status whose text is the params' "message" once the token check passes, answering
 * through the plugin's app-activity builder. A missing message is posted as an empty string.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.api.StatusesAPI;

import org.json.JSONObject;

class ShareAppActivityRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final JSONObject params;
	private final PeppermintCallback callback;

	ShareAppActivityRunnable(final PeppermintSinaWYXSocialPlugin plugin, final JSONObject params, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		ResponseListener listener = new ResponseListener(callback, plugin::appActivityJsonForPlugin);
		if (listener.signedIn(plugin.accessToken)) {
			new StatusesAPI(plugin.accessToken).update(params.optString("message"), listener);
		}
	}
}
