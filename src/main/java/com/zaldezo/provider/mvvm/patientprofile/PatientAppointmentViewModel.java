/*
 * Backs the patient appointment screen: it pages appointments into one LiveData and sends
 * blood-type, delivery-date and pregnancy changes through ProviderRepository. Every call posts
 * true to loading before subscribing and false when the reply arrives, then routes a successful
 * body to appointments or to the dialog LiveData and any failure to the error LiveData. Paging
 * state lives in appointmentCount and countedAppointments, which loadAppointments reads and
 * updates before each request, so the offset grows once per newly arrived page.
 */
package com.zaldezo.provider.mvvm.patientprofile;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.patient.BloodType;
import com.zaldezo.provider.mvvm.model.patient.PatientAppointment;
import com.zaldezo.provider.mvvm.model.patient.PatientAppointmentResponse;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.List;

import io.reactivex.functions.BiConsumer;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PatientAppointmentViewModel extends BaseViewModel {

    /**
     * Private and never reassigned, so every page request asks for 20 items.
     */
    private int pageSize = 20;

    /**
     * Offset sent with the next page request: the summed list sizes of the pages counted since the
     * last forced refresh.
     */
    private int appointmentCount;

    /** Held response whose list size is already part of appointmentCount. */
    private PatientAppointmentResponse countedAppointments;

    /**
     * Appointment pages reach observers through this LiveData, built by AppointmentLiveDataFactory
     * inside the Lazy.
     */
    private final Lazy appointmentLiveData = MiscExtensionsKt.lazyNone(AppointmentLiveDataFactory.INSTANCE);

    public PatientAppointmentViewModel(Application owner) {
        super(owner);
    }

    public final int getAppointmentCount() {
        return appointmentCount;
    }

    /**
     * onResult is not called here; on success it travels with the list inside a ConsumableEvent
     * posted to the dialog LiveData, and the observer of that event decides when it runs.
     */
    public final void loadBloodTypes(final Function1<? super List<BloodType>, Unit> onResult) {
        // postValue lets the repository callback run on any thread; LiveData hands the value to
        // observers on the main thread.
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getBloodTypes()
                .subscribe(new BiConsumer<DataResponse<List<BloodType>>, Throwable>() {
                    @Override
                    public void accept(DataResponse<List<BloodType>> response, Throwable error) {
                        getLoading().postValue(false);
                        // Response and error are checked independently, so a reply with neither
                        // only resets loading.
                        if (response != null) {
                            if (response.isSuccess()) {
                                getDialog().postValue(new ConsumableEvent(response.data, onResult));
                            } else {
                                // A reply that arrived but reports no success becomes an
                                // ErrorResponse built from the ResultCodes error code and the
                                // server's message.
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                            }
                        }
                        if (error != null) {
                            error.printStackTrace();
                            getError().postValue(new ErrorResponse(error));
                        }
                    }
                });
    }

    /**
     * Same routing as loadBloodTypes, but the whole ResultResponse, not just its data, goes with
     * onResult.
     */
    public final void saveBloodType(long patientId, String bloodTypeCode, final Function1<? super ResultResponse, Unit> onResult) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().updatePatientBloodType(patientId, bloodTypeCode)
                .subscribe(new BiConsumer<ResultResponse, Throwable>() {
                    @Override
                    public void accept(ResultResponse response, Throwable error) {
                        getLoading().postValue(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                getDialog().postValue(new ConsumableEvent(response, onResult));
                            } else {
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                            }
                        }
                        if (error != null) {
                            error.printStackTrace();
                            getError().postValue(new ErrorResponse(error));
                        }
                    }
                });
    }

    /**
     * Sends the new delivery date for the patient together with pId; results are routed as in
     * saveBloodType.
     */
    public final void updateDeliveryDate(long patientId, long pId, String deliveryDate, final Function1<? super ResultResponse, Unit> onResult) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().updatePatientDeliveryDate(patientId, pId, deliveryDate)
                .subscribe(new BiConsumer<ResultResponse, Throwable>() {
                    @Override
                    public void accept(ResultResponse response, Throwable error) {
                        getLoading().postValue(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                getDialog().postValue(new ConsumableEvent(response, onResult));
                            } else {
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                            }
                        }
                        if (error != null) {
                            error.printStackTrace();
                            getError().postValue(new ErrorResponse(error));
                        }
                    }
                });
    }

    /**
     * Adds a pregnancy with the given delivery date; results follow the saveBloodType routing.
     */
    public final void addPregnancy(long patientId, String deliveryDate, final Function1<? super ResultResponse, Unit> onResult) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().addPatientPregnancy(patientId, deliveryDate)
                .subscribe(new BiConsumer<ResultResponse, Throwable>() {
                    @Override
                    public void accept(ResultResponse response, Throwable error) {
                        getLoading().postValue(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                getDialog().postValue(new ConsumableEvent(response, onResult));
                            } else {
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                            }
                        }
                        if (error != null) {
                            error.printStackTrace();
                            getError().postValue(new ErrorResponse(error));
                        }
                    }
                });
    }

    /**
     * Requests one page at offset appointmentCount. Trace: a forced refresh asks for offset 0;
     * once a 20-item page is posted, the next non-forced call adds 20 and asks for offset 20; a
     * 15-item reply then moves it to 35. Calling again before a new page is posted finds the
     * counted response and repeats offset 35.
     */
    public final void loadAppointments(boolean forceRefresh, long patientId) {
        if (forceRefresh) {
            appointmentCount = 0;
            // Marking the old, still-held response as counted stops its size from being added if
            // the next non-forced call runs before the refreshed page is posted.
            countedAppointments = getAppointments().getValue();
        } else {
            // Advance the paging offset by the size of the last loaded page
            List<PatientAppointment> currentList;
            PatientAppointmentResponse response = getAppointments().getValue();
            // A null response, a null list or an already counted response adds 0, so the same
            // offset is requested again.
            appointmentCount += response != null && response != countedAppointments
                    && (currentList = response.getAppointmentList()) != null ?
                    currentList.size() : 0;
            // Remembering the response just counted keeps a second call from adding the same page
            // twice.
            countedAppointments = response;
        }
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getAllPatientAppointments(patientId, appointmentCount, pageSize)
                .subscribe(new BiConsumer<PatientAppointmentResponse, Throwable>() {
                    @Override
                    public void accept(PatientAppointmentResponse response, Throwable error) {
                        getLoading().postValue(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The page replaces the LiveData value rather than being appended;
                                // this new object is what the next non-forced call counts.
                                getAppointments().postValue(response);
                            } else {
                                // Failure paths leave appointments unchanged, so the next
                                // non-forced call adds nothing and retries the same offset.
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                            }
                        }
                        if (error != null) {
                            error.printStackTrace();
                            getError().postValue(new ErrorResponse(error));
                        }
                    }
                });
    }

    /**
     * The Lazy is untyped, so its value is cast back to the LiveData type the factory creates.
     */
    public final MutableLiveData<PatientAppointmentResponse> getAppointments() {
        return (MutableLiveData<PatientAppointmentResponse>) appointmentLiveData.getValue();
    }
}
