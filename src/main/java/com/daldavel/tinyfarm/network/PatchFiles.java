/*
 * Collects strings in one static list; addObject casts each argument to String.
 */
package com.daldavel.tinyfarm.network;

import java.util.ArrayList;

public class PatchFiles {
	private static ArrayList<String> sharedArray = new ArrayList<String>();
	
	public static void addObject(Object _object)
	{
		sharedArray.add((String)_object);
	}
	
}
