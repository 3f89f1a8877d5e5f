/*
 * Builds and shows a full-screen Facebook requests WebDialog for the active session. The
 * completion listener holds this runnable and the caller's callback, so the outcome can be
 * reported back.
 */
package com.daldavel.peppermint.socialextension;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.daldavel.peppermint.PeppermintCallback;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

class RequestsDialogRunnable implements Runnable {
	final PeppermintSocialPluginFacebook plugin;
	private final Activity activity;
	private final Bundle bundle;
	private final PeppermintCallback callback;
	
	RequestsDialogRunnable(final PeppermintSocialPluginFacebook plugin, final Activity activity, final Bundle bundle, final PeppermintCallback callback) {
		this.plugin = plugin;
		this.activity = activity;
		this.bundle = bundle;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// The bundle carries the request dialog parameters, and the dialog uses whatever session
		// is active at the moment run executes.
		WebDialog dialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), bundle)).setOnCompleteListener(new RequestsDialogCompleteListener(this, callback)).build();
		// Passing FLAG_FULLSCREEN as both value and mask turns full screen on without touching the
		// window's other flags.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}
}
