/*
 * Callback pair reporting selection or deselection of the item at a position.
 */
package com.zaldezo.provider.listener;

public interface OnItemSelectionListener {
    public void onItemSelected(int pos);

    public void onItemDeselected(int pos);
}
