/*
 * Wraps an ordered list of vertices as a value, and ServiceArea keeps one in its polygon field.
 * Equality and hashing delegate to the list itself, so two polygons match only when their lists
 * hold equal vertices in the same order.
 */
package com.zaldezo.provider.mvvm.model.service_area;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Polygon {
   private final List<Vertex> vertices;

   public Polygon(List<Vertex> vertices) {
      // Keeps the caller's list reference, so later changes to that list show through getVertices
      // and alter equals and hashCode.
      this.vertices = vertices;
   }

   // Default-argument constructor: bit 1 of mask replaces the vertices with null.
   public Polygon(List vertices, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? (List)null : vertices);
   }

   public final List<Vertex> getVertices() {
      return this.vertices;
   }

   public Polygon() {
      // Mask 1 leaves vertices null, which hashes to 0 and equals only another polygon whose list
      // is also null.
      this((List)null, 1, (DefaultConstructorMarker)null);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this != other) {
         if(other instanceof Polygon) {
            Polygon polygon = (Polygon)other;
            if(Intrinsics.areEqual(this.vertices, polygon.vertices)) {
               result = true;
               return result;
            }
         }

         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      List vertices = this.vertices;
      int hash;
      if(vertices != null) {
         hash = vertices.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public String toString() {
      return "Polygon(vertices=" + this.vertices + ")";
   }
}
