package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PatientProfileViewModel extends BaseViewModel {
    public PatientProfileViewModel(Application application) {
        super(application);
    }

    private PatientProfileSummary profileSummary;
    public final void setProfileSummary(PatientProfileSummary profileSummary) {
        this.profileSummary = profileSummary;
    }

    public final PatientProfileSummary getProfileSummary() {
        return profileSummary;
    }


    /**
     * Loading is switched on before subscribing and off first thing in the result handler, so it
     * clears on success and on failure alike. The handler gets either a response or a throwable,
     * never both.
     */
    public final void fetchProfileSummary(
            long appointmentID,
            String endDate,
            long providerID,
            String timeZoneName,
            Function1<? super PatientProfileSummary, Unit> navigateCallback
    ) {
        // Show loading indicator
        getLoading().setValue(true);
        // Load the profile summary, then hand it to the callback through the dialog event
        ProviderRepository.Companion.getInstance()
                .getPatientProfileSummary(providerID, appointmentID, endDate, timeZoneName)
                .subscribe((response, throwable) -> {
                    // Hide loading indicator
                    getLoading().setValue(false);

                    // Process response
                    if (response != null) {
                        // A response that arrives but reports failure posts the generic error code
                        // with the server's message and leaves the stored summary unchanged.
                        if (response.isSuccess()) {
                            if (response != null){
                                // The summary is stored before the event is posted, so whatever
                                // handles the event can already read it through getProfileSummary.
                                setProfileSummary(response.data);
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.setValue(new ConsumableEvent<>(response.data, navigateCallback));
                                }
                            }
                        } else {
                            // Post error message
                            getError().setValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                        }
                    }

                    // Network or parsing failures arrive here instead of a response. They are
                    // logged and posted as an error built from the throwable.
                    if (throwable != null) {
                        throwable.printStackTrace();

                        // Post error message
                        getError().setValue(new ErrorResponse(throwable));
                    }
                });
    }

    // A dependent resolves to the user ID of the guardian profile, anyone else to their own
    public final long resolvePatientId(PatientProfileSummary profile) {
        // 0 is the fallback result. It is returned for a null profile, for a dependent with no
        // guardian, for a non-dependent with no basic profile, and for a null user ID.
        long id = 0;
        // A dependent flag of null counts as not dependent and falls through to the basic profile
        // branch. A dependent with a null guardian matches neither branch.
        if (Boolean.TRUE.equals(profile != null ? profile.dependent : null)
                && (profile != null ? profile.getGuardian() : null) != null) {
            Long v = null;
            if (profile != null) {
                 v = profile.getGuardian().getUserID();
            }
           return v != null ?v : id;
        } else if (profile != null && !Boolean.TRUE.equals(profile.dependent) && profile.getBasicProfile() != null) {
            Long v=null;
            if (profile != null) {
               v = profile.getBasicProfile().getUserID();
        }
           return v != null ?v : id;
        }
        return id;
    }

    /**
     * The conversation is found by getConversation, created by ConversationEnsurer if it does not
     * exist yet, then loaded by ConversationLoader. A failed step becomes an error that skips the
     * remaining steps and lands in the throwable branch with the server message.
     */
    public final void fetchConversation(
            final long patientId,
            final long providerId,
            Function1<? super ConversationResponse, Unit> callback
    ) {
        // Look up the conversation, create it when missing, load its detail,
        // then invoke the callback through the dialog event
        ((Single<ConversationResponse>) ProviderRepository.Companion.getInstance()
                .getConversation(patientId, providerId)
                .flatMap(new ConversationEnsurer<>(patientId, providerId))
                .flatMap(new ConversationLoader<>(patientId)))
                .subscribe((response, throwable) -> {
                    // Hide loading indicator
                    getLoading().setValue(false);

                    // Process response
                    if (response != null) {
                        // This reports the success of the detail load only. Earlier failures
                        // already arrive as a throwable.
                        if (response.isSuccess()) {
                            // Hand the conversation to the callback
                            if (response != null){
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.setValue(new ConsumableEvent<>(response, callback));
                                }
                            }
                        } else {
                            // Post error message
                            getError().setValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
                        }
                    }

                    if (throwable != null) {
                        throwable.printStackTrace();

                        // Post error message
                        getError().setValue(new ErrorResponse(throwable));
                    }
                });
    }

    /**
     * Any non-null response posts the notify event with a null payload, whether or not it reports
     * success. A throwable is logged and posted as an error.
     */
    public final void updateLegalName(
            long patientId,
            String name,
            Function1<Object, Unit> notifyCallback
    ) {
        // Show loading indicator
        getLoading().setValue(true);
        // Update the patient's legal name, then notify the callback
        ProviderRepository.Companion.getInstance()
                .updatePatientLegalName(patientId, name)
                .subscribe((response, throwable) -> {
                    // Hide loading indicator
                    getLoading().setValue(false);

                    // Process response
                    if (response != null) {

                        // postValue hands the event to the main thread instead of setting it
                        // directly.
                        getDialog().postValue(new ConsumableEvent<>(null, notifyCallback));
                    }

                    if (throwable != null) {
                        throwable.printStackTrace();

                        // Post error message
                        getError().setValue(new ErrorResponse(throwable));
                    }
                });
    }
}
