/*
 * Holds one appointment in a patient's list: id, type, time stamp, current status, an Ecp, the
 * Patient, the Service and the status history. The fields are private and not final, and nothing
 * in this class assigns them; they are filled reflectively, as Gson does when parsing
 * PatientAppointmentResponse, and otherwise stay null. Only five fields have getters, yet equals,
 * hashCode and toString cover all eight.
 */
package com.zaldezo.provider.mvvm.model.patient;

import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.Service;
import com.zaldezo.provider.mvvm.model.patient.premium.Ecp;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PatientAppointment {
    private Long appointmentID;
    private String appointmentType;
    private Long apptTimeTimeStamp;
    private String currentStatus;
    private Ecp ecp;
    private Patient patient;
    private Service service;
    private List<AppointmentStatus> statusHistory;

    public final Long getAppointmentID() {
        return this.appointmentID;
    }

    public final String getAppointmentType() {
        return this.appointmentType;
    }

    public final Long getApptTimeTimeStamp() {
        return this.apptTimeTimeStamp;
    }

    public final String getCurrentStatus() {
        return this.currentStatus;
    }

    public final Service getService() {
        return this.service;
    }

    /**
     * Equal for the same reference, or for another PatientAppointment whose eight fields all match
     * under Intrinsics.areEqual. statusHistory compares by List.equals, so the same statuses in a
     * different order make two appointments unequal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PatientAppointment) {
                PatientAppointment patientAppointment = (PatientAppointment) obj;
                if (Intrinsics.areEqual(this.appointmentID, patientAppointment.appointmentID) && Intrinsics.areEqual((Object) this.appointmentType, (Object) patientAppointment.appointmentType) && Intrinsics.areEqual(this.apptTimeTimeStamp, patientAppointment.apptTimeTimeStamp) && Intrinsics.areEqual((Object) this.currentStatus, (Object) patientAppointment.currentStatus) && Intrinsics.areEqual(this.ecp, patientAppointment.ecp) && Intrinsics.areEqual(this.patient, patientAppointment.patient) && Intrinsics.areEqual(this.service, patientAppointment.service) && Intrinsics.areEqual(this.statusHistory, patientAppointment.statusHistory)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Long appointmentID = this.appointmentID;
        // Folds the eight field hashes in declaration order with multiplier 31, using 0 for null.
        // An empty statusHistory adds 1, since an empty List hashes to 1, while a null one adds 0.
        int hashCode = (appointmentID != null ? appointmentID.hashCode() : 0) * 31;
        String appointmentType = this.appointmentType;
        int hashCode2 = (hashCode + (appointmentType != null ? appointmentType.hashCode() : 0)) * 31;
        Long apptTimeTimeStamp = this.apptTimeTimeStamp;
        int hashCode3 = (hashCode2 + (apptTimeTimeStamp != null ? apptTimeTimeStamp.hashCode() : 0)) * 31;
        String currentStatus = this.currentStatus;
        int hashCode4 = (hashCode3 + (currentStatus != null ? currentStatus.hashCode() : 0)) * 31;
        Ecp ecp = this.ecp;
        int hashCode5 = (hashCode4 + (ecp != null ? ecp.hashCode() : 0)) * 31;
        Patient patient = this.patient;
        int hashCode6 = (hashCode5 + (patient != null ? patient.hashCode() : 0)) * 31;
        Service service = this.service;
        int hashCode7 = (hashCode6 + (service != null ? service.hashCode() : 0)) * 31;
        List<AppointmentStatus> statusHistory = this.statusHistory;
        return hashCode7 + (statusHistory != null ? statusHistory.hashCode() : 0);
    }

    public String toString() {
        // Nested objects and the status list are printed through their own toString.
        return "PatientAppointment(appointmentID=" + this.appointmentID + ", appointmentType=" + this.appointmentType + ", apptTimeTimeStamp=" + this.apptTimeTimeStamp + ", currentStatus=" + this.currentStatus + ", ecp=" + this.ecp + ", patient=" + this.patient + ", service=" + this.service + ", statusHistory=" + this.statusHistory + ")";
    }
}
