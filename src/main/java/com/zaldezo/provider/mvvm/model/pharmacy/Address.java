/*
 * Holds a location as four optional text parts plus longitude and latitude, and compares by value:
 * two addresses are equal, and hash alike, when all six fields match, with two null strings
 * counting as equal.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import kotlin.jvm.internal.Intrinsics;

public final class Address {
    private String street, city, country, district;
    private double longitude, latitude;

    @Override
    public String toString() {
        return "Address(street=" + this.street + ", city=" + this.city + ", country=" + this.country + ", district=" + this.district + ", longitude=" + this.longitude + ", latitude=" + this.latitude + ")";
    }

    @Override
    public int hashCode() {
        String str = this.street;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.city;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.country;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.district;
        if (str != null) {
            i = str.hashCode();
        }
        // Each coordinate's 64-bit pattern has its halves XORed into an int, so the hash agrees
        // with the Double.compare test in equals: NaN matches NaN, while 0.0 and -0.0 differ in
        // both.
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        return ((((hashCode + i) * 31) + (int) (longitudeBits ^ (longitudeBits >>> 32))) * 31) + (int) (latitudeBits ^ (latitudeBits >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Address) {
                Address address = (Address) obj;
                // Intrinsics.areEqual lets null string fields be compared without throwing.
                if (Intrinsics.areEqual(this.street, address.street) && Intrinsics.areEqual(this.city, address.city) && Intrinsics.areEqual(this.country, address.country) && Intrinsics.areEqual(this.district, address.district) && Double.compare(this.longitude, address.longitude) == 0 && Double.compare(this.latitude, address.latitude) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
