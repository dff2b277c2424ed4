/*
 * List view whose rows can slide open sideways. While the DeviceNameAdapter reports a row open, a
 * press or move slides that row back and is consumed, and the lift that ends the gesture clears
 * the open flag.
 */
package com.telsarel.smarthomewater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HorizontalSlideDeleteListView extends ListView {
	private DeviceNameAdapter adapter;
	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// while a row is slid open, a touch closes it instead of reaching the list
		if (adapter != null && adapter.slideOpened) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_MOVE) {

				if (adapter.slidingView != null) {

					adapter.slideTo(adapter.slidingView, View.FOCUS_LEFT);

					adapter.slidingView = null;
				}

				// Down and move events are consumed so the list neither scrolls nor clicks while a
				// row closes.
				return true;

			} else if (ev.getAction() == MotionEvent.ACTION_UP) {

				// The lift is passed on to the list after the flag is cleared.
				adapter.slideOpened = false;

			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter other than a DeviceNameAdapter makes this cast throw.
		this.adapter = (DeviceNameAdapter) adapter;
	}

}
