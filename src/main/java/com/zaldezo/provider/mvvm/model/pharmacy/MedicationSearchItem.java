/*
 * Maps one medication search result from the JSON keys id, name and genericName, through Gson
 * annotations, into final fields exposed by getters. Any field may be null. The three-argument
 * constructor stores its values unchecked, and the no-argument constructor uses mask 7 to set all
 * three to null.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationSearchItem {
    @SerializedName(value = "id")
    private final Long id;
    @SerializedName(value = "genericName")
    private final String genericName;

    @SerializedName(value = "name")
    private final String name;


    public final String getName() {
        return this.name;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getGenericName() {
        return this.genericName;
    }

    public MedicationSearchItem() {
        this(null, null, null, 7, null);
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationSearchItem) {
                MedicationSearchItem medicationSearchItem = (MedicationSearchItem) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. So an
                // id of Long 5 matches any other Long 5, even when the boxed objects are
                // different.
                if (Intrinsics.areEqual(this.name, medicationSearchItem.name) && Intrinsics.areEqual(this.id, medicationSearchItem.id) && Intrinsics.areEqual(this.genericName, medicationSearchItem.genericName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        Long id = this.id;
        int idHash = id != null ? id.hashCode() : 0;
        String genericName = this.genericName;
        // Example: a null name, id 2 and a null genericName give ((0 * 31) + 2) * 31 + 0 = 62,
        // because the Long hash of 2 is 2.
        return ((((nameHash * 31) + idHash) * 31) + (genericName != null ? genericName.hashCode() : 0));
    }


    public MedicationSearchItem(String name, Long id, String genericName) {
        this.name = name;
        this.id = id;
        this.genericName = genericName;
    }

    @Override
    public String toString() {

        return "MedicationSearchItem(name=" + this.name + ", id=" + this.id + ", genericName=" + this.genericName + ")";
    }

    public MedicationSearchItem(String name, Long id, String genericName, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 replace name, id and genericName with null. The marker argument is never
        // read.
        this((mask & 1) != 0 ? (String) null : name, (mask & 2) != 0 ? (Long) null : id, (mask & 4) != 0 ? (String) null : genericName);
    }
}
