/*
 * Stand-in for PlaceHolderView's SwipeDirection (com.mindorks.placeholderview, not served): the
 * direction a card of a SwipeDirectionalView is being dragged or was swiped.
 */
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM;

    /** The direction of a drag by (dx, dy): the larger of the two moves decides. */
    static SwipeDirection of(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        }
        return dy > 0 ? BOTTOM : TOP;
    }
}
