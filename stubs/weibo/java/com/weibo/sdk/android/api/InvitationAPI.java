/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboService;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class InvitationAPI extends WeiboAPI {
	public InvitationAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void invite(long uid, String message, RequestListener listener) {
		request(listener, me -> new JSONObject().put("Recipient_id", Long.parseLong(WeiboService.user(Long.toString(uid)).getString("idstr"))));
	}
}
