/*
 * Immutable holder of FAQ, terms and care plan URLs plus a nested SubscriptionInfo, any of which
 * may be null. Besides the plain constructor, a masked constructor nulls selected arguments. The
 * no-arg constructor uses the masked one to produce an all-null instance. Equality and hashing
 * cover all four fields.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionDetail {
    private final String faqURL;
    private final String termURL;
    private final String carePlanURL;
    private final SubscriptionInfo subscriptionInfo;

    public SubscriptionDetail(String faqURL, String termURL, String carePlanURL, SubscriptionInfo subscriptionInfo) {
        this.faqURL = faqURL;
        this.termURL = termURL;
        this.carePlanURL = carePlanURL;
        this.subscriptionInfo = subscriptionInfo;
    }

    // Each set bit of mask replaces the matching argument with null.
    public SubscriptionDetail(String faqURL, String termURL, String carePlanURL, SubscriptionInfo subscriptionInfo, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is faqURL, 2 is termURL, 4 is carePlanURL and 8 is subscriptionInfo. For example,
        // mask 5 nulls faqURL and carePlanURL and keeps the rest. The marker argument is never
        // read.
        this((mask & 1) != 0 ? null : faqURL, (mask & 2) != 0 ? null : termURL, (mask & 4) != 0 ? null : carePlanURL,
                (mask & 8) != 0 ? null : subscriptionInfo);
    }

    public final String getCarePlanURL() {
        return carePlanURL;
    }

    public final SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public SubscriptionDetail() {
        // 15 sets all four bits, so every field ends up null whatever the other arguments are.
        this(null, null, null, null, 15, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SubscriptionDetail) {
                SubscriptionDetail other = (SubscriptionDetail) obj;
                // subscriptionInfo compares through SubscriptionInfo.equals, so two details
                // holding different but value-equal info objects are equal.
                if (Intrinsics.areEqual((Object) faqURL, (Object) other.faqURL) && Intrinsics.areEqual((Object) termURL, (Object) other.termURL) && Intrinsics.areEqual((Object) carePlanURL, (Object) other.carePlanURL) && Intrinsics.areEqual(subscriptionInfo, other.subscriptionInfo))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.faqURL;
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.termURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.carePlanURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        SubscriptionInfo info = this.subscriptionInfo;

        return result + (info != null ? info.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SubscriptionDetail(faqURL=" + this.faqURL + ", termURL=" + this.termURL + ", carePlanURL=" + this.carePlanURL + ", subscriptionInfo=" + this.subscriptionInfo + ")";
    }
}
