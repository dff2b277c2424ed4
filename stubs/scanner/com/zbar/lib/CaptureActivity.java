/*
 * Stand-in for the capture screen of the camera code-scanner library (ZBar): instead of reading a
 * code through the camera, the user types it in. It returns what the library's screen returns:
 * extras "code" (the text read) and "scanflag" (1 with a code, 0 when cancelled).
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaving any way but OK (Back, finish) returns "no code".
		setResult(RESULT_CANCELED, new Intent().putExtra("scanflag", 0));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeEdit = new EditText(this);
		codeEdit.setHint("code");
		layout.addView(codeEdit);
		Button okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString().trim();
				// An empty field is a scan that read nothing.
				if (code.length() > 0)
					setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("scanflag", 1));
				finish();
			}
		});
		layout.addView(okButton);
		setContentView(layout);
	}
}
