/*
 * Models one medication offered to a patient, with its identifiers, names, price, stock, dosing
 * details and form, and derives from the form a list of selectable quantities. The list is built
 * on the first getQuantityList call: the lazy delegate invokes createQuantityList, which runs
 * buildQuantities against the form held at that moment. selectQuantity and hasSelectedQuantity
 * then read and update the selection flags on that one cached list. Equality, hashing and toString
 * cover the nineteen constructor fields but not the quantity list, so selection state never
 * changes whether two details are equal.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.google.gson.annotations.SerializedName;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class MedicationDetail {
    private String exID, genericName;
    private long epMedicationID;
    private String activeIngredient, note, countryCode;
    private double price;
    private String name;
    private int disabled, stock;
    private String currencyCode;
    private int otc, interval;
    private MedicationFrequency frequency;
    private MedicationInstruction instruction;
    private MedicationDuration duration;
    private float dosage;
    /**
     * Gson maps the JSON key medicationForm onto this field when it reads or writes the object.
     */
    @SerializedName("medicationForm")
    private MedicationForm form;
    private String saleUnit;
    /**
     * Holds the quantity options. The delegate computes them once and returns the same list
     * afterwards, so selection flags set on that list persist.
     */
    private final Lazy<Object> quantityList$delegate;

    public final String getGenericName() {
        return this.genericName;
    }

    public final long getEpMedicationID() {
        return this.epMedicationID;
    }

    public final double getPrice() {
        return this.price;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final MedicationForm getForm() {
        return this.form;
    }

    public final String getSaleUnit() {
        return this.saleUnit;
    }

    /**
     * Static bridge that lets the initializer class declared in the constructor reach the private
     * buildQuantities.
     */
    public static final ArrayList createQuantityList(MedicationDetail detail) {
        return detail.buildQuantities();
    }

    // Steps through the form's dosage range, or offers 1 to 10 when there is no form.
    private final ArrayList<MedicationQuantity> buildQuantities() {
        ArrayList<MedicationQuantity> quantities = new ArrayList<>();
        MedicationForm form = this.form;
        if (form != null) {
            // An increment of zero or less leaves the list empty instead of looping forever. A
            // form whose minimum is above its maximum also yields an empty list.
            if (form.getDosageIncrement() > 0) {
                // Each bound is converted through its decimal text so that repeated addition stays
                // exact. For min 0.5, increment 0.25 and max 1.5 the loop yields 0.5, 0.75, 1.0,
                // 1.25 and 1.5, so the max is included.
                BigDecimal increment = new BigDecimal(String.valueOf(form.getDosageIncrement()));
                BigDecimal max = new BigDecimal(String.valueOf(form.getDosageMax()));
                for (BigDecimal quantity = new BigDecimal(String.valueOf(form.getDosageMin())); quantity.compareTo(max) <= 0; quantity = quantity.add(increment)) {
                    quantities.add(new MedicationQuantity(quantity.floatValue(), false));
                }
            }
            // When a form is present the 1-to-10 fallback is skipped, even if the range produced
            // nothing.
            return quantities;
        }
        for (int i = 1; i <= 10; i++) {
            quantities.add(new MedicationQuantity(i, false));
        }
        return quantities;
    }

    /**
     * Sets each option's flag to whether it equals the given item, which clears any earlier
     * selection; an item not in the list leaves every option unselected.
     */
    public final void selectQuantity(MedicationQuantity medicationQuantity) {
        Intrinsics.checkNotNullParameter(medicationQuantity, "selectedItem");
        int index = 0;
        for (Object option : getQuantityList()) {
            int nextIndex = index + 1;
            // Stops the int counter from wrapping past Integer.MAX_VALUE, which would make the
            // index negative.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // getQuantityList returns the same cached list each time, so indexing it here updates
            // the element being iterated.
            getQuantityList().get(index).setSelected(Intrinsics.areEqual((MedicationQuantity) option, medicationQuantity));
            index = nextIndex;
        }
    }

    public final List<MedicationQuantity> getQuantityList() {
        return (List) this.quantityList$delegate.getValue();
    }

    /**
     * Returns true at the first option whose flag is set, and false for an empty list or when no
     * option is selected.
     */
    public final boolean hasSelectedQuantity() {
        Iterable<MedicationQuantity> quantityList = (Iterable) getQuantityList();
        if (!(quantityList instanceof Collection) || !((Collection) quantityList).isEmpty()) {
            for (MedicationQuantity isSelected : quantityList) {
                if ((isSelected.isSelected() ? 1 : null) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "MedicationDetail(exID=" + this.exID + ", genericName=" + this.genericName + ", epMedicationID=" + this.epMedicationID + ", activeIngredient=" + this.activeIngredient + ", note=" + this.note + ", countryCode=" + this.countryCode + ", price=" + this.price + ", name=" + this.name + ", disabled=" + this.disabled + ", stock=" + this.stock + ", currencyCode=" + this.currencyCode + ", otc=" + this.otc + ", interval=" + this.interval + ", frequency=" + this.frequency + ", instruction=" + this.instruction + ", duration=" + this.duration + ", dosage=" + this.dosage + ", form=" + this.form + ", saleUnit=" + this.saleUnit + ")";
    }

    @Override
    public int hashCode() {
        long bits;
        String str = this.exID;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.genericName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        bits = this.epMedicationID;
        str = this.activeIngredient;
        hashCode = (((hashCode + ((int) (bits ^ (bits >>> 32)))) * 31) + (str != null ? str.hashCode() : 0)) * 31;
        str = this.note;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.countryCode;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        // price is hashed from its 64-bit pattern with the halves XORed, which matches the
        // Double.compare test in equals.
        bits = Double.doubleToLongBits(this.price);
        hashCode = (hashCode + ((int) (bits ^ (bits >>> 32)))) * 31;
        str = this.name;
        hashCode = ((((((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.disabled) * 31) + this.stock) * 31);
        str = this.currencyCode;
        hashCode = ((((((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.otc) * 31) + this.interval) * 31);
        MedicationFrequency frequency = this.frequency;
        hashCode = (hashCode + (frequency != null ? frequency.hashCode() : 0)) * 31;
        MedicationInstruction instruction = this.instruction;
        hashCode = (hashCode + (instruction != null ? instruction.hashCode() : 0)) * 31;
        MedicationDuration duration = this.duration;
        // dosage is folded in by its raw bit pattern, which agrees with Float.compare in equals,
        // so NaN equals NaN and 0.0f differs from -0.0f.
        hashCode = ((((hashCode + (duration != null ? duration.hashCode() : 0)) * 31) + Float.floatToIntBits(this.dosage)) * 31);
        MedicationForm form = this.form;
        hashCode = (hashCode + (form != null ? form.hashCode() : 0)) * 31;
        str = this.saleUnit;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationDetail) {
                MedicationDetail medicationDetail = (MedicationDetail) obj;
                // Fields are compared in declaration order and the first mismatch ends the test;
                // doubles and floats use compare rather than ==.
                if (Intrinsics.areEqual(this.exID, medicationDetail.exID) && Intrinsics.areEqual(this.genericName, medicationDetail.genericName) && this.epMedicationID == medicationDetail.epMedicationID && Intrinsics.areEqual(this.activeIngredient, medicationDetail.activeIngredient) && Intrinsics.areEqual(this.note, medicationDetail.note) && Intrinsics.areEqual(this.countryCode, medicationDetail.countryCode) && Double.compare(this.price, medicationDetail.price) == 0 && Intrinsics.areEqual(this.name, medicationDetail.name) && this.disabled == medicationDetail.disabled && this.stock == medicationDetail.stock && Intrinsics.areEqual(this.currencyCode, medicationDetail.currencyCode) && this.otc == medicationDetail.otc && this.interval == medicationDetail.interval && Intrinsics.areEqual(this.frequency, medicationDetail.frequency) && Intrinsics.areEqual(this.instruction, medicationDetail.instruction) && Intrinsics.areEqual(this.duration, medicationDetail.duration) && Float.compare(this.dosage, medicationDetail.dosage) == 0 && Intrinsics.areEqual(this.form, medicationDetail.form) && Intrinsics.areEqual(this.saleUnit, medicationDetail.saleUnit)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public MedicationDetail(String exID, String genericName, long epMedicationID, String activeIngredient, String note, String countryCode, double price, String name, int disabled, int stock, String currencyCode, int otc, int interval, MedicationFrequency frequency, MedicationInstruction instruction, MedicationDuration duration, float dosage, MedicationForm form, String saleUnit) {
        // exID, countryCode, name and currencyCode must be non-null, and each check throws
        // otherwise; the other references may be null.
        Intrinsics.checkNotNullParameter(exID, "exID");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        this.exID = exID;
        this.genericName = genericName;
        this.epMedicationID = epMedicationID;
        this.activeIngredient = activeIngredient;
        this.note = note;
        this.countryCode = countryCode;
        this.price = price;
        this.name = name;
        this.disabled = disabled;
        this.stock = stock;
        this.currencyCode = currencyCode;
        this.otc = otc;
        this.interval = interval;
        this.frequency = frequency;
        this.instruction = instruction;
        this.duration = duration;
        this.dosage = dosage;
        this.form = form;
        this.saleUnit = saleUnit;
        // Builds the quantity options on first access.
        final class QuantityListInitializer extends Lambda<Object> implements Function0<Object> {
            @Override
            public Object invoke() {
                return buildList();
            }

            public final ArrayList<MedicationQuantity> buildList() {
                // Refers to the enclosing instance, whose form is read only when invoke first
                // runs.
                return MedicationDetail.createQuantityList(MedicationDetail.this);
            }

            QuantityListInitializer() {
                // Arity 0 matches Function0, the no-argument function that the lazy delegate
                // calls.
                super(0);
            }
        }
        // Registered after every field is set, but the list is computed only when first read, so
        // it reflects the form held at that time.
        this.quantityList$delegate = LazyKt.lazy((Function0<Object>) new QuantityListInitializer());
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public MedicationDetail(String exID, String genericName, long epMedicationID, String activeIngredient, String note, String countryCode, double price, String name, int disabled, int stock, String currencyCode, int otc, int interval, MedicationFrequency frequency, MedicationInstruction instruction, MedicationDuration duration, float dosage, MedicationForm form, String saleUnit, int mask, DefaultConstructorMarker marker) {
        // Each bit of mask, from 1 for exID up to 262144 for saleUnit, swaps that argument for its
        // default. The four required strings and saleUnit get empty strings, other references get
        // null, and numbers get zero.
        this((mask & 1) != 0 ? "" : exID, (mask & 2) != 0 ? (String) null : genericName, (mask & 4) != 0 ? 0L : epMedicationID,
                (mask & 8) != 0 ? (String) null : activeIngredient, (mask & 16) != 0 ? (String) null : note, (mask & 32) != 0 ? "" : countryCode,
                (mask & 64) != 0 ? 0.0d : price, (mask & 128) != 0 ? "" : name, (mask & 256) != 0 ? 0 : disabled,
                (mask & 512) != 0 ? 0 : stock, (mask & 1024) != 0 ? "" : currencyCode, (mask & 2048) != 0 ? 0 : otc,
                (mask & 4096) != 0 ? 0 : interval, (mask & 8192) != 0 ? (MedicationFrequency) null : frequency,
                (mask & 16384) != 0 ? (MedicationInstruction) null : instruction,
                (mask & 32768) != 0 ? (MedicationDuration) null : duration, (mask & 65536) != 0 ? 0.0f : dosage,
                (mask & 131072) != 0 ? (MedicationForm) null : form, (mask & 262144) != 0 ? "" : saleUnit);
    }

    public MedicationDetail() {
        // Mask 524287 is 2^19 − 1, which sets all nineteen bits so every argument takes its
        // default and the non-null checks receive empty strings.
        this(null, null, 0L, null, null, null, 0.0d, null, 0, 0, null, 0, 0, null, null, null, 0.0f, null, null, 524287, null);
    }
}
