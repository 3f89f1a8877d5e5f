/*
 * Starts a fresh Weibo sign-in. It sets the plugin's shared Weibo instance and SSO handler, which
 * ConnectRunnable reuses later, then authorizes with an AuthListener that keeps the resulting
 * token.
 */
package com.daldavel.peppermint.socialextension;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

class AuthorizeRunnable implements Runnable {
	final PeppermintSinaWYXSocialPlugin plugin;
	private final String appKey;
	private final String url;

	AuthorizeRunnable(final PeppermintSinaWYXSocialPlugin plugin, final String appKey, final String url) {
		this.plugin = plugin;
		this.appKey = appKey;
		this.url = url;
	}

	@Override
	public void run() {
		plugin.weibo = Weibo.getInstance(appKey, url);
		plugin.ssoHandler = new SsoHandler(PeppermintSocialManager.getPeppermint().getMainActivity(), plugin.weibo);
		plugin.ssoHandler.authorize(new AuthListener(plugin));
	}
}
