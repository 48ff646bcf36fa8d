/*
 * Pairs a primitive dose amount with a mutable selection flag, and both take part in equals and
 * hashCode, so calling setSelected changes how an instance compares and hashes.
 */
package com.zaldezo.provider.mvvm.model.prescription2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MedicationQuantity {
   private final float quantity;
   private boolean isSelected;

   public MedicationQuantity(float quantity, boolean isSelected) {
      this.quantity = quantity;
      this.isSelected = isSelected;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with its default.
   public MedicationQuantity(float quantity, boolean isSelected, int mask, DefaultConstructorMarker marker) {
      // Bit 1 resets quantity to 0.0F and bit 2 resets the flag to false.
      this((mask & 1) != 0 ? 0.0F : quantity,
            (mask & 2) != 0 ? false : isSelected);
   }

   public final float getQuantity() {
      return this.quantity;
   }

   public final void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public final boolean isSelected() {
      return this.isSelected;
   }

   public MedicationQuantity() {
      // 3 sets both bits, giving quantity 0.0F and an unselected entry.
      this(0.0F, false, 3, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof MedicationQuantity) {
               MedicationQuantity quantity = (MedicationQuantity)other;
               // Float.compare works on the raw values, so NaN equals NaN while 0.0F and -0.0F
               // count as different quantities.
               if(Float.compare(this.quantity, quantity.quantity) == 0 && this.isSelected == quantity.isSelected) {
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
      // floatToIntBits agrees with Float.compare in equals, so equal quantities always hash alike.
      // Example: quantity 0.0F and selected gives 0 * 31 + 1 = 1.
      int hash = Float.floatToIntBits(this.quantity) * 31;
      int selectedHash = this.isSelected ? 1 : 0;
      return hash + selectedHash;
   }

   @Override
   public String toString() {
      return "MedicationQuantity(quantity=" + this.quantity + ", isSelected=" + this.isSelected + ")";
   }
}
