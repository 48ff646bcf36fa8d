/*
 * Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served by the registry): a
 * RecyclerView whose items are plain objects (resolvers). Each item gets the binder class that
 * stands beside it in the tree, looked up by binary name (X$ViewBinder, no annotation processor),
 * which inflates the item's layout, binds its views and reports its clicks.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class PlaceHolderView extends RecyclerView {

    final List<ViewBinder<Object, View>> binders = new ArrayList<>();
    private final Builder builder = new Builder();
    private boolean settingLayoutManager;

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new BinderAdapter());
    }

    public Builder getBuilder() {
        return builder;
    }

    /** Adds an item at the end. */
    public PlaceHolderView addView(Object resolver) {
        return addView(binders.size(), resolver);
    }

    /** Adds an item at the given position. */
    public PlaceHolderView addView(int position, Object resolver) {
        ViewBinder<Object, View> binder = binderFor(resolver, binderSuffixes());
        if (binder instanceof ExpandableViewBinder) {
            ((ExpandableViewBinder<?, ?>) binder).parent = this;
        }
        binders.add(position, binder);
        getAdapter().notifyItemInserted(position);
        return this;
    }

    /** Removes the item at the given position. */
    public void removeView(int position) {
        ViewBinder<Object, View> binder = binders.remove(position);
        binder.unbind();
        getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        settingLayoutManager = true;
        try {
            super.setLayoutManager(layoutManager);
        } finally {
            settingLayoutManager = false;
        }
    }

    /**
     * Removes every item (the child views follow through the adapter). While a layout manager is
     * being set, RecyclerView itself calls this to drop its child views: that call goes through.
     */
    @Override
    public void removeAllViews() {
        if (settingLayoutManager || getAdapter() == null) {
            super.removeAllViews();
            return;
        }
        for (ViewBinder<Object, View> binder : binders) {
            binder.unbind();
        }
        binders.clear();
        getAdapter().notifyDataSetChanged();
    }

    public Object getViewResolverAtPosition(int position) {
        return binders.get(position).getResolver();
    }

    /** Binds the item at the given position again. */
    public void refreshView(int position) {
        getAdapter().notifyItemChanged(position);
    }

    /** Binds every item again. */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    void refreshBinder(ViewBinder<?, ?> binder) {
        int position = binders.indexOf(binder);
        if (position >= 0) {
            refreshView(position);
        }
    }

    void collapseOthers(ExpandableViewBinder<?, ?> keep) {
        for (ViewBinder<Object, View> binder : new ArrayList<>(binders)) {
            if (binder != keep && binder instanceof ExpandableViewBinder) {
                ((ExpandableViewBinder<?, ?>) binder).collapse();
            }
        }
    }

    /** The binder class names tried for an item, in order. */
    String[] binderSuffixes() {
        return new String[]{"$ViewBinder", "$ExpandableViewBinder"};
    }

    /** Called when the item at the given position has been bound. */
    void onItemBound(int position) {
    }

    /**
     * Creates the binder for an item: the first class named after the item's class (or a
     * superclass) plus one of the suffixes, constructed with the item.
     */
    @SuppressWarnings("unchecked")
    static <B> B binderFor(Object resolver, String... suffixes) {
        for (Class<?> type = resolver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (String suffix : suffixes) {
                Class<?> binderClass;
                try {
                    binderClass = Class.forName(type.getName() + suffix, true, type.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Constructor<?> constructor : binderClass.getConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(resolver)) {
                        try {
                            return (B) constructor.newInstance(resolver);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Cannot create " + binderClass.getName(), e);
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("No binder for " + resolver.getClass().getName());
    }

    public class Builder {

        public Builder setLayoutManager(LayoutManager layoutManager) {
            PlaceHolderView.this.setLayoutManager(layoutManager);
            return this;
        }
    }

    private static class BinderHolder extends ViewHolder {
        ViewBinder<Object, View> binder;

        BinderHolder(View itemView) {
            super(itemView);
        }
    }

    private class BinderAdapter extends Adapter<BinderHolder> {

        @Override
        public int getItemViewType(int position) {
            return binders.get(position).getLayoutId();
        }

        @Override
        public BinderHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            return new BinderHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(BinderHolder holder, int position) {
            ViewBinder<Object, View> binder = binders.get(position);
            holder.binder = binder;
            binder.bindView(holder.itemView, position);
            onItemBound(position);
        }

        @Override
        public void onViewRecycled(BinderHolder holder) {
            if (holder.binder != null) {
                holder.binder.recycleView();
                holder.binder = null;
            }
        }

        @Override
        public int getItemCount() {
            return binders.size();
        }
    }
}
