/*
 * Bundles a patient's basic profile, guardian, subscription list and dependent flag into one value
 * object, with a fixed display separator that the line-wrapping runnable in this package reads
 * through getSeparator. Only basicProfile can be replaced after construction. The no-argument
 * constructor goes through the mask constructor, so every field starts null.
 */
package com.zaldezo.provider.mvvm.model.patient;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PatientProfileSummary {
    /**
     * Always set to " | " by the constructor, and left out of equals, hashCode and toString.
     */
    private final String SEPARATOR;
    private BasicProfile basicProfile;
    private final BasicProfile guardian;
    private final List<SubscriptionInfo> subscriptionInfos;
    public final Boolean dependent;

    /**
     * basicProfile feeds equals and hashCode, so replacing it while the summary is a key in a
     * hash-based collection changes its hash and can make it unfindable there.
     */
    public final void setBasicProfile(BasicProfile basicProfile) {
        this.basicProfile = basicProfile;
    }

    public PatientProfileSummary(BasicProfile basicProfile, BasicProfile guardian, List<SubscriptionInfo> subscriptionInfos, Boolean dependent) {
        this.basicProfile = basicProfile;
        this.guardian = guardian;
        this.subscriptionInfos = subscriptionInfos;
        this.dependent = dependent;
        this.SEPARATOR = " | ";
    }

    // Gives other classes of the package access to the private separator.
    public static final String getSeparator(PatientProfileSummary summary) {
        return summary.SEPARATOR;
    }

    // Default-arguments constructor: each set bit of the mask replaces its argument with null.
    public PatientProfileSummary(BasicProfile basicProfile, BasicProfile guardian, List subscriptionInfos, Boolean dependent, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : basicProfile, (mask & 2) != 0 ? null : guardian, (mask &  4) != 0 ? null : subscriptionInfos, (mask & 8) != 0 ? null : dependent);
    }

    public final BasicProfile getBasicProfile() {
        return this.basicProfile;
    }

    public final BasicProfile getGuardian() {
        return this.guardian;
    }

    public final List<SubscriptionInfo> getSubscriptionInfos() {
        return this.subscriptionInfos;
    }

    public final boolean hasSubscriptionInfos() {
        Collection<SubscriptionInfo> value = (Collection)this.subscriptionInfos;
        // Null and an empty list both give false; one or more entries give true.
        return !(value == null || value.isEmpty());
    }

    public PatientProfileSummary() {
        // Mask 15 is 1 | 2 | 4 | 8, so all four arguments become null.
        this((BasicProfile)null, (BasicProfile)null, (List)null, (Boolean)null, 15, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof PatientProfileSummary)) return false;
        PatientProfileSummary pp = (PatientProfileSummary)other;
        return Intrinsics.areEqual(this.basicProfile, pp.basicProfile)
                && Intrinsics.areEqual(this.guardian, pp.guardian)
                && Intrinsics.areEqual(this.subscriptionInfos, pp.subscriptionInfos)
                && Intrinsics.areEqual(this.dependent, pp.dependent);
    }

    @Override
    public int hashCode() {
        BasicProfile basicProfile = this.basicProfile;
        BasicProfile guardian = this.guardian;
        List<SubscriptionInfo> subs = this.subscriptionInfos;
        Boolean dependent = this.dependent;
        // Nested multiply-by-31 over the four fields, with null counting as 0; for example, with
        // only dependent set to TRUE the result is Boolean.TRUE.hashCode(), which is 1231.
        return 31 * (31 * (31 * (basicProfile != null ? basicProfile.hashCode() : 0) + (guardian != null ? guardian.hashCode() : 0)) + (subs != null ? subs.hashCode() : 0)) + (dependent != null ? dependent.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PatientProfileSummary(basicProfile=" + this.basicProfile + ", guardian=" + this.guardian + ", subscriptionInfos=" + this.subscriptionInfos + ", dependent=" + this.dependent + ")";
    }

}
