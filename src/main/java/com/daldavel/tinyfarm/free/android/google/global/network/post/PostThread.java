/*
 * Runs a single background worker that turns a server response into a callback on the ServerPost
 * that delivered it. A caller hands over the post and its raw response with setResult, then clears
 * waitingState with setWaitingState(false). The loop wakes every 75 ms and, once it sees that flag
 * cleared, decodes the response, reads its "Protocol" value and calls success, success_Cparser or
 * fail on the post. waitingBoard is a ticket queue: getWaitingTicket appends a ticket for each
 * job, and the worker removes the head ticket after each job before setting waitingState back to
 * true.
 */
package com.daldavel.tinyfarm.free.android.google.global.network.post;

import android.util.Log;

import com.daldavel.tinyfarm.free.android.google.global.network.GlobalVariables;
import com.daldavel.wrapper.WrapperUserDefined;

import java.util.ArrayList;

import org.json.JSONException;

public class PostThread extends Thread {
	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static PostThread pThread = new PostThread();
	/**
	 * Ticket handed out when the queue was empty, meaning no earlier job has to finish first.
	 */
	public static final int NO_WAITING_COUNT = 0x00;	// 대기열에 있는 작업의 대기번호 (대기열 비어있는 작업 끝날때까지 기다릴필요없음)
	
	private ServerPost sPost;	 		// ServerPost instance
	private String result;				// Server Response
	/**
	 * Read by run without a lock, so volatile makes a change made on another thread visible to the
	 * loop; true means idle, false means a result is ready.
	 */
	private volatile boolean waitingState;		// Thread의 현재 작업 상태 
	/**
	 * Starts at 1 and grows by one for each ticket issued while the queue is non-empty; it is
	 * never reset.
	 */
	private int waitingCount;			// 다음 작업의 대기번호
	private ArrayList<Integer> waitingBoard;	// Thread의 작업 대기열
	
	private PostThread() {
		waitingState = true;	
		waitingCount = 1;
		waitingBoard = new ArrayList<Integer>();
	}
	
	public synchronized int getWaitingCount(){
		return waitingCount;
	}
	
	/**
	 * Not synchronized; the loop only reads these once waitingState has been cleared.
	 */
	public void setResult(ServerPost _post, String _result){
		sPost = _post;
		result = _result;
	}
	
	// 다음번 작업의 대기 ticket 찾기
	public synchronized int getWaitingTicket(){
		// Example: with an empty queue, 0 is queued and returned; a second call while 0 is still
		// queued adds 1, returns 1 and leaves waitingCount at 2.
		int ret = NO_WAITING_COUNT;
		if(waitingBoard.isEmpty()){
			waitingBoard.add(NO_WAITING_COUNT);
		}else{
			ret = waitingCount;
			waitingBoard.add(waitingCount++);
		}
		return ret;
	}
	
	// 현재 끝난 작업의 대기 ticket 찾기
	public synchronized int peekWaitingBoard(){
		// ArrayList.get throws IndexOutOfBoundsException if the queue is empty, here and in
		// pollWaitingBoard.
		return waitingBoard.get(0);
	}
	
	// 처리된 대기열 지우기
	public synchronized int pollWaitingBoard(){
		int ret = waitingBoard.get(0);
		waitingBoard.remove(0);
		return ret;
	}
	
	// Thread의 작업 상태 변경 
	public synchronized void setWaitingState(boolean _state){
		waitingState = _state;
	}
	
	public static PostThread getInstance(){
		return pThread;
	}
	
	@Override
	public void run()
	{
		String strResult = null;
		
		while(true){
			try {
				// Polling interval; an interrupt is only logged and the loop carries on.
				Thread.sleep(75);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			if( waitingState == false )
			{
				if(result != null){
					// An empty response is neither dispatched nor reported as a failure, but its
					// ticket is still removed below.
					if(!result.equals("")){
						strResult = null;
						try {
							strResult = WrapperUserDefined.decodingPacket(WrapperUserDefined.AES_KEY, result);
							// Cleared only when decoding succeeds.
							result = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try{
							// Sends a failed decode down the same native error report as a parse
							// failure.
							if(strResult == null) throw new JSONException("packet cannot be decoded");
							// 응답 문자열에서 "Protocol" 값만 잘라낸다
							int json_protocol_begin_pos = strResult.indexOf("\"Protocol\":\"") + 12;
							int json_protocol_end_pos = json_protocol_begin_pos;
							// Stops at the next double quote or at the end of the string; escaped
							// quotes are not handled.
							while(json_protocol_end_pos < strResult.length())
							{
								if(strResult.charAt(json_protocol_end_pos) == '\"')break;
								json_protocol_end_pos++;
							}
							String strProtocol = strResult.substring(json_protocol_begin_pos, json_protocol_end_pos);
							// These four protocols go to success; every other protocol goes to
							// success_Cparser.
							if(GlobalVariables.STR_PROTOCOL.getOrderByName(strProtocol) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_VERSION_CHECK.getOrder()
								||GlobalVariables.STR_PROTOCOL.getOrderByName(strProtocol) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_CHECK_ADDITION_DOWNLOAD.getOrder()
								||GlobalVariables.STR_PROTOCOL.getOrderByName(strProtocol) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA.getOrder()
								||GlobalVariables.STR_PROTOCOL.getOrderByName(strProtocol) == GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_INAPP_CONFIRM_TSTORE.getOrder()){
								sPost.success(strResult);
							}else{
								sPost.success_Cparser(strResult);
							}
						}catch (JSONException e){
							Log.e("ERROR","JSON PARSING ERROR");
							e.printStackTrace();
							// Reports to native code a received state, the error protocol and code
							// -60, then fires the network event.
							ServerPost.nativeSetPacketState(GlobalVariables.NET_STATE.NET_STATE_RECEIVE.getOrder());
							ServerPost.nativeSetPacketRecvProtocol(GlobalVariables.NET_PROTOCOL.NET_PROTOCOL_ERROR.getOrder());
							ServerPost.nativeSetPacketRecvErrorCode(-60);
							ServerPost.nativeCallNetworkEvent();
						}
					}
				}else{
					/** NETWORK ERROR (Server Respond Fail)  **/
					Log.d("NETWORK","SPOST ERROR");
					// A null response is treated as a server failure.
					sPost.fail();
				}
				// Removes the head ticket on the assumption that it belongs to the job just
				// handled.
				pollWaitingBoard();				// 현재 작업열에 등록된 Thread 지우기
				setWaitingState(true);			// Thread의 상태를 변경
			}
		}
	}
	
}
