/*
 * Drives the status and step changes of one clinic appointment. loadAppointmentDetail fetches the
 * appointment from ProviderRepository and rebuilds clinicModel from it. It then publishes the
 * detail on detailLiveData and passes it, with an optional callback, through the inherited dialog
 * event. Status and step actions lead to one-shot prompts on eventLiveData. When the appointment
 * has more than one care provider, the detail is reloaded before the prompt so the choice uses
 * fresh data. After a successful server update the detail is reloaded, and scheduleTimer keeps
 * reloading silently until cancelTimer stops it.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zaldezo.base.entity.response.DataResponse
import com.zaldezo.base.entity.response.ResultResponse
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.mvvm.SingleLiveEvent
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail
import com.zaldezo.provider.mvvm.repository.ProviderRepository
import com.zaldezo.provider.mvvm.ui.ConsumableEvent
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.AppointmentStatusResolver
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmartClinicViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Every reload, status update, step update and follow-up request uses this id. It stays 0
     * until a caller sets it.
     */
    var appointmentId: Long = 0
    /**
     * Rebuilt on each successful load. prepareStatusUpdate reads the next status from it, and a
     * null value gives an empty status.
     */
    var clinicModel: AppointmentStatusResolver? = null
    /**
     * Kept for getCurrentStep to return. It is written only in setCurrentStep, before the
     * confirm-step prompt is raised.
     */
    private var currentStep: ProcessStep? = null
    val eventLiveData by lazy {
        SingleLiveEvent<AppointmentDialogAction>()
    }

    val detailLiveData by lazyNone { MutableLiveData<AppointmentDetail>() }
    var selectedPosition: Int? = -1
    /**
     * Only prepareStatusUpdate writes it. The empty string stands for a status that could not be
     * resolved.
     */
    var currentStatus: String = ""
        private set

    private var refreshJob: Job? = null

    fun getCurrentStep(): ProcessStep? {
        return currentStep
    }

    /**
     * With null or one care provider the confirm-step prompt shows at once. With two or more, it
     * waits until a reload succeeds.
     */
    fun setCurrentStep(processStep: ProcessStep) {
        currentStep = processStep
        val careProviders = detailLiveData.value?.appointmentBasic?.careProviders
        if ((careProviders?.size ?: 0) > 1) {
            //multi provider
            loadAppointmentDetail(appointmentId) {
                showConfirmStep()
            }
        } else {
            showConfirmStep()
        }
    }

    fun loadAppointmentDetail(
        apptId: Long,
        showLoading: Boolean = true,
        callback: ((AppointmentDetail) -> Unit)? = null
    ) {
        // The timer passes false, so its periodic reloads never toggle the loading indicator.
        if (showLoading) loading.postValue(true)
        ProviderRepository.getInstance().getSmartClinicalAppointment(apptId)
            .subscribe { response: DataResponse<AppointmentDetail>?, e: Throwable? ->
                if (showLoading)
                    loading.postValue(false)
                // The response and the error are checked separately. A successful response with
                // null data changes nothing.
                response?.let {
                    if (it.isSuccess) {
                        it.data?.let { detail ->
                            clinicModel = AppointmentStatusResolver(detail)
                            detailLiveData.value = detail
                            dialog.value = ConsumableEvent(detail, callback)
                        }
                    } else {
                        error.postValue(ErrorResponse(ResultCodes.INSTANCE.errorCode, it.message))
                    }
                }
                e?.let {
                    it.printStackTrace()
                    error.postValue(ErrorResponse(e))
                }
            }
    }

    fun confirmStatusChange() {
        val careProviders = detailLiveData.value?.appointmentBasic?.careProviders
        //for group appointment, re-load appointment before changing status
        if ((careProviders?.size ?: 0) > 1) {
            // Because prepareStatusUpdate runs in the reload callback, a failed reload never
            // raises a prompt.
            loadAppointmentDetail(appointmentId) {
                prepareStatusUpdate()
            }
        } else {
            prepareStatusUpdate()
        }
    }

    private fun prepareStatusUpdate() {
        // If the resolved status equals followUpRequested in any letter case, the follow-up check
        // runs. A null resolver gives "", which leads to the confirm prompt.
        currentStatus = clinicModel?.resolveStatus() ?: ""
        if (currentStatus.equals(AppointmentStatus.followUpRequested, ignoreCase = true)) {
            checkFollowUpSupport()
        } else {
            eventLiveData.value = AppointmentDialogAction.SHOW_CONFIRM_UPDATE_STATUS
        }
    }

    fun checkFollowUpSupport() {
        val followUpSupportApptType: ArrayList<String>? =
            ConfigurationSettings.getInstance()?.followUpSupportApptType
        // This compares (size ?: 0) >= 2. A null list counts as 0 and takes the single path, while
        // two or more supported types ask the user to pick a kind.
        if (followUpSupportApptType?.size ?: 0 >= 2) {
            //multi support
            eventLiveData.value = AppointmentDialogAction.SHOW_SELECT_KIND_FOLLOWUP
        } else {
            //single support
            val apptType = detailLiveData.value?.appointmentBasic?.appointmentType ?: ""
            requestFollowUp(apptType)
        }
    }

    fun requestFollowUp(apptType: String) {
        detailLiveData.value?.appointmentBasic?.let {
            var serviceId: Long? = it.service?.serviceID
            val followUpApptInfo = FollowUpApptInfo(
                serviceId,
                null,
                it.service?.serviceName,
                it.service?.iconURL,
                appointmentId,
                apptType
            )
            // Suppose the appointment's type differs from the chosen apptType: serviceId and
            // serviceCountryId are both cleared. If the types match, serviceId stays.
            if (it.appointmentType != apptType) {
                followUpApptInfo.serviceId = null
                followUpApptInfo.serviceCountryId = null
            }
            followUpLiveData.value = followUpApptInfo
        }
    }

    val followUpLiveData: MutableLiveData<FollowUpApptInfo> by lazyNone {
        MutableLiveData<FollowUpApptInfo>()
    }

    fun updateStatus(status: String, callback: ((Any?) -> Unit)? = null) {
        // On success the callback is delivered through dialog, and then the detail is reloaded
        // with the loading indicator shown.
        ProviderRepository.getInstance()
            .updateClinicAppointmentStatus(
                appointmentId,
                AppointmentStatusLabels.instance.getActionForStatus(status).toString()
            )
            .subscribe(Consumer<ResultResponse> { response ->
                if (response.isSuccess) {
                    dialog.value = ConsumableEvent(null, callback)
                    loadAppointmentDetail(appointmentId, true) {
                        // This checks the requested status, not the reloaded one. So asking for
                        // completed raises the dialog once the reload succeeds.
                        if (AppointmentStatus.completed == status) {
                            eventLiveData.value = AppointmentDialogAction.SHOW_COMPLETE_DIALOG
                        }
                    }

                } else {
                    error.postValue(ErrorResponse(ResultCodes.INSTANCE.errorCode, response.message))
                }
            }, Consumer<Throwable> { e -> error.postValue(ErrorResponse(e)) })
    }

    fun updateStep(processStep: ProcessStep, callback: ((Any?) -> Unit)? = null) {
        ProviderRepository.getInstance()
            .updateClinicAppointmentAction(
                detailLiveData.value?.clinic?.clinicID ?: 0L,
                appointmentId,
                processStep.id ?: 0L,
                processStep.validActions?.first().toString()
            )
            .subscribe(Consumer<ResultResponse> { response ->
                if (response.isSuccess) {
                    dialog.value = ConsumableEvent(null, callback)
                    loadAppointmentDetail(appointmentId, true) {
                        // Unlike updateStatus, this checks the reloaded timeline's currentStatus,
                        // since a step action's resulting status is only known from the server.
                        if (AppointmentStatus.completed == it.appointmentBasic?.timeline?.currentStatus) {
                            eventLiveData.value = AppointmentDialogAction.SHOW_COMPLETE_DIALOG
                        }
                    }
                } else {
                    error.postValue(ErrorResponse(ResultCodes.INSTANCE.errorCode, response.message))
                }
            }, Consumer<Throwable> { e -> error.postValue(ErrorResponse(e)) })
    }

    private fun showConfirmStep() {
        eventLiveData.value = AppointmentDialogAction.SHOW_CONFIRM_UPDATE_STEP
    }

    fun scheduleTimer() {
        refreshJob = viewModelScope.launch {
            // The loop ends only when the job is cancelled, either by cancelTimer or by
            // viewModelScope being cleared.
            while (true) {
                //load data silently
                loadAppointmentDetail(appointmentId, false)
                //delay
                delay(ConfigurationSettings.getInstance()?.clinicApptRefreshInterval?.takeIf { it > 0 }
                    ?: 15000L)
            }
        }
    }

    fun cancelTimer() {
        // The safe call makes this do nothing if scheduleTimer never ran.
        refreshJob?.cancel()
    }
}
