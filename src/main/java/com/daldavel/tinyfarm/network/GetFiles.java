/*
 * Downloads one file per Runnable over HTTP into the patch directory and reports progress to
 * native code. If a local file of the same size already exists, the download is skipped. Static
 * counters, an error flag and a log list are shared by every instance; updates to them lock on the
 * class. Once a file exists, it is counted and handed to the shared UnpackFiles as one step under
 * syncObj. Any failure sets the shared flag, so later runs return at once until resetGetFiles is
 * called for a new batch.
 */
package com.daldavel.tinyfarm.network;

import android.util.Log;

import com.daldavel.wrapper.WrapperUserDefined;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GetFiles implements Runnable {
	
	private final static int TAILINFO_VERSION = DownloadFile.TAILINFO_VERSION;
	
	private String fileName = null;
	private String fileVersion = null;
	private String strUrl = null;
	
	/**
	 * Holding this lock across increaseFileCount and unpackingFile keeps each file's count and
	 * unpack call together, so the count passed matches that file's position.
	 */
	private static Object syncObj = new Object();// 동기화를 위해 주는 객체
	/**
	 * The totals and flag span all instances and are zeroed by resetGetFiles.
	 */
	private static int downloadedFileCount;
	private static int downloadedFileSize;
	private static boolean blErrorOccurred = false;
	private static UnpackFiles unpackFiles = new UnpackFiles();//압축해제를 담당하는 클래스.
	
	/**
	 * These are four parallel lists: index i in each describes the same download. Add and clear
	 * touch all four under the class lock, which keeps them aligned.
	 */
	private static ArrayList<String> listBeginDate = new ArrayList<String>();
	private static ArrayList<String> listEndDate = new ArrayList<String>();
	private static ArrayList<String> listUrl = new ArrayList<String>();
	private static ArrayList<Integer> listContentLength = new ArrayList<Integer>();
	
	public GetFiles(String _strUrl, String _fileVersion, String _fileName)
	{
		strUrl = _strUrl;
		fileVersion = _fileVersion;
		fileName = _fileName;
	}
	
	/**
	 * Only the counters and the flag are reset here; the log lists are cleared separately by
	 * clearLogList.
	 */
	public static void resetGetFiles(){
		downloadedFileCount = 0;
		downloadedFileSize = 0;
		blErrorOccurred = false;
	}
	
	public synchronized static void clearLogList(){
		listBeginDate.clear();
		listEndDate.clear();
		listUrl.clear();
		listContentLength.clear();		
	}
	
	/**
	 * contentLength is -1 when the server sends no length, since it comes from getContentLength.
	 */
	public synchronized static void addLogList(String beginDate, String endDate, String strUrl, int contentLength) 
	{
		listBeginDate.add(beginDate);
		listEndDate.add(endDate);
		listUrl.add(strUrl);
		listContentLength.add(contentLength);
	}
	
	/**
	 * Entries go out in insertion order and are then cleared, so each is sent once.
	 */
	public synchronized static void sendLogForDownloadedFile(){
		
		for ( int i = 0; i < listBeginDate.size(); i++ ) {
			nativeSendLogForDownloadedFile( listBeginDate.get(i), listEndDate.get(i), listUrl.get(i), listContentLength.get(i).intValue() );
		}
		
		clearLogList();
	}	

	public synchronized static native void nativeSendLogForDownloadedFile(String beginDate, String endDate, String strUrl, int contentLength);
	
	private static synchronized void increaseFileCount()
	{
		downloadedFileCount++;
		DownloadFile.nativeSetPacketPatchFinishedFileCount(downloadedFileCount);
	}
	
	/**
	 * Adds the chunk to a total across all files. For example, reads of 1024 and 500 bytes raise
	 * it by 1524; native code gets this file's length with that total.
	 */
	private void setFileSize(int contentLength, int size)
	{
		synchronized (GetFiles.class) {
			downloadedFileSize += size;
			DownloadFile.nativeSetPatchFileData(fileName, contentLength, downloadedFileSize);
		}
	}

	/**
	 * Returns true only for an existing file of exactly fileSize bytes. A file of any other size
	 * is deleted so it is fetched fresh. If fileSize is -1, no file can match.
	 */
	private boolean ValidateFile(long fileSize, File file) throws IOException {
		
		boolean result = false;

		// 로컬에 있는 파일
		if (file.exists()) {
			// 크기를 비교
			if (fileSize == file.length()) {
				result = true;
			} else {
				file.delete();
			}
		}
		
		return result;
	}

	public void run() {
		// A failure in any instance stops this one before it connects.
		if (blErrorOccurred == true) {
			return;
		}
		
		URL url;
		HttpURLConnection conn = null;
		
		try {
			url = new URL(strUrl);

			String beginDate = WrapperUserDefined.getCurrentTime();
			
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(600000); //600초.
			
			int response = conn.getResponseCode();
			
			if (response == HttpURLConnection.HTTP_OK) {
				int fileSize = conn.getContentLength();
				File filePath = new File(WrapperUserDefined.getPatchPath());
				if (!filePath.exists()) {
					filePath.mkdir();
				}
				
				File file = new File(filePath, fileName);
				
				// Downloads only when the local copy is missing or the wrong size.
				if (ValidateFile(fileSize, file) == false) {
					InputStream is = new BufferedInputStream(conn.getInputStream());
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					byte[] buffer = new byte[1024];

					int readSize;
					
					try {
						while ((readSize = is.read(buffer)) != -1) {
							bos.write(buffer, 0, readSize);
							
							// Progress is reported after every chunk, not only at the end.
							setFileSize(fileSize, readSize);
						}
					} finally {
						is.close();
						bos.close();
					}

					String endDate = WrapperUserDefined.getCurrentTime();					
					addLogList(beginDate, endDate, strUrl, fileSize);
					// The size is checked again after writing. A short stream fails the check,
					// which deletes the file and raises error 1.
					if(ValidateFile(fileSize, file) == false)
					{
						blErrorOccurred = true;
						DownloadFile.nativeSetPatchFileError(1);
					}

				} // End of "if (ValidateFile(fileSize, file) == false)"
				else {
					System.out.println(fileName + " is exist");
					// A skipped file counts its whole size, so the running total still covers it.
					setFileSize(fileSize, fileSize);
				}

				// A file that failed the check was deleted, so it is neither counted nor unpacked.
				if (file.exists()) {
					synchronized (syncObj) {
						increaseFileCount();
						// The new count serves as the current list length, which UnpackFiles
						// compares with the expected number of files.
						unpackFiles.unpackingFile(WrapperUserDefined.getPatchPath() + "/" + fileName, downloadedFileCount);
					}
				}
			}
			else {
				Log.e("ERROR", "error (code : " + response + ")");
				Log.e("ERROR", "url : "+strUrl);
				blErrorOccurred = true;
				DownloadFile.nativeSetPatchFileError(1);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("ERROR", "Exception");
			Log.e("ERROR", "MESSAGE : "+e.getMessage());
			
			blErrorOccurred = true;
			
			// Error 2 marks an out-of-space failure, matched by exact message text; every other
			// exception gives error 1.
			if("No space left on device".equals(e.getMessage()))
				DownloadFile.nativeSetPatchFileError(2);
			else
				DownloadFile.nativeSetPatchFileError(1);
			
			// On failure, downloads logged so far are sent before the thread ends.
			sendLogForDownloadedFile();
		} finally { //예외가 발생했든 안했든 반드시 실행된다.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
