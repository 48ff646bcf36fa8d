/*
 * Holds one entry of an appointment's status history: the status name, a description, a timestamp,
 * an icon URL and the updater's ID, all set through a constructor. compareTo orders entries by
 * timestamp alone, newest first, while equals and hashCode use all five constructor fields, so two
 * entries can compare as 0 yet be unequal. Status names live in private string constants and reach
 * callers through public static fields and the Companion getters, several under two names, for
 * example getAtHome and getCheckedIn both return CHECKED_IN.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppointmentStatus implements Comparable<AppointmentStatus> {

    /**
     * Single shared holder of the status getters; it keeps no state, so the one instance serves
     * every caller.
     */
    public static final Companion Companion = new Companion(null);

    /** Current Status */
    private String status;

    /** Status Description */
    private final String description;

    private final Long timeStamp;
    private final String iconURL;
    private final Long updatedBy;

    /**
     * Starts false; no constructor takes it, and equals, hashCode and toString leave it out.
     */
    private boolean isNextStatus;

    private final static String REQUEST = "REQUEST";
    private final static String PENDING = "PENDING";
    private final static String CONFIRMED = "CONFIRMED";
    private final static String ON_MY_WAY = "ON_MY_WAY";
    private final static String STARTED = "STARTED";
    private final static String CHECKED_IN = "CHECKED_IN";
    private final static String CASH_COLLECTED = "CASH_COLLECTED";
    private final static String COMPLETED = "COMPLETED";
    private final static String CANCELLED = "CANCELLED";
    private final static String ADDED_NOTE = "ADDED_NOTE";
    private final static String MISSED = "MISSED";
    private final static String FOLLOW_UP_REQUESTED = "FOLLOW_UP_REQUESTED";
    private final static String MEDICAL_TEST_REQUESTED = "MEDICAL_TEST_REQUESTED";
    private final static String ADDED_VITALS = "ADDED_VITALS";
    private final static String REJECTED = "REJECTED";

    // The names BaseActivity.kt reads from Kotlin.
    public static final String completed = COMPLETED, cancelled = CANCELLED, confirmed = CONFIRMED;
    // And those the appointment screens read.
    public static final String checkedIn = CHECKED_IN, started = STARTED, onMyWay = ON_MY_WAY, followUpRequested = FOLLOW_UP_REQUESTED;

    private static final ArrayList<String> statusList = new ArrayList<>();;

    /**
     * Every field starts null, so this instance compares as -1 against any status with a timestamp.
     */
    public AppointmentStatus() {
        this(null, null, null, null, null);
    }

    /**
     * Stores every argument unchecked; each may be null, and a null timeStamp makes the entry sort
     * ahead of every timed one.
     */
    public AppointmentStatus(String status, String description, Long timeStamp, String iconURL, Long updatedBy) {
        this.status = status;
        this.description = description;
        this.timeStamp = timeStamp;
        this.iconURL = iconURL;
        this.updatedBy = updatedBy;
    }


    public final String getStatus() {
        return this.status;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Long getTimeStamp() {
        return this.timeStamp;
    }

    public final String getIconURL() {
        return this.iconURL;
    }

    public final boolean isNextStatus() {
        return this.isNextStatus;
    }

    /**
     * Delegates to compareTimeStamp, so sorting a list of entries puts the newest first; only
     * timeStamp is consulted.
     */
    @Override
    public int compareTo(AppointmentStatus appointmentStatus) {
        return compareTimeStamp(appointmentStatus);
    }

    /**
     * Orders newest first. With this at 200 and another at 100 the result is -1, so 200 sorts
     * before 100. A missing timestamp sorts before any present one, and two missing ones compare as 0.
     */
    public int compareTimeStamp(AppointmentStatus another) {
        // A null argument is rejected here, before any field is read.
        Intrinsics.checkNotNullParameter(another, "another");

        if (this.timeStamp == null) return another.timeStamp == null ? 0 : -1;
        if (another.timeStamp == null) return 1;

        // Both timestamps are non-null past the two checks above, so unboxing here cannot throw.
        long otherTime = another.timeStamp;
        Long ownTime = this.timeStamp;

        // Comparing the other value against this one, rather than the reverse, is what makes the
        // order descending.
        if (otherTime < ownTime.longValue()) {
            return -1;
        }
        return otherTime == ownTime.longValue() ? 0 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference counts as equal straight away; otherwise every one of the five fields
        // must match, with two nulls counting as equal.
        if (this != obj) {
            if (!(obj instanceof AppointmentStatus)) {
                return false;
            }
            AppointmentStatus appointmentStatus = (AppointmentStatus) obj;
            if (!Intrinsics.areEqual((Object)this.status, (Object)appointmentStatus.status) ||
                    !Intrinsics.areEqual((Object)this.description, (Object)appointmentStatus.description) ||
                    !Intrinsics.areEqual(this.timeStamp, appointmentStatus.timeStamp) ||
                    !Intrinsics.areEqual((Object)this.iconURL, (Object)appointmentStatus.iconURL) ||
                    !Intrinsics.areEqual(this.updatedBy, appointmentStatus.updatedBy)) return false;
        }
        return true;
    }

    public final int hashCode() {
        String status = this.status;
        int i = 0;
        // Folds the five fields as h = h * 31 + field hash, a null field adding 0, with int
        // overflow wrapping. With only updatedBy = 5L set the result is 5, since every earlier
        // term is 0 and the last field is added without a multiply.
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        String description = this.description;
        int hashCode2 = (hashCode + (description != null ? description.hashCode() : 0)) * 31;
        Long timeStamp = this.timeStamp;
        int hashCode3 = (hashCode2 + (timeStamp != null ? timeStamp.hashCode() : 0)) * 31;
        String iconURL = this.iconURL;
        int hashCode4 = (hashCode3 + (iconURL != null ? iconURL.hashCode() : 0)) * 31;
        Long updatedBy = this.updatedBy;
        if (updatedBy != null) {
            i = updatedBy.hashCode();
        }
        return hashCode4 + i;
    }

    public final String toString() {
        return "AppointmentStatus(status=" + this.status + ", description=" + this.description + ", timeStamp=" + this.timeStamp + ", iconURL=" + this.iconURL + ", updatedBy=" + this.updatedBy + ")";
    }

    // Each set bit in mask replaces the matching argument with null
    public AppointmentStatus(String status, String description, Long timeStamp, String iconURL, Long updatedBy, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls status, 2 description, 4 timeStamp, 8 iconURL and 16 updatedBy; mask 6 keeps
        // status, iconURL and updatedBy and nulls the other two. The marker is not read.
        this((mask & 1) != 0 ? null : status, (mask & 2) != 0 ? null : description, (mask & 4) != 0 ? null : timeStamp, (mask & 8) != 0 ? null : iconURL, (mask & 16) != 0 ? null : updatedBy);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each getter returns one private constant, so callers compare against the same strings
         * the public static fields hold.
         */
        public final String getConfirmed() {
            return CONFIRMED;
        }

        public final String getOnMyWay() {
            return ON_MY_WAY;
        }

        public final String getStarted() {
            return STARTED;
        }

        public final String getCheckedIn() {
            return CHECKED_IN;
        }

        public final String getCashCollected() {
            return CASH_COLLECTED;
        }

        public final String getCompleted() {
            return COMPLETED;
        }

        public final String getCancelled() {
            return CANCELLED;
        }

        public final String getAddedNote() {
            return ADDED_NOTE;
        }

        public final String getMissed() {
            return MISSED;
        }

        public final String getFollowUpRequested() {
            return FOLLOW_UP_REQUESTED;
        }

        public final String getMedicalTestRequested() {
            return MEDICAL_TEST_REQUESTED;
        }

        public final String getAddedVitals() {
            return ADDED_VITALS;
        }

        // The same statuses under the names the home-visit timeline and Appointment use.
        public final String getInitialStatus() {
            // The starting status under this naming is CONFIRMED, the same value getConfirmed
            // returns.
            return CONFIRMED;
        }

        public final String getInProgressStatus() {
            return STARTED;
        }

        public final String getOnTheWay() {
            return ON_MY_WAY;
        }

        public final String getAtHome() {
            return CHECKED_IN;
        }

        public final String getPayment() {
            return CASH_COLLECTED;
        }

        public final String getCheckComplete() {
            return COMPLETED;
        }

        public final String getFollowUp() {
            return FOLLOW_UP_REQUESTED;
        }

        /**
         * REJECTED is reachable only through this getter; no public static field exposes it.
         */
        public final String getRejected() {
            return REJECTED;
        }

        public final String getClinicalNote() {
            return ADDED_NOTE;
        }

        /**
         * Returns the same value as getAddedVitals.
         */
        public final String getVitalSigns() {
            return ADDED_VITALS;
        }
    }
}
