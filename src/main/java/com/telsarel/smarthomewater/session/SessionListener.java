/*
 * Bridges WebSocket events to the Session: open and close flip session.isConnected, and close also
 * pushes the new state through updateConnectStatus. Each text message goes to the one Session
 * parser picked by the request type held in session.m_ReqType. Anything that parser rejects falls
 * through to ParserDevStatusAuto, while binary and pong frames are ignored.
 */
package com.telsarel.smarthomewater.session;

import android.util.Log;

import com.telsarel.smarthomewater.session.Session.RequestType;
import com.telsarel.smarthomewater.websocket.WebSocketListener;

class SessionListener implements WebSocketListener {
	final Session session;

	SessionListener(Session session) {
		this.session = session;
	}

	@Override
	public void onOpen() {
		//连接成功
		session.isConnected = true;
		Log.v("smart home session/grape_smart", "Status: Connected to ! " + "  ");
	}
	@Override
	public void onClose(int code, String reason) {
		Log.v("smart home session/grape_smart", "Connection lost! code=  " + code +",reason" + reason);
		//连接失败，通知上层连接结果
		session.isConnected = false;
		// Pushes the now-false state upward after the flag is cleared, so a listener that reads
		// isConnected sees the same value.
		session.updateConnectStatus(session.isConnected);

	}

	@Override
	public void onTextMessage(String payload) {
		boolean ret = false;
		// Captured before parsing so that the closing log can show this type beside the value
		// m_ReqType holds after the parser has run.
		RequestType lastType = session.m_ReqType;
 		Log.v("smart home session/grape_smart", "--enter-- onTextMessage: " + "m_ReqType=" + session.m_ReqType + "--parser=" +payload );
		
		// Only one branch runs per message. If m_ReqType matches none of them, ret stays false and
		// the payload goes straight to the fallback below.
		if(session.m_ReqType == RequestType.r_UserLogin)
		{
			ret = session.ParserUserLogin(payload);
		}
		else if(session.m_ReqType == RequestType.r_UserLogout)
		{
			ret = session.ParserUserLoginOut(payload);
		}
		else if(session.m_ReqType == RequestType.r_UserReg)
		{
			ret = session.ParserUserReg(payload);
		}
		//get captcha
		else if(session.m_ReqType == RequestType.r_Captcha)
		{
			ret = session.ParserCaptcha(payload);
		}
		else if(session.m_ReqType == RequestType.r_UserQPwd)
		{
			ret = session.ParserUserQueryPwd(payload);
		}
		else if(session.m_ReqType == RequestType.r_BindDev)
		{
			ret = session.ParserBindDev(payload);
		}
		else if(session.m_ReqType == RequestType.r_UnBindDev)
		{
			ret = session.ParserUnBindDev(payload);
		}
		else if(session.m_ReqType == RequestType.r_UserPwd)
		{
			ret = session.ParserPassword(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDev)
		{
			ret = session.ParserQueryDev(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevOnOff)
		{
			ret = session.ParserQueryDevOnOff(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevTemp)
		{
			ret = session.ParserQueryDevTemp(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevSetTemp)
		{
			ret = session.ParserQueryDevSetTemp(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevMode)
		{
			ret = session.ParserqueryDevMode(payload);
		}
		else if(session.m_ReqType == RequestType.r_SetDevMode)
		{
			ret = session.ParsersetDevMode(payload);
		}
		else if(session.m_ReqType == RequestType.r_DevSet)
		{
			ret = session.ParserDevSet(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevTimer)
		{
			ret = session.ParserQueryDevTimer(payload);
		}
		else if(session.m_ReqType == RequestType.r_SetDevTimer)
		{
			ret = session.ParserSetDevTimer(payload);
		}
		else if(session.m_ReqType == RequestType.r_Heart)
		{
			// The r_Heart type is handled by ParserPinStatus, not by a parser named after it.
			ret = session.ParserPinStatus(payload);
		}
		else if(session.m_ReqType == RequestType.r_EnableDevTimer)
		{
			ret = session.ParserDevTimerEnable(payload);
		}
		else if(session.m_ReqType == RequestType.r_QueryDevSta)
		{
			ret = session.ParserDevStatus(payload);
		}
		else if(session.m_ReqType == RequestType.r_HotWaterDuration)
		{
			ret = session.ParserQueryDevHotWaterDuration(payload);
		}
		else if(session.m_ReqType == RequestType.r_DevWorkMode)
		{
			ret = session.ParserDevWorkMode(payload);
		}

		// A false result is treated as an unsolicited report. For example, with m_ReqType
		// r_QueryDev, a payload that ParserQueryDev rejects is handed to ParserDevStatusAuto
		// instead of being dropped.
		if(false == ret )
		{
            //auto report
 			Log.v("smart home session/grape_smart", "onTextMessage current m_ReqType = " + session.m_ReqType + ",pass to ParserDevStatusAuto! -----------------@@@@@@@@--------");	
			ret = session.ParserDevStatusAuto(payload);
		}
		
 		Log.v("smart home session/grape_smart", "---leave---onTextMessage " + "final ret = " + ret + ", last type=" + lastType + ", next type=" + session.m_ReqType);			

	}

	/**
	 * Binary frames and pongs are dropped; only text frames reach the parsers.
	 */
	@Override
	public void onBinaryMessage(byte[] payload) {
	}

	@Override
	public void onPong(byte[] payload) {
	}
	
	


}
