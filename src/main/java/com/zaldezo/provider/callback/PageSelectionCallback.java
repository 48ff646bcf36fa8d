package com.zaldezo.provider.callback;

/**
 * A pager page told when it becomes the selected page and when another page is selected.
 */
public interface PageSelectionCallback {

    void onItemSelected(int position);

    void onItemDeselected(int position);
}
