/*
 * Sends one POST request per call to the game server and hands each reply to native code. requestT
 * stores the protocol number, path and body, then runs run() on a new thread, which picks https
 * for purchase protocols and http otherwise, builds the shared client once and posts.
 * AsyncResponseHandler decodes the reply and either passes it straight to nativeCallJanssonParser
 * or routes it through success(), where version and add-on checks download patch files on a thread
 * pool before signalling native code. Each failure the handler sees ends in fail(). setActivity
 * must be called first, because run() posts with the static context.
 */
package com.daldavel.tinyfarm.network;

import android.content.Context;
import android.util.Log;

import com.daldavel.tinyfarm.network.GlobalVariables.NET_PROTOCOL;
import com.daldavel.tinyfarm.network.GlobalVariables.NET_STATE;
import com.daldavel.tinyfarm.normal2.freefull.google.global.android.common.MainActivity;
import com.daldavel.wrapper.WrapperUserDefined;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerPost extends Thread {
	public  static final String  		SERVER_URL 		= 	"game.server.example/api/iphone/";
	/**
	 * Static and shared by every instance; it is passed to client.post, so it has to be set
	 * through setActivity before the first request.
	 */
	private static Context context;
	public boolean debuggable;
	/**
	 * Set by requestT; it selects the URL scheme in run() and is the text fail() sends to native
	 * code.
	 */
	protected		int 				i32SendProtocol;
	private 		String 				sub_URL;
	private 		String  			strParams;
	/**
	 * Shared by all instances and created lazily under a lock on ServerPost.class, so the SSL
	 * factory and header are set up only on first use.
	 */
	private static 	AsyncHttpClient 	client	 	= null;
	/**
	 * Read in two units: sleep treats it as 6000 milliseconds, awaitTermination as 6000 seconds.
	 */
	private final 	long 				LEAST_TIME_DELAY  = 6000;
	private			int 				count = 0;
	
	/**
	 * debuggable is read once here and gates the debug logging in this class.
	 */
	public ServerPost() {
		debuggable = MainActivity.getAppIsDebuggable();
	}
	
	public void run(){
		super.run();
		String serverURL;
		AsyncResponseHandler handler  = new AsyncResponseHandler();
		
		// The comparison holds for the current constant, so the switch always decides the scheme;
		// the else branch applies only if SERVER_URL changes.
		if (SERVER_URL.equals("game.server.example/api/iphone/")) {
			// Purchase related protocols go over https, everything else over http
			switch (NET_PROTOCOL.getNetProtocol(i32SendProtocol)) {
			case NET_PROTOCOL_INAPP_RECIEPT_AD:
			case NET_PROTOCOL_INAPP_RECIEPT_GOOGLE:
			case NET_PROTOCOL_INAPP_START_GOOGLE:
			case NET_PROTOCOL_RECIEPT_START_AD:
			case NET_PROTOCOL_RECIEPT_CONFIRM_AD:
			case NET_PROTOCOL_INAPP_RECIEPT_SAMSUNG_GLOBAL:
			case NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA:
			case NET_PROTOCOL_INAPP_START_TSTORE:
			case NET_PROTOCOL_INAPP_CONFIRM_TSTORE:
			case NET_PROTOCOL_INAPP_START_OLLEH:
			case NET_PROTOCOL_INAPP_CONFIRM_OLLEH:
				serverURL = "https://" + SERVER_URL + sub_URL;
				break;

			default:
				serverURL = "http://" + SERVER_URL + sub_URL;
				break;
			}	
		}else{
			serverURL = "http://" + SERVER_URL + sub_URL;
		}
	
		if (debuggable)	Log.d("NETWORK", serverURL);
		// Locks on the class object because client is static and several ServerPost threads can
		// reach this point at once.
		synchronized (ServerPost.class) {
			if(client == null){
				if (debuggable) Log.d("NETWORK", "client init");
				client = new AsyncHttpClient();
				// Any SSL setup exception is only printed, and the client keeps the socket factory
				// it was created with.
				try {
						SSLSocketFactory sf = new SSLSocketFactory((KeyStore) null);
						sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
						client.setSSLSocketFactory(sf);	 
				} catch (KeyManagementException ke) {
					ke.printStackTrace();
				} catch (UnrecoverableKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				}
				
				// setup headers
				client.addHeader("ClientVersion", WrapperUserDefined.getBundleVersion());
			}
		}
		
		// If UTF-8 is rejected, entity stays null and the post still goes ahead.
		HttpEntity entity = null;
		try {
			entity = new StringEntity(strParams, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// post returns at once; the outcome arrives later in the AsyncResponseHandler callbacks,
		// not on this thread.
		client.post(ServerPost.context, serverURL, entity, "application/x-www-form-urlencoded", handler);
	}
	
	public static void setActivity(Context _context) {
		context = _context;
	}
	
    /**
     * Wraps this object in a new Thread so run() executes off the caller's thread, and returns
     * true without waiting for the result. The fields belong to the instance, so a second call on
     * the same object can overwrite them before run() reads them.
     */
    public boolean requestT(int i32Protocol, String subUrl, String postParams) {
    	sub_URL 		= subUrl;
    	strParams		= postParams;
    	i32SendProtocol	= i32Protocol;

    	Thread t = new Thread(this);
        t.start();
        
        return true;
    }
    
    /**
     * Each run() creates its own handler, and its callbacks are synchronized on that handler.
     */
    private class AsyncResponseHandler extends AsyncHttpResponseHandler {
		@Override
		public synchronized void onStart() {
			if (debuggable)	Log.d("NETWORK", "Packet Send");
		}

		@Override
		public synchronized void onSuccess(String response) {
			if (debuggable) {
				Log.d("NETWORK", "SUCCEED string packet send & response");
				Log.d("NETWORK", "response : " + response);
			}
			// A null or empty body counts as a failed request.
			if (response != null && !response.equals("")) {
				try{			
					response = WrapperUserDefined.decodingPacket(WrapperUserDefined.AES_KEY, response);
					// Extract the protocol name from the raw JSON text
					int startIdx = response.indexOf("\"Protocol\":\"") + 12;
					int lastIdx = startIdx;
					while (lastIdx < response.length() && response.charAt(lastIdx) != '"') {
						lastIdx++;
					}
					String prtcName = response.substring(startIdx, lastIdx);
					// Only these five protocols need Java-side work in success(); every other
					// reply goes directly to the native parser.
					if(	GlobalVariables.STR_PROTOCOL.getOrderByName(prtcName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_VERSION_CHECK.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(prtcName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_CHECK_ADDITION_DOWNLOAD.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(prtcName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(prtcName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_CONFIRM_TSTORE.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(prtcName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_SEND_DOWNLOAD_LOG.getOrder())
					{
						success(response);
					}else{
						success_Cparser(response);
					}
				}catch(JSONException | IllegalArgumentException ex){
					Log.e("ERROR", "JSON PARSING ERROR");
					ex.printStackTrace();
					fail();
				}
			}
			else {
				Log.d("NETWORK", "SPOST ERROR");
				fail();
			}
		}
		
		@Override
		public synchronized void onFailure(Throwable error) {
			if (debuggable) Log.d("NETWORK", "FAILURE packet send & response : " 
					+ NET_PROTOCOL.getNetProtocol(i32SendProtocol).name()
					+ "(" + sub_URL + "):"+ error.toString());
			// Transport errors are reported through the same fail() path as bad replies.
			fail();
		}
		
		@Override
		public synchronized void onFinish() {
			if (debuggable) Log.d("NETWORK", "HTTP finish");
		}
	}
	
	/**
	 * getString throws JSONException when Result or Protocol is missing, which the handler turns
	 * into fail().
	 */
	protected void success(String response) throws JSONException {
		JSONObject responses = new JSONObject(response);
		String strJSONResult 	= responses.getString("Result");
		String strJSONProtocol 	= responses.getString("Protocol");
		final int threadPoolNumber;
		int numOfCpu = Runtime.getRuntime().availableProcessors();
		// Pool size by CPU count: 1 gives 2 threads, 2 gives 4, any other count gives 6.
		threadPoolNumber = (numOfCpu == 1) ? 2 : (numOfCpu == 2) ? 4 : 6;
		int i32Protocol = GlobalVariables.STR_PROTOCOL.getOrderByName(strJSONProtocol);
		
		if (debuggable)	Log.d("NETWORK", "protocol : " + strJSONProtocol
				+ NET_PROTOCOL.getNetProtocol(i32Protocol));

		switch (NET_PROTOCOL.getNetProtocol(i32Protocol)) {
		case NET_PROTOCOL_VERSION_CHECK: {
			// The native parser receives the reply before any download starts.
			success_Cparser(response);

			// The version check downloads only when Result is "Fail" and PatchFiles is present.
			if(strJSONResult.equals("Fail") && responses.isNull("PatchFiles") == false){
				
					GetFiles.resetGetFiles();
					JSONArray arrFileName   	= responses.getJSONArray("PatchFiles");
					String fileDownloadUrl 		= responses.getJSONObject("VersionData").getString("DownloadPath");
					JSONArray arrFileVersion 	= responses.getJSONArray("Version");
					
					UnpackFiles.setInitialAttb(arrFileName.length(), ORDERTYPE.CASE_INSENSITIVE_ORDER);

					ExecutorService executor = Executors.newFixedThreadPool(threadPoolNumber);

			        for(int i = 0; i<arrFileName.length(); i++){
			        		
			        		// URL is DownloadPath + version + "/" + name; path "p/", version "3"
			        		// and name "a.zip" give "p/3/a.zip".
			        		Runnable worker = new GetFiles(fileDownloadUrl+arrFileVersion.getString(i)+"/"+arrFileName.getString(i), arrFileVersion.getString(i), arrFileName.getString(i));
			        		executor.execute(worker);	        	

			        }
			        // shutdown refuses new tasks; awaitTermination then blocks this callback
			        // thread until every download ends or the timeout passes.
			        executor.shutdown();
			        // Wait until all threads are finish
			        try {
			        	executor.awaitTermination(LEAST_TIME_DELAY, TimeUnit.SECONDS);
			        } catch (InterruptedException e1) {
			        	e1.printStackTrace();
			        }

			        
			        GetFiles.resetGetFiles();
			        
					// Remove patch files
					File targetDirectory = new File(WrapperUserDefined.getPatchPath());
					// listFiles returns null when the directory is missing or unreadable, and the
					// ternary turns that into an empty loop; only direct entries are deleted.
					File[] files = targetDirectory.listFiles();
					for (File file : files == null ? new File[0] : files) {
						file.delete();
					}
					
					// Native code is notified only after downloads and cleanup, then the download
					// log is sent.
					nativeCallNetworkEvent();
					GetFiles.sendLogForDownloadedFile();
			}
			break;
		}

		case NET_PROTOCOL_CHECK_ADDITION_DOWNLOAD: {
			success_Cparser(response);

			// Unlike the version check, this runs on Result "Success", reads the "DownLoadPath"
			// key, and builds URLs as path + name with no version segment.
			if(strJSONResult.equals("Success") && responses.isNull("PatchFiles") == false){
				GetFiles.resetGetFiles();
				JSONArray arrFileName   	= responses.getJSONArray("PatchFiles");
				String fileDownloadUrl 		= responses.getJSONObject("VersionData").getString("DownLoadPath");
				JSONArray arrFileVersion 	= responses.getJSONArray("Version");
				
				UnpackFiles.setInitialAttb(arrFileName.length(), ORDERTYPE.NONE); 

					ExecutorService executor = Executors.newFixedThreadPool(threadPoolNumber);

			        for(int i = 0; i<arrFileName.length(); i++){
			        		
			        		Runnable worker = new GetFiles(fileDownloadUrl+arrFileName.getString(i), arrFileVersion.getString(i), arrFileName.getString(i));
			        		executor.execute(worker);

			        }
			        executor.shutdown();
			        // Wait until all threads are finish
			        try {
			        	executor.awaitTermination(LEAST_TIME_DELAY, TimeUnit.SECONDS);
			        } catch (InterruptedException e1) {
			        	e1.printStackTrace();
			        }

			        GetFiles.resetGetFiles();
			        
					// Remove patch files
					File targetDirectory = new File(WrapperUserDefined.getPatchPath());
					File[] files = targetDirectory.listFiles();
					for (File file : files == null ? new File[0] : files) {
						file.delete();
					}
					
					// Puts native code in the receive state before firing the event.
					nativeSetNetworkState(NET_STATE.NET_STATE_RECEIVE.getOrder());
					nativeCallNetworkEvent();
					GetFiles.sendLogForDownloadedFile();
			}
			break;
		}

		// This protocol's reply is never passed to the native parser.
		case NET_PROTOCOL_SEND_DOWNLOAD_LOG: {
			break;
		}
		case NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA : {	
			try {
				// Pauses this thread for 6 seconds before the reply is parsed.
				sleep(LEAST_TIME_DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			success_Cparser(response);
			break;
		}
			
		default:
			success_Cparser(response);
			break;
		}
	}

	protected void success_Cparser(String response) throws JSONException {
		// The byte count uses the platform default charset, so it can differ from
		// response.length() for non-ASCII text.
		nativeCallJanssonParser(response, response.getBytes().length);
	}

	protected void fail() {
		// Sends the protocol number as text with size 0 instead of a reply; protocol 7 becomes
		// ("7", 0).
		nativeCallJanssonParser(i32SendProtocol +"", 0);
	}
    
    protected static native void nativeCallJanssonParser(String str, int packetSize); 
	public static native void nativeCallNetworkEvent();
	public static native void nativeSetNetworkState(int state);
}
