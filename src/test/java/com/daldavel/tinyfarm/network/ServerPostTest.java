package com.daldavel.tinyfarm.network;

import static com.daldavel.tinyfarm.network.GameServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class ServerPostTest {
	@Before
	public void startApp() throws Exception {
		GameServerStandIn.startApp();
	}

	/** Sends the request as the engine does and gives the one reply the engine got. */
	private static List<Object> request(int protocol, String name, String params) throws Exception {
		new ServerPost().requestT(protocol, name, params);
		await(() -> !Engine.calls().isEmpty());
		Engine.Call call = Engine.calls().get(0);
		assertEquals("nativeCallJanssonParser", call.name());
		return call.args();
	}

	@Test
	public void loginReplyReachesTheEngineDecoded() throws Exception {
		List<Object> reply = request(54, "Login", "{\"UID\":\"7\"}");

		JSONObject json = new JSONObject((String) reply.get(0));
		assertEquals("Login", json.getString("Protocol"));
		assertEquals("{\"UID\":\"7\"}", json.getString("Request"));
		assertEquals("1.0.3", json.getString("ClientVersion"));
		assertEquals(((String) reply.get(0)).getBytes().length, reply.get(1));
	}

	@Test
	public void receiptGoesOverHttpsAndIsUnpaid() throws Exception {
		List<Object> reply = request(136, "ReceiptInAppProduct_Google", "receipt");

		assertEquals("Fail", new JSONObject((String) reply.get(0)).getString("Result"));
		assertTrue(GameServerStandIn.requests().contains("https POST /api/iphone/ReceiptInAppProduct_Google"));
	}

	@Test
	public void failedRequestGivesTheProtocolNumberAndNoLength() throws Exception {
		assertEquals(List.of("54", 0), request(54, "Login/missing", ""));
	}

	@Test
	public void undecodableReplyIsAFailure() throws Exception {
		ServerPost post = new ServerPost();
		post.i32SendProtocol = 54;
		Constructor<?> handler = Class.forName(ServerPost.class.getName() + "$AsyncResponseHandler").getDeclaredConstructor(ServerPost.class);
		handler.setAccessible(true);
		((AsyncHttpResponseHandler) handler.newInstance(post)).onSuccess("Internal Server Error");

		assertEquals(List.of(new Engine.Call("nativeCallJanssonParser", List.of("54", 0))), Engine.calls());
	}
}
