/*
 * Fetches the uids the signed-in user follows. With no token, the listener answers the callback as
 * failed and nothing is sent. Otherwise the token's uid, which must parse as a long, goes to the
 * friends call.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.api.FriendshipsAPI;

class RequestFriendsRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final PeppermintCallback callback;

	RequestFriendsRunnable(final PeppermintSinaWYXSocialPlugin plugin, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void run() {
		ResponseListener listener = new ResponseListener(callback, plugin::friendsJsonForPlugin);
		if (listener.signedIn(plugin.accessToken)) {
			new FriendshipsAPI(plugin.accessToken).friends(Long.parseLong(plugin.accessToken.getUid()), listener);
		}
	}
}
