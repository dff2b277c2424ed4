/*
 * Callback interface with one method, onAction, which takes no arguments and returns nothing.
 */
package com.telsarel.smarthomewater;

public interface ActionCallback {
    void onAction();
}
