/*
 * Loads a vitals template for an encounter, keeps it in a lazily built LiveData, and later sends
 * the vitals that have values back to the repository. VitalBinderData carries the create and
 * update ids, the edit flag and the result callback, and bindTo attaches it to the view model. The
 * calls must come in this order: bind the data, let loadTemplate succeed, then call
 * pushFragmentWithDefaults. That method filters the template and saves through postVitals when a
 * create id is set, or through updateVitals when only an update id is set. Both save paths post
 * the returned vitals with the caller's callback as a ConsumableEvent on the dialog LiveData, and
 * errors go to the error LiveData.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VitalTemplateViewModel extends BaseViewModel {

    /**
     * Built from VitalTemplateLiveDataFactory on the first getTemplateLiveData call; it stays
     * empty until loadTemplate succeeds, and the save methods send nothing while it is empty.
     */
    private final Lazy templateLiveData = MiscExtensionsKt.lazyNone(VitalTemplateLiveDataFactory.INSTANCE);

    /**
     * Read directly by pushFragmentWithDefaults, so it has to be set, through setBinderData or
     * VitalBinderData.bindTo, before that call.
     */
    public VitalBinderData binderData;

    public VitalTemplateViewModel(Application application) {
        super(application);
    }

    public final void setBinderData(VitalBinderData vitalBinderData) {
        this.binderData = vitalBinderData;
    }

    public final VitalBinderData getBinderData() {
        return this.binderData;
    }

    /**
     * Per-screen settings for saving vitals, built with FACTORY.create and attached with bindTo.
     */
    public static final class VitalBinderData {

        public static final VitalBinderData.VitalBinderDataFactory FACTORY = new VitalBinderData.VitalBinderDataFactory();

        /**
         * Kept with a wildcard type; the getter's cast holds because the function only consumes
         * the list it is given.
         */
        private Function1<? super List<VitalUnit>, Unit> resultCallback;

        /**
         * When set, saving goes through postVitals, and this id takes precedence over updateId.
         */
        private Long createId;

        /**
         * Used for updateVitals only when createId is null.
         */
        private Long updateId;

        private long encounterId;

        private boolean isEditing;

        public final void setEditing(boolean editing) {
            isEditing = editing;
        }

        public final boolean isEditing() {
            return isEditing;
        }

        public final void setCreateId(Long createId) {
            this.createId = createId;
        }

        public final Long getCreateId() {
            return createId;
        }

        public final void setUpdateId(Long updateId) {
            this.updateId = updateId;
        }

        public final Long getUpdateId() {
            return updateId;
        }

        public final void setEncounterId(long encounterId) {
            this.encounterId = encounterId;
        }

        public final long getEncounterId() {
            return encounterId;
        }

        public final void setResultCallback(Function1<? super List<VitalUnit>, Unit> result) {
            this.resultCallback = result;
        }

        public final Function1<List<VitalUnit>, Unit> getResultCallback() {
            return (Function1<List<VitalUnit>, Unit>) resultCallback;
        }

        public static final class VitalBinderDataFactory {

            private VitalBinderDataFactory() {
            }

            /**
             * Each argument goes to its own setter, so the order of the calls does not matter;
             * either id may be null.
             */
            public final VitalBinderData create(boolean isEdit, Long createId, Long updateId, long encounterId, Function1<? super List<VitalUnit>, Unit> resultCallback) {
                VitalBinderData bData = new VitalBinderData();
                bData.setCreateId(createId);
                bData.setEncounterId(encounterId);
                bData.setUpdateId(updateId);
                bData.setResultCallback(resultCallback);
                bData.setEditing(isEdit);
                return bData;
            }
        }

        public final void bindTo(VitalTemplateViewModel viewModel) {
            viewModel.setBinderData(this);
        }
    }

    /**
     * uid is passed to the repository as given and may be null.
     */
    public final void loadTemplate(long encounterId, Long uid) {
        getLoading().postValue((Boolean) true);
        ProviderRepository.Companion.getInstance().getVitalsTemplate(encounterId, uid).subscribe(new BiConsumer() {
            @Override
            public void accept(Object response, Object error) {
                handleResult((VitalTemplateResponse) response, (Throwable) error);
            }

            public final void handleResult(VitalTemplateResponse vitalTemplateResponse, Throwable throwable) {
                VitalTemplateViewModel.this.getLoading().postValue((Boolean) false);
                if (vitalTemplateResponse != null) {
                    if (vitalTemplateResponse.isSuccess()) {
                        // setValue makes the template readable at once through
                        // getTemplateLiveData; LiveData accepts setValue only on the main thread.
                        VitalTemplateViewModel.this.getTemplateLiveData().setValue(vitalTemplateResponse);
                    } else {
                        // The failed response itself becomes the ErrorResponse.
                        VitalTemplateViewModel.this.getError().postValue(new ErrorResponse((ResultResponse) vitalTemplateResponse));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    VitalTemplateViewModel.this.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Builds the list to save from the loaded template. A vital without sub-vitals is kept when
     * its formatted value is non-empty, and a vital with sub-vitals is replaced by a copy that
     * holds only its filled sub-vitals. For example, take a filled single vital A, an empty single
     * vital B, a group C with one filled and one empty part, and a group D whose parts are all
     * empty: the result is A plus a copy of C that holds just its filled part. An empty result is
     * still sent when a template is loaded.
     */
    public final void pushFragmentWithDefaults(Function1<? super List<VitalUnit>, Unit> result) {
        // Stays empty when no template is loaded; the save methods then return without a request.
        List<VitalUnit> defaultListToSend = new ArrayList<>();
        VitalTemplateResponse vitalTemplateResponse = getTemplateLiveData().getValue();
        if (vitalTemplateResponse != null) {
            List<VitalUnit> list = vitalTemplateResponse.data;
            if (list != null) {
                for (VitalUnit vitalUnit : list) {
                    // A vital without sub-vitals is sent as it is when it has a result
                    List<VitalUnit> subVitals = vitalUnit.getChilds();
                    // A vital with neither sub-vitals nor a value falls through to the next check,
                    // which also skips it because it has no sub-vitals.
                    if (subVitals == null || subVitals.isEmpty()) {
                        CharSequence charSequence = vitalUnit.getFormattedValue();
                        if (!(charSequence == null || charSequence.length() == 0)) {
                            defaultListToSend.add(vitalUnit);
                            continue;
                        }
                    }
                    // A vital with sub-vitals is sent as a copy when any sub-vital has a result
                    List<VitalUnit> subVitals2 = vitalUnit.getChilds();
                    if (!(subVitals2 == null || subVitals2.isEmpty())) {
                        List<VitalUnit> children = vitalUnit.getChilds();
                        List<VitalUnit> filledChildren;
                        if (children != null) {
                            List<VitalUnit> destination = new ArrayList<>();
                            for (VitalUnit child : children) {
                                CharSequence childResult = child.getFormattedValue();
                                if (!(childResult == null || childResult.length() == 0)) {
                                    destination.add(child);
                                }
                            }
                            filledChildren = destination;
                        } else {
                            filledChildren = null;
                        }
                        if (!(filledChildren == null || filledChildren.isEmpty())) {
                            // A new VitalUnit is built so the template's own item keeps its full
                            // child list; the kept children are the same objects. Type and zoomIn
                            // are copied separately because the constructor does not take them.
                            VitalUnit vitalUnit3 = new VitalUnit(vitalUnit.getId(), vitalUnit.getUnit(), vitalUnit.getName(), vitalUnit.getValue(), filledChildren);
                            vitalUnit3.setType(vitalUnit.getType());
                            vitalUnit3.setZoomIn(vitalUnit.getZoomIn());
                            defaultListToSend.add(vitalUnit3);
                        }
                    }
                }
            }
        }
        // createId wins when both ids are set; when both are null nothing is saved and no event is
        // posted.
        if (this.binderData.getCreateId() != null) {
            Long createId = this.binderData.getCreateId();
            postVitals(createId.longValue(), defaultListToSend, result);
        } else {
            if (this.binderData.getUpdateId() != null) {
                Long updateId = this.binderData.getUpdateId();
                updateVitals(updateId.longValue(), defaultListToSend, result);
            }
        }
    }

    /**
     * Receives the create id as its first argument and saves through saveVitalsV2.
     */
    private final void postVitals(long encounterId, List<VitalUnit> vitals, Function1<? super List<VitalUnit>, Unit> result) {
        VitalTemplateResponse vitalTemplateResponse = getTemplateLiveData().getValue();
        // Without a loaded template, no request is made and loading is not touched.
        if (vitalTemplateResponse != null) {
            getLoading().postValue((Boolean) true);
            ProviderRepository.Companion.getInstance().saveVitalsV2(encounterId, vitals).subscribe(new BiConsumer() {
                @Override
                public void accept(Object response, Object error) {
                    handleResult((DataResponse<VitalResponse>) response, (Throwable) error);
                }

                public final void handleResult(DataResponse<VitalResponse> dataResponse, Throwable throwable) {
                    VitalTemplateViewModel.this.getLoading().postValue((Boolean) false);
                    if (dataResponse != null) {
                        if (dataResponse.isSuccess()) {
                            if (dataResponse != null) {
                                MutableLiveData dialog = VitalTemplateViewModel.this.getDialog();
                                if (dialog != null) {
                                    VitalResponse vitalResponse = dataResponse.data;
                                    // The vitals returned by the server, not the list that was
                                    // sent, go into the event with the callback.
                                    dialog.postValue(new ConsumableEvent(vitalResponse.getVitals(), result));
                                }
                            }
                        } else {
                            VitalTemplateViewModel.this.getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), dataResponse.getMessage()));
                        }
                    }
                    if (throwable != null) {
                        throwable.printStackTrace();
                        VitalTemplateViewModel.this.getError().postValue(new ErrorResponse(throwable));
                    }
                }
            });
        }
    }

    /**
     * Receives the update id and saves through saveVitalsV3; otherwise it matches postVitals.
     */
    private final void updateVitals(long encounterId, List<VitalUnit> vitals, Function1<? super List<VitalUnit>, Unit> result) {
        VitalTemplateResponse vitalTemplateResponse = getTemplateLiveData().getValue();
        if (vitalTemplateResponse != null) {
            getLoading().postValue((Boolean) true);
            ProviderRepository.Companion.getInstance().saveVitalsV3(encounterId, vitals).subscribe(new BiConsumer() {
                @Override
                public void accept(Object response, Object error) {
                    handleResult((DataResponse<VitalResponse>) response, (Throwable) error);
                }

                public final void handleResult(DataResponse<VitalResponse> dataResponse, Throwable throwable) {
                    VitalTemplateViewModel.this.getLoading().postValue((Boolean) false);
                    if (dataResponse != null) {
                        if (dataResponse.isSuccess()) {
                            if (dataResponse != null) {
                                MutableLiveData dialog = VitalTemplateViewModel.this.getDialog();
                                if (dialog != null) {
                                    VitalResponse vitalResponse = dataResponse.data;
                                    dialog.postValue(new ConsumableEvent(vitalResponse.getVitals(), result));
                                }
                            }
                        } else {
                            VitalTemplateViewModel.this.getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), dataResponse.getMessage()));
                        }
                    }
                    if (throwable != null) {
                        throwable.printStackTrace();
                        VitalTemplateViewModel.this.getError().postValue(new ErrorResponse(throwable));
                    }
                }
            });
        }
    }

    /**
     * Returns the same instance on every call once the lazy delegate has built it.
     */
    public final MutableLiveData<VitalTemplateResponse> getTemplateLiveData() {
        return (MutableLiveData<VitalTemplateResponse>) templateLiveData.getValue();
    }
}
