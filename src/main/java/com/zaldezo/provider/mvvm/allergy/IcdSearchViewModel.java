/*
 * Runs paged searches for ICD codes and tracks the code, description and note being entered for a
 * diagnosis. searchIcd sends pageSize and the current searchOffset to the repository, posts a
 * successful response with the caller's callback as a ConsumableEvent on the dialog LiveData, and
 * moves the offset past the items received. selectIcd, setIcdDescription and setIcdNote each store
 * their value and then recompute the save-enabled flag from the current code and description.
 */
package com.zaldezo.provider.mvvm.allergy;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.ICD;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.SearchICDRespone;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class IcdSearchViewModel extends BaseViewModel {

    private int pageSize = 20;

    private int searchOffset;

    private ICD selectedIcd;

    private String icdDescription;

    private String icdNote;

    /**
     * Created on the first getSaveEnabled call; the LiveData holds no value until updateSaveState
     * runs.
     */
    private final Lazy saveEnabled = LazyKt.lazy(IcdLiveDataFactory.INSTANCE);

    public IcdSearchViewModel(Application application) {
        super(application);
    }

    public final void setSearchOffset(int n) {
        searchOffset = n;
    }

    public final int getSearchOffset() {
        return searchOffset;
    }

    /**
     * With pageSize 20, a reset search asks for items from offset 0; if 18 come back, the offset
     * becomes 18 and the next call without reset starts there.
     */
    public final void searchIcd(boolean reset, String key, Function1<? super SearchICDRespone, Unit> result) {
        if (reset) {
            this.searchOffset = 0;
        }
        ProviderRepository.Companion.getInstance().searchClinicalIcd(key, pageSize, this.searchOffset).subscribe(new BiConsumer() {
            @Override
            public void accept(Object response, Object error) {
                handleResult((SearchICDRespone) response, (Throwable) error);
            }

            public final void handleResult(SearchICDRespone respone, Throwable throwable) {
                // Loading is cleared before any branch, whatever the outcome.
                IcdSearchViewModel.this.getLoading().postValue((Boolean) false);
                if (respone != null) {
                    if (respone.isSuccess()) {
                        if (respone != null) {
                            MutableLiveData dialog = IcdSearchViewModel.this.getDialog();
                            if (dialog != null) {
                                dialog.postValue(new ConsumableEvent(respone, result));
                            }
                            IcdSearchViewModel.this.setSearchOffset(IcdSearchViewModel.this.getSearchOffset() + (respone.getData() != null ? respone.getData().size() : 0));
                        }
                    } else {
                        // A failed response becomes the generic ResultCodes error code with the
                        // server's message.
                        IcdSearchViewModel.this.getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), respone.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    IcdSearchViewModel.this.getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Unlike selectIcd, this stores the code without recomputing the save flag.
     */
    public final void setSelectedIcd(ICD icd) {
        this.selectedIcd = icd;
    }

    public final ICD getSelectedIcd() {
        return selectedIcd;
    }

    public final void selectIcd(ICD icd) {
        selectedIcd = icd;
        updateSaveState(icd != null ? icd.getCode() : null, icdDescription, icdNote);
    }

    public final void setIcdDescription(String desc) {
        this.icdDescription = desc;
        updateSaveState(selectedIcd != null ? selectedIcd.getCode() : null, this.icdDescription, icdNote);
    }

    public final void setIcdNote(String note) {
        this.icdNote = note;
        updateSaveState(selectedIcd != null ? selectedIcd.getCode() : null, icdDescription, this.icdNote);
    }

    // Saving needs a selected code and a non-blank description
    public final void updateSaveState(String code, String desc, String note) {
        CharSequence charSequence = desc;
        // The note plays no part; isBlank treats empty and whitespace-only text alike, so a chosen
        // code with a description of only spaces still disables saving.
        if (!(code != null) || (charSequence == null || StringsKt.isBlank(charSequence))) {
            // This uses setValue, not postValue, so this method and the three setters that call it
            // must run on the main thread, as LiveData requires.
            getSaveEnabled().setValue((Boolean) false);
        } else {
            getSaveEnabled().setValue((Boolean) true);
        }
    }

    /**
     * Returns the same instance on every call once the lazy delegate has built it.
     */
    public final MutableLiveData<Boolean> getSaveEnabled() {
        return (MutableLiveData<Boolean>) saveEnabled.getValue();
    }
}
