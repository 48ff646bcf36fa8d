/*
 * Holds the data of one appointment and answers status and display questions from it. Nearly every
 * field is set once through the long constructor and read back through getters; the only setter is
 * setAppointmentID. The status checks build on each other: isCurrentStatusInitial and
 * hasTimeCheckedIn feed isOpen, and hasDateCancelled, isOpen and isWithinTimeBlock together decide
 * isUpcoming. formatApptTime chooses which time string to parse and which time zones to apply from
 * the appointment type, working through DateFormat objects the caller passes in. equals, hashCode
 * and toString cover every field except billingInfo.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import com.zaldezo.provider.mvvm.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({ "SpellCheckingInspection", "unused" })
public final class Appointment {
	// The only field with a public setter; it also feeds equals and hashCode, so set it before the
	// object is stored in a hash-based collection.
	private Long appointmentID;
	// No constructor parameter or setter assigns this field, and equals, hashCode and toString
	// leave it out.
	private BillingInfo billingInfo;
	private final Long officeID;
	// Parsed by formatApptTime only for telemedicine appointments, where it is read and written in
	// the device time zone.
	private final String apptTimeClient;
	private final String apptReason;
	private final ECP ecp;
	private final List<ECP> additionalEcpList;
	private final String dob;
	private final Double height;
	private final String gender;
	private final Long eUserID;
	private final Integer unseenAlertCount;
	// Passed with apptTimeUTC to DateUtils.isExpiredAfter as a number of minutes; when either is
	// null, isWithinTimeBlock returns false.
	private final Integer timeBlockMinutes;
	// Zone ID that formatApptTime uses for in-office display and for the zone-name suffix.
	private final String timeZoneName;
	// Compared case-insensitively against the literals in isTelemedicine and isInOffice, so
	// "telemedicine" and "TeleMedicine" both count; a null value matches neither.
	private final String apptType;
	private final String appointmentType;

	// A null or empty value means not cancelled, per hasDateCancelled.
	private String dateCancelled;

	// Presence, meaning non-null and non-empty, counts toward isOpen only when the current status
	// is also the initial status.
	private final String timeCheckedIn;
	private final String timeCheckedInClient;
	// Any non-empty value makes isOpen return true, whatever the status.
	private final String timeEnded;
	private final Integer onDemandWaitMinutes;
	private final TelApptCallInfo telApptCallInfo;
	private final String referralCode;
	private final Double homePrice;
	private final Double discountPrice;
	private final String homeCurrencyCode;
	private final String paymentType;
	private final Integer mainSpecialtyID;
	private final String doctorSpecialty;
	// isOpen scans this whole list for the in-progress status; null is allowed and skips the scan.
	private final ArrayList<AppointmentStatus> statusHistory;

	// Compared with AppointmentStatus.Companion's initial and in-progress values through null-safe
	// equality, so a null status matches neither.
	private final String currentStatus;
	private final String timeEndClient;

	private final Service service;
	private final Double latitude;
	private final Double longitude;
	private final String address;
	private final String note;
	private final String patientName;
	private final String patientFirstName;
	private final String patientLastName;
	private final String patientFullName;
	private final String patientImageURL;
	private final Long patientPhoneCountryID;
	private final String patientPhoneCountryCode;
	private final String patientPhoneNumber;
	private final Long clinicalNoteID;
	private final String clinicalNoteDateCreated;
	private final String dateCreated;
	private final String subscriptionDiscountPercent;
	private final Boolean creditRequired;
	private final Promotion promotion;
	private final Float invoiceAmount;
	private final String invoiceCurrencyCode;
	private final Double priceDisplayed;
	private final Double cashCollectedAmount;
	private final Float rating;
	private final Integer waitingTimeInMinutes;
	private final Integer subscriptionID;
	private final String clinicalNote;
	private final Boolean onDemand;
	private final Integer apptMinimumStartTime;
	private final String apptTime;
	// The time string that isWithinTimeBlock and the in-office and default branches of
	// formatApptTime read; those branches parse it as UTC.
	private final String apptTimeUTC;

	private final Double subTotal;
	private String medicalTestCode;

	public final void setAppointmentID(final Long appointmentID) {
		this.appointmentID = appointmentID;
	}

	@Nullable
	public final Long getAppointmentID() {
		return appointmentID;
	}

	// The same values under the names the billing screen reads.
	public final Long getAppointmentId() {
		return appointmentID;
	}

	// Returns eUserID, the same value getEUserID returns.
	public final Long getPatientId() {
		return eUserID;
	}

	public final BillingInfo getBillingInfo() {
		return billingInfo;
	}


	@Nullable
	public final String getApptTimeClient() {
		return apptTimeClient;
	}


	@Nullable
	public final String getApptReason() {
		return apptReason;
	}


	@Nullable
	public final Long getEUserID() {
		return eUserID;
	}


	@Nullable
	public final Integer getTimeBlockMinutes() {
		return timeBlockMinutes;
	}


	@Nullable
	public final String getTimeZoneName() {
		return timeZoneName;
	}


	@Nullable
	public final String getApptType() {
		return apptType;
	}


	@Nullable
	public final String getTimeCheckedIn() {
		return timeCheckedIn;
	}


	@Nullable
	public final String getTimeEnded() {
		return timeEnded;
	}


	@Nullable
	public final Integer getOnDemandWaitMinutes() {
		return onDemandWaitMinutes;
	}


	@Nullable
	public final TelApptCallInfo getTelApptCallInfo() {
		return telApptCallInfo;
	}


	@Nullable
	public final String getPaymentType() {
		return paymentType;
	}


	@Nullable
	public final String getCurrentStatus() {
		return currentStatus;
	}


	@Nullable
	public final String getAddress() {
		return address;
	}


	@Nullable
	public final String getPatientFirstName() {
		return patientFirstName;
	}

	@Nullable
	public final String getPatientImageURL() {
		return patientImageURL;
	}

	@Nullable
	public final String getPatientPhoneCountryCode() {
		return patientPhoneCountryCode;
	}

	@Nullable
	public final String getPatientPhoneNumber() {
		return patientPhoneNumber;
	}



	@Nullable
	public final Promotion getPromotion() {
		return promotion;
	}


	@Nullable
	public final Float getInvoiceAmount() {
		return invoiceAmount;
	}

	@Nullable
	public final String getInvoiceCurrencyCode() {
		return invoiceCurrencyCode;
	}


	@Nullable
	public final Double getPriceDisplayed() {
		return priceDisplayed;
	}



	@Nullable
	public final Boolean getOnDemand() {
		return onDemand;
	}



	// Intrinsics.areEqual is a null-safe equals, so a null currentStatus gives false unless the
	// initial status value is itself null.
	public final boolean isCurrentStatusInitial() {
		return Intrinsics.areEqual(AppointmentStatus.Companion.getInitialStatus(), currentStatus);
	}


	// StringsKt.equals with ignoreCase true; because the literal is non-null, a null apptType
	// gives false rather than throwing.
	public final boolean isTelemedicine() {
		return StringsKt.equals("TELEMEDICINE", apptType, true);
	}


	public final boolean isInOffice() {
		return StringsKt.equals("INOFFICE", apptType, true);
	}



	// True only for a non-null, non-empty dateCancelled; an empty string counts as not cancelled.
	public final boolean hasDateCancelled() {
		final CharSequence charSequence = dateCancelled;
		return !(charSequence == null ||
				charSequence.length() == 0);
	}


	public final boolean hasTimeCheckedIn() {
		final CharSequence charSequence = timeCheckedIn;
		return !(charSequence == null ||
				charSequence.length() == 0);
	}


	// True if the in-progress status appears anywhere in statusHistory, if currentStatus is in
	// progress, if timeEnded is non-empty, or if the status is still initial but a check-in time
	// exists. For example, a null history, initial status and timeCheckedIn "10:05" returns true
	// through the last check, while the same data with an empty timeCheckedIn returns false.
	public final boolean isOpen() {
		// Check if ever in progress
		if (statusHistory != null) {
			for (final AppointmentStatus item : statusHistory) {
				// Returns on the first match, so a status that was in progress and moved on still
				// counts as open.
				if (Intrinsics.areEqual(item.getStatus(), AppointmentStatus.Companion.getInProgressStatus())) {
					return true;
				}
			}
		}

		{ // Check if currently in progress
			if (Intrinsics.areEqual(currentStatus, AppointmentStatus.Companion.getInProgressStatus())) {
				return true;
			}

			// Check if ended, or checked in with initial status
			final CharSequence endedCharSequence = timeEnded;
			// The check-in case needs both parts: a checked-in appointment whose status has moved
			// past initial is not caught here and falls through to false.
			if (
					!(endedCharSequence == null || endedCharSequence.length() == 0) || (isCurrentStatusInitial() && hasTimeCheckedIn())
			) {
				return true;
			}
		}


		return false;
	}


	// Gives false without calling DateUtils when apptTimeUTC or timeBlockMinutes is null;
	// otherwise the answer is whatever DateUtils.isExpiredAfter returns for that time with a span
	// of timeBlockMinutes minutes.
	public final boolean isWithinTimeBlock() {
		if (apptTimeUTC != null && timeBlockMinutes != null) {
			return DateUtils.isExpiredAfter(apptTimeUTC, Calendar.MINUTE, timeBlockMinutes);
		}

		return false;
	}


	// Calls setTimeZone on both formats passed in, so the caller's DateFormat objects keep the
	// zones chosen here after the call returns. Returns null when parsing throws ParseException.
	@Nullable
	public final String formatApptTime(@NotNull final DateFormat formatAPI, @NotNull final DateFormat formatDisplay) {
		// Stays null when parse throws, since the assignment in each branch happens only after
		// parse succeeds.
		String result = null;


		try {
			// TimeZone.getTimeZone returns GMT for an ID it cannot understand, so an unknown
			// timeZoneName shows GMT times.
			final TimeZone serverTimeZone = TimeZone.getTimeZone(timeZoneName);
			final TimeZone currentTimeZone = TimeZone.getDefault();
			final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

			if (isTelemedicine()) {
				// Both formats use the same zone, so the wall-clock value in apptTimeClient is
				// shown unshifted, only reformatted.
				formatAPI.setTimeZone(currentTimeZone);
				formatDisplay.setTimeZone(currentTimeZone);
				result = formatDisplay.format(formatAPI.parse(apptTimeClient));
			} else if (isInOffice()) {
				formatDisplay.setTimeZone(serverTimeZone);
				// The stored time is read as UTC and shown in the zone named by timeZoneName, so
				// an in-office time appears in that zone, not the device's.
				formatAPI.setTimeZone(utcTimeZone);
				result = formatDisplay.format(formatAPI.parse(apptTimeUTC));

				// Append the server time zone name when it differs from the device's
				if (serverTimeZone.getRawOffset() != currentTimeZone.getRawOffset()) {
					result += (" " + serverTimeZone.getDisplayName(false, TimeZone.SHORT));
				}
			} else {    // Other appointment types: UTC shown in the device time zone
				// Same UTC source as in-office, but the display uses the device zone and no zone
				// name is appended.
				formatDisplay.setTimeZone(currentTimeZone);
				formatAPI.setTimeZone(utcTimeZone);
				result = formatDisplay.format(formatAPI.parse(apptTimeUTC));
			}
		} catch (final ParseException ex) {
			ex.printStackTrace();
		}

		return result;
	}


	// Checks run in order and the first match decides: a cancelled appointment is never upcoming,
	// then an open one is not, then a telemedicine one for which isWithinTimeBlock is true is not.
	// Anything left, including an appointment whose fields are all null, is upcoming; the
	// time-block check applies only to telemedicine, so in-office appointments skip it.
	public final boolean isUpcoming() {
		// Hide/cancelled
		if (hasDateCancelled()) {
			return false;
		}

		// Not open
		if (isOpen()) {
			return false;
		}

		// Is telemedicine but already within time block
		if (isTelemedicine() && isWithinTimeBlock()) {
			return false;
		}

		return true;
	}


	// Returns patientFullName when it is non-null and non-empty; otherwise it joins first and last
	// names with one space.
	@NotNull
	public final String getPatientDisplayName() {
		if (patientFullName == null ||
				patientFullName.length() == 0) {
			// Java string concatenation turns a null name part into the text "null", so a missing
			// last name yields "Ann null".
			return patientFirstName + ' ' + patientLastName;
		}

		return patientFullName;
	}

	// Set only by the constructor and read only by equals, hashCode and toString.
	private final boolean isCancellable;

	// Stores each argument as given, with no checks or copies; the lists passed in are kept by
	// reference, so later changes to them show through this object.
	public Appointment(
			@Nullable final Long appointmentID,
			@Nullable final Long officeID,
			@Nullable final String apptTimeClient,
			@Nullable final String apptReason,
			@Nullable final ECP ecp,
			@Nullable final List<ECP> additionalEcpList,
			@Nullable final String dob,
			@Nullable final Double height,
			@Nullable final String gender,
			@Nullable final Long eUserID,
			@Nullable final Integer unseenAlertCount,
			@Nullable final Integer timeBlockMinutes,
			@Nullable final String timeZoneName,
			@Nullable final String apptType,
			@Nullable final String appointmentType,
			@Nullable String dateCancelled,
			@Nullable final String timeCheckedIn,
			@Nullable final String timeCheckedInClient,
			@Nullable final String timeEnded,
			@Nullable final Integer onDemandWaitMinutes,
			@Nullable final TelApptCallInfo telApptCallInfo,
			@Nullable final String referralCode,
			@Nullable final Double homePrice,
			@Nullable final Double discountPrice,
			@Nullable final String homeCurrencyCode,
			@Nullable final String paymentType,
			@Nullable final Integer mainSpecialtyID,
			@Nullable final String doctorSpecialty,
			@Nullable final ArrayList<AppointmentStatus> statusHistory,
			@Nullable final String currentStatus,
			@Nullable final String timeEndClient,
			@Nullable final Service service,
			@Nullable final Double latitude,
			@Nullable final Double longitude,
			@Nullable final String address,
			@Nullable final String note,
			@Nullable final String patientName,
			@Nullable final String patientFirstName,
			@Nullable final String patientLastName,
			@Nullable final String patientFullName,
			@Nullable final String patientImageURL,
			@Nullable final Long patientPhoneCountryID,
			@Nullable final String patientPhoneCountryCode,
			@Nullable final String patientPhoneNumber,
			@Nullable final Long clinicalNoteID,
			@Nullable final String clinicalNoteDateCreated,
			@Nullable final String dateCreated,
			@Nullable final String subscriptionDiscountPercent,
			@Nullable final Boolean creditRequired,
			@Nullable final Promotion promotion,
			@Nullable final Float invoiceAmount,
			@Nullable final String invoiceCurrencyCode,
			@Nullable final Double priceDisplayed,
			@Nullable final Double cashCollectedAmount,
			@Nullable final Float rating,
			@Nullable final Integer waitingTimeInMinutes,
			@Nullable final Integer subscriptionID,
			@Nullable final String clinicalNote,
			@Nullable final Boolean onDemand,
			@Nullable final Integer apptMinimumStartTime,
			@Nullable final String apptTime,
			@Nullable final String apptTimeUTC,
			@Nullable final Double subTotal,
			@Nullable final String medicalTestCode,
			final boolean isCancellable
	) {
		// Assignments follow declaration order; billingInfo has no parameter here and keeps its
		// default null.
		this.appointmentID = appointmentID;
		this.officeID = officeID;
		this.apptTimeClient = apptTimeClient;
		this.apptReason = apptReason;
		this.ecp = ecp;
		this.additionalEcpList = additionalEcpList;
		this.dob = dob;
		this.height = height;
		this.gender = gender;
		this.eUserID = eUserID;
		this.unseenAlertCount = unseenAlertCount;
		this.timeBlockMinutes = timeBlockMinutes;
		this.timeZoneName = timeZoneName;
		this.apptType = apptType;
		this.appointmentType = appointmentType;
		this.dateCancelled = dateCancelled;
		this.timeCheckedIn = timeCheckedIn;
		this.timeCheckedInClient = timeCheckedInClient;
		this.timeEnded = timeEnded;
		this.onDemandWaitMinutes = onDemandWaitMinutes;
		this.telApptCallInfo = telApptCallInfo;
		this.referralCode = referralCode;
		this.homePrice = homePrice;
		this.discountPrice = discountPrice;
		this.homeCurrencyCode = homeCurrencyCode;
		this.paymentType = paymentType;
		this.mainSpecialtyID = mainSpecialtyID;
		this.doctorSpecialty = doctorSpecialty;
		this.statusHistory = statusHistory;
		this.currentStatus = currentStatus;
		this.timeEndClient = timeEndClient;
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.note = note;
		this.patientName = patientName;
		this.patientFirstName = patientFirstName;
		this.patientLastName = patientLastName;
		this.patientFullName = patientFullName;
		this.patientImageURL = patientImageURL;
		this.patientPhoneCountryID = patientPhoneCountryID;
		this.patientPhoneCountryCode = patientPhoneCountryCode;
		this.patientPhoneNumber = patientPhoneNumber;
		this.clinicalNoteID = clinicalNoteID;
		this.clinicalNoteDateCreated = clinicalNoteDateCreated;
		this.dateCreated = dateCreated;
		this.subscriptionDiscountPercent = subscriptionDiscountPercent;
		this.creditRequired = creditRequired;
		this.promotion = promotion;
		this.invoiceAmount = invoiceAmount;
		this.invoiceCurrencyCode = invoiceCurrencyCode;
		this.priceDisplayed = priceDisplayed;
		this.cashCollectedAmount = cashCollectedAmount;
		this.rating = rating;
		this.waitingTimeInMinutes = waitingTimeInMinutes;
		this.subscriptionID = subscriptionID;
		this.clinicalNote = clinicalNote;
		this.onDemand = onDemand;
		this.apptMinimumStartTime = apptMinimumStartTime;
		this.apptTime = apptTime;
		this.apptTimeUTC = apptTimeUTC;
		this.subTotal = subTotal;
		this.medicalTestCode = medicalTestCode;

		// The only primitive field, so it defaults to false rather than null.
		this.isCancellable = isCancellable;
	}

	// Passes null for every nullable parameter and false for isCancellable, leaving an appointment
	// with no data, for which isUpcoming returns true.
	public Appointment() {
		this(
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				false
		);
	}

	// Field-by-field comparison with null-safe equality for objects and == for isCancellable;
	// billingInfo is not compared.
	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof Appointment) {
			Appointment that = (Appointment) other;
			// Lists are compared with their own equals, so statusHistory and additionalEcpList
			// must hold the same elements in the same order.
			return Intrinsics.areEqual(this.appointmentID, that.appointmentID) && Intrinsics.areEqual(this.officeID, that.officeID) && Intrinsics.areEqual(this.apptTimeClient, that.apptTimeClient) && Intrinsics.areEqual(this.apptReason, that.apptReason) && Intrinsics.areEqual(this.ecp, that.ecp) && Intrinsics.areEqual(this.additionalEcpList, that.additionalEcpList) && Intrinsics.areEqual(this.dob, that.dob) && Intrinsics.areEqual(this.height, that.height) && Intrinsics.areEqual(this.gender, that.gender) && Intrinsics.areEqual(this.eUserID, that.eUserID) && Intrinsics.areEqual(this.unseenAlertCount, that.unseenAlertCount) && Intrinsics.areEqual(this.timeBlockMinutes, that.timeBlockMinutes) && Intrinsics.areEqual(this.timeZoneName, that.timeZoneName) && Intrinsics.areEqual(this.apptType, that.apptType) && Intrinsics.areEqual(this.appointmentType, that.appointmentType) && Intrinsics.areEqual(this.dateCancelled, that.dateCancelled) && Intrinsics.areEqual(this.timeCheckedIn, that.timeCheckedIn) && Intrinsics.areEqual(this.timeCheckedInClient, that.timeCheckedInClient) && Intrinsics.areEqual(this.timeEnded, that.timeEnded) && Intrinsics.areEqual(this.onDemandWaitMinutes, that.onDemandWaitMinutes) && Intrinsics.areEqual(this.telApptCallInfo, that.telApptCallInfo) && Intrinsics.areEqual(this.referralCode, that.referralCode) && Intrinsics.areEqual(this.homePrice, that.homePrice) && Intrinsics.areEqual(this.discountPrice, that.discountPrice) && Intrinsics.areEqual(this.homeCurrencyCode, that.homeCurrencyCode) && Intrinsics.areEqual(this.paymentType, that.paymentType) && Intrinsics.areEqual(this.mainSpecialtyID, that.mainSpecialtyID) && Intrinsics.areEqual(this.doctorSpecialty, that.doctorSpecialty) && Intrinsics.areEqual(this.statusHistory, that.statusHistory) && Intrinsics.areEqual(this.currentStatus, that.currentStatus) && Intrinsics.areEqual(this.timeEndClient, that.timeEndClient) && Intrinsics.areEqual(this.service, that.service) && Intrinsics.areEqual(this.latitude, that.latitude) && Intrinsics.areEqual(this.longitude, that.longitude) && Intrinsics.areEqual(this.address, that.address) && Intrinsics.areEqual(this.note, that.note) && Intrinsics.areEqual(this.patientName, that.patientName) && Intrinsics.areEqual(this.patientFirstName, that.patientFirstName) && Intrinsics.areEqual(this.patientLastName, that.patientLastName) && Intrinsics.areEqual(this.patientFullName, that.patientFullName) && Intrinsics.areEqual(this.patientImageURL, that.patientImageURL) && Intrinsics.areEqual(this.patientPhoneCountryID, that.patientPhoneCountryID) && Intrinsics.areEqual(this.patientPhoneCountryCode, that.patientPhoneCountryCode) && Intrinsics.areEqual(this.patientPhoneNumber, that.patientPhoneNumber) && Intrinsics.areEqual(this.clinicalNoteID, that.clinicalNoteID) && Intrinsics.areEqual(this.clinicalNoteDateCreated, that.clinicalNoteDateCreated) && Intrinsics.areEqual(this.dateCreated, that.dateCreated) && Intrinsics.areEqual(this.subscriptionDiscountPercent, that.subscriptionDiscountPercent) && Intrinsics.areEqual(this.creditRequired, that.creditRequired) && Intrinsics.areEqual(this.promotion, that.promotion) && Intrinsics.areEqual(this.invoiceAmount, that.invoiceAmount) && Intrinsics.areEqual(this.invoiceCurrencyCode, that.invoiceCurrencyCode) && Intrinsics.areEqual(this.priceDisplayed, that.priceDisplayed) && Intrinsics.areEqual(this.cashCollectedAmount, that.cashCollectedAmount) && Intrinsics.areEqual(this.rating, that.rating) && Intrinsics.areEqual(this.waitingTimeInMinutes, that.waitingTimeInMinutes) && Intrinsics.areEqual(this.subscriptionID, that.subscriptionID) && Intrinsics.areEqual(this.clinicalNote, that.clinicalNote) && Intrinsics.areEqual(this.onDemand, that.onDemand) && Intrinsics.areEqual(this.apptMinimumStartTime, that.apptMinimumStartTime) && Intrinsics.areEqual(this.apptTime, that.apptTime) && Intrinsics.areEqual(this.apptTimeUTC, that.apptTimeUTC) && Intrinsics.areEqual(this.subTotal, that.subTotal) && Intrinsics.areEqual(this.medicalTestCode, that.medicalTestCode) && this.isCancellable == that.isCancellable;
		} else {
			return false;
		}
	}

	// Uses the same fields as equals, so equal objects give equal hashes.
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 and adds the next field's hash, with 0 for
		// null; int overflow just wraps. The no-argument constructor's object hashes to 0, since
		// every step gives 31 * 0 + 0.
		int result = this.appointmentID != null ? this.appointmentID.hashCode() : 0;
		result = 31 * result + (this.officeID != null ? this.officeID.hashCode() : 0);
		result = 31 * result + (this.apptTimeClient != null ? this.apptTimeClient.hashCode() : 0);
		result = 31 * result + (this.apptReason != null ? this.apptReason.hashCode() : 0);
		result = 31 * result + (this.ecp != null ? this.ecp.hashCode() : 0);
		result = 31 * result + (this.additionalEcpList != null ? this.additionalEcpList.hashCode() : 0);
		result = 31 * result + (this.dob != null ? this.dob.hashCode() : 0);
		result = 31 * result + (this.height != null ? this.height.hashCode() : 0);
		result = 31 * result + (this.gender != null ? this.gender.hashCode() : 0);
		result = 31 * result + (this.eUserID != null ? this.eUserID.hashCode() : 0);
		result = 31 * result + (this.unseenAlertCount != null ? this.unseenAlertCount.hashCode() : 0);
		result = 31 * result + (this.timeBlockMinutes != null ? this.timeBlockMinutes.hashCode() : 0);
		result = 31 * result + (this.timeZoneName != null ? this.timeZoneName.hashCode() : 0);
		result = 31 * result + (this.apptType != null ? this.apptType.hashCode() : 0);
		result = 31 * result + (this.appointmentType != null ? this.appointmentType.hashCode() : 0);
		result = 31 * result + (this.dateCancelled != null ? this.dateCancelled.hashCode() : 0);
		result = 31 * result + (this.timeCheckedIn != null ? this.timeCheckedIn.hashCode() : 0);
		result = 31 * result + (this.timeCheckedInClient != null ? this.timeCheckedInClient.hashCode() : 0);
		result = 31 * result + (this.timeEnded != null ? this.timeEnded.hashCode() : 0);
		result = 31 * result + (this.onDemandWaitMinutes != null ? this.onDemandWaitMinutes.hashCode() : 0);
		result = 31 * result + (this.telApptCallInfo != null ? this.telApptCallInfo.hashCode() : 0);
		result = 31 * result + (this.referralCode != null ? this.referralCode.hashCode() : 0);
		result = 31 * result + (this.homePrice != null ? this.homePrice.hashCode() : 0);
		result = 31 * result + (this.discountPrice != null ? this.discountPrice.hashCode() : 0);
		result = 31 * result + (this.homeCurrencyCode != null ? this.homeCurrencyCode.hashCode() : 0);
		result = 31 * result + (this.paymentType != null ? this.paymentType.hashCode() : 0);
		result = 31 * result + (this.mainSpecialtyID != null ? this.mainSpecialtyID.hashCode() : 0);
		result = 31 * result + (this.doctorSpecialty != null ? this.doctorSpecialty.hashCode() : 0);
		result = 31 * result + (this.statusHistory != null ? this.statusHistory.hashCode() : 0);
		result = 31 * result + (this.currentStatus != null ? this.currentStatus.hashCode() : 0);
		result = 31 * result + (this.timeEndClient != null ? this.timeEndClient.hashCode() : 0);
		result = 31 * result + (this.service != null ? this.service.hashCode() : 0);
		result = 31 * result + (this.latitude != null ? this.latitude.hashCode() : 0);
		result = 31 * result + (this.longitude != null ? this.longitude.hashCode() : 0);
		result = 31 * result + (this.address != null ? this.address.hashCode() : 0);
		result = 31 * result + (this.note != null ? this.note.hashCode() : 0);
		result = 31 * result + (this.patientName != null ? this.patientName.hashCode() : 0);
		result = 31 * result + (this.patientFirstName != null ? this.patientFirstName.hashCode() : 0);
		result = 31 * result + (this.patientLastName != null ? this.patientLastName.hashCode() : 0);
		result = 31 * result + (this.patientFullName != null ? this.patientFullName.hashCode() : 0);
		result = 31 * result + (this.patientImageURL != null ? this.patientImageURL.hashCode() : 0);
		result = 31 * result + (this.patientPhoneCountryID != null ? this.patientPhoneCountryID.hashCode() : 0);
		result = 31 * result + (this.patientPhoneCountryCode != null ? this.patientPhoneCountryCode.hashCode() : 0);
		result = 31 * result + (this.patientPhoneNumber != null ? this.patientPhoneNumber.hashCode() : 0);
		result = 31 * result + (this.clinicalNoteID != null ? this.clinicalNoteID.hashCode() : 0);
		result = 31 * result + (this.clinicalNoteDateCreated != null ? this.clinicalNoteDateCreated.hashCode() : 0);
		result = 31 * result + (this.dateCreated != null ? this.dateCreated.hashCode() : 0);
		result = 31 * result + (this.subscriptionDiscountPercent != null ? this.subscriptionDiscountPercent.hashCode() : 0);
		result = 31 * result + (this.creditRequired != null ? this.creditRequired.hashCode() : 0);
		result = 31 * result + (this.promotion != null ? this.promotion.hashCode() : 0);
		result = 31 * result + (this.invoiceAmount != null ? this.invoiceAmount.hashCode() : 0);
		result = 31 * result + (this.invoiceCurrencyCode != null ? this.invoiceCurrencyCode.hashCode() : 0);
		result = 31 * result + (this.priceDisplayed != null ? this.priceDisplayed.hashCode() : 0);
		result = 31 * result + (this.cashCollectedAmount != null ? this.cashCollectedAmount.hashCode() : 0);
		result = 31 * result + (this.rating != null ? this.rating.hashCode() : 0);
		result = 31 * result + (this.waitingTimeInMinutes != null ? this.waitingTimeInMinutes.hashCode() : 0);
		result = 31 * result + (this.subscriptionID != null ? this.subscriptionID.hashCode() : 0);
		result = 31 * result + (this.clinicalNote != null ? this.clinicalNote.hashCode() : 0);
		result = 31 * result + (this.onDemand != null ? this.onDemand.hashCode() : 0);
		result = 31 * result + (this.apptMinimumStartTime != null ? this.apptMinimumStartTime.hashCode() : 0);
		result = 31 * result + (this.apptTime != null ? this.apptTime.hashCode() : 0);
		result = 31 * result + (this.apptTimeUTC != null ? this.apptTimeUTC.hashCode() : 0);
		result = 31 * result + (this.subTotal != null ? this.subTotal.hashCode() : 0);
		result = 31 * result + (this.medicalTestCode != null ? this.medicalTestCode.hashCode() : 0);
		// isCancellable adds 1 for true and 0 for false; on an otherwise empty object true gives a
		// hash of 1.
		result = 31 * result + (this.isCancellable ? 1 : 0);
		return result;

	}

	// Lists each field in declaration order as name=value, with null shown as "null"; billingInfo
	// is left out like in equals.
	@Override
	@NotNull
	public String toString() {
		return "Appointment(" +
				"appointmentID=" + this.appointmentID +
				", officeID=" + this.officeID +
				", apptTimeClient=" + this.apptTimeClient +
				", apptReason=" + this.apptReason +
				", ecp=" + this.ecp +
				", additionalEcpList=" + this.additionalEcpList +
				", dob=" + this.dob +
				", height=" + this.height +
				", gender=" + this.gender +
				", eUserID=" + this.eUserID +
				", unseenAlertCount=" + this.unseenAlertCount +
				", timeBlockMinutes=" + this.timeBlockMinutes +
				", timeZoneName=" + this.timeZoneName +
				", apptType=" + this.apptType +
				", appointmentType=" + this.appointmentType +
				", dateCancelled=" + this.dateCancelled +
				", timeCheckedIn=" + this.timeCheckedIn +
				", timeCheckedInClient=" + this.timeCheckedInClient +
				", timeEnded=" + this.timeEnded +
				", onDemandWaitMinutes=" + this.onDemandWaitMinutes +
				", telApptCallInfo=" + this.telApptCallInfo +
				", referralCode=" + this.referralCode +
				", homePrice=" + this.homePrice +
				", discountPrice=" + this.discountPrice +
				", homeCurrencyCode=" + this.homeCurrencyCode +
				", paymentType=" + this.paymentType +
				", mainSpecialtyID=" + this.mainSpecialtyID +
				", doctorSpecialty=" + this.doctorSpecialty +
				", statusHistory=" + this.statusHistory +
				", currentStatus=" + this.currentStatus +
				", timeEndClient=" + this.timeEndClient +
				", service=" + this.service +
				", latitude=" + this.latitude +
				", longitude=" + this.longitude +
				", address=" + this.address +
				", note=" + this.note +
				", patientName=" + this.patientName +
				", patientFirstName=" + this.patientFirstName +
				", patientLastName=" + this.patientLastName +
				", patientFullName=" + this.patientFullName +
				", patientImageURL=" + this.patientImageURL +
				", patientPhoneCountryID=" + this.patientPhoneCountryID +
				", patientPhoneCountryCode=" + this.patientPhoneCountryCode +
				", patientPhoneNumber=" + this.patientPhoneNumber +
				", clinicalNoteID=" + this.clinicalNoteID +
				", clinicalNoteDateCreated=" + this.clinicalNoteDateCreated +
				", dateCreated=" + this.dateCreated +
				", subscriptionDiscountPercent=" + this.subscriptionDiscountPercent +
				", creditRequired=" + this.creditRequired +
				", promotion=" + this.promotion +
				", invoiceAmount=" + this.invoiceAmount +
				", invoiceCurrencyCode=" + this.invoiceCurrencyCode +
				", priceDisplayed=" + this.priceDisplayed +
				", cashCollectedAmount=" + this.cashCollectedAmount +
				", rating=" + this.rating +
				", waitingTimeInMinutes=" + this.waitingTimeInMinutes +
				", subscriptionID=" + this.subscriptionID +
				", clinicalNote=" + this.clinicalNote +
				", onDemand=" + this.onDemand +
				", apptMinimumStartTime=" + this.apptMinimumStartTime +
				", apptTime=" + this.apptTime +
				", apptTimeUTC=" + this.apptTimeUTC +
				", subTotal=" + this.subTotal +
				", medicalTestCode=" + this.medicalTestCode +
				", isCancellable=" + this.isCancellable + ')';
	}


}
