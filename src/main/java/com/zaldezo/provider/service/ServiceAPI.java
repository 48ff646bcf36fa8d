/*
 * Declares the Retrofit 1 contract the provider app uses to reach its backend, one Java method per
 * HTTP request. The verb annotation gives the relative path. Each parameter annotation says where
 * its value goes: the URL query (@Query), a path segment (@Path), a form-encoded body (@Field), a
 * multipart part (@Part) or a converter-serialized body (@Body). A RestAdapter generates the
 * implementation at runtime, and its converter fills the response classes from the reply. Methods
 * ending in a Callback run asynchronously and report through success or failure. The few that
 * return a response type block the calling thread and throw RetrofitError on network, HTTP or
 * conversion failure. The interface holds no state, so session values such as token and userID
 * must be passed by the caller on every call.
 */
package com.zaldezo.provider.service;

import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.CreateNewAccountResponse;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.DegreeResponse;
import com.zaldezo.base.entity.response.ExistingAppointmentInTimeResponse;
import com.zaldezo.base.entity.response.MedicationFormsResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.StrengthUnitsResponse;
import com.zaldezo.base.entity.response.message.AttachmentUploadURLResponse;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.CountDataPhysicianResponse;
import com.zaldezo.provider.entity.response.InvoiceListResponse;
import com.zaldezo.provider.entity.response.PhoneCountryListResponse;
import com.zaldezo.provider.entity.response.UserChatRequestResponse;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.entity.response.VerifyPasscodeResponse;
import com.zaldezo.provider.entity.response.appointment.AppointmentResponse;
import com.zaldezo.provider.entity.response.appointment.AppointmentResponseV2;
import com.zaldezo.provider.entity.response.appointment.DailyAppointmentResponse;
import com.zaldezo.provider.entity.response.appointment.PaymentMethodResponse;
import com.zaldezo.provider.entity.response.availability.DailyWorkHours;
import com.zaldezo.provider.entity.response.clinicalnote.CreateClinicalNoteResponse;
import com.zaldezo.provider.entity.response.medication.ActiveMedicationsResponse;
import com.zaldezo.provider.entity.response.medication.GetDefaultMedicationTimeResponse;
import com.zaldezo.provider.entity.response.medication.GetMedicationInfoResponse;
import com.zaldezo.provider.entity.response.medication.GetOverallMCResponse;
import com.zaldezo.provider.entity.response.medication.InactiveMedicationInfoResponse;
import com.zaldezo.provider.entity.response.medication.InactiveMedicationResponse;
import com.zaldezo.provider.entity.response.medication.MedicationComplianceResponse;
import com.zaldezo.provider.entity.response.medication.SearchMedicationNameResponse;
import com.zaldezo.provider.entity.response.money.AccountBalanceResponse;
import com.zaldezo.provider.entity.response.money.AppointmentPayoutsResponse;
import com.zaldezo.provider.entity.response.money.BankAccountListResponse;
import com.zaldezo.provider.entity.response.money.CurrencyListResponse;
import com.zaldezo.provider.entity.response.money.GetUserBankAccountUrlResponse;
import com.zaldezo.provider.entity.response.money.PayoutListResponse;
import com.zaldezo.provider.entity.response.money.SwiftLookupListResponse;
import com.zaldezo.provider.entity.response.patient.AllergiesResponse;
import com.zaldezo.provider.entity.response.patient.ConditionNotesResponse;
import com.zaldezo.provider.entity.response.patient.InsurancesResponse;
import com.zaldezo.provider.entity.response.patient.PatientAlertResponse;
import com.zaldezo.provider.entity.response.patient.PatientDocumentsResponse;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;
import com.zaldezo.provider.entity.response.practice.CreatePracticeResponse;
import com.zaldezo.provider.entity.response.practice.PhotoUploadResponse;
import com.zaldezo.provider.entity.response.practice.PracticeListResponse;
import com.zaldezo.provider.entity.response.practice.PracticeProfileResponse;
import com.zaldezo.provider.entity.response.practice.SearchPracticeResponse;
import com.zaldezo.provider.entity.response.profile.MedicalSchoolResponse;
import com.zaldezo.provider.entity.response.profile.OnDemandStatusResponse;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.profile.SpecialtyListResponse;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;
import com.zaldezo.provider.entity.response.verification.VerificationDocTypesResponse;
import com.zaldezo.provider.entity.response.verification.VerificationDocUploadURL;
import com.zaldezo.provider.entity.response.verification.VerificationDocsResponse;
import com.zaldezo.provider.entity.response.vitals.TrackingSettingResponse;
import com.zaldezo.provider.entity.response.vitals.bg.BGQuickViewResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetBGStatsResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetInsulinTypeResponse;
import com.zaldezo.provider.entity.response.vitals.bg.GetMoreDataOfBGResponse;
import com.zaldezo.provider.entity.response.vitals.bp.BloodPressureResponse;
import com.zaldezo.provider.entity.response.vitals.bp.PressureActivityResponse;
import com.zaldezo.provider.entity.response.vitals.bp.PressureHistoryResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.AverageMacronutrientResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DailyMacronutrientResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogAddFavoriteResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogByTypeResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoUploadResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodSearchResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataUserDietGoalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.GetMealDetailByIDResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.GetMoreDataOfMealFoodResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.LatestDailyMacronutrientsResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.NutritionFoodItemByIdResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentPageResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;
import com.zaldezo.provider.entity.response.vitals.hr.GetHeartRateQuickViewResponse;
import com.zaldezo.provider.entity.response.vitals.hr.GetMoreDataOfHeartRateResponse;
import com.zaldezo.provider.entity.response.vitals.steps.GetActivityStatsResponse;
import com.zaldezo.provider.entity.response.vitals.steps.GetMoreDataOfStepResponse;
import com.zaldezo.provider.entity.response.vitals.steps.GetStepQuickViewResponse;
import com.zaldezo.provider.entity.response.vitals.weight.GetHeightResponse;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;
import com.zaldezo.provider.entity.response.vitals.weight.WeightActivityResponse;
import com.zaldezo.provider.entity.response.vitals.weight.WeightHistoryResponse;
import com.zaldezo.provider.entity.response.vitals.weight.WeightResponse;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.UpdateStatusRequest;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalDetailWrapperResponse;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMediaResponse;
import com.zaldezo.provider.webrtc.jio.JioCallerInfo;
import com.zaldezo.provider.webrtc.jio.JioMessaginCall;
import com.zaldezo.provider.webrtc.jio.JioMessagingCallInfo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit 1 enforces several rules when it builds this interface. It must not extend another
 * interface. Each method is either void with a Callback as its last parameter, or returns a type
 * and takes no Callback. Every relative path must begin with "/". Several methods share one path
 * with different Java signatures or response types; that is allowed, because each method is
 * resolved independently.
 */
public interface ServiceAPI {

    // *************************************************************************************
    // Login and client setup calls
    // *************************************************************************************

    @POST("/jio/login")
    void login(@Query("deviceToken") String deviceToken, @Query("languageCode") String languageCode, @Query("password") String password,
               @Query("phoneType") String deviceType, @Query("regionCode") String regionCode, @Query("username") String username,
               @Query("appType") String appType, Callback<UserResponse> callback);

    /**
     * Every value is sent as text in the URL even though the verb is POST. timeZoneOffsetMinutes
     * is a String, so the caller formats it, for example "-300" for five hours behind UTC. userID
     * is a long and goes out as its decimal form, so 42 becomes "42".
     */
    @POST("/jio/updateClientInfo")
    void updateClientInfo(@Query("appVersion") String appVersion, @Query("timeZoneName") String timeZoneName,
            @Query("timeZoneOffsetMinutes") String timeZoneOffsetMinutes, @Query("token") String token, @Query("userID") long userID,
            @Query("phoneType") String phoneType, @Query("languageCode") String languageCode, @Query("regionCode") String regionCode,
            @Query("phoneToken") String phoneToken, @Query("phoneModel") String phoneModel, Callback<ResultResponse> callback);

    @FormUrlEncoded
    @POST("/jio/saveDeviceToken")
    void saveDeviceToken(@Field("phoneToken") String phoneToken, @Field("phoneType") String phoneType,
                         @Field("token") String token, @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * A POST whose only arguments are query parameters, so all request data is in the URL.
     */
    @POST("/jio/getUserSettings")
    void getUserSettings(@Query("userID") long userID, @Query("token") String token, Callback<UserSettingResponse> callback);

    /**
     * Stores one attribute/value pair per request. Saving several settings means several calls,
     * and because each runs asynchronously, callbacks may complete in a different order than the
     * calls were made.
     */
    @POST("/jio/saveUserSetting")
    void saveUserSettings(@Query("userID") long userID, @Query("token") String token, @Query("attribute") String attribute, @Query("value") String value, Callback<ResultResponse> callback);

    /**
     * Uses the same token and userID pair as the other per-user reads and parses the reply into
     * TrackingSettingResponse.
     */
    @POST("/jio/getUserTrackingSelection")
    void getUserTrackingSelection(@Query("token") String token, @Query("userID") long userID, Callback<TrackingSettingResponse> callback);

    /**
     * grantList is a single String, so any list must be joined by the caller before the call; no
     * format is imposed here. isPhysician is passed as text while deviceType is an int, which is
     * converted with String.valueOf.
     */
    @POST("/jio/sendHaloInviteSMS")
    void sendHaloInviteSMS(@Query("token") String token, @Query("userID") long userID, @Query("fullName") String fullName,
                           @Query("isPhysician") String isPhysician, @Query("deviceType") int deviceType, @Query("grantList") String grantList,
                           @Query("phoneNo") String phoneNo, Callback<ResultResponse> callback);

    // *************************************************************************************
    // Weight/Activity data API
    // *************************************************************************************

    @POST("/jio/getWeightData")
    void getWeightFull(@Query("endDate") String endDate, @Query("days") String days,
                       @Query("token") String token, @Query("userID") long userID, Callback<WeightResponse> callback);

    /**
     * Covers the same window arguments as getWeightFull, with days and endDate as Strings such as
     * "30". The server endpoint is getWeightStats, and the reply type differs from the full graph
     * call.
     */
    @POST("/jio/getWeightStats")
    void getWeightActivity(@Query("days") String days, @Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<WeightActivityResponse> callback);

    /**
     * weight is a String, so decimal formatting is the caller's choice: 72.5 must be passed as
     * "72.5". No unit parameter travels with it.
     */
    @POST("/jio/addWeightData")
    void addItemWeight(@Query("dateFor") String dateFor, @Query("note") String note,
                       @Query("token") String token, @Query("userID") long userID, @Query("weight") String weight, Callback<ResultResponse> callback);

    /**
     * Sends every field again together with the record's trackingID, which is a String for weight
     * records.
     */
    @POST("/jio/editWeightData")
    void editItemWeight(@Query("dateFor") String dateFor, @Query("note") String note,
                        @Query("token") String token, @Query("userID") long userID, @Query("weight") String weight, @Query("trackingID") String trackingID, Callback<ResultResponse> callback);

    /**
     * Addresses the record only by trackingID and userID; no date is sent.
     */
    @POST("/jio/deleteWeightData")
    void deleteItemWeight(@Query("token") String token, @Query("trackingID") String trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Takes only endDate and no days value, yet parses into WeightResponse, the same class
     * getWeightFull uses.
     */
    @POST("/jio/getWeightQuickView")
    void getWeightQuick(@Query("endDate") String endDate, @Query("token") String token,
                        @Query("userID") long userID, Callback<WeightResponse> callback);

    /**
     * Pages by a date cursor (lastDateFor) and a count (records) instead of limit and offset. The
     * int records is sent as its decimal text, so 20 becomes "20".
     */
    @POST("/jio/getMoreDataOfWeight")
    void getWeightHistory(@Query("lastDateFor") String lastDateFor, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<WeightHistoryResponse> callback);

    /**
     * Calls the generic user-goal endpoint keyed by goalType, and parses the reply straight into
     * Goal rather than a wrapper response.
     */
    @POST("/jio/getUserGoal")
    void getWeightGoal(@Query("goalType") String goalType, @Query("token") String token,
                       @Query("userID") long userID, Callback<Goal> callback);

    /**
     * Sends clientDate alongside targetDate, and targetValue as text, so the caller controls
     * number formatting.
     */
    @POST("/jio/setUserGoal")
    void setWeightGoal(@Query("clientDate") String clientDate, @Query("goalType") String goalType,
                       @Query("targetDate") String targetDate, @Query("targetValue") String targetValue, @Query("token") String token,
                       @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * The server path is cancelUserGoal, and the goal is identified only by goalID.
     */
    @POST("/jio/cancelUserGoal")
    void deleteWeightGoal(@Query("goalID") String goalID,
                          @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * A read with no date window; only the session pair is sent.
     */
    @POST("/jio/getHeight")
    void getHeight(@Query("token") String token, @Query("userID") long userID, Callback<GetHeightResponse> callback);


    // *************************************************************************************
    // Steps data API
    // *************************************************************************************

    @POST("/jio/getStepData")
    void getStepFullGraphView(@Query("token") String token, @Query("userID") long userID, @Query("endDate") String endDate, @Query("days") String days, Callback<GetStepQuickViewResponse> callback);

    /**
     * Query parameters are matched by name on the wire, so the Java order of days and endDate
     * here, reversed from getStepFullGraphView, does not change the request.
     */
    @POST("/jio/getActivityStats")
    void getActivityStats(@Query("days") String days, @Query("endDate") String endDate,
                       @Query("token") String token, @Query("userID") long userID, Callback<GetActivityStatsResponse> callback);

    /**
     * steps is an int, so 8500 steps is sent as "8500".
     */
    @POST("/jio/addStepData")
    void addStepData(@Query("dateFor") String dateFor, @Query("note") String note, @Query("steps") int steps, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * trackingID is an int here but a String for weight records. Both reach the URL as decimal
     * text, so id 42 is "42" either way.
     */
    @POST("/jio/editStepData")
    void editStepData(@Query("dateFor") String dateFor, @Query("note") String note, @Query("steps") int steps, @Query("token") String token, @Query("trackingID") int trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Deletes by the int trackingID together with the session pair.
     */
    @POST("/jio/deleteStepData")
    void deleteStepData(@Query("token") String token, @Query("trackingID") int trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Parses into GetStepQuickViewResponse, the same class getStepFullGraphView uses, so one
     * response model serves both.
     */
    @POST("/jio/getStepQuickView")
    void getStepQuickView(@Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<GetStepQuickViewResponse> callback);

    /**
     * Uses the same date-cursor paging as the other getMoreData calls: lastDateFor plus a records
     * count.
     */
    @POST("/jio/getMoreDataOfStep")
    void getMoreDataOfStep(@Query("lastDateFor") String lastDateFor, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<GetMoreDataOfStepResponse> callback);

    // *************************************************************************************
    // Heart Rate data API
    // *************************************************************************************

    @POST("/jio/getHeartRateData")
    void getHeartRateFullGraphView(@Query("token") String token, @Query("userID") long userID, @Query("endDate") String endDate, @Query("days") String days, Callback<GetHeartRateQuickViewResponse> callback);

    /**
     * heartRate is an int, sent as decimal text, for example 72 becomes "72".
     */
    @POST("/jio/addHeartRateData")
    void addHeartRateData(@Query("dateFor") String dateFor, @Query("note") String note, @Query("heartRate") int heartRate, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Resends all fields, and identifies the entry by an int trackingID.
     */
    @POST("/jio/editHeartRateData")
    void editHeartRateData(@Query("dateFor") String dateFor, @Query("note") String note, @Query("heartRate") int heartRate, @Query("token") String token, @Query("trackingID") int trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Deletes by the int trackingID together with the session pair.
     */
    @POST("/jio/deleteHeartRateData")
    void deleteHeartRateData(@Query("token") String token, @Query("trackingID") int trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Parses into the same response class as getHeartRateFullGraphView.
     */
    @POST("/jio/getHeartRateQuickView")
    void getHeartRateQuickView(@Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<GetHeartRateQuickViewResponse> callback);

    /**
     * Uses date-cursor paging: lastDateFor plus records.
     */
    @POST("/jio/getMoreDataOfHeartRate")
    void getMoreDataOfHeartRate(@Query("lastDateFor") String lastDateFor, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<GetMoreDataOfHeartRateResponse> callback);

    // *************************************************************************************
    // Messaging API
    // *************************************************************************************

    @POST("/jio/sendConversationMessage")
    void sendConversationMessage(@Query("token") String token, @Query("userID") long userID,
                                 @Query("conversationID") long conversationID, @Query("messageText") String messageText,
                                 @Query("attachmentGUID") String attachmentGUID, @Query("receiveUserIDs") long receiveUserIDs,
                                 @Query("timeClient") String timeClient, Callback<ConversationMessageResponse> callback);

    /**
     * timeSeenToUTC is passed through as the caller formats it; this call does not convert or
     * validate dates.
     */
    @POST("/jio/updateConversationMessageRead")
    void updateConversationMessageRead(@Query("token") String token, @Query("userID") long userID,
                                       @Query("conversationID") long conversationID, @Query("timeSeenToUTC") String timeSeenToUTC,
                                       Callback<ResultResponse> callback);

    /**
     * invitedUserIDs is one String, so several ids must be joined by the caller. The reply type
     * matches getConversationIDWithUserID, so both can feed the same handling.
     */
    @POST("/jio/createConversation")
    void createConversation(@Query("token") String token, @Query("userID") long userID,
                            @Query("invitedUserIDs") String invitedUserIDs, @Query("topic") String topic,
                            Callback<GetConversationResponse> callback);

    /**
     * limit and offset are ints converted with String.valueOf.
     */
    @POST("/jio/getConversationList")
    void getConversationList(@Query("token") String token, @Query("userID") long userID,
                             @Query("limit") int limit, @Query("offset") int offset, Callback<ConversationListResponse> callback);

    /**
     * The message window is bounded by earliestUtcTime and latestUtcTime plus a limit. Retrofit 1
     * skips a query parameter whose value is null, so passing null for one bound leaves it out of
     * the URL entirely.
     */
    @POST("/jio/getMessagesInConversation")
    void getMessagesInConversation(@Query("token") String token, @Query("userID") long userID,
                                   @Query("conversationID") long conversationID, @Query("limit") int limit,
                                   @Query("earliestUtcTime") String earliestUtcTime, @Query("latestUtcTime") String latestUtcTime,
                                   Callback<ConversationMessageListResponse> callback);

    /**
     * Fetches one conversation by its long id.
     */
    @POST("/jio/getConversationInfo")
    void getConversationInfo(@Query("token") String token, @Query("userID") long userID,
                             @Query("conversationID") long conversationID, Callback<ConversationResponse> callback);

    /**
     * Returns only the upload target described by AttachmentUploadURLResponse; no file content is
     * sent in this request.
     */
    @POST("/jio/getAttachmentUploadURL")
    void getAttachmentUploadURL(@Query("token") String token, @Query("userID") long userID,
                                @Query("conversationID") long conversationID, Callback<AttachmentUploadURLResponse> callback);

    /**
     * messageType is sent as given, and the reply is parsed into CountDataPhysicianResponse.
     */
    @POST("/jio/getUserUnreadMessageCount")
    void getUserUnreadMessageCount(@Query("messageType") String messageType, @Query("token") String token, @Query("userID") long userID, Callback<CountDataPhysicianResponse> callback);

    /**
     * Unlike most list calls, limit and offset are Strings here, so callers pass values such as
     * "20" and "0" themselves.
     */
    @POST("/jio/getHaloFullList")
    void getHaloFullList(@Query("token") String token, @Query("userID") long userID,
                         @Query("forMessaging") String forMessaging, @Query("isPhysician") String isPhysician,
                         @Query("isPhysicianOnly") String isPhysicianOnly, @Query("limit") String limit,
                         @Query("offset") String offset, Callback<SearchPatientResponse> callback);

    /**
     * Shares SearchPatientResponse with getHaloFullList, so both lists can be rendered by the same
     * model. Paging values are again Strings.
     */
    @POST("/jio/getHaloListNameSearch")
    void getHaloListNameSearch(@Query("token") String token, @Query("userID") long userID,
                               @Query("isConnectedOnly") String isConnectedOnly, @Query("isPhysicianOnly") String isPhysicianOnly,
                               @Query("keyword") String keyword, @Query("limit") String limit,
                               @Query("offset") String offset, Callback<SearchPatientResponse> callback);

    /**
     * Resolves a conversation for a pair of users, with withUserID as a long.
     */
    @POST("/jio/getConversationIDWithUserID")
    void getConversationIDWithUserID(@Query("token") String token, @Query("userID") long userID,
                                     @Query("withUserID") long withUserID, Callback<GetConversationResponse> callback);

    // *************************************************************************************
    // Food Log API
    // *************************************************************************************

    @POST("/jio/getFoodJournal")
    void getFoodJournal(@Query("dateFor") String dateFor, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogJournalResponse> callback);

    /**
     * Calls the getMacronutrientsStats endpoint with an endDate and days window.
     */
    @POST("/jio/getMacronutrientsStats")
    void getAvgMacronutrientsStats(@Query("token") String token, @Query("userID") long userID, @Query("endDate") String endDate, @Query("days") String days, Callback<AverageMacronutrientResponse> callback);

    /**
     * Parses into DataFoodLogPhotoResponse, the same class used by getAllMealPhotos and
     * getMealPhoto.
     */
    @POST("/jio/getMealPhotosOfDay")
    void getMealPhotosOfDay(@Query("dateFor") String dateFor, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogPhotoResponse> callback);

    /**
     * Pages with int limit and offset, unlike the day-based photo call.
     */
    @POST("/jio/getAllMealPhotos")
    void getAllMealPhotos(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogPhotoResponse> callback);

    /**
     * The scanned upc is sent as a String, so leading zeros survive; for example "012345" stays
     * "012345", while an int would have dropped them.
     */
    @POST("/jio/getFoodItemFromUPC")
    void getFoodItemFromUpc(@Query("upc") String upc, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogNutritionResponse> callback);

    /**
     * trackingFoodID is a long and goes out as decimal text.
     */
    @POST("/jio/getFoodDetailByID")
    void getFoodDetailById(@Query("trackingFoodID") long trackingFoodID, @Query("token") String token, @Query("userID") long userID, Callback<NutritionFoodItemByIdResponse> callback);

    /**
     * Looks up a meal by trackingMealID, the same id getMealPhoto and addFavoriteMeal use.
     */
    @POST("/jio/getMealDetailByID")
    void getMealDetailByID(@Query("token") String token, @Query("trackingMealID") long trackingMealID, @Query("userID") long userID, Callback<GetMealDetailByIDResponse> callback);

    /**
     * The server path is getMealPhotosByMeal, keyed by trackingMealID.
     */
    @POST("/jio/getMealPhotosByMeal")
    void getMealPhoto(@Query("token") String token, @Query("trackingMealID") long trackingMealID, @Query("userID") long userID, Callback<DataFoodLogPhotoResponse> callback);

    /**
     * The same path is declared again as getNutritionStatsMeal with an int days. Both produce
     * identical query text, because 7 and "7" both become "7".
     */
    @POST("/jio/getNutritionStats")
    void getNutritionStats(@Query("token") String token, @Query("userID") long userID, @Query("days") String days, @Query("endDate") String endDate, Callback<AllNutrientsResponse> callback);

    /**
     * Takes no date window and parses into AllNutrientsResponse, like the nutrition stats calls.
     */
    @POST("/jio/getNutritionDV")
    void getNutritionDVStats(@Query("token") String token, @Query("userID") long userID, Callback<AllNutrientsResponse> callback);

    /**
     * Free-text query with int paging. The reply type is shared with the favorite and recent food
     * lists.
     */
    @POST("/jio/searchFood")
    void searchFood(@Query("limit") int limit, @Query("offset") int offset, @Query("query") String query, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodSearchResponse> callback);

    /**
     * Stores a meal as a favorite under favoriteName. The meal is identified by its long
     * trackingMealID.
     */
    @POST("/jio/addFoodFavorite")
    void addFavoriteMeal(@Query("favoriteName") String favoriteName, @Query("trackingMealID") long trackingMealID, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogAddFavoriteResponse> callback);

    /**
     * foodFavoriteID is a String, unlike the long meal ids.
     */
    @POST("/jio/deleteFoodFavorite")
    void deleteFavoriteMeal(@Query("foodFavoriteID") String foodFavoriteID, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Registers a meal photo and returns DataFoodLogPhotoUploadResponse. No image bytes travel
     * here; completion is reported separately through uploadPhotoFinish with the
     * trackingMealPhotoID.
     */
    @POST("/jio/addMealPhoto")
    void addMealPhoto(@Query("dateFor") String dateFor, @Query("mealType") String mealType, @Query("note") String note,
                      @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogPhotoUploadResponse> callback);

    /**
     * The server path is mealPhotoUploadFinished, addressed by the long trackingMealPhotoID.
     */
    @POST("/jio/mealPhotoUploadFinished")
    void uploadPhotoFinish(@Query("token") String token, @Query("trackingMealPhotoID") long trackingMealPhotoID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Removes a photo by the same trackingMealPhotoID used when finishing the upload.
     */
    @POST("/jio/deleteMealPhoto")
    void deleteMealPhoto(@Query("token") String token, @Query("trackingMealPhotoID") long trackingMealPhotoID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * referenceID and referenceSource together identify a food item. addMealFood takes the same
     * pair.
     */
    @POST("/jio/getNutritionForFood")
    void GetNutritionForFood(@Query("referenceID") String referenceID, @Query("referenceSource") String referenceSource, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogNutritionResponse> callback);

    /**
     * numberOfServings is a float converted with String.valueOf, so 1.5f is sent as "1.5" and 2f
     * as "2.0". isFraction is an int flag. The reply parses into the same journal class as
     * getFoodJournal.
     */
    @POST("/jio/addMealFood")
    void addMealFood(@Query("dateFor") String dateFor, @Query("isFraction") int isFraction, @Query("mealType") String mealType, @Query("note") String note,
                     @Query("numberOfServings") float numberOfServings, @Query("referenceID") String referenceID, @Query("referenceSource") String referenceSource,
                     @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogJournalResponse> callback);

    /**
     * Here trackingMealFoodID is a String, while deleteMealFood takes a long; both are sent as
     * text.
     */
    @POST("/jio/editMealFood")
    void editMealFood(@Query("isFraction") int isFraction, @Query("numberOfServings") float numberOfServings, @Query("trackingMealFoodID") String trackingMealFoodID, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * trackingMealFoodID is a long here.
     */
    @POST("/jio/deleteMealFood")
    void deleteMealFood(@Query("token") String token, @Query("trackingMealFoodID") long trackingMealFoodID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Uses the same endDate and days window as the other stats calls and parses into
     * DailyMacronutrientResponse.
     */
    @POST("/jio/getDailyNutrientsData")
    void getDailyNutrientsData(@Query("token") String token, @Query("userID") long userID,
                               @Query("endDate") String endDate, @Query("days") String days, Callback<DailyMacronutrientResponse> callback);

    /**
     * Shares DataFoodSearchResponse with searchFood and getFoodLogRecentList, so all three lists
     * use one model.
     */
    @POST("/jio/getFoodFavoriteList")
    void getFoodLogFavoriteList(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token,
                                @Query("userID") long userID, Callback<DataFoodSearchResponse> callback);

    /**
     * Takes the same int paging and reply class as the favorite list.
     */
    @POST("/jio/getFoodRecentList")
    void getFoodLogRecentList(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token,
                              @Query("userID") long userID, Callback<DataFoodSearchResponse> callback);

    /**
     * The server path is getTrackingMealQuickView, with a single dateFor.
     */
    @POST("/jio/getTrackingMealQuickView")
    void getQuickViewFoodLog(@Query("dateFor") String dateFor, @Query("token") String token, @Query("userID") long userID, Callback<LatestDailyMacronutrientsResponse> callback);

    /**
     * Reads the stored diet goal for the user.
     */
    @POST("/jio/getUserDietGoal")
    void getUserDietGoal(@Query("token") String token, @Query("userID") long userID, Callback<DataUserDietGoalResponse> callback);

    /**
     * Nothing here checks the percentages. For example, 50, 20 and 30 for carb, fat and protein
     * are sent exactly as given, and calories is an int such as 2000.
     */
    @POST("/jio/setUserDietGoal")
    void setUserDietGoal(@Query("activityLevel") String activityLevel,
                         @Query("calories") int calories, @Query("carbPercent") int carbPercent,
                         @Query("dietTypeID") int dietTypeID, @Query("fatPercent") int fatPercent,
                         @Query("proteinPercent") int proteinPercent, @Query("token") String token,
                         @Query("userID") long userID, Callback<ResultResponse> callback);

    // *************************************************************************************
    // Test API
    // *************************************************************************************

    @POST("/JioMobileAppEnv/rest/appEnvironment/getAppEnvironmentSimulateUnavailable")
    void test503(@Query("appCode") String appCode, @Query("version") String version, Callback<DataFoodLogByTypeResponse> callback);

    // *************************************************************************************
    // Provider profile by server
    // *************************************************************************************

    @POST("/jio/getSpecialtyList")
    void getSpecialtyList(@Query("languageCode") String languageCode, @Query("regionCode") String regionCode, @Query("token") String token, @Query("userID") long userID,
                          Callback<SpecialtyListResponse> callback);

    /**
     * Sent without token or userID. countryID and roleType are Strings, and the callback receives
     * DegreeResponse.
     */
    @POST("/jio/getDegreeList")
    void getDegreeList(@Query("countryID") String countryID, @Query("roleType") String roleType,
                       Callback<DegreeResponse>callback);

    /**
     * The server path is getProviderProfile.
     */
    @POST("/jio/getProviderProfile")
    void getDoctorProfile(@Query("token") String token, @Query("userID") long userID, Callback<ProviderProfileResponse> callback);

    /**
     * token and userID go in the URL, and the file goes as a multipart part named "file".
     * TypedFile supplies the MIME type and file contents. The static headers ask for a JSON reply
     * with gzip encoding.
     */
    @Multipart
    @Headers({"Accept: application/json", "Accept-Encoding: gzip"})
    @POST("/jio/uploadAvatar")
    void updateAvatar(@Query("token") String token, @Query("userID") long userID, @Part("file") TypedFile file, Callback<ResultResponse> callback);

    /**
     * Sends the same request as updateAvatar but blocks until the reply arrives, returning
     * ResultResponse or throwing RetrofitError.
     */
    @Multipart
    @Headers({"Accept: application/json", "Accept-Encoding: gzip"})
    @POST("/jio/uploadAvatar")
    ResultResponse updateAvatarSync(@Query("token") String token, @Query("userID") long userID, @Part("file") TypedFile file);

    /**
     * specialtyIDs is one String, so any set of ids is joined by the caller.
     */
    @POST("/jio/updateProviderSpecialties")
    void updateSpecialityList(@Query("specialtyIDs") String specialtyIDs, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * A blocking call that returns PhotoUploadResponse for an office. Failures surface as
     * RetrofitError rather than a callback.
     */
    @POST("/jio/getUploadedOfficePhotoURL")
    PhotoUploadResponse getUploadOfficePhotoUrl(@Query("token") String token, @Query("userID") long userID, @Query("officeID") long officeID);

    /**
     * A blocking call like the photo URL call, on the logo path.
     */
    @POST("/jio/getUploadedOfficeLogoURL")
    PhotoUploadResponse getUploadOfficeLogoUrl(@Query("token") String token, @Query("userID") long userID, @Query("officeID") long officeID);

    @Deprecated
    @POST("/care-provider/availabilitySchedule")
    void getProviderAvailabiltySchedule(@Query("token") String token, @Query("userID") long userID,
                                        @Query("workDates") String requestDates, Callback<DailyWorkHours> callback);

    /**
     * dayOfWeek is an int whose numbering is not fixed here, and schedule is an opaque String
     * built by the caller.
     */
    @POST("/jio/saveProviderAvailabilityForADay")
    void saveProviderAvailabilityForAday(@Query("token") String token, @Query("userID") long userID, @Query("dayOfWeek") int dayOfWeek,
                                         @Query("schedule") String schedule, Callback<ResultResponse> callback);

    /**
     * Writes availability for one calendar entry (ecpWorkCalendarID) and one workDate, instead of
     * a weekday.
     */
    @POST("/care-provider/updateAvailabilityForCalendar")
    void saveProviderAvailabilityForSpecificDate(@Query("token") String token, @Query("userID") long userID, @Query("ecpWorkCalendarID") int ecpWorkCalendarID,
                                                 @Query("workDate") String workDate, @Query("schedule") String schedule, Callback<ResultResponse> callback);

    /**
     * providerID replaces {providerID} in the path, so 1234 yields /appointments/providers/1234.
     * The remaining values go in the query, because a GET carries no form body.
     */
    @GET("/appointments/providers/{providerID}")
    void getAppointmentsForProvider(@Path("providerID") long providerID, @Query("token") String token, @Query("userID") long userID,
                                    @Query("dateFor") String dateFor, @Query("timeZoneName") String timeZoneName, Callback<AppointmentResponse> callback);

    /**
     * Deprecated. ecpID fills {ecpID}, and startDate and endDate bound the summary.
     */
    @Deprecated
    @GET("/appointments/providers/{ecpID}/summary")
    void getAppointmentsSummaryForProvider(@Path("ecpID") long ecpID, @Query("token") String token,
                                                            @Query("userID") long userID, @Query("startDate") String startDate,
                                                            @Query("endDate") String endDate, @Query("timeZoneName") String timeZoneName,
                                                            Callback<DailyAppointmentResponse> callback);

    /**
     * ecpID and patientID are primitive longs, so they are always sent and cannot be dropped the
     * way a null String can.
     */
    @GET("/appointments/upcoming")
    void getUpcomingAppointmentsForUser(@Query("token") String token, @Query("userID") long userID,
                                        @Query("ecpID") long ecpID, @Query("patientID") long patientID,
                                        @Query("limit") int limit, @Query("offset") int offset,
                                        @Query("timeZoneName") String timeZoneName, Callback<AppointmentResponseV2> callback);

    /**
     * Has the same parameters and reply class as the upcoming call, so both lists share one model.
     */
    @GET("/appointments/past")
    void getPastAppointmentsForUser( @Query("token") String token, @Query("userID") long userID,
                                     @Query("ecpID") long ecpID, @Query("patientID") long patientID,
                                     @Query("limit") int limit, @Query("offset") int offset,
                                     @Query("timeZoneName") String timeZoneName, Callback<AppointmentResponseV2> callback);

    /**
     * Deprecated blocking overload. The generic return type DataResponse<Appointment> tells the
     * converter what to build, and failures throw RetrofitError.
     */
    @Deprecated
    @GET("/appointments/providers/details")
    DataResponse<Appointment> getAppointmentDetail(@Query("token") String token, @Query("userID") long userID,
                                                   @Query("appointmentID") long appointmentID, @Query("timeZoneName") String timeZoneName);

    /**
     * Asynchronous overload of the same path. Java picks it when a Callback is passed as a fifth
     * argument.
     */
    @GET("/appointments/providers/details")
    void getAppointmentDetail(@Query("token") String token, @Query("userID") long userID,
                              @Query("appointmentID") long appointmentID, @Query("timeZoneName") String timeZoneName,
                              Callback<DataResponse<Appointment>> callback);
    /**
     * Deprecated. clinicalNoteID fills the path segment, and the reply is wrapped in DataResponse.
     */
    @Deprecated
    @GET("/clinical-notes/{clinicalNoteID}/providers/details")
    void getClinicalNoteDetail(@Path("clinicalNoteID") long clinicalNoteID, @Query("token") String token,
                               @Query("userID") long userID,
                               Callback<DataResponse<ClinicalDetailWrapperResponse>> callback);

    /**
     * Blocking variant of getSubmittedVerificationDocs on the getOpenDoctorDetailForProvider path.
     */
    @POST("/jio/getOpenDoctorDetailForProvider")
    VerificationDocsResponse getSubmittedVerificationDocsSync(@Query("token") String token, @Query("userID") long userID);

    /**
     * Asynchronous twin of the blocking call above.
     */
    @POST("/jio/getOpenDoctorDetailForProvider")
    void getSubmittedVerificationDocs(@Query("token") String token, @Query("userID") long userID, Callback<VerificationDocsResponse> callback);

    /**
     * Blocking, and sends only officeID with no session token.
     */
    @POST("/jio/getOfficeInfo")
    PracticeProfileResponse getOfficeInfo(@Query("officeID") long officeID);

    /**
     * Asynchronous overload that Java selects by the extra Callback argument.
     */
    @POST("/jio/getOfficeInfo")
    void getOfficeInfo(@Query("officeID") long officeID, Callback<PracticeProfileResponse> callback);

    /**
     * Deprecated. It pages reviews by int limit and offset for the given ecpID.
     */
    @Deprecated
    @POST("/jio/getAllReviewsForProvider")
    void getProviderReviews(@Query("ecpID") long ecpID, @Query("limit") int limit, @Query("offset") int offset, @Query("token") String token,
                            @Query("userID") long userID, Callback<PhysicianReviewResponse> callback);

    /**
     * Takes no parameters at all; only the callback is supplied.
     */
    @POST("/jio/getCountryListForDegree")
    void getCountryListForDegree(Callback<CountryModelResponse>callback);

    /**
     * countryID is a long here, while getMedicalSchoolList and saveUserBankAccount also use long
     * country ids.
     */
    @POST("/jio/getVerificationDocTypesByCountry")
    void getVerificationDocTypesByCountry(@Query("countryID") long countryID, @Query("languageCode") String languageCode,
                                          @Query("regionCode") String regionCode, @Query("token") String token,
                                          @Query("userID") long userID, Callback<VerificationDocTypesResponse> callback);

    /**
     * Blocking call that returns the upload target for a verification document.
     */
    @POST("/jio/getOpenDocumentUploadURL")
    VerificationDocUploadURL getVerificationDocUploadUrl(@Query("token") String token, @Query("userID") long userID);

    /**
     * Blocking form post. Field names are case-sensitive on the wire, so this one is sent as
     * "GUID", not "guid".
     */
    @FormUrlEncoded
    @POST("/jio/saveOpenDoctorDocument")
    ResultResponse saveVerificationDocument(@Field("GUID") String guid, @Field("countryVerificationDoctypeID") int countryVerificationDoctypeID,
                                        @Field("token") String token, @Field("userID") long userID);

    /**
     * isShared is a String flag, and the created document comes back as UserDocumentResponse.
     */
    @POST("/jio/createUserDocument")
    void createUserDocument(@Query("token") String token, @Query("userID") long userID, @Query("title") String title,
                            @Query("description") String description, @Query("isShared") String isShared, Callback<UserDocumentResponse> callback);

    /**
     * documentID is a String here and in the other document calls.
     */
    @POST("/jio/getUserDocument")
    void getUserDocument(@Query("token") String token, @Query("userID") long userID, @Query("documentID") String documentID, Callback<UserDocumentResponse> callback);

    /**
     * Uses the same path as getPatientDocuments. The same reply body is parsed into
     * DocumentImageResponse here, because the converter uses whichever class the callback
     * declares.
     */
    @POST("/jio/getUserDocumentList")
    void getDocumentImageList(@Query("token") String token, @Query("userID") long userID, Callback<DocumentImageResponse> callback);

    /**
     * Adds a page and returns UserDocumentPageResponse. The page's documentPageID is what
     * userDocumentPageUploadFinished and the page deletes take.
     */
    @POST("/jio/appendUserDocumentPage")
    void appendUserDocumentPage(@Query("token") String token, @Query("userID") long userID, @Query("documentID") String documentID, Callback<UserDocumentPageResponse> callback);

    /**
     * Reports a finished page upload by documentPageID.
     */
    @POST("/jio/userDocumentPageUploadFinished")
    void userDocumentPageUploadFinished(@Query("token") String token, @Query("userID") long userID, @Query("documentPageID") String documentPageID, Callback<ResultResponse> callback);

    /**
     * The Java parameter documentID is sent under the plural name documentIDs. It is one String,
     * so several ids must be joined by the caller.
     */
    @POST("/jio/deleteUserDocument")
    void deleteUserDocument(@Query("token") String token, @Query("userID") long userID, @Query("documentIDs") String documentID, Callback<ResultResponse> callback);

    /**
     * Plural variant sent as documentPageIDs; deleteUserDocumentPage below takes a single
     * documentPageID.
     */
    @POST("/jio/deleteUserDocumentPages")
    void deleteUserDocumentPages(@Query("token") String token, @Query("userID") long userID, @Query("documentPageIDs") String documentPageID, Callback<ResultResponse> callback);

    /**
     * Sends title, description and isShared together for one documentID.
     */
    @POST("/jio/updateUserDocument")
    void updateUserDocument(@Query("token") String token, @Query("userID") long userID, @Query("documentID") String documentID, @Query("title") String title,
                            @Query("description") String description, @Query("isShared") String isShared, Callback<ResultResponse> callback);

    /**
     * Single-page delete on a path distinct from the plural deleteUserDocumentPages.
     */
    @POST("/jio/deleteUserDocumentPage")
    void deleteUserDocumentPage(@Query("token") String token, @Query("userID") long userID, @Query("documentPageID") String documentPageID, Callback<ResultResponse> callback);

    /**
     * Changes only the isShared flag, without resending title or description.
     */
    @POST("/jio/updateUserDocumentShareSetting")
    void updateUserDocumentShareSetting(@Query("token") String token, @Query("userID") long userID, @Query("documentID") String documentID, @Query("isShared") String isShared, Callback<ResultResponse> callback);

    // *************************************************************************************
    // Provider settings API
    // *************************************************************************************
    @POST("/jio/getCountryList")
    void getCountryList(Callback<CountryModelResponse>callback);

    /**
     * Sent without a session token, using only language and region.
     */
    @POST("/jio/getPhoneCountryList")
    void getCountryPhone(@Query("languageCode") String languageCode, @Query("regionCode") String regionCode, Callback<PhoneCountryListResponse> callback);

    /**
     * Sent without a session token. getCurrenciesFromCountry below is the per-country, blocking
     * alternative.
     */
    @POST("/jio/getCurrencyList")
    void getCurrencyList(@Query("languageCode") String languageCode, @Query("regionCode") String regionCode, Callback<CurrencyListResponse> callback);

    /**
     * Carries no token or userID, since the account does not exist yet. countryID is an int, and
     * the callback parameter is named listener but is a normal Callback.
     */
    @POST("/jio/createProviderAccount")
    void createProviderAccount(@Query("displayUnit") String displayUnit, @Query("email") String email,
                               @Query("firstName") String firstName, @Query("inviteCode") String inviteCode,
                               @Query("languageCode") String languageCode, @Query("lastName") String lastName,
                               @Query("password") String password, @Query("regionCode") String regionCode,
                               @Query("countryID") int countryID, @Query("gender") String gender,
                               @Query("timeZoneName") String timeZoneName, @Query("patientPassword") String patientPassword,
                               @Query("roleType") String roleType, Callback<CreateNewAccountResponse> listener);

    /**
     * loginAccountTypeID is a boxed Integer, so passing null omits it from the query. Java picks
     * this overload when the fifth argument is an int.
     */
    @POST("/jio/sendPhoneVerificationSMS")
    void sendPhoneVerificationSMS(@Query("phoneCountryID") int phoneCountryID, @Query("phoneNumber") String phoneNumber,
                                  @Query("token") String token, @Query("userID") long userID, @Query("isChangePhone") int isChangePhone,
                                  @Query("loginAccountTypeID") Integer loginAccountTypeID, Callback<ResultResponse> callback);

    /**
     * Overload on the same path that sends currentPassword instead of loginAccountTypeID. Java
     * picks it when the fifth argument is a String.
     */
    @POST("/jio/sendPhoneVerificationSMS")
    void sendPhoneVerificationSMS(@Query("phoneCountryID") int phoneCountryID, @Query("phoneNumber") String phoneNumber,
                                  @Query("token") String token, @Query("userID") long userID, @Query("currentPassword") String currentPassword,
                                  @Query("isChangePhone") int isChangePhone, Callback<ResultResponse> callback);

    /**
     * Carries only the session pair; no phone number is resent.
     */
    @POST("/jio/resendPhoneVerificationSMS")
    void reSendPhoneVerificationSMS(@Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> listener);

    /**
     * Sent without a session token. appType travels with language and region.
     */
    @POST("/jio/sendResetPasswordEmail")
    void sendResetPasswordEmail(@Query("email") String email, @Query("languageCode") String languageCode,
                                @Query("regionCode") String regionCode, @Query("appType") String appType, Callback<ResultResponse> callback);

    /**
     * The token query parameter carries whatever token the caller passes. Neither this call nor
     * resetPasswordByToken sends a userID.
     */
    @POST("/jio/checkResetPasswordToken")
    void checkResetPasswordByToken(@Query("token") String token, @Query("appType") String appType, Callback<ResultResponse> callback);

    /**
     * Sends the token and the new password, with no userID.
     */
    @POST("/jio/resetPassword")
    void resetPasswordByToken(@Query("token") String token, @Query("password") String password, Callback<ResultResponse> callback);

    /**
     * Sends both currentPassword and the new password in the URL query.
     */
    @POST("/jio/changePassword")
    void changePass(@Query("token") String token, @Query("userID") long userID, @Query("currentPassword") String currentPassword, @Query("password") String password,
                    Callback<ResultResponse> callback);

    /**
     * One attribute/value pair per request, as with saveUserSettings.
     */
    @POST("/jio/saveProviderProfileInfo")
    void saveProviderProfile(@Query("token") String token, @Query("userID") long userID,
                             @Query("attribute") String attribute, @Query("value") String value,
                             Callback<ResultResponse> callback);

    /**
     * Takes language, region and the session pair.
     */
    @POST("/jio/getLanguageList")
    void getLanguageList(@Query("languageCode") String languageCode, @Query("regionCode") String regionCode, @Query("token") String token,
                         @Query("userID") long userID, Callback<LanguageListResponse> callback);

    /**
     * languageCodes is one String, so the caller joins several codes.
     */
    @POST("/jio/saveUserLanguage")
    void saveUserLanguage(@Query("languageCodes") String languageCodes, @Query("token") String token,
                          @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Form-encoded. loginAccountTypeID is a String here, while the SMS overload uses an Integer;
     * both are text on the wire.
     */
    @FormUrlEncoded
    @POST("/jio/changeEmail")
    void changeEmail(@Field("token") String token, @Field("userID") long userID,
                     @Field("currentPassword") String currentPassword,
                     @Field("email") String email, @Field("loginAccountTypeID") String loginAccountTypeID  ,
                     Callback<ResultResponse> callback);

    /**
     * The PIN is passed as a String, so leading zeros are kept: "0123" stays "0123".
     */
    @POST("/jio/verifySecurityPin")
    void verifySecurityPin(@Query("securityPin") String securityPin, @Query("token") String token,
                           @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Uses the same String PIN handling as verifySecurityPin.
     */
    @POST("/jio/setSecurityPin")
    void setSecurityPin(@Query("token") String token, @Query("userID") long userID,
                        @Query("securityPin") String securityPin, Callback<ResultResponse> callback);

    /**
     * Form-encoded, and the reply is parsed into VerifyPasscodeResponse instead of ResultResponse.
     */
    @FormUrlEncoded
    @POST("/jio/verifyPassword")
    void verifyPassword(@Field("token") String token, @Field("userID") long userID, @Field("password") String password,
                        Callback<VerifyPasscodeResponse> callback);

    // *************************************************************************************
    // Provider payment and practice API
    // *************************************************************************************
    @POST("/jio/getSupportedBankCountryList")
    void getSupportedBankCountries(@Query("token") String token, @Query("userID") long userID,
                                   Callback<CountryModelResponse> callback);

    /**
     * Blocking; returns the list directly or throws RetrofitError.
     */
    @POST("/jio/getSwiftLookupList")
    SwiftLookupListResponse getSwiftLookupList(@Query("countryCode") String countryCode, @Query("token") String token,
                                               @Query("userID") long userID);

    /**
     * Blocking; countryID is a long.
     */
    @POST("/jio/getCurrencyListFromCountry")
    CurrencyListResponse getCurrenciesFromCountry(@Query("countryID") long countryID, @Query("token") String token,
                                                  @Query("userID") long userID);

    /**
     * Blocking form post. price is a double converted with String.valueOf, so 25 becomes "25.0"
     * and 19.99 stays "19.99". The field is spelled "ECPOfficeID", unlike "ecpOfficeID" in
     * disassociatePractice.
     */
    @FormUrlEncoded
    @POST("/jio/savePriceDetailsForOffice")
    ResultResponse savePriceDetailsForOffice(@Field("ECPOfficeID") long ecpOfficeID, @Field("currencyCode") String currencyCode,
                                             @Field("price") double price, @Field("timeBlockMinutes") int timeBlockMinutes,
                                             @Field("token") String token, @Field("userID") long userID);

    /**
     * Lists the practices for the given session pair.
     */
    @POST("/jio/getPracticeListForProvider")
    void getPractices(@Query("token") String token, @Query("userID") long userID, Callback<PracticeListResponse> callback);

    /**
     * Blocking form post whose only fields are the session pair. The created practice comes back
     * in CreatePracticeResponse.
     */
    @FormUrlEncoded
    @POST("/jio/createNewPractice")
    CreatePracticeResponse createPractice(@Field("token") String token, @Field("userID") long userID);

    /**
     * Searches by practiceName with int paging.
     */
    @POST("/jio/searchPracticeName")
    void searchPractice(@Query("practiceName") String practiceName, @Query("limit") int limit,
                        @Query("offset") int offset, @Query("token") String token, @Query("userID") long userID,
                        Callback<SearchPracticeResponse> callback);

    /**
     * Form fields identify the practice as officeID.
     */
    @FormUrlEncoded
    @POST("/jio/addExistedPracticeForPhysician")
    void joinPractice(@Field("officeID") long officeID, @Field("token") String token,
                      @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Form fields identify the practice as ecpOfficeID, a different field name from joinPractice
     * and deletePractice.
     */
    @FormUrlEncoded
    @POST("/jio/dissociatePracticeFromPhysician")
    void disassociatePractice(@Field("ecpOfficeID") long ecpOfficeID, @Field("token") String token,
                              @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Identifies the file by both guid and fileName.
     */
    @FormUrlEncoded
    @POST("/jio/deleteOfficeLogoByFileName")
    void deleteOfficeLogo(@Field("guid") String guid, @Field("fileName") String fileName,
                          @Field("token") String token, @Field("userID") long userID,
                          Callback<ResultResponse> callback);

    /**
     * Takes the same guid and fileName pair as the logo delete.
     */
    @FormUrlEncoded
    @POST("/jio/deleteOfficePhotoByFileName")
    void deleteOfficePhoto(@Field("guid") String guid, @Field("fileName") String fileName,
                           @Field("token") String token, @Field("userID") long userID,
                           Callback<ResultResponse> callback);

    /**
     * All practice fields go in one form body. latitude and longitude are doubles formatted with
     * String.valueOf, and a null String field is left out of the body.
     */
    @FormUrlEncoded
    @POST("/jio/updatePracticeInformation")
    void updatePracticeInformation(@Field("address1") String address1, @Field("address2") String address2,
                                   @Field("city") String city, @Field("countryCode") String countryCode,
                                   @Field("email") String email, @Field("fax") String fax, @Field("latitude") double latitude,
                                   @Field("longitude") double longitude, @Field("officeID") long officeID,
                                   @Field("phone") String phone, @Field("practiceName") String practiceName,
                                   @Field("state") String state, @Field("timeZoneName") String timeZoneName,
                                   @Field("website") String website, @Field("zip") String zip, @Field("token") String token,
                                   @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Sent without a session token. The reply type matches getOfficeInfo.
     */
    @POST("/jio/findOfficeWithInviteCode")
    void findOfficeWithInvitationCode(@Query("inviteCode") String inviteCode, @Query("languageCode") String languageCode,
                                      @Query("regionCode") String regionCode,
                                      Callback<PracticeProfileResponse> callback);

    /**
     * Form-encoded with the invite code and the session pair.
     */
    @FormUrlEncoded
    @POST("/jio/addPracticeFromInvitationCode")
    void addPracticeFromInvitationCode(@Field("inviteCode") String inviteCode, @Field("token") String token,
                                       @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Form fields identify the practice as officeID.
     */
    @FormUrlEncoded
    @POST("/jio/deletePracticeByID")
    void deletePractice(@Field("officeID") long officeID, @Field("token") String token,
                        @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * graduationYear, medDegreeID and medSchoolID are Strings, so a null one is omitted from the
     * form body.
     */
    @FormUrlEncoded
    @POST("/jio/updateProviderProfile")
    void updateProviderProfile(@Field("token") String token, @Field("userID") long userID,
                               @Field("firstName") String firstName, @Field("lastName") String lastName,
                               @Field("title") String title, @Field("gender") String gender,
                               @Field("graduationYear") String graduationYear, @Field("medDegreeID") String medDegreeID,
                               @Field("medSchoolID") String medSchoolID, Callback<ResultResponse> callback);

    /**
     * Takes only countryID and no session token.
     */
    @POST("/jio/getMedSchoolList")
    void getMedicalSchoolList(@Query("countryID") long countryID, Callback<MedicalSchoolResponse> callback);

    /**
     * isAvailable is an int flag.
     */
    @FormUrlEncoded
    @POST("/jio/setOnDemandStatus")
    void setOnDemandStatus(@Field("token") String token, @Field("userID") long userID,
                           @Field("isAvailable") int isAvailable, Callback<ResultResponse> callback);

    /**
     * Reads the on-demand status for the session pair.
     */
    @POST("/jio/getOnDemandStatus")
    void getOnDemandStatus(@Query("token") String token, @Query("userID") long userID,
                           Callback<OnDemandStatusResponse> callback);

    /**
     * appointmentID is a boxed Long filling a path segment, and Retrofit 1 throws
     * IllegalArgumentException for a null path value before sending anything. The request body is
     * UpdateStatusRequest serialized by the converter, and no token is sent in the URL.
     */
    @POST("/appointments/{appointmentID}/update")
    void endAppointment(@Path("appointmentID") Long appointmentID, @Body UpdateStatusRequest updateStatusRequest,
                        Callback<ResultResponse> callback);

    @POST("/appointments/cancel")
    void cancelAppointment(@Query("token") String token, @Query("userID") long userID,
                           @Query("appointmentID") long appointmentID, Callback<ResultResponse> callback);

    @POST("/jio/addUserCondition")
    @FormUrlEncoded
    void addPatientCondition(@Field("condition") String condition, @Field("note") String note,
                             @Field("token") String token, @Field("userID") long userID,
                             Callback<ResultResponse> callback);

    /**
     * Reads conditions for the given userID.
     */
    @POST("/jio/getUserConditions")
    void getPatientConditions(@Query("token") String token, @Query("userID") long userID,
                              Callback<ConditionNotesResponse> callback);

    /**
     * Identifies the entry by the long conditionID and resends both text fields.
     */
    @POST("/jio/editUserCondition")
    @FormUrlEncoded
    void editPatientCondition(@Field("conditionID") long conditionID, @Field("condition") String condition, @Field("note") String note,
                             @Field("token") String token, @Field("userID") long userID,
                             Callback<ResultResponse> callback);

    /**
     * Deletes by conditionID.
     */
    @POST("/jio/deleteUserCondition")
    @FormUrlEncoded
    void deletePatientCondition(@Field("conditionID") long conditionID, @Field("token") String token, @Field("userID") long userID,
                                Callback<ResultResponse> callback);

    /**
     * Form-encoded with allergy and reaction text.
     */
    @POST("/jio/addUserAllergy")
    @FormUrlEncoded
    void addAllergy(@Field("allergy") String allergy, @Field("reaction") String reaction,
                             @Field("token") String token, @Field("userID") long userID,
                             Callback<ResultResponse> callback);

    /**
     * Reads allergies for the given userID.
     */
    @POST("/jio/getUserAllergies")
    void getPatientAllergies(@Query("token") String token, @Query("userID") long userID,
                              Callback<AllergiesResponse> callback);

    /**
     * Same path as getDocumentImageList, with the reply parsed into PatientDocumentsResponse.
     */
    @POST("/jio/getUserDocumentList")
    void getPatientDocuments(@Query("token") String token, @Query("userID") long userID,
                             Callback<PatientDocumentsResponse> callback);

    /**
     * Reads insurances for the given userID.
     */
    @POST("/jio/getUserInsurances")
    void getPatientInsurances(@Query("token") String token, @Query("userID") long userID,
                              Callback<InsurancesResponse> callback);

    /**
     * Identifies the entry by allergyID and resends both text fields.
     */
    @POST("/jio/editUserAllergy")
    @FormUrlEncoded
    void editAllergy(@Field("allergyID") long allergyID, @Field("allergy") String allergy, @Field("reaction") String reaction,
                              @Field("token") String token, @Field("userID") long userID,
                              Callback<ResultResponse> callback);

    /**
     * Deletes by allergyID.
     */
    @POST("/jio/deleteUserAllergy")
    @FormUrlEncoded
    void deleteAllergy(@Field("allergyID") long allergyID, @Field("token") String token, @Field("userID") long userID,
                                Callback<ResultResponse> callback);

    /**
     * Java names differ from wire names: quantity is sent as bottleSize and dateFor as
     * dateCreated. clinicalNoteID is a String, so passing null omits it from the form body.
     */
    @POST("/jio/addMedication")
    @FormUrlEncoded
    void addMedication(@Field("bottleSize") int quantity, @Field("clinicalNoteID") String clinicalNoteID, @Field("dateCreated") String dateFor,
                       @Field("dosage") String dosage,
                     @Field("formName") String formName,@Field("medicationFormID") long medicationFormID,
                    @Field("medicationName") String medicationName,@Field("strength") String strength,
                    @Field("strengthUnitID") int strengthUnitID,@Field("takeTime") String takeTime,
                       @Field("token") String token, @Field("userID") long userID,
                   Callback<ResultResponse> callback);

    /**
     * Form-encoded with a token field only and no userID.
     */
    @POST("/jio/getMedicationFormTable")
    @FormUrlEncoded
    void getMedicationFormTable(@Field("token") String token, Callback<MedicationFormsResponse> callback);

    /**
     * Form-encoded read of strength units.
     */
    @POST("/jio/getMedicationStrengthUnits")
    @FormUrlEncoded
    void getMedicationStrengthUnits(@Field("token") String token, @Field("userID") long userID, Callback<StrengthUnitsResponse> callback);

    /**
     * Sends the name and token only.
     */
    @POST("/jio/searchMedicationName")
    @FormUrlEncoded
    void searchMedicationName(@Field("medicationName") String medicationName, @Field("token") String token, Callback<SearchMedicationNameResponse> callback);

    /**
     * dateFor selects the day the active list refers to.
     */
    @POST("/jio/getUserActiveMedicationList")
    @FormUrlEncoded
    void getUserActiveMedicationList(@Field("token") String token, @Field("userID") long userID, @Field("dateFor") String dateFor, Callback<ActiveMedicationsResponse> callback);

    /**
     * Looks up by medicationName, not by id.
     */
    @POST("/jio/getMedicationInfo")
    @FormUrlEncoded
    void getMedicationInfo(@Field("medicationName") String medicationName, @Field("token") String token, @Field("userID") long userID, Callback<GetMedicationInfoResponse> callback);

    /**
     * Mirrors the active-list call with the same fields.
     */
    @POST("/jio/getUserInactiveMedicationList")
    @FormUrlEncoded
    void getUserInactiveMedicationList(@Field("token") String token, @Field("userID") long userID, @Field("dateFor") String dateFor, Callback<InactiveMedicationResponse> callback);

    /**
     * patientID selects whose invoices are returned, alongside int paging.
     */
    @POST("/jio/getInvoiceList")
    void getInvoiceList(@Query("token") String token, @Query("userID") long userID,
                        @Query("patientID") long patientID,
                        @Query("timeZoneName") String timeZoneName,
                        @Query("limit") int limit,
                        @Query("offset") int offset, Callback<InvoiceListResponse> callback);

    /**
     * Every value here is a String, including ecpOfficeID and dayOfWeek.
     */
    @POST("/jio/checkExistingAppointment")
    @FormUrlEncoded
    void checkExistingAppointment(@Field("token") String token, @Field("userID") long userID,
                                  @Field("ecpOfficeID") String ecpOfficeID,
                                  @Field("startTime") String startTime,
                                  @Field("endTime") String endTime,
                                  @Field("dayOfWeek") String dayOfWeek,
                                  Callback<ExistingAppointmentInTimeResponse> callback);

    /**
     * Sends only the token.
     */
    @POST("/jio/getInsulinTypes")
    void getInsulinTypes(@Query("token") String token, Callback<GetInsulinTypeResponse> callback);

    /**
     * insulinTypeID is an int, while insulinUnits and value are Strings formatted by the caller.
     */
    @POST("/jio/addBGData")
    void addBGData(@Query("dateFor") String dateFor, @Query("insulinTypeID") int insulinTypeID, @Query("insulinUnits") String insulinUnits,
                   @Query("mealInfo") String mealInfo, @Query("note") String note, @Query("token") String token, @Query("userID") long userID,
                   @Query("value") String value, Callback<ResultResponse> callback);

    /**
     * Resends all fields, with trackingID as an int.
     */
    @POST("/jio/editBGData")
    void editBGData(@Query("dateFor") String dateFor, @Query("insulinTypeID") int insulinTypeID, @Query("insulinUnits") String insulinUnits,
                    @Query("mealInfo") String mealInfo, @Query("note") String note, @Query("token") String token, @Query("trackingID") int trackingID,
                    @Query("userID") long userID, @Query("value") String value, Callback<ResultResponse> callback);
    /**
     * Here trackingID is a String, while editBGData uses an int; both reach the URL as the same
     * decimal text.
     */
    @POST("/jio/deleteBGData")
    void deleteBGData(@Query("token") String token, @Query("trackingID") String trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * systolic and diastolic are doubles, so 120 is sent as "120.0".
     */
    @POST("/jio/addBPData")
    void addItemBloodPressure(@Query("dateFor") String dateFor, @Query("diastolic") double diastolic, @Query("note") String note,
                              @Query("systolic") double systolic, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Unlike addItemBloodPressure, the readings are Strings, so "120" stays "120"; the same
     * reading can reach the server as different text through add and edit.
     */
    @POST("/jio/editBPData")
    void editItemBloodPressure(@Query("dateFor") String dateFor, @Query("diastolic") String diastolic, @Query("note") String note,
                               @Query("systolic") String systolic, @Query("token") String token, @Query("userID") long userID, @Query("trackingID") String trackingID, Callback<ResultResponse> callback);

    /**
     * Deletes by a String trackingID.
     */
    @POST("/jio/deleteBPData")
    void deleteItemBloodPressure(@Query("token") String token, @Query("trackingID") String trackingID, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Reads the full blood pressure window for endDate and days.
     */
    @POST("/jio/getBPData")
    void getPressureFull(@Query("endDate") String endDate, @Query("days") String days,
                         @Query("token") String token, @Query("userID") long userID, Callback<BloodPressureResponse> callback);

    /**
     * Stats over the same days and endDate window.
     */
    @POST("/jio/getBPStats")
    void getPressureActivity(@Query("days") String days, @Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<PressureActivityResponse> callback);

    /**
     * Shares BloodPressureResponse with getPressureFull.
     */
    @POST("/jio/getBPQuickView")
    void getPressureQuick(@Query("endDate") String endDate, @Query("token") String token,
                          @Query("userID") long userID, Callback<BloodPressureResponse> callback);

    /**
     * The Java parameter lastDate is sent as lastDateFor.
     */
    @POST("/jio/getMoreDataOfBP")
    void getPressureHistory(@Query("lastDateFor") String lastDate, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<PressureHistoryResponse> callback);

    /**
     * The Java parameter lastDate is sent as endDate, not lastDateFor.
     */
    @POST("/jio/getBGData")
    void getBGFullGraph(@Query("endDate") String lastDate, @Query("days") String days, @Query("token") String token, @Query("userID") long userID, Callback<BGQuickViewResponse> callback);

    /**
     * Stats over the same days and endDate window.
     */
    @POST("/jio/getBGStats")
    void getBGStats(@Query("days") String days, @Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<GetBGStatsResponse> callback);

    /**
     * Shares BGQuickViewResponse with getBGFullGraph.
     */
    @POST("/jio/getBGQuickView")
    void getBGQuickView(@Query("endDate") String endDate, @Query("token") String token, @Query("userID") long userID, Callback<BGQuickViewResponse> callback);

    /**
     * Uses date-cursor paging, like the other getMoreData calls.
     */
    @POST("/jio/getMoreDataOfBG")
    void getMoreDataOfBG(@Query("lastDateFor") String lastDateFor, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<GetMoreDataOfBGResponse> callback);

    /**
     * Same path as getNutritionStats, but days is an int.
     */
    @POST("/jio/getNutritionStats")
    void getNutritionStatsMeal(@Query("token") String token, @Query("userID") long userID, @Query("days") int days, @Query("endDate") String endDate, Callback<AllNutrientsResponse> callback);

    /**
     * Reads meals for one dateFor and mealType.
     */
    @POST("/jio/getMealDetailByMealType")
    void getMealByMealType(@Query("dateFor") String dateFor, @Query("mealType") String mealType, @Query("token") String token, @Query("userID") long userID, Callback<DataFoodLogByTypeResponse> callback);

    /**
     * Uses date-cursor paging over logged meal foods.
     */
    @POST("/jio/getMoreDataOfMealFood")
    void getMoreDataOfMealFood(@Query("lastDateFor") String lastDateFor, @Query("records") int records, @Query("token") String token, @Query("userID") long userID, Callback<GetMoreDataOfMealFoodResponse> callback);

    /**
     * Accepts a request for the given conversationID.
     */
    @POST("/jio/acceptChatRequest")
    void acceptChatRequest(@Query("token") String token, @Query("userID") long userID, @Query("conversationID") long conversationID,
                           Callback<ResultResponse> callback);

    /**
     * Reads the account balance for the session pair.
     */
    @POST("/jio/getAccountBalance")
    void getAccountBalance(@Query("token") String token, @Query("userID") long userID, Callback<AccountBalanceResponse> callback);

    /**
     * subjectUserID names whose alerts are read, separate from the calling userID. limit and
     * offset are Strings.
     */
    @POST("/jio/getAlertList")
    void getAlertList(@Query("token") String token, @Query("userID") long userID, @Query("subjectUserID") long subjectUserID,
                      @Query("limit") String limit, @Query("offset") String offset, Callback<PatientAlertResponse> callback);

    //Jio messaging call
    @POST("/jio/messagingCallRequest")
    void messagingCallRequest(@Query("token") String token, @Query("fromUserID") long userID, @Query("toUserID") long toUserID,
                                 @Query("callType") String callType, @Query("appointmentID") Long appointmentID, Callback<JioMessagingCallInfo> callback);

    /**
     * Takes only the session pair and returns JioMessaginCall.
     */
    @POST("/jio/messagingCallAliveRequest")
    void messaginCallAliveRequest(@Query("token") String token, @Query("userID") long userID, Callback<JioMessaginCall> callback);

    /**
     * The calls in this group key on messagingCallID but order their arguments differently; only
     * the query names matter on the wire.
     */
    @POST("/jio/messagingCallCancelled")
    void messagingCallCancelled(@Query("messagingCallID") long messagingCallID, @Query("userID") long userID, @Query("token") String token, Callback<ResultResponse> callback);

    /**
     * Adds a free-text reason to the end notice.
     */
    @POST("/jio/messagingCallEnded")
    void messagingCallEnded(@Query("messagingCallID") long messagingCallID, @Query("userID") long userID, @Query("token") String token,
                            @Query("reason") String reason, Callback<ResultResponse> callback);

    /**
     * Reports a registered call by messagingCallID.
     */
    @POST("/jio/messagingCallRegistered")
    void messagingCallRegistered(@Query("messagingCallID") long messagingCallID, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Reports a connected call by messagingCallID.
     */
    @POST("/jio/messagingCallConnected")
    void messagingCallConnected(@Query("messagingCallID") long messagingCallID, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Sent per messagingCallID with the session pair.
     */
    @POST("/jio/messagingHeartBeat")
    void messagingHeartBeat(@Query("messagingCallID") long messagingCallID, @Query("token") String token, @Query("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Returns JioMessagingCallInfo, the same class messagingCallRequest yields.
     */
    @POST("/jio/messagingGetCallInfo")
    void messagingGetCallInfo(@Query("userID") long userID, @Query("messagingCallID") long messagingCallID, @Query("token") String token, Callback<JioMessagingCallInfo> callback);

    /**
     * Returns caller details as JioCallerInfo.
     */
    @POST("/jio/messagingGetCallerInfo")
    void messagingGetCallerInfo(@Query("userID") long userID, @Query("messagingCallID") long messagingCallID, @Query("token") String token, Callback<JioCallerInfo> callback);


    /**
     * Every account detail goes in the form body rather than the URL. countryID is a long.
     */
    @POST("/jio/saveUserBankAccount")
    @FormUrlEncoded
    void saveUserBankAccount(@Field("accountName") String accountName, @Field("accountNumber") String accountNumber,
                             @Field("bankName") String bankName, @Field("countryID") long countryID,
                             @Field("currencyCode") String currencyCode, @Field("localName") String localName,
                             @Field("swiftOrRouting") String swiftOrRouting, @Field("token") String token,
                             @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Form-encoded, so limit and offset travel in the body here, not in the query.
     */
    @POST("/jio/getUserBankAccountList")
    @FormUrlEncoded
    void getBankAccountList(@Field("limit") int limit, @Field("offset") int offset, @Field("token") String token,
                            @Field("userID") long userID, Callback<BankAccountListResponse> callback);

    /**
     * Pages payouts with query-string limit and offset.
     */
    @POST("/jio/getUserPayoutList")
    void getPayouts(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token,
                    @Query("userID") long userID, Callback<PayoutListResponse> callback);

    /**
     * userBankAccountPayoutID selects the payout whose appointment entries are paged.
     */
    @POST("/jio/getAppointmentPayoutList")
    void getAppointmentPayouts(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token,
                               @Query("userID") long userID, @Query("userBankAccountPayoutID") long userBankAccountPayoutID,
                               Callback<AppointmentPayoutsResponse> callback);

    /**
     * Reads the bank account URL for the session pair.
     */
    @POST("/jio/getUserBankAccountUrl")
    void getUserBankAccountUrl(@Query("token") String token, @Query("userID") long userID,
                               Callback<GetUserBankAccountUrlResponse> callback);

    /**
     * numberOfTimes is an int, for example 3 is sent as "3".
     */
    @POST("/jio/getDefaultMedicationTime")
    void getDefaultMedicationTime(@Query("token") String token, @Query("userID") long userID,
                                  @Query("numberOfTimes") int numberOfTimes, Callback<GetDefaultMedicationTimeResponse> callback);

    /**
     * Looks up the payment method by appointmentID.
     */
    @POST("/jio/getCardInfoFromAppointment")
    void getCardInfoFromAppointment(@Query("token") String token, @Query("userID") long userID,
                                    @Query("appointmentID") long appointmentID, Callback<PaymentMethodResponse> callback);

    /**
     * The server path is spelled deactiveMedication. endDate travels with the medicationID.
     */
    @POST("/jio/deactiveMedication")
    @FormUrlEncoded
    void deactivateMedication(@Field("endDate") String endDate, @Field("medicationID") long medicationID, @Field("token") String token, @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * Form fields are matched by name, so the unusual Java order of userID before token does not
     * affect the request.
     */
    @POST("/jio/getUserInactiveMedicationInfo")
    @FormUrlEncoded
    void getUserInactiveMedicationInfo(@Field("medicationID") long medicationID, @Field("userID") long userID, @Field("token") String token, Callback<InactiveMedicationInfoResponse> callback);

    /**
     * Deletes by medicationID.
     */
    @POST("/jio/deleteMedication")
    @FormUrlEncoded
    void deleteMedication(@Field("medicationID") long medicationID, @Field("token") String token, @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * clientDate is sent with the medicationID.
     */
    @POST("/jio/getMedicationCompliance")
    @FormUrlEncoded
    void getMedicationCompliance(@Field("token") String token, @Field("userID") long userID, @Field("clientDate") String clientDate, @Field("medicationID") long medicationID, Callback<MedicationComplianceResponse> callback);

    /**
     * days is a String here.
     */
    @POST("/jio/getOverallMedicationCompliance")
    @FormUrlEncoded
    void getOverallMedicationCompliance(@Field("token") String token, @Field("userID") long userID, @Field("days") String days, @Field("endDate") String endDate, Callback<GetOverallMCResponse> callback);

    /**
     * Like addMedication, quantity goes out as bottleSize and dateFor as dateCreated, with
     * medicationID selecting the record.
     */
    @POST("/jio/editMedication")
    @FormUrlEncoded
    void editMedication(@Field("bottleSize") int quantity, @Field("dateCreated") String dateFor, @Field("dosage") String dosage,
                       @Field("formName") String formName,@Field("medicationFormID") long medicationFormID,
                       @Field("medicationID") long medicationID,
                       @Field("medicationName") String medicationName, @Field("strength") String strength,
                       @Field("strengthUnitID") int strengthUnitID,@Field("takeTime") String takeTime,
                       @Field("token") String token, @Field("userID") long userID,
                       Callback<ResultResponse> callback);

    /**
     * The server path is spelled reactiveMedication, and takeTime is resent with the endDate.
     */
    @POST("/jio/reactiveMedication")
    @FormUrlEncoded
    void reactiveMedication(@Field("endDate") String endDate, @Field("medicationID") long medicationID, @Field("token") String token,
                            @Field("takeTime") String takeTime, @Field("userID") long userID, Callback<ResultResponse> callback);

    /**
     * The reply is DataResponse<ConfigurationSettings>, with the generic type read from the
     * callback declaration.
     */
    @POST("/jio/getConfigurationSetting")
    void getConfigurationSettings(@Query("countryCode") String countryCode, @Query("token") String token,
                                  @Query("userID") long userID, Callback<DataResponse<ConfigurationSettings>> listener);

    /**
     * Mixes the timeZoneName query with int paging.
     */
    @POST("/jio/getUserChatRequestList")
    void getUserChatRequestList(@Query("token") String token, @Query("userID") long userID, @Query("timeZoneName") String timeZoneName,
                              @Query("limit") int limit, @Query("offset") int offset, Callback<UserChatRequestResponse> callback);

    /**
     * offset, limit and searchParam are all Strings; a null one is left out of the query.
     */
    @POST("/jio/getChatListForNurse")
    void getConversationForNurse(@Query("token") String token, @Query("userID") long userID, @Query("type") String type,
                                    @Query("offset") String offset, @Query("limit") String limit, @Query("searchParam") String searchParam, Callback<SearchPatientResponse> listener);

    /**
     * Marks alerts seen for subjectUserID.
     */
    @POST("/jio/updateAlertSeen")
    void updateAlertSeen(@Query("token") String token, @Query("userID") long userID, @Query("subjectUserID") long subjectUserID, Callback<ResultResponse> listener);

    /**
     * Form post on the /medical-records path, outside the /jio prefix.
     */
    @FormUrlEncoded
    @POST("/medical-records/clinical-notes/seen")
    void updateClinicalNoteSeen(@Field("token") String token, @Field("userID") long userID,
                                @Field("subjectUserID") long subjectUserID, Callback<ResultResponse> listener);

    /**
     * followerID is the long id of the invite being cancelled.
     */
    @POST("/jio/cancelHaloInviteJio")
    void cancelInvited(@Query("token") String token, @Query("userID") long userID, @Query("followerID") long followerID, Callback<ResultResponse> listener);

    /**
     * Cancels an SMS invite by phoneNumber as text.
     */
    @POST("/jio/cancelHaloInviteSMS")
    void cancelInvitedBySMS(@Query("token") String token, @Query("userID") long userID, @Query("phoneNumber") String phoneNumber, Callback<ResultResponse> listener);

    /**
     * Sends myUserID and otherUserID in addition to the caller's userID.
     */
    @POST("/jio/disconnectHalo")
    void disconnectHalo(@Query("token") String token, @Query("userID") long userID, @Query("myUserID") long myUserID, @Query("otherUserID") long otherUserID, Callback<ResultResponse> listener);

    /**
     * Links an uploaded file, named by guid and fileName, to a clinicalNoteID.
     */
    @FormUrlEncoded
    @POST("/jio/createClinicalNoteMedia")
    void createClinicalNoteMedia(@Field("token") String token, @Field("userID") long userID, @Field("clinicalNoteID") long clinicalNoteID, @Field("type") String type, @Field("fileName") String fileName, @Field("guid") String guid, Callback<ResultResponse> callback);

    /**
     * appointmentID is a primitive long, so this overload always sends it.
     */
    @FormUrlEncoded
    @POST("/jio/createClinicalNote")
    void createClinicalNote(@Field("token") String token, @Field("userID") long userID, @Field("ecpID") long ecpID,
                            @Field("patientID") long patientID, @Field("appointmentID") long appointmentID,
                            @Field("isPrivate") String isPrivate,
                            @Field("title") String title, @Field("note") String note, Callback<CreateClinicalNoteResponse> callback);

    /**
     * Overload on the same path without appointmentID, so that field is absent from the body. Java
     * chooses between the two by argument count.
     */
    @FormUrlEncoded
    @POST("/jio/createClinicalNote")
    void createClinicalNote(@Field("token") String token, @Field("userID") long userID, @Field("ecpID") long ecpID,
                            @Field("patientID") long patientID,
                            @Field("isPrivate") String isPrivate,
                            @Field("title") String title, @Field("note") String note, Callback<CreateClinicalNoteResponse> callback);

    /**
     * Returns ClinicalNoteMediaResponse for a patientID, type and ecpID; no file content travels
     * in this request.
     */
    @FormUrlEncoded
    @POST("/jio/getClinicalNoteMediaUploadURL")
    void getClinicalNoteMediaUploadURL(@Field("token") String token, @Field("userID") long userID, @Field("patientID") long patientID, @Field("type") String type, @Field("ecpID") long ecpID, Callback<ClinicalNoteMediaResponse> callback);
}
