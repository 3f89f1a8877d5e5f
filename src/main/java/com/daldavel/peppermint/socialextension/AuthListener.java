/*
 * Receives the end of a Weibo sign-in. On success it builds a token from the returned bundle, sets
 * it on the plugin and stores it through the SDK's token keeper with the main Activity. Errors and
 * cancels are only logged, so the plugin's token stays as it was.
 */
package com.daldavel.peppermint.socialextension;

import android.os.Bundle;

import com.daldavel.peppermint.util.L;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.util.AccessTokenKeeper;

/** Keeps the token of a completed Weibo sign-in in the plugin and in storage. */
class AuthListener implements WeiboAuthListener {
	private static final String TAG = "PeppermintSinaWYXSocialPlugin";
	final PeppermintSinaWYXSocialPlugin plugin;

	AuthListener(final PeppermintSinaWYXSocialPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onComplete(Bundle values) {
		plugin.accessToken = new Oauth2AccessToken(values);
		AccessTokenKeeper.keepAccessToken(PeppermintSocialManager.getPeppermint().getMainActivity(), plugin.accessToken);
	}

	@Override
	public void onError(WeiboException e) {
		L.i(TAG, "authorize error : " + e.getMessage());
	}

	@Override
	public void onCancel() {
		L.i(TAG, "authorize canceled");
	}
}
