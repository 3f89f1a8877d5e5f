/*
 * A single background thread checks every 75 ms and stays idle while waitingState is true. Once
 * released by setWaitingState(false), it decrypts the stored response and reads its Protocol
 * value. It then passes the text to ServerPost.success or success_Cparser; a null result goes to
 * fail. Callers take tickets into waitingBoard, and after each pass the front ticket is removed
 * and the thread returns to idle. setResult must run before the thread is released.
 */
package com.daldavel.tinyfarm.network;

import android.util.Log;

import com.daldavel.wrapper.WrapperUserDefined;

import java.util.ArrayList;

import org.json.JSONException;

public class PostThread extends Thread {

	private ServerPost sPost; //response를 보낼 post 자신.
	private String result;
	/**
	 * Being volatile lets the loop see changes from other threads without taking the lock.
	 */
	private volatile boolean waitingState; // 멀티 쓰레드 작업을 위한 박스 대기 바뀜.
	private int waitingCount; // 틱 번호.
	/**
	 * The instance is created eagerly; the private constructor makes this the only one.
	 */
	private static PostThread pThread = new PostThread();
	public static final int NO_WAITING_COUNT = 0;
	private ArrayList<Integer> waitingBoard; // 틱번호 담는 곳.
	
	private PostThread()
	{
		waitingState = true;
		waitingCount = 1;
		waitingBoard = new ArrayList<Integer>();
		
	}
	
	public synchronized int getWaitingCount()
	{
		return waitingCount;
	}

	public void setResult(ServerPost _sPost, String _result)
	{
		sPost = _sPost;
		result = _result;
	}
	
	/**
	 * An empty board gets ticket 0 and waitingCount is left unchanged. Otherwise the current count
	 * is issued and then incremented. For example, from an empty board with the count at 1, calls
	 * return 0, then 1, then 2.
	 */
	public synchronized int getWaitingTicket()
	{
		int tmpWaitingCount = NO_WAITING_COUNT;
		if(waitingBoard.isEmpty())
		{
			waitingBoard.add(NO_WAITING_COUNT);
		}
		else
		{
			tmpWaitingCount = waitingCount;
			waitingBoard.add(waitingCount++);
		}
		
		return tmpWaitingCount;
	}
	
	/**
	 * ArrayList.get throws IndexOutOfBoundsException when the board is empty.
	 */
	public synchronized int peekWaitingBoard()
	{
		return waitingBoard.get(0);
	}
	
	public synchronized int pollWaitingBoard()
	{
		int ret = waitingBoard.get(0);
		waitingBoard.remove(0);
		return ret;
	}
	
	public synchronized void setWaitingState(boolean _state)
	{
		waitingState = _state;
	}
	
	public static PostThread getInstance()
	{
		return pThread;
	}
	
	@Override
	public void run() {

		while(true)
		{		
			try {
				Thread.sleep(75);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Nothing is handled until a caller releases the thread.
			if(waitingState == true) continue;

			// An empty-string result calls neither handler but still removes a ticket below.
			if(result != null)
			{
				if(!result.equals(""))
				{
					String decodingPacket = null;
					try {
						decodingPacket = WrapperUserDefined.decodingPacket(WrapperUserDefined.AES_KEY, result);
						// result is cleared only when decoding succeeds.
						result = null;

					} catch (Exception e) { 
						e.printStackTrace();
					}
								
					try {
						if(decodingPacket == null) throw new JSONException("packet cannot be decoded");
						// The name runs from just past the 12-character `"Protocol":"` marker to
						// the next quote. For example, `{"Protocol":"Login"}` gives Login.
						int startChar = decodingPacket.indexOf("\"Protocol\":\"");
						startChar = startChar + 12;
						
						int endChar = startChar;
						
						while(endChar < decodingPacket.length())
						{
							char value = decodingPacket.charAt(endChar);
							if(value != '"')
								endChar ++;
							else
								break;
						}
						String protocolName = decodingPacket.substring(startChar, endChar);
						
						// These four protocols get the raw success handler; all others go to
						// success_Cparser.
						if(GlobalVariables.STR_PROTOCOL.getOrderByName(protocolName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_VERSION_CHECK.getOrder() ||					
						GlobalVariables.STR_PROTOCOL.getOrderByName(protocolName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_CHECK_ADDITION_DOWNLOAD.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(protocolName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA.getOrder() ||
						GlobalVariables.STR_PROTOCOL.getOrderByName(protocolName) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_CONFIRM_TSTORE.getOrder())
						{
							sPost.success(decodingPacket);
						}
						else
						{
							sPost.success_Cparser(decodingPacket);
						
						}
					}
					catch(JSONException e)
					{
						Log.e("ERROR", "JSON PARSING ERROR");
						e.printStackTrace();
						// A decode or parse failure is reported to native code.
						ServerPost.nativeCallNetworkEvent();
					}
				}
			}
			else
			{
				Log.d("NETWORK", "SPOST ERROR");
				sPost.fail();
			}
			// Every pass, whether it succeeds or fails, frees the front ticket.
			pollWaitingBoard();
			
			setWaitingState(true);
		}
	}
}
