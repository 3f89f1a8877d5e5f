/*
 * Static holder through which the social classes reach the Peppermint. It is null until
 * setPeppermint runs.
 */
package com.daldavel.peppermint.socialextension;

import com.daldavel.peppermint.Peppermint;

public class PeppermintSocialManager {
	private static Peppermint peppermint;

	public static Peppermint getPeppermint() {
		return peppermint;
	}

	public static void setPeppermint(Peppermint _peppermint) {
		peppermint = _peppermint;
	}
}
