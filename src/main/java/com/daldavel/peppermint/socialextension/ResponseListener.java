package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

/** Answers the game's callback with the plugin's JSON for a Weibo reply: its text, or the error message. */
class ResponseListener implements RequestListener {
	interface Answer {
		JSONObject json(String string, boolean success);
	}

	private final PeppermintCallback callback;
	private final Answer answer;

	ResponseListener(final PeppermintCallback callback, final Answer answer) {
		this.callback = callback;
		this.answer = answer;
	}

	/** False, with the callback answered as failed, when nobody is signed in. */
	boolean signedIn(Oauth2AccessToken accessToken) {
		if (accessToken == null) {
			onError(new WeiboException("access token is null"));
		}
		return accessToken != null;
	}

	@Override
	public void onComplete(String response) {
		if (callback != null) {
			callback.run(answer.json(response, true));
		}
	}

	@Override
	public void onError(WeiboException e) {
		if (callback != null) {
			callback.run(answer.json(e.getMessage(), false));
		}
	}
}
