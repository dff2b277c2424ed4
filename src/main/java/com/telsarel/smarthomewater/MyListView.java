/*
 * ListView with a pull-to-refresh header and a button that a swipe reveals on a row. The header is
 * inflated once, measured and hidden by a negative top padding equal to its height. Once a refresh
 * listener is set, onTouchEvent moves refreshState between DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING as the finger moves, and updateHeaderState redraws the header
 * for each state. A touch listener feeds a GestureDetector: a horizontal fling on a row adds a
 * button to that row, and clicking it passes the row position to the delete listener. setAdapter
 * resets the header to DONE, which is how a refresh is ended.
 */
package com.telsarel.smarthomewater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements GestureDetector.OnGestureListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener
{
    private GestureDetector gestureDetector;

    private LinearLayout headView;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private LayoutInflater inflater;

    // pull-to-refresh header states
    private int refreshState;
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private int headWidth;
    private int headHeight;

    /**
     * Y of the touch where the current pull began; every pull offset below is currentY minus
     * startY.
     */
    private int startY;
    /**
     * First visible position, updated by the scroll callback; a pull only starts while it is 0.
     */
    private int firstVisible;
    private boolean pulling;
    /**
     * Set when the header reaches RELEASE_TO_REFRESH, so that dragging back to PULL_TO_REFRESH
     * plays the flip-down animation once.
     */
    private boolean flipPending;
    /**
     * True while swipeButton is attached to swipeParent.
     */
    boolean swipeOpen;

    private boolean refreshEnabled;

    View swipeButton;
    ViewGroup swipeParent;
    /**
     * Position under the last press, or INVALID_POSITION when no row was hit; the delete listener
     * receives it.
     */
    int touchPosition;

    private ActionCallback refreshListener;
    IndexSelectListener deleteListener;


    public MyListView(Context context) {
        super(context);
        initHeader(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }
    /**
     * Only REFRESHING and DONE change the header padding; in the pull states onTouchEvent sets it
     * from the drag distance.
     */
    private void updateHeaderState()
    {
        switch(refreshState)
        {
            case RELEASE_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                tipsText.setText("\ufffd\u027f\ufffd\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                break;
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                if (flipPending)
                {
                    flipPending = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    tipsText.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\u03f6\ufffd\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                }
                else
                {
                    tipsText.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\u03f6\ufffd\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                }
                break;
            case REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd...");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;

            case DONE:
                // A top padding of minus the header height moves the header fully out of view.
                headView.setPadding(0, headHeight * -1, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
                tipsText.setText("\ufffd\u027f\ufffd\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initHeader(Context context)
    {
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.list_head, null);
        arrowImage = headView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = headView.findViewById(R.id.head_progressBar);
        tipsText = headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = headView.findViewById(R.id.head_lastUpdatedTextView);

        // The header is measured by hand because it has not been laid out yet. The headHeight
        // taken from it drives both the hidden padding and the pull thresholds.
        measureView(headView);

        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        headView.setPadding(0, headHeight * -1, 0, 0);
        headView.invalidate();

        // Added as a header that cannot be selected; it takes list position 0, so firstVisible is
        // 0 only when the header row is at the top.
        this.addHeaderView(headView, null, false);
        this.setOnScrollListener(this);

        // flipUp turns the arrow from 0 to -180 degrees about its centre and fillAfter keeps it
        // there; flipDown turns it back.
        flipUpAnimation = new RotateAnimation(0,-180,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180,0,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        refreshState = DONE;

        // Pulling stays off until setOnRefreshListener is called.
        refreshEnabled = false;

        gestureDetector = new GestureDetector(getContext(), this);
        // A view's touch listener runs before its onTouchEvent, and the list's own handling still
        // runs whenever onTouch returns false.
        this.setOnTouchListener(this);
    }

    private void showWithAnimation(View view)
    {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_show);
        view.startAnimation(anim);
    }

    private void fireRefresh()
    {
        if(refreshListener != null)
            refreshListener.onAction();
    }

    private void hideWithAnimation(View view)
    {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_hide);
        view.startAnimation(anim);
    }

    /**
     * Width comes from the layout rule against a zero parent size. Height is exact when the params
     * give a positive one and unbounded otherwise, so a wrap-content header reports its natural
     * height.
     */
    private void measureView(View view)
    {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0)
        {
            height = MeasureSpec.makeMeasureSpec(tempHeight,
                    MeasureSpec.EXACTLY);
        }
        else
        {
            height = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    @Override
    public boolean onDown(MotionEvent event) {

        if( this.swipeOpen == false)
        {
            this.touchPosition = this.pointToPosition((int)event.getX(), (int)event.getY());
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        // Only a fling that is more horizontal than vertical and starts on a row opens a button,
        // and only one is open at a time.
        if( this.swipeOpen == false && Math.abs(velocityX) > Math.abs(velocityY)
                && this.touchPosition != INVALID_POSITION )
        {
                // A new button is inflated for each fling and added into the touched row,
                // right-aligned and vertically centred by the RelativeLayout params.
                this.swipeButton = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_button, null);
                this.swipeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // swipeOpen is not cleared here; the next touch on the list clears it.
                        MyListView.this.swipeParent.removeView(MyListView.this.swipeButton);

                        if (deleteListener != null)
                            deleteListener.onSelected(touchPosition);
                    }
                });

                // getChildAt counts only visible children, so the position is shifted by the first
                // visible one: touchPosition 7 with first visible 5 is child 2.
                this.swipeParent = (ViewGroup) this.getChildAt(this.touchPosition - this.getFirstVisiblePosition());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	                this.swipeButton.setLayoutParams(layoutParams);

                this.swipeParent.addView(this.swipeButton);
                this.showWithAnimation(this.swipeButton);

                this.swipeOpen = true;
            }
        else
        {
        	this.setOnTouchListener(this);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Lets onTouchEvent know whether the list is scrolled to the top.
        firstVisible = firstVisibleItem;

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean result = false;
        // Only the press sets the row, so a release on another row does not move it.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            this.touchPosition = this.pointToPosition((int)event.getX(), (int)event.getY());

        // While a button is open, any touch on the list only closes it and skips the gesture
        // detector, so the same touch cannot open another one.
        if (this.swipeOpen)
        {
            this.hideWithAnimation(this.swipeButton);
            this.swipeParent.removeView(this.swipeButton);
            this.swipeButton = null;
            this.swipeOpen = false;
        }
        else
        {
            result = gestureDetector.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Pull handling runs only after setOnRefreshListener, and either way the event still
        // reaches the normal ListView handling at the end.
        if ( this.refreshEnabled == true )
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // The press can only start a pull at the top of the list; otherwise
                    // ACTION_MOVE starts one when the list reaches the top.
                    if (firstVisible == 0 && !pulling)
                    {
                        pulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a short pull snaps back to DONE, while a pull past the threshold
                    // switches to REFRESHING and calls the listener. A state that just became DONE
                    // fails the second check, so the listener is not called.
                    if (refreshState != REFRESHING && refreshState != LOADING)
                    {
                        if (refreshState == PULL_TO_REFRESH)
                        {
                            refreshState = DONE;
                            updateHeaderState();
                        }
                        if (refreshState == RELEASE_TO_REFRESH)
                        {
                            refreshState = REFRESHING;
                            updateHeaderState();
                            fireRefresh();
                        }
                    }
                    pulling = false;
                    flipPending = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getY();

                    if (!pulling && firstVisible == 0)
                    {
                        pulling = true;
                        startY = currentY;
                    }
                    // Moves are ignored while refreshing, so the header stays open until
                    // setAdapter resets it.
                    if (refreshState == REFRESHING || !pulling || refreshState == LOADING)
                    {
                        break;
                    }

                    if (refreshState == RELEASE_TO_REFRESH)
                    {
                        // Selecting position 0 keeps the list pinned to the top while the header
                        // is dragged.
                        setSelection(0);


                        // The header follows a third of the drag. With headHeight 60,
                        // RELEASE_TO_REFRESH needs 180 px of drag, and dropping below that returns
                        // to PULL_TO_REFRESH.
                        if ((currentY - startY) / 3 < headHeight && (currentY - startY) > 0)
                        {
                            refreshState = PULL_TO_REFRESH;
                            updateHeaderState();
                        }

                        else if (currentY - startY <= 0)
                        {
                            refreshState = DONE;

                            updateHeaderState();
                        }
                    }

                    if (refreshState == PULL_TO_REFRESH)
                    {
                        setSelection(0);
                        if ((currentY - startY) / 3 >= headHeight)
                        {
                            refreshState = RELEASE_TO_REFRESH;
                            flipPending = true;
                            updateHeaderState();
                        }
                        else if (currentY - startY <= 0)
                        {
                            refreshState = DONE;
                            updateHeaderState();
                        }

                    }

                    // Any downward drag turns DONE into PULL_TO_REFRESH, so the header starts
                    // showing at once.
                    if (refreshState == DONE && currentY - startY > 0)
                    {
                        refreshState = PULL_TO_REFRESH;
                        updateHeaderState();
                    }

                    if (refreshState == PULL_TO_REFRESH)
                    {
                        // Top padding grows from minus headHeight by a third of the drag; with
                        // headHeight 60 and a 90 px drag it is -30, showing half the header.
                        headView.setPadding(0, -1 * headHeight + (currentY - startY)
                                / 3, 0, 0);

                    }
                    if (refreshState == RELEASE_TO_REFRESH)
                    {
                        // Same value as the formula above, now at or above zero; a 240 px drag
                        // with headHeight 60 gives padding 20, a gap above the header.
                        headView.setPadding(0, (currentY - startY) / 3 - headHeight,
                                0, 0);

                    }
                    break;
            }
        }

        return super.onTouchEvent(event);
    }


    public void setAdapter(BaseAdapter adapter) {
        // Stamps the last-updated label with the current time each time an adapter is set, and
        // ends a refresh, so the header hides and a new pull can start.
        refreshState = DONE;
        updateHeaderState();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\ufffd\ufffdMM\ufffd\ufffddd\ufffd\ufffd  HH:mm");
        String date = dateFormat.format(new Date());
        lastUpdatedText.setText("\ufffd\u03f4\ufffd\u02e2\ufffd\ufffd \ufffd\ufffd" + date);
        super.setAdapter(adapter);
    }

    public void setOnItemDeleteListener(IndexSelectListener itemDeleteListener)
    {
        this.deleteListener = itemDeleteListener;
    }

    public void setOnRefreshListener(ActionCallback refreshListener) {

        this.refreshListener = refreshListener;
        // Pulling is turned on by this call, whatever listener is passed.
        refreshEnabled = true;
    }
}
