/*
 * Loads one medical test result's detail, saves a written conclusion for it and marks it as seen,
 * all through ProviderRepository. loadResultDetail and updateConclusion post loading true before
 * subscribing and false in both the success and the error consumer, sending server failures and
 * thrown errors to the error LiveData. markResultSeen is fire-and-forget: it touches no LiveData,
 * and its outcome reaches only the debug log through the two MarkSeen handlers.
 */
package com.zaldezo.provider.mvvm.patientprofile.testresult;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.medical_test_result.ConclusionJSON;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultDetail;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MedicalTestResultViewModel extends BaseViewModel {

    /**
     * LazyKt.lazy builds each LiveData on the first getter call and returns the same instance
     * afterwards, so posts and observers share it.
     */
    private final Lazy conclusionLiveData = LazyKt.lazy(ConclusionLiveDataFactory.INSTANCE);
    private final Lazy resultDetailLiveData = LazyKt.lazy(ResultDetailLiveDataFactory.INSTANCE);

    public MedicalTestResultViewModel(Application owner) {
        super(owner);
    }

    /**
     * Detail reaches observers through getResultDetail; a non-success reply posts the ResultCodes
     * error code with the server message.
     */
    public final void loadResultDetail(long resultId) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getMedicalTestResultDetail(resultId)
                .subscribe(new Consumer<DataResponse<MedicalTestResultDetail>>() {
                    @Override
                    public void accept(DataResponse<MedicalTestResultDetail> it) {
                        getLoading().postValue(false);
                        if (it.isSuccess()) {
                            getResultDetail().postValue(it.data);
                        } else {
                            getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), it.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getLoading().postValue(false);
                        getError().postValue(new ErrorResponse(throwable));
                    }
                });
    }

    /**
     * Loading and error stay untouched, so the screen gets no feedback; a failed reply or thrown
     * error is only logged.
     */
    public final void markResultSeen(long resultId) {
        ProviderRepository.Companion.getInstance().updateMedicalTestResult(resultId)
                .subscribe(MarkSeenResultHandler.INSTANCE, MarkSeenErrorHandler.INSTANCE);
    }

    /**
     * A null or empty conclusion, or a null resultId, returns at once with nothing sent and
     * loading unchanged; for example updateConclusion(5L, "", cb) never calls cb.
     */
    public final void updateConclusion(Long resultId, String conclusion, final Function0<Unit> onCompleted) {
        if (conclusion != null && conclusion.length() != 0 && resultId != null) {
            getLoading().postValue(true);
            // The text is wrapped in ConclusionJSON before it goes to saveConclusion.
            ConclusionJSON json = new ConclusionJSON(conclusion);
            ProviderRepository.Companion.getInstance().saveConclusion(resultId, json)
                    .subscribe(new Consumer<ResultResponse>() {
                        @Override
                        public void accept(ResultResponse it) {
                            getLoading().postValue(false);
                            if (it.isSuccess()) {
                                // Clearing the conclusion comes before onCompleted, but postValue
                                // delivers later on the main thread, so onCompleted can run before
                                // observers see the null.
                                getConclusion().postValue(null);
                                // onCompleted runs only on success; on failure the caller hears
                                // only through the error LiveData.
                                onCompleted.invoke();
                            } else {
                                getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), it.getMessage()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            getLoading().postValue(false);
                            getError().postValue(new ErrorResponse(throwable));
                        }
                    });
        }
    }

    public final MutableLiveData<String> getConclusion() {
        return (MutableLiveData<String>) conclusionLiveData.getValue();
    }

    public final MutableLiveData<MedicalTestResultDetail> getResultDetail() {
        return (MutableLiveData<MedicalTestResultDetail>) resultDetailLiveData.getValue();
    }
}
