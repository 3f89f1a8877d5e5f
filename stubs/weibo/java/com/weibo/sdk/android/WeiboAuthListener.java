/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values: access_token, expires_in and uid. */
	void onComplete(Bundle values);

	void onError(WeiboException e);

	void onCancel();
}
