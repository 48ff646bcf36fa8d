/*
 * Holds one service entry for a placeholder list: its icon URL, title and selection callback.
 * Binders put the icon and title views into its public fields and set position, then call
 * onResolved to load the image and set the text. A click on the item passes the stored position to
 * the callback, so the callback gets the index the binder last recorded.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SimpleServiceItemView {

    /**
     * Set by the binders' bindViewPosition. It stays 0 until the item is bound, so an earlier
     * click would report 0.
     */
    public int position;

    public final void onItemClicked() {
        // The callback receives the boxed position, for example 2 for the third bound item.
        serviceSelectedListener.invoke(position);
    }

    @Nullable
    private final Context context;

    @NonNull
    private final String serviceIconUrl;

    @NonNull
    private final String serviceTitle;

    @NonNull
    private final Function1<Integer, Unit> serviceSelectedListener;

    public SimpleServiceItemView(@Nullable final Context context,
                                 @NonNull final String serviceIconUrl,
                                 @NonNull final String serviceTitle,
                                 @NonNull final Function1<? super Integer, Unit> serviceSelectedListener
    ) {
        this.context = context;
        this.serviceIconUrl = serviceIconUrl;
        this.serviceTitle = serviceTitle;
        // The cast holds because a function that accepts any supertype of Integer also accepts an
        // Integer.
        this.serviceSelectedListener = (Function1<Integer, Unit>) serviceSelectedListener;
    }

    @Nullable
    public Context getContext() {
        return context;
    }

    @NonNull
    public String getServiceIconUrl() {
        return this.serviceIconUrl;
    }

    @NonNull
    public String getServiceTitle() {
        return this.serviceTitle;
    }

    @NonNull
    public Function1<Integer, Unit> getServiceSelectedListener() {
        return this.serviceSelectedListener;
    }

    @NonNull
    public AppCompatImageView getIss_service_icon_iv() {
        // Null until a binder's bindViews runs, and null again after an unbind that clears it.
        return this.iss_service_icon_iv;
    }

    public void setIss_service_icon_iv(@NonNull AppCompatImageView iss_service_icon_iv) {
        this.iss_service_icon_iv = iss_service_icon_iv;
    }

    @NonNull
    public AppCompatTextView getIss_title_tv() {
        return this.iss_title_tv;
    }

    public void setIss_title_tv(@NonNull AppCompatTextView iss_title_tv) {
        this.iss_title_tv = iss_title_tv;
    }

    @NonNull
    public AppCompatImageView iss_service_icon_iv;

    @NonNull
    public AppCompatTextView iss_title_tv;

    /**
     * Must run after bindViews, because it dereferences both view fields.
     */
    public void onResolved() {
        // Default-argument form: mask 8 leaves the trailing option at its default.
        UiExtensionsKt.loadImageWithTransparentPixels((ImageView) iss_service_icon_iv, this.serviceIconUrl, R.drawable.ic_service_place_holder, R.drawable.ic_service_place_holder, null, 8, null);
        this.iss_title_tv.setText((CharSequence) this.serviceTitle);
    }
}
