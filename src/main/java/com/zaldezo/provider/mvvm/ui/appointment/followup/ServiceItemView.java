/*
 * Holds the data for one service item: the context, subscriber flag, service, circle list and
 * selection callback given at construction. It also holds public view fields, which the
 * ServiceItemView binders fill from item_home_visit_service. Once a binder has stored the views
 * and position, onResolved checks each view and passes them, with the service data and a chosen
 * circle value, to ServiceItemBinder.Companion.bind. onItemClicked hands the service to the
 * callback. The view getters throw while a field is unset and the setters refuse null, but the
 * binders write and clear the public fields directly, so neither check applies to them.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceItemView {

    private final Context context;
    private final boolean isSubscriber;
    private final ServiceCountry service;
    /**
     * Indexed by position % 3 in onResolved. Once any item has position 2, 5, 8 and so on, the
     * list needs at least three entries, or get throws IndexOutOfBoundsException.
     */
    private final List<Integer> circles;
    private final Function1<ServiceCountry, Unit> serviceSelectedListener;

    /**
     * Set by the binders' bindViewPosition before onResolved runs. It defaults to 0, so an item
     * resolved without it uses circles.get(0).
     */
    public int position;

    /**
     * The nine view fields are public so the binders can assign them straight from findViewById
     * and null them in unbind. A null in any of them makes the matching getter throw.
     */
    public ConstraintLayout constraintLayout;

    public Guideline guidelineStart;

    public Barrier originalPriceBarrier;

    public AppCompatImageView iconImageView;

    public AppCompatTextView titleTextView;

    public AppCompatTextView originalPriceTextView;

    public Group originalPriceGroup;

    public AppCompatImageView serviceBackground;

    public AppCompatTextView priceTextView;

    /**
     * Stores the five arguments as given, with no null checks. The views stay unset until a binder
     * runs bindViews.
     */
    public ServiceItemView(Context context, boolean isSubscriber, ServiceCountry service, List<Integer> circles, Function1<? super ServiceCountry, Unit> serviceSelectedListener) {
        this.context = context;
        this.isSubscriber = isSubscriber;
        this.service = service;
        this.circles = circles;
        // The unchecked cast narrows the listener type from ? super ServiceCountry to
        // ServiceCountry. This is sound, because any caller of the narrowed type can pass only a
        // ServiceCountry.
        this.serviceSelectedListener = (Function1<ServiceCountry, Unit>) serviceSelectedListener;
    }

    public final Context getContext() {
        return this.context;
    }

    public final boolean isSubscriber() {
        return this.isSubscriber;
    }

    public final ServiceCountry getService() {
        return this.service;
    }

    public final List<Integer> getCircles() {
        return this.circles;
    }

    public final Function1<ServiceCountry, Unit> getServiceSelectedListener() {
        return this.serviceSelectedListener;
    }

    public final ConstraintLayout getConstraintLayout() {
        // Throws UninitializedPropertyAccessException naming the field when no binder has set it,
        // or after unbind has cleared it, instead of returning null.
        ConstraintLayout constraintLayout = this.constraintLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("constraintLayout");
        }
        return constraintLayout;
    }

    public final void setConstraintLayout(ConstraintLayout constraintLayout) {
        // Null is rejected with an exception, so clearing a view has to go through the field
        // directly, as the binders' unbind does.
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.constraintLayout = constraintLayout;
    }

    public final Guideline getGuidelineStart() {
        Guideline guideline = this.guidelineStart;
        if (guideline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guidelineStart");
        }
        return guideline;
    }

    public final void setGuidelineStart(Guideline guideline) {
        Intrinsics.checkNotNullParameter(guideline, "<set-?>");
        this.guidelineStart = guideline;
    }

    public final Barrier getOriginalPriceBarrier() {
        Barrier barrier = this.originalPriceBarrier;
        if (barrier == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceBarrier");
        }
        return barrier;
    }

    public final void setOriginalPriceBarrier(Barrier barrier) {
        Intrinsics.checkNotNullParameter(barrier, "<set-?>");
        this.originalPriceBarrier = barrier;
    }

    public final AppCompatImageView getIconImageView() {
        AppCompatImageView appCompatImageView = this.iconImageView;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconImageView");
        }
        return appCompatImageView;
    }

    public final void setIconImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.iconImageView = appCompatImageView;
    }

    public final AppCompatTextView getTitleTextView() {
        AppCompatTextView appCompatTextView = this.titleTextView;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        return appCompatTextView;
    }

    public final void setTitleTextView(AppCompatTextView appCompatTextView) {
        Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
        this.titleTextView = appCompatTextView;
    }

    public final AppCompatTextView getOriginalPriceTextView() {
        AppCompatTextView appCompatTextView = this.originalPriceTextView;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceTextView");
        }
        return appCompatTextView;
    }

    public final void setOriginalPriceTextView(AppCompatTextView appCompatTextView) {
        Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
        this.originalPriceTextView = appCompatTextView;
    }

    public final Group getOriginalPriceGroup() {
        Group group = this.originalPriceGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceGroup");
        }
        return group;
    }

    public final void setOriginalPriceGroup(Group group) {
        Intrinsics.checkNotNullParameter(group, "<set-?>");
        this.originalPriceGroup = group;
    }

    public final AppCompatImageView getServiceBackground() {
        AppCompatImageView appCompatImageView = this.serviceBackground;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceBackground");
        }
        return appCompatImageView;
    }

    public final void setServiceBackground(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.serviceBackground = appCompatImageView;
    }

    public final AppCompatTextView getPriceTextView() {
        AppCompatTextView appCompatTextView = this.priceTextView;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceTextView");
        }
        return appCompatTextView;
    }

    public final void setPriceTextView(AppCompatTextView appCompatTextView) {
        Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
        this.priceTextView = appCompatTextView;
    }

    /**
     * Copies each view field into a local and checks it in a fixed order, from constraintLayout to
     * guidelineStart. If several are unset, the exception names the first one checked, and bind is
     * never reached with a null view.
     */
    public final void onResolved() {
        // Picks one of the first three circle values by item position
        int circleIndex = circles.get(position % 3);
        // The circle value picked above is passed to bind. For position 4, 4 % 3 is 1, so
        // circles.get(1) is used. A negative position gives a negative remainder and makes get
        // throw.
        ServiceItemBinder.Companion companion = ServiceItemBinder.Companion;
        ConstraintLayout consLayout = this.constraintLayout;
        if (consLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("constraintLayout");
        }
        AppCompatTextView titleView = this.titleTextView;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        AppCompatImageView backgroundView = this.serviceBackground;
        if (backgroundView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceBackground");
        }
        AppCompatImageView iconView = this.iconImageView;
        if (iconView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconImageView");
        }
        AppCompatTextView priceView = this.priceTextView;
        if (priceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceTextView");
        }
        AppCompatTextView originalPriceView = this.originalPriceTextView;
        if (originalPriceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceTextView");
        }
        Group group = this.originalPriceGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceGroup");
        }
        Barrier barrier = this.originalPriceBarrier;
        if (barrier == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceBarrier");
        }
        Guideline guideline = this.guidelineStart;
        if (guideline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("guidelineStart");
        }
        // The argument order must match bind. Several neighbouring arguments share a
        // type, such as the two image views and the three text views, so a swap would still
        // compile but fill the wrong view.
        companion.bind(consLayout, titleView, backgroundView, iconView, priceView, originalPriceView, group, barrier, guideline, this.service, circleIndex, this.isSubscriber, this.context);
    }

    public final void onItemClicked() {
        // Passes the service fixed at construction, so the item reports its own service whatever
        // its current position. The Unit result is discarded.
        this.serviceSelectedListener.invoke(this.service);
    }
}
