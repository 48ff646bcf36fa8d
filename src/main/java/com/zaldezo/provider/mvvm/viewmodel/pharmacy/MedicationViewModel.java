/*
 * Runs a medication search through MedicationRepository and reports the outcome through LiveData.
 * The search raises the loading flag inherited from BaseViewModel and subscribes to the repository
 * stream. A success consumer and an error consumer each clear that flag. The success consumer
 * publishes a successful MedicationSearchResponse, and either consumer can publish an
 * ErrorResponse on the inherited error holder. Nine lazily built holders are declared, each from
 * its own factory INSTANCE, and only the search response has a getter here.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchResponse;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationViewModel
  extends BaseViewModel
{
  /**
   * Each delegate comes from lazyNone with a stateless factory INSTANCE, and its MutableLiveData
   * is reached through lazy.getValue, as getSearchResponse shows.
   */
  private final Lazy searchResponse$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationSearchResponseFactory.INSTANCE);
  private final Lazy unitList$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationUnitListFactory.INSTANCE);
  private final Lazy formList$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationFormListFactory.INSTANCE);
  private final Lazy detailList$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationDetailListFactory.INSTANCE);
  private final Lazy detail$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationDetailFactory.INSTANCE);
  private final Lazy instructionList$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationInstructionListFactory.INSTANCE);
  private final Lazy summaryOrder$delegate = MiscExtensionsKt.lazyNone((Function0)MedicationSummaryOrderFactory.INSTANCE);
  private final Lazy count$delegate = MiscExtensionsKt.lazyNone((Function0)CountFactory.INSTANCE);
  private final Lazy amount$delegate = MiscExtensionsKt.lazyNone((Function0)AmountFactory.INSTANCE);
  private String searchText = "";
  private ArrayList<com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail> details = new ArrayList();
  private ArrayList<com.zaldezo.provider.mvvm.model.pharmacy.MedicationForm> forms = new ArrayList();
  private int selectedIndex = -1;
  
  public MedicationViewModel(Application application)
  {
    super(application);
  }
  
  public final MutableLiveData<MedicationSearchResponse> getSearchResponse()
  {
    Lazy lazy = this.searchResponse$delegate;
    // The raw cast holds because this delegate was built from MedicationSearchResponseFactory,
    // whose invoke returns a MutableLiveData of MedicationSearchResponse.
    return (MutableLiveData)lazy.getValue();
  }
  
  public final void search(String characters)
  {
    // A null query throws here, before the loading flag is touched, so no loading state is left
    // raised.
    Intrinsics.checkNotNullParameter(characters, "characters");
    // This uses setValue rather than postValue, so search must be called on the main thread; the
    // flag is set before the request starts.
    getLoading().setValue(Boolean.valueOf(true));
    MedicationRepository repository = MedicationRepository.companion.getInstance();
    Consumer responseConsumer = (Consumer)new Consumer()
    {
      @Override
      public void accept(Object value)
      {
        handleResponse((MedicationSearchResponse)value);
      }

      public final void handleResponse(MedicationSearchResponse response)
      {
        // The flag is cleared with setValue, so the repository stream must deliver results on the
        // main thread.
        MedicationViewModel.this.getLoading().setValue(Boolean.valueOf(false));
        Boolean success = response.getSuccess();
        // Comparing with areEqual against true treats a null success the same as false, so such a
        // response takes the error path.
        if (Intrinsics.areEqual(success, Boolean.valueOf(true)))
        {
          // Only successful responses reach getSearchResponse, so observers there never see a
          // failed response.
          MedicationViewModel.this.getSearchResponse().postValue(response);
          return;
        }
        MutableLiveData errorData = MedicationViewModel.this.getError();
        // A failed response becomes an ErrorResponse carrying the generic code from ResultCodes
        // and the response's own message.
        Integer errorCode = Integer.valueOf(ResultCodes.INSTANCE.getErrorCode());
        String message = response.getMessage();
        ErrorResponse errorResponse = new ErrorResponse(errorCode, message);
        errorData.postValue(errorResponse);
      }
    };
    Consumer errorConsumer = (Consumer)new Consumer()
    {
      @Override
      public void accept(Object value)
      {
        handleError((Throwable)value);
      }

      public final void handleError(Throwable throwable)
      {
        // A stream failure clears the flag the same way and wraps the Throwable itself in an
        // ErrorResponse.
        MedicationViewModel.this.getLoading().setValue(Boolean.valueOf(false));
        MutableLiveData errorData = MedicationViewModel.this.getError();
        ErrorResponse errorResponse = new ErrorResponse(throwable);
        errorData.postValue(errorResponse);
      }
    };
    // Subscribing starts the request; each call to search subscribes anew and hands the new
    // Disposable to setDisposable.
    Disposable subscription = repository.searchMedications(characters).subscribe(responseConsumer, errorConsumer);
    Disposable disposable = subscription;
    setDisposable(disposable);
  }
}
