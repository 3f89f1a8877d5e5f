/*
 * Thin wrapper that sends info-level messages to Android's Log.
 */
package com.daldavel.peppermint.util;

import android.util.Log;

public class L {
	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
