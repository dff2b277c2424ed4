/*
 * Shows the about screen, choosing both layout and title by whether the strKey string resource
 * equals "ChiNai". The header's left button and the Back key both open the user setup screen and
 * finish this one. The text view gets a link movement method so that links in its text can be
 * tapped.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {
	private View.OnClickListener backClickListener = new AboutBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Called after super.onCreate but before setContentView, because Android rejects window
    	// features requested once content has been set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	if(getResources().getString(R.string.strKey).equals("ChiNai"))
    		setContentView(R.layout.aboutset_chinai);
    	else
    		setContentView(R.layout.aboutset);

		// Must follow setContentView, since initViews looks up the header views in the layout that
		// was just set.
		initViews();
		leftButton.setText(getString(R.string.aboutset_back));	
	    leftButton.setOnClickListener(backClickListener);
	    
	    if(getResources().getString(R.string.strKey).equals("ChiNai"))
    	{
	    	titleView.setText(getString(R.string.aboutset_title_chinai));
    	}
    	else
		    titleView.setText(getString(R.string.aboutset_title));
		
		app.addActivity(this);
		
	    TextView aboutView = findViewById(R.id.about_tv);
	    aboutView.setMovementMethod(LinkMovementMethod.getInstance());
    }
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("onKeyDown","activity +++++++++++++");
		if(keyCode==KeyEvent.KEYCODE_BACK ){
			Intent intent=new Intent();
		    intent.setClass(this, UserSetupActivity.class);
		    startActivity(intent);
		    finish();	
		}
		return super. onKeyDown( keyCode,  event); 
	}
}
