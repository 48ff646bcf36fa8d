/*
 * Immutable pair of nullable strings, url and data, with getters and value equality over both. A
 * masked constructor nulls chosen arguments. The no-arg constructor passes mask 3 to get an
 * all-null instance.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfo {
    private final String url;
    private final String data;

    public SubscriptionInfo(String url, String data) {
        this.url = url;
        this.data = data;
    }

    // Each set bit of mask replaces the matching argument with null.
    public SubscriptionInfo(String url, String data, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls url and bit 2 nulls data, so mask 2 keeps url and drops data. The marker is
        // not read.
        this((mask & 1) != 0 ? null : url, (mask & 2) != 0 ? null : data);
    }

    public final String getUrl() {
        return url;
    }

    public final String getData() {
        return data;
    }

    public SubscriptionInfo() {
        // 3 sets both bits, so both fields are null.
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SubscriptionInfo) {
                SubscriptionInfo other = (SubscriptionInfo) obj;
                if (Intrinsics.areEqual((Object) url, (Object) other.url) && Intrinsics.areEqual((Object) data, (Object) other.data))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.url;
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.data;

        // Example: a null url with a non-null data gives just data's hash, since 0*31 is 0.
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SubscriptionInfo(url=" + this.url + ", data=" + this.data + ")";
    }

}
