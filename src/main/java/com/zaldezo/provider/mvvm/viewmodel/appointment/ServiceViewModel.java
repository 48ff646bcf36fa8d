/*
 * View model that loads clinic services and service countries from the repository and keeps the
 * last lists it received. Each fetch sets loading true, subscribes to a repository Single, and
 * clears loading in the callback. It then stores a non-null result list in its field and posts
 * that list with the caller's onSuccess as a ConsumableEvent on the dialog channel. Failed
 * responses and thrown errors become ErrorResponse posts. The stored lists stay unchanged when a
 * fetch fails or returns null data.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.ClinicService;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceViewModel extends BaseViewModel {
    /**
     * Last list from fetchServiceCountries or the setter, and null until one arrives.
     */
    private List<ServiceCountry> serviceCountries;
    @Nullable
    private List<ClinicService> clinicServices;
    private long selectedServiceId = -1L;

    /**
     * Replaces the list. fetchClinicServices also calls this before posting its event.
     */
    public final void setClinicServices(@Nullable List<ClinicService> clinicServices) {
        this.clinicServices = clinicServices;
    }

    @Nullable
    public final List<ClinicService> getClinicServices() {
        return this.clinicServices;
    }

    public final void setServiceCountries(List<ServiceCountry> serviceCountries) {
        this.serviceCountries = serviceCountries;
    }

    public final List<ServiceCountry> getServiceCountries() {
        return this.serviceCountries;
    }

    /**
     * Loads the clinic's services, stores them, and hands them to the UI with onSuccess.
     */
    public final void fetchClinicServices(@NotNull final Function1<? super List<ClinicService>, Unit> onSuccess) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getClinicServices().subscribe(new BiConsumer<DataResponse<List<ClinicService>>, Throwable>() {
            public final void accept(DataResponse<List<ClinicService>> response, Throwable error) {
                getLoading().postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response != null) {
                            List<ClinicService> clinicServices = response.data;
                            if (clinicServices != null) {
                                // Stored before the event is posted, so an observer reading
                                // getClinicServices while handling the event finds the new list.
                                setClinicServices(clinicServices);
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent(clinicServices, onSuccess));
                                }
                            }
                        }
                    } else {
                        // A failed response keeps the previous list and reports the shared error
                        // code with the server's message.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), response.getMessage()));
                    }
                }
                // A thrown error is printed and posted, and the stored list is left as it was.
                if (error != null) {
                    error.printStackTrace();
                    getError().postValue(new ErrorResponse(error));
                }
            }
        });
    }

    /**
     * The repository takes the arguments in a different order, with type moved to the end:
     * getServiceList receives id, version, type.
     */
    public final void fetchServiceCountries(@NotNull String type, long id, @NotNull String version, @NotNull final Function1<? super List<ServiceCountry>, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(version, "version");
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getServiceList(id, version, type).subscribe(new BiConsumer<DataResponse<List<ServiceCountry>>, Throwable>() {
            public final void accept(DataResponse<List<ServiceCountry>> response, Throwable error) {
                getLoading().postValue(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response != null) {
                            List<ServiceCountry> serviceCountries = response.data;
                            if (serviceCountries != null) {
                                // Stored before posting, for the same reason as in
                                // fetchClinicServices.
                                setServiceCountries(serviceCountries);
                                MutableLiveData dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent(serviceCountries, onSuccess));
                                }
                            }
                        }
                    } else {
                        // A failed response leaves serviceCountries unchanged and posts the
                        // server's message.
                        getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), response.getMessage()));
                    }
                }
                // A thrown error is printed and posted, and the stored list is left as it was.
                if (error != null) {
                    error.printStackTrace();
                    getError().postValue(new ErrorResponse(error));
                }
            }
        });
    }

    /**
     * Only passes the application up; both lists start as null.
     */
    public ServiceViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
