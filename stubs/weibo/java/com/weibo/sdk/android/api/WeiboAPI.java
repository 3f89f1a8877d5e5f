/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboService;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** A call made with an access token; the listener gets the reply text, or an error. */
public abstract class WeiboAPI {
	interface Reply {
		JSONObject compute(String me) throws WeiboException, JSONException;
	}

	private final Oauth2AccessToken accessToken;

	protected WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	void request(RequestListener listener, Reply reply) {
		try {
			listener.onComplete(reply.compute(WeiboService.uidOf(accessToken)).toString());
		} catch (WeiboException e) {
			listener.onError(e);
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}

	Oauth2AccessToken accessToken() {
		return accessToken;
	}
}
