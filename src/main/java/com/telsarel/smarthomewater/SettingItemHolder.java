/*
 * Holds a settings row's icon and title views, stored as the row view's tag for reuse.
 */
package com.telsarel.smarthomewater;

import android.widget.ImageView;
import android.widget.TextView;

public class SettingItemHolder {
	public ImageView icon;
	public TextView title;
	final UserSetupActivity activity;

	public SettingItemHolder(UserSetupActivity activity) {
		this.activity = activity;
	}
}
