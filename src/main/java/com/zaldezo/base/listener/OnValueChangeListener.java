/*
 * Callback that receives an integer's previous and new values when it changes.
 */
package com.zaldezo.base.listener;

public interface OnValueChangeListener {
    void onValueChanged(int oldVal, int newVal);
}
