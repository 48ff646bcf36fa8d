/*
 * Represents one selectable time-of-day option with a label, an optional integer value and a
 * mutable selection flag. Four fixed codes from 1 to 4 are exposed as static getters and mirrored
 * by the Companion, so callers can read them either way. Equality and hashing include the
 * selection flag, so toggling it through setSelected changes how an instance compares and hashes.
 */
package com.zaldezo.provider.mvvm.model.prescription2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationAt {
   /**
    * A single shared instance whose getters only forward to the static getters.
    */
   public static final MedicationAt.Companion Companion = new MedicationAt.Companion((DefaultConstructorMarker)null);
   private static final int MORNING = 1;
   private static final int NOON = 2;
   private static final int EVENING = 3;
   private static final int NIGHT = 4;
   private final String name;
   private final Integer value;
   private boolean isSelected;

   public MedicationAt(String name, Integer value, boolean isSelected) {
      this.name = name;
      this.value = value;
      this.isSelected = isSelected;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with its default.
   public MedicationAt(String name, Integer value, boolean isSelected, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2 and 4 pick name, value and isSelected; the flag falls back to false rather than
      // null because it is a primitive.
      this((mask & 1) != 0 ? (String)null : name,
            (mask & 2) != 0 ? (Integer)null : value,
            (mask & 4) != 0 ? false : isSelected);
   }

   public static final int getMorning() {
      return MORNING;
   }

   public static final int getNoon() {
      return NOON;
   }

   public static final int getEvening() {
      return EVENING;
   }

   public static final int getNight() {
      return NIGHT;
   }

   public final String getName() {
      return this.name;
   }

   public final void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public final Integer getValue() {
      return this.value;
   }

   public final boolean isSelected() {
      return this.isSelected;
   }

   public MedicationAt() {
      // 7 sets all three bits, giving a null name, a null value and an unselected option.
      this((String)null, (Integer)null, false, 7, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof MedicationAt) {
               MedicationAt at = (MedicationAt)other;
               if(Intrinsics.areEqual(this.name, at.name) && Intrinsics.areEqual(this.value, at.value) && this.isSelected == at.isSelected) {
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
      // Example with a null name, value 2 and the option selected: 0 * 31 = 0, then (2 + 0) * 31 =
      // 62, then 62 + 1 = 63; an unselected copy returns 62.
      int selectedHash = 1;
      int valueHash = 0;
      String name = this.name;
      int hash;
      if(name != null) {
         hash = name.hashCode();
      } else {
         hash = 0;
      }

      hash *= 31;
      Integer value = this.value;
      if(value != null) {
         valueHash = value.hashCode();
      }

      valueHash = (valueHash + hash) * 31;
      boolean selected = this.isSelected;
      hash = selectedHash;
      // selectedHash starts at 1 for the selected case and this branch gives 0 otherwise, so the
      // flag adds either 1 or 0.
      if(!selected) {
         hash = selected?1:0;
      }

      return valueHash + hash;
   }

   @Override
   public String toString() {
      return "MedicationAt(name=" + this.name + ", value=" + this.value + ", isSelected=" + this.isSelected + ")";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final int getMorning() {
         return MedicationAt.getMorning();
      }

      public final int getNoon() {
         return MedicationAt.getNoon();
      }

      public final int getEvening() {
         return MedicationAt.getEvening();
      }

      public final int getNight() {
         return MedicationAt.getNight();
      }
   }
}
