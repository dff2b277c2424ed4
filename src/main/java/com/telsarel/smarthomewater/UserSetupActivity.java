package com.telsarel.smarthomewater;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

/**
 * The settings menu: password, network link and about, and log-out.
 */
public class UserSetupActivity extends BaseActivity {

	// Row titles in the order UserSetupItemClickListener opens them.
	int[] itemTitles = { R.string.pwdset_title, R.string.networkset_title, R.string.aboutset_title };

	private View.OnClickListener returnListener = new UserSetupReturnListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usersetup);
		app.addActivity(this);
		initViews();

		titleView.setText(getString(R.string.usersetup_title));
		leftButton.setText(getString(R.string.Devmenu_back));
		leftButton.setOnClickListener(returnListener);
		rightButton.setVisibility(View.INVISIBLE);

		ListView itemList = findViewById(R.id.usersetup_list);
		itemList.setAdapter(new UserSetupItemAdapter(this));
		itemList.setOnItemClickListener(new UserSetupItemClickListener(this));

		Button logoutButton = findViewById(R.id.usersetup_logout_btn);
		logoutButton.setOnClickListener(new UserSetupLogoutListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the device list, as the title bar's left button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnListener.onClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}
}
