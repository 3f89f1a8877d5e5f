package com.daldavel.peppermint.util;

import android.content.Context;

public class Resource {
	/** The id of a resource named as "R.type.name" in the app's resources, 0 when there is none. */
	public static int R(Context context, String name) {
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
