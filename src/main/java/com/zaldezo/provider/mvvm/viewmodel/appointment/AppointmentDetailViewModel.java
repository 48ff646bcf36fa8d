/*
 * Loads one appointment's detail from ProviderRepository and keeps it in a lazily created
 * LiveData, together with an AppointmentStatusResolver built from it. It also turns status changes
 * into UI actions and server updates. A status goes through changeStatus, which may reload first,
 * and then routeStatus, which starts the follow-up flow or emits a FollowupDialogAction for
 * payment or for confirming the update. updateAppointmentStatus and submitPayment send the change
 * and reload the detail after a success. startFollowUpFlow and prepareFollowUpInfo either ask for
 * a follow-up kind or publish a FollowUpApptInfo built from the loaded detail. Results and caller
 * callbacks travel as ConsumableEvent values on the inherited dialog LiveData, and failures travel
 * as ErrorResponse values on the error LiveData.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.mvvm.SingleLiveEvent;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.appointment.MomoPayRespone;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.CareProvider;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Service;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.UpdateStatusRequest;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.AppointmentStatusResolver;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads an appointment's detail and drives its status updates, payment and
 * follow-up flow.
 */
public final class AppointmentDetailViewModel extends BaseViewModel {

    /**
     * Stored id read by changeStatus, updateAppointmentStatus, submitPayment and
     * prepareFollowUpInfo; it stays 0 until setAppointmentId is called, while
     * loadAppointmentDetail and loadMomoPayment take their id as an argument instead.
     */
    private long appointmentId;

    /**
     * Replaced by a new resolver on every successful load that carries data, and null before the
     * first one.
     */
    private AppointmentStatusResolver smartClinicState;
    /**
     * Defaults to -1 and is only stored and returned; no method in this class reads it.
     */
    private Integer selectedPosition = -1;

    /**
     * Holds the last successfully loaded detail, which changeStatus, startFollowUpFlow and
     * prepareFollowUpInfo read; it is created on first access through getDetailLiveData.
     */
    private final Lazy detailLiveData = MiscExtensionsKt.lazyNone((Function0) DetailLiveDataFactory.INSTANCE);
    /**
     * Actions use a SingleLiveEvent and LazyKt.lazy, unlike the two MutableLiveData holders built
     * through lazyNone.
     */
    private final Lazy actionLiveData = LazyKt.lazy((Function0) ActionLiveDataFactory.INSTANCE);

    /** The status last passed to {@link #changeStatus}. */
    private String status = "";

    /**
     * Receives the FollowUpApptInfo that prepareFollowUpInfo builds; it is empty until that method
     * succeeds.
     */
    private final Lazy followUpInfoLiveData = MiscExtensionsKt.lazyNone((Function0) FollowUpLiveDataFactory.INSTANCE);

    public final void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public final long getAppointmentId() {
        return appointmentId;
    }

    public final void setSelectedPosition(Integer position) {
        this.selectedPosition = position;
    }

    public final Integer getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSmartClinicState(AppointmentStatusResolver appointmentStatusResolver) {
        this.smartClinicState = appointmentStatusResolver;
    }

    public final AppointmentStatusResolver getSmartClinicState() {
        return this.smartClinicState;
    }

    /**
     * Fetches the detail for the id passed in, not the stored appointmentId. The loading flag is
     * raised and later cleared only when showLoading is true. On success with data, the resolver
     * and detailLiveData are updated before the dialog event is set, so code that runs the
     * callback sees the new detail. The callback is not invoked here; it is handed over inside
     * that event. A success with null data posts nothing at all.
     */
    public final void loadAppointmentDetail(long appointmentId, boolean showLoading, Function1<? super AppointmentDetail, Unit> callback) {
        if (showLoading) {
            getLoading().postValue(Boolean.valueOf(true));
        }
        ProviderRepository.Companion.getInstance().getSmartClinicalAppointment(appointmentId).subscribe((BiConsumer) new BiConsumer() {
            @Override
            public void accept(Object result, Object error) {
                onResponse((DataResponse) result, (Throwable) error);
            }

            public final void onResponse(DataResponse<AppointmentDetail> dataResponse, Throwable throwable) {
                if (showLoading) {
                    getLoading().postValue(Boolean.valueOf(false));
                }
                // The response and the throwable are checked independently, so whichever of them
                // is present gets reported.
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        AppointmentDetail appointmentDetail = dataResponse.data;
                        if (appointmentDetail != null) {
                            setSmartClinicState(new AppointmentStatusResolver(appointmentDetail));
                            getDetailLiveData().setValue(appointmentDetail);
                            androidx.lifecycle.MutableLiveData dialog = getDialog();
                            if (dialog != null) {
                                dialog.setValue(new ConsumableEvent(appointmentDetail, callback));
                            }
                        }
                    } else {
                        AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                        // A failed response becomes an ErrorResponse carrying the generic error
                        // code and the server's message.
                        appointmentDetailViewModel.getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                    }
                }
                // A throwable is logged and wrapped directly in an ErrorResponse, without any
                // error code.
                if (throwable != null) {
                    throwable.printStackTrace();
                    AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                    appointmentDetailViewModel.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Fills in defaults chosen by mask and then delegates: bit 2 forces showLoading to true and
     * bit 4 sets callback to null, replacing whatever the caller passed. Example: mask 2 with
     * showLoading false and a callback ends up as loadAppointmentDetail(id, true, callback);
     * marker is ignored.
     */
    public static void loadAppointmentDetail$default(AppointmentDetailViewModel appointmentDetailViewModel, long appointmentId, boolean showLoading, Function1 callback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            showLoading = true;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }
        appointmentDetailViewModel.loadAppointmentDetail(appointmentId, showLoading, callback);
    }

    public final String getStatus() {
        return this.status;
    }

    /**
     * Counts the care providers on the held detail, using 0 when the detail, its basic part or the
     * list is null. With two or more providers the detail is reloaded, and routing waits for that
     * reload's callback. With 0 or 1 provider the status is routed at once. Example: with 3
     * providers and cash collected, the code reloads first, and routeStatus emits SHOW_PAYMENT
     * once the callback carried in the dialog event is invoked.
     */
    public final void changeStatus(String status) {
        int providerCount;
        AppointmentBasic appointmentBasic;
        List<CareProvider> careProviders;
        AppointmentDetail appointmentDetail = getDetailLiveData().getValue();
        if (!(appointmentDetail == null || (appointmentBasic = appointmentDetail.getAppointmentBasic()) == null || (careProviders = appointmentBasic.getCareProviders()) == null)) {
            providerCount = careProviders.size();
        } else {
            providerCount = 0;
        }
        if (providerCount > 1) {
            // Reload the detail first, then route the status
            final AppointmentDetailViewModel appointmentDetailViewModel = this;
            // Mask 2 makes the helper replace the false here with true, so this reload shows the
            // loading indicator. The callback ignores the reloaded detail and routes the status
            // captured from changeStatus.
            loadAppointmentDetail$default(this, this.appointmentId, false, (Function1) new Function1() {
                @Override
                public Object invoke(Object detail) {
                    onDetail((AppointmentDetail) detail);
                    return Unit.INSTANCE;
                }

                public final void onDetail(AppointmentDetail reloadedDetail) {
                    appointmentDetailViewModel.routeStatus(status);
                }
            }, 2, null);
            return;
        }
        routeStatus(status);
    }

    /**
     * Stores the status first so getStatus reflects it, then picks one action by case-insensitive
     * matching. Follow-up requested starts the follow-up flow and cash collected emits
     * SHOW_PAYMENT. Every other value, including an empty string, emits
     * SHOW_CONFIRM_UPDATE_STATUS.
     */
    private final void routeStatus(String status) {
        this.status = status;
        if (kotlin.text.StringsKt.equals(status, AppointmentStatus.Companion.getFollowUpRequested(), true)) {
            startFollowUpFlow();
        } else if (kotlin.text.StringsKt.equals(this.status, AppointmentStatus.Companion.getCashCollected(), true)) {
            getActionLiveData().setValue(FollowupDialogAction.SHOW_PAYMENT);
        } else {
            getActionLiveData().setValue(FollowupDialogAction.SHOW_CONFIRM_UPDATE_STATUS);
        }
    }

    /**
     * Mask bit 2 replaces callback with null before delegating; marker is ignored.
     */
    public static void updateAppointmentStatus$default(AppointmentDetailViewModel appointmentDetailViewModel, String status, Function1 callback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            callback = null;
        }
        appointmentDetailViewModel.updateAppointmentStatus(status, callback);
    }

    /**
     * Sends the action that AppointmentStatusLabels maps from status, for the stored
     * appointmentId, without raising the loading flag. On success the callback goes out at once in
     * a dialog event with no data, and the detail is then reloaded with loading shown. Errors from
     * the request go to the error LiveData without being logged.
     */
    public final void updateAppointmentStatus(String status, Function1<Object, Unit> callback) {
        ProviderRepository.Companion.getInstance().updateClinicAppointmentStatus(this.appointmentId, String.valueOf(AppointmentStatusLabels.instance.getActionForStatus(status))).subscribe((Consumer) new Consumer() {
            @Override
            public void accept(Object result) {
                onResult((ResultResponse) result);
            }

            public final void onResult(ResultResponse resultResponse) {
                if (resultResponse.isSuccess()) {
                    getDialog().setValue(new ConsumableEvent(null, callback));
                    final AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                    appointmentDetailViewModel.loadAppointmentDetail(appointmentDetailViewModel.getAppointmentId(), true, (Function1) new Function1() {
                        @Override
                        public Object invoke(Object detail) {
                            onDetail((AppointmentDetail) detail);
                            return Unit.INSTANCE;
                        }

                        public final void onDetail(AppointmentDetail appointmentDetail) {
                            // Completed is matched exactly here, case included, unlike the
                            // case-insensitive checks in routeStatus. The complete dialog action
                            // follows only after the reload, once the reload's own callback is
                            // invoked.
                            if (Intrinsics.areEqual((Object) AppointmentStatus.Companion.getCompleted(), (Object) status)) {
                                appointmentDetailViewModel.getActionLiveData().setValue(FollowupDialogAction.SHOW_COMPLETE_DIALOG);
                            }
                        }
                    });
                } else {
                    getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), resultResponse.getMessage()));
                }
            }
        }, (Consumer) new Consumer() {
            @Override
            public void accept(Object error) {
                AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                appointmentDetailViewModel.getError().postValue(new ErrorResponse((Throwable) error));
            }
        });
    }

    /**
     * Offers a choice of follow-up kind when the configuration lists at least two supported
     * appointment types. Otherwise it builds the follow-up info directly for the current
     * appointment's type. Example: a list of one type, a null list or no configuration all fall
     * through to prepareFollowUpInfo, which gets "" if the loaded detail has no type.
     */
    public final void startFollowUpFlow() {
        ArrayList<String> followUpSupportApptType;
        int size;
        ConfigurationSettings instance = ConfigurationSettings.Companion.getInstance();
        if (!(instance == null || instance.followUpSupportApptType == null)) {
            ConfigurationSettings instance2 = ConfigurationSettings.Companion.getInstance();
            if (!(instance2 == null || (followUpSupportApptType = instance2.followUpSupportApptType) == null)) {
                size = followUpSupportApptType.size();
            } else {
                size = 0;
            }
            if (size >= 2) {
                getActionLiveData().setValue(FollowupDialogAction.SHOW_SELECT_KIND_FOLLOWUP);
                return;
            }
        }
        AppointmentDetail appointmentDetail = getDetailLiveData().getValue();
        AppointmentBasic appointmentBasic;
        String appointmentType;
        prepareFollowUpInfo((appointmentDetail == null || (appointmentBasic = appointmentDetail.getAppointmentBasic()) == null || (appointmentType = appointmentBasic.getAppointmentType()) == null) ? "" : appointmentType);
    }

    /**
     * Builds a FollowUpApptInfo from the loaded detail's service id, name and icon URL, plus the
     * stored appointmentId and apptType, and publishes it on followUpInfoLiveData. Nothing is
     * published when no detail or basic part is loaded, and each service field is null when the
     * service itself is null.
     */
    public final void prepareFollowUpInfo(String apptType) {
        Long serviceId;
        String serviceName;
        String iconURL;
        Service service;
        AppointmentDetail appointmentDetail = getDetailLiveData().getValue();
        if (appointmentDetail != null) {
            AppointmentBasic appointmentBasic = appointmentDetail.getAppointmentBasic();
            if (appointmentBasic != null) {
                if (appointmentBasic == null || (service = appointmentBasic.getService()) == null) {
                    serviceId = null;
                } else {
                    serviceId = service.getServiceID();
                }
                if (appointmentBasic == null || (service = appointmentBasic.getService()) == null) {
                    serviceName = null;
                } else {
                    serviceName = service.getServiceName();
                }
                if (appointmentBasic == null || (service = appointmentBasic.getService()) == null) {
                    iconURL = null;
                } else {
                    iconURL = service.getIconURL();
                }
                FollowUpApptInfo followUpApptInfo = new FollowUpApptInfo(serviceId, null, serviceName, iconURL, this.appointmentId, apptType);
                // The service id and service country id survive only when apptType equals the
                // current appointment's type; any other type clears both, while the name and icon
                // stay. Example: current type A with apptType B yields a null serviceID.
                if (!Intrinsics.areEqual((Object) appointmentBasic.getAppointmentType(), (Object) apptType)) {
                    followUpApptInfo.setServiceID(null);
                    followUpApptInfo.setServiceCountryID(null);
                }
                getFollowUpInfoLiveData().setValue(followUpApptInfo);
            }
        }
    }

    /**
     * Requests a payment for the id passed in, not the stored one, and raises no loading flag. On
     * success the payment response and the callback go out together in a dialog event.
     */
    public final void loadMomoPayment(long appointmentId, Function1<? super MomoPayRespone, Unit> callback) {
        ProviderRepository.Companion.getInstance().requestMomoPayment(appointmentId).subscribe((Consumer) new Consumer() {
            @Override
            public void accept(Object result) {
                onResult((DataResponse) result);
            }

            public final void onResult(DataResponse<MomoPayRespone> dataResponse) {
                if (dataResponse.isSuccess()) {
                    getDialog().setValue(new ConsumableEvent(dataResponse.data, callback));
                } else {
                    AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                    appointmentDetailViewModel.getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                }
            }
        }, (Consumer) new Consumer() {
            @Override
            public void accept(Object error) {
                AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                appointmentDetailViewModel.getError().postValue(new ErrorResponse((Throwable) error));
            }
        });
    }

    /**
     * Follows the same flow as updateAppointmentStatus, but the request also carries the comment
     * and a one-entry map keyed amount; the amount is put in as given, including null.
     */
    public final void submitPayment(String status, Double amount, String comment, Function1<Object, Unit> callback) {
        ProviderRepository.Companion.getInstance().updateClinicAppointment(this.appointmentId, new UpdateStatusRequest(String.valueOf(AppointmentStatusLabels.instance.getActionForStatus(status)), comment, MapsKt.mapOf(TuplesKt.to("amount", amount)))).subscribe((Consumer) new Consumer() {
            @Override
            public void accept(Object result) {
                onResult((ResultResponse) result);
            }

            public final void onResult(ResultResponse resultResponse) {
                if (resultResponse.isSuccess()) {
                    getDialog().setValue(new ConsumableEvent(null, callback));
                    final AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                    appointmentDetailViewModel.loadAppointmentDetail(appointmentDetailViewModel.getAppointmentId(), true, (Function1) new Function1() {
                        @Override
                        public Object invoke(Object detail) {
                            onDetail((AppointmentDetail) detail);
                            return Unit.INSTANCE;
                        }

                        public final void onDetail(AppointmentDetail appointmentDetail) {
                            // As in updateAppointmentStatus, completed is matched case-sensitively
                            // and acted on only after the reload.
                            if (Intrinsics.areEqual((Object) AppointmentStatus.Companion.getCompleted(), (Object) status)) {
                                appointmentDetailViewModel.getActionLiveData().setValue(FollowupDialogAction.SHOW_COMPLETE_DIALOG);
                            }
                        }
                    });
                } else {
                    getError().postValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), resultResponse.getMessage()));
                }
            }
        }, (Consumer) new Consumer() {
            @Override
            public void accept(Object error) {
                AppointmentDetailViewModel appointmentDetailViewModel = AppointmentDetailViewModel.this;
                appointmentDetailViewModel.getError().postValue(new ErrorResponse((Throwable) error));
            }
        });
    }

    /**
     * Each getter forces its Lazy on the first call, so the same holder instance is returned for
     * the life of the view model.
     */
    public final androidx.lifecycle.MutableLiveData<AppointmentDetail> getDetailLiveData() {
        return (androidx.lifecycle.MutableLiveData) this.detailLiveData.getValue();
    }

    public final SingleLiveEvent<FollowupDialogAction> getActionLiveData() {
        return (SingleLiveEvent) this.actionLiveData.getValue();
    }

    public final androidx.lifecycle.MutableLiveData<FollowUpApptInfo> getFollowUpInfoLiveData() {
        return (androidx.lifecycle.MutableLiveData) this.followUpInfoLiveData.getValue();
    }

    public AppointmentDetailViewModel(Application application) {
        super(application);
    }
}
