/*
 * Builds the body of a medication request: a list of Medication entries, each with a name, dosage,
 * note, instruction and form IDs, an interval and a nested Frequency schedule. The nested classes'
 * no-argument constructors prefill zeros and empty strings, and the setters then overwrite those
 * values; neither class declares getters. The outer class compares and hashes only its item list,
 * and its no-argument constructor leaves that list null.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationRequest {
    private final List<Medication> items;
    /**
     * Companion declares no state and no public members. This static instance is created through
     * its marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public int hashCode() {
        List<Medication> items = this.items;
        return items != null ? items.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationRequest) {
                MedicationRequest medication = (MedicationRequest) obj;
                // Medication does not override equals, so two requests are equal only when their
                // lists hold the very same Medication instances in the same order. Copies with
                // equal values do not match.
                if (Intrinsics.areEqual(this.items, medication.items)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public MedicationRequest(List<Medication> items) {
        this.items = items;
    }

    /**
     * All fields are boxed types, so the setters accept null and can overwrite the constructor's
     * defaults with it.
     */
    public static final class Frequency {
        private Float totalMedication;
        private Integer doses;
        private Integer every;
        private Integer route;

        private String at;

        private String unit;
        private Long howItWorkID;
        private Long unitID;
        /**
         * Starts every field at zero or the empty string instead of null. Here at is a plain
         * string, unlike the integer list in MedicationFrequency.
         */
        public Frequency() {
            this.doses = 0;
            this.route = 0;
            this.at = "";
            this.every = 0;
            this.unit = "";
            this.unitID = 0L;
            this.howItWorkID = 0L;
            this.totalMedication = 0.0f;
        }

        public final void setDoses(Integer doses) {
            this.doses = doses;
        }

        public final void setRoute(Integer route) {
            this.route = route;
        }

        public final void setAt(String at) {
            this.at = at;
        }

        public final void setEvery(Integer every) {
            this.every = every;
        }

        public final void setUnit(String unit) {
            this.unit = unit;
        }

        public final void setUnitID(Long unitID) {
            this.unitID = unitID;
        }

        public final void setHowItWorkID(Long howItWorkID) {
            this.howItWorkID = howItWorkID;
        }

        public final void setTotalMedication(Float totalMedication) {
            this.totalMedication = totalMedication;
        }
    }

    public static final class Medication {
        private Float dosage ;
        private Long instructionID ;
        private String note ;
        private long medicationID ;
        private Long medicationFormID;

        private String medicationName;
        private Integer interval;

        private Frequency frequency;
        /**
         * Prefills the fields and creates a fresh Frequency. medicationID keeps the primitive
         * default 0, and medicationFormID stays null because neither is assigned here.
         */
        public Medication() {

            this.medicationName =  "" ;
            this.dosage =  0.0f ;
            this.frequency = new Frequency();



            this.interval =  0 ;
            this.note =  "" ;
            this.instructionID =  0L ;
        }

        public final void setMedicationID(long medicationID) {
            this.medicationID = medicationID;
        }

        public final void setMedicationName(String medicationName) {
            // Only this setter and setFrequency reject null, so name and frequency stay non-null
            // after construction. The other setters accept null.
            Intrinsics.checkNotNullParameter(medicationName, "<set-?>");
            this.medicationName = medicationName;
        }

        public final void setDosage(Float dosage) {
            this.dosage = dosage;
        }

        public final void setFrequency(Frequency frequency) {
            Intrinsics.checkNotNullParameter(frequency, "<set-?>");
            this.frequency = frequency;
        }

        public final void setInterval(Integer interval) {
            this.interval = interval;
        }

        public final void setNote(String note) {
            this.note = note;
        }

        public final void setInstructionID(Long instructionID) {
            this.instructionID = instructionID;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    public String toString() {
        return "MedicationRequest(items=" + this.items + ")";
    }

    public MedicationRequest(List items, int mask, DefaultConstructorMarker marker) {
        // Bit 1 replaces the argument with null, so the default item list is null, not empty.
        this((mask & 1) != 0 ? (List) null : items);
    }

    public MedicationRequest() {
        this(null, 1, null);
    }


}
