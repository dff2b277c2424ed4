/*
 * List adapter for the settings screen with a fixed three rows, whose titles come from the
 * activity's itemTitles resource ids indexed by position. Each row view is inflated once and its
 * holder is kept in the view's tag.
 */
package com.telsarel.smarthomewater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class UserSetupItemAdapter extends BaseAdapter {
	final UserSetupActivity activity;

	UserSetupItemAdapter(UserSetupActivity paramUserSetupActivity) {
		this.activity = paramUserSetupActivity;
	}

	@Override
	public int getCount() {
		// Fixed at three, so itemTitles must hold at least three ids and the click listener
		// handles positions 0 to 2.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		SettingItemHolder localSettingItemHolder;
		if (paramView == null) {
			localSettingItemHolder = new SettingItemHolder(this.activity);
			paramView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.main_tab_setting_list_item,
					null);
			localSettingItemHolder.icon = ((ImageView) paramView
					.findViewById(R.id.iv_system_left));
			localSettingItemHolder.title = ((TextView) paramView
					.findViewById(R.id.tv_system_title));
			localSettingItemHolder.title.setText(this.activity.getResources()
					.getString(this.activity.itemTitles[position]));
			// A size of 18 is in scaled pixels, the default unit of TextView.setTextSize.
			localSettingItemHolder.title.setTextSize(18.0F);
			paramView.setTag(localSettingItemHolder);
		} else {
			localSettingItemHolder = (SettingItemHolder) paramView.getTag();
		}
		return paramView;
	}
}
