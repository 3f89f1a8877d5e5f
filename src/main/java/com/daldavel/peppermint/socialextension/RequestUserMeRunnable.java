/*
 * Fetches the signed-in user's own profile by the token's uid and answers through the plugin's
 * user-me JSON builder. A null token answers as failed without sending anything.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.api.UsersAPI;

class RequestUserMeRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final PeppermintCallback callback;

	RequestUserMeRunnable(final PeppermintSinaWYXSocialPlugin plugin, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void run() {
		ResponseListener listener = new ResponseListener(callback, plugin::userMeJsonForPlugin);
		if (listener.signedIn(plugin.accessToken)) {
			new UsersAPI(plugin.accessToken).show(Long.parseLong(plugin.accessToken.getUid()), listener);
		}
	}
}
