/*
 * Pairs an int insulin type ID with its text label; they start at 0 and null until set, and
 * nothing here checks that the two agree.
 */
package com.zaldezo.provider.entity.model.vital.bg;

public class InsulinType {
    private int insulinTypeID;
    private String insulinType;

    public int getInsulinTypeID() {
        return insulinTypeID;
    }

    public void setInsulinTypeID(int insulinTypeID) {
        this.insulinTypeID = insulinTypeID;
    }

    public String getInsulinType() {
        return insulinType;
    }

    public void setInsulinType(String insulinType) {
        this.insulinType = insulinType;
    }
}
