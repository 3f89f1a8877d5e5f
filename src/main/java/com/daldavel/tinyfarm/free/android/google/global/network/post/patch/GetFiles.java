/*
 * Downloads one file per instance, validates it by length and an embedded version string, and
 * hands it to native unpacking. Counts, total bytes and an error flag are static, so all instances
 * in a batch share them; resetGetFiles clears them before a batch. Updates to the counters are
 * serialised on the class lock, and native unpacking is serialised on syncObj, so instances
 * running on different threads can share them. Once any instance sets the error flag, instances
 * that start afterwards return at once.
 */
package com.daldavel.tinyfarm.free.android.google.global.network.post.patch;

import android.util.Log;

import com.daldavel.wrapper.WrapperUserDefined;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetFiles implements Runnable {
	
	private static final int TAILINFO_VERSION = DownloadFile.TAILINFO_VERSION;
	private static Object syncObj = new Object();
	private static int downloadedFileCount = 0;
	/**
	 * Bytes written by all instances together; an existing valid file adds its full length.
	 */
	private static int downloadedFileSize = 0;
	private static boolean blErrorOccurred = false;

	private String strUrl = null;
	private String fileVersion = null;
	private String fileName = null;

	
	/**
	 * Static synchronized, so it takes the same class lock as the counters.
	 */
	public synchronized static native void nativeSendLogForDownloadedFile(String _startTime, String _endTime, String _url, int _fileSize);
	
	public GetFiles( String _strUrl, String _fileVersion, String _fileName){
		strUrl = _strUrl; // URL
		fileVersion = _fileVersion;
		fileName = _fileName;
	}

	/**
	 * Not synchronized; intended to run before any instance of the batch starts.
	 */
	public static void resetGetFiles()
	{
		downloadedFileCount = 0;
		downloadedFileSize = 0;
		blErrorOccurred = false;
	}

	private static synchronized void increaseFileCount()
	{
		downloadedFileCount++;
		DownloadFile.nativeSetPacketPatchFinishedFileCount(downloadedFileCount);
	}
	
	/**
	 * Reports the batch-wide byte total with this file's name: after 500 bytes of A and 300 of B,
	 * 800 is reported.
	 */
	private void setFileSize(int _maxSize,  int _downloadingSize)
	{
		synchronized (GetFiles.class) {
			downloadedFileSize += _downloadingSize;
			DownloadFile.nativeSetPatchFileData(fileName, _maxSize, downloadedFileSize);
		}
	}
	
	// 유효하지 않은 파일은 지운다
	private boolean ValidateFile(long maxContentSize, File filePath)throws IOException {
		if(filePath.exists()) {
			if (maxContentSize == filePath.length() ) {
				byte[] bTemp = new byte[16];
				RandomAccessFile rFile = new RandomAccessFile(filePath, "r");

				rFile.seek((filePath.length()-TAILINFO_VERSION));
				rFile.read(bTemp,0,16);
				rFile.close();
				String fileInfo = new String(bTemp);
				if(fileVersion.equals(fileInfo.substring(0, fileVersion.length()))) {
					return true;
				} else {
					Log.e("ERROR","validation failed ( downloaded version : " + fileVersion + " internal version : " + fileInfo.substring(0, fileVersion.length()) + " )");
				}
			}
			filePath.delete();
		}
		return false;
	}

	@Override
	public void run(){
		int contentLength = 0;
		
		// Once any instance has failed, later instances do nothing.
		if(blErrorOccurred)
		{
			return;
		}
		try{
			URL targetUrl = new URL(strUrl);
			String beginDate = WrapperUserDefined.getCurrentTime();
			HttpURLConnection urlConnection = (HttpURLConnection) targetUrl.openConnection();
			// Connect timeout of 600000 ms, that is, ten minutes.
			urlConnection.setConnectTimeout(1000*60*10);
			try {
	            int responseCode = urlConnection.getResponseCode();
	            // Check Status
				if (responseCode == HttpURLConnection.HTTP_OK) {	
					contentLength = urlConnection.getContentLength();
					File path = new File(WrapperUserDefined.getPatchPath());
					File patchFile;
					if(!path.exists())
						path.mkdir();
					
					patchFile = new File(path, fileName);
					// Downloads only when there is no valid copy on disk.
					if(!ValidateFile(contentLength, patchFile)){
						InputStream bin = new BufferedInputStream(urlConnection.getInputStream());
						BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(patchFile));
						byte[] buffer = new byte[1024];
					    int read;
					    try {
						    while((read = bin.read(buffer)) != -1){
						      fout.write(buffer, 0, read);
						      setFileSize(contentLength, read);
						    }
					    } finally {
							bin.close();
							fout.close();
					    }
						String endDate = WrapperUserDefined.getCurrentTime();
						nativeSendLogForDownloadedFile(beginDate, endDate, strUrl, contentLength);
						// A failed second check has already deleted the file, so the exists check
						// below skips unpacking it.
						if(!ValidateFile(contentLength, patchFile)){
							blErrorOccurred = true;
							DownloadFile.nativeSetPatchFileError(1);
						}
					} else {
						 System.out.println(fileName + " is exist");
						 setFileSize(contentLength, contentLength);
					}
				
					// Under syncObj, only one instance at a time hands a file to native unpacking
					// and bumps the count.
					if(patchFile.exists()){
						synchronized(syncObj){
							 DownloadFile.nativeCallUnpackingFile(WrapperUserDefined.getPatchPath() + "/" + fileName);	// JNI쪽으로 파일 전송(압축파일 풀기)
							 increaseFileCount();
						}
					}
				}else{
					Log.e("ERROR", "error (code : " + responseCode + ")");
					Log.e("ERROR","url : " + strUrl);
					// Any non-200 status stops instances that start later and reports error 1.
					blErrorOccurred = true;
					DownloadFile.nativeSetPatchFileError(1);
				}
			} finally {
				urlConnection.disconnect();
			}
		}catch(Exception e) {
			e.printStackTrace();
			Log.e("ERROR","Exception");
			Log.e("ERROR","MESSAGE : " + e.getMessage());
			
			// Any exception, including a failed validation read, sets the shared flag; a full disk
			// reports error 2, and anything else reports error 1.
			blErrorOccurred = true;
			if("No space left on device".equals(e.getMessage()))
			{
				DownloadFile.nativeSetPatchFileError(2);
			}
			else {
				DownloadFile.nativeSetPatchFileError(1);
			}
		}
	}
}
