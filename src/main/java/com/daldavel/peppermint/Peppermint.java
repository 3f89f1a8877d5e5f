package com.daldavel.peppermint;

import android.app.Activity;

/** The Peppermint social layer of the game: holds the game's main Activity. */
public class Peppermint {
	private final Activity mainActivity;

	public Peppermint(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}
}
