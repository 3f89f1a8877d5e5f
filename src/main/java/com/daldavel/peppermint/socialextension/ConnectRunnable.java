/*
 * First restores the plugin's cookies, then loads the kept token. Sign-in runs again only when
 * that session is invalid, and it needs plugin.ssoHandler to be set already.
 */
package com.daldavel.peppermint.socialextension;

import com.weibo.sdk.android.util.AccessTokenKeeper;

class ConnectRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;

	ConnectRunnable(final PeppermintSinaWYXSocialPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.setCookies();
		plugin.accessToken = AccessTokenKeeper.readAccessToken(PeppermintSocialManager.getPeppermint().getMainActivity());
		if (!plugin.accessToken.isSessionValid()) {
			plugin.ssoHandler.authorize(new AuthListener(plugin));
		}
	}
}
