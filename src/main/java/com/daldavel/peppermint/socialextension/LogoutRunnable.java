/*
 * Signs out with the token handed in at construction. It asks Weibo to end the session and logs
 * either the reply or the error.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.util.L;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.util.AccessTokenKeeper;

class LogoutRunnable implements Runnable {
	private static final String TAG = "PeppermintSinaWYXSocialPlugin";
	final PeppermintSinaWYXSocialPlugin plugin;
	private final Oauth2AccessToken accessToken;

	LogoutRunnable(final PeppermintSinaWYXSocialPlugin plugin, final Oauth2AccessToken accessToken) {
		this.plugin = plugin;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		new AccountAPI(accessToken).endSession(new RequestListener() {
			@Override
			public void onComplete(String response) {
				L.i(TAG, "endSession : " + response);
			}

			@Override
			public void onError(WeiboException e) {
				L.i(TAG, "endSession error : " + e.getMessage());
			}
		});
		// The stored token is cleared here rather than inside either callback. This means it goes
		// even when endSession reports an error, and the plugin's in-memory token field is left
		// untouched.
		AccessTokenKeeper.clear(PeppermintSocialManager.getPeppermint().getMainActivity());
	}
}
