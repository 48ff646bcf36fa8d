/*
 * Stand-in for SwipeMenuExpandableListView's menu creator (com.allen.expandablelistview; not
 * served): fills the swipe menus of group rows and of child rows.
 */
package com.allen.expandablelistview;

public interface SwipeMenuExpandableCreator {

    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
