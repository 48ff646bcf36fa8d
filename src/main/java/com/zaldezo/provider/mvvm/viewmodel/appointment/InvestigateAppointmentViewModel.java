/*
 * View model for an appointment's follow-up: it loads service country info, submits a follow-up,
 * or skips one. Each method sets loading true, subscribes to a repository Single, and clears
 * loading in its callback. On success it posts a ConsumableEvent holding the payload and the
 * caller's onSuccess. A failed response posts an ErrorResponse with the shared error code and
 * server message, and a thrown error posts an ErrorResponse that wraps it. No state is kept
 * between calls.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;
import com.zaldezo.provider.mvvm.model.appointment.investigate.InvestigateAppointmentRequest;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvestigateAppointmentViewModel extends BaseViewModel {
    public InvestigateAppointmentViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Loads the service info for an appointment at a clinic. A successful response with null data
     * posts neither an event nor an error.
     */
    public final void fetchServiceCountry(long appointmentId, long clinicId, @NotNull final Function1<? super ServiceCountry, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getServiceInfo(appointmentId, clinicId).subscribe(new BiConsumer<DataResponse<ServiceCountry>, Throwable>() {
            @Override
            public final void accept(DataResponse<ServiceCountry> dataResponse, Throwable it) {
                // Cleared first, so loading stops on every outcome.
                getLoading().postValue(false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            ServiceCountry serviceCountry = dataResponse.data;
                            if (serviceCountry != null) {
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent(serviceCountry, onSuccess));
                                }
                            }
                        }
                    } else {
                        // A failed response reports the shared error code with the server's
                        // message.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                    }
                }
                // A Single gives a value or an error, never both, so this runs only when the
                // request itself failed.
                if (it != null) {
                    it.printStackTrace();
                    getError().postValue(new ErrorResponse(it));
                }
            }
        });
    }

    /**
     * Sends the follow-up with its note, follow type and optional service request. The arguments
     * are forwarded to sendFollowUpAppointment in this same order, so positions must line up, and
     * clinicId is an int while the other ids are long.
     */
    public final void submitInvestigateAppointment(long appointmentId, int clinicId, long conclusionId, long message, @NotNull String note, @NotNull String followType, @Nullable InvestigateAppointmentRequest service, @NotNull final Function1<Object, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(followType, "followType");
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().sendFollowUpAppointment(appointmentId, clinicId, conclusionId, message, note, followType, service).subscribe(new BiConsumer<ResultResponse, Throwable>() {
            @Override
            public final void accept(ResultResponse resultResponse, Throwable it) {
                getLoading().postValue(false);
                if (resultResponse != null) {
                    if (resultResponse.isSuccess()) {
                        MutableLiveData dialog = getDialog();
                        if (dialog != null) {
                            // The whole ResultResponse is the payload because there is no data
                            // field to unwrap, which is why onSuccess takes Object.
                            dialog.postValue(new ConsumableEvent(resultResponse, onSuccess));
                        }
                    } else {
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), resultResponse.getMessage()));
                    }
                }
                if (it != null) {
                    it.printStackTrace();
                    getError().postValue(new ErrorResponse(it));
                }
            }
        });
    }

    /**
     * Calls skipFollowUpAppointment with the appointment id, note and reason, and reports the
     * result the same way submitInvestigateAppointment does.
     */
    public final void cancelAppointment(long appointmentId, long note, @NotNull String reason, @NotNull final Function1<Object, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().skipFollowUpAppointment(appointmentId, note, reason).subscribe(new BiConsumer<ResultResponse, Throwable>() {
            @Override
            public final void accept(ResultResponse response, Throwable error) {
                getLoading().postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        MutableLiveData dialog = getDialog();
                        if (dialog != null) {
                            // Posted from the callback thread, so this is safe whichever thread
                            // the repository delivers on.
                            dialog.postValue(new ConsumableEvent(response, onSuccess));
                        }
                    } else {
                        // The server's message goes to the UI with the shared error code.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), response.getMessage()));
                    }
                }
                // Thrown errors are printed and then posted wrapped, so the UI sees network
                // failures too.
                if (error != null) {
                    error.printStackTrace();
                    getError().postValue(new ErrorResponse(error));
                }
            }
        });
    }
}
