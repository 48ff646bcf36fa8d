/*
 * A unit a medication can be given in, with its id and a selection flag. The flag is stored as a
 * nullable Boolean but read as a plain boolean, so a missing value reads as not selected.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A unit a medication is given in, and whether it is the one picked.
 */
public final class MedicationUnit {
    private long medicationUnitID;
    private String unitName;
    /**
     * Can be null when left out of the data; setSelected never leaves it null.
     */
    private Boolean isSelected;

    public MedicationUnit(long medicationUnitID, String unitName, Boolean isSelected) {
        this.medicationUnitID = medicationUnitID;
        this.unitName = unitName;
        this.isSelected = isSelected;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public MedicationUnit(long medicationUnitID, String unitName, Boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the id to 0, bit 2 defaults unitName to null, and bit 4 defaults
        // isSelected to FALSE. For example, mask 5 gives id 0 and isSelected FALSE with the given
        // unitName.
        this((mask & 1) != 0 ? 0L : medicationUnitID, (mask & 2) != 0 ? null : unitName, (mask & 4) != 0 ? Boolean.FALSE : isSelected);
    }

    public long getMedicationUnitID() {
        return medicationUnitID;
    }

    public void setMedicationUnitID(long medicationUnitID) {
        this.medicationUnitID = medicationUnitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isSelected() {
        // Maps null to false, so callers never see a null selection.
        return Boolean.TRUE.equals(isSelected);
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MedicationUnit)) {
            return false;
        }
        MedicationUnit other = (MedicationUnit) o;
        // Compares the boxed flag as stored. A unit whose flag is null is not equal to one whose
        // flag is FALSE, even though isSelected() returns false for both.
        return medicationUnitID == other.medicationUnitID && Objects.equals(unitName, other.unitName)
                && Objects.equals(isSelected, other.isSelected);
    }

    @Override
    public int hashCode() {
        return Objects.hash(medicationUnitID, unitName, isSelected);
    }
}
