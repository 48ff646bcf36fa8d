/*
 * Holds a single point of a Polygon as a nullable pair of Float coordinates, compared and hashed
 * field by field.
 */
package com.zaldezo.provider.mvvm.model.service_area;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Vertex {
   private final Float x;
   private final Float y;

   public Vertex(Float x, Float y) {
      this.x = x;
      this.y = y;
   }

   // Default-argument constructor: each set bit of mask replaces that argument with null.
   public Vertex(Float x, Float y, int mask, DefaultConstructorMarker marker) {
      // Bit 1 nulls x and bit 2 nulls y.
      this((mask & 1) != 0 ? (Float)null : x,
            (mask & 2) != 0 ? (Float)null : y);
   }

   public final Float getX() {
      return this.x;
   }

   public final Float getY() {
      return this.y;
   }

   public Vertex() {
      this((Float)null, (Float)null, 3, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         equal: {
            if(other instanceof Vertex) {
               Vertex vertex = (Vertex)other;
               // areEqual falls back to Float.equals, so NaN matches NaN and 0.0F differs from
               // -0.0F in either coordinate.
               if(Intrinsics.areEqual((Object)this.x, (Object)vertex.x) && Intrinsics.areEqual((Object)this.y, (Object)vertex.y)) {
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
      // x is weighted by 31 before y is added, so swapping the two coordinates usually changes the
      // hash, and a vertex with both coordinates null hashes to 0.
      int yHash = 0;
      Float coordinate = this.x;
      int hash;
      if(coordinate != null) {
         hash = coordinate.hashCode();
      } else {
         hash = 0;
      }

      hash *= 31;
      coordinate = this.y;
      int partHash = yHash;
      if(coordinate != null) {
         partHash = coordinate.hashCode();
      }

      return hash + partHash;
   }

   @Override
   public String toString() {
      return "Vertex(x=" + this.x + ", y=" + this.y + ")";
   }
}
