/*
 * Carries one service's per-country listing (titles, image URLs, home and telemed prices) and
 * turns an amount into display text in this listing's currency. It defines no equals or hashCode,
 * so instances compare by identity.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import android.content.Context;

import com.zaldezo.provider.mvvm.utils.CurrencyFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceCountry {
    private long serviceCountryID;
    private int countryID;
    private int displayOrder;
    private int serviceID;
    private String description;
    private String title;
    private String originTitle;
    private String imageURL;
    private String imageURL2x;
    private String imageURL3x;
    private String iconURL;
    private double priceHome;
    private double priceHomeOrigin;
    private double priceTelemed;
    private double priceTelemedOrigin;
    private String imageBanner;
    private double priceHomeExtraPatient;
    private String currencyCode;
    private int telemedTimeBlockMinutes;
    private boolean isSelected = false;

    public final long getServiceCountryID() {
        return this.serviceCountryID;
    }

    public final int getServiceID() {
        return this.serviceID;
    }

    public final String getTitle() {
        return this.title;
    }

    public final double getPriceHome() {
        return this.priceHome;
    }

    public final String getIconURL() {
        return this.iconURL;
    }

    public final double getPriceHomeOrigin() {
        return this.priceHomeOrigin;
    }

    /**
     * Formats any supplied price, not only this object's own, by passing it with the stored
     * currency code to CurrencyFormatter. A null context or a null currencyCode throws before any
     * formatting starts.
     */
    public final String formatPrice(Context context, double price) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Copied into a local so the value that is null-checked is the same one passed on.
        String currencyCode = this.currencyCode;
        Intrinsics.checkNotNull(currencyCode);
        return CurrencyFormatter.formatCurrency(context, currencyCode, price);
    }

}
