/*
 * Keeps a patient profile, follow-up appointment info and an appointment id set by callers, and
 * sends two follow-up requests through ProviderRepository. Each request raises the loading flag
 * and lowers it when the result arrives. It then posts either a ConsumableEvent holding the server
 * response and the caller's callback on the dialog LiveData, or an ErrorResponse on the error
 * LiveData. The stored fields are not read by either request method, which take every value as
 * arguments.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.appointment.investigate.InvestigateAppointmentRequest;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the follow-up state and sends the follow-up and skip requests.
 */
public final class PatientFollowUpViewModel extends BaseViewModel {

    /**
     * Public and also exposed through accessors; only callers set these two fields.
     */
    public PatientProfileSummary patientProfile;
    public FollowUpApptInfo followUpApptInfo;
    /**
     * Stays -1 until setApptId is called.
     */
    private long apptId = -1;

    public final void setPatientProfile(PatientProfileSummary patientProfileSummary) {
        this.patientProfile = patientProfileSummary;
    }

    public final PatientProfileSummary getPatientProfile() {
        return this.patientProfile;
    }

    public final void setFollowUpApptInfo(FollowUpApptInfo followUpApptInfo) {
        this.followUpApptInfo = followUpApptInfo;
    }

    public final FollowUpApptInfo getFollowUpApptInfo() {
        return this.followUpApptInfo;
    }

    public final void setApptId(long apptId) {
        this.apptId = apptId;
    }

    public final long getApptId() {
        return this.apptId;
    }

    /**
     * Forwards every argument unchanged to sendFollowUpAppointmentReversed; option, both values,
     * note, followType and the request object are not checked here. Every update here uses
     * postValue, which LiveData accepts from any thread.
     */
    public final void requestInvestigateAppointment(long appointmentId, int option, long firstValue, long secondValue, String note, String followType, InvestigateAppointmentRequest investigateAppointmentRequest, Function1<Object, Unit> callback) {
        getLoading().postValue(Boolean.valueOf(true));
        ProviderRepository.Companion.getInstance().sendFollowUpAppointmentReversed(appointmentId, option, firstValue, secondValue, note, followType, investigateAppointmentRequest).subscribe((BiConsumer) new BiConsumer() {
            @Override
            public void accept(Object result, Object error) {
                onResult((ResultResponse) result, (Throwable) error);
            }

            public final void onResult(ResultResponse resultResponse, Throwable throwable) {
                // Cleared before the outcome is inspected, so the indicator goes away on success,
                // failure and error alike.
                getLoading().postValue(Boolean.valueOf(false));
                // The response and the throwable are checked separately. A response is reported by
                // its success flag, and a throwable is logged and posted as its own ErrorResponse.
                if (resultResponse != null) {
                    if (resultResponse.isSuccess()) {
                        androidx.lifecycle.MutableLiveData dialog = getDialog();
                        if (dialog != null) {
                            // The callback is not run here; it is handed over with the response
                            // inside the dialog event.
                            dialog.postValue(new ConsumableEvent(resultResponse, callback));
                        }
                    } else {
                        // A failed response carries the generic error code together with the
                        // server's message.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), resultResponse.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Sends a skip of the follow-up for appointmentId through skipFollowUpAppointment with
     * targetId and reason. The result is handled the same way as in requestInvestigateAppointment,
     * including the loading flag and the dialog and error events.
     */
    public final void rescheduleAppointment(long appointmentId, long targetId, String reason, Function1<Object, Unit> callback) {
        getLoading().postValue(Boolean.valueOf(true));
        ProviderRepository.Companion.getInstance().skipFollowUpAppointment(appointmentId, targetId, reason).subscribe((BiConsumer) new BiConsumer() {
            @Override
            public void accept(Object result, Object error) {
                onResult((ResultResponse) result, (Throwable) error);
            }

            public final void onResult(ResultResponse resultResponse, Throwable throwable) {
                getLoading().postValue(Boolean.valueOf(false));
                if (resultResponse != null) {
                    if (resultResponse.isSuccess()) {
                        androidx.lifecycle.MutableLiveData dialog = getDialog();
                        if (dialog != null) {
                            dialog.postValue(new ConsumableEvent(resultResponse, callback));
                        }
                    } else {
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), resultResponse.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    public PatientFollowUpViewModel(Application application) {
        super(application);
    }
}
