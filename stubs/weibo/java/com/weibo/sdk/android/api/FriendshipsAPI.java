/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboService;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {
	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** {"users": [...]}: the users that uid follows. */
	public void friends(long uid, RequestListener listener) {
		request(listener, me -> WeiboService.following(Long.toString(uid), false));
	}

	/** {"users": [...]}: the users that uid follows and that follow uid back. */
	public void bilateral(long uid, RequestListener listener) {
		request(listener, me -> WeiboService.following(Long.toString(uid), true));
	}
}
