/*
 * Carries the core record of one appointment as nullable fields read through getters: its id, time
 * and type, the care providers, master user, patient, payment, price breakdown, reason, service
 * and timeline. equals, hashCode and toString each walk all eleven fields in declaration order.
 * Two instances are equal only when every field matches, with two nulls counting as a match, and
 * equal instances always produce the same hash. getId returns the same value as getAppointmentID.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppointmentBasic {
    private Long appointmentID;
    private Long appointmentTime;
    private String appointmentType;
    private List<CareProvider> careProviders;
    private MasterUser masterUser;
    private Patient patient;
    private Payment payment;
    /**
     * Callers in AppointmentDetail read only the first element of this list as the appointment's
     * price.
     */
    private List<Price> priceBreakDowns;
    private String reason;
    private Service service;
    /**
     * Holds the current status, valid actions and change history that AppointmentDetail consults
     * for its status and permission checks.
     */
    private Timeline timeline;

    public final Long getAppointmentID() {
        return this.appointmentID;
    }

    public final Long getAppointmentTime() {
        return this.appointmentTime;
    }

    public final String getAppointmentType() {
        return this.appointmentType;
    }

    public final List<CareProvider> getCareProviders() {
        return this.careProviders;
    }

    public final MasterUser getMasterUser() {
        return this.masterUser;
    }

    public final Patient getPatient() {
        return this.patient;
    }

    public final Payment getPayment() {
        return this.payment;
    }

    public final List<Price> getPriceBreakDowns() {
        return this.priceBreakDowns;
    }

    public final String getReason() {
        return this.reason;
    }

    public final Service getService() {
        return this.service;
    }

    public final Timeline getTimeline() {
        return this.timeline;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AppointmentBasic)) {
                return false;
            }
            AppointmentBasic appointmentBasic = (AppointmentBasic) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to the left
            // value's equals, so the two lists match only when they hold equal elements in the
            // same order.
            if (!(Intrinsics.areEqual(this.appointmentID, appointmentBasic.appointmentID) && Intrinsics.areEqual(this.appointmentTime, appointmentBasic.appointmentTime) && Intrinsics.areEqual((Object) this.appointmentType, (Object) appointmentBasic.appointmentType) && Intrinsics.areEqual(this.careProviders, appointmentBasic.careProviders) && Intrinsics.areEqual(this.masterUser, appointmentBasic.masterUser) && Intrinsics.areEqual(this.patient, appointmentBasic.patient) && Intrinsics.areEqual(this.payment, appointmentBasic.payment) && Intrinsics.areEqual(this.priceBreakDowns, appointmentBasic.priceBreakDowns) && Intrinsics.areEqual((Object) this.reason, (Object) appointmentBasic.reason) && Intrinsics.areEqual(this.service, appointmentBasic.service) && Intrinsics.areEqual(this.timeline, appointmentBasic.timeline))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long appointmentID = this.appointmentID;
        int i = 0;
        // Each field's hash, or 0 when the field is null, is added to the running value, which is
        // then multiplied by 31, wrapping on int overflow. The id's hash therefore ends up
        // multiplied by 31 ten times, while the timeline's is added last without a multiply. With
        // every field null the result is 0, and with only timeline set it equals
        // timeline.hashCode().
        int hash1 = (appointmentID != null ? appointmentID.hashCode() : 0) * 31;
        Long appointmentTime = this.appointmentTime;
        int hash2 = (hash1 + (appointmentTime != null ? appointmentTime.hashCode() : 0)) * 31;
        String appointmentType = this.appointmentType;
        int hash3 = (hash2 + (appointmentType != null ? appointmentType.hashCode() : 0)) * 31;
        List<CareProvider> careProviders = this.careProviders;
        int hash4 = (hash3 + (careProviders != null ? careProviders.hashCode() : 0)) * 31;
        MasterUser masterUser = this.masterUser;
        int hash5 = (hash4 + (masterUser != null ? masterUser.hashCode() : 0)) * 31;
        Patient patient = this.patient;
        int hash6 = (hash5 + (patient != null ? patient.hashCode() : 0)) * 31;
        Payment payment = this.payment;
        int hash7 = (hash6 + (payment != null ? payment.hashCode() : 0)) * 31;
        List<Price> priceBreakDowns = this.priceBreakDowns;
        int hash8 = (hash7 + (priceBreakDowns != null ? priceBreakDowns.hashCode() : 0)) * 31;
        String reason = this.reason;
        int hash9 = (hash8 + (reason != null ? reason.hashCode() : 0)) * 31;
        Service service = this.service;
        int hash10 = (hash9 + (service != null ? service.hashCode() : 0)) * 31;
        Timeline timeline = this.timeline;
        if (timeline != null) {
            i = timeline.hashCode();
        }
        return hash10 + i;
    }

    @Override
    public String toString() {
        // Lists and nested objects appear through their own toString, and null fields print as the
        // word null.
        return "AppointmentBasic(appointmentID=" + this.appointmentID + ", appointmentTime=" + this.appointmentTime + ", appointmentType=" + this.appointmentType + ", careProviders=" + this.careProviders + ", masterUser=" + this.masterUser + ", patient=" + this.patient + ", payment=" + this.payment + ", priceBreakDowns=" + this.priceBreakDowns + ", reason=" + this.reason + ", service=" + this.service + ", timeline=" + this.timeline + ")";
    }

    public final Long getId() {
        return getAppointmentID();
    }
}
