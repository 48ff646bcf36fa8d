/*
 * Stand-in for swipemenulistview's SwipeMenuCreator (com.baoyz.swipemenulistviewall, not served):
 * fills the swipe menu of each row.
 */
package com.baoyz.swipemenulistviewall;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
