/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboService;

public class SsoHandler {
	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/** Signs in the stand-in's account at once and answers the listener. */
	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		try {
			listener.onComplete(WeiboService.signIn());
		} catch (WeiboException e) {
			listener.onError(e);
		}
	}

	/** Completes a sign-in from the result Intent's access_token, expires_in and uid extras. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
			listener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new WeiboException("sign-in failed: " + resultCode));
		}
	}
}
