/*
 * Value holder for a price line: label, numeric amount, type and value text. Only the amount has a
 * getter, and every field is null after the no-arg constructor.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Price {
    private String label;
    private Double price;
    private String type;
    private String value;

    public Price() {
    }

    public final Double getPrice() {
        return this.price;
    }

    /**
     * Null-safe comparison of all four fields; an instance of any other class is never equal.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Price)) {
                final Price other = (Price) object;
                if (Intrinsics.areEqual((Object) label, (Object) other.label) && Intrinsics.areEqual(price, other.price) && Intrinsics.areEqual((Object) type, (Object) other.type) && Intrinsics.areEqual((Object) value, (Object) other.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold of label, amount, type and value, with nulls as 0. With only label set, at hash
     * h, the result is h * 31^3 = h * 29791.
     */
    public int hashCode() {
        final int labelHash = ((label != null) ? label.hashCode() : 0) * 31;
        final int priceHash = (labelHash + ((price != null) ? price.hashCode() : 0)) * 31;
        final int typeHash = (priceHash + ((type != null) ? type.hashCode() : 0)) * 31;

        final int valueHash = typeHash + ((value != null) ? value.hashCode() : 0);
        return valueHash;
    }

    public String toString() {
        return "Price(label=" + label + ", price=" + price + ", type=" + type + ", value=" + value + ")";
    }
}
