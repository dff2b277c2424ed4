/*
 * Shared base for the app's screens. Each instance locks portrait orientation, starts the polling
 * service and holds a partial wake lock until it is destroyed. It also listens for connectivity
 * changes between onResume and onPause and takes the session's login callback on each resume. A
 * floating wait overlay is added by showWaitAnimation with a 30-second timeout and removed by
 * closeWaitAnimation or by onPause, which records the removal so that onResume can show it again
 * while the session is busy. Login results lead to a state query, a relogin cycle after expiry, or
 * an error dialog.
 */
package com.telsarel.smarthomewater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarel.smarthomewater.session.ILoginCallback;
import com.telsarel.smarthomewater.session.PollingService;
import com.telsarel.smarthomewater.session.PollingUtils;
import com.telsarel.smarthomewater.session.Session;

public class BaseActivity extends Activity implements ILoginCallback
{
	/**
	 * Null whenever no lock is held; acquireWakeLock and releaseWakeLock keep this true.
	 */
	PowerManager.WakeLock wakeLock=null;  

	boolean firstResume=true;
	/**
	 * True from the moment the overlay is added until closeWaitAnimation, or a successful removal
	 * in onPause, clears it.
	 */
	protected boolean waiting=false;
	/**
	 * Set only when onPause removed a showing overlay, so that onResume can decide whether to
	 * restore it.
	 */
	protected boolean animStoppedByPause = false;
	LinearLayout waitView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private Handler handler=new Handler();
	final Runnable waitTimeoutRunnable=new AnimationTimeoutRunnable(this);

	Handler timeoutHandler = new WaitHandler(this);
	Runnable retryRunnable = new WaitRunnable(this);
	protected BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);	
	/**
	 * Static, so all screens share it; onCreate and onResume check it for null before touching the
	 * session.
	 */
	static GlobalApp app=null;

	private boolean syncEnabled = false;
	protected Button leftButton;
	protected Button rightButton;
	protected TextView titleView;
	private ImageView syncView;

	/**
	 * Creates at most one lock per activity, because a second call while the lock is held does
	 * nothing.
	 */
	private void acquireWakeLock()  
    {  
        if (wakeLock == null)  
        {  
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");  
            if (wakeLock != null)  
            {  
                wakeLock.acquire();  
            }  
        }  
    }
	/**
	 * Nulling the field lets a later acquire create a fresh lock and makes a second release a
	 * no-op.
	 */
	private void releaseWakeLock()  
    {  
        if (wakeLock != null)  
        {  
            wakeLock.release();  
            wakeLock = null;  
        }  
    }
	
	/**
	 * A repeated call while waiting only restarts the 30000 ms timer, so the overlay is extended
	 * instead of a second one being stacked on top.
	 */
	protected void showWaitAnimation() {
		if(waiting)
		{
			handler.removeCallbacks(waitTimeoutRunnable);
			handler.postDelayed(waitTimeoutRunnable,30000);
		}
	    else
	    {
	    	Log.v("smarthomewatter  BaseActivity/grape_smart", "----showWaitAnimation----this="+this);
	    	waiting = true;
			layoutParams=new WindowManager.LayoutParams();
			windowManager=getWindowManager();
			
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.format = PixelFormat.RGBA_8888;
			// Not focusable, so key events such as Back still reach the activity underneath the
			// overlay.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity=Gravity.CENTER;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			LayoutInflater inflater=getLayoutInflater();
			waitView= (LinearLayout) inflater.inflate(R.layout.float_progress, null);
			// waitView is kept so that closeWaitAnimation and onPause can remove this exact view
			// later.
			windowManager.addView(waitView, layoutParams);
			handler.postDelayed(waitTimeoutRunnable,30000);
	    }
	}
	
	/**
	 * Shows a message with a single OK button; it cannot be dismissed by touching outside the
	 * dialog.
	 */
	public void showExitDialog(String msg){
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.exit_window_ok), new DialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showConnectTimeout()
	{
		Toast.makeText(this, 
				getString(R.string.system_connect_timeout),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Can be called when nothing is showing. waiting is cleared and the timer is removed even if
	 * removeView throws.
	 */
	protected void closeWaitAnimation() {
		try {
			if(waiting&&waitView!=null) {
				windowManager.removeView(waitView);
				waitView=null;
			}
		}catch(Exception ex )
		{
			ex.printStackTrace();
			Log.d("smarthomewatter  BaseActivity/grape_smart", "closeWaitAnimation  #############################################################this="+this);			
		}
		waiting = false;
		handler.removeCallbacks(waitTimeoutRunnable);
		Log.v("smarthomewatter  BaseActivity/grape_smart", "closeWaitAnimation,this="+this);
	}

	public void showMessageBoxExit(String msg) {
		Log.v("smarthomewatter  BaseActivity/grape_smart", "--MessageBox_Exit--this="+this);
		
		// The overlay is closed first so it does not stay on screen over the dialog.
		closeWaitAnimation();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
        	.setPositiveButton(getString(R.string.exit_window_ok), 
        		new ExitConfirmListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		
	}

	/**
	 * The activity's part of exiting, as the login screen's Back does it.
	 */
	static void exitConfirmed(BaseActivity activity) {
		if (activity.waiting)
			activity.closeWaitAnimation();
		app.session.UserLogout();
		app.session.CloseSession();
	}

	/**
	 * Call after setContentView. Any of these fields is null if the layout lacks that id, and only
	 * syncView is checked here.
	 */
	protected void initViews() {
		leftButton=findViewById(R.id.btn_leftTop);
	    rightButton=findViewById(R.id.btn_rightTop);
	    titleView=findViewById(R.id.tv_head);
	    syncView=findViewById(R.id.tv_head_sync);
	    if (syncView!=null)
	    {
	    	syncView.setOnClickListener(syncClickListener);
	    }
	}
	
	public void setRefreshVisibility(boolean isVisible) {
	    Log.v("smarthomewatter  BaseActivity/grape_smart","setRefreshVisiblity: this="+ this);
	    if (null != syncView) {
	      // INVISIBLE hides the icon but keeps its space in the header.
	      syncView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	    }
	}
	
	/**
	 * Default does nothing and returns 0. updateLoginStatus calls it after a successful login, so
	 * subclasses override it to query device state.
	 */
	public int sendStateQuery()
	{
		return 0;
	}

	/**
	 * Reset to 0 by reConnectNetwork before a relogin is posted.
	 */
	int retryCount=0;
	private View.OnClickListener syncClickListener = new RefreshClickListener(this);	
		
	Handler reloginHandler = new ReloginHandler(this);
	Runnable reloginRunnable = new ReloginRunnable(this);
	/**
	 * Posts the relogin rather than running it, so it runs after the current callback returns.
	 */
	public void scheduleRelogin()
	{
		reloginHandler.post(reloginRunnable);
	}
	
	/**
	 * Marks the session disconnected and opens a new one on the server URL before the relogin is
	 * posted, so the relogin uses the fresh session.
	 */
	public void reConnectNetwork()
	{
		BaseActivity.app.session.isConnected = false;
		app.session.OpenSession(GlobalApp.serverUrl);
		retryCount=0;
		reloginHandler.post(reloginRunnable);
		showWaitAnimation();
		Log.v("smarthomewatter  BaseActivity/grape_smart", "--reConnectNetwork--");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置为竖屏    */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

		// Each created activity starts the polling service with interval 5 and takes the wake
		// lock; onDestroy releases the lock, and the last screen's onDestroy stops the service.
		PollingUtils.startPollingService(this, 5, PollingService.class, "service.PollingService");
	    acquireWakeLock();
	    
		firstResume=true;
		animStoppedByPause = false;
		// Clears the session's callbacks so the newly created screen can register its own, as
		// subclasses do after this call.
		if(app!=null&&app.session!=null) 
			app.session.ResetAllCallbacks();		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Log.v("smarthomewatter  BaseActivity/grape_smart", "Stop polling service...--onDestroy--");
        releaseWakeLock();
        // Removed before the check below, so the count no longer includes this screen.
        app.removeActivity(this);
        // The next screen is created before this one is destroyed and shares the polling alarm.
        if (!app.hasActivities())
            PollingUtils.stopPollingService(this, PollingService.class, "service.PollingService");
	}

	public void onPause() {
		super.onPause();
		// Pairs with the registerReceiver in onResume; each pause is preceded by a resume.
		unregisterReceiver(networkReceiver);
		Log.v("smarthomewatter  BaseActivity/grape_smart", "onPause g_waitflag="+waiting+ ", this="+this);
		try{
			if(waiting&&waitView!=null) {
				windowManager.removeView(waitView);
				waitView=null;
				handler.removeCallbacks(waitTimeoutRunnable);
				// Unlike closeWaitAnimation, if removeView throws here, waiting stays true and the
				// timer stays posted.
				animStoppedByPause=true;
				waiting = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("smarthomewatter  BaseActivity/grape_smart", "onPause-closeWaitAnimation  $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$this="+this);
		}
	}
	
	public void onResume() {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    registerReceiver(networkReceiver, intentFilter);
	    // Runs the receiver once immediately with a null intent, so the current network state is
	    // handled without waiting for the next broadcast.
	    networkReceiver.onReceive(this,null);
	
		if(app!=null&&app.session!=null)
			app.session.SetLoginCallback(this);

		Log.v("smarthomewatter  BaseActivity/grape_smart","onResume: g_waitflag="+waiting+ ",g_animStopByPause="+animStoppedByPause+", this="+this);
		// Example: if a pause removed the overlay and the session is still busy, the overlay is
		// shown again; if the session is idle, nothing is shown.
		if(animStoppedByPause&&app!=null&&app.session!=null&&!app.session.isInIdleStatus()) {
			showWaitAnimation();
		}
		
		animStoppedByPause=false;		
	}

	@Override
	public void updateGetPwdStatus(int status) {
		// Any status other than 1 counts as a failure.
		if(status==1)
			showExitDialog(getString(R.string.notice_pwd_send_success));
		else
			showExitDialog(getString(R.string.notice_pwd_send_fail));
	}
	
	@Override
	public void updateLoginStatus(int status) {
		// The overlay is not closed on success; it stays up until its timeout or until a later
		// closeWaitAnimation call.
		if(status==1) {
			Log.v("smarthomewatter  BaseActivity/grape_smart", "M_SUCCESS  RC = 1"+" QueryDevice");
		    app.loginFlag=true;
		    sendStateQuery();
			
		} else if(status==Session.EXPIRED) {
			//login again
			Log.v("smarthomewatter  BaseActivity/grape_smart", "Log continue!  (RC == -104)");
			// Logout, close and reopen run in this order, so the relogin posted below starts on a
			// fresh session.
			app.session.UserLogout();
			app.session.CloseSession();
			app.session.OpenSession(GlobalApp.serverUrl);
			showWaitAnimation();
			scheduleRelogin();
			
		} else {				
			closeWaitAnimation();
			Log.v("smarthomewatter  BaseActivity/grape_smart", "M_SUCCESS  login fail");
			showExitDialog(getString(R.string.notice_login_error_str));
		}			
	}
}
