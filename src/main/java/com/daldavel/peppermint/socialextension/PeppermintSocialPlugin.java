/*
 * Base for each social service. A subclass connects, reports which actions it supports, and
 * answers every request by passing one JSONObject to the game's PeppermintCallback. Its two
 * helpers shape raw service fields for those answers: a numeric gender code, and JSONObject.NULL
 * in place of absent text.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.PeppermintCallback;

import org.json.JSONObject;

/** A social service of the Peppermint layer; each request answers through the game's callback. */
public abstract class PeppermintSocialPlugin {
	public abstract void connect();

	public abstract void disconnect();

	public abstract String getServiceName();

	public abstract boolean isConnected();

	public abstract boolean isSupportedAction(PeppermintSocialActionType action);

	public abstract void queryWithParams(JSONObject queryParams, PeppermintCallback callback);

	public abstract void requestFriendsWithResponseCallback(PeppermintCallback callback);

	public abstract void requestInvitationListWithResponseCallback(PeppermintCallback callback);

	public abstract void requestUserMeWithResponseCallback(PeppermintCallback callback);

	public abstract void sendAppInvitationWithParams(JSONObject jsonParams, PeppermintCallback callback);

	public abstract void sendAppMessageWithParams(JSONObject jsonParams, PeppermintCallback callback);

	public abstract void sendBusinessModel(PeppermintCallback callback);

	public abstract void shareAppActivityWithParams(JSONObject jsonParams, PeppermintCallback callback);

	/** "m" gives 1, "f" gives 2, anything else 0. */
	protected int genderCodeFromString(String gender) {
		// Matching is exact and case-sensitive, so "M" or "male" gives 0. A null gender also gives
		// 0, because equals is called on the literal.
		if ("m".equals(gender)) {
			return 1;
		}
		return "f".equals(gender) ? 2 : 0;
	}

	/** A non-empty String as it is, else JSONObject.NULL. */
	protected Object pepperStringOrNull(Object value) {
		return value instanceof String && !((String) value).isEmpty() ? value : JSONObject.NULL;
	}
}
