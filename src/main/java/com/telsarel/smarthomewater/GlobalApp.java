/*
 * Process-wide state: the session, the saved login and network settings, and the list of open
 * screens. onCreate hands itself to BaseActivity.app and opens the session to serverUrl, so
 * screens reach both through app. loadConfig and saveConfig keep the login fields as properties in
 * the private file log_user.cfg. When a newer app version is installed, that file is rewritten
 * with empty values.
 */
package com.telsarel.smarthomewater;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telsarel.smarthomewater.session.Session;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class GlobalApp extends Application {

	public String loginUserName;
	public String loginUserPwd;
	public String networkPwd;
	public String networkName = "";

	public boolean loginFlag;

	public Session session;

	/**
	 * Every screen adds itself here in onCreate, so exitApp can finish each one, and takes itself
	 * off in onDestroy.
	 */
	private List activities = new LinkedList();
	

	String packageName = "com.telsarel.smarthomewater";
	String versionKey = "Version";
	public int versionChecked = 0;
	public static String serverUrl = "ws://server.example:8080/svc/pipe";

	/**
	 * Finishes each tracked screen, then System.exit(0) ends the whole process.
	 */
	public void exitApp() {
		for (Object activity : activities) {

			((Activity) activity).finish();
		}

		System.exit(0);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public boolean hasActivities() {
		return !activities.isEmpty();
	}

	/**
	 * Returns true only when the config file was read. False covers a version upgrade, a missing
	 * file and a read error.
	 */
	boolean loadConfig() {
		loginUserName = "";
		loginUserPwd = "";
		loginFlag = false;
		networkPwd = "";
		// The version check runs on each call while versionChecked is 0; it becomes 1 only after
		// an upgrade has been handled.
		if (versionChecked == 0) {
			PackageInfo packageInfo = null;

			try {
				packageInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				Log.v("GlobalApp/grape_smart", "loadProperty: packagename="
						+ getPackageName());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int versionCode = packageInfo.versionCode;

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);

			// a newer app version starts with a fresh config file
			if (versionCode > settings.getInt(versionKey, 0)) {
				// Example: stored version 3 with version 4 installed stores 4, writes the empty
				// values and returns false. Equal versions fall through to reading the file.
				settings.edit().putInt(versionKey, versionCode).commit();

				// Writes the reset empty values. networkName is not reset; it starts empty.
				saveConfig();
				versionChecked = 1;
				return false;
			}

		}
		// Every key must be present in the file, since toString is called on each value read.
		Properties prop = new Properties();
		boolean success = true;
		FileInputStream inputStream;
		try {
			inputStream = openFileInput("log_user.cfg");

			prop.load(inputStream);
			loginUserName = prop.get("LogUserName").toString();
			loginUserPwd = prop.get("LogUserPwd").toString();
			loginFlag = Boolean.valueOf(prop.get("loginflag")
					.toString());
			networkPwd = prop.get("networkpwd").toString();
			networkName = prop.get("networkname").toString();
			inputStream.close();

		} catch (FileNotFoundException e1) {
			success = false;
		} catch (IOException e) {
			success = false;
		}

		return success;
	}

	/**
	 * Writes all five fields, replacing the file's contents; String.valueOf turns a null field
	 * into the text "null". Returns false if the file cannot be opened or written.
	 */
	boolean saveConfig() {
		boolean success = true;
		Properties prop = new Properties();
		prop.put("LogUserName", String.valueOf(loginUserName));
		prop.put("LogUserPwd", String.valueOf(loginUserPwd));
		prop.put("loginflag", String.valueOf(loginFlag));
		prop.put("networkname", String.valueOf(networkName));
		prop.put("networkpwd", String.valueOf(networkPwd));
		FileOutputStream outputStream;
		try {
			outputStream = openFileOutput("log_user.cfg",
					MODE_PRIVATE);
			prop.store(outputStream, "");
			outputStream.close();
		} catch (FileNotFoundException e1) {
			success = false;
		} catch (IOException e) {
			success = false;
		}

		return success;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("GlobalApp/grape_smart", "global app on create");
		// Set as the application starts, before any screen's onCreate, so BaseActivity code can
		// use app from the first screen on.
		BaseActivity.app = this;
		session = new Session();

		session.isConnected = false;
		session.OpenSession(serverUrl);
	}

}
