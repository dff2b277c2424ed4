/*
 * Runnable that, when run, shows the connect-timeout notice and then closes the wait animation. It
 * does this only if the activity is still waiting; otherwise the run does nothing.
 */
package com.telsarel.smarthomewater;

import android.util.Log;

class AnimationTimeoutRunnable implements Runnable{
    final BaseActivity activity;
    
    AnimationTimeoutRunnable(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    @Override
    public void run()
    {
        Log.v("smarthomewatter  BaseActivity/grape_smart", "---mAnimatioinTimeOutRunner---");
        if(activity.waiting)
        {
            activity.showConnectTimeout();
            activity.closeWaitAnimation();
        }
    }
}
