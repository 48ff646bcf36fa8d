/*
 * Declares the Retrofit contract for the provider backend, plus a companion that builds and caches
 * one implementation of it. Each interface method maps to one HTTP call: @Path arguments fill the
 * URL placeholders and @Query arguments form the query string. The RxJava2 Single it returns makes
 * the call only when subscribed and emits the Gson-parsed body. The companion resolves a base URL
 * once and builds an OkHttp client with timeouts and an interceptor chain. The instance property
 * creates the service on first read, and resetService replaces it so later callers pick up a
 * changed baseUrl.
 */
package com.zaldezo.provider.mvvm.error;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.BuildConfig;
import com.zaldezo.provider.entity.response.UserReferralCodeResponse;
import com.zaldezo.provider.entity.response.appointment.DailyAppointmentResponse;
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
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
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.PhotoUploadEndpoint;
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
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationRequest;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionsResponse;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.model.service_area.ServiceArea;
import com.zaldezo.provider.util.UiDefaults;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoint paths here have no leading slash, so each resolves under the full path of the base URL
 * that the companion ends with a slash. For a Single of a body type, a non-2xx response reaches
 * subscribers as an HttpException rather than a parsed body.
 */
interface ApiService2 {
    /**
     * The appointment ID fills {appointmentID}. The payload is a plain String inside DataResponse,
     * so any structure it carries must be parsed by the caller.
     */
    @GET("appointments/{appointmentID}/page")
    fun getAppointmentPage(
        @Path("appointmentID") appointmentID: Long
    ): Single<DataResponse<String>>

    /**
     * Uses the same placeholder as getAppointmentPage, under the providers segment. It parses the
     * payload into AppointmentDetail, the same model getAppointments returns as a list.
     */
    @GET("appointments/providers/{appointmentID}/details")
    fun getAppointmentDetail(
        @Path("appointmentID") appointmentID: Long
    ): Single<DataResponse<AppointmentDetail>>

    /**
     * Both IDs go into the path, clinic first. Both are Long, so swapping the two arguments
     * compiles and silently addresses the wrong resource.
     */
    @GET("clinics/{clinicID}/appointments/{appointmentID}/steps")
    fun getAppointmentSteps(
        @Path("clinicID") clinicId: Long,
        @Path("appointmentID") appointmentId: Long
    ): Single<DataResponse<List<ProcessStep>>>

    /**
     * Same URL as getAppointmentSteps, but sent as a POST. The step ID and action string travel in
     * the query string, so the request carries no body.
     */
    @POST("clinics/{clinicID}/appointments/{appointmentID}/steps")
    fun updateAppointmentStep(
        @Path("clinicID") clinicId: Long,
        @Path("appointmentID") appointmentId: Long,
        @Query("stepID") stepId: Long,
        @Query("action") action: String
    ): Single<ResultResponse>

    /**
     * dateFrom and dateTo are passed through as given, so their format is whatever the caller
     * builds. Every argument is non-null, so all five query parameters are always sent.
     */
    @GET("care-provider/availabilities")
    fun getProviderAvailabilities(
        @Query("token") token: String,
        @Query("userID") userId: Long,
        @Query("ecpID") ecpId: Long,
        @Query("dateFrom") dateFrom: String,
        @Query("dateTo") dateTo: String
    ): Single<DataResponse<List<ECPWorkHourCalendar>>>

    /**
     * calendarId is nullable: when it is null, Retrofit leaves ecpWorkCalendarID out of the query.
     * The other five parameters are always sent.
     */
    @POST("care-provider/updateAvailabilityForCalendar")
    fun updateCalendarAvailability(
        @Query("token") token: String,
        @Query("userID") userId: Long,
        @Query("ecpWorkCalendarID") calendarId: Int?,
        @Query("workDate") workDate: String,
        @Query("schedule") schedule: String,
        @Query("actionType") actionType: String
    ): Single<ResultResponse>

    /**
     * Paged by limit and offset, and every filter after offset is nullable. For example, limit 20,
     * offset 40, ecpId 5 and the rest null produces a query with only limit, offset and ecpID.
     */
    @GET("appointments/get")
    fun getAppointments(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("ecpID") ecpId: Long?,
        @Query("patientID") patientId: Long?,
        @Query("fromTime") fromTime: Long?,
        @Query("toTime") toTime: Long?,
        @Query("requireTimelineInfo") required: Boolean?
    ): Single<DataResponse<List<AppointmentDetail>>>

    /**
     * Unlike updateAppointmentStep, the new status travels as a JSON body that Gson serializes
     * from UpdateStatusRequest.
     */
    @POST("appointments/{appointmentID}/update")
    fun updateAppointmentStatus(
        @Path("appointmentID") appointmentId: Long,
        @Body request: UpdateStatusRequest
    ): Single<ResultResponse>

    @GET("care-provider/service-areas")
    fun getServiceArea(): Single<DataResponse<List<ServiceArea>>>

    /**
     * Posts to the same path as requestAppointmentDiagnosticOrder, but with a query set keyed by
     * clinical note. serviceId is dropped from the query when null.
     */
    @POST("diagnostic-orders/request")
    fun requestDiagnosticOrder(
        @Query("patientID") patientId: Long,
        @Query("clinicalNoteID") clinicalNoteId: Long,
        @Query("serviceID") serviceId: Long?,
        @Query("apptType") apptType: String,
        @Body investigateClinicalNoteRequest: InvestigateClinicalNoteRequest?
    ): Single<ResultResponse>

    /**
     * Update an existing draft clinical note.
     *
     * Backend: POST /medical-records/clinical-notes/{clinicalNoteID}/save-draft
     */
    @POST("medical-records/clinical-notes/{clinicalNoteID}/save-draft")
    fun saveClinicalNoteDraft(
        @Path("clinicalNoteID") clinicalNoteID: Long,
        @Body request: ClinicalNoteDraftRequest
    ): Single<ResultResponse>

    /**
     * Publish a clinical note (submit the full draft to the backend).
     *
     * Backend: POST /medical-records/clinical-notes/{clinicalNoteID}/publish
     */
    @POST("medical-records/clinical-notes/{clinicalNoteID}/publish")
    fun publishClinicalNote(
        @Path("clinicalNoteID") clinicalNoteID: Long,
        @Body request: ClinicalNoteDraftRequest
    ): Single<DataResponse<ClinicalNoteErrorRespone>>

    /**
     * A POST that sends patient, provider and appointment IDs, all required. Its payload type
     * matches getClinicalNoteDraft, so callers can parse both results the same way.
     */
    @POST("medical-records/clinical-notes/create-or-get-draft")
    fun createOrGetClinicalNoteDraft(
        @Query("patientID") patientId: Long,
        @Query("ecpID") ecpId: Long,
        @Query("appointmentID") appointmentId: Long
    ): Single<DataResponse<GetOrCreateClinicalNoteRespone>>

    /**
     * Looks up by patient and provider only. Unlike createOrGetClinicalNoteDraft, it sends no
     * appointment ID.
     */
    @GET("medical-records/clinical-notes/drafts/get")
    fun getClinicalNoteDraft(
        @Query("patientID") patientId: Long,
        @Query("ecpID") ecpId: Long
    ): Single<DataResponse<GetOrCreateClinicalNoteRespone>>

    /**
     * Returns ClinicalNoteListResponse directly, without a DataResponse wrapper. ecpID is optional
     * and omitted when null; paging passes limit before offset.
     */
    @GET("clinical-notes/providers")
    fun getClinicalNotes(
        @Query("patientID") patientID: Long,
        @Query("ecpID") ecpID: Long?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<ClinicalNoteListResponse>

    /**
     * The order ID fills the path. The payload is InvestigationBrief, the same element type that
     * getClinicalNoteInvestigations returns in a list.
     */
    @GET("diagnostic-orders/{medicalTestOrderID}")
    fun getDiagnosticOrder(
        @Path("medicalTestOrderID") medicalTestOrderID: Long
    ): Single<DataResponse<InvestigationBrief>>

    /**
     * The String argument named patientID fills the {memberID} path segment; token and userID go
     * in the query.
     */
    @GET("subscriptions/providers/members/{memberID}")
    fun getMemberSubscription(
        @Path("memberID") patientID: String,
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<SubscriptionDetail>>

    @GET("pharmacy/getListMedicationInstruction")
    fun getMedicationInstructions(
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<List<MedicationInstruction>>>

    /**
     * Paged text search. Retrofit URL-encodes key into the query string, so spaces and symbols
     * typed by the user are safe to pass as-is.
     */
    @GET("medical-records/diagnoses/icd/search")
    fun searchIcd(
        @Query("key") key: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<SearchICDRespone>

    /**
     * medicationFormID is optional, and Retrofit omits it from the query when null.
     */
    @GET("pharmacy/getListMedicationUnit")
    fun getMedicationUnits(
        @Query("medicationFormID") medicationFormID: Int?,
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<List<MedicationUnit>>>

    /**
     * searchChars is URL-encoded into the query. No minimum length is enforced here, so an empty
     * string is still sent.
     */
    @GET("pharmacy/getEPSearchItems")
    fun searchMedications(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("searchChars") searchChars: String
    ): Single<MedicationSearchResponse>

    /**
     * Kotlin defaults on latitude, longitude and ecpID let Kotlin callers skip them; they then
     * arrive as null and are dropped from the query. apptType and version are always sent. Java
     * callers get no defaults and must pass every argument.
     */
    @GET("services")
    fun getServiceList(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("latitude") latitude: Double? = null,
        @Query("longitude") longitude: Double? = null,
        @Query("apptType") apptType: String,
        @Query("ecpID") ecpID: Long? = null,
        @Query("version") version: String
    ): Single<DataResponse<List<ServiceCountry>>>

    /**
     * Both IDs are required, and the payload is a single ServiceCountry rather than the list
     * getServiceList returns.
     */
    @GET("services/providers/countries/info")
    fun getServiceCountryInfo(
        @Query("patientID") patientID: Long,
        @Query("serviceCountryID") serviceCountryID: Long
    ): Single<DataResponse<ServiceCountry>>

    /**
     * Offset comes before limit here, the reverse of searchIcd and getMedicalTestResults.
     * Positional calls must follow each signature separately.
     */
    @GET("pharmacy/prescriptions/templates")
    fun getPrescriptionTemplates(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<DataResponse<List<Prescription>>>

    /**
     * Same offset-then-limit order as getPrescriptionTemplates, but filtered by patient. It
     * returns PrescriptionsResponse rather than a DataResponse list.
     */
    @GET("pharmacy/prescriptions")
    fun getPrescriptions(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<PrescriptionsResponse>

    /**
     * Sends only query values, with no body. guidImages is a single String omitted when null, so
     * any list of image identifiers must already be joined into it by the caller.
     */
    @POST("pharmacy/prescriptions")
    fun createPrescription(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("patientLegalName") patientLegalName: String,
        @Query("guidImages") guidImages: String?
    ): Single<DataResponse<Long>>

    /**
     * Mixes transports: patient data, diagnosis and the free-text summary are URL-encoded into the
     * query string, while the medications go as a JSON body. saveAsTemplate is omitted when null.
     */
    @POST("pharmacy/prescriptions/medications")
    fun createPrescriptionMedications(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("patientLegalName") patientLegalName: String,
        @Query("saveAsTemplate") saveAsTemplate: Boolean?,
        @Query("diagnosis") diagnosis: String,
        @Query("afterVisitSummary") afterVisitSummary: String,
        @Body medicationRequests: MedicationRequest
    ): Single<DataResponse<Long>>

    /**
     * Like every jio call here, it is a POST with all inputs in the query string and no body.
     * invitedUserIDs is a single Long, so one call names one user.
     */
    @POST("jio/createConversation")
    fun createConversation(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("invitedUserIDs") invitedUserIDs: Long,
        @Query("topic") topic: String
    ): Single<GetConversationResponse>

    /**
     * days, previousApptID, note and apptType are always sent. The service country and service IDs
     * may be null, and are then left out of the query.
     */
    @POST("appointments/follow-ups/request")
    fun requestFollowUp(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("days") days: Int,
        @Query("serviceCountryID") serviceCountryID: Long?,
        @Query("serviceID") serviceID: Long?,
        @Query("previousApptID") previousApptID: Long,
        @Query("note") note: String,
        @Query("apptType") apptType: String
    ): Single<ResultResponse>

    /**
     * All five values are required and sent in the query. The skip reason is free text that
     * Retrofit URL-encodes.
     */
    @POST("appointments/follow-ups/skip")
    fun skipFollowUp(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("appointmentID") appointmentID: Long,
        @Query("reason") reason: String
    ): Single<ResultResponse>

    /**
     * Retrofit keeps the trailing slash in the path, so the request URL ends in '/' after the
     * patient ID. The provider ID precedes the patient ID in both the signature and the path.
     */
    @GET("appointments/providers/{ecpID}/{patientID}/")
    fun getProviderAppointments(
        @Path("ecpID") ecpID: Long,
        @Path("patientID") patientID: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<PatientAppointmentResponse>

    @GET("pharmacy/prescriptions/how-does-it-work")
    fun getPrescriptionHowItWorks(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long
    ): Single<DataResponse<List<MedicationHow>>>

    /**
     * The prescription ID fills {id}, with token and userID in the query. getMedicationDetail
     * follows the same pattern.
     */
    @GET("pharmacy/prescriptions/{id}")
    fun getPrescription(
        @Path("id") id: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<Prescription>>

    @GET("pharmacy/medications/{id}")
    fun getMedicationDetail(
        @Path("id") id: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<MedicationDetail>>

    /**
     * numberOfImage tells the backend how many upload endpoints to return for prescription images.
     */
    @GET("pharmacy/getPrescriptionImagesUploadURL")
    fun getPrescriptionImageUploadUrls(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("numberOfImage") numberOfImage: Int
    ): Single<DataResponse<List<PhotoUploadEndpoint>>>

    /**
     * Shares its URL with updateLegalName. Each of the two methods sends only its own field, so
     * one call never carries the other value.
     */
    @POST("patients/{patientID}/update-health-info")
    fun updateBloodType(
        @Path("patientID") patientID: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("bloodTypeCode") bloodTypeCode: String
    ): Single<ResultResponse>

    /**
     * Same endpoint as updateBloodType, sending legalName instead of bloodTypeCode.
     */
    @POST("patients/{patientID}/update-health-info")
    fun updateLegalName(
        @Path("patientID") patientID: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("legalName") legalName: String
    ): Single<ResultResponse>

    @GET("patients/blood-types")
    fun getBloodTypes(
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<DataResponse<List<BloodType>>>

    /**
     * Scoped to one clinical note. numberOfDocs sets how many upload targets are requested.
     */
    @GET("clinical-notes/get-upload-url")
    fun getClinicalNoteUploadUrls(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("numberOfDocs") numberOfDocs: Int,
        @Query("clinicalNoteID") clinicalNoteID: Long
    ): Single<DataResponse<List<FileUploadEndpoint>>>

    @GET("rewards/referral/share")
    fun getReferralShareCode(
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<UserReferralCodeResponse>

    /**
     * No token or userID is passed in the query here. phoneCountryID defaults to null for Kotlin
     * callers and is then omitted.
     */
    @POST("rewards/referral/share-via-sms")
    fun sendReferralSmsJio(
        @Query("toPhone") toPhone: String,
        @Query("name") name: String,
        @Query("comment") comment: String,
        @Query("phoneCountryID") phoneCountryID: String? = null
    ): Single<ResultResponse>

    /**
     * Paged in limit-then-offset order, unlike the pharmacy list calls.
     */
    @GET("medical-test")
    fun getMedicalTestResults(
        @Query("patientID") patientID: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<DataResponse<List<MedicalTestResultSummary>>>

    @GET("medical-test/{medicalTestResultID}")
    fun getMedicalTestResultDetail(
        @Path("medicalTestResultID") medicalTestResultID: Long
    ): Single<DataResponse<MedicalTestResultDetail>>

    /**
     * The result ID in the path selects the test result, and Gson serializes the conclusion into
     * the JSON body.
     */
    @POST("medical-test/{medicalTestResultID}/publish")
    fun publishMedicalTestResult(
        @Path("medicalTestResultID") medicalTestResultID: Long,
        @Body conclusion: ConclusionJSON
    ): Single<ResultResponse>

    /**
     * Returns the presets as an ArrayList. getMedicalTestPreset loads one preset by name.
     */
    @GET("medical-test/presets")
    fun getMedicalTestPresets(): Single<DataResponse<ArrayList<PresetResponse>>>

    /**
     * Retrofit URL-encodes presetName into the path segment, so callers pass the raw name.
     */
    @GET("medical-test/presets/{name}")
    fun getMedicalTestPreset(@Path("name") presetName: String): Single<DataResponse<MedicalTestListResponse>>

    @POST("jio/getConversationInfo")
    fun getConversationInfo(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("conversationID") conversationID: Long
    ): Single<ConversationResponse>

    @POST("jio/getConversationIDWithUserID")
    fun getConversationIdWithUser(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("withUserID") withUserID: Long
    ): Single<GetConversationResponse>

    /**
     * Send and receive speeds are whole kilobits per second as Int. messagingCallID and
     * networkType are sent as given.
     */
    @POST("jio/addMessagingCallTracing")
    fun addMessagingCallTracing(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("messagingCallID") messagingCallID: String,
        @Query("networkType") networkType: String,
        @Query("sendSpeedKbps") sendSpeedKbps: Int,
        @Query("receiveSpeedKbps") receiveSpeedKbps: Int
    ): Single<ResultResponse>

    /**
     * startDate, endDate and timeZoneName are plain strings, so the caller decides the date format
     * and zone name the backend receives.
     */
    @GET("appointments/providers/{ecpID}/summary")
    fun getDailyAppointmentSummary(
        @Path("ecpID") ecpID: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("timeZoneName") timeZoneName: String
    ): Single<DailyAppointmentResponse>

    /**
     * Sends an end date and a time-zone name but no start date.
     */
    @GET("patients/{patientID}/profile-summary")
    fun getPatientProfileSummary(
        @Path("patientID") patientID: Long,
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("endDate") endDate: String,
        @Query("timeZoneName") timeZoneName: String
    ): Single<DataResponse<PatientProfileSummary>>

    /**
     * Argument names differ from the wire names: id fills {patientID}, patientId is sent as
     * userID, and pregnancyId as eUserPregnancyID.
     */
    @POST("patients/{patientID}/pregnancies/edit")
    fun editPregnancy(
        @Path("patientID") id: Long,
        @Query("token") token: String,
        @Query("userID") patientId: Long,
        @Query("eUserPregnancyID") pregnancyId: Long,
        @Query("expectedDeliveryDate") expectedDeliveryDate: String
    ): Single<ResultResponse>

    /**
     * Same argument mapping as editPregnancy, without a pregnancy ID.
     */
    @POST("patients/{patientID}/pregnancies/add")
    fun addPregnancy(
        @Path("patientID") id: Long,
        @Query("token") token: String,
        @Query("userID") patientId: Long,
        @Query("expectedDeliveryDate") expectedDeliveryDate: String
    ): Single<ResultResponse>

    /**
     * The v3 save is keyed by clinicalNoteID, while saveVitalsV2 is keyed by appointmentID. Both
     * send the vitals as a JSON array body and return VitalResponse.
     */
    @POST("clinical-notes/vitals/v3/save")
    fun saveVitalsV3(
        @Query("clinicalNoteID") clinicalNoteID: Long,
        @Body vitalRequest: List<VitalUnit>
    ): Single<DataResponse<VitalResponse>>

    @GET("clinical-notes/{clinicalNoteID}/investigations")
    fun getClinicalNoteInvestigations(
        @Path("clinicalNoteID") clinicalNoteID: Long
    ): Single<DataResponse<List<InvestigationBrief>>>

    /**
     * Posts to the same path as requestDiagnosticOrder but carries requestFollowUp's query set
     * plus an InvestigateAppointmentRequest body. Null service IDs are omitted.
     */
    @POST("diagnostic-orders/request")
    fun requestAppointmentDiagnosticOrder(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("patientID") patientID: Long,
        @Query("days") days: Int,
        @Query("serviceCountryID") serviceCountryID: Long?,
        @Query("serviceID") serviceID: Long?,
        @Query("previousApptID") previousApptID: Long,
        @Query("note") note: String,
        @Query("apptType") apptType: String,
        @Body investigateRequest: InvestigateAppointmentRequest?
    ): Single<ResultResponse>

    /**
     * clinicalNoteID and appointmentID are both optional. When both are null, only patientID is
     * sent.
     */
    @GET("clinical-notes/vitals/get")
    fun getVitals(
        @Query("patientID") patientID: Long,
        @Query("clinicalNoteID") clinicalNoteID: Long?,
        @Query("appointmentID") appointmentID: Long?
    ): Single<DataResponse<VitalResponse>>

    /**
     * Returns VitalTemplateResponse directly, without a wrapper. appointmentID is dropped when
     * null.
     */
    @GET("clinical-notes/vitals/template")
    fun getVitalTemplate(
        @Query("patientID") patientID: Long,
        @Query("appointmentID") appointmentID: Long?
    ): Single<VitalTemplateResponse>

    @POST("clinical-notes/vitals/v2/save")
    fun saveVitalsV2(
        @Query("appointmentID") appointmentID: Long,
        @Body vitalRequest: List<VitalUnit>
    ): Single<DataResponse<VitalResponse>>

    @GET("clinical-notes/{clinicalNoteID}/providers/details")
    fun getClinicalProviderDetails(
        @Path("clinicalNoteID") clinicalNoteID: Long,
    ): Single<DataResponse<ClinicalDetailWrapperResponse>>

    /**
     * The payment details travel only in the JSON body built from MomoPayRequest.
     */
    @POST("momo/payment-request")
    fun requestMomoPayment(
        @Body momoPayRequest: MomoPayRequest
    ): Single<DataResponse<MomoPayRespone>>

    @GET("clinics/services")
    fun getClinicServices(
    ): Single<DataResponse<List<ClinicService>>>

    /**
     * type is a free string sent in the query. The result is an ArrayList of CopyNote items.
     */
    @GET("medical-records/clinical-notes/{clinicalNoteID}/previous-items")
    fun getPreviousClinicalNoteItems(
        @Path("clinicalNoteID") clinicalNoteID: Long,
        @Query("type") type: String
    ): Single<DataResponse<ArrayList<CopyNote>>>

    @POST("appointments/generate-medical-test-code")
    fun generateMedicalTestCode(
        @Query("token") token: String,
        @Query("userID") userID: Long,
        @Query("appointmentID") appointmentID: Long
    ): Single<MedicalCodeRespone>

    @POST("jio/getProviderProfile")
    fun getProviderProfile(
        @Query("token") token: String,
        @Query("userID") userID: Long
    ): Single<ProviderProfileResponse>

    /**
     * Takes no arguments and has no body, so nothing in the request identifies the caller unless
     * the client's interceptors add it.
     */
    @POST("care-provider/access-pass")
    fun requestAccessPass(): Single<DataResponse<ClinicPassCodeResponse>>

    /**
     * userID comes before ecpID and token here, and all five values are required. Paging passes
     * limit before offset.
     */
    @POST("jio/getAllReviewsForProvider")
    fun getPhysicianReviews(
        @Query("userID") userID: Long,
        @Query("ecpID") ecpID: Long,
        @Query("token") token: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<PhysicianReviewResponse>

    /**
     * Marks a medical test result as seen.
     * */
    @POST("medical-test/{medicalTestResultID}/seen")
    fun markTestResultSeen(
        @Path("medicalTestResultID") medicalTestResultID: Long
    ): Single<ResultResponse>

    // Java callers (UserPreferences) address the companion as ApiService2.INSTANCE.
    companion object INSTANCE {
        // Resolved once, when the companion initializes, by passing a default through
        // ApiClient.backendUrl. Assigning a new value takes effect only after resetService,
        // because instance keeps the service it already built.
        var baseUrl: String = com.zaldezo.provider.service.ApiClient.backendUrl("https://service.provider.example:8443")

        // Holds the built service; it stays null until instance or resetService first runs.
        private var service: ApiService2? = null

        val instance : ApiService2
            get() {
                // Builds only when nothing is held, so every later read returns the same service
                // and client, even if baseUrl has changed since.
                if (service == null) {
                    // baseUrl gets a trailing slash because Retrofit rejects base URLs that don't
                    // end in '/'. With it, the relative endpoint paths append after it.
                    service = Retrofit.Builder()
                            .baseUrl("$baseUrl/")
                            .client(buildHttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(ApiService2::class.java)
                }

                // On this path the field was assigned just above whenever it was null, so the
                // non-null assertion holds.
                return service!!
            }

        // Same construction as the instance getter, but unconditional. resetService uses it to
        // build a service from the current baseUrl and a fresh client.
        private fun buildService(): ApiService2 {
            return Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService2::class.java)
        }

        // UserPreferences hands this client to ApiClient.init after sign-in, then asks for the
        // access pass.
        fun getClient(): OkHttpClient = buildHttpClient()

        // Delegates to the held service, so the first call builds it. Java code can reach the
        // access-pass request through the companion without reading instance.
        fun requestAccessPass(): Single<DataResponse<ClinicPassCodeResponse>> = instance.requestAccessPass()

        // Creates a new client on every call, so getClient and each service construction get
        // separate OkHttpClient instances.
        private fun buildHttpClient(): OkHttpClient {
            // All three timeouts use UiDefaults.defaultTimeout, read as seconds. Application
            // interceptors run in the order added: HeaderInterceptor, then ErrorInterceptor, then
            // the URL rewrite, so the first two see the request before its URL passes through
            // ApiClient.backendUrl. The rewrite turns the full URL into a string, maps it, and
            // rebuilds the request. OkHttp's Request.Builder.url throws IllegalArgumentException
            // if the mapped string is not an http or https URL.
            val baseBuild : OkHttpClient.Builder = OkHttpClient.Builder()
                    .readTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .writeTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .connectTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(ErrorInterceptor())
                    .addInterceptor { it.proceed(it.request().newBuilder().url(com.zaldezo.provider.service.ApiClient.backendUrl(it.request().url().toString())).build()) }

            // Outside the prod flavor, a logger and TokenInterceptor are appended to the end of
            // the chain; in prod neither is added.
            if (BuildConfig.FLAVOR != "prod") {
                // setup logging
                val logger = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
                // The logger sits after the URL rewrite, so it records the rewritten URL. It sits
                // before TokenInterceptor, so changes TokenInterceptor makes to the request never
                // appear in the log. Level.BODY writes full request and response bodies.
                with(baseBuild) {
                    addInterceptor(logger)
                    addInterceptor(TokenInterceptor())
                }

                return baseBuild.build()
            }
            // Both branches build from the same builder; only the interceptor list differs.
            return baseBuild.build()
        }

        // Builds a new service and replaces the held one, so later instance reads use the current
        // baseUrl and a fresh client. Singles created earlier still run through the service they
        // came from.
        fun resetService(): ApiService2 {
            service = buildService()
            return service!!
        }
    }
}
