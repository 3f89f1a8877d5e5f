/*
 * Sends a Weibo invitation built from the game's params. The reply, or the error, goes back
 * through the plugin's appMessageJsonForPlugin builder.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.api.InvitationAPI;

import org.json.JSONObject;

class SendAppInvitationRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final JSONObject params;
	private final PeppermintCallback callback;

	SendAppInvitationRunnable(final PeppermintSinaWYXSocialPlugin plugin, final JSONObject params, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		ResponseListener listener = new ResponseListener(callback, plugin::appMessageJsonForPlugin);
		if (listener.signedIn(plugin.accessToken)) {
			// optLong reads a numeric string such as "2004" as 2004 and gives 0 when the key is
			// missing. optString gives an empty message in that case.
			new InvitationAPI(plugin.accessToken).invite(params.optLong("receivers"), params.optString("message"), listener);
		}
	}
}
