/*
 * Fetches clinical note details, and lists of previous notes that can be copied, through the
 * shared ProviderRepository instance and hands each result to the screen. Every request posts true
 * to the loading LiveData, and its result handler posts false as its first step. A successful
 * payload is wrapped with the caller's callback in a ConsumableEvent on the dialog LiveData, while
 * server failures and thrown errors become ErrorResponse values on the error LiveData. The view
 * model also keeps the last note loaded by loadClinicalNote and a copy offset that grows with each
 * page of copy notes received.
 */
package com.zaldezo.provider.mvvm.allergy;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalDetailWrapperResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.ClinicalNoteDetailResponseV2;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy.CopyNote;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.ArrayList;

import io.reactivex.functions.BiConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClinicalNoteViewModel extends BaseViewModel {

    /**
     * Holds the detail set by loadClinicalNote or setClinicalNote; loadClinicalDetailWrapper does
     * not change it, so it stays null until the first successful load or set.
     */
    private ClinicalNoteDetailResponseV2 clinicalNote;

    private int pageSize = 20;

    /**
     * Number of copy notes received since the last reset; loadCopyNotes zeroes it on request and
     * adds the size of each successful page.
     */
    private int copyOffset;

    public ClinicalNoteViewModel(Application application) {
        super(application);
    }

    public final void setClinicalNote(ClinicalNoteDetailResponseV2 clinicalNote) {
        this.clinicalNote = clinicalNote;
    }

    public final ClinicalNoteDetailResponseV2 getClinicalNote() {
        return clinicalNote;
    }

    /**
     * Requests the detail for the given id; on success the inner detail, not the wrapper around
     * it, is both stored and posted with the callback.
     */
    public final void loadClinicalNote(long clinicalNoteId, Function1<? super ClinicalNoteDetailResponseV2, Unit> result) {
        getLoading().postValue((Boolean) true);
        // With a BiConsumer, RxJava calls accept once with at most one of the value and the error
        // non-null, so the handler tests each in turn.
        ProviderRepository.Companion.getInstance().getClinicalNoteDetail(clinicalNoteId).subscribe(new BiConsumer() {
            @Override
            public void accept(Object response, Object error) {
                handleResult((DataResponse<ClinicalDetailWrapperResponse>) response, (Throwable) error);
            }

            public final void handleResult(DataResponse<ClinicalDetailWrapperResponse> dataResponse, Throwable throwable) {
                // Cleared before any branch so the loading state ends on success, server failure
                // and thrown error alike.
                ClinicalNoteViewModel.this.getLoading().postValue((Boolean) false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            // Stored before the event is posted, so an observer that reacts to the
                            // event and calls getClinicalNote reads this same detail.
                            ClinicalNoteViewModel.this.setClinicalNote(dataResponse.data.getClinicalNoteV2Detail());
                            MutableLiveData dialog = ClinicalNoteViewModel.this.getDialog();
                            if (dialog != null) {
                                dialog.postValue(new ConsumableEvent(dataResponse.data.getClinicalNoteV2Detail(), result));
                            }
                        }
                    } else {
                        // A response that arrived but reports failure becomes the generic error
                        // code from ResultCodes plus the server's message.
                        ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), dataResponse.getMessage()));
                    }
                }
                if (throwable != null) {
                    // A thrown error is printed and then posted as its own ErrorResponse.
                    throwable.printStackTrace();
                    ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Sends the same detail request as loadClinicalNote, but posts the whole wrapper response and
     * leaves the stored note unchanged.
     */
    public final void loadClinicalDetailWrapper(long clinicalNoteId, Function1<? super ClinicalDetailWrapperResponse, Unit> result) {
        getLoading().postValue((Boolean) true);
        ProviderRepository.Companion.getInstance().getClinicalNoteDetail(clinicalNoteId).subscribe(new BiConsumer() {
            @Override
            public void accept(Object response, Object error) {
                handleResult((DataResponse<ClinicalDetailWrapperResponse>) response, (Throwable) error);
            }

            public final void handleResult(DataResponse<ClinicalDetailWrapperResponse> dataResponse, Throwable throwable) {
                ClinicalNoteViewModel.this.getLoading().postValue((Boolean) false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            MutableLiveData dialog = ClinicalNoteViewModel.this.getDialog();
                            if (dialog != null) {
                                dialog.postValue(new ConsumableEvent(dataResponse.data, result));
                            }
                        }
                    } else {
                        ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), dataResponse.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    public final void setCopyOffset(int n) {
        copyOffset = n;
    }

    public final int getCopyOffset() {
        return copyOffset;
    }

    /**
     * Requests the copyable notes for an encounter and category; pass reset as true for a fresh
     * list so the offset restarts at zero before the request.
     */
    public final void loadCopyNotes(boolean reset, long encounterId, String category, Function1<? super ArrayList<CopyNote>, Unit> result) {
        if (reset) {
            this.copyOffset = 0;
        }
        getLoading().postValue((Boolean) true);
        ProviderRepository.Companion.getInstance().getCopyPreviousNotes(encounterId, category).subscribe(new BiConsumer() {
            @Override
            public void accept(Object response, Object error) {
                handleResult((DataResponse<ArrayList<CopyNote>>) response, (Throwable) error);
            }

            public final void handleResult(DataResponse<ArrayList<CopyNote>> dataResponse, Throwable throwable) {
                ClinicalNoteViewModel.this.getLoading().postValue((Boolean) false);
                if (dataResponse != null) {
                    if (dataResponse.isSuccess()) {
                        if (dataResponse != null) {
                            MutableLiveData dialog = ClinicalNoteViewModel.this.getDialog();
                            if (dialog != null) {
                                dialog.postValue(new ConsumableEvent(dataResponse.data, result));
                            }
                            // The offset grows only after a successful response: after a reset, a
                            // page of 20 notes gives 20 and a following page of 15 gives 35, while
                            // null data adds 0.
                            ClinicalNoteViewModel.this.setCopyOffset(ClinicalNoteViewModel.this.getCopyOffset() + (dataResponse.data != null ? dataResponse.data.size() : 0));
                        }
                    } else {
                        // Here the failed response itself is handed to ErrorResponse as a
                        // ResultResponse, unlike the detail loaders, which pass a code and a
                        // message.
                        ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse((ResultResponse) dataResponse));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    ClinicalNoteViewModel.this.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }
}
