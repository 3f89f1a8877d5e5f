package com.daldavel.peppermint;

public class PeppermintURL {
	/** The Peppermint service's web address; its cookies are saved and restored by the plugins. */
	public static final String PEPPERMINT_COOKIE_URL = "https://peppermint.daldavel.com";
}
