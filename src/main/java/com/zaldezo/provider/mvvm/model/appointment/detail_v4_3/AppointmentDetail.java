/*
 * Wraps an appointment's basic record with its clinic, location, reservation service id, medical
 * test code and last-action time, and answers screen questions from them. Status checks read the
 * timeline's current status, permission checks look for an AppointmentAction in the timeline's
 * valid actions, and history checks scan the timeline's change history. Each check follows the
 * chain appointmentBasic, timeline, list and returns false when any link is null. The test-code
 * and vitals checks first rule out missed or cancelled appointments. Payment and price helpers map
 * the payment type to a string resource and format the first price entry.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import android.content.Context;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentAction;
import com.zaldezo.provider.mvvm.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppointmentDetail {
    private AppointmentBasic appointmentBasic;
    private Clinic clinic;
    private Integer clinicReservationServiceID;
    /**
     * A primitive, so it reads 0 until set, and it takes part in both equality and hashing.
     */
    private long lastActionAt;
    private Location location;
    private String medicalTestCode;
    /**
     * Left out of equals, hashCode and toString, so flipping it does not change how two details
     * compare or hash.
     */
    private boolean isUpcomming;

    public final AppointmentBasic getAppointmentBasic() {
        return this.appointmentBasic;
    }

    public final Clinic getClinic() {
        return this.clinic;
    }

    public final Location getLocation() {
        return this.location;
    }

    /**
     * Calling this changes the instance's hash, because medicalTestCode is part of hashCode.
     */
    public final void setMedicalTestCode(String medicalTestCode) {
        this.medicalTestCode = medicalTestCode;
    }

    public final String getMedicalTestCode() {
        return this.medicalTestCode;
    }

    public final long getLastActionAt() {
        return this.lastActionAt;
    }

    public final void setUpcomming(boolean upcomming) {
        this.isUpcomming = upcomming;
    }

    public final boolean isUpcomming() {
        return this.isUpcomming;
    }

    /**
     * Compares the missed status with the timeline's current status, using null for that status
     * when appointmentBasic or its timeline is absent.
     */
    public final boolean isStatusPrimary() {
        Timeline timeline;
        String missedStatus = AppointmentStatus.Companion.getMissed();
        AppointmentBasic basic = this.appointmentBasic;
        return Intrinsics.areEqual((Object) missedStatus, (Object) ((basic != null && (timeline = basic.getTimeline()) != null) ? timeline.getCurrentStatus() : null));
    }

    /**
     * Same comparison as isStatusPrimary, against the cancelled status instead of the missed one.
     */
    public final boolean isStatusSecondary() {
        Timeline timeline;
        String cancelledStatus = AppointmentStatus.Companion.getCancelled();
        AppointmentBasic basic = this.appointmentBasic;
        return Intrinsics.areEqual((Object) cancelledStatus, (Object) ((basic != null && (timeline = basic.getTimeline()) != null) ? timeline.getCurrentStatus() : null));
    }

    public final boolean canGenerateTestCode() {
        Timeline timeline;
        List<AppointmentAction> validActions;
        // A missed or cancelled appointment can never generate a test code, whatever the valid
        // actions list holds.
        if (isStatusPrimary() || isStatusSecondary()) {
            return false;
        }
        AppointmentBasic basic = this.appointmentBasic;
        return basic != null && (timeline = basic.getTimeline()) != null && (validActions = timeline.getValidActions()) != null && validActions.contains(AppointmentAction.GENERATE_TEST_CODE);
    }

    /**
     * Unlike the test-code and vitals checks, this ignores the current status, so a missed or
     * cancelled appointment can still open the detail page when the action is listed.
     */
    public final boolean canViewDetailPage() {
        Timeline timeline;
        List<AppointmentAction> validActions;
        AppointmentBasic basic = this.appointmentBasic;
        if (basic == null || (timeline = basic.getTimeline()) == null || (validActions = timeline.getValidActions()) == null) {
            return false;
        }
        return validActions.contains(AppointmentAction.VIEW_DETAIL_PAGE);
    }

    public final boolean canAddVitals() {
        Timeline timeline;
        List<AppointmentAction> validActions;
        // Same missed-or-cancelled gate as canGenerateTestCode, applied before the ADD_VITALS
        // lookup.
        if (isStatusPrimary() || isStatusSecondary()) {
            return false;
        }
        AppointmentBasic basic = this.appointmentBasic;
        return basic != null && (timeline = basic.getTimeline()) != null && (validActions = timeline.getValidActions()) != null && validActions.contains(AppointmentAction.ADD_VITALS);
    }

    /**
     * Scans the history in order and returns true on the first entry whose status equals the
     * completed status. An empty or missing history gives false.
     */
    public final boolean hasStatusChange() {
        Timeline timeline;
        List<HistoryOfChange> historyOfChange;
        AppointmentBasic basic = this.appointmentBasic;
        if (basic != null && (timeline = basic.getTimeline()) != null && (historyOfChange = timeline.getHistoryOfChange()) != null) {
            for (HistoryOfChange change : historyOfChange) {
                if (Intrinsics.areEqual((Object) change.getStatus(), (Object) AppointmentStatus.Companion.getCompleted())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like canViewDetailPage, this honors ADD_NOTE regardless of the current status.
     */
    public final boolean canAddNote() {
        Timeline timeline;
        List<AppointmentAction> validActions;
        AppointmentBasic basic = this.appointmentBasic;
        if (basic == null || (timeline = basic.getTimeline()) == null || (validActions = timeline.getValidActions()) == null) {
            return false;
        }
        return validActions.contains(AppointmentAction.ADD_NOTE);
    }

    /**
     * Gathers every history entry with the added-vitals status into a fresh list and reports
     * whether that list is non-empty, which amounts to asking whether any such entry exists. When
     * a link in the chain is null, matches stays null and the result is false.
     */
    public final boolean hasStatusChangeL() {
        Timeline timeline;
        List<HistoryOfChange> historyOfChange;
        List<HistoryOfChange> matches = null;
        AppointmentBasic basic = this.appointmentBasic;
        if (basic != null && (timeline = basic.getTimeline()) != null && (historyOfChange = timeline.getHistoryOfChange()) != null) {
            Collection<HistoryOfChange> found = new ArrayList<>();
            for (HistoryOfChange next : historyOfChange) {
                if (Intrinsics.areEqual((Object) next.getStatus(), (Object) AppointmentStatus.Companion.getAddedVitals())) {
                    found.add(next);
                }
            }
            matches = (List<HistoryOfChange>) found;
        }
        Collection<HistoryOfChange> collection = matches;
        return !(collection == null || collection.isEmpty());
    }

    /**
     * Counts only added-note entries whose updateBy equals the user id held in UserPreferences,
     * and an entry with a null updateBy never matches. Example: for entries added-note by 7 and
     * added-note by 9, a stored id of 9 gives true and a stored id of 3 gives false.
     */
    public final boolean hasChangeByCurrentUser() {
        Timeline timeline;
        List<HistoryOfChange> historyOfChange;
        List<HistoryOfChange> matches = null;
        AppointmentBasic basic = this.appointmentBasic;
        if (basic != null && (timeline = basic.getTimeline()) != null && (historyOfChange = timeline.getHistoryOfChange()) != null) {
            Collection<HistoryOfChange> found = new ArrayList<>();
            for (HistoryOfChange next : historyOfChange) {
                if (Intrinsics.areEqual((Object) next.getStatus(), (Object) AppointmentStatus.Companion.getAddedNote())) {
                    Long updateBy = next.getUpdateBy();
                    long userId = UserPreferences.INSTANCE.getUserId();
                    if (updateBy != null && updateBy.longValue() == userId) {
                        found.add(next);
                    }
                }
            }
            matches = (List<HistoryOfChange>) found;
        }
        Collection<HistoryOfChange> collection = matches;
        return !(collection == null || collection.isEmpty());
    }

    /**
     * Case-sensitive match against HOME. A null appointmentBasic or null type gives false, because
     * null never equals the literal.
     */
    public final boolean isHomeVisit() {
        AppointmentBasic basic = this.appointmentBasic;
        return Intrinsics.areEqual((Object) basic != null ? basic.getAppointmentType() : null, (Object) "HOME");
    }

    /**
     * Same exact, case-sensitive match, against TELEMED.
     */
    public final boolean isTelemedicine() {
        AppointmentBasic basic = this.appointmentBasic;
        return Intrinsics.areEqual((Object) basic != null ? basic.getAppointmentType() : null, (Object) "TELEMED");
    }

    /**
     * Tests the payment type against CARD, CASH, PROMO, SUBSCRIPTION and VOUCHER in that order,
     * ignoring case, and returns the string resource of the first match. A missing basic, payment
     * or type matches none of them. Example: card gives the card resource and Voucher gives
     * payment_voucher, while BANK or null falls through to the unknown-payment resource.
     */
    public final int getPaymentMethodStringRes() {
        Payment voucherPayment;
        Payment subscriptionPayment;
        Payment promoPayment;
        Payment cashPayment;
        Payment cardPayment;
        AppointmentBasic cardBasic = this.appointmentBasic;
        if (StringsKt.equals("CARD", (cardBasic == null || (cardPayment = cardBasic.getPayment()) == null) ? null : cardPayment.getPaymentType(), true)) {
            return R.string.frag_appointment_request_card;
        }
        AppointmentBasic cashBasic = this.appointmentBasic;
        if (StringsKt.equals("CASH", (cashBasic == null || (cashPayment = cashBasic.getPayment()) == null) ? null : cashPayment.getPaymentType(), true)) {
            return R.string.frag_appointment_request_cash;
        }
        AppointmentBasic promoBasic = this.appointmentBasic;
        if (StringsKt.equals("PROMO", (promoBasic == null || (promoPayment = promoBasic.getPayment()) == null) ? null : promoPayment.getPaymentType(), true)) {
            return R.string.frag_appointment_request_promo;
        }
        AppointmentBasic subscriptionBasic = this.appointmentBasic;
        if (StringsKt.equals("SUBSCRIPTION", (subscriptionBasic == null || (subscriptionPayment = subscriptionBasic.getPayment()) == null) ? null : subscriptionPayment.getPaymentType(), true)) {
            return R.string.payment_subscription;
        }
        AppointmentBasic voucherBasic = this.appointmentBasic;
        String paymentType = (voucherBasic == null || (voucherPayment = voucherBasic.getPayment()) == null) ? null : voucherPayment.getPaymentType();
        boolean isVoucher = true;
        if (!StringsKt.equals("VOUCHER", paymentType, true)) {
            isVoucher = false;
        }
        return isVoucher ? R.string.payment_voucher : R.string.frag_appointment_request_unknown_payment;
    }

    /**
     * Returns only the first breakdown entry's price, not a sum: for entries priced 120.0 and 30.0
     * the result is 120.0. A missing basic, a null or empty list, or a null first price each give
     * 0.0.
     */
    public final double getFirstPrice() {
        List<Price> priceBreakDowns;
        Price first;
        Double price;
        AppointmentBasic basic = this.appointmentBasic;
        return (basic == null || (priceBreakDowns = basic.getPriceBreakDowns()) == null || (first = CollectionsKt.firstOrNull(priceBreakDowns)) == null || (price = first.getPrice()) == null) ? 0.0d : price.doubleValue();
    }

    /**
     * A null context is rejected with an exception before any formatting. Any exception from
     * CurrencyFormatter is printed and turned into a null return, so callers must handle null. A
     * missing price is not skipped but formatted as 0.0.
     */
    public final String formatPrice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            return CurrencyFormatter.formatPrice(context, getFirstPrice());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AppointmentDetail)) {
                return false;
            }
            AppointmentDetail appointmentDetail = (AppointmentDetail) obj;
            // Compares six fields and leaves out isUpcomming. lastActionAt is compared as a
            // primitive, and the rest use null-safe equality.
            if (!(Intrinsics.areEqual(this.appointmentBasic, appointmentDetail.appointmentBasic) && Intrinsics.areEqual(this.clinic, appointmentDetail.clinic) && Intrinsics.areEqual(this.location, appointmentDetail.location) && Intrinsics.areEqual(this.clinicReservationServiceID, appointmentDetail.clinicReservationServiceID) && Intrinsics.areEqual((Object) this.medicalTestCode, (Object) appointmentDetail.medicalTestCode) && this.lastActionAt == appointmentDetail.lastActionAt)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        AppointmentBasic appointmentBasic = this.appointmentBasic;
        int i = 0;
        int hash1 = (appointmentBasic != null ? appointmentBasic.hashCode() : 0) * 31;
        Clinic clinic = this.clinic;
        int hash2 = (hash1 + (clinic != null ? clinic.hashCode() : 0)) * 31;
        Location location = this.location;
        int hash3 = (hash2 + (location != null ? location.hashCode() : 0)) * 31;
        Integer clinicReservationServiceID = this.clinicReservationServiceID;
        int hash4 = (hash3 + (clinicReservationServiceID != null ? clinicReservationServiceID.hashCode() : 0)) * 31;
        String medicalTestCode = this.medicalTestCode;
        if (medicalTestCode != null) {
            i = medicalTestCode.hashCode();
        }
        long lastActionAt = this.lastActionAt;
        // lastActionAt is folded into an int by XOR-ing its high and low 32 bits, the same value
        // Long.hashCode gives. A lastActionAt of 0 therefore adds nothing after the final multiply
        // by 31.
        return ((hash4 + i) * 31) + (int) (lastActionAt ^ (lastActionAt >>> 32));
    }

    @Override
    public String toString() {
        return "AppointmentDetail(appointmentBasic=" + this.appointmentBasic + ", clinic=" + this.clinic + ", location=" + this.location + ", clinicReservationServiceID=" + this.clinicReservationServiceID + ", medicalTestCode=" + this.medicalTestCode + ", lastActionAt=" + this.lastActionAt + ")";
    }

    // The checks above under the names the smart clinic screen calls.
    public final boolean canGetTestCode() {
        return canGenerateTestCode();
    }

    public final boolean canAddVital() {
        return canAddVitals();
    }

    /**
     * Answers through hasStatusChangeL, so it is true once any history entry carries the
     * added-vitals status, whatever the current status is.
     */
    public final boolean isVitalTaken() {
        return hasStatusChangeL();
    }

    /** Whether a clinic reservation service is attached to the appointment. */
    public final boolean hasReservation() {
        return clinicReservationServiceID != null;
    }
}
