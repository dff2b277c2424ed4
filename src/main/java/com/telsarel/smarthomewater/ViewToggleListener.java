/*
 * Callback interface that reports a toggled view and its new checked state.
 */
package com.telsarel.smarthomewater;

import android.view.View;

public interface ViewToggleListener {
    public void onToggle(View button, boolean checked);
}
