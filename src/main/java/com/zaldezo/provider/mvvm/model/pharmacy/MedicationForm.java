/*
 * Holds one medication form: its dosage range and step, bottle-size bounds kept as strings, unit
 * and form IDs, display names, a nested MedicationTake and MedicationUnit, and a mutable selection
 * flag. Objects are built either by the full constructor or by the mask constructor. The full
 * constructor rejects null for the string fields and for medicationTake. In the mask constructor
 * each set bit swaps its argument for a default, and the no-argument constructor goes through it
 * with every bit set. equals, hashCode and toString cover all fifteen fields in the same order, so
 * two forms that differ only in isSelected are unequal and usually hash differently.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationForm {
    /**
     * Gson reads and writes this field under the JSON key medicationUnit, while the other fields
     * use their own names as keys. No constructor checks it for null, so getUnit can return null.
     */
    @SerializedName(value = "medicationUnit")
    private MedicationUnit unit;

    /**
     * The bottle-size bounds and step are kept as strings, not numbers. The mask constructor
     * defaults each of them to the empty string.
     */
    private final String bottleSizeIncrement;

    private final String bottleSizeMax;

    private final String bottleSizeMin;

    private final String dosageUnitName;

    private final String dosageUnitNamePlural;

    private final String formName;
    /**
     * Not final, and it is part of equals and hashCode, so a form with a different selection state
     * counts as a different value.
     */
    private boolean isSelected;

    private final String localFormName;
    /**
     * The dosage range and step are floats. The mask constructor defaults them to 1.0, 10.0 and
     * 1.0; no constructor checks that min is at most max.
     */
    private final float dosageMax;
    private final float dosageMin;
    private final float dosageIncrement;

    /**
     * The full constructor checks this for null. When bit 4096 is set, the mask constructor
     * supplies a fresh MedicationTake built with mask 7.
     */
    private MedicationTake medicationTake;
    private final long medicationFormID;
    private final long medicationUnitID;

    public final MedicationUnit getUnit() {
        return unit;
    }

    public final float getDosageMin() {
        return dosageMin;
    }

    public final float getDosageMax() {
        return dosageMax;
    }

    public final float getDosageIncrement() {
        return dosageIncrement;
    }


    /**
     * Calls checkNotNullParameter on the seven strings and on medicationTake; each call throws on
     * null and names the parameter. medicationUnit may be null. Values are stored as given with no
     * range checks.
     */
    public MedicationForm(float dosageMin, float dosageMax, float dosageIncrement, String dosageUnitNamePlural, long medicationUnitID, String formName, String bottleSizeMax, long medicationFormID, String bottleSizeIncrement, String bottleSizeMin, String localFormName, String dosageUnitName, MedicationTake medicationTake, MedicationUnit medicationUnit, boolean isSelected) {
        Intrinsics.checkNotNullParameter(dosageUnitNamePlural, "dosageUnitNamePlural");
        Intrinsics.checkNotNullParameter(formName, "formName");
        Intrinsics.checkNotNullParameter(bottleSizeMax, "bottleSizeMax");
        Intrinsics.checkNotNullParameter(bottleSizeIncrement, "bottleSizeIncrement");
        Intrinsics.checkNotNullParameter(bottleSizeMin, "bottleSizeMin");
        Intrinsics.checkNotNullParameter(localFormName, "localFormName");
        Intrinsics.checkNotNullParameter(dosageUnitName, "dosageUnitName");
        Intrinsics.checkNotNullParameter(medicationTake, "medicationTake");
        this.dosageMin = dosageMin;
        this.dosageMax = dosageMax;
        this.dosageIncrement = dosageIncrement;
        this.dosageUnitNamePlural = dosageUnitNamePlural;
        this.medicationUnitID = medicationUnitID;
        this.formName = formName;
        this.bottleSizeMax = bottleSizeMax;
        this.medicationFormID = medicationFormID;
        this.bottleSizeIncrement = bottleSizeIncrement;
        this.bottleSizeMin = bottleSizeMin;
        this.localFormName = localFormName;
        this.dosageUnitName = dosageUnitName;
        this.medicationTake = medicationTake;
        this.unit = medicationUnit;
        this.isSelected = isSelected;
    }

    public MedicationForm() {
        // Mask 32767 sets all fifteen bits, so every argument passed here is replaced before the
        // null checks run. The result has dosage 1.0 to 10.0 in steps of 1.0, empty strings, IDs
        // 0, a default MedicationTake, a null unit and isSelected false.
        this(0.0f, 0.0f, 0.0f, null, 0L, null, null, 0L, null, null, null, null, null, null, false, 32767, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationForm) {
                MedicationForm medicationForm = (MedicationForm) obj;
                // Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from
                // -0.0. This matches the floatToIntBits values that hashCode uses, keeping equal
                // objects' hashes equal.
                if (Float.compare(this.dosageMin, medicationForm.dosageMin) == 0 && Float.compare(this.dosageMax, medicationForm.dosageMax) == 0 && Float.compare(this.dosageIncrement, medicationForm.dosageIncrement) == 0 && Intrinsics.areEqual(this.dosageUnitNamePlural, medicationForm.dosageUnitNamePlural) && this.medicationUnitID == medicationForm.medicationUnitID && Intrinsics.areEqual(this.formName, medicationForm.formName) && Intrinsics.areEqual(this.bottleSizeMax, medicationForm.bottleSizeMax) && this.medicationFormID == medicationForm.medicationFormID && Intrinsics.areEqual(this.bottleSizeIncrement, medicationForm.bottleSizeIncrement) && Intrinsics.areEqual(this.bottleSizeMin, medicationForm.bottleSizeMin) && Intrinsics.areEqual(this.localFormName, medicationForm.localFormName) && Intrinsics.areEqual(this.dosageUnitName, medicationForm.dosageUnitName) && Intrinsics.areEqual(this.medicationTake, medicationForm.medicationTake) && Intrinsics.areEqual(this.unit, medicationForm.unit) && this.isSelected == medicationForm.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value, multiplying by 31 before adding the next one, in
        // the same field order as equals. Long IDs are folded to int by XOR-ing their high and low
        // halves, and null references add 0. Int overflow wraps silently; for example dosageMin
        // 1.0 enters as floatToIntBits 1065353216 before the first multiply.
        int floatsHash = ((((Float.floatToIntBits(this.dosageMin) * 31) + Float.floatToIntBits(this.dosageMax)) * 31) + Float.floatToIntBits(this.dosageIncrement)) * 31;
        String dosageUnitNamePlural = this.dosageUnitNamePlural;
        int unitHash = 0;
        int pluralHash = dosageUnitNamePlural != null ? dosageUnitNamePlural.hashCode() : 0;
        long medicationUnitID = this.medicationUnitID;
        long medicationFormID = this.medicationFormID;
        int withUnitID = (((floatsHash + pluralHash) * 31) + ((int) (medicationUnitID ^ (medicationUnitID >>> 32)))) * 31;
        String formName = this.formName;
        int withFormName = (withUnitID + (formName != null ? formName.hashCode() : 0)) * 31;
        String bottleSizeMax = this.bottleSizeMax;
        int withFormID = (((withFormName + (bottleSizeMax != null ? bottleSizeMax.hashCode() : 0)) * 31) + ((int) (medicationFormID ^ (medicationFormID >>> 32)))) * 31;
        String bottleSizeIncrement = this.bottleSizeIncrement;
        int withIncrement = (withFormID + (bottleSizeIncrement != null ? bottleSizeIncrement.hashCode() : 0)) * 31;
        String bottleSizeMin = this.bottleSizeMin;
        int withSizeMin = (withIncrement + (bottleSizeMin != null ? bottleSizeMin.hashCode() : 0)) * 31;
        String localFormName = this.localFormName;
        int withLocalName = (withSizeMin + (localFormName != null ? localFormName.hashCode() : 0)) * 31;
        String dosageUnitName = this.dosageUnitName;
        int withUnitName = (withLocalName + (dosageUnitName != null ? dosageUnitName.hashCode() : 0)) * 31;
        MedicationTake medicationTake = this.medicationTake;
        int withTake = (withUnitName + (medicationTake != null ? medicationTake.hashCode() : 0)) * 31;
        MedicationUnit medicationUnit = this.unit;
        if (medicationUnit != null) {
            unitHash = medicationUnit.hashCode();
        }
        int withUnit = (withTake + unitHash) * 31;
        boolean selected = this.isSelected;
        int selectedHash = selected ? 1 : 0;
        return withUnit + selectedHash;
    }

    @Override
    public String toString() {
        return "MedicationForm(dosageMin=" + this.dosageMin + ", dosageMax=" + this.dosageMax + ", dosageIncrement=" + this.dosageIncrement + ", dosageUnitNamePlural=" + this.dosageUnitNamePlural + ", medicationUnitID=" + this.medicationUnitID + ", formName=" + this.formName + ", bottleSizeMax=" + this.bottleSizeMax + ", medicationFormID=" + this.medicationFormID + ", bottleSizeIncrement=" + this.bottleSizeIncrement + ", bottleSizeMin=" + this.bottleSizeMin + ", localFormName=" + this.localFormName + ", dosageUnitName=" + this.dosageUnitName + ", medicationTake=" + this.medicationTake + ", unit=" + this.unit + ", isSelected=" + this.isSelected + ")";
    }

    public MedicationForm(float dosageMin, float dosageMax, float dosageIncrement, String dosageUnitNamePlural, long medicationUnitID, String formName, String bottleSizeMax, long medicationFormID, String bottleSizeIncrement, String bottleSizeMin, String localFormName, String dosageUnitName, MedicationTake medicationTake, MedicationUnit medicationUnit, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Each bit of mask picks the default for one parameter in declaration order: 1 for
        // dosageMin, 2 for dosageMax, 4 for dosageIncrement, and so on up to 16384 for isSelected.
        // With mask 6, dosageMax becomes 10.0 and dosageIncrement 1.0, and every other argument is
        // kept. The marker argument is never read.
        this((mask & 1) != 0 ? 1.0f : dosageMin, (mask & 2) != 0 ? 10.0f : dosageMax, (mask & 4) != 0 ? 1.0f : dosageIncrement, (mask & 8) != 0 ? "" : dosageUnitNamePlural, (mask & 16) != 0 ? 0 : medicationUnitID, (mask & 32) != 0 ? "" : formName, (mask & 64) != 0 ? "" : bottleSizeMax, (mask & 128) != 0 ? 0 : medicationFormID, (mask & 256) != 0 ? "" : bottleSizeIncrement, (mask & 512) != 0 ? "" : bottleSizeMin, (mask & 1024) != 0 ? "" : localFormName, (mask & 2048) != 0 ? "" : dosageUnitName, (mask & 4096) != 0 ? new MedicationTake(null, 0.0f, false, 7, null) : medicationTake, (mask & 8192) != 0 ? null : medicationUnit, (mask & 16384) != 0 ? false : isSelected);
    }
}
