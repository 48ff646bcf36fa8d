/*
 * Fetches a single prescription by id and passes it to the caller through a dialog ConsumableEvent
 * together with onSuccess. Failures are published on error, either with the generic error code and
 * the server message or wrapped from the thrown exception. Loading is only cleared here and never
 * set to true.
 */
package com.zaldezo.provider.mvvm.prescribing;

import android.app.Application;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrescriptionDetailViewModel extends BaseViewModel {

    public PrescriptionDetailViewModel(Application application) {
        super(application);
    }

    /**
     * The Prescription placed in the event is the response data as returned; it may be null if the
     * server sent none.
     */
    public final void loadPrescription(long prescriptionId, final Function1<? super Prescription, Unit> onSuccess) {
        MedicationRepository.companion.getInstance().getPrescription(prescriptionId).subscribe(new Consumer<DataResponse<Prescription>>() {
            @Override
            public void accept(DataResponse<Prescription> dataResponse) {
                handleResponse(dataResponse);
            }

            // Loading is cleared before checking success, so every response resets it.
            public final void handleResponse(DataResponse<Prescription> dataResponse) {
                getLoading().setValue(Boolean.valueOf(false));
                if (dataResponse.isSuccess()) {
                    getDialog().postValue(new ConsumableEvent(dataResponse.data, onSuccess));
                } else {
                    getError().setValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            // A thrown error is wrapped whole, with no error code added.
            public final void handleError(Throwable throwable) {
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse(throwable));
            }
        });
    }
}
