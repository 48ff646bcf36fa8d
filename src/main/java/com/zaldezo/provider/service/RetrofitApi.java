/*
 * Declares backend endpoints for Retrofit 2, which ApiClient.createRetrofit turns into the
 * RetrofitApi instance. Relative paths resolve against the base URL set there, and most calls
 * carry a token and a userID. @Query values go into the URL, while @FormUrlEncoded methods send
 * their @Field values as a form body.
 */
package com.zaldezo.provider.service;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.response.EnvironmentJioResponse;
import com.zaldezo.provider.entity.response.GetBadgeResponse;
import com.zaldezo.provider.entity.response.GetInvoiceItemListResponse;
import com.zaldezo.provider.entity.response.appointment.AppointmentResponse;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitApi {



    /**
     * The boolean is written into the query as true or false.
     */
    @GET("appointments/upcoming")
    Call<AppointmentResponse> getUpcomingAppointments(@Query("token") String token,
                                                      @Query("userID") long userID,
                                                      @Query("ecpID") long ecpID,
                                                      @Query("ignoreOffsetLimit") boolean ignoreOffsetLimit,
                                                      @Query("timeZoneName") String timeZoneName
    );

    /**
     * limit and offset are sent as strings, exactly as passed.
     */
    @FormUrlEncoded
    @POST("jio/getAllPatients")
    Call<SearchPatientResponse> searchPatients(@Field("token") String token,
                                               @Field("userID") long userID,
                                               @Field("keyword") String keyword,
                                               @Field("limit") String limit,
                                               @Field("offset") String offset
    );

    /**
     * GET with the token and userID in the query and no body.
     */
    @GET("notifications/badges")
    Call<GetBadgeResponse> getBadges(@Query("token") String token,
                                     @Query("userID") long userID
    );

    /**
     * A POST without a form body: the token and code travel as query parameters.
     */
    @POST("jio/verifyPhoneByCode")
    Call<ResultResponse> verifyPhone(@Query("token") String token,
                                     @Query("code") String code
    );


    @FormUrlEncoded
    @POST("jio/getInvoiceItemList")
    Call<GetInvoiceItemListResponse> getInvoiceItems(@Field("token") String token,
                                                     @Field("userID") long userID,
                                                     @Field("invoiceID") long invoiceID
    );

    /**
     * An absolute URL replaces the base URL for this call; ApiClient.toBackend still redirects it
     * when the backend property is set.
     */
    @POST("https://service.clinic-app.example:8443/MobileAppEnv/rest/appEnvironment/getAppEnvironment")
    Call<EnvironmentJioResponse> getAppEnvironment(
            @Query("appCode") String appCode,
            @Query("version") String version,
            @Query("commitHash") String commitHash
    );

    /**
     * The invoicePatientID argument is sent in the patientID field; emails goes as a single
     * string.
     */
    @FormUrlEncoded
    @POST("medical-records/clinical-notes/export")
    Call<ResultResponse> exportClinicalNote(@Field("token") String token,
                                            @Field("userID") long userID,
                                            @Field("patientID") long invoicePatientID,
                                            @Field("clinicalNoteID") long clinicalNoteID,
                                            @Field("emails") String emails
    );

    /**
     * The config argument is sent in the form field named data.
     */
    @FormUrlEncoded
    @POST("jio/createInvoice")
    Call<ResultResponse> createInvoice(@Field("token") String token,
                                       @Field("userID") long userId,
                                       @Field("patientID") long patientID,
                                       @Field("data") String config
    );

}
