/*
 * Describes one service area as a value: numeric area and country IDs, an active flag, a hex code
 * string and a Polygon shape. All five fields are nullable and immutable. Equality and hashing
 * combine them in declaration order and reach through Polygon down to each Vertex, so two areas
 * match only when their shapes have equal vertices in the same order.
 */
package com.zaldezo.provider.mvvm.model.service_area;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceArea {
   private final Integer serviceAreaID;
   private final Integer countryID;
   /**
    * Boxed Boolean, so callers must tell null apart from false.
    */
   private final Boolean active;
   private final String hexCode;
   private final Polygon polygon;

   public ServiceArea(Integer serviceAreaID, Integer countryID, Boolean active, String hexCode, Polygon polygon) {
      this.serviceAreaID = serviceAreaID;
      this.countryID = countryID;
      this.active = active;
      this.hexCode = hexCode;
      this.polygon = polygon;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with null.
   public ServiceArea(Integer serviceAreaID, Integer countryID, Boolean active, String hexCode, Polygon polygon, int mask, DefaultConstructorMarker marker) {
      // Bits 1 through 16 null out the five arguments in declaration order.
      this((mask & 1) != 0 ? (Integer)null : serviceAreaID,
            (mask & 2) != 0 ? (Integer)null : countryID,
            (mask & 4) != 0 ? (Boolean)null : active,
            (mask & 8) != 0 ? (String)null : hexCode,
            (mask & 16) != 0 ? (Polygon)null : polygon);
   }

   public final Boolean getActive() {
      return this.active;
   }

   public final String getHexCode() {
      return this.hexCode;
   }

   public final Polygon getPolygon() {
      return this.polygon;
   }

   public ServiceArea() {
      // 31 sets all five bits, giving an area in which every field is null.
      this((Integer)null, (Integer)null, (Boolean)null, (String)null, (Polygon)null, 31, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof ServiceArea) {
               ServiceArea area = (ServiceArea)other;
               if(Intrinsics.areEqual(this.serviceAreaID, area.serviceAreaID) && Intrinsics.areEqual(this.countryID, area.countryID) && Intrinsics.areEqual(this.active, area.active) && Intrinsics.areEqual(this.hexCode, area.hexCode) && Intrinsics.areEqual(this.polygon, area.polygon)) {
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
      // Example with serviceAreaID 1, countryID 2 and the rest null: base = (1 * 31 + 2) * 31 =
      // 1023, then 1023 * 31 = 31713 after active, then 31713 * 31 = 983103 after hexCode, and
      // 983103 is returned because a null polygon adds 0.
      int polygonHash = 0;
      Integer id = this.serviceAreaID;
      int hash;
      if(id != null) {
         hash = id.hashCode();
      } else {
         hash = 0;
      }

      id = this.countryID;
      int partHash;
      if(id != null) {
         partHash = id.hashCode();
      } else {
         partHash = 0;
      }

      // Folds both IDs in one step, which gives the same result as the stepwise form used for the
      // later fields.
      int base = (hash * 31 + partHash) * 31;
      Boolean active = this.active;
      if(active != null) {
         partHash = active.hashCode();
      } else {
         partHash = 0;
      }

      partHash = (base + partHash) * 31;
      String hexCode = this.hexCode;
      if(hexCode != null) {
         hash = hexCode.hashCode();
      } else {
         hash = 0;
      }

      hash = (hash + partHash) * 31;
      Polygon polygon = this.polygon;
      if(polygon != null) {
         polygonHash = polygon.hashCode();
      }

      return hash + polygonHash;
   }

   @Override
   public String toString() {
      return "ServiceArea(serviceAreaID=" + this.serviceAreaID + ", countryID=" + this.countryID + ", active=" + this.active + ", hexCode=" + this.hexCode + ", polygon=" + this.polygon + ")";
   }
}
