/*
 * Robolectric tests that drive the Weibo plugin after MainActivity has started. Every answer lands
 * in the answers list through the callback, and answer() requires exactly one answer. The tests
 * cover sign-in through the activity result, the three read requests, posting and inviting with
 * good, null and unknown params, disconnect with and without a session, cookie restoring on
 * connect, and the supported actions.
 */
package com.daldavel.peppermint.socialextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.daldavel.peppermint.PeppermintCallback;
import com.daldavel.peppermint.PeppermintURL;
import com.daldavel.tinyfarm.normal2.freefull.google.global.android.common.MainActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboService;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plugin as the game uses it, answered by the Weibo stand-in's stubs/weibo/accounts.json. */
@RunWith(RobolectricTestRunner.class)
public class PeppermintSinaWYXSocialPluginTest {
	private MainActivity activity;
	private PeppermintSinaWYXSocialPlugin plugin;
	private final List<JSONObject> answers = new ArrayList<>();
	private final PeppermintCallback callback = answers::add;

	@Before
	public void startApp() {
		// setup() runs onCreate, so PeppermintSocialManager holds this activity before the plugin
		// is fetched.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		plugin = (PeppermintSinaWYXSocialPlugin) PeppermintSinaWYXSocialPlugin.plugin();
	}

	private JSONObject answer() {
		// Fails when a request answered twice or not at all.
		assertEquals(1, answers.size());
		return answers.get(0);
	}

	@Test
	public void signsInAndGivesTheUserMe() throws Exception {
		assertTrue(plugin.isConnected());
		plugin.requestUserMeWithResponseCallback(callback);

		// The full string also pins the key order, since Android's JSONObject keeps insertion
		// order. Absent fields come back as null, and "f" becomes gender 2.
		assertEquals("{\"uid\":\"2001\",\"email\":null,\"birthday\":null,\"gender\":2,\"country\":null,\"language\":\"zh-cn\","
				+ "\"screen_name\":\"Farmer Lin\",\"username\":\"farmer_lin\",\"second_email\":null,\"bio\":\"Grows carrots.\","
				+ "\"service\":\"sinaweibo\",\"type\":\"RequestUserMe\"}", answer().toString());
	}

	@Test
	public void friendsAreTheFollowedUids() throws Exception {
		plugin.requestFriendsWithResponseCallback(callback);

		assertEquals("[\"2002\",\"2003\"]", answer().getJSONArray("friends").toString());
	}

	@Test
	public void invitationListHoldsTheMutualFriends() throws Exception {
		plugin.requestInvitationListWithResponseCallback(callback);

		assertEquals("[{\"uid\":\"2002\",\"name\":\"rancher_wu\",\"picture\":\"http:\\/\\/tp1.example\\/2002.jpg\",\"country\":null}]",
				answer().getJSONArray("users").toString());
	}

	@Test
	public void shareProgressPostsAStatus() throws Exception {
		plugin.shareAppActivityWithParams(new JSONObject("{\"message\":\"My farm has cows now\"}"), callback);
		// A null params call still answers with error code 2003 rather than throwing.
		plugin.shareAppActivityWithParams(null, callback);

		assertEquals(0, answers.get(0).getInt("error_code"));
		assertTrue(answers.get(0).getBoolean("result"));
		List<JSONObject> statuses = WeiboService.statuses();
		assertEquals("My farm has cows now", statuses.get(statuses.size() - 1).getString("text"));
		assertEquals(2003, answers.get(1).getInt("error_code"));
	}

	@Test
	public void invitationGivesTheReceiverOrTheError() throws Exception {
		plugin.sendAppInvitationWithParams(new JSONObject("{\"receivers\":\"2004\",\"message\":\"Visit my farm\"}"), callback);
		// In order, the calls use a known receiver, null params, and a receiver the service
		// rejects. The third call's error message is passed through unchanged.
		plugin.sendAppInvitationWithParams(null, callback);
		plugin.sendAppInvitationWithParams(new JSONObject("{\"receivers\":\"9999\",\"message\":\"Visit my farm\"}"), callback);

		assertEquals(0, answers.get(0).getInt("error_code"));
		assertEquals("2004", answers.get(0).getString("receivers"));
		assertEquals(2003, answers.get(1).getInt("error_code"));
		assertEquals("{\"service\":\"sinaweibo\",\"type\":\"SendAppInvitation\",\"error_code\":2003,"
				+ "\"error_msg\":\"user does not exist: 9999\"}", answers.get(2).toString());
	}

	@Test
	public void disconnectEndsTheKeptSessionOrToastsWithoutOne() throws Exception {
		// The token is kept so it can be put back after disconnect, to prove the service really
		// ended that session.
		Oauth2AccessToken kept = AccessTokenKeeper.readAccessToken(activity);
		plugin.disconnect();

		assertFalse(plugin.isConnected());
		assertEquals("", AccessTokenKeeper.readAccessToken(activity).getToken());
		plugin.accessToken = kept;
		plugin.requestUserMeWithResponseCallback(callback);
		// The old token now fails at the service, which shows that endSession reached it.
		assertEquals("invalid_access_token", answer().getString("error_msg"));

		plugin.disconnect();
		assertEquals("You are not signed in to Sina Weibo.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectRestoresCookiesAndReadsTheKeptToken() throws Exception {
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie(PeppermintURL.PEPPERMINT_COOKIE_URL, "sid=abc");
		cookies.setCookie(PeppermintURL.PEPPERMINT_COOKIE_URL, "lang=zh");
		plugin.accessToken = null;
		// connect runs on another thread, as it would from the game. The cookies are then wiped
		// before the main looper idles, so they come back only through work connect left queued on
		// that looper.
		Thread game = new Thread(plugin::connect);
		game.start();
		game.join();
		cookies.removeAllCookies(null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("sid=abc; lang=zh", cookies.getCookie(PeppermintURL.PEPPERMINT_COOKIE_URL));
		assertEquals(AccessTokenKeeper.readAccessToken(activity).getToken(), plugin.accessToken.getToken());
		assertTrue(plugin.isConnected());
	}

	@Test
	public void onlyUserMeFriendsAndShareAreSupported() {
		int supported = 0;
		// The count runs over the whole enum, so supporting one more action breaks the expected 3.
		for (PeppermintSocialActionType action : PeppermintSocialActionType.values()) {
			supported += plugin.isSupportedAction(action) ? 1 : 0;
		}
		assertEquals(3, supported);
		assertFalse(plugin.isSupportedAction(PeppermintSocialActionType.PeppermintSocialActionSendAppInvitation));
	}

	@Test
	public void requestBeforeSignInGivesError2003() throws Exception {
		// A new plugin has no token. The request therefore fails before reaching the service, and
		// its answer carries a null friends list.
		new PeppermintSinaWYXSocialPlugin().requestFriendsWithResponseCallback(callback);

		assertEquals("{\"service\":\"sinaweibo\",\"type\":\"RequestFriends\",\"error_code\":2003,"
				+ "\"error_msg\":\"access token is null\",\"friends\":null}", answer().toString());
	}

	@Test
	public void signInCompletesThroughTheActivityResult() {
		// These extras are what an SSO sign-in hands back. The test checks they end up as the
		// stored token once MainActivity forwards the result.
		Intent result = new Intent().putExtra("access_token", "from-sso").putExtra("expires_in", "3600").putExtra("uid", "2001");
		activity.onActivityResult(1, Activity.RESULT_OK, result);

		assertEquals("from-sso", AccessTokenKeeper.readAccessToken(activity).getToken());
	}
}
