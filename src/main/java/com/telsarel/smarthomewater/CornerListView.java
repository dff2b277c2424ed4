/*
 * A ListView subclass that adds no behaviour; its constructors pass through so it can be built in
 * code or inflated from layouts.
 */
package com.telsarel.smarthomewater;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}
	
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
