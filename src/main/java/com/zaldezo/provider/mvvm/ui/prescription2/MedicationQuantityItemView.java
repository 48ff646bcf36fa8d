/*
 * Shows one medication quantity option as a row in the placeholder view library's lists and passes
 * taps to a callback supplied by the caller. The outer class holds the data item, the list size
 * and the callback. Each nested binder inflates the shared selection layout, finds the label and
 * divider views, stores the row position and then calls onResolved to paint the row. onResolved
 * reads name, divider and position, so a binder must fill them before it runs. A tap on the root
 * view calls onClick, which hands the data object to the callback; the row only reads isSelected
 * and never sets it.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity;
import com.zaldezo.provider.mvvm.utils.DividerUtils;
import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MedicationQuantityItemView {

    /**
     * The item this row shows; its quantity becomes the label text and its selected flag picks the
     * label colour.
     */
    private final MedicationQuantity data;
    /**
     * Size of the list this row belongs to, passed to DividerUtils together with position to
     * decide whether the divider shows.
     */
    private final int dataListSize;
    /**
     * The constructor takes Function1<? super MedicationQuantity, Unit>, so a callback written for
     * a supertype can be passed in; it is stored as the exact type, which works because the
     * callback only ever receives this row's MedicationQuantity.
     */
    private final Function1<MedicationQuantity, Unit> onSelected;

    /**
     * Row index written by bindViewPosition; stays -1 until a binder sets it, and DividerUtils
     * would receive -1 if onResolved ran before that.
     */
    public int position;

    /**
     * Set by bindViews from imss_name_tv; cleared to null by a nullable binder's unbind, after
     * which onResolved would throw a NullPointerException here.
     */
    public TextView name;

    /**
     * Set by bindViews from imss_divider; cleared to null with name when a nullable binder
     * unbinds.
     */
    public View divider;

    public MedicationQuantityItemView(MedicationQuantity data, int dataListSize, Function1<? super MedicationQuantity, Unit> onSelected) {
        this.data = data;
        this.dataListSize = dataListSize;
        this.onSelected = (Function1<MedicationQuantity, Unit>) onSelected;
        this.position = -1;
    }

    public final TextView getName() {
        return name;
    }

    public final void setName(TextView name) {
        this.name = name;
    }

    public final View getDivider() {
        return divider;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    /**
     * Paints the row from data: divider visibility first, then the label, then its colour.
     */
    public final void onResolved() {
        DividerUtils.INSTANCE.updateDividerVisibility(position, dataListSize, divider);
        // String.valueOf turns the quantity into the label text, so a quantity of 30 shows as
        // "30".
        name.setText(String.valueOf(data.getQuantity()));
        // Both branches set a colour, so a row reused for another item never keeps the previous
        // item's highlight.
        if (data.isSelected()) {
            name.setTextColor(ContextCompat.getColor(name.getContext(), R.color.colorPrimary_2));
        } else {
            name.setTextColor(ContextCompat.getColor(name.getContext(), R.color.text_color_dark));
        }
    }

    /**
     * Selection is not changed here; the callback gets the data, and any redraw after a selection
     * change is up to the caller.
     */
    public final void onClick() {
        onSelected.invoke(data);
    }

    // Binders that attach this item's views and click handling for the placeholder view library.
    public static class DirectionalViewBinder extends SwipeDirectionalViewBinder<MedicationQuantityItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
        public DirectionalViewBinder(MedicationQuantityItemView resolver) {
            // Every binder in this class inflates item_medication_selection_shared, so the ids
            // imss_name_tv, imss_divider and imss_root must all exist in that layout.
            super(resolver, R.layout.item_medication_selection_shared, false);
        }

        @Override
        protected void resolveView(MedicationQuantityItemView view) {
            // Runs after bindViews and bindViewPosition have filled the fields that onResolved
            // reads.
            view.onResolved();
        }

        @Override
        protected void recycleView() {
            MedicationQuantityItemView resolver = getResolver();
        }

        @Override
        protected void unbind() {
            MedicationQuantityItemView resolver = getResolver();
            boolean nullable = isNullable();
            // Cleanup happens only when the library marks the binder nullable and a resolver is
            // still attached; otherwise the view references stay in place.
            if (resolver != null && nullable) {
                // Dropping the view references and the resolver lets the detached row views and
                // this item be released.
                resolver.name = null;
                resolver.divider = null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }

        @Override
        protected void bindViewPosition(MedicationQuantityItemView view, int position) {
            // Stored so onResolved can pass it to DividerUtils.
            view.position = position;
        }

        @Override
        protected void bindViews(MedicationQuantityItemView view, SwipePlaceHolderView.FrameView frameView) {
            // The cast throws a ClassCastException if imss_name_tv in the layout is not a
            // TextView.
            view.name = (TextView) frameView.findViewById(R.id.imss_name_tv);
            view.divider = frameView.findViewById(R.id.imss_divider);
        }

        @Override
        protected void bindClick(final MedicationQuantityItemView resolver, SwipePlaceHolderView.FrameView frameView) {
            // The listener goes on imss_root inside the frame, not on the frame itself, so taps
            // outside that view do not select.
            frameView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The resolver captured here is the one passed in at bind time, so the tap
                    // reaches that row's data and callback.
                    resolver.onClick();
                }
            });
        }

        @Override
        protected void bindLongClick(MedicationQuantityItemView view, SwipePlaceHolderView.FrameView frameView) {}

        @Override
        protected void bindSwipeCancelState() {}

        @Override
        protected void bindSwipeHead(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeIn(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeInDirectional(SwipeDirection direction) {}

        @Override
        protected void bindSwipeInState() {}

        @Override
        protected void bindSwipeOut(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeOutDirectional(SwipeDirection direction) {}

        @Override
        protected void bindSwipeOutState() {}

        @Override
        protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {}

        @Override
        protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {}

        @Override
        protected void bindSwipingDirection(SwipeDirection direction) {}
    }

    /**
     * Binds views, position and clicks the same way as ViewBinder, and adds expand and collapse
     * toggling on the item view.
     */
    public static class ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<MedicationQuantityItemView, View> {
        public ExpandableViewBinder(MedicationQuantityItemView resolver) {
            // Uses the same shared layout as the other binders; the three false flags are simply
            // passed through to the library.
            super(resolver, R.layout.item_medication_selection_shared, false, false, false);
        }

        @Override
        protected void resolveView(MedicationQuantityItemView view) {
            view.onResolved();
        }

        @Override
        protected void recycleView() {
            MedicationQuantityItemView resolver = getResolver();
        }

        @Override
        protected void bindViewPosition(MedicationQuantityItemView view, int position) {
            // Stored so onResolved can pass it to DividerUtils.
            view.position = position;
        }

        @Override
        protected void bindViews(MedicationQuantityItemView view, View itemView) {
            // Same lookups as the other binders; the cast fails if imss_name_tv is not a TextView.
            view.name = (TextView) itemView.findViewById(R.id.imss_name_tv);
            view.divider = itemView.findViewById(R.id.imss_divider);
        }

        @Override
        protected void bindClick(final MedicationQuantityItemView resolver, View itemView) {
            // imss_root gets the selection listener, while bindToggle puts its own listener on the
            // whole item view.
            itemView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resolver.onClick();
                }
            });
        }

        @Override
        protected void bindToggle(MedicationQuantityItemView view, View itemView) {
            // A view keeps only one click listener, so if imss_root is this same item view,
            // whichever of this listener and the bindClick one is set later replaces the other.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the state on each tap: an expanded item collapses, and a collapsed one
                    // expands.
                    if (ExpandableViewBinder.this.isExpanded()) {
                        ExpandableViewBinder.this.collapse();
                    } else {
                        ExpandableViewBinder.this.expand();
                    }
                }
            });
        }

        @Override
        @Deprecated
        protected void bindAnimation(int expandAnimation, int collapseAnimation, View view) {}

        @Override
        protected void bindChildPosition(int childPosition) {}

        @Override
        protected void bindCollapse(MedicationQuantityItemView view) {}

        @Override
        protected void bindExpand(MedicationQuantityItemView view) {}

        @Override
        protected void bindLongClick(MedicationQuantityItemView view, View itemView) {}

        @Override
        protected void bindParentPosition(int parentPosition) {}

        @Override
        @Deprecated
        protected void unbind() {}
    }

    /**
     * Extends the nested ViewBinder, so it reuses that class's layout, view lookup, click and
     * unbind handling; its load-more hook does nothing.
     */
    public static class LoadMoreViewBinder extends ViewBinder implements LoadMoreCallbackBinder<MedicationQuantityItemView> {
        public LoadMoreViewBinder(MedicationQuantityItemView resolver) {
            super(resolver);
        }

        @Override
        public void bindLoadMore(MedicationQuantityItemView view) {}
    }

    /**
     * Binds the same way as DirectionalViewBinder for a swipe list without directional options;
     * all swipe hooks are left empty.
     */
    public static class SwipeViewBinder extends com.mindorks.placeholderview.SwipeViewBinder<MedicationQuantityItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
        public SwipeViewBinder(MedicationQuantityItemView resolver) {
            super(resolver, R.layout.item_medication_selection_shared, false);
        }

        @Override
        protected void resolveView(MedicationQuantityItemView view) {
            view.onResolved();
        }

        @Override
        protected void recycleView() {
            MedicationQuantityItemView resolver = getResolver();
        }

        @Override
        protected void unbind() {
            MedicationQuantityItemView resolver = getResolver();
            boolean nullable = isNullable();
            // As in the other binders, views and the resolver are released only when the binder is
            // nullable and a resolver is still set.
            if (resolver != null && nullable) {
                resolver.name = null;
                resolver.divider = null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }

        @Override
        protected void bindViewPosition(MedicationQuantityItemView view, int position) {
            // Stored so onResolved can pass it to DividerUtils.
            view.position = position;
        }

        @Override
        protected void bindViews(MedicationQuantityItemView view, SwipePlaceHolderView.FrameView frameView) {
            // The cast fails if imss_name_tv is not a TextView; the divider may be any View.
            view.name = (TextView) frameView.findViewById(R.id.imss_name_tv);
            view.divider = frameView.findViewById(R.id.imss_divider);
        }

        @Override
        protected void bindClick(final MedicationQuantityItemView resolver, SwipePlaceHolderView.FrameView frameView) {
            // Selection taps are taken only on imss_root.
            frameView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resolver.onClick();
                }
            });
        }

        @Override
        protected void bindLongClick(MedicationQuantityItemView view, SwipePlaceHolderView.FrameView frameView) {}

        @Override
        protected void bindSwipeCancelState() {}

        @Override
        protected void bindSwipeHead(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeIn(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeInState() {}

        @Override
        protected void bindSwipeOut(MedicationQuantityItemView view) {}

        @Override
        protected void bindSwipeOutState() {}

        @Override
        protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {}
    }

    /**
     * Binder for a plain list: inflates the shared layout, fills the view fields and position,
     * attaches the root click and paints the row in resolveView.
     */
    public static class ViewBinder extends com.mindorks.placeholderview.ViewBinder<MedicationQuantityItemView, View> {
        public ViewBinder(MedicationQuantityItemView resolver) {
            super(resolver, R.layout.item_medication_selection_shared, false);
        }

        @Override
        protected void resolveView(MedicationQuantityItemView view) {
            view.onResolved();
        }

        @Override
        protected void recycleView() {
            MedicationQuantityItemView resolver = getResolver();
        }

        @Override
        protected void unbind() {
            MedicationQuantityItemView resolver = getResolver();
            boolean nullable = isNullable();
            // Clears the name and divider references and detaches the resolver only when the
            // binder is nullable, so a non-nullable binder keeps them.
            if (resolver != null && nullable) {
                resolver.name = null;
                resolver.divider = null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }

        @Override
        protected void bindViewPosition(MedicationQuantityItemView view, int position) {
            // Stored so onResolved can pass it to DividerUtils.
            view.position = position;
        }

        @Override
        protected void bindViews(MedicationQuantityItemView view, View itemView) {
            // Same lookups as the swipe binders, taken from the plain item view.
            view.name = (TextView) itemView.findViewById(R.id.imss_name_tv);
            view.divider = itemView.findViewById(R.id.imss_divider);
        }

        @Override
        protected void bindClick(final MedicationQuantityItemView resolver, View itemView) {
            // Every tap on imss_root calls the row's onClick, which forwards this row's data to
            // the callback.
            itemView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resolver.onClick();
                }
            });
        }

        @Override
        protected void bindLongClick(MedicationQuantityItemView view, View itemView) {}
    }

}
