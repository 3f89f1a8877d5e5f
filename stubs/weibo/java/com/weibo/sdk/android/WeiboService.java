/* Stand-in for the Weibo Android SDK (not served; a sign-in and social service): only what the
 * game's Sina Weibo plugin calls, answered from the account file that WeiboService reads. */
package com.weibo.sdk.android;

import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's service side. The accounts (users, who follows whom, which account signs in) are
 * read on each call from the file named by the system property weibo.accounts (default
 * stubs/weibo/accounts.json). Tokens it issued stay valid until their session ends.
 */
public final class WeiboService {
	static final long EXPIRES_IN = 86400;
	private static final Map<String, String> SESSIONS = new HashMap<>();
	private static final List<JSONObject> STATUSES = new ArrayList<>();

	private WeiboService() {
	}

	static JSONObject accounts() throws WeiboException {
		try {
			String path = System.getProperty("weibo.accounts", "stubs/weibo/accounts.json");
			return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new WeiboException("accounts unreadable: " + e.getMessage());
		}
	}

	/** Signs in the account file's "signed_in" account: access_token, expires_in and uid. */
	public static synchronized Bundle signIn() throws WeiboException {
		String uid = user(accounts().optString("signed_in")).optString("idstr");
		String token = UUID.randomUUID().toString();
		SESSIONS.put(token, uid);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", Long.toString(EXPIRES_IN));
		values.putString("uid", uid);
		return values;
	}

	/** The uid whose session the token is. */
	public static synchronized String uidOf(Oauth2AccessToken token) throws WeiboException {
		String uid = SESSIONS.get(token.getToken());
		if (uid == null) {
			throw new WeiboException("invalid_access_token");
		}
		return uid;
	}

	public static synchronized void endSession(Oauth2AccessToken token) {
		SESSIONS.remove(token.getToken());
	}

	public static JSONObject user(String uid) throws WeiboException {
		JSONArray users = accounts().optJSONArray("users");
		for (int i = 0; users != null && i < users.length(); i++) {
			if (users.optJSONObject(i).optString("idstr").equals(uid)) {
				return users.optJSONObject(i);
			}
		}
		throw new WeiboException("user does not exist: " + uid);
	}

	/** The users that uid follows; with mutual, only those that follow uid back. */
	public static JSONObject following(String uid, boolean mutual) throws WeiboException {
		user(uid);
		JSONObject follows = accounts().optJSONObject("follows");
		JSONArray followed = follows == null ? null : follows.optJSONArray(uid);
		JSONArray users = new JSONArray();
		for (int i = 0; followed != null && i < followed.length(); i++) {
			String other = followed.optString(i);
			if (!mutual || contains(follows.optJSONArray(other), uid)) {
				users.put(user(other));
			}
		}
		try {
			return new JSONObject().put("users", users);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
	}

	private static boolean contains(JSONArray uids, String uid) {
		for (int i = 0; uids != null && i < uids.length(); i++) {
			if (uids.optString(i).equals(uid)) {
				return true;
			}
		}
		return false;
	}

	public static synchronized JSONObject post(String uid, String text) throws WeiboException, JSONException {
		JSONObject status = new JSONObject().put("id", STATUSES.size() + 1).put("text", text).put("user", user(uid));
		STATUSES.add(status);
		return status;
	}

	/** The statuses posted so far. */
	public static synchronized List<JSONObject> statuses() {
		return new ArrayList<>(STATUSES);
	}
}
