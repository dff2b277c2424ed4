/*
 * Callback interface that reports a selected position as an int index.
 */
package com.telsarel.smarthomewater;

public interface IndexSelectListener {
    public void onSelected(int index);
}
