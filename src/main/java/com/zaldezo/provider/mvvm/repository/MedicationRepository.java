/*
 * Wraps the prescription and medication endpoints of ApiService2 as Rx Singles. Each method reads
 * the stored token and user id from UserPreferences at call time and passes them, with its own
 * arguments, to one ApiService2 call. It returns that call set to run on the io scheduler, with
 * results observed on the main thread. postPrescription first joins its image paths into one
 * comma-separated string. One shared instance is created lazily through
 * MedicationRepositoryProvider.
 */
package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.error.ApiService2;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.PhotoUploadEndpoint;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationRequest;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionsResponse;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationRepository {
    public static final Companion companion = new Companion(null);
    /**
     * Built once, on the first getValue, through MedicationRepositoryProvider, which wires in the
     * shared service from ApiService2.INSTANCE.
     */
    private static final Lazy<MedicationRepository> instanceLazy = LazyKt.lazy(MedicationRepositoryProvider.INSTANCE);
    private final ApiService2 apiService;

    public MedicationRepository(ApiService2 apiService) {
        Intrinsics.checkParameterIsNotNull(apiService, "apiService");
        this.apiService = apiService;
    }

    /**
     * Token and user id are read now, when the Single is built, not when it is subscribed. A
     * Single kept past a logout or login still carries the old credentials.
     */
    public final Single<MedicationSearchResponse> searchMedications(String characters) {
        Intrinsics.checkParameterIsNotNull(characters, "characters");
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        // A null stored token makes this throw at once instead of returning a failing Single;
        // every method here follows the same rule.
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        // subscribeOn moves the network call to the io scheduler, and observeOn hands success or
        // error to the main thread, so subscribers receive results there.
        Single<MedicationSearchResponse> request = apiService.searchMedications(tokenValue, UserPreferences.INSTANCE.getUserId(), characters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getEPSearchIt…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * No check is made on prescriptionId, so any value, including zero or a negative number, is
     * sent as is.
     */
    public final Single<DataResponse<Prescription>> getPrescription(long prescriptionId) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<Prescription>> request = apiService.getPrescription(prescriptionId, tokenValue, UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getPrescripti…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * Lists prescriptions for one client; page and perPageCount go to the server unchanged, so
     * their numbering base and limits are whatever the endpoint accepts.
     */
    public final Single<PrescriptionsResponse> getPrescriptionsForPatient(long clientId, int page, int perPageCount) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<PrescriptionsResponse> request = apiService.getPrescriptions(tokenValue, UserPreferences.INSTANCE.getUserId(), clientId, page, perPageCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getPrescripti…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * Only patientLegalName and medicationRequest are null-checked. documentPrescription,
     * callMyPharmacy and printOptions may be null and are forwarded as they are.
     */
    public final Single<DataResponse<Long>> postMedication(long clientId, String patientLegalName, MedicationRequest medicationRequest, Boolean documentPrescription, String callMyPharmacy, String printOptions) {
        Intrinsics.checkParameterIsNotNull(patientLegalName, "patientLegalName");
        Intrinsics.checkParameterIsNotNull(medicationRequest, "medicationRequest");
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<Long>> request = apiService.createPrescriptionMedications(tokenValue, UserPreferences.INSTANCE.getUserId(), clientId, patientLegalName, documentPrescription, callMyPharmacy, printOptions, medicationRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.postMedicatio…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * Sends the image paths to the server as one prescription_path string rather than as a list.
     */
    public final Single<DataResponse<Long>> postPrescription(long clientId, String patientLegalName, List<String> images) {
        Intrinsics.checkParameterIsNotNull(patientLegalName, "patientLegalName");
        Intrinsics.checkParameterIsNotNull(images, "images");

        // Join the image paths into one comma-separated string
        String prescription_path = "";

        // Each path is followed by a comma except the last. For [a.jpg, b.jpg, c.jpg], i runs from
        // 0 to 2 and the result is a.jpg,b.jpg,c.jpg. An empty list leaves the string empty, and
        // paths are added unchanged, so any comma inside a path stays in the joined string.
        Iterator it = images.iterator();

        int i = 0;
        while (it.hasNext()) {
            Object item;
            item = it.next();
            int index = i + 1;
            // i goes negative only if the count wraps past Integer.MAX_VALUE; the Kotlin helper
            // then throws ArithmeticException.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            String path = (String) item;
            // images.size() is read again on each pass, and comparing i with size minus one is
            // what leaves off the trailing comma.
            prescription_path = prescription_path + path + (i < images.size() - 1 ? "," : "");
            i = index;
        }

        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<Long>> request = apiService.createPrescription(tokenValue, UserPreferences.INSTANCE.getUserId(), clientId, patientLegalName, prescription_path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.postPrescript…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * Takes nothing beyond the stored credentials and returns the whole instruction list in one
     * DataResponse.
     */
    public final Single<DataResponse<List<MedicationInstruction>>> getMedicationInstructions() {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<List<MedicationInstruction>>> request = apiService.getMedicationInstructions(tokenValue, UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getMedication…scribeOn(Schedulers.io())");

        return request;
    }

    public final Single<DataResponse<MedicationDetail>> getMedicationDetail(long medicationId) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<MedicationDetail>> request = apiService.getMedicationDetail(medicationId, tokenValue, UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getMedication…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * fdbFormId is a boxed Integer with no null check, so a null value is passed straight to
     * ApiService2.getMedicationUnits.
     */
    public final Single<DataResponse<List<MedicationUnit>>> getMedicationUnits(Integer fdbFormId) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<List<MedicationUnit>>> request = apiService.getMedicationUnits(fdbFormId, tokenValue, UserPreferences.INSTANCE.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getMedication…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * rxNormCode is handed to apiService.getPrescriptionHowItWorks, and the list of MedicationHow
     * entries comes back wrapped in a DataResponse.
     */
    public final Single<DataResponse<List<MedicationHow>>> getMedicationHow(long rxNormCode) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<List<MedicationHow>>> request = apiService.getPrescriptionHowItWorks(tokenValue, UserPreferences.INSTANCE.getUserId(), rxNormCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getHowDoesItW…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * photoCount is forwarded unchecked to getPrescriptionImageUploadUrls, so zero or negative
     * counts reach the server as is; the PhotoUploadEndpoint entries come back in one list.
     */
    public final Single<DataResponse<List<PhotoUploadEndpoint>>> getPhotoUploads(int photoCount) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<List<PhotoUploadEndpoint>>> request = apiService.getPrescriptionImageUploadUrls(tokenValue, UserPreferences.INSTANCE.getUserId(), photoCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getPrescripti…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * Pages through getPrescriptionTemplates rather than getPrescriptions and passes no client id,
     * so the results are not tied to one patient as they are in getPrescriptionsForPatient.
     */
    public final Single<DataResponse<List<Prescription>>> getPrescriptionsPage(int page, int perPageCount) {
        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "UserPreferences.INSTANCE.tokenValue");
        Single<DataResponse<List<Prescription>>> request = apiService.getPrescriptionTemplates(tokenValue, UserPreferences.INSTANCE.getUserId(), page, perPageCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(request, "apiService.getPrescripti…scribeOn(Schedulers.io())");

        return request;
    }

    /**
     * The public constructor taking DefaultConstructorMarker just delegates to the private one; it
     * is what the static companion field uses.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call returns the same instance held by instanceLazy, creating it on the first call.
         */
        public final MedicationRepository getInstance() {
            return getInstanceLazy().getValue();
        }
    }

    public static final Lazy<MedicationRepository> getInstanceLazy() {
        return instanceLazy;
    }
}
