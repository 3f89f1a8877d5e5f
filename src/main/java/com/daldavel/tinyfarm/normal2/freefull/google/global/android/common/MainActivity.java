/*
 * Entry Activity that hosts the native engine. In onCreate it points the app's static helpers at
 * itself, installs the shared Peppermint and fetches the Weibo plugin. It then forwards activity
 * results to that plugin so a sign-in can finish.
 */
package com.daldavel.tinyfarm.normal2.freefull.google.global.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.daldavel.peppermint.Peppermint;
import com.daldavel.peppermint.socialextension.PeppermintSinaWYXSocialPlugin;
import com.daldavel.peppermint.socialextension.PeppermintSocialManager;
import com.daldavel.tinyfarm.network.ServerPost;
import com.daldavel.wrapper.WrapperUserDefined;

// The game's start. The native engine draws the game, so there is no layout.
public class MainActivity extends Activity {
	private static boolean appIsDebuggable = false;
	private PeppermintSinaWYXSocialPlugin weiboPlugin;

	static {
		// The static block runs once, when the class loads. The native library is therefore in
		// place before onCreate runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getAppIsDebuggable returns false until this line has run once.
		appIsDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		WrapperUserDefined.setContext(this);
		ServerPost.setActivity(this);
		// This must come before the plugin is used, because the sign-in and logout code reach the
		// main Activity through PeppermintSocialManager.
		PeppermintSocialManager.setPeppermint(new Peppermint(this));
		weiboPlugin = (PeppermintSinaWYXSocialPlugin) PeppermintSinaWYXSocialPlugin.plugin();
	}

	// The Weibo plugin's sign-in finishes through the results forwarded here.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (weiboPlugin != null) {
			weiboPlugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static boolean getAppIsDebuggable() {
		return appIsDebuggable;
	}
}
