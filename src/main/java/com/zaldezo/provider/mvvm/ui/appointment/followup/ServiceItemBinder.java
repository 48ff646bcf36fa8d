/*
 * Fills one service row with its title, background, optional icon and price. An original price is
 * shown only when it is non-zero. Based on that original price, the price view is re-anchored
 * inside the ConstraintLayout to either a guideline or a barrier, by rewriting the layout's
 * constraint set.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;
import com.zaldezo.provider.mvvm.utils.CurrencyFormatter;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceItemBinder {

  public static final ServiceItemBinder.Companion Companion = new ServiceItemBinder.Companion(null);

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Every view parameter and service must be non-null, but context may be null. With a null
     * context, only the title, background and icon are set, and both price views keep their
     * earlier text and visibility.
     */
    public final void bind(ConstraintLayout constraintLayout,
        AppCompatTextView titleTv, AppCompatImageView serviceBackgroundIv,
        AppCompatImageView iconIv, AppCompatTextView priceTv,
        AppCompatTextView originalPriceTv, Group originalPriceGr,
        Barrier originalPriceBr, Guideline guideline,
        ServiceCountry service, int backgroundRes, boolean showSymbol,
        Context context) {
      Intrinsics.checkNotNullParameter(constraintLayout, "constraintLayout");
      Intrinsics.checkNotNullParameter(titleTv, "titleTv");
      Intrinsics.checkNotNullParameter(serviceBackgroundIv, "serviceBackgroundIv");
      Intrinsics.checkNotNullParameter(iconIv, "iconIv");
      Intrinsics.checkNotNullParameter(priceTv, "priceTv");
      Intrinsics.checkNotNullParameter(originalPriceTv, "originalPriceTv");
      Intrinsics.checkNotNullParameter(originalPriceGr, "originalPriceGr");
      Intrinsics.checkNotNullParameter(originalPriceBr, "originalPriceBr");
      Intrinsics.checkNotNullParameter(guideline, "guideline");
      Intrinsics.checkNotNullParameter(service, "service");
      titleTv.setText((CharSequence)service.getTitle());
      serviceBackgroundIv.setImageResource(backgroundRes);
      String iconUrl = service.getIconURL();
      // A missing icon URL leaves whatever image the icon view already holds.
      if (iconUrl != null) {
        UiExtensionsKt.loadImageWithTransparentPixels((ImageView)iconIv, iconUrl, 0, 0, null, 14, null);
      }

      if (context != null) {
        priceTv.setText((CharSequence)CurrencyFormatter.formatPrice(context, service.getPriceHome(), showSymbol));
        // An original price of exactly 0.0 means there is none. For example, 0.0 hides the group
        // as INVISIBLE, which still takes up space, and anchors the price to the guideline. A
        // value such as 120.0 shows the group, anchors the price to the barrier, and formats the
        // original price with the service's own formatPrice, not CurrencyFormatter.
        if (service.getPriceHomeOrigin() == 0.0D) {
          originalPriceGr.setVisibility(View.INVISIBLE);
          ServiceItemBinder.Companion.applyPriceConstraints(context, constraintLayout, priceTv.getId(), guideline.getId());
        } else {
          originalPriceGr.setVisibility(View.VISIBLE);
          ServiceItemBinder.Companion.applyPriceConstraints(context, constraintLayout, priceTv.getId(), originalPriceBr.getId());
          originalPriceTv.setText((CharSequence)service.formatPrice(context, service.getPriceHomeOrigin()));
        }
      }

    }

    /**
     * Copies the layout's current constraints and replaces the single connection from startId to
     * endId, using a 5dp margin converted to pixels for this context. It then writes the set back,
     * leaving every other constraint as it was.
     */
    private final void applyPriceConstraints(Context context, ConstraintLayout layout, int startId,
        int endId) {
      androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
      constraintSet.clone(layout);
      constraintSet.connect(startId, 6, endId, 7, (int) ListViewUtils.dpToPixels(5.0F, context));
      constraintSet.applyTo(layout);
    }
  }
}
