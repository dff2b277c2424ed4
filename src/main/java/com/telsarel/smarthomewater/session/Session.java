/*
 * Every public request method goes through send, which stamps a fresh serial and the login's SEID
 * and records the SID and SN. Only one request is tracked at a time, so a second send before a
 * reply means the first reply no longer matches. Each Parser method first calls reply to match the
 * frame against that record. On code 1 it fills the public result fields, and it passes the code
 * to the single callback registered for that kind of screen. Screens register through the Set
 * methods, where each kind has one slot that a later call replaces.
 */
package com.telsarel.smarthomewater.session;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarel.smarthomewater.websocket.WebSocketConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's session with the cloud server over one WebSocket. Each request goes out as a
 * RequestRoot (SID names the service, SN is its serial, SEID the login's session id, PL a JSON
 * text) and is answered by a frame with the same SID and SN and a code in RC (1 for success).
 * m_ReqType names the request in force, and SessionListener hands each text frame to its parser;
 * a frame that is no reply goes to ParserDevStatusAuto, the reports the server pushes. Everything
 * here runs on the main thread.
 */
public class Session {
	/**
	 * m_ReqType holds one of these from send until reply matches a frame or CloseSession runs;
	 * r_Idle means nothing is awaited.
	 */
	public enum RequestType {
		r_Idle, r_UserLogin, r_UserLogout, r_UserReg, r_Captcha, r_UserQPwd, r_BindDev, r_UnBindDev,
		r_UserPwd, r_QueryDev, r_QueryDevOnOff, r_QueryDevTemp, r_QueryDevSetTemp, r_QueryDevMode,
		r_SetDevMode, r_DevSet, r_QueryDevTimer, r_SetDevTimer, r_Heart, r_EnableDevTimer,
		r_QueryDevSta, r_HotWaterDuration, r_DevWorkMode
	}

	// a heater's state keys, as CpscPLArray.toString names them
	private static final String ON_OFF = "2.1.1.8.1";
	private static final String WATER_TEMP = "2.1.1.8.2";
	private static final String SET_TEMP = "2.1.1.8.3";
	private static final String SIGNAL = "RSSI";
	/**
	 * The RC of an expired session. reply gives it to the login callback, and every parser then
	 * keeps it from its own callback.
	 */
	public static final int EXPIRED = -104;
	/**
	 * What reply returns for a frame that does not match the request in force.
	 */
	private static final int NOT_REPLY = Integer.MIN_VALUE;

	/**
	 * Set by send, and set back to r_Idle by a matching reply or by CloseSession; isInIdleStatus
	 * reads it.
	 */
	public RequestType m_ReqType = RequestType.r_Idle;
	/**
	 * send sends nothing while this is false; CloseSession clears it.
	 */
	public boolean isConnected;

	/**
	 * The number of heaters in the last successful QueryDev reply. The three lists hold one entry
	 * per heater in reply order, so index i in each list is the same heater.
	 */
	public int total_item;
	public List<String> m_Req_TEID_Arr = new ArrayList<String>();
	public List<String> m_Req_Description_Arr = new ArrayList<String>();
	public List<String> m_Req_ClientName_Arr = new ArrayList<String>();
	/**
	 * The last known on/off, water temperature, target temperature and smart mode, kept as the
	 * server's text. Each is set by its own query's reply. On/off and target temperature are also
	 * set by DevSet replies, and on/off, water and target temperature also by pushed reports.
	 */
	public String m_Req_DevStatus;
	public String m_Req_DevTemp;
	public String m_Req_DevSetTemp;
	public String m_Req_Query_Dev_Mode;
	/**
	 * The bind time and server time from a successful ParserDevStatus reply.
	 */
	public String m_Original_TIME;
	public String m_Current_TIME;
	/**
	 * Set from the last successful UserCaptcha reply.
	 */
	public String m_Req_CaptchaTokenA = "";
	/**
	 * The timer count and five per-timer fields from the last successful QueryDevTimer reply, all
	 * in reply order. TimerSetupMacDetailActivity reads them by timeid.
	 */
	public int total_time_item;
	public List<String> m_Req_TimeEnable_Arr = new ArrayList<String>();
	public List<String> m_Req_TimeWkFlag_Arr = new ArrayList<String>();
	public List<String> m_Req_TimeOnoff_Arr = new ArrayList<String>();
	public List<String> m_Req_TimeHour_Arr = new ArrayList<String>();
	public List<String> m_Req_TimeMin_Arr = new ArrayList<String>();

	/**
	 * Each slot holds at most one screen. Parsers skip a null slot, so a reply with no screen
	 * registered only updates the public fields.
	 */
	private ILoginCallback loginCallback;
	private IConnectLostCallback connectLostCallback;
	private IDeviceQueryCallback deviceQueryCallback;
	private IActivityCallback activityCallback;
	private IAddDeviceCallback addDeviceCallback;
	private IDeviceTempSetupCallback deviceTempSetupCallback;
	private IPwdSetupCallback pwdSetupCallback;
	private ISmartModeSetCallback smartModeSetCallback;
	private IDeviceTimerEnableCallback timerEnableCallback;
	private ITimerSetupCallback timerSetupCallback;
	private ITimerSetupDetailCallback timerSetupDetailCallback;
	private IUserRegCallback userRegCallback;

	private final Gson gson = new Gson();
	/**
	 * Replaced on each OpenSession and set to null by CloseSession.
	 */
	private WebSocketConnection connection;
	/**
	 * Set from a successful login reply and sent in every later request. It is null before login,
	 * after a logout reply and after CloseSession.
	 */
	private String seid;
	/**
	 * Grows by one per request, so SN runs "1", "2", and so on, and a late reply to an older
	 * request no longer matches reqSn. CloseSession does not reset it.
	 */
	private int serial = 0;
	// SID and SN of the request in force
	private String reqSid;
	private String reqSn;
	// under r_DevSet: true when SetDevOnOff asked, false when SetDevTemp did
	private boolean setOnOff;
	// the heater of the last state query or set; its reports alone are passed on
	private String devTeid;
	// the reply being parsed
	private RequestRoot in;

	public void SetLoginCallback(ILoginCallback callback) {
		loginCallback = callback;
	}

	public void SetConnectLostCallback(IConnectLostCallback callback) {
		connectLostCallback = callback;
	}

	public void SetDeviceQueryCallback(IDeviceQueryCallback callback) {
		deviceQueryCallback = callback;
	}

	public void SetActivityCallback(IActivityCallback callback) {
		activityCallback = callback;
	}

	public void SetAddDeviceCallback(IAddDeviceCallback callback) {
		addDeviceCallback = callback;
	}

	public void SetDeviceTempSetupCallback(IDeviceTempSetupCallback callback) {
		deviceTempSetupCallback = callback;
	}

	public void SetPwdSetupCallback(IPwdSetupCallback callback) {
		pwdSetupCallback = callback;
	}

	public void SetSmartModeSetCallback(ISmartModeSetCallback callback) {
		smartModeSetCallback = callback;
	}

	public void SetTimerEnableCallback(IDeviceTimerEnableCallback callback) {
		timerEnableCallback = callback;
	}

	public void SetTimerSetupCallback(ITimerSetupCallback callback) {
		timerSetupCallback = callback;
	}

	public void SetTimerSetupDetailCallback(ITimerSetupDetailCallback callback) {
		timerSetupDetailCallback = callback;
	}

	public void SetUserRegCallback(IUserRegCallback callback) {
		userRegCallback = callback;
	}

	/**
	 * Afterwards no screen receives replies, but replies still update the public fields.
	 */
	public void ResetAllCallbacks() {
		loginCallback = null;
		connectLostCallback = null;
		deviceQueryCallback = null;
		activityCallback = null;
		addDeviceCallback = null;
		deviceTempSetupCallback = null;
		pwdSetupCallback = null;
		smartModeSetCallback = null;
		timerEnableCallback = null;
		timerSetupCallback = null;
		timerSetupDetailCallback = null;
		userRegCallback = null;
	}

	/**
	 * Closes the current connection, if any, and connects to url; SessionListener reports the
	 * outcome.
	 */
	public void OpenSession(String url) {
		Log.v("smart home session/grape_smart", "OpenSession " + url);
		CloseSession();
		connection = new WebSocketConnection();
		connection.connect(url, new SessionListener(this));
	}

	/**
	 * A deliberate close: nothing more of this connection is passed on, not even its close, and
	 * no request waits for a reply any more.
	 */
	public void CloseSession() {
		Log.v("smart home session/grape_smart", "CloseSession");
		if (connection != null)
			connection.disconnect();
		connection = null;
		isConnected = false;
		// Later requests carry no session id until a login succeeds again.
		seid = null;
		m_ReqType = RequestType.r_Idle;
	}

	/**
	 * Passes the connection state to the registered screen; if none is registered, the change goes
	 * nowhere.
	 */
	public void updateConnectStatus(boolean connected) {
		if (connectLostCallback != null)
			connectLostCallback.updateConnectLostStatus(connected);
	}

	/**
	 * True between a matched reply or a close and the next send.
	 */
	public boolean isInIdleStatus() {
		return m_ReqType == RequestType.r_Idle;
	}

	public boolean UserLogin(String name, String pwd) {
		// Each request method builds its PL from alternating key and value strings and returns
		// send's result, which is false when the session is not connected.
		return send(RequestType.r_UserLogin, "UserLogin", pl("UserName", name, "Password", pwd));
	}

	public boolean UserLogout() {
		return send(RequestType.r_UserLogout, "UserLogout", pl());
	}

	public boolean GeneratePassword(String name) {
		return send(RequestType.r_UserQPwd, "GeneratePassword", pl("UserName", name));
	}

	public boolean ChangePassword(String oldPwd, String newPwd) {
		return send(RequestType.r_UserPwd, "ChangePassword", pl("OldPassword", oldPwd, "NewPassword", newPwd));
	}

	public boolean UserCaptcha(String phone, String type) {
		return send(RequestType.r_Captcha, "UserCaptcha", pl("CellPhone", phone, "Type", type));
	}

	public boolean UserReg(String name, String pwd, String phone, String captcha, String type) {
		return send(RequestType.r_UserReg, "UserReg",
				pl("UserName", name, "Password", pwd, "CellPhone", phone, "Sms", captcha, "Type", type));
	}

	public boolean UserBindDev(String teid, String accessKey, String description) {
		return send(RequestType.r_BindDev, "BindDev",
				pl("TEID", teid, "AccessKey", accessKey, "Description", description));
	}

	public boolean UserUnBindDev(String teid) {
		return send(RequestType.r_UnBindDev, "UnBindDev", pl("TEID", teid));
	}

	public boolean QueryDevice() {
		return send(RequestType.r_QueryDev, "QueryDev", pl());
	}

	/**
	 * All of these state queries share SID QueryDevState and differ only in m_ReqType, which picks
	 * the parser for the reply. Each one also records devTeid.
	 */
	public boolean QueryDevOnOff(String teid) {
		return queryState(RequestType.r_QueryDevOnOff, teid);
	}

	public boolean QueryDevSetTemp(String teid) {
		return queryState(RequestType.r_QueryDevSetTemp, teid);
	}

	public boolean QueryDevTemp(String teid) {
		return queryState(RequestType.r_QueryDevTemp, teid);
	}

	public boolean queryDevWorkMode(String teid) {
		return queryState(RequestType.r_DevWorkMode, teid);
	}

	public boolean queryDevMode(String teid) {
		return queryState(RequestType.r_QueryDevMode, teid);
	}

	public boolean QueryDevStatus(String teid) {
		return queryState(RequestType.r_QueryDevSta, teid);
	}

	public boolean QueryDevHotWaterDuration(String teid) {
		return queryState(RequestType.r_HotWaterDuration, teid);
	}

	public boolean SetDevOnOff(String teid, boolean on) {
		// Both setters use r_DevSet, so this flag tells ParserDevSet which screen gets the reply.
		// It is set even when send then fails.
		setOnOff = true;
		// The value goes as the text "true" or "false".
		return setState(RequestType.r_DevSet, teid, ON_OFF, String.valueOf(on));
	}

	public boolean SetDevTemp(String teid, int temp) {
		setOnOff = false;
		// For example, temp 55 goes as "55" under the target-temperature key.
		return setState(RequestType.r_DevSet, teid, SET_TEMP, String.valueOf(temp));
	}

	/**
	 * Mode 1 turns smart mode on, any other value turns it off.
	 */
	public boolean setDevMode(String teid, int mode) {
		// For example, mode 1 sends SmartMode "true", while mode 0 or 2 sends "false".
		return setState(RequestType.r_SetDevMode, teid, "SmartMode", String.valueOf(mode == 1));
	}

	public boolean queryDevTimer(String teid) {
		return send(RequestType.r_QueryDevTimer, "QueryDevTimer", pl("TEID", teid));
	}

	/**
	 * A new timer is stored the same way as a changed one.
	 */
	public boolean addDevTimer(String teid, int enable, int timerId, int weekFlags, int hour, int min) {
		return setDevTimer(teid, enable, timerId, weekFlags, hour, min);
	}

	/**
	 * timerId is 1 to 3; weekFlags has Monday to Sunday in its low seven bits and 0x80 for repeat.
	 */
	public boolean setDevTimer(String teid, int enable, int timerId, int weekFlags, int hour, int min) {
		// Numbers go as text, and enable 1 becomes "true" while any other value becomes "false".
		// For example, with Monday as bit 0, Monday plus Wednesday plus repeat is 0x01|0x04|0x80 =
		// 133, sent as "133".
		return send(RequestType.r_SetDevTimer, "SetDevTimer", pl("TEID", teid, "TimerId", "" + timerId,
				"Enable", String.valueOf(enable == 1), "WeekFlag", "" + weekFlags, "Hour", "" + hour, "Min", "" + min));
	}

	public boolean setDevTimerEnable(String teid, int timerId, int enable) {
		// Changes only the enabled flag of timer timerId; the reply goes to the timer enable
		// callback.
		return send(RequestType.r_EnableDevTimer, "EnableDevTimer",
				pl("TEID", teid, "TimerId", "" + timerId, "Enable", String.valueOf(enable == 1)));
	}

	private boolean queryState(RequestType type, String teid) {
		// devTeid is recorded even if send fails, and pushed reports are then filtered by this
		// heater.
		devTeid = teid;
		return send(type, "QueryDevState", pl("TEID", teid));
	}

	private boolean setState(RequestType type, String teid, String key, String value) {
		devTeid = teid;
		return send(type, "DevSet", pl("TEID", teid, key, value));
	}

	private JsonObject pl(String... keysAndValues) {
		// Pairs are read two at a time, so an odd count throws at the last key. A repeated key
		// keeps its last value, and no arguments give {}.
		JsonObject pl = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			pl.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		return pl;
	}

	/**
	 * Sends one request and makes it the request in force. False when not connected.
	 */
	private boolean send(RequestType type, String sid, JsonObject pl) {
		// When not connected, nothing is sent and m_ReqType and serial stay as they were.
		if (!isConnected)
			return false;
		RequestRoot root = new RequestRoot();
		root.setSID(sid);
		// Pre-increment, so the first request carries SN "1".
		root.setSN("" + (++serial));
		root.setSEID(seid);
		root.setPL(pl.toString());
		// From here this is the request in force, and an earlier unanswered one can no longer be
		// matched.
		m_ReqType = type;
		reqSid = sid;
		reqSn = root.getSN();
		Log.v("smart home session/grape_smart", "send " + type + " " + root);
		// PL was set as text, so Gson sends it as an escaped string inside the envelope rather
		// than as a nested object.
		connection.sendTextMessage(gson.toJson(root));
		return true;
	}

	/**
	 * The code of payload when it is the reply to the request in force, which that reply ends;
	 * NOT_REPLY for any other frame. An expired session (-104) is told to the login callback here.
	 */
	private int reply(String payload) {
		RequestRoot root = gson.fromJson(payload, RequestRoot.class);
		// A frame whose SID or SN differs leaves the request in force untouched, so a pushed
		// report can arrive while a reply is still awaited.
		if (!reqSid.equals(root.getSID()) || !reqSn.equals(root.getSN()))
			return NOT_REPLY;
		in = root;
		m_ReqType = RequestType.r_Idle;
		// RC arrives as text; for example, "1" means success and "-104" means an expired session.
		int code = Integer.parseInt(root.getRC());
		if (code == EXPIRED && loginCallback != null)
			loginCallback.updateLoginStatus(EXPIRED);
		return code;
	}

	private String get(String key) {
		// Reads one key of the matched reply's PL as text; the key must be present.
		return JsonParser.parseString(in.getPL()).getAsJsonObject().get(key).getAsString();
	}

	public boolean ParserUserLogin(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		// Only a successful login sets the SEID used by later requests.
		if (code == 1)
			seid = in.getSEID();
		// reply has already passed -104 to the login callback, so this check keeps it from
		// arriving twice. Every parser below guards its own callback the same way.
		if (code != EXPIRED && loginCallback != null)
			loginCallback.updateLoginStatus(code);
		return true;
	}

	/**
	 * No screen waits for the logout.
	 */
	public boolean ParserUserLoginOut(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		// seid is dropped whatever the code.
		seid = null;
		return true;
	}

	public boolean ParserUserReg(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && userRegCallback != null)
			userRegCallback.UpdateUserRegisterStatus(code);
		return true;
	}

	public boolean ParserCaptcha(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_CaptchaTokenA = gson.fromJson(in.getPL(), Cpsc.class).getCaptchaTokenA();
		if (code != EXPIRED && userRegCallback != null)
			userRegCallback.UpdateUserGetCaptcha(code);
		return true;
	}

	public boolean ParserUserQueryPwd(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && loginCallback != null)
			loginCallback.updateGetPwdStatus(code);
		return true;
	}

	public boolean ParserBindDev(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && addDeviceCallback != null)
			addDeviceCallback.UpdateAddDeviceStatus(code);
		return true;
	}

	public boolean ParserUnBindDev(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && deviceQueryCallback != null)
			deviceQueryCallback.updateDeviceUnbind(code);
		return true;
	}

	public boolean ParserPassword(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && pwdSetupCallback != null)
			pwdSetupCallback.UpdatePwdSetupStatus(code);
		return true;
	}

	public boolean ParserQueryDev(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1) {
			// PL is a JSON array with one object per bound heater.
			CpscPLArray[] devices = gson.fromJson(in.getPL(), CpscPLArray[].class);
			total_item = devices.length;
			// The lists are cleared and refilled only on success, so a failed query keeps the
			// previous list.
			m_Req_TEID_Arr.clear();
			m_Req_Description_Arr.clear();
			m_Req_ClientName_Arr.clear();
			for (CpscPLArray device : devices) {
				m_Req_TEID_Arr.add(device.getTEID());
				m_Req_Description_Arr.add(device.getDescription());
				m_Req_ClientName_Arr.add(device.getClientName());
			}
		}
		if (code != EXPIRED && deviceQueryCallback != null)
			deviceQueryCallback.updateDeviceQuery(code);
		return true;
	}

	public boolean ParserQueryDevOnOff(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_DevStatus = get(ON_OFF);
		if (code != EXPIRED && activityCallback != null)
			activityCallback.updateDeviceOnoff(code);
		return true;
	}

	public boolean ParserQueryDevTemp(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_DevTemp = get(WATER_TEMP);
		if (code != EXPIRED && activityCallback != null)
			activityCallback.updateDeviceTemprature(code);
		return true;
	}

	public boolean ParserQueryDevSetTemp(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_DevSetTemp = get(SET_TEMP);
		if (code != EXPIRED && activityCallback != null)
			activityCallback.updateDeviceSetTemprature(code);
		return true;
	}

	public boolean ParserqueryDevMode(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_Query_Dev_Mode = get("SmartMode");
		if (code != EXPIRED && smartModeSetCallback != null)
			smartModeSetCallback.UpdateSmartModeStatus(code);
		return true;
	}

	public boolean ParsersetDevMode(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1)
			m_Req_Query_Dev_Mode = get("SmartMode");
		if (code != EXPIRED && smartModeSetCallback != null)
			smartModeSetCallback.UpdateSmartModeSetStatus(code);
		return true;
	}

	/**
	 * The reply to SetDevOnOff or SetDevTemp, reported to the screen that asked.
	 */
	public boolean ParserDevSet(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		// setOnOff was left by the last SetDevOnOff or SetDevTemp. The on/off reply goes to the
		// activity callback, and the temperature reply goes to the temperature setup callback.
		if (setOnOff) {
			if (code == 1)
				m_Req_DevStatus = get(ON_OFF);
			if (code != EXPIRED && activityCallback != null)
				activityCallback.updateDeviceOnoff(code);
		} else {
			if (code == 1)
				m_Req_DevSetTemp = get(SET_TEMP);
			if (code != EXPIRED && deviceTempSetupCallback != null)
				deviceTempSetupCallback.UpdateDeviceTempSetup(code);
		}
		return true;
	}

	public boolean ParserQueryDevTimer(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1) {
			// Each timer is an object with Enable, WeekFlag, OnOff, Hour and Min, and all five
			// must be present.
			JsonArray timers = JsonParser.parseString(in.getPL()).getAsJsonArray();
			total_time_item = timers.size();
			// As with devices, the lists change only on success.
			m_Req_TimeEnable_Arr.clear();
			m_Req_TimeWkFlag_Arr.clear();
			m_Req_TimeOnoff_Arr.clear();
			m_Req_TimeHour_Arr.clear();
			m_Req_TimeMin_Arr.clear();
			for (JsonElement element : timers) {
				JsonObject timer = element.getAsJsonObject();
				m_Req_TimeEnable_Arr.add(timer.get("Enable").getAsString());
				m_Req_TimeWkFlag_Arr.add(timer.get("WeekFlag").getAsString());
				m_Req_TimeOnoff_Arr.add(timer.get("OnOff").getAsString());
				m_Req_TimeHour_Arr.add(timer.get("Hour").getAsString());
				m_Req_TimeMin_Arr.add(timer.get("Min").getAsString());
			}
		}
		if (code != EXPIRED && timerSetupCallback != null)
			timerSetupCallback.UpdateQueryTimerListCallback(code);
		return true;
	}

	public boolean ParserSetDevTimer(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && timerSetupDetailCallback != null)
			timerSetupDetailCallback.UpdateTimeSetupStatus(code);
		return true;
	}

	/**
	 * No request sends a heartbeat, so no frame is its reply.
	 */
	public boolean ParserPinStatus(String payload) {
		return false;
	}

	public boolean ParserDevTimerEnable(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code != EXPIRED && timerEnableCallback != null)
			timerEnableCallback.UpdateDeviceTimerEnable(code);
		return true;
	}

	/**
	 * Bind time and server time, both "yyyy.MM.dd:HH:mm:ss".
	 */
	public boolean ParserDevStatus(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		if (code == 1) {
			m_Original_TIME = get("BindTime");
			m_Current_TIME = get("Now");
		}
		if (code != EXPIRED && smartModeSetCallback != null)
			smartModeSetCallback.UpdateDevStatus(code);
		return true;
	}

	public boolean ParserQueryDevHotWaterDuration(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		// minutes stays null on failure, and the callback gets it along with the code.
		String minutes = null;
		if (code == 1)
			minutes = get("HotWater");
		if (code != EXPIRED && smartModeSetCallback != null)
			smartModeSetCallback.UpdateSmartHotWaterDuration(code, minutes);
		return true;
	}

	/**
	 * A failed query reports mode 0, which no screen shows.
	 */
	public boolean ParserDevWorkMode(String payload) {
		int code = reply(payload);
		if (code == NOT_REPLY)
			return false;
		int mode = 0;
		if (code == 1)
			mode = Integer.parseInt(get("WorkMode"));
		if (code != EXPIRED && activityCallback != null)
			activityCallback.updateDeviceMode(mode);
		return true;
	}

	/**
	 * A report the server pushes (SID DevReport) for the heater last queried: on/off, water
	 * temperature, target temperature and signal, any of them. False for any other frame.
	 */
	public boolean ParserDevStatusAuto(String payload) {
		RequestRoot root = gson.fromJson(payload, RequestRoot.class);
		// Pushed frames are not matched against the request in force, so they are handled whatever
		// m_ReqType is.
		if (!"DevReport".equals(root.getSID()))
			return false;
		JsonObject report = JsonParser.parseString(root.getPL()).getAsJsonObject();
		// A report for another heater returns false, and so does any report before the first state
		// query or set, while devTeid is still null.
		if (!report.get("TEID").getAsString().equals(devTeid))
			return false;
		// Each key is handled on its own; for example, a report with only RSSI updates the signal
		// and nothing else.
		if (report.has(ON_OFF)) {
			m_Req_DevStatus = report.get(ON_OFF).getAsString();
			if (activityCallback != null)
				activityCallback.updateDeviceStatus(Boolean.parseBoolean(m_Req_DevStatus));
		}
		if (report.has(WATER_TEMP)) {
			m_Req_DevTemp = report.get(WATER_TEMP).getAsString();
			if (activityCallback != null)
				activityCallback.updateTemprature(Integer.parseInt(m_Req_DevTemp));
		}
		// The target temperature is stored, but no screen is told.
		if (report.has(SET_TEMP))
			m_Req_DevSetTemp = report.get(SET_TEMP).getAsString();
		if (report.has(SIGNAL) && activityCallback != null)
			activityCallback.updateDeviceRSSI(report.get(SIGNAL).getAsInt());
		// True once the frame is a report for this heater, even when it carries none of these
		// keys.
		return true;
	}
}
