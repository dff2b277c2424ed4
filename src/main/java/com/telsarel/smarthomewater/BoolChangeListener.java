/*
 * Callback interface that reports a new boolean checked state through onChange.
 */
package com.telsarel.smarthomewater;

public interface BoolChangeListener {
    public void onChange(boolean checked);
}
