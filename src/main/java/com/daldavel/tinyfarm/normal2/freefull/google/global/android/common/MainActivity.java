package com.daldavel.tinyfarm.normal2.freefull.google.global.android.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.daldavel.tinyfarm.network.ServerPost;
import com.daldavel.wrapper.WrapperUserDefined;

// The game's start. The native engine draws the game, so there is no layout.
public class MainActivity extends Activity {
	private static boolean appIsDebuggable = false;

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appIsDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		WrapperUserDefined.setContext(this);
		ServerPost.setActivity(this);
	}

	public static boolean getAppIsDebuggable() {
		return appIsDebuggable;
	}
}
