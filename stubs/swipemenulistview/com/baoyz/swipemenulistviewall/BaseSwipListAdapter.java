/*
 * Stand-in for swipemenulistview's BaseSwipListAdapter (package com.baoyz.swipemenulistviewall as
 * the code names it; the library is not served by the registry): a BaseAdapter that says per row
 * whether its swipe menu may open.
 */
package com.baoyz.swipemenulistviewall;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
