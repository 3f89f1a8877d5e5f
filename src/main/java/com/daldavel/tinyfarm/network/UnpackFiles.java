/*
 * Sends downloaded files to native unpacking. Under NONE each path is unpacked at once. Under
 * CASE_INSENSITIVE_ORDER, paths are gathered until the count reaches the total given to
 * setInitialAttb, then unpacked in case-insensitive name order.
 */
package com.daldavel.tinyfarm.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnpackFiles {
	private static ORDERTYPE orderType;
	private List<String> fileNameList = new ArrayList<String>();
	private static int numberOfFiles = 0;
	private int currentListLength = 0;
	
 	public static void setInitialAttb(int _numberOfFiles, ORDERTYPE _orderType)
 	{
 		numberOfFiles = _numberOfFiles;
 		orderType = _orderType;
 	}
 	
	public void unpackingFile(String path, int _currentListLength)
	{
		if(orderType == ORDERTYPE.NONE)
		{
			DownloadFile.nativeCallUnpackingFile(path);
		}
		
		else if(orderType == ORDERTYPE.CASE_INSENSITIVE_ORDER){
			fileNameList.add(path);
			this.currentListLength = _currentListLength;
			// For example, with numberOfFiles 3, the third call unpacks the whole batch.
			if(numberOfFiles == this.currentListLength)
			{
				DownloadFile.nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_UNPACKAGE_DOWNLOAD.getOrder());// 즉시 다운로드 에서 압축해제 다운로드로.. 
				Collections.sort(fileNameList, String.CASE_INSENSITIVE_ORDER); // sorting at once.
				for(int i =0; i<fileNameList.size();i++)
				{
					DownloadFile.nativeCallUnpackingFile(fileNameList.get(i));
				}
				// The network state is switched to unpacking for the batch and back to downloading
				// afterwards.
				DownloadFile.nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder());
			}
		}	
	 }	
}
