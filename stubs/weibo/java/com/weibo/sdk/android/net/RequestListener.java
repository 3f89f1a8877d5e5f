/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onError(WeiboException e);
}
