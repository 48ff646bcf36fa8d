/*
 * Stand-in for PlaceHolderView's ExpandableViewBinder (com.mindorks.placeholderview, not served).
 * A ViewBinder whose item keeps an expanded/collapsed state; the toggle view set up in bindToggle
 * flips it, and the state change is reported through bindExpand/bindCollapse and a rebind.
 */
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private boolean expanded;
    private final boolean singleTop;
    PlaceHolderView parent;

    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean expanded, boolean singleTop) {
        super(resolver, layoutId, nullable);
        this.expanded = expanded;
        this.singleTop = singleTop;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded) {
            return;
        }
        if (singleTop && parent != null) {
            parent.collapseOthers(this);
        }
        expanded = true;
        if (getResolver() != null) {
            bindExpand(getResolver());
        }
        if (parent != null) {
            parent.refreshBinder(this);
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        if (getResolver() != null) {
            bindCollapse(getResolver());
        }
        if (parent != null) {
            parent.refreshBinder(this);
        }
    }

    @Override
    void bindView(V view, int position) {
        super.bindView(view, position);
        if (getResolver() != null) {
            bindParentPosition(position);
            bindToggle(getResolver(), view);
        }
    }

    protected abstract void bindAnimation(int position, int isExpandedOrAnimated, V animatedView);

    protected abstract void bindToggle(T resolver, V toggleView);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindParentPosition(int parentPosition);

    protected abstract void bindChildPosition(int childPosition);
}
