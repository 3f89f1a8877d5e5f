/*
 * Receives the Google+ people-load result and hands it to the plugin, which turns its status and
 * person buffer into a JSON object for the caller's callback.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;
import com.daldavel.peppermint.util.PeppermintLog;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.PersonBuffer;

import org.json.JSONObject;

/**
 * Registered as a raw ResultCallback, so the result arrives untyped through onResult.
 */
class FriendsLoadCallback implements ResultCallback {
	final PeppermintSocialPluginGooglePlus plugin;
	private final PeppermintCallback callback;
	
	FriendsLoadCallback(final PeppermintSocialPluginGooglePlus plugin, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
	}
	
	/**
	 * With a null callback the result is ignored and no JSON is built.
	 */
	public void onPeopleLoaded(People.LoadPeopleResult result) {
		if (callback != null) {
			PersonBuffer personBuffer = result.getPersonBuffer();
			JSONObject json = plugin.friendsJsonForPlugin(result.getStatus(), personBuffer);
			PeppermintLog.i("requestFriendsWithResponseCallback json=" + json);
			callback.run(json);
		}
	}

	@Override
	public void onResult(Result result) {
		// The cast assumes this callback is only attached to a people-load request; any other
		// result type throws ClassCastException here.
		onPeopleLoaded((People.LoadPeopleResult)result);
	}
}
