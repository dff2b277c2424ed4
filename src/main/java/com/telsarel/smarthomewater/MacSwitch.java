/*
 * Custom on/off switch drawn from three bitmaps: an on background, an off background and a slide
 * knob. While a finger is down, onTouch tracks slideX and onDraw places the knob under the finger.
 * onDraw picks the background by whether slideX has passed half the background width. On release
 * the state snaps to the side the finger ended on, and the listener is told only when the state
 * actually changed. setTriggered makes the view swallow every touch without acting on it.
 */
package com.telsarel.smarthomewater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MacSwitch extends View implements View.OnTouchListener
{
    private Bitmap onBitmap;

    private Bitmap offBitmap;

    private Bitmap slideBitmap;

    /**
     * True between an accepted ACTION_DOWN and the next UP or CANCEL; while it is set, onDraw
     * follows slideX instead of checked.
     */
    private boolean pressed = false;
    private boolean checked = false;
    private float touchDownX;
    /**
     * Knob position along x in view pixels, compared with half the on-bitmap width to choose the
     * background.
     */
    private float slideX;
    private boolean triggered = false;

    private ViewToggleListener changeListener;


    public MacSwitch(Context context)
    {
        super(context);
        loadBitmaps();
    }

    public MacSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadBitmaps();
    }

    public void loadBitmaps()
    {
        onBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.button_on);
        offBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.button_off);
        slideBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.button_slide);

        // The view listens to its own touches, so every gesture goes through onTouch.
        setOnTouchListener(this);
    }

    public boolean isChecked()
    {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // With a 100 px wide background, slideX 49 draws the off bitmap and 50 draws the on
        // bitmap.
        if (slideX < (onBitmap.getWidth() / 2))
        {
            canvas.drawBitmap(offBitmap, matrix, paint);
        }
        else
        {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }

        float slideLeft;
        if(pressed)
        {
            // While pressed the knob is centred on the finger, and the clamp below keeps it inside
            // the background.
            if(slideX >= onBitmap.getWidth())
                slideLeft = onBitmap.getWidth() - slideBitmap.getWidth()/2;
            else
                slideLeft = slideX - slideBitmap.getWidth()/2;
        }
        else
        {
                if( checked )
                    slideLeft = onBitmap.getWidth() - slideBitmap.getWidth();
                else
                    slideLeft = 0;
        }

        // Keeps the knob between 0 and background width minus knob width. With widths 100 and 40,
        // a finger at 90 gives 70, which is drawn at 60.
        if (slideLeft < 0.0)
            slideLeft = 0.0f;
        else if (slideLeft > (onBitmap.getWidth() -
                slideBitmap.getWidth()))
            slideLeft = onBitmap.getWidth() -
                    slideBitmap.getWidth();

        canvas.drawBitmap(slideBitmap, slideLeft, 0, paint);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // While triggered, every touch is consumed and ignored.
        if(triggered)
            return true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Log.v("MacSwitch/grape_smart", " onTouch: down action=" + event.getAction() + "," + "(" + event.getX() + "," + event.getY() + ")");

                // A press outside the off bitmap's bounds returns false and changes nothing.
                if( event.getX() > offBitmap.getWidth() || event.getY() > offBitmap.getHeight())
                {
                    return false;
                }

                pressed = true;
                touchDownX = event.getX();
                slideX = touchDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                slideX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.v("MacSwitch/grape_smart", " onTouch: cancel action=" + event.getAction() + "," + "(" + event.getX() + "," + event.getY() + ")");
                // a cancelled gesture is settled like a release
            case MotionEvent.ACTION_UP:
                Log.v("MacSwitch/grape_smart", " onTouch: up action=" + event.getAction() + "," + "(" + event.getX() + "," + event.getY() + ")");

                pressed = false;

                boolean lastState = checked;

                // The release position decides the state, not the drag distance: a release at or
                // past half the background width checks the switch.
                if (event.getX() >= (onBitmap.getWidth()/2))
                {
                    checked = true;
                    slideX  = onBitmap.getWidth() -
                            slideBitmap.getWidth();
                }
                else
                {
                    checked = false;
                    slideX  = 0.0f;
                }

                // Compared with the state before this release, so a release on the same side as
                // before does not notify.
                if((changeListener != null)
                        && (lastState != checked))
                {
                    changeListener.onToggle(this, checked);
                }
                break;
            default:
                Log.v("MacSwitch/grape_smart", " onTouch: default action=" + event.getAction() + "," + "(" + event.getX() + "," + event.getY() + ")");
                break;
        }

        invalidate();
        return true;
    }

    public void setChecked(boolean checked)
    {
        if(checked) {
            // Puts slideX past the half-width threshold when checked so onDraw picks the on
            // background; no listener is called from here.
            slideX = offBitmap.getWidth();
        }
          else
            slideX = 0;

        this.checked = checked;

        invalidate();
    }

    public void setOnChangedListener(ViewToggleListener listener)
    {
        changeListener = listener;
    }

    public void setTriggered( boolean triggered)
    {
        this.triggered = triggered;
    }
}
