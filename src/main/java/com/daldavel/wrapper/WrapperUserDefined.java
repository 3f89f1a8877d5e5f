/*
 * Static helpers the game calls: AES decryption of server packets, a timestamp, the two patch
 * folder paths and the app's version name. The path and version methods read the Context set by
 * setContext, so they need MainActivity.onCreate to have run first.
 */
package com.daldavel.wrapper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WrapperUserDefined {
	public static final String AES_KEY = "ghldmlwhaRMaksgo";
	private static Context context;

	public static void setContext(Context _context) {
		context = _context;
	}

	// The game server's replies are Base64 text of AES/ECB/PKCS5Padding over the JSON.
	public static String decodingPacket(String key, String packet) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The UTF-8 bytes of key become the AES key, so they must be 16, 24 or 32 bytes long.
			// A bad key length, a wrong key or broken padding all surface as
			// IllegalArgumentException.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] plain = cipher.doFinal(Base64.decode(packet, Base64.DEFAULT));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("packet cannot be decoded", e);
		}
	}

	public static String getCurrentTime() {
		// Locale.US keeps the digits ASCII in any device language. The time zone is the device's
		// default.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String getPatchPath() {
		return new File(context.getFilesDir(), "patch").getPath();
	}

	public static String getPatchPath_Completed() {
		return new File(context.getFilesDir(), "patch_completed").getPath();
	}

	public static String getBundleVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
