/*
 * Describes a way a medication is taken: an optional numeric ID, a description, a display name and
 * a mutable selection flag. Only the three constructor fields take part in equals, hashCode and
 * toString. isSelected is left out, so selecting an instance never changes how it compares or
 * hashes. The flag starts as false on every construction path because no constructor sets it.
 */
package com.zaldezo.provider.mvvm.model.prescription2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationHow {
   private final Long medicationHowItWorkID;
   private final String description;
   private final String name;
   private boolean isSelected;

   public MedicationHow(Long medicationHowItWorkID, String description, String name) {
      this.medicationHowItWorkID = medicationHowItWorkID;
      this.description = description;
      this.name = name;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with null.
   public MedicationHow(Long medicationHowItWorkID, String description, String name, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2 and 4 null out the ID, the description and the name.
      this((mask & 1) != 0 ? (Long)null : medicationHowItWorkID,
            (mask & 2) != 0 ? (String)null : description,
            (mask & 4) != 0 ? (String)null : name);
   }

   public final Long getMedicationHowItWorkID() {
      return this.medicationHowItWorkID;
   }

   public final String getName() {
      return this.name;
   }

   public final void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public final boolean isSelected() {
      return this.isSelected;
   }

   public MedicationHow() {
      // 7 sets all three bits, so every field is null.
      this((Long)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof MedicationHow) {
               MedicationHow how = (MedicationHow)other;
               if(Intrinsics.areEqual(this.medicationHowItWorkID, how.medicationHowItWorkID) && Intrinsics.areEqual(this.description, how.description) && Intrinsics.areEqual(this.name, how.name)) {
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
      // Example with ID 5L, which hashes to 5: the running value is 5 * 31 = 155, then (155 + 0) *
      // 31 = 4805 with a null description, and 4805 is returned because a null name adds 0.
      int nameHash = 0;
      Long medicationHowItWorkID = this.medicationHowItWorkID;
      int hash;
      if(medicationHowItWorkID != null) {
         hash = medicationHowItWorkID.hashCode();
      } else {
         hash = 0;
      }

      hash *= 31;
      String text = this.description;
      int partHash;
      if(text != null) {
         partHash = text.hashCode();
      } else {
         partHash = 0;
      }

      partHash = (hash + partHash) * 31;
      text = this.name;
      hash = nameHash;
      if(text != null) {
         hash = text.hashCode();
      }

      return partHash + hash;
   }

   @Override
   public String toString() {
      return "MedicationHow(medicationHowItWorkID=" + this.medicationHowItWorkID + ", description=" + this.description + ", name=" + this.name + ")";
   }
}
