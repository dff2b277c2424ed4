/*
 * Stands in for the cloud server: the server that keeps the users' accounts and commands their
 * water heaters. The app's Session talks to it over one WebSocket; a login's session lasts until
 * logout or until its connection closes.
 *
 * Protocol: JSON text frames {"SID","SN","SEID","RC","PL"}; PL is itself a JSON text. The app sends
 * a request (SID, SN serial, SEID from its login); the reply has the same SID and SN and RC: "1"
 * success, "-1" refused, "-104" no such session (every SID but UserLogin, UserLogout,
 * GeneratePassword, UserCaptcha and UserReg needs one; UserLogout always answers "1").
 * SIDs, request PL -> reply PL:
 *   UserLogin {UserName,Password} -> SEID in the envelope | UserLogout {} | GeneratePassword {UserName}
 *   ChangePassword {OldPassword,NewPassword} | UserCaptcha {CellPhone,Type} -> {CaptchaTokenA}
 *   UserReg {UserName,Password,CellPhone,Sms = CaptchaTokenA + the phone code,Type}
 *   BindDev {TEID,AccessKey,Description} | UnBindDev {TEID} | QueryDev {} -> [{TEID,Description,ClientName,BindTime}]
 *   QueryDevState {TEID}, and DevSet {TEID, any of 2.1.1.8.1 on/off, 2.1.1.8.3 target, SmartMode} -> the state
 *     {TEID, 2.1.1.8.1 "true"/"false", 2.1.1.8.2 water, 2.1.1.8.3 target, WorkMode 0 off/1 warm/2 heating,
 *      SmartMode "true"/"false", HotWater minutes switched on, BindTime, Now ("yyyy.MM.dd:HH:mm:ss")}
 *   QueryDevTimer {TEID} -> [{TimerId,Enable,WeekFlag,OnOff,Hour,Min}] (slots 1 up to the last one set)
 *   SetDevTimer {TEID,TimerId 1..3,Enable,WeekFlag,Hour,Min} | EnableDevTimer {TEID,TimerId,Enable}
 * Reports {"SID":"DevReport","PL":{TEID, then 2.1.1.8.1 and/or 2.1.1.8.3 after the reply to a DevSet
 * that changed them, or 2.1.1.8.2 water or RSSI signal from the heater}} go to every connection
 * logged in as the heater's owner.
 * What a real server would send by SMS (a phone code, a new password) is printed instead.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class CloudServer extends WebSocketServer {
	static final List<String> OPEN = Arrays.asList("UserLogin", "UserLogout", "GeneratePassword", "UserCaptcha", "UserReg");

	static class User {
		String pwd, phone;
		List<String> heaters = new ArrayList<>();
	}

	static class Timer {
		boolean enable;
		int week, hour, min;
	}

	static class Heater {
		String mac, description, owner;
		boolean on, smart;
		int water = 20, target = 60;
		Timer[] timers = new Timer[3];
		long bindTime, onSince, minutesOn;
	}

	final Map<String, User> users = new HashMap<>();
	final Map<String, String[]> codes = new HashMap<>(); // phone -> {token, code}
	final Map<String, String> sessions = new HashMap<>(); // SEID -> user name
	final Map<String, Heater> heaters = new HashMap<>();
	final Random random = new Random();
	final CountDownLatch started = new CountDownLatch(1);
	boolean listening;
	JsonObject report; // the push a request leaves for after its reply

	public CloudServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
		setReuseAddr(true);
	}

	/** Starts a server on 127.0.0.1:port and returns it once it listens. */
	public static CloudServer start(int port) throws InterruptedException {
		CloudServer server = new CloudServer(port);
		server.start();
		server.started.await();
		if (!server.listening)
			throw new IllegalStateException("cannot listen on port " + port);
		return server;
	}

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	@Override
	public void stop() {
		try {
			super.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void addUser(String name, String pwd, String phone) {
		User user = new User();
		user.pwd = pwd;
		user.phone = phone;
		users.put(name, user);
	}

	public synchronized void addHeater(String owner, String mac, String description) {
		bind(owner, mac, description);
	}

	public synchronized String lastCode(String phone) {
		return codes.containsKey(phone) ? codes.get(phone)[1] : null;
	}

	public synchronized String password(String name) {
		return users.get(name).pwd;
	}

	public synchronized List<String> heaters(String name) {
		return new ArrayList<>(users.get(name).heaters);
	}

	/** The heater's state as QueryDevState reports it. */
	public synchronized JsonObject state(String mac) {
		return state(heaters.get(mac));
	}

	/** The heater's timers as QueryDevTimer reports them. */
	public synchronized JsonArray timers(String mac) {
		return timers(heaters.get(mac));
	}

	public synchronized void setWaterTemp(String mac, int temp) {
		heaters.get(mac).water = temp;
		push(pl("TEID", mac, "2.1.1.8.2", "" + temp));
	}

	/** The heater's history: minutes switched on so far, and when it was bound. */
	public synchronized void setUse(String mac, long minutesOn, long bindTime) {
		heaters.get(mac).minutesOn = minutesOn;
		heaters.get(mac).bindTime = bindTime;
	}

	public synchronized void setSignal(String mac, int rssi) {
		push(pl("TEID", mac, "RSSI", "" + rssi));
	}

	/** Sets timer id (1..3) of mac, switched on, as another phone of its owner would. */
	public synchronized void setTimer(String mac, int id, int week, int hour, int min) {
		Timer timer = new Timer();
		timer.enable = true;
		timer.week = week;
		timer.hour = hour;
		timer.min = min;
		heaters.get(mac).timers[id - 1] = timer;
	}

	/** Forgets every login, so the next request of each gets -104. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	@Override
	public void onStart() {
		System.out.println("cloud: listening on " + getAddress());
		listening = true;
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		System.out.println("cloud: connection from " + conn.getRemoteSocketAddress());
	}

	@Override
	public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
		System.out.println("cloud: connection closed " + code + " " + reason);
		sessions.remove(conn.<String>getAttachment());
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.out.println("cloud: error " + ex);
		if (conn == null)
			started.countDown();
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String text) {
		JsonObject request = JsonParser.parseString(text).getAsJsonObject();
		String sid = request.get("SID").getAsString();
		JsonObject pl = JsonParser.parseString(request.get("PL").getAsString()).getAsJsonObject();
		String user = request.has("SEID") ? sessions.get(request.get("SEID").getAsString()) : null;
		JsonObject reply = new JsonObject();
		reply.addProperty("SID", sid);
		reply.addProperty("SN", request.get("SN").getAsString());
		report = null;
		String rc = user == null && !OPEN.contains(sid) ? "-104" : answer(conn, sid, pl, user, reply);
		reply.addProperty("RC", rc);
		System.out.println("cloud: " + sid + " " + (user != null ? user : pl.get("UserName")) + " " + (pl.has("TEID") ? pl.get("TEID") : "") + " -> " + rc);
		conn.send(reply.toString());
		if (report != null)
			push(report);
	}

	String answer(WebSocket conn, String sid, JsonObject pl, String name, JsonObject reply) {
		User user = users.get(name);
		Heater heater = pl.has("TEID") ? heaters.get(pl.get("TEID").getAsString()) : null;
		boolean mine = heater != null && name != null && name.equals(heater.owner);
		switch (sid) {
		case "UserLogin":
			User login = users.get(pl.get("UserName").getAsString());
			if (login == null || !login.pwd.equals(pl.get("Password").getAsString()))
				return "-1";
			String seid = Long.toHexString(random.nextLong());
			sessions.remove(conn.<String>getAttachment());
			sessions.put(seid, pl.get("UserName").getAsString());
			conn.setAttachment(seid);
			reply.addProperty("SEID", seid);
			return "1";
		case "UserLogout":
			sessions.remove(conn.<String>getAttachment());
			conn.setAttachment(null);
			return "1";
		case "GeneratePassword":
			User forgot = users.get(pl.get("UserName").getAsString());
			if (forgot == null)
				return "-1";
			forgot.pwd = "" + (100000 + random.nextInt(900000));
			System.out.println("cloud: SMS to " + forgot.phone + ": your new password is " + forgot.pwd);
			return "1";
		case "ChangePassword":
			if (!user.pwd.equals(pl.get("OldPassword").getAsString()))
				return "-1";
			user.pwd = pl.get("NewPassword").getAsString();
			return "1";
		case "UserCaptcha":
			String phone = pl.get("CellPhone").getAsString();
			String[] issued = { Integer.toHexString(0x1000 + random.nextInt(0xf000)), "" + (1000 + random.nextInt(9000)) };
			codes.put(phone, issued);
			System.out.println("cloud: SMS to " + phone + ": your code is " + issued[1]);
			reply.addProperty("PL", pl("CaptchaTokenA", issued[0]).toString());
			return "1";
		case "UserReg":
			String[] code = codes.get(pl.get("CellPhone").getAsString());
			String newName = pl.get("UserName").getAsString();
			if (code == null || !pl.get("Sms").getAsString().equals(code[0] + code[1]) || users.containsKey(newName))
				return "-1";
			codes.remove(pl.get("CellPhone").getAsString());
			addUser(newName, pl.get("Password").getAsString(), pl.get("CellPhone").getAsString());
			return "1";
		case "BindDev":
			String mac = pl.get("TEID").getAsString();
			if (mac.isEmpty() || heater != null && heater.owner != null && !mine)
				return "-1";
			bind(name, mac, pl.get("Description").getAsString());
			return "1";
		case "UnBindDev":
			if (!mine)
				return "-1";
			user.heaters.remove(heater.mac);
			heater.owner = null;
			return "1";
		case "QueryDev":
			JsonArray list = new JsonArray();
			for (String each : user.heaters)
				list.add(pl("TEID", each, "Description", heaters.get(each).description, "ClientName", each,
						"BindTime", time(heaters.get(each).bindTime)));
			reply.addProperty("PL", list.toString());
			return "1";
		}
		if (!mine)
			return "-1";
		switch (sid) {
		case "DevSet":
			report = pl("TEID", heater.mac);
			if (pl.has("2.1.1.8.1") && heater.on != pl.get("2.1.1.8.1").getAsBoolean()) {
				heater.on = !heater.on;
				if (heater.on)
					heater.onSince = System.currentTimeMillis();
				else
					heater.minutesOn += (System.currentTimeMillis() - heater.onSince) / 60000;
				report.addProperty("2.1.1.8.1", "" + heater.on);
			}
			if (pl.has("2.1.1.8.3")) {
				heater.target = pl.get("2.1.1.8.3").getAsInt();
				report.addProperty("2.1.1.8.3", "" + heater.target);
			}
			if (pl.has("SmartMode"))
				heater.smart = pl.get("SmartMode").getAsBoolean();
			if (report.size() == 1)
				report = null;
			// the reply carries the new state, as QueryDevState does
		case "QueryDevState":
			reply.addProperty("PL", state(heater).toString());
			return "1";
		case "QueryDevTimer":
			reply.addProperty("PL", timers(heater).toString());
			return "1";
		case "SetDevTimer":
		case "EnableDevTimer":
			int id = pl.get("TimerId").getAsInt();
			if (id < 1 || id > 3 || sid.equals("EnableDevTimer") && heater.timers[id - 1] == null)
				return "-1";
			if (sid.equals("SetDevTimer")) {
				heater.timers[id - 1] = new Timer();
				heater.timers[id - 1].week = pl.get("WeekFlag").getAsInt();
				heater.timers[id - 1].hour = pl.get("Hour").getAsInt();
				heater.timers[id - 1].min = pl.get("Min").getAsInt();
			}
			heater.timers[id - 1].enable = pl.get("Enable").getAsBoolean();
			return "1";
		}
		return "-1";
	}

	void bind(String owner, String mac, String description) {
		Heater heater = heaters.get(mac);
		if (heater == null) {
			heater = new Heater();
			heater.mac = mac;
			heaters.put(mac, heater);
		}
		heater.description = description;
		if (!owner.equals(heater.owner)) {
			heater.owner = owner;
			heater.bindTime = System.currentTimeMillis();
			users.get(owner).heaters.add(mac);
		}
	}

	JsonObject state(Heater heater) {
		long minutes = heater.minutesOn + (heater.on ? (System.currentTimeMillis() - heater.onSince) / 60000 : 0);
		int workMode = !heater.on ? 0 : heater.water < heater.target ? 2 : 1;
		return pl("TEID", heater.mac, "2.1.1.8.1", "" + heater.on, "2.1.1.8.2", "" + heater.water,
				"2.1.1.8.3", "" + heater.target, "WorkMode", "" + workMode, "SmartMode", "" + heater.smart,
				"HotWater", "" + minutes, "BindTime", time(heater.bindTime), "Now", time(System.currentTimeMillis()));
	}

	JsonArray timers(Heater heater) {
		JsonArray list = new JsonArray();
		int last = 0;
		for (int i = 0; i < 3; i++)
			if (heater.timers[i] != null)
				last = i + 1;
		// a slot never set below the last one set is shown as an empty, disabled timer
		for (int i = 0; i < last; i++) {
			Timer timer = heater.timers[i] != null ? heater.timers[i] : new Timer();
			// the app's timers all switch the heater on (OnOff 1): its requests name no action
			list.add(pl("TimerId", "" + (i + 1), "Enable", "" + timer.enable, "WeekFlag", "" + timer.week,
					"OnOff", "1", "Hour", "" + timer.hour, "Min", "" + timer.min));
		}
		return list;
	}

	/** Sends a report on the heater its TEID names to each connection logged in as its owner. */
	void push(JsonObject pl) {
		String owner = heaters.get(pl.get("TEID").getAsString()).owner;
		for (WebSocket conn : getConnections()) {
			if (owner != null && owner.equals(sessions.get(conn.<String>getAttachment()))) {
				System.out.println("cloud: push " + pl);
				conn.send(pl("SID", "DevReport", "PL", pl.toString()).toString());
			}
		}
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy.MM.dd:HH:mm:ss").format(new Date(millis));
	}

	static JsonObject pl(String... keysAndValues) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		return object;
	}
}
