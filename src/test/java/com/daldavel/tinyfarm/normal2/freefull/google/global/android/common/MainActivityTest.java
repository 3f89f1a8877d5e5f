package com.daldavel.tinyfarm.normal2.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldavel.tinyfarm.network.ServerPost;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startHandsTheAppContextToTheNetworkLayer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// src/main/AndroidManifest.xml: android:debuggable="true", versionName "1.0.3"
		assertTrue(MainActivity.getAppIsDebuggable());
		assertTrue(new ServerPost().debuggable);
		assertEquals("1.0.3", WrapperUserDefined.getBundleVersion());
		assertEquals(new File(activity.getFilesDir(), "patch"), new File(WrapperUserDefined.getPatchPath()));
	}
}
