/*
 * Slide-style on/off switch view drawn from an on background, an off background and a thumb
 * bitmap. Touch events update the touching flag and currentX. onDraw derives the background and
 * the thumb position from those fields plus checked. Lifting the finger sets checked by which half
 * of the background it was lifted over. The change listener is called only on release and only
 * when checked actually flipped; setChecked redraws without notifying.
 */
package com.telsarel.smarthomewater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {
    private boolean checked = false;
    private boolean touching = false;
    /**
     * currentX follows the finger from press to release and positions the thumb while touching is
     * true.
     */
    private float downX, currentX;
    private BoolChangeListener boolChangeListener;
    private Bitmap on_bg, off_bg, thumb;
    /**
     * Only the left edges of these rectangles are read, as the resting thumb x for each state.
     */
    private Rect offRect, onRect;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private boolean hasListener = false;

    public void setChecked(boolean checked) {
        this.checked = checked;
        // refresh the view
        invalidate();
    }

    public void setOnChangedListener(BoolChangeListener listener) {
        hasListener = true;
        boolChangeListener = listener;
    }

    /**
     * Runs from both constructors; onRect.left puts the resting thumb flush right, e.g. an off
     * background 100 wide and a thumb 40 wide give a left of 60.
     */
    private void init() {

        on_bg = BitmapFactory.decodeResource(getResources(),
                R.drawable.images_on);
        off_bg = BitmapFactory.decodeResource(getResources(),
                R.drawable.images_off);
        thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.split_button);

        // thumb positions for the off and on states
        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        onRect = new Rect(off_bg.getWidth() - thumb.getWidth(), 0,
                off_bg.getWidth(), thumb.getHeight());
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x = 0;

        // Integer division halves the width, so with a width of 101, a currentX of 50 or more, or
        // any checked state, selects the on background.
        if (currentX < on_bg.getWidth() / 2 && !checked) {
            canvas.drawBitmap(off_bg, matrix, paint);

        } else {
            canvas.drawBitmap(on_bg, matrix, paint);
        }

        if (touching) {
            if (currentX >= on_bg.getWidth())
                x = on_bg.getWidth() - thumb.getWidth() / 2;
            else
                x = currentX - thumb.getWidth() / 2;
        } else {
            x = checked ? onRect.left : offRect.left;
        }

        // Clamps the thumb inside the background: a width of 100 and a thumb of 40 keep x between
        // 0 and 60, so a finger at 10 (x = -10) draws at 0.
        if (x < 0) {
            x = 0;
        } else if (x > on_bg.getWidth() - thumb.getWidth()) {
            x = on_bg.getWidth() - thumb.getWidth();
        }

        canvas.drawBitmap(thumb, x, 0, paint);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press beyond the background's right or bottom edge returns false before any state
            // change or redraw.
            if (event.getX() > on_bg.getWidth() || event.getY() > on_bg.getHeight())
                return false;
            touching = true;
            downX = event.getX();
            currentX = downX;
            break;
        case MotionEvent.ACTION_MOVE:
            currentX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            touching = false;

            boolean wasChecked = checked;
            boolean done = false;
            // The release position alone decides the state, not the drag distance: with a width of
            // 100, releasing at x = 50 or beyond checks the switch.
            if (event.getX() >= on_bg.getWidth() / 2) {
                checked = true;
            } else {
                checked = false;
            }

            // Comparing with the state before release keeps the listener silent when a drag ends
            // in the state it started in.
            if (hasListener && (wasChecked != checked)) {
                done = true;
            }

            // fire the button status change
            if (done)
                boolChangeListener.onChange(checked);

            break;
        case MotionEvent.ACTION_CANCEL:
            // A drag taken over by a parent leaves the state as it was.
            touching = false;
            currentX = 0;
            break;
        default:
            break;
        }

        // Every handled event redraws so the thumb tracks the finger.
        invalidate();
        return true;
    }

}
