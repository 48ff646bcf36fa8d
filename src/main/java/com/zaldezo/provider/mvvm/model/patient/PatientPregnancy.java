/*
 * Holds one pregnancy record for a user as a value object: equality, hash and text form are built
 * from all five fields, and only the expected delivery date has a getter and setter here.
 */
package com.zaldezo.provider.mvvm.model.patient;

import kotlin.jvm.internal.Intrinsics;

public final class PatientPregnancy {
    private String name;
    private long eUserPregnancyID;
    private long eUserID;

    private String actualDeliveryDate;

    public final Long getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public final void setExpectedDeliveryDate(Long expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    private Long expectedDeliveryDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if(!(o instanceof PatientPregnancy)) return false;
        PatientPregnancy pp = (PatientPregnancy)o;
        // Strings and the boxed Long compare by value, with null matching only null, so two
        // pregnancies that both have no expected delivery date can still be equal.
        return Intrinsics.areEqual((Object)name, (Object)pp.name)
                && eUserPregnancyID == pp.eUserPregnancyID
                && eUserID == pp.eUserID
                && Intrinsics.areEqual(expectedDeliveryDate, pp.expectedDeliveryDate)
                && Intrinsics.areEqual((Object)actualDeliveryDate, (Object)pp.actualDeliveryDate);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Each long is folded into an int by XOR of its high and low halves; for example
        // eUserPregnancyID = 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int)(eUserPregnancyID ^ (eUserPregnancyID >>> 32));
        result = 31 * result + (int)(eUserID ^ (eUserID >>> 32));
        result = 31 * result + (expectedDeliveryDate != null ? expectedDeliveryDate.hashCode() : 0);
        result = 31 * result + (actualDeliveryDate != null ? actualDeliveryDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PatientPregnancy(name=" + name + ", eUserPregnancyID=" + eUserPregnancyID + ", eUserID=" + eUserID + ", expectedDeliveryDate=" + expectedDeliveryDate + ", actualDeliveryDate=" + actualDeliveryDate + ")";
    }

}
