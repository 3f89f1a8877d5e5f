/*
 * Downloads a batch of patch files one after another on its own thread, reporting progress,
 * finished counts and errors to native code. Callers reset with initDownloadFiles, set the base
 * URL, add names and versions in matching order, and then call downloadCheck. downloadCheck takes
 * a PostThread ticket and starts run; run gives the ticket back at its end. Index i of
 * downloadFiles pairs with index i of DownLoadFileVers, and both the URL shape and the final state
 * depend on GlobalVariables.i32NetworkState. If every file succeeds, each zip in the patch folder
 * is passed to native unpacking and the folder is then emptied and removed.
 */
package com.daldavel.tinyfarm.free.android.google.global.network.post.patch;

import android.util.Log;

import com.daldavel.tinyfarm.free.android.google.global.network.GlobalVariables;
import com.daldavel.tinyfarm.free.android.google.global.network.post.PostThread;
import com.daldavel.tinyfarm.free.android.google.global.network.post.ServerPost;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class DownloadFile extends ServerPost implements Runnable{
	
	static DownloadFile downLoadFile = new DownloadFile();
	
	static final int TAILINFO_FILE_NAME =52;
	/**
	 * Offset from the end of a file at which the 16-byte version text starts.
	 */
	static final int TAILINFO_VERSION =68;
	static final int TAILINFO_DATA_SIZE =4;
	
	/**
	 * The retry counter in run is not reset between files, so the sixth IOException in a batch
	 * ends it.
	 */
	static final int CONNECTION_RETRY_MAX_COUNT = 5;
	private ArrayList<String> downloadFiles = new ArrayList<String>();
	/**
	 * Parallel to downloadFiles; needed for every file, because validation reads it even when the
	 * URL does not.
	 */
	private ArrayList<String> DownLoadFileVers = new ArrayList<String>();
	
	/**
	 * Bytes written for the current file; reset to 0 before each file.
	 */
	private long downloadingSize;
	/**
	 * Length the server reports for the current file; -1 when the server sends none.
	 */
	private long maxContentSize;
	private String saveFileName;
	private String downloadFileURL;
	private boolean requestError;
	private boolean requestState;
	private int totalFileCount;
	/**
	 * Number of finished files, pushed to native code after each change.
	 */
	private int count = 0;
	
	public native static void nativeSetPatchFileData(String _fileName, long _maxSize, long _downloadingSize);
	public native static void nativeCallUnpackingFile(String _fileName);
	public native static void nativeSetPacketPatchFinishedFileCount(int _finishedFileCount);
	public native static void nativeSetPatchFileError(int _errorCode);
	
	
	public DownloadFile()
	{
		nativeSetPacketPatchFinishedFileCount(count);
	}
	
	public static DownloadFile getInstance(){
		return downLoadFile;
	}
	
	/**
	 * Must run before a new batch, because run clears the lists but not requestError.
	 */
	public void initDownloadFiles()
	{
		downloadFiles.clear();
		DownLoadFileVers.clear();
		count = 0;
		requestError = false;
		nativeSetPacketPatchFinishedFileCount(count);
	}
	
	public void setDownloadURL(String _URL)
	{
		downloadFileURL = _URL;
	}
	
	public void addDownLoadFiles(String _filename)
	{
		downloadFiles.add(_filename);
	}

	public void addDownLoadFileVers(String _ver) {
		DownLoadFileVers.add(_ver);
	}
	
	public void setTotalFileCount(int _cnt)
	{
		totalFileCount = _cnt;
	}
	
	public int getTotalFileCount()
	{
		return totalFileCount;
	}
	
	/**
	 * Copies in 1024-byte chunks and reports progress to native code after each chunk.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	      downloadingSize += read;
	      nativeSetPatchFileData(saveFileName, maxContentSize, downloadingSize);
	    }
	}
	
	
	/**
	 * Returns false without starting anything when no file is queued; otherwise it ignores the
	 * ticket number and starts a fresh thread on each call.
	 */
	public boolean downloadCheck()
	{
		boolean blRun = false;
		count = 0;
		if(!downloadFiles.isEmpty())
		{
			((PostThread)pThread).getWaitingTicket();
			Thread th = new Thread(this);
			th.start();
			blRun = true;
		}
	 	return blRun;
	}
	
	/**
	 * The size check uses the maxContentSize field from the current response, not fileSize. The
	 * file passes only if the first characters of its 16-byte tail window equal downFileVer; for
	 * version "12", bytes "12" followed by padding pass.
	 */
	public boolean ValidateFile(long fileSize, File filePath, String downFileVer)
	{
		boolean downState = false;
		// 다운로드 데이터와 file size가 일치할 때만 validate 한다.
		if(maxContentSize != filePath.length())
		{
			return downState;
		}
		byte[] bTemp = new byte[16];
		RandomAccessFile rFile;
		try {
			rFile = new RandomAccessFile(filePath, "r");
			// A file shorter than 68 bytes gives a negative offset, and seek then throws
			// IOException, which yields false.
			rFile.seek((filePath.length()-TAILINFO_VERSION));
			rFile.read(bTemp,0,16);
			rFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return downState;
		} catch (IOException e) {
			e.printStackTrace();
			return downState;
		}
		// Decoded with the platform default charset.
		String fileInfo = new String(bTemp);
		if(downFileVer.equals(fileInfo.substring(0, downFileVer.length())))
		{
			downState = true;
		}

		return downState;
	}


	@Override
	public void run() {
		HttpURLConnection httpConn = null;
		int i32InnerCount = 0;
		for(int i=0; i < downloadFiles.size(); i++){
			downloadingSize = 0;
			try {
				URL url;
				// Addition downloads use base plus name; other downloads insert the version as a
				// folder, so base B, version 12 and name a.zip give B12/a.zip.
				if( GlobalVariables.NET_STATE.NET_STATE_ADDITION_DOWNLOADING.getOrder() == GlobalVariables.i32NetworkState)
				{
					url = new URL(downloadFileURL + downloadFiles.get(i) );
				} else {
					url = new URL(downloadFileURL + DownLoadFileVers.get(i) + "/" + downloadFiles.get(i));
				}
				String beginDate = WrapperUserDefined.getCurrentTime();
				URLConnection conn = url.openConnection();
				// HttpsURLConnection extends HttpURLConnection, so the first branch already covers
				// both schemes.
				if ( conn instanceof HttpURLConnection ){
					httpConn = (HttpURLConnection)conn;
				}else{
					httpConn = (HttpsURLConnection)conn;
				}
				// Only the connect timeout is set; reads use the default.
				httpConn.setConnectTimeout(30000);
				// Check Status
				int serverRespond = httpConn.getResponseCode();
				
				switch(serverRespond){
					case HttpsURLConnection.HTTP_OK:
						InputStream in = null;
						OutputStream out = null;
						File patchFile;
						maxContentSize = httpConn.getContentLength();
						saveFileName = downloadFiles.get(i);
						File path = new File(WrapperUserDefined.getPatchPath());
						// A folder created just now holds no earlier copy, so validation is
						// skipped.
						if(!path.exists()){
							path.mkdir();
							patchFile = new File(path, saveFileName);
						}else{
							patchFile = new File(path, saveFileName);
							// A valid copy from an earlier run counts as finished without a
							// download; continue still runs the finally block's disconnect.
							if(patchFile.exists()){
								if(ValidateFile(maxContentSize, patchFile , DownLoadFileVers.get(i))){
									count++;
									nativeSetPacketPatchFinishedFileCount(count);
								    continue;
								}
							}
						}
						
						in =  new BufferedInputStream(httpConn.getInputStream());
						// FileOutputStream truncates any invalid earlier copy.
						out = new FileOutputStream(patchFile);
						try {
							copyFile(in, out);
						} finally {
							in.close();
							out.flush();
							out.close();
						}
						String endDate = WrapperUserDefined.getCurrentTime();
						GetFiles.nativeSendLogForDownloadedFile(beginDate, endDate, url.getHost() + url.getPath(), (int) maxContentSize);
						
						// A size or version mismatch sets error 1, which ends the loop at the
						// requestError check.
						if(!ValidateFile(maxContentSize, patchFile , DownLoadFileVers.get(i))){
							requestError = true;
							nativeSetPatchFileError(1);
						}
						// The final progress report uses the actual size on disk.
						nativeSetPatchFileData(saveFileName, maxContentSize, patchFile.length());
						nativeCallNetworkEvent();
						count++;
						nativeSetPacketPatchFinishedFileCount(count);
						httpConn.disconnect();
						try {
							Thread.sleep(25);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					// Any status other than 200 fails the whole batch with error 1.
					case HttpsURLConnection.HTTP_INTERNAL_ERROR:
					case HttpsURLConnection.HTTP_NOT_FOUND:
					default:
						requestError = true;
						nativeSetPatchFileError(1);
						break;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("NETWORK","MalformedURL");
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("NETWORK","IOException : URL Connection");
				Log.e("ERROR","MESSAGE : " + e.getMessage());
				// A full disk is reported as error 2 and is not retried.
				if("No space left on device".equals(e.getMessage()))
				{
					requestError = true;
					nativeSetPatchFileError(2);
					break;
				}
				// 같은 파일을 다시 받는다
				i--;
				i32InnerCount++;
				if(i32InnerCount > CONNECTION_RETRY_MAX_COUNT){
					requestError = true;
					nativeSetPatchFileError(1);
					break;
				}
				try {
					Thread.sleep(25);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}finally{
				if(httpConn != null)
					httpConn.disconnect();
			}
			
			if(requestError)
				break;
		}
		// Unpacking and cleanup happen only if every file succeeded; after a failure, the files
		// stay on disk so a later run can skip valid copies.
		if(!requestError)
		{
			File patchFilePath = new File(WrapperUserDefined.getPatchPath());

			// In the file-downloading state, zips are unpacked in case-insensitive name order;
			// otherwise they follow listFiles order.
			if(GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder() == GlobalVariables.i32NetworkState){
				List<String> fileList = new ArrayList<String>();
				for(File tFile : patchFilePath.listFiles() ){
					fileList.add(tFile.getName());
				}
				Collections.sort(fileList,String.CASE_INSENSITIVE_ORDER);
				for(int i=0; i< fileList.size(); i++){
					if(fileList.get(i).endsWith("zip")){

						nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_UNPACKAGE_DOWNLOAD.getOrder());		// 압축해제작업 시작
						File save = new File(WrapperUserDefined.getPatchPath_Completed() + "/" + WrapperUserDefined.getBundleVersion());
						if(!save.exists())
							save.mkdirs();
						nativeCallUnpackingFile(WrapperUserDefined.getPatchPath() + "/" + fileList.get(i));	// JNI쪽으로 파일 전송(압축파일 풀기)
					}
				}
			}else{
				for(File tFile : patchFilePath.listFiles() ){
					if(tFile.getName().endsWith("zip")){

						nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_UNPACKAGE_DOWNLOAD.getOrder());		// 압축해제작업 시작
						File save = new File(WrapperUserDefined.getPatchPath_Completed() + "/" + WrapperUserDefined.getBundleVersion());
						if(!save.exists())
							save.mkdirs();
						nativeCallUnpackingFile(WrapperUserDefined.getPatchPath() + "/" + tFile.getName());	// JNI쪽으로 파일 전송(압축파일 풀기)
					}
				}
			}
			// Files are deleted first, because File.delete removes only an empty directory.
			for(File tFile : patchFilePath.listFiles() ){
				tFile.delete();
			}
			patchFilePath.delete();
		}
		// The native state becomes RECEIVE after an addition download and stays FILE_DOWNLOADING
		// otherwise; it is set before the event fires.
		if(GlobalVariables.NET_STATE.NET_STATE_ADDITION_DOWNLOADING.getOrder() == GlobalVariables.i32NetworkState)
		{
			nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_RECEIVE.getOrder());
		} else if(GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder() == GlobalVariables.i32NetworkState) {
			nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder());
		}
		
		downloadFiles.clear();
		DownLoadFileVers.clear();
		nativeCallNetworkEvent();
		// The Java-side state returns to READY before the PostThread ticket is released.
		GlobalVariables.i32NetworkState = GlobalVariables.NET_STATE.NET_STATE_READY.getOrder();
		((PostThread)pThread).pollWaitingBoard();
	}



	
}
