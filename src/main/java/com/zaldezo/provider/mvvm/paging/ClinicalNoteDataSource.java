/*
 * Pages clinical notes for one patient and an optional encounter from ProviderRepository into the
 * Paging library, loading forward only. Each load posts true to the view model's loading flag,
 * subscribes to the repository request, and posts false when the request either succeeds or fails.
 * Page keys are item offsets: the first page is requested at offset 0, and each page's key is its
 * own offset plus the number of notes it returned. A response that is not a success, or a thrown
 * error, goes to the view model's error LiveData instead of to the paging callback.
 */
package com.zaldezo.provider.mvvm.paging;

import androidx.paging.PageKeyedDataSource;

import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteListResponse;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class ClinicalNoteDataSource extends PageKeyedDataSource<Integer, ClinicalNoteItem> {

    private final long patientId;
    /**
     * Passed to the repository unchanged on every load; the boxed type allows null.
     */
    private final Long encounterId;
    private final BaseViewModel viewModel;

    public final BaseViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params,
            PageKeyedDataSource.LoadInitialCallback<Integer, ClinicalNoteItem> callback) {
        viewModel.getLoading().postValue(Boolean.valueOf(true));
        // A mutable holder is used because the anonymous consumer below adds to this count, and
        // captured locals must be effectively final. It starts at 0, which is also the offset sent
        // for the first page.
        Ref.IntRef loadedCount = new Ref.IntRef();
        loadedCount.element = 0;
        ProviderRepository.Companion.getInstance().getClinicalNotes(patientId,
                this.encounterId, params.requestedLoadSize, loadedCount.element).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleResponse((ClinicalNoteListResponse) it);
            }

            public final void handleResponse(ClinicalNoteListResponse it) {
                ClinicalNoteDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                // On a failed response the callback gets no items; only the error code and the
                // response message are posted.
                if (it.isSuccess()) {
                    List<ClinicalNoteItem> items = it.getData();
                    // The running count becomes the next page key: 20 notes returned means
                    // loadAfter starts at offset 20, and a null list adds 0.
                    loadedCount.element += (items != null ? items.size() : 0);
                    // A null previous key tells the Paging library there is no data before this
                    // page, so nothing is loaded in that direction.
                    callback.onResult(
                            items == null ? CollectionsKt.emptyList() : items,
                            null, loadedCount.element);
                } else {
                    ClinicalNoteDataSource.this.getViewModel().getError().postValue(new ErrorResponse(
                            Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), it.getMessage()));
                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                handleError((Throwable) it);

            }

            public final void handleError(Throwable it) {
                ClinicalNoteDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                // The whole Throwable is wrapped, so observers get the original failure; loading
                // is cleared before the error is posted.
                ClinicalNoteDataSource.this.getViewModel().getError().postValue(new ErrorResponse(it));
            }
        });
    }

    // Loads the page that starts at the offset held in params.key
    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, ClinicalNoteItem> callback) {
        viewModel.getLoading().postValue(Boolean.valueOf(true));
        // The key is the offset that the previous load produced.
        final int page = params.key;
        ProviderRepository.Companion.getInstance().getClinicalNotes(patientId,
                this.encounterId, params.requestedLoadSize, page).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                handleResponse((ClinicalNoteListResponse) it);
            }

            public final void handleResponse(ClinicalNoteListResponse it) {
                ClinicalNoteDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                if (it.isSuccess()) {
                    List<ClinicalNoteItem> items = it.getData();
                    int size = items != null ? items.size() : 0;
                    // Example: key 20 with 20 notes returned gives next key 40; an empty or null
                    // page gives key 20 again.
                    int next = page + size;
                    callback.onResult(items == null ? CollectionsKt.emptyList() : items, next);

                } else {
                    ClinicalNoteDataSource.this.getViewModel().getError().postValue(new ErrorResponse(
                            Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), it.getMessage()));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                handleError((Throwable) it);
            }

            public final void handleError(Throwable it) {
                ClinicalNoteDataSource.this.getViewModel().getLoading().postValue(Boolean.valueOf(false));
                // Same handling as for the first page: clear loading, then post the wrapped
                // Throwable.
                ClinicalNoteDataSource.this.getViewModel().getError().postValue(new ErrorResponse(it));
            }
        });
    }

    // No items are loaded in this direction
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params,
            PageKeyedDataSource.LoadCallback<Integer, ClinicalNoteItem> callback) {
    }

    public ClinicalNoteDataSource(long patientId,
            Long encounterId,
            BaseViewModel viewModel) {
        super();
        this.patientId = patientId;
        this.encounterId = encounterId;
        this.viewModel = viewModel;
    }
}
