/*
 * View model for an appointment screen that runs repository calls and reports their outcome
 * through the inherited LiveData channels. Each fetch sets loading true, subscribes to the
 * repository's Single, and clears loading in the callback. It then posts one of three things: a
 * ConsumableEvent pairing the payload with the caller's onSuccess, an ErrorResponse built from a
 * failed response, or an ErrorResponse wrapping a thrown error. Process steps go to their own
 * lazily created LiveData instead. startPolling repeats the MoMo payment request on a timer whose
 * subscription is kept in intervalDisposable and ended by stopPolling.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.MedicalCode;
import com.zaldezo.provider.mvvm.model.appointment.MedicalCodeRespone;
import com.zaldezo.provider.mvvm.model.appointment.MomoPayRespone;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppointmentViewModel2 extends BaseViewModel {
    /**
     * Holds the polling timer's subscription. Null or disposed means no timer is running, so
     * startPolling may start a new one.
     */
    private Disposable intervalDisposable;
    /**
     * Created on first use by ProcessStepsFactory rather than when the view model is built.
     */
    private final Lazy processStepsLiveData$delegate = MiscExtensionsKt.lazyNone(ProcessStepsFactory.instance);

    /**
     * Static accessor the polling predicate uses to read this field from inside its anonymous
     * class.
     */
    public static final Disposable getIntervalDisposable(AppointmentViewModel2 viewModel) {
        return viewModel.intervalDisposable;
    }

    public AppointmentViewModel2(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @NotNull
    public final MutableLiveData<List<ProcessStep>> getProcessStepsLiveData() {
        // The first call creates the LiveData and later calls return the same object, so observers
        // and fetchProcessSteps share one instance.
        return (MutableLiveData) this.processStepsLiveData$delegate.getValue();
    }

    /**
     * Fetches the clinic's appointment-page URL and sends it to the UI as a dialog event that
     * carries onSuccess. onSuccess is not invoked in this method; it travels inside the event for
     * the dialog observer to use.
     */
    public final void fetchStringData(long clinicId, @NotNull final Function1<? super String, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getUrlApptPage(clinicId).subscribe(new BiConsumer<DataResponse<String>, Throwable>() {
            @Override
            public final void accept(DataResponse<String> dataResponse, Throwable error) {
                // Cleared before any result handling, so loading goes false on success, failure
                // and thrown error alike.
                getLoading().postValue(false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            String url = dataResponse.data;
                            // A successful response with null data posts nothing: no dialog event
                            // and no error.
                            if (url != null) {
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent(url, onSuccess));
                                }
                            }
                        }
                    } else {
                        // A response that reports failure becomes an error with the shared error
                        // code and the server's message.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                    }
                }
                // A Single delivers either a value or an error, so at most one of the two branches
                // runs.
                if (error != null) {
                    error.printStackTrace();
                    getError().postValue(new ErrorResponse(error));
                }
            }
        });
    }

    /**
     * Same flow as fetchStringData, with the appointment's medical code as the payload.
     */
    public final void fetchMedicalCode(long appointmentId, @NotNull final Function1<? super MedicalCode, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getMedicalTestCodes(appointmentId).subscribe(new BiConsumer<MedicalCodeRespone, Throwable>() {
            @Override
            public final void accept(@Nullable MedicalCodeRespone response, @Nullable Throwable error) {
                getLoading().postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response != null) {
                            MedicalCode medicalCode = response.getData();
                            if (medicalCode != null) {
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent(medicalCode, onSuccess));
                                }
                            }
                        }
                    } else {
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), response.getMessage()));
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
     * Requests a MoMo payment for the clinic and passes the QR code URL, not the whole response,
     * as the dialog payload. startPolling also calls this on every tick.
     */
    public final void requestMomoPay(long clinicId, @NotNull final Function1<? super String, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().requestMomoPayment(clinicId).subscribe(new BiConsumer<DataResponse<MomoPayRespone>, Throwable>() {
            @Override
            public final void accept(DataResponse<MomoPayRespone> dataResponse, Throwable error) {
                getLoading().postValue(false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            MomoPayRespone momoPayRespone = dataResponse.data;
                            if (momoPayRespone != null) {
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    // Only the QR code URL is forwarded, so a response whose URL
                                    // is null still posts an event, with a null payload.
                                    dialog.postValue(new ConsumableEvent(momoPayRespone.getQrCodeURL(), onSuccess));
                                }
                            }
                        }
                    } else {
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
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
     * Loads the process steps for one phase of an appointment into the process-steps LiveData
     * rather than the dialog channel.
     */
    public final void fetchProcessSteps(long appointmentId, long phase) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getSmartClinicalProcessSteps(appointmentId, phase).subscribe(new BiConsumer<DataResponse<List<ProcessStep>>, Throwable>() {
            @Override
            public final void accept(DataResponse<List<ProcessStep>> dataResponse, Throwable error) {
                getLoading().postValue(false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            List<ProcessStep> list = dataResponse.data;
                            if (list != null) {
                                // setValue, unlike the postValue calls elsewhere here, must run on
                                // the main thread, because LiveData rejects it from other threads.
                                // The repository's Single therefore has to deliver its result
                                // there.
                                getProcessStepsLiveData().setValue(list);
                            }
                        }
                    } else {
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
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
     * Disposes the timer if there is one. The field keeps the disposed reference, which
     * startPolling treats as free to restart.
     */
    public final void stopPolling() {
        Disposable disposable = this.intervalDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // Repeats the MoMo payment request every interval seconds while the stored subscription is set.
    public final void startPolling(@Nullable Long interval, final long clinicId, @NotNull final Function1<? super String, Unit> onSuccess) {
        // A null interval starts no polling.
        if (interval != null) {
            Disposable disposable = this.intervalDisposable;
            // A new timer starts only when none exists or the previous one is disposed, so
            // repeated calls do not stack timers.
            if (disposable != null ? disposable.isDisposed() : true) {
                // The first tick comes after interval seconds and then one every interval seconds.
                // For interval 5, requests go out at 5s, 10s, 15s and so on until the timer is
                // disposed. Timer errors go to ErrorLogger.
                this.intervalDisposable = Observable.interval(interval.longValue(), interval.longValue(), TimeUnit.SECONDS).takeUntil(new Predicate<Long>() {
                    @Override
                    public final boolean test(Long it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // takeUntil still delivers the tick and then completes the stream if this
                        // returns true, that is, once the field reads null.
                        return AppointmentViewModel2.getIntervalDisposable(AppointmentViewModel2.this) == null;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        onTick(tick);
                    }

                    // Ticks are observed on the main thread, so each call sets loading and may
                    // post a new dialog event with a fresh QR URL.
                    public final void onTick(Long tick) {
                        requestMomoPay(clinicId, onSuccess);
                    }

                }, ErrorLogger.instance);
            }
        }
    }

    /**
     * Fetches the vitals template for a case and an optional visit, and uses the whole response as
     * the payload.
     */
    public final void fetchVitalTemplate(long caseId, @Nullable Long visitId, @NotNull final Function1<? super VitalTemplateResponse, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getVitalsTemplate(caseId, visitId).subscribe(new BiConsumer<VitalTemplateResponse, Throwable>() {
            @Override
            public final void accept(final VitalTemplateResponse dataResponse, Throwable error) {
                getLoading().postValue(false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        // setValue delivers at once on the main thread, so observers may see this
                        // event before the loading false posted above reaches them.
                        getDialog().setValue(new ConsumableEvent(dataResponse, onSuccess));
                    } else {
                        // A failure builds the error from the response itself, instead of the
                        // shared error code and message the other fetches use.
                        getError().postValue(new ErrorResponse((ResultResponse) dataResponse));
                    }
                }
                if (error != null) {
                    error.printStackTrace();
                    getError().postValue(new ErrorResponse(error));
                }
            }
        });
    }
}
