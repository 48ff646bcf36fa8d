/*
 * One dose option for a medication: a unit name, an amount and whether it is the chosen option. A
 * second constructor fills in defaults for the arguments flagged in a bit mask.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * How much of a medication form is taken at once.
 */
public final class MedicationTake {
    private String unitName;
    private float amount;
    private boolean isSelected;

    public MedicationTake(String unitName, float amount, boolean isSelected) {
        this.unitName = unitName;
        this.amount = amount;
        this.isSelected = isSelected;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public MedicationTake(String unitName, float amount, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults unitName to null, bit 2 defaults amount to 0, and bit 4 defaults
        // isSelected to false. For example, mask 6 keeps the given unitName but uses amount 0 and
        // isSelected false.
        this((mask & 1) != 0 ? null : unitName, (mask & 2) != 0 ? 0.0f : amount, (mask & 4) != 0 ? false : isSelected);
    }

    public String getUnitName() {
        return unitName;
    }

    public float getAmount() {
        return amount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MedicationTake)) {
            return false;
        }
        MedicationTake other = (MedicationTake) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(amount, other.amount) == 0 && isSelected == other.isSelected && Objects.equals(unitName, other.unitName);
    }

    @Override
    public int hashCode() {
        // The amount is boxed to Float, whose hashCode agrees with Float.compare, so equal takes
        // hash alike.
        return Objects.hash(unitName, amount, isSelected);
    }
}
