package com.daldavel.peppermint.socialextension;

public class PeppermintSocialAction {
	private static final String PREFIX = "PeppermintSocialAction";

	/** The action's name as the JSON answers carry it, e.g. "RequestUserMe". */
	public static String nameFromType(PeppermintSocialActionType type) {
		return type.name().substring(PREFIX.length());
	}
}
