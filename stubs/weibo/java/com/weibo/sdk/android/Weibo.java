/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android;

public class Weibo {
	private static Weibo instance;
	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}
}
