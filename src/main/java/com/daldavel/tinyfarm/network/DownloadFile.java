/*
 * Downloads a queued list of patch files over HTTP into the patch directory, reporting progress,
 * finished counts and errors to native code. Once every file succeeds it unpacks the zip files.
 * Callers use the shared instance: initDownloadFiles resets state, setDownloadURL sets the base
 * address, the two add methods fill index-aligned name and version lists, and run walks them. The
 * first error stops the loop, and then nothing is unpacked and the patch directory is kept. The
 * global network state picks the URL layout, the unpack order and the final state sent to native
 * code.
 */
package com.daldavel.tinyfarm.network;

import android.util.Log;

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
	/**
	 * Base address; each file name, and in most states a version folder, is appended to it
	 * directly, so it must end with the separator the server expects.
	 */
	private String downloadFileURL;
	private boolean requestState;
	private boolean requestError;
	private int totalFileCount;
	/**************************************| VARIABLES |**********************************************************/
	static DownloadFile downLoadFile = new DownloadFile();
	// 패치파일 끝에서부터 센 오프셋
	static final int TAILINFO_FILE_NAME	=	52;
	static final int TAILINFO_VERSION	=	(TAILINFO_FILE_NAME + 16);	//	어플리케이션 버전은 TAILINFO_FILE_NAME 의 다음 위치에서 시작, 16 바이트로 구성
	static final int TAILINFO_DATA_SIZE	=	(TAILINFO_FILE_NAME - 48);
	/**
	 * Shared by all files in one run: the run stops on the sixth failure in total, not per file.
	 */
	static final int CONNECTION_RETRY_MAX_COUNT = 5;
	/**
	 * Taken from the current response's Content-Length, so it is -1 when the server sends none,
	 * and then validation can never pass.
	 */
	private long maxContentSize;
	/**
	 * Reset to 0 for each file, so progress reports are per file.
	 */
	private long downloadingSize;
	private String saveFileName;
	/**
	 * downloadFiles and DownLoadFileVers are parallel lists: the entry at index i of one describes
	 * the same file as index i of the other, so both must be filled in the same order and to the
	 * same length.
	 */
	private ArrayList<String> downloadFiles = new ArrayList<String>();
	private ArrayList<String> DownLoadFileVers = new ArrayList<String>();
	private int count = 0;

	/**
	 * Runs when the static instance is built at class initialization, so the native library must
	 * already be loaded by then.
	 */
	public DownloadFile(){
		nativeSetPacketPatchFinishedFileCount(count);
	}
	/**************************************| METHOD |*************************************************************/
	public static DownloadFile getInstance(){
		return downLoadFile;
	}
	
	/**
	 * Clears the queue, the finished count and the error flag before a new batch; run clears only
	 * the two lists itself.
	 */
	public void initDownloadFiles(){
		downloadFiles.clear();
		DownLoadFileVers.clear();
		count = 0;
		requestError = false;
		nativeSetPacketPatchFinishedFileCount(count);
	}
	
	public void setDownloadURL(String URL){
		downloadFileURL = URL;
	}
	
	public void addDownLoadFiles(String FileName){
		downloadFiles.add(FileName);
	}
	
	public void addDownLoadFileVers(String Ver){
		DownLoadFileVers.add(Ver);
	}
	
	public void setTotalFileCount(int TotalCount){
		totalFileCount = TotalCount;
	}
	
	public int getTotalFileCount(){
		return	totalFileCount;
	}
	
	/**
	 * Reads 1024-byte chunks and, after each write, sends native code the running total for the
	 * current file; for example, a 2500-byte file reports 1024, 2048 and then 2500.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	      downloadingSize	+=	read;
	      nativeSetPatchFileData(saveFileName, maxContentSize, downloadingSize);
	    }
	    
	}
	
	/**
	 * Also zeroes the finished count, which native code is not told of until the next report.
	 */
	public boolean downloadCheck(){
		count = 0;
		if ( downloadFiles.isEmpty() )
		{
			return	false;
		}
		else 
			return true;
	}
	
	/**
	 * Rejects a file whose length differs from the current response size; otherwise it reads the
	 * 16-byte version field stored 68 bytes before the end of the file and checks that it starts
	 * with VERSION.
	 */
	public boolean ValidateFile(long ServerFileSize, File patchFile, String VERSION ){
		if ( maxContentSize != patchFile.length() ){
			return false;
		}
		byte[] buf = new byte[TAILINFO_VERSION - TAILINFO_FILE_NAME];
		
		try {
			RandomAccessFile rafile = new RandomAccessFile(patchFile, "r");
			// For a 1000-byte file this seeks to 932 and reads bytes 932 to 947.
			rafile.seek(patchFile.length() - TAILINFO_VERSION);
			rafile.read(buf, 0, TAILINFO_VERSION - TAILINFO_FILE_NAME);
			rafile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return	false;
		} catch (IOException e) {
			e.printStackTrace();
			return	false;
		}
		
		String	szFileVer	=	new String(buf);
		
		if ( VERSION.equals(szFileVer.substring(0, VERSION.length())) ){
			return true;
		}
		
		return	false;
	}
	
	public void run(){
		HttpURLConnection connection = null;
        String beginDate, endDate;
        int retryCount	=	0;

		// Decrementing downloadIndex in the IOException handler makes the next pass retry the same
		// file.
		for ( int downloadIndex = 0; downloadIndex < downloadFiles.size(); downloadIndex++  ){
			downloadingSize	=	0;
			try {
            	URL url;
            	// In the addition state the URL is base plus name; otherwise it is base plus
            	// version plus "/" plus name, for example "B/" with "V" and "a.zip" gives
            	// "B/V/a.zip".
            	if(GlobalVariables.i32NetworkState == GlobalVariables.NET_STATE.NET_STATE_ADDITION_DOWNLOADING.getOrder())
            		url = new URL( downloadFileURL + downloadFiles.get(downloadIndex) );
            	else
            		url = new URL( downloadFileURL + DownLoadFileVers.get(downloadIndex) + "/" + downloadFiles.get(downloadIndex) );
            	
            	beginDate	=	WrapperUserDefined.getCurrentTime();
            	
            	URLConnection urlConnection = url.openConnection();
            	if (urlConnection instanceof HttpURLConnection) {
            		connection = (HttpURLConnection) urlConnection;
            	}
            	else {
            		connection = (HttpsURLConnection)urlConnection;
            	}
            	
            	connection.setConnectTimeout(30000);
            	
            	// getResponseCode opens the connection, so the timeout set just before it applies
            	// to this request.
            	switch (connection.getResponseCode()) {	
            		case HttpURLConnection.HTTP_OK:
            			maxContentSize = connection.getContentLength();
            			saveFileName = downloadFiles.get(downloadIndex);
            			File patchDir = new File(WrapperUserDefined.getPatchPath());
            			File patchFile  = null;
            			
            			if ( patchDir.exists() ){
            				patchFile  = new File(patchDir, saveFileName);
            				// 패치파일 중복 다운로드 방지
            				if ( patchFile.exists()	&& ValidateFile(maxContentSize, patchFile, DownLoadFileVers.get(downloadIndex)) ){
            					count++;
            					nativeSetPacketPatchFinishedFileCount(count);
            					continue;
            				}
            			} else {
            				// mkdir creates only the last directory level, so the parent of the
            				// patch path must already exist.
            				patchDir.mkdir();
                			patchFile = new File(patchDir, saveFileName);
                		}
            			
            			BufferedInputStream	in	=	new BufferedInputStream(connection.getInputStream());
            			FileOutputStream	fout	=	new FileOutputStream(patchFile);
            			
            			// Both streams are closed even when copying fails; the IOException still
            			// reaches the outer handler and leads to a retry.
            			try {
            				copyFile(in, fout);
            			} finally {
        					in.close();
        					fout.flush();
        					fout.close();
            			}
        				
        				endDate	=	WrapperUserDefined.getCurrentTime();
        				GetFiles.nativeSendLogForDownloadedFile(beginDate, endDate, url.getHost() + url.getPath(), (int)maxContentSize);
        				
        				// A file that fails validation sets error code 1, but its size and count
        				// are still reported before the loop stops.
        				if ( !ValidateFile(maxContentSize, patchFile, DownLoadFileVers.get(downloadIndex)) ){
        					requestError = true;
        					nativeSetPatchFileError(1);
        				}
        				
        				nativeSetPatchFileData(saveFileName, maxContentSize, patchFile.length());
        				
        				nativeCallNetworkEvent();
        				
        				count++;
        				nativeSetPacketPatchFinishedFileCount(count);
        				
        				connection.disconnect();
        				
        				try {
        					// wait 25 milliseconds
                        	sleep(25);
                        } catch (InterruptedException e) {
                        	e.printStackTrace();
                    	}

        				break;
            			
            		case HttpURLConnection.HTTP_NOT_FOUND:
            		// Every non-200 status, not only 404, is treated as a failure that ends the
            		// whole batch.
            		default:
            			requestError	=	true;
            			// native에 404 NOT FOUND 등 받지 못했음을 전달
            			nativeSetPatchFileError(1);
            			break;
            	}
			} catch ( MalformedURLException e ){
				e.printStackTrace();
				Log.e("NETWORK", "MalformedURL");
			} catch ( IOException e ){
				e.printStackTrace();
				Log.e("NETWORK", "IOException : URL Connection");
				Log.e("ERROR", "MESSAGE : " + e.getMessage());
				// memory full 상태임을 전달
				if ( "No space left on device".equals(e.getMessage())){
					requestError	=	true;
					nativeSetPatchFileError(2);
					break;
				}
				
				retryCount++;
				downloadIndex--;
				
				if ( retryCount > CONNECTION_RETRY_MAX_COUNT ){
					// 네트워크 연결 실패 오류 처리로....
					requestError	=	true;
					nativeSetPatchFileError(1);
					break;
				}
				
				try {
					// wait 25 milliseconds
					sleep(25);
                } catch (InterruptedException ie) {
                	ie.printStackTrace();
            	}
				
			} 
			finally{
				// Runs on every path, including continue, so the connection is released before the
				// next file.
				if ( connection != null )
					connection.disconnect();
			}
			
			// Stops the batch at the first file error of any kind.
			if ( requestError ){
				break;
			}
		}
		
		// 다운받을 리소스 중 하나라도 다운받다 에러가 발생하면 모두 사용하지 않는다.
		if ( !requestError ){
			File	patchDir	=	new File(WrapperUserDefined.getPatchPath());
			// In the file-downloading state the zip files are unpacked in case-insensitive name
			// order, so their names decide the order of application; the other branch uses
			// whatever order listFiles returns.
			if ( GlobalVariables.i32NetworkState ==	GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder() ){
				File[] files	=	patchDir.listFiles();
				List<String> fileNames = new ArrayList<String>();
				for ( File file : files ){
					fileNames.add(file.getName());
				}
				
				//		in name order
				Collections.sort(fileNames, String.CASE_INSENSITIVE_ORDER);
				
				for(int i = 0; i < fileNames.size(); i++){
					if ( fileNames.get(i).endsWith("zip") ){
						nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_UNPACKAGE_DOWNLOAD.getOrder());
						// The target folder is created before each unpack call, so native code can
						// write into it.
						File patchSavePath	=	new File( WrapperUserDefined.getPatchPath_Completed() + "/" + WrapperUserDefined.getBundleVersion() );
						if ( !patchSavePath.exists() ){
							patchSavePath.mkdirs();
						}
						nativeCallUnpackingFile(WrapperUserDefined.getPatchPath() + "/" + fileNames.get(i));
					}
				}
			}
			else {
				for ( File patchFile : patchDir.listFiles() ){
					if ( patchFile.getName().endsWith("zip") ){
						nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_UNPACKAGE_DOWNLOAD.getOrder());
						File patchSavePath	=	new File( WrapperUserDefined.getPatchPath_Completed() + "/" + WrapperUserDefined.getBundleVersion() );
						if ( !patchSavePath.exists() ){
							patchSavePath.mkdirs();
						}
						nativeCallUnpackingFile(WrapperUserDefined.getPatchPath() + "/" + patchFile.getName());
					}
				}			
			}
			
			// Everything in the patch directory is deleted after unpacking, so a later run
			// downloads the files again.
			for ( File file : patchDir.listFiles()	){
				file.delete();
			}
			
			patchDir.delete();
		}
		
		// The state sent to native code depends on the mode. The global state is then set to ready
		// last, after the lists are cleared and the event is raised.
		if(GlobalVariables.i32NetworkState == GlobalVariables.NET_STATE.NET_STATE_ADDITION_DOWNLOADING.getOrder())
			nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_RECEIVE.getOrder());
		else if(GlobalVariables.i32NetworkState == GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder())
			nativeSetNetworkState(GlobalVariables.NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder());
		downloadFiles.clear();
		DownLoadFileVers.clear();
		nativeCallNetworkEvent();
		// Network Connection 상태 Ready Flag
		GlobalVariables.i32NetworkState = GlobalVariables.NET_STATE.NET_STATE_READY.getOrder();
	}
	/**************************************| NATIVE |**************************************************************/
	public static native void nativeCallUnpackingFile(String filePath);
	public static native void nativeSetPatchFileData(String filePath, long totalSize, long downloadedSize);
	public static native void nativeSetPatchFileError(int errorCode);
	public static native void nativeSetPacketPatchFinishedFileCount(int count);
}
