/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFERENCES = "weibo_access_token";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		preferences(context).edit().putString("token", token.getToken()).putLong("expiresTime", token.getExpiresTime())
				.putString("uid", token.getUid()).commit();
	}

	/** The kept token; an empty one when none is kept. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences kept = preferences(context);
		return new Oauth2AccessToken(kept.getString("token", ""), kept.getLong("expiresTime", 0), kept.getString("uid", ""));
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}
}
