/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private final String token;
	private final long expiresTime;
	private final String uid;

	public Oauth2AccessToken(String token, long expiresTime, String uid) {
		this.token = token;
		this.expiresTime = expiresTime;
		this.uid = uid;
	}

	/** From a sign-in's access_token, expires_in (seconds from now) and uid. */
	public Oauth2AccessToken(Bundle values) {
		this(values.getString("access_token"),
				System.currentTimeMillis() + 1000 * Long.parseLong(values.getString("expires_in", "0")),
				values.getString("uid"));
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getUid() {
		return uid;
	}
}
