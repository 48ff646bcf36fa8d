/*
 * Stand-in for PlaceHolderView's SwipeDecor (com.mindorks.placeholderview, not served): the look
 * of a swipe stack. The tree names it only as a binder type argument; it holds the share of the
 * card width a drag must pass to swipe the card away.
 */
package com.mindorks.placeholderview;

public class SwipeDecor {

    float swipeDistanceRatio = 1f / 3f;
}
