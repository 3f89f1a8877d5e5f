package com.daldavel.peppermint;

import org.json.JSONObject;

/** Implemented by the game: receives the JSON answer of a social request. */
public interface PeppermintCallback {
	void run(JSONObject json);
}
