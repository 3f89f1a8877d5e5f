/*
 * Plain JUnit checks of the protocol and language enums. Name lookup is exact and case-sensitive,
 * giving -1 for a miss or null. Number lookup goes by each constant's assigned order and gives
 * null for unused numbers.
 */
package com.daldavel.tinyfarm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldavel.tinyfarm.network.GlobalVariables.Language;
import com.daldavel.tinyfarm.network.GlobalVariables.NET_PROTOCOL;
import com.daldavel.tinyfarm.network.GlobalVariables.STR_PROTOCOL;

import org.junit.Test;

public class GlobalVariablesTest {
	@Test
	public void protocolNamesMatchExactlyOrGiveMinusOne() {
		assertEquals(54, STR_PROTOCOL.getOrderByName("Login"));
		assertEquals(-1, STR_PROTOCOL.getOrderByName("login"));
		assertEquals(-1, STR_PROTOCOL.getOrderByName("Log"));
		assertEquals(-1, STR_PROTOCOL.getOrderByName(null));
	}

	@Test
	public void protocolNumbersGoByOrderNotPosition() {
		assertEquals(NET_PROTOCOL.NET_PROTOCOL_LOGIN, NET_PROTOCOL.getNetProtocol(54));
		assertEquals(NET_PROTOCOL.NET_PROTOCOL_END, NET_PROTOCOL.getNetProtocol(501));
		assertNull(NET_PROTOCOL.getNetProtocol(8));
		assertNull(NET_PROTOCOL.getNetProtocol(300));
	}

	@Test
	public void languageCodesFollowTheOrder() {
		assertEquals("zh-Hans", Language.LANGUAGE_CHINESE_S.getLangCode());
		assertEquals("en", Language.LANGUAGE_MAX.getLangCode());
	}
}
