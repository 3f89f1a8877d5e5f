/*
 * Round-trips JSON through CustomParams. An array becomes a repeated key in the query string. When
 * the params turn back into JSON, only the plain string value survives, as the length of 1 shows.
 */
package com.daldavel.tinyfarm.asynchttp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomParamsTest {
	@Test
	public void jsonBecomesParamsAndStringValuesGoBack() throws Exception {
		CustomParams params = CustomParams.JSONStringToParams("{\"UID\":\"7\",\"Items\":[\"a\",\"b\"]}");

		assertEquals("UID=7&Items=a&Items=b", params.toString());
		JSONObject back = new JSONObject(params.paramsToJSONString());
		assertEquals("7", back.getString("UID"));
		assertEquals(1, back.length());
	}
}
