/*
 * Schedules and cancels a repeating alarm that starts a given service class with a given action.
 * Both methods build the same PendingIntent, so stop matches what start registered.
 */
package com.telsarel.smarthomewater.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {
	/**
	 * 开启轮询服务
	 * 
	 * @param context
	 * @param seconds
	 * @param cls
	 * @param action
	 */

	public static void startPollingService(Context context, int seconds, 
			Class<?> cls, String action) {
		// 获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// The first firing is at the current elapsed time, so the service starts almost at once,
		// then repeats every seconds*1000 ms (5 seconds gives 5000 ms). A second call with the
		// same class and action replaces the earlier alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 触发服务的起始时间
		long triggerAtTime = SystemClock.elapsedRealtime();

		// 使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
				seconds * 1000, pendingIntent);
	}

	/**
	 * 停止轮询服务
	 * 
	 * @param context
	 * @param cls
	 * @param action
	 */

	public static void stopPollingService(Context context, Class<?> cls,
			String action) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Context, class, action and request code 0 must match start, or cancel finds no alarm to
		// remove.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 取消正在执行的服务
		manager.cancel(pendingIntent);
	}
}
