/*
 * Read-only insurance record whose fields are filled from outside. Two getters derive values from
 * stored strings instead of returning them raw. The provider color is parsed from hex, and the
 * effective date is parsed with DateUtils.DATE_FORMAT.
 */
package com.zaldezo.provider.entity.model;

import android.graphics.Color;

import com.zaldezo.base.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class Insurance {
    private int insuranceID;
    private long userID;
    private int insuranceProviderID;
    private String memberID;
    private String groupID;
    private String healthPlan;
    private String rxBin;
    private String providerName;
    private String providerColorRGB;
    private String providerIconImage;

    private int medicareID;
    private String medicareClaimNumber;
    private int partA;
    private int partB;
    private String effectiveDate;

    public int getInsuranceID() {
        return insuranceID;
    }

    public long getUserID() {
        return userID;
    }

    public int getInsuranceProviderID() {
        return insuranceProviderID;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getHealthPlan() {
        return healthPlan;
    }

    public String getRxBin() {
        return rxBin;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getProviderColor() {
        try {
            // Prefixes "#" to the stored hex, so "FF0000" becomes "#FF0000", which parses to
            // 0xFFFF0000. Bad or null text makes "#null"-style input, and that returns 0, which is
            // fully transparent.
            return Color.parseColor("#" + providerColorRGB);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public String getProviderIconImage() {
        return providerIconImage;
    }

    public int getMedicareID() {
        return medicareID;
    }

    public String getMedicareClaimNumber() {
        return medicareClaimNumber;
    }

    public int getPartA() {
        return partA;
    }

    public int getPartB() {
        return partB;
    }

    public Date getEffectiveDate() {
        try {
            // An unparseable date string is logged and yields null, so callers must check for
            // null.
            return DateUtils.DATE_FORMAT.parse(effectiveDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
