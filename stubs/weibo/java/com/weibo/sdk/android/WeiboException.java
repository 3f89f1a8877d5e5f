/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
