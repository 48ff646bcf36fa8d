/*
 * Holds one prescription for a list row and renders it into views that a binder stores in its
 * public fields. After binding, onResolved writes the creation date as text formatted for the
 * locale and shows one, two or three photo slots. Each visible slot is loaded with Glide from the
 * prescription's image URL at the same index, with a shared placeholder. onClick passes the
 * prescription and the row position to the itemClicked callback. Binders write position and the
 * four view fields directly, and the getters and setters give access to the same fields.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrescriptionPhotoItem {
    private final Prescription mInfo;
    private final Context context;
    /**
     * Holds -1 until a binder stores the row position; onClick passes whatever value is here.
     */
    public int position;
    public ImageView orderDrPhoto1;
    public ImageView orderDrPhoto2;
    public ImageView orderDrPhoto3;
    public TextView time;
    /**
     * Receives the prescription and position on a click; when it is null, taps are ignored.
     */
    private Function2<? super Prescription, ? super Integer, Unit> itemClicked;

    public PrescriptionPhotoItem(Context context, Prescription mInfo, Function2<? super Prescription, ? super Integer, Unit> itemClicked) {
        this.context = context;
        this.mInfo = mInfo;
        this.itemClicked = itemClicked;
        this.position = -1;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Casts the stored wildcard-typed function to the exact types, which match the Prescription
     * and Integer that onClick passes.
     */
    public final Function2<Prescription, Integer, Unit> getItemClicked$app_prodRelease() {
        return (Function2<Prescription, Integer, Unit>) this.itemClicked;
    }

    public final Prescription getMInfo() {
        return this.mInfo;
    }

    public final void setItemClicked$app_prodRelease(Function2<? super Prescription, ? super Integer, Unit> itemClicked) {
        this.itemClicked = itemClicked;
    }

    public final ImageView getOrderDrPhoto1() {
        return this.orderDrPhoto1;
    }

    public final void setOrderDrPhoto1(ImageView orderDrPhoto1) {
        this.orderDrPhoto1 = orderDrPhoto1;
    }

    public final ImageView getOrderDrPhoto2() {
        return this.orderDrPhoto2;
    }

    public final void setOrderDrPhoto2(ImageView orderDrPhoto2) {
        this.orderDrPhoto2 = orderDrPhoto2;
    }

    public final ImageView getOrderDrPhoto3() {
        return this.orderDrPhoto3;
    }

    public final void setOrderDrPhoto3(ImageView orderDrPhoto3) {
        this.orderDrPhoto3 = orderDrPhoto3;
    }

    public final TextView getTime() {
        return this.time;
    }

    public final void setTime(TextView time) {
        this.time = time;
    }

    public final void onClick() {
        Prescription info = this.mInfo;
        // Both a prescription and a listener are needed; if either is null the tap does nothing.
        if (info != null) {
            Function2<? super Prescription, ? super Integer, Unit> listener = this.itemClicked;
            if (listener != null) {
                listener.invoke(info, this.position);
            }
        }

    }

    /**
     * A null view makes this a no-op, so a slot missing from the layout is skipped. The
     * placeholder shows until the URL loads, and centerCrop scales the image to fill the view and
     * crops what overflows.
     */
    public final void loadImage(ImageView view, String url, Drawable drawable) {
        if (view != null) {
            // The request uses the view's own context rather than the context this item was built
            // with.
            RequestManager requestManager = Glide.with(view.getContext());
            requestManager.load(url).apply((new RequestOptions()).placeholder(drawable).centerCrop()).into(view);
        }

    }

    public final void onResolved() {
        Prescription prescription = this.mInfo;
        if (prescription != null) {
            TextView timeView = this.time;

            if (timeView != null) {
                DateUtils dateUtils = DateUtils.INSTANCE;
                // The value from getDateCreated goes to Date(long), so it is read as milliseconds
                // since the epoch.
                Date created = new Date(prescription.getDateCreated());
                // The format comes from this item's stored context, not from the view's context.
                CharSequence formatted = dateUtils.getLocaleDateFormat(this.context).format(created);
                timeView.setText(formatted);
            }

            ImageView photoView = this.orderDrPhoto1;

            Context viewContext;
            if (photoView != null) {
                viewContext = photoView.getContext();
            } else {
                viewContext = null;
            }

            // viewContext is null exactly when orderDrPhoto1 is, so this throws
            // NullPointerException when the first slot is unbound; that is why the branches below
            // can dereference orderDrPhoto1 without a check.
            Objects.requireNonNull(viewContext);
            // One placeholder is fetched here and shared by every slot loaded below.
            Drawable placeholder = ContextCompat.getDrawable(viewContext, R.drawable.ic_photo_placeholder_icon);
            ArrayList<String> images = prescription.getImages();
            // A null list skips all photo work, and an empty list matches none of the size
            // branches, so slot visibility is left as it was.
            if (images != null) {
                // For example, two images show slots 1 and 2
                // and hide slot 3.
                if (images.size() == 1) {
                    photoView = this.orderDrPhoto1;
                    photoView.setVisibility(View.VISIBLE);

                    // Slots 2 and 3 are hidden explicitly, so a visibility these views already had
                    // does not carry over.
                    photoView = this.orderDrPhoto2;
                    if (photoView != null) {
                        photoView.setVisibility(View.GONE);
                    }

                    photoView = this.orderDrPhoto3;
                    if (photoView != null) {
                        photoView.setVisibility(View.GONE);
                    }

                    photoView = this.orderDrPhoto1;
                    // In every branch, each visible slot gets a loaded image, from the URL at the
                    // same index, with the placeholder drawable.
                    String firstImage = images.get(0);
                    this.loadImage(photoView, firstImage, placeholder);
                } else if (images.size() == 2) {
                    photoView = this.orderDrPhoto1;
                    photoView.setVisibility(View.VISIBLE);

                    photoView = this.orderDrPhoto2;
                    if (photoView != null) {
                        photoView.setVisibility(View.VISIBLE);
                    }

                    photoView = this.orderDrPhoto3;
                    if (photoView != null) {
                        photoView.setVisibility(View.GONE);
                    }

                    photoView = this.orderDrPhoto1;
                    String firstImage = images.get(0);
                    this.loadImage(photoView, firstImage, placeholder);
                    this.loadImage(this.orderDrPhoto2, images.get(1), placeholder);
                } else if (images.size() >= 3) {
                    photoView = this.orderDrPhoto1;
                    photoView.setVisibility(View.VISIBLE);

                    photoView = this.orderDrPhoto2;
                    if (photoView != null) {
                        photoView.setVisibility(View.VISIBLE);
                    }

                    photoView = this.orderDrPhoto3;
                    if (photoView != null) {
                        photoView.setVisibility(View.VISIBLE);
                    }

                    photoView = this.orderDrPhoto1;
                    String firstImage = images.get(0);
                    this.loadImage(photoView, firstImage, placeholder);
                    this.loadImage(this.orderDrPhoto2, images.get(1), placeholder);
                    this.loadImage(this.orderDrPhoto3, images.get(2), placeholder);
                }
            }
        }

    }
}
