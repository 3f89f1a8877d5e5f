/*
 * Chooses whether UnpackFiles unpacks each file immediately or in sorted batch.
 */
package com.daldavel.tinyfarm.network;

enum ORDERTYPE 
	{
		NONE,
		CASE_INSENSITIVE_ORDER;
	}
