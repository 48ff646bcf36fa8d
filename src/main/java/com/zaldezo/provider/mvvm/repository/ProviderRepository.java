/*
 * Wraps remote calls of the provider app in methods that each return an RxJava Single, so callers
 * never touch ApiService2 directly. Many methods read the session token and user id from
 * UserPreferences and pass them with the caller's arguments. All but two then set the request to
 * run on the io scheduler and deliver its result on the Android main thread. One shared repository
 * sits in a lazy holder reached through the Companion and built by ProviderRepositoryFactory,
 * while the public constructor accepts any service.
 */
package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.application.UserPreferences;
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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Keeps no state beyond the service reference, so several repositories over different services can
 * coexist with the shared one.
 */
public final class ProviderRepository {

    /**
     * Created once when the class loads, with a null marker that its constructor does not use.
     */
    public static final Companion Companion = new Companion(null);

    // Shared instance, created on first use with the default API service.
    private static final Lazy get_Instance$delegate = LazyKt.lazy(ProviderRepositoryFactory.INSTANCE);

    /**
     * The single service every method calls; it is fixed at construction, so a repository built
     * with another service keeps using that one.
     */
    private final ApiService2 apiService;
    public ProviderRepository(ApiService2 apiService) {
        this.apiService = apiService;
    }

    /**
     * Returns the lazy holder itself rather than its value; calling getValue on it builds the
     * shared repository on the first read and returns that same object afterwards.
     */
    public static final Lazy getInstanceDelegate() {
        return get_Instance$delegate;
    }

    /**
     * Kotlin callers write ProviderRepository.getInstance().
     */
    public static ProviderRepository getInstance() {
        // Goes through the Companion, so both access paths yield the object held by the same lazy
        // holder.
        return Companion.getInstance();
    }

    public final Single<DataResponse<List<ECPWorkHourCalendar>>> getProviderAvailability(String fromDate, String toDate) {
        // The token and user id are read when this method runs, not when the Single is subscribed,
        // so a Single built before the session changes still carries the old values. The user id
        // fills both the second and third service parameters. Placing observeOn before subscribeOn
        // still works: subscribeOn moves the request onto the io scheduler wherever it sits in the
        // chain, while observeOn hands the result or error to the main thread.
        Single<DataResponse<List<ECPWorkHourCalendar>>> result = apiService
                .getProviderAvailabilities(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getUserId(), fromDate, toDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updatePatientDeliveryDate(long patientId, long pregnancyId, String expectedDeliveryDate) {
        // Here the patient id comes before the token and user id, and the date string is sent as
        // given, with no format check.
        Single<ResultResponse> result = apiService
                .editPregnancy(patientId, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), pregnancyId, expectedDeliveryDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> addPatientPregnancy(long patientId, String expectedDeliveryDate) {
        // Takes no pregnancy id, unlike updatePatientDeliveryDate, which names the record it
        // changes.
        Single<ResultResponse> result = apiService
                .addPregnancy(patientId, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), expectedDeliveryDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<BloodType>>> getBloodTypes() {
        // Sends only the session values; the codes in the returned list are what
        // updatePatientBloodType takes as its string argument.
        Single<DataResponse<List<BloodType>>> result = apiService
                .getBloodTypes(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updatePatientBloodType(long patientId, String bloodTypeCode) {
        // The code string goes through unchecked, so an empty or unknown code is left for the
        // server to reject.
        Single<ResultResponse> result = apiService
                .updateBloodType(patientId, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), bloodTypeCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updatePatientLegalName(long patientId, String legalName) {
        // The name is sent exactly as passed, with no trimming or empty check here.
        Single<ResultResponse> result = apiService
                .updateLegalName(patientId, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), legalName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> sendFollowUpAppointment(long appointmentId, int followUpType, long targetId, long followUpTime, String note, String apptType, InvestigateAppointmentRequest request) {
        // A null request and one with zero items both take the plain follow-up path and the
        // request is dropped; only a request with at least one item goes out as a diagnostic
        // order. Example: 3 items → requestAppointmentDiagnosticOrder with the request as its
        // body; 0 items → requestFollowUp.
        if (request == null || request.getItems().size() <= 0) {
            // targetId is boxed into the first of the two optional id slots and the second is
            // null; sendFollowUpAppointmentReversed puts it in the other slot.
            Single<ResultResponse> result = apiService.requestFollowUp(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId, followUpType, Long.valueOf(targetId), null, followUpTime, note, apptType)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            return result;
        }
        // Same leading arguments as the follow-up path, plus the request as the order body.
        Single<ResultResponse> result = apiService.requestAppointmentDiagnosticOrder(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId, followUpType, Long.valueOf(targetId), null, followUpTime, note, apptType, request)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        return result;
    }

    // Same as sendFollowUpAppointment, but the target id goes into the second optional slot.
    public final Single<ResultResponse> sendFollowUpAppointmentReversed(long appointmentId, int followUpType, long targetId, long followUpTime, String note, String apptType, InvestigateAppointmentRequest request) {
        // Same branch rule as sendFollowUpAppointment: a null or empty request sends a plain
        // follow-up.
        if (request == null || request.getItems().size() <= 0) {
            Single<ResultResponse> result = apiService.requestFollowUp(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId, followUpType, null, Long.valueOf(targetId), followUpTime, note, apptType)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            return result;
        }
        Single<ResultResponse> result = apiService.requestAppointmentDiagnosticOrder(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId, followUpType, null, Long.valueOf(targetId), followUpTime, note, apptType, request)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> sendClinicalNote(long patientId, long appointmentId, Long noteId, String noteType, String diagnose, String preset, String note, List<Long> selectedTests) {
        // No token or user id is passed; the diagnosis, preset, note and selected test ids are
        // packed into one InvestigateClinicalNoteRequest body, and noteId may be null.
        Single<ResultResponse> result = this.apiService
                .requestDiagnosticOrder(patientId, appointmentId, noteId, noteType, new InvestigateClinicalNoteRequest(diagnose, preset, note, selectedTests))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> skipFollowUpAppointment(long appointmentId, long followUpId, String reason) {
        // Both the appointment and the follow-up ids are required here, with the reason text sent
        // as given.
        Single<ResultResponse> result = apiService
                .skipFollowUp(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId, followUpId, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<ServiceCountry>>> getServiceList(long countryId, String version, String type) {
        // The third, fourth and sixth arguments (latitude, longitude, ecpID) take their declared
        // default, null.
        Single<DataResponse<List<ServiceCountry>>> result = apiService
                .getServiceList(UserPreferences.INSTANCE.getTokenValue(), countryId, null, null, type, null, version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<ClinicService>>> getClinicServices() {
        // Passes no arguments, so this class adds no token, user id or filter to the request.
        Single<DataResponse<List<ClinicService>>> result = this.apiService
                .getClinicServices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Only the two ids are sent; neither session value is read.
     */
    public final Single<DataResponse<ServiceCountry>> getServiceInfo(long countryId, long serviceId) {
        Single<DataResponse<ServiceCountry>> result = this.apiService
                .getServiceCountryInfo(countryId, serviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * availabilityId is a nullable Integer passed through as is, so a null reaches the service as
     * null rather than being defaulted here.
     */
    public final Single<ResultResponse> saveProviderAvailability(Integer availabilityId, String workDate, String schedule, String comment) {
        Single<ResultResponse> result = apiService
                .updateCalendarAvailability(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), availabilityId, workDate, schedule, comment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<PatientProfileSummary>> getPatientProfileSummary(long patientId, long appointmentId, String endDate, String timeZoneName) {
        // Only the token is read from preferences, not the user id; endDate and timeZoneName go
        // through unparsed.
        Single<DataResponse<PatientProfileSummary>> result = this.apiService
                .getPatientProfileSummary(patientId, UserPreferences.INSTANCE.getTokenValue(), appointmentId, endDate, timeZoneName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<ArrayList<PresetResponse>>> getPresets() {
        // Takes no arguments and sends no session values.
        Single<DataResponse<ArrayList<PresetResponse>>> result = this.apiService
                .getMedicalTestPresets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<InvestigationBrief>> getInvestigationBrief(long investigationId) {
        // The id is sent as the only argument, with no session values.
        Single<DataResponse<InvestigationBrief>> result = this.apiService
                .getDiagnosticOrder(investigationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<ArrayList<CopyNote>>> getCopyPreviousNotes(long patientId, String type) {
        // The type string selects nothing here; it is forwarded to the service unchanged.
        Single<DataResponse<ArrayList<CopyNote>>> result = this.apiService
                .getPreviousClinicalNoteItems(patientId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<MedicalTestListResponse>> getListMedicalTests(String name) {
        // The name is forwarded as the search argument; a null or empty name is not handled here.
        Single<DataResponse<MedicalTestListResponse>> result = this.apiService
                .getMedicalTestPreset(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<GetConversationResponse> getConversation(long patientId, long providerId) {
        // getConversation and createConversation both yield GetConversationResponse, so a caller
        // can handle a found and a newly created conversation the same way.
        Single<GetConversationResponse> result = this.apiService
                .getConversationIdWithUser(UserPreferences.INSTANCE.getTokenValue(), patientId, providerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ConversationResponse> getConversationDetail(long patientId, long providerId) {
        // Same ids and token as getConversation but a different service call and a
        // ConversationResponse result.
        Single<ConversationResponse> result = this.apiService
                .getConversationInfo(UserPreferences.INSTANCE.getTokenValue(), patientId, providerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<GetConversationResponse> createConversation(long patientId, long providerId, String topic) {
        // The topic string is sent as given, after the token and both ids.
        Single<GetConversationResponse> result = this.apiService
                .createConversation(UserPreferences.INSTANCE.getTokenValue(), patientId, providerId, topic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<MedicalCodeRespone> getMedicalTestCodes(long appointmentId) {
        // The appointment id follows the token and user id; the result type is not wrapped in
        // DataResponse.
        Single<MedicalCodeRespone> result = this.apiService
                .generateMedicalTestCode(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<String>> getUrlApptPage(long appointmentId) {
        // Returns the page address as the String inside DataResponse; no session values are sent.
        Single<DataResponse<String>> result = this.apiService
                .getAppointmentPage(appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<GetOrCreateClinicalNoteRespone>> getOrCreateClinicalNote(Long noteId, long patientId, long appointmentId) {
        Single<DataResponse<GetOrCreateClinicalNoteRespone>> result;
        // The choice rests only on whether noteId is null. Example: noteId = null →
        // getClinicalNoteDraft(patientId, appointmentId); noteId = 42 →
        // createOrGetClinicalNoteDraft(patientId, appointmentId, 42), with the Long unboxed.
        if (noteId == null) {
            result = this.apiService
                    .getClinicalNoteDraft(patientId, appointmentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        } else {
            result = this.apiService
                    .createOrGetClinicalNoteDraft(patientId, appointmentId, noteId.longValue())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        }
        return result;
    }

    public final Single<DataResponse<List<InvestigationBrief>>> getInvestigationBriefs(long appointmentId) {
        // Looks up by appointment id alone, unlike getOrCreateClinicalNote, which also needs the
        // patient.
        Single<DataResponse<List<InvestigationBrief>>> result = this.apiService
                .getClinicalNoteInvestigations(appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> saveDraftClinicalNote(long noteId, ClinicalNoteDraftRequest clinicalNoteDraftRequest) {
        // Takes the same draft body as publishClinicalNote but returns only a ResultResponse.
        Single<ResultResponse> result = this.apiService
                .saveClinicalNoteDraft(noteId, clinicalNoteDraftRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<ClinicalNoteErrorRespone>> publishClinicalNote(long noteId, ClinicalNoteDraftRequest clinicalNoteDraftRequest) {
        // Same body as saveDraftClinicalNote; the result wraps a ClinicalNoteErrorRespone for the
        // caller to inspect.
        Single<DataResponse<ClinicalNoteErrorRespone>> result = this.apiService
                .publishClinicalNote(noteId, clinicalNoteDraftRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<SearchICDRespone> searchClinicalIcd(String key, int page, int pageSize) {
        // page and pageSize go straight to the service, with no bounds or zero check here.
        Single<SearchICDRespone> result = this.apiService
                .searchIcd(key, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<ClinicalDetailWrapperResponse>> getClinicalNoteDetail(long noteId) {
        // The note id is the only argument; no session values are sent.
        Single<DataResponse<ClinicalDetailWrapperResponse>> result = this.apiService
                .getClinicalProviderDetails(noteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ProviderProfileResponse> getDoctorProfile(long doctorId) {
        // Only the token comes from preferences; doctorId can name any provider, not just the
        // logged-in one.
        Single<ProviderProfileResponse> result = this.apiService
                .getProviderProfile(UserPreferences.INSTANCE.getTokenValue(), doctorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<PhysicianReviewResponse> getProviderReviews(long providerId, int page, int pageSize) {
        // The order differs from most calls: user id first, then provider id, then token, then
        // paging.
        Single<PhysicianReviewResponse> result = apiService
                .getPhysicianReviews(UserPreferences.INSTANCE.getUserId(), providerId, UserPreferences.INSTANCE.getTokenValue(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<ClinicPassCodeResponse>> getClinicAccessCodes() {
        // Takes no arguments and sends no session values.
        Single<DataResponse<ClinicPassCodeResponse>> result = this.apiService
                .requestAccessPass()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> addMessagingCall(String messagingCallID, String networkType, int duration, int status) {
        // Values pass through as given; duration and status are plain ints with no range check
        // here.
        Single<ResultResponse> result = apiService
                .addMessagingCallTracing(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), messagingCallID, networkType, duration, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<UserReferralCodeResponse> getReferralCode(long userId) {
        // Takes the user id as an argument instead of reading it from preferences; only the token
        // comes from the session.
        Single<UserReferralCodeResponse> result = this.apiService
                .getReferralShareCode(UserPreferences.INSTANCE.getTokenValue(), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> sendReferralSms(String phone, String name, String comment) {
        // The fourth argument (phoneCountryID) takes its declared default, null.
        Single<ResultResponse> result = apiService
                .sendReferralSmsJio(phone, name, comment, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ClinicalNoteListResponse> getClinicalNotes(long patientId, Long appointmentId, int page, int pageSize) {
        // Unlike the other methods, no scheduler is applied, so the threads used are whatever the
        // service's Single and the caller set; appointmentId may be null.
        return apiService.getClinicalNotes(patientId, appointmentId, page, pageSize);
    }

    public final Single<DataResponse<SubscriptionDetail>> getSubscriptionDetail(String memberId) {
        // memberId goes first, before the token and user id.
        Single<DataResponse<SubscriptionDetail>> result = apiService
                .getMemberSubscription(memberId, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<MedicalTestResultSummary>>> getMedicalTestResults(long patientId, int page, int pageSize) {
        // As in getClinicalNotes, no scheduler is set here.
        return apiService.getMedicalTestResults(patientId, page, pageSize);
    }

    public final Single<DataResponse<MedicalTestResultDetail>> getMedicalTestResultDetail(long resultId) {
        // The result id is the only argument.
        Single<DataResponse<MedicalTestResultDetail>> result = this.apiService
                .getMedicalTestResultDetail(resultId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updateMedicalTestResult(long resultId) {
        // Sends only the result id, to the service's markTestResultSeen call.
        Single<ResultResponse> result = this.apiService
                .markTestResultSeen(resultId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> saveConclusion(long resultId, ConclusionJSON conclusionJSON) {
        // The conclusion body goes through publishMedicalTestResult.
        Single<ResultResponse> result = this.apiService
                .publishMedicalTestResult(resultId, conclusionJSON)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<ServiceArea>>> getServiceAreas() {
        // Takes no arguments and sends no session values.
        Single<DataResponse<List<ServiceArea>>> result = this.apiService
                .getServiceArea()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<MomoPayRespone>> requestMomoPayment(long appointmentId) {
        // Wraps the appointment id in a MomoPayRequest body instead of sending it as a separate
        // argument.
        Single<DataResponse<MomoPayRespone>> result = this.apiService
                .requestMomoPayment(new MomoPayRequest(appointmentId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<PatientAppointmentResponse> getAllPatientAppointments(long patientId, int page, int pageSize) {
        // The logged-in user id is sent first, with patientId second; no token is passed.
        Single<PatientAppointmentResponse> result = this.apiService
                .getProviderAppointments(UserPreferences.INSTANCE.getUserId(), patientId, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<FileUploadEndpoint>>> getClinicalFiles(int fileType, long appointmentId) {
        // fileType and appointmentId follow the token and user id, in that order.
        Single<DataResponse<List<FileUploadEndpoint>>> result = this.apiService
                .getClinicalNoteUploadUrls(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), fileType, appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<AppointmentDetail>> getSmartClinicalAppointment(long appointmentId) {
        // Looks up by appointment id alone, with no session values.
        Single<DataResponse<AppointmentDetail>> result = this.apiService
                .getAppointmentDetail(appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updateClinicAppointmentStatus(long appointmentId, String action) {
        // Builds the request with the action, the fourth field fixed at 6 and every other field
        // null; updateClinicAppointment sends a caller-built request to the same
        // updateAppointmentStatus call.
        Single<ResultResponse> result = this.apiService
                .updateAppointmentStatus(appointmentId, new UpdateStatusRequest(action, null, null, 6, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updateClinicAppointment(long appointmentId, UpdateStatusRequest updateStatusRequest) {
        // The request is sent as passed, so the caller fills every field.
        Single<ResultResponse> result = this.apiService
                .updateAppointmentStatus(appointmentId, updateStatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<ResultResponse> updateClinicAppointmentAction(long appointmentId, long stepId, long processId, String action) {
        // stepId and processId follow the appointment id in that order, then the action string.
        Single<ResultResponse> result = this.apiService
                .updateAppointmentStep(appointmentId, stepId, processId, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<VitalResponse>> getVitals(long patientId, long appointmentId) {
        // appointmentId is boxed for the service's nullable slot, and the third slot is always
        // null from here.
        Single<DataResponse<VitalResponse>> result = this.apiService
                .getVitals(patientId, Long.valueOf(appointmentId), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<VitalTemplateResponse> getVitalsTemplate(long patientId, Long appointmentId) {
        // Unlike getVitals, appointmentId is already a Long and may be null.
        Single<VitalTemplateResponse> result = this.apiService
                .getVitalTemplate(patientId, appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<VitalResponse>> saveVitalsV2(long patientId, List<VitalUnit> vitalUnits) {
        // saveVitalsV2 and saveVitalsV3 take the same arguments and return type and differ only in
        // which service call they make.
        Single<DataResponse<VitalResponse>> result = this.apiService.saveVitalsV2(patientId, vitalUnits)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<VitalResponse>> saveVitalsV3(long patientId, List<VitalUnit> vitalUnits) {
        Single<DataResponse<VitalResponse>> result = this.apiService.saveVitalsV3(patientId, vitalUnits)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<ProcessStep>>> getSmartClinicalProcessSteps(long appointmentId, long clinicId) {
        // The service takes clinicId first and appointmentId second, the reverse of this method's
        // parameters; matching the order here would send each id in the other's slot.
        Single<DataResponse<List<ProcessStep>>> result = this.apiService
                .getAppointmentSteps(clinicId, appointmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DailyAppointmentResponse> getAppointments(String startDate, String endDate, String timezoneID) {
        // The user id fills the first and third slots, with the token between them.
        Single<DailyAppointmentResponse> result = apiService
                .getDailyAppointmentSummary(UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), startDate, endDate, timezoneID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    public final Single<DataResponse<List<AppointmentDetail>>> getAppointmentsByRange(int page, int pageSize, Long fromTime, Long toTime, long clinicId, long providerId, Boolean filter) {
        // fromTime, toTime and filter stay nullable and pass through; clinicId and providerId are
        // boxed to fit the service's Long slots.
        Single<DataResponse<List<AppointmentDetail>>> result = apiService
                .getAppointments(page, pageSize, fromTime, toTime, Long.valueOf(clinicId), Long.valueOf(providerId), filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Holds no state of its own; it reads the outer class's lazy holder.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is not used; the call only runs the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ProviderRepository getInstance() {
            // getValue runs ProviderRepositoryFactory on the first read and returns the stored
            // object after; the cast is needed because the holder is raw-typed. Kotlin's default
            // lazy mode is synchronized, so concurrent first reads still build one instance.
            return (ProviderRepository) ProviderRepository.get_Instance$delegate.getValue();
        }
    }
}
