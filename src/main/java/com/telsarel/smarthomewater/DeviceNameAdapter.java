package com.telsarel.smarthomewater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * One row a heater, showing its description. A tap opens its control screen; a sideways swipe
 * shows the row's delete button, which unbinds the heater. HorizontalSlideDeleteListView slides an
 * open row back on the next touch.
 */
class DeviceNameAdapter extends BaseAdapter {
	final Context context;
	final DeviceListActivity activity;
	final List<String> descriptions;

	boolean slideOpened = false;
	View slidingView = null;
	private float downX;
	private PopupWindow deleteWindow;

	/**
	 * clientNames is not shown.
	 */
	DeviceNameAdapter(Context context, DeviceListActivity activity,
			List<String> descriptions, List<String> clientNames) {
		this.context = context;
		this.activity = activity;
		this.descriptions = descriptions;
	}

	/**
	 * View.FOCUS_RIGHT shows the row's delete button, View.FOCUS_LEFT hides it. The button stands
	 * over the row's right end in a window of its own, so a press on it reaches it, while the list
	 * takes any other touch to slide the row back.
	 */
	void slideTo(final View row, int direction) {
		if (deleteWindow != null)
			deleteWindow.dismiss();
		deleteWindow = null;
		if (direction != View.FOCUS_RIGHT)
			return;
		Button delete = new Button(context);
		delete.setText(R.string.devlist_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String teid = BaseActivity.app.session.m_Req_TEID_Arr.get((Integer) row.getTag());
				Log.v("DeviceListActivity/grape_smart", "unbind device teid = " + teid);
				slideTo(row, View.FOCUS_LEFT);
				slidingView = null;
				slideOpened = false;
				// The reply comes back through DeviceListActivity.updateDeviceUnbind.
				if (!BaseActivity.app.session.UserUnBindDev(teid))
					activity.reConnectNetwork();
				else
					activity.showWaitAnimation();
			}
		});
		deleteWindow = new PopupWindow(delete, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight());
		deleteWindow.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return descriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, parent, false);
		final View row = convertView;
		((TextView) row.findViewById(R.id.dev_item_name)).setText(descriptions.get(position));
		row.setTag(position);

		row.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& Math.abs(event.getX() - downX) > ViewConfiguration.get(context).getScaledTouchSlop()) {
					// A sideways swipe opens the row; the click this release would make is then
					// ignored, as slideOpened is set.
					slideTo(v, View.FOCUS_RIGHT);
					slidingView = v;
					slideOpened = true;
				}
				return false;
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slideOpened)
					return;
				Log.v("DeviceListActivity/grape_smart", "enter device menu! Index = " + (position + 1));
				Intent intent = new Intent();
				intent.putExtra("Index", position + 1);
				intent.setClass(activity, DeviceControlActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		return row;
	}
}
