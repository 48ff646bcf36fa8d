/*
 * Stand-in for PlaceHolderView's ViewBinder (com.mindorks.placeholderview; no version is served by
 * the registry). Base of the hand-written X$ViewBinder classes in the tree: it holds one item (the
 * resolver) and its layout; PlaceHolderView inflates the layout and drives the bind hooks.
 */
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {

    private T resolver;
    private final int layoutId;
    private final boolean nullable;
    private Object animationResolver;

    public ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected boolean isNullable() {
        return nullable;
    }

    protected void setAnimationResolver(Object animationResolver) {
        this.animationResolver = animationResolver;
    }

    /** Binds the resolver to a freshly inflated or recycled item view at the given position. */
    void bindView(V view, int position) {
        T r = resolver;
        if (r == null) {
            return;
        }
        bindViews(r, view);
        bindViewPosition(r, position);
        bindClick(r, view);
        bindLongClick(r, view);
        resolveView(r);
    }

    protected abstract void resolveView(T resolver);

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void recycleView();

    protected abstract void unbind();
}
