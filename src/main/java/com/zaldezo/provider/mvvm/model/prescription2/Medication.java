/*
 * Holds one prescribed medication line as an immutable value: the chosen detail, dose quantity and
 * unit, how and when it is taken, an instruction, a duration, a free-text note and a total amount.
 * Every field is nullable and is set only through a constructor, and the no-argument constructor
 * yields an instance whose fields are all null. Equality, hashing and toString all cover the nine
 * fields in the same declaration order, so two instances built from equal parts compare equal and
 * produce the same hash.
 */
package com.zaldezo.provider.mvvm.model.prescription2;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Medication {
   private final MedicationDetail medicationDetail;
   private final Float quantity;
   private final MedicationUnit unit;
   private final MedicationHow howDoesItWork;
   private final MedicationFrequency2 whenDoesItWork;
   private final MedicationInstruction instruction;
   private final Integer duration;
   private final String note;
   private final Float totalMedication;

   /**
    * Stores each argument as given, with no checks, so any field may be null and callers must
    * handle null from every getter.
    */
   public Medication(MedicationDetail medicationDetail, Float quantity, MedicationUnit unit, MedicationHow howDoesItWork, MedicationFrequency2 whenDoesItWork, MedicationInstruction instruction, Integer duration, String note, Float totalMedication) {
      this.medicationDetail = medicationDetail;
      this.quantity = quantity;
      this.unit = unit;
      this.howDoesItWork = howDoesItWork;
      this.whenDoesItWork = whenDoesItWork;
      this.instruction = instruction;
      this.duration = duration;
      this.note = note;
      this.totalMedication = totalMedication;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with null.
   public Medication(MedicationDetail medicationDetail, Float quantity, MedicationUnit unit, MedicationHow howDoesItWork, MedicationFrequency2 whenDoesItWork, MedicationInstruction instruction, Integer duration, String note, Float totalMedication, int mask, DefaultConstructorMarker marker) {
      // Bit n of mask stands for the n-th parameter, from 1 for medicationDetail up to 256 for
      // totalMedication; the marker argument only keeps this signature apart from the main
      // constructor and is never read.
      this((mask & 1) != 0 ? (MedicationDetail)null : medicationDetail,
            (mask & 2) != 0 ? (Float)null : quantity,
            (mask & 4) != 0 ? (MedicationUnit)null : unit,
            (mask & 8) != 0 ? (MedicationHow)null : howDoesItWork,
            (mask & 16) != 0 ? (MedicationFrequency2)null : whenDoesItWork,
            (mask & 32) != 0 ? (MedicationInstruction)null : instruction,
            (mask & 64) != 0 ? (Integer)null : duration,
            (mask & 128) != 0 ? (String)null : note,
            (mask & 256) != 0 ? (Float)null : totalMedication);
   }

   public final MedicationDetail getMedicationDetail() {
      return this.medicationDetail;
   }

   public final Float getQuantity() {
      return this.quantity;
   }

   public final MedicationUnit getUnit() {
      return this.unit;
   }

   public final MedicationHow getHowDoesItWork() {
      return this.howDoesItWork;
   }

   public final MedicationFrequency2 getWhenDoesItWork() {
      return this.whenDoesItWork;
   }

   public final MedicationInstruction getInstruction() {
      return this.instruction;
   }

   public final Integer getDuration() {
      return this.duration;
   }

   public final String getNote() {
      return this.note;
   }

   public final Float getTotalMedication() {
      return this.totalMedication;
   }

   public Medication() {
      // 511 sets all nine bits, so the nulls passed here are replaced by nulls anyway and every
      // field ends up null.
      this((MedicationDetail)null, (Float)null, (MedicationUnit)null, (MedicationHow)null, (MedicationFrequency2)null, (MedicationInstruction)null, (Integer)null, (String)null, (Float)null, 511, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof Medication) {
               Medication medication = (Medication)other;
               // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
               // first value, so the Float fields follow Float.equals: NaN matches NaN, but 0.0F
               // and -0.0F do not match.
               if(Intrinsics.areEqual(this.medicationDetail, medication.medicationDetail) && Intrinsics.areEqual((Object)this.quantity, (Object)medication.quantity) && Intrinsics.areEqual(this.unit, medication.unit) && Intrinsics.areEqual(this.howDoesItWork, medication.howDoesItWork) && Intrinsics.areEqual(this.whenDoesItWork, medication.whenDoesItWork) && Intrinsics.areEqual(this.instruction, medication.instruction) && Intrinsics.areEqual(this.duration, medication.duration) && Intrinsics.areEqual(this.note, medication.note) && Intrinsics.areEqual((Object)this.totalMedication, (Object)medication.totalMedication)) {
                  break equal;
               }
            }

            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with the usual multiply-by-31 step, where a null
      // field counts as 0 and int overflow simply wraps. Example with only duration = 3 set: the
      // running value stays 0 up to duration, becomes (3 + 0) * 31 = 93, then (93 + 0) * 31 = 2883
      // after note, and 2883 is returned because totalMedication adds 0.
      int totalHash = 0;
      MedicationDetail medicationDetail = this.medicationDetail;
      int hash;
      if(medicationDetail != null) {
         hash = medicationDetail.hashCode();
      } else {
         hash = 0;
      }

      int base = hash * 31;
      Float quantity = this.quantity;
      int partHash;
      if(quantity != null) {
         partHash = quantity.hashCode();
      } else {
         partHash = 0;
      }

      hash = (partHash + base) * 31;
      MedicationUnit unit = this.unit;
      if(unit != null) {
         partHash = unit.hashCode();
      } else {
         partHash = 0;
      }

      // hash and partHash swap roles from step to step, and whichever one holds the sum is the
      // running total, so a new field must be added at the matching point in the chain.
      partHash = (hash + partHash) * 31;
      MedicationHow howDoesItWork = this.howDoesItWork;
      if(howDoesItWork != null) {
         hash = howDoesItWork.hashCode();
      } else {
         hash = 0;
      }

      hash = (partHash + hash) * 31;
      MedicationFrequency2 whenDoesItWork = this.whenDoesItWork;
      if(whenDoesItWork != null) {
         partHash = whenDoesItWork.hashCode();
      } else {
         partHash = 0;
      }

      partHash = (hash + partHash) * 31;
      MedicationInstruction instruction = this.instruction;
      if(instruction != null) {
         hash = instruction.hashCode();
      } else {
         hash = 0;
      }

      partHash = (partHash + hash) * 31;
      Integer duration = this.duration;
      if(duration != null) {
         hash = duration.hashCode();
      } else {
         hash = 0;
      }

      hash = (hash + partHash) * 31;
      String note = this.note;
      if(note != null) {
         partHash = note.hashCode();
      } else {
         partHash = 0;
      }

      partHash = (hash + partHash) * 31;
      Float totalMedication = this.totalMedication;
      if(totalMedication != null) {
         totalHash = totalMedication.hashCode();
      }

      return partHash + totalHash;
   }

   @Override
   public String toString() {
      // Prints every field in declaration order, with null fields shown as the text null, so the
      // output includes the free-text note.
      return "Medication(medicationDetail=" + this.medicationDetail + ", quantity=" + this.quantity + ", unit=" + this.unit + ", howDoesItWork=" + this.howDoesItWork + ", whenDoesItWork=" + this.whenDoesItWork + ", instruction=" + this.instruction + ", duration=" + this.duration + ", note=" + this.note + ", totalMedication=" + this.totalMedication + ")";
   }
}
