/*
 * Binds SimpleServiceItemView to the item_simple_service layout in a plain placeholder list, and
 * serves as the base of the load-more binder. It stores the icon and title views in the resolver,
 * records its position, and sends inner-container clicks to onItemClicked. resolveView then fills
 * those views through onResolved. unbind clears the view fields and detaches the resolver only
 * when isNullable() is true.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class SimpleServiceItemView$ViewBinder extends ViewBinder<SimpleServiceItemView, View> {
    public SimpleServiceItemView$ViewBinder(SimpleServiceItemView resolver) {
            super(resolver, R.layout.item_simple_service, false);

        }
    @Override protected void resolveView(SimpleServiceItemView resolver) {
        // The icon and title fields must already be bound, because onResolved reads them.
        resolver.onResolved();
    }

    @Override protected void recycleView() {
        SimpleServiceItemView resolver = getResolver();

    }
    @Override protected void unbind() {
        SimpleServiceItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Without a resolver, or when the binder is not nullable, the references are kept.
        if(resolver != null && isNullable) {
            resolver.iss_service_icon_iv = null;
            resolver.iss_title_tv = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }


    @Override protected void bindViewPosition(SimpleServiceItemView resolver, int position) {
        // Read by onItemClicked when it reports the selection.
        resolver.position = position;
    }

    @Override protected void bindViews(SimpleServiceItemView resolver, View view) {
        resolver.iss_service_icon_iv = (AppCompatImageView) view.findViewById(R.id.iss_service_icon_iv);
        resolver.iss_title_tv = (AppCompatTextView) view.findViewById(R.id.iss_title_tv);

    }

    @Override protected void bindClick(SimpleServiceItemView resolver, View view) {
        // Only the inner container reacts to clicks. Long clicks do nothing.
        view.findViewById(R.id.iss_container).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resolver.onItemClicked();
            }
        });
    }
    @Override protected void bindLongClick(SimpleServiceItemView resolver, View view) {

    }
}
