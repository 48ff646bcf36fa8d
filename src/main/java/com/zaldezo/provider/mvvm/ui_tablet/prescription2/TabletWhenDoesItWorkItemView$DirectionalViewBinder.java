package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds this row to tablet_item_when_does_it_work. Only position, views, click and resolve do
 * work; every swipe hook is empty.
 */
public class TabletWhenDoesItWorkItemView$DirectionalViewBinder extends j<TabletWhenDoesItWorkItemView, l.a_2, i.a_2, g> {

    public TabletWhenDoesItWorkItemView$DirectionalViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver, R.layout.tablet_item_when_does_it_work, false);
    }


    @Override
    protected void bindViewPosition(@NonNull TabletWhenDoesItWorkItemView resolver, int adapterPos) {
        // Overwritten on every bind, so position holds the latest adapter index.
        resolver.position = adapterPos;
    }

    @Override
    protected void bindViews(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull l.a_2 holder) {
        // Must run before resolveView, since onResolved reads tfpf_cb.
        resolver.tfpf_cb = (CheckBox) holder.findViewById(R.id.tfpf_cb);
    }

    @Override
    protected void bindClick(@NonNull final TabletWhenDoesItWorkItemView resolver, @NonNull l.a_2 holder) {
        // The listener goes on tiwdiw_root, not on the CheckBox, so tapping anywhere on that view
        // reports the item through onItemClicked.
        holder.findViewById(R.id.tiwdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull l.a_2 holder) {
    }

    @Override
    protected void bindSwipeOut(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeIn(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeHead(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipingDirection(@Nullable h direction) {
    }

    @Override
    protected void bindSwipeInDirectional(@Nullable h direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(@Nullable h direction) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeView(@NonNull l.a_2 holder) {
    }

    @Override
    protected void bindSwipeTouch(float touchX, float touchY, float startX, float startY) {
    }

    @Override
    protected void resolveView(@NonNull TabletWhenDoesItWorkItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        TabletWhenDoesItWorkItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        TabletWhenDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // Clears only when a resolver is still attached and isNullable() is true; otherwise
        // tfpf_cb and the resolver stay referenced. Once cleared, onResolved fails until bindViews
        // runs again.
        if (resolver != null && isNullable) {
            resolver.tfpf_cb = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}
