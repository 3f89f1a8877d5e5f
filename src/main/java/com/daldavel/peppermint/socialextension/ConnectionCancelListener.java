/*
 * Turns a cancelled Google Play services error dialog into an auth-cancel report. The plugin
 * receives an exception that carries the connection error code.
 */
package com.daldavel.peppermint.socialextension;

import android.content.DialogInterface;

import com.daldavel.peppermint.util.PeppermintLog;

class ConnectionCancelListener implements DialogInterface.OnCancelListener {
	final PeppermintSocialPluginGooglePlus plugin;
	private final int errorCode;
	
	ConnectionCancelListener(final PeppermintSocialPluginGooglePlus plugin, final int errorCode) {
		this.plugin = plugin;
		this.errorCode = errorCode;
	}

	@Override
	public void onCancel(DialogInterface di) {
		PeppermintLog.i("onConnectionFailed GooglePlayServicesUtil.getErrorDialog onCancel in!");
		// The error code is folded into the exception message, so the plugin sees why the
		// connection failed, not just that the dialog was dismissed.
		plugin.handleAuthCancel(new Exception("ConnectionResult error code : " + String.valueOf(errorCode)));
	}
}
