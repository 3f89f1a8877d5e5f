/*
 * Fetches the mutual friends of the signed-in user. It runs the same token check as the other
 * requests, then calls bilateral with the token's uid. The plugin's invitation-list builder shapes
 * both success and error text.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.api.FriendshipsAPI;

class RequestInvitationListRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final PeppermintCallback callback;

	RequestInvitationListRunnable(final PeppermintSinaWYXSocialPlugin plugin, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Mutual friends are the ones that can be invited.
		ResponseListener listener = new ResponseListener(callback, plugin::invitationListJsonForPlugin);
		if (listener.signedIn(plugin.accessToken)) {
			new FriendshipsAPI(plugin.accessToken).bilateral(Long.parseLong(plugin.accessToken.getUid()), listener);
		}
	}
}
