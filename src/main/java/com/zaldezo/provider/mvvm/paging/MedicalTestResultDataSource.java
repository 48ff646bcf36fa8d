/*
 * Pages a patient's medical test result summaries from ProviderRepository into the Paging library,
 * loading forward only. Each load sets the view model's loading flag to true, subscribes to the
 * repository call, and sets it back to false when that call either succeeds or fails. Keys are
 * offsets: the first request starts at 0, and each following key adds the number of results
 * returned to the offset that was requested. Responses that are not a success post an error code
 * with the response message, and thrown errors post the wrapped Throwable; neither case passes
 * items to the paging callback.
 */
package com.zaldezo.provider.mvvm.paging;

import androidx.paging.PageKeyedDataSource;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultSummary;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class MedicalTestResultDataSource extends PageKeyedDataSource<Integer, MedicalTestResultSummary> {

    private final long patientId;
    private final BaseViewModel viewModel;

    public final BaseViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params,
            PageKeyedDataSource.LoadInitialCallback<Integer, MedicalTestResultSummary> callback) {
        viewModel.getLoading().postValue(Boolean.valueOf(true));
        // Held in a Ref.IntRef so the success consumer can add to it; its starting 0 is the offset
        // of the first request.
        Ref.IntRef loadedCount = new Ref.IntRef();
        loadedCount.element = 0;
        ProviderRepository.Companion.getInstance().getMedicalTestResults(patientId,
                params.requestedLoadSize, loadedCount.element).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleResponse((DataResponse) it);
            }

            // The raw DataResponse from accept is used here as a list of summaries read from its
            // public data field.
            public final void handleResponse(DataResponse<List<MedicalTestResultSummary>> it) {
                MedicalTestResultDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                if (it.isSuccess()) {
                    List<MedicalTestResultSummary> results = it.data;
                    // With a page size of 20 and 20 results, the count becomes 20, the key for the
                    // first loadAfter; a null list leaves it at 0.
                    loadedCount.element += (results != null ? results.size() : 0);
                    // The null previous key marks the start of the data, so the library requests
                    // nothing before this page.
                    callback.onResult(results == null ? CollectionsKt.emptyList() : results, null, loadedCount.element);

                } else {
                    MedicalTestResultDataSource.this.getViewModel().getError().postValue(new ErrorResponse(
                            Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), it.getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                handleError((Throwable) it);
            }

            public final void handleError(Throwable it) {
                // Loading is turned off first, so the indicator is cleared even though no results
                // arrive.
                MedicalTestResultDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                MedicalTestResultDataSource.this.getViewModel().getError().postValue(new ErrorResponse(it));
            }
        });
    }

    // Loads the page that starts at the offset held in params.key
    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, MedicalTestResultSummary> callback) {
        viewModel.getLoading().postValue(Boolean.valueOf(true));
        // Offset where this page starts, taken from the key returned by the previous load.
        final int page = params.key;
        ProviderRepository.Companion.getInstance().getMedicalTestResults(patientId,
                params.requestedLoadSize, page).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleResponse((DataResponse) it);
            }

            public final void handleResponse(DataResponse<List<MedicalTestResultSummary>> it) {
                MedicalTestResultDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                if (it.isSuccess()) {
                    List<MedicalTestResultSummary> results = it.data;
                    // Example: key 40 with 15 results gives next key 55; a null or empty list
                    // keeps the key at 40.
                    int next = page + (results != null ? results.size() : 0);
                    callback.onResult(results == null ? CollectionsKt.emptyList() : results, next);

                } else {
                    // On a failed response the callback gets no results, and the generic error
                    // code is posted with the message.
                    MedicalTestResultDataSource.this.getViewModel().getError().postValue(new ErrorResponse(
                            Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), it.getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                handleError((Throwable) it);
            }

            public final void handleError(Throwable it) {
                // Error handling matches loadInitial: clear the loading flag, then post the
                // Throwable wrapped in an ErrorResponse.
                MedicalTestResultDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                MedicalTestResultDataSource.this.getViewModel().getError().postValue(new ErrorResponse(it));
            }
        });
    }

    // No items are loaded in this direction
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, MedicalTestResultSummary> callback) {
    }

    public MedicalTestResultDataSource(long patientId,
            BaseViewModel viewModel) {
        super();
        this.patientId = patientId;
        this.viewModel = viewModel;
    }
}
