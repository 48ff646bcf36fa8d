package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.application.AppPreferences;
import com.zaldezo.provider.entity.response.UserReferralCodeResponse;
import com.zaldezo.provider.entity.response.appointment.DailyAppointmentResponse;
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.error.ApiService2;
import com.zaldezo.provider.mvvm.model.appointment.ClinicService;
import com.zaldezo.provider.mvvm.model.appointment.MedicalCodeRespone;
import com.zaldezo.provider.mvvm.model.appointment.MomoPayRequest;
import com.zaldezo.provider.mvvm.model.appointment.MomoPayRespone;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.UpdateStatusRequest;
import com.zaldezo.provider.mvvm.model.appointment.investigate.InvestigateAppointmentRequest;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalDetailWrapperResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.ClinicalNoteDraftRequest;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.ClinicalNoteErrorRespone;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigateClinicalNoteRequest;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy.CopyNote;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.SearchICDRespone;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.MedicalTestListResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.PresetResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.FileUploadEndpoint;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteListResponse;
import com.zaldezo.provider.mvvm.model.doctor.ClinicPassCodeResponse;
import com.zaldezo.provider.mvvm.model.medical_test_result.ConclusionJSON;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultDetail;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultSummary;
import com.zaldezo.provider.mvvm.model.patient.BloodType;
import com.zaldezo.provider.mvvm.model.patient.PatientAppointmentResponse;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionDetail;
import com.zaldezo.provider.mvvm.model.service_area.ServiceArea;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Thin wrapper over ApiService2. Each method forwards its arguments to one endpoint and, except
 * getClinicalNotes and getMedicalTestResults, chains a(AndroidSchedulers.mainThread()) and then
 * b(Schedulers.io()) onto the result. Token and user id come from AppPreferences and are read when
 * a method runs, not when the returned stream is used. A stream built before a login change still
 * carries the old values.
 */
public final class ProviderRepository {

    /**
     * Static holder for getInstance(); built once, together with the class.
     */
    public static final Companion Companion = new Companion(null);

    // Shared instance, created on first use with the default API service.
    private static final Lazy get_Instance$delegate = LazyKt.lazy(ProviderRepositoryFactory.INSTANCE);

    /**
     * Every call goes through this service, which is fixed for the life of the repository.
     */
    private final ApiService2 apiService;
    /**
     * Public, so a repository can be built over any ApiService2. Such an instance is separate from
     * the shared one returned by Companion.getInstance().
     */
    public ProviderRepository(ApiService2 apiService) {
        this.apiService = apiService;
    }

    /**
     * Exposes the Lazy itself, so callers can check isInitialized() without forcing the shared
     * instance to be built.
     */
    public static final Lazy getInstanceDelegate() {
        return get_Instance$delegate;
    }

    public final u<DataResponse<List<ECPWorkHourCalendar>>> getProviderAvailability(String fromDate, String toDate) {
        // The signed-in user id is passed twice, as the second and third arguments, after the
        // token.
        u<DataResponse<List<ECPWorkHourCalendar>>> result = apiService
                .getProviderAvailability(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), AppPreferences.INSTANCE.getUserId(), fromDate, toDate)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Changes an existing pregnancy record chosen by pregnancyId. addPatientPregnancy creates one
     * and sends no pregnancy id.
     */
    public final u<ResultResponse> updatePatientDeliveryDate(long patientId, long pregnancyId, String expectedDeliveryDate) {
        u<ResultResponse> result = apiService
                .updatePatientPregnancy(patientId, AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), pregnancyId, expectedDeliveryDate)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> addPatientPregnancy(long patientId, String expectedDeliveryDate) {
        u<ResultResponse> result = apiService
                .addPatientPregnancy(patientId, AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), expectedDeliveryDate)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<BloodType>>> getBloodTypes() {
        u<DataResponse<List<BloodType>>> result = apiService
                .getBloodTypes(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId())
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> updatePatientBloodType(long patientId, String bloodTypeCode) {
        u<ResultResponse> result = apiService
                .updatePatientBloodType(patientId, AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), bloodTypeCode)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> updatePatientLegalName(long patientId, String legalName) {
        u<ResultResponse> result = apiService
                .updatePatientLegalName(patientId, AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), legalName)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * A null request, or one with zero items, goes to the plain endpoint. Any items switch to the
     * investigation endpoint, which also receives the request. A non-null request must return a
     * non-null item list, because size() is called on it directly.
     */
    public final u<ResultResponse> sendFollowUpAppointment(long appointmentId, int followUpType, long targetId, long followUpTime, String note, String apptType, InvestigateAppointmentRequest request) {
        if (request == null || request.getItems().size() <= 0) {
            // targetId goes in the first of the two optional id arguments and the second is null.
            // sendFollowUpAppointmentReversed swaps these two slots.
            u<ResultResponse> result = apiService.sendFollowUpAppointment(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId, followUpType, Long.valueOf(targetId), null, followUpTime, note, apptType)
                    .a(AndroidSchedulers.mainThread()).b(Schedulers.io());
            return result;
        }
        u<ResultResponse> result = apiService.sendFollowUpAppointmentWithInvestigation(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId, followUpType, Long.valueOf(targetId), null, followUpTime, note, apptType, request)
                .a(AndroidSchedulers.mainThread()).b(Schedulers.io());
        return result;
    }

    // Same as sendFollowUpAppointment, but the target id goes into the second optional slot.
    public final u<ResultResponse> sendFollowUpAppointmentReversed(long appointmentId, int followUpType, long targetId, long followUpTime, String note, String apptType, InvestigateAppointmentRequest request) {
        // Same empty-request rule as sendFollowUpAppointment: null or zero items skips the
        // investigation endpoint.
        if (request == null || request.getItems().size() <= 0) {
            u<ResultResponse> result = apiService.sendFollowUpAppointment(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId, followUpType, null, Long.valueOf(targetId), followUpTime, note, apptType)
                    .a(AndroidSchedulers.mainThread()).b(Schedulers.io());
            return result;
        }
        u<ResultResponse> result = apiService.sendFollowUpAppointmentWithInvestigation(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId, followUpType, null, Long.valueOf(targetId), followUpTime, note, apptType, request)
                .a(AndroidSchedulers.mainThread()).b(Schedulers.io());
        return result;
    }

    /**
     * Packs diagnose, preset, note and selectedTests into one request body. noteId may be null. No
     * token or user id is passed, unlike the follow-up calls.
     */
    public final u<ResultResponse> sendClinicalNote(long patientId, long appointmentId, Long noteId, String noteType, String diagnose, String preset, String note, List<Long> selectedTests) {
        u<ResultResponse> result = this.apiService
                .sendClinicalNote(patientId, appointmentId, noteId, noteType, new InvestigateClinicalNoteRequest(diagnose, preset, note, selectedTests))
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> skipFollowUpAppointment(long appointmentId, long followUpId, String reason) {
        u<ResultResponse> result = apiService
                .skipFollowUpAppointment(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId, followUpId, reason)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<ServiceCountry>>> getServiceList(long countryId, String version, String type) {
        // Kotlin default-argument mask 44 = 4 + 8 + 32 sets bits 2, 3 and 5. These mark the third,
        // fourth and sixth arguments (the three nulls) to take their declared defaults. The
        // trailing null is the unused marker. Changing which arguments are given means changing
        // the mask as well.
        u<DataResponse<List<ServiceCountry>>> result = ApiService2.ApiDefaults
                .getServiceList$default(apiService, AppPreferences.INSTANCE.getTokenValue(), countryId, null, null, type, null, version, 44, null)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<ClinicService>>> getClinicServices() {
        u<DataResponse<List<ClinicService>>> result = this.apiService
                .getClinicServices()
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ServiceCountry>> getServiceInfo(long countryId, long serviceId) {
        u<DataResponse<ServiceCountry>> result = this.apiService
                .getServiceInfo(countryId, serviceId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * availabilityId is an Integer, so it may be null; it is forwarded unchanged.
     */
    public final u<ResultResponse> saveProviderAvailability(Integer availabilityId, String workDate, String schedule, String comment) {
        u<ResultResponse> result = apiService
                .saveProviderAvailability(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), availabilityId, workDate, schedule, comment)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Sends the token but no user id, with patientId ahead of it.
     */
    public final u<DataResponse<PatientProfileSummary>> getPatientProfileSummary(long patientId, long appointmentId, String endDate, String timeZoneName) {
        u<DataResponse<PatientProfileSummary>> result = this.apiService
                .getPatientProfileSummary(patientId, AppPreferences.INSTANCE.getTokenValue(), appointmentId, endDate, timeZoneName)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ArrayList<PresetResponse>>> getPresets() {
        u<DataResponse<ArrayList<PresetResponse>>> result = this.apiService
                .getPresets()
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<InvestigationBrief>> getInvestigationBrief(long investigationId) {
        u<DataResponse<InvestigationBrief>> result = this.apiService
                .getInvestigationBrief(investigationId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ArrayList<CopyNote>>> getCopyPreviousNotes(long patientId, String type) {
        u<DataResponse<ArrayList<CopyNote>>> result = this.apiService
                .getCopyPreviousNotes(patientId, type)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<MedicalTestListResponse>> getListMedicalTests(String name) {
        u<DataResponse<MedicalTestListResponse>> result = this.apiService
                .getListMedicalTests(name)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<GetConversationResponse> getConversation(long patientId, long providerId) {
        u<GetConversationResponse> result = this.apiService
                .getConversation(AppPreferences.INSTANCE.getTokenValue(), patientId, providerId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ConversationResponse> getConversationDetail(long patientId, long providerId) {
        u<ConversationResponse> result = this.apiService
                .getConversationDetail(AppPreferences.INSTANCE.getTokenValue(), patientId, providerId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<GetConversationResponse> createConversation(long patientId, long providerId, String topic) {
        u<GetConversationResponse> result = this.apiService
                .createConversation(AppPreferences.INSTANCE.getTokenValue(), patientId, providerId, topic)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<MedicalCodeRespone> getMedicalTestCodes(long appointmentId) {
        u<MedicalCodeRespone> result = this.apiService
                .getMedicalTestCodes(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<String>> getUrlApptPage(long appointmentId) {
        u<DataResponse<String>> result = this.apiService
                .getUrlApptPage(appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * A null noteId uses the endpoint keyed only by patient and appointment. A given id selects
     * that note instead. noteId is unboxed only in the second branch, so a null never reaches
     * longValue().
     */
    public final u<DataResponse<GetOrCreateClinicalNoteRespone>> getOrCreateClinicalNote(Long noteId, long patientId, long appointmentId) {
        u<DataResponse<GetOrCreateClinicalNoteRespone>> result;
        if (noteId == null) {
            result = this.apiService
                    .getOrCreateClinicalNote(patientId, appointmentId)
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.io());
        } else {
            result = this.apiService
                    .getOrCreateClinicalNoteWithId(patientId, appointmentId, noteId.longValue())
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.io());
        }
        return result;
    }

    public final u<DataResponse<List<InvestigationBrief>>> getInvestigationBriefs(long appointmentId) {
        u<DataResponse<List<InvestigationBrief>>> result = this.apiService
                .getInvestigationBriefs(appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> saveDraftClinicalNote(long noteId, ClinicalNoteDraftRequest clinicalNoteDraftRequest) {
        u<ResultResponse> result = this.apiService
                .saveDraftClinicalNote(noteId, clinicalNoteDraftRequest)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ClinicalNoteErrorRespone>> publishClinicalNote(long noteId, ClinicalNoteDraftRequest clinicalNoteDraftRequest) {
        u<DataResponse<ClinicalNoteErrorRespone>> result = this.apiService
                .publishClinicalNote(noteId, clinicalNoteDraftRequest)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<SearchICDRespone> searchClinicalIcd(String key, int page, int pageSize) {
        u<SearchICDRespone> result = this.apiService
                .searchClinicalIcd(key, page, pageSize)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ClinicalDetailWrapperResponse>> getClinicalNoteDetail(long noteId) {
        u<DataResponse<ClinicalDetailWrapperResponse>> result = this.apiService
                .getClinicalNoteDetail(noteId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ProviderProfileResponse> getDoctorProfile(long doctorId) {
        u<ProviderProfileResponse> result = this.apiService
                .getDoctorProfile(AppPreferences.INSTANCE.getTokenValue(), doctorId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * The argument order here is user id, provider id, then token, unlike most calls, which lead
     * with the token.
     */
    public final u<PhysicianReviewResponse> getProviderReviews(long providerId, int page, int pageSize) {
        u<PhysicianReviewResponse> result = apiService
                .getProviderReviews(AppPreferences.INSTANCE.getUserId(), providerId, AppPreferences.INSTANCE.getTokenValue(), page, pageSize)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<ClinicPassCodeResponse>> getClinicAccessCodes() {
        u<DataResponse<ClinicPassCodeResponse>> result = this.apiService
                .getClinicAccessCodes()
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> addMessagingCall(String messagingCallID, String networkType, int duration, int status) {
        u<ResultResponse> result = apiService
                .addMessagingCall(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), messagingCallID, networkType, duration, status)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<UserReferralCodeResponse> getReferralCode(long userId) {
        u<UserReferralCodeResponse> result = this.apiService
                .getReferralCode(AppPreferences.INSTANCE.getTokenValue(), userId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> sendReferralSms(String phone, String name, String comment) {
        // Mask 8 sets bit 3, so the fourth argument (the null after comment) takes its declared
        // default. The final null is the unused marker.
        u<ResultResponse> result = ApiService2.ApiDefaults
                .sendReferralSms$default(apiService, phone, name, comment, null, 8, null)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Returned as the service gives it, without the a/b chain used elsewhere, so the caller must
     * apply any schedulers itself. appointmentId may be null.
     */
    public final u<ClinicalNoteListResponse> getClinicalNotes(long patientId, Long appointmentId, int page, int pageSize) {
        return apiService.getClinicalNotes(patientId, appointmentId, page, pageSize);
    }

    public final u<DataResponse<SubscriptionDetail>> getSubscriptionDetail(String memberId) {
        u<DataResponse<SubscriptionDetail>> result = apiService
                .getSubscriptionDetail(memberId, AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId())
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Like getClinicalNotes, this is returned without the a/b chain.
     */
    public final u<DataResponse<List<MedicalTestResultSummary>>> getMedicalTestResults(long patientId, int page, int pageSize) {
        return apiService.getMedicalTestResults(patientId, page, pageSize);
    }

    public final u<DataResponse<MedicalTestResultDetail>> getMedicalTestResultDetail(long resultId) {
        u<DataResponse<MedicalTestResultDetail>> result = this.apiService
                .getMedicalTestResultDetail(resultId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> updateMedicalTestResult(long resultId) {
        u<ResultResponse> result = this.apiService
                .updateMedicalTestResult(resultId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> saveConclusion(long resultId, ConclusionJSON conclusionJSON) {
        u<ResultResponse> result = this.apiService
                .saveConclusion(resultId, conclusionJSON)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<ServiceArea>>> getServiceAreas() {
        u<DataResponse<List<ServiceArea>>> result = this.apiService
                .getServiceAreas()
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<MomoPayRespone>> requestMomoPayment(long appointmentId) {
        u<DataResponse<MomoPayRespone>> result = this.apiService
                .requestMomoPayment(new MomoPayRequest(appointmentId))
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Sends the signed-in user id, but no token, ahead of patientId.
     */
    public final u<PatientAppointmentResponse> getAllPatientAppointments(long patientId, int page, int pageSize) {
        u<PatientAppointmentResponse> result = this.apiService
                .getAllPatientAppointments(AppPreferences.INSTANCE.getUserId(), patientId, page, pageSize)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<FileUploadEndpoint>>> getClinicalFiles(int fileType, long appointmentId) {
        u<DataResponse<List<FileUploadEndpoint>>> result = this.apiService
                .getClinicalFiles(AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), fileType, appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<AppointmentDetail>> getSmartClinicalAppointment(long appointmentId) {
        u<DataResponse<AppointmentDetail>> result = this.apiService
                .getSmartClinicalAppointment(appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Only action comes from the caller; the other constructor arguments are fixed here.
     * updateClinicAppointment uses the same endpoint with a request the caller builds.
     */
    public final u<ResultResponse> updateClinicAppointmentStatus(long appointmentId, String action) {
        u<ResultResponse> result = this.apiService
                .updateClinicAppointmentStatus(appointmentId, new UpdateStatusRequest(action, null, null, 6, null))
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> updateClinicAppointment(long appointmentId, UpdateStatusRequest updateStatusRequest) {
        u<ResultResponse> result = this.apiService
                .updateClinicAppointmentStatus(appointmentId, updateStatusRequest)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<ResultResponse> updateClinicAppointmentAction(long appointmentId, long stepId, long processId, String action) {
        u<ResultResponse> result = this.apiService
                .updateClinicAppointmentAction(appointmentId, stepId, processId, action)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * appointmentId is always sent, boxed, and the third argument is always null.
     * getVitalsTemplate instead accepts a null appointment id.
     */
    public final u<DataResponse<VitalResponse>> getVitals(long patientId, long appointmentId) {
        u<DataResponse<VitalResponse>> result = this.apiService
                .getVitals(patientId, Long.valueOf(appointmentId), null)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<VitalTemplateResponse> getVitalsTemplate(long patientId, Long appointmentId) {
        u<VitalTemplateResponse> result = this.apiService
                .getVitalsTemplate(patientId, appointmentId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * Takes the same arguments as saveVitalsV3 and differs only in the endpoint called.
     */
    public final u<DataResponse<VitalResponse>> saveVitalsV2(long patientId, List<VitalUnit> vitalUnits) {
        u<DataResponse<VitalResponse>> result = this.apiService.saveVitalsV2(patientId, vitalUnits)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<VitalResponse>> saveVitalsV3(long patientId, List<VitalUnit> vitalUnits) {
        u<DataResponse<VitalResponse>> result = this.apiService.saveVitalsV3(patientId, vitalUnits)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public final u<DataResponse<List<ProcessStep>>> getSmartClinicalProcessSteps(long appointmentId, long clinicId) {
        u<DataResponse<List<ProcessStep>>> result = this.apiService
                .getSmartClinicalProcessSteps(appointmentId, clinicId)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * The user id is passed both first and third, with the token between.
     */
    public final u<DailyAppointmentResponse> getAppointments(String startDate, String endDate, String timezoneID) {
        u<DailyAppointmentResponse> result = apiService
                .getAppointments(AppPreferences.INSTANCE.getUserId(), AppPreferences.INSTANCE.getTokenValue(), AppPreferences.INSTANCE.getUserId(), startDate, endDate, timezoneID)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    /**
     * fromTime, toTime and filter may be null and pass through unchanged. clinicId and providerId
     * are always boxed to non-null values.
     */
    public final u<DataResponse<List<AppointmentDetail>>> getAppointmentsByRange(int page, int pageSize, Long fromTime, Long toTime, long clinicId, long providerId, Boolean filter) {
        u<DataResponse<List<AppointmentDetail>>> result = apiService
                .getAppointmentsByRange(page, pageSize, fromTime, toTime, Long.valueOf(clinicId), Long.valueOf(providerId), filter)
                .a(AndroidSchedulers.mainThread())
                .b(Schedulers.io());
        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Used only by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the shared repository through ProviderRepositoryFactory on the first call, then
         * returns that same object every time.
         */
        public final ProviderRepository getInstance() {
            return (ProviderRepository) ProviderRepository.get_Instance$delegate.getValue();
        }
    }
}
