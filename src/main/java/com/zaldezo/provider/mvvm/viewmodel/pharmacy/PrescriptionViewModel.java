/*
 * Loads a patient's prescriptions one page at a time through MedicationRepository and publishes
 * each page in a PrescriptionsResponse holder. loadPrescriptions works out the start index from
 * the stored offset and the size of the page currently held, then subscribes. On success it
 * records that start as the new offset before posting the page; failures go to the inherited error
 * holder. The loading flag is raised and cleared with postValue.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionsResponse;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class PrescriptionViewModel
  extends BaseViewModel
{
  /**
   * Holds the index of the first item of the most recently loaded page. It starts at 0 and goes
   * back to 0 on a fresh load.
   */
  private int offset;
  /**
   * Holds only the latest page, because each successful load replaces the value and earlier pages
   * are not kept here.
   */
  private final Lazy prescriptions$delegate = MiscExtensionsKt.lazyNone((Function0)PrescriptionsResponseFactory.INSTANCE);
  /**
   * A fixed page size, passed as the request size on every load.
   */
  private int pageSize = 10;

  public PrescriptionViewModel(Application application)
  {
    super(application);
  }
  
  public final MutableLiveData<PrescriptionsResponse> getPrescriptions()
  {
    Lazy lazy = this.prescriptions$delegate;
    return (MutableLiveData)lazy.getValue();
  }
  
  public final int getOffset()
  {
    // Offset changes only after a successful load, so while a request is pending it still points
    // at the page currently held.
    return this.offset;
  }
  
  public final void loadPrescriptions(long patientId, boolean loadMore)
  {
    // Starts at 0, so a fresh load always asks for the first page.
    int nextOffset = 0;
    if (loadMore)
    {
      // Continue after the prescriptions already loaded
      int currentOffset = this.offset;
      PrescriptionsResponse previousResponse = getPrescriptions().getValue();
      List<Prescription> previousData;
      if (previousResponse == null) {
        previousData = null;
      } else {
        previousData = previousResponse.getData();
      }
      int loadedCount;
      if (previousData == null) {
        loadedCount = 0;
      } else {
        loadedCount = previousData.size();
      }
      // The next start is the held page's start plus its length. For example, offset 10 with 10
      // items held gives 20, and a short page of 4 at offset 20 gives 24. With no page held, the
      // start stays at the current offset.
      nextOffset = (currentOffset + loadedCount);
    }
    else
    {
      // A fresh load resets offset at once, before the request completes, so getOffset reads 0
      // even if this request fails.
      this.offset = 0;
    }
    // postValue lets this run from any thread; LiveData dispatches the value to observers on the
    // main thread.
    getLoading().postValue(Boolean.valueOf(true));
    // Declared final so the anonymous success consumer can capture it and store it as the new
    // offset.
    final int requestOffset = nextOffset;
    int requestSize = this.pageSize;
    MedicationRepository repository = MedicationRepository.companion.getInstance();
    Consumer responseConsumer = (Consumer)new Consumer()
    {
      @Override
      public void accept(Object value)
      {
        handleResponse((PrescriptionsResponse)value);
      }

      public final void handleResponse(PrescriptionsResponse response)
      {
        PrescriptionViewModel.this.getLoading().postValue(Boolean.valueOf(false));
        if (response.isSuccess())
        {
          // Offset moves only on success, which keeps it in step with the page held in
          // getPrescriptions.
          PrescriptionViewModel.this.offset = requestOffset;
          PrescriptionViewModel.this.getPrescriptions().postValue(response);
          return;
        }
        MutableLiveData errorData = PrescriptionViewModel.this.getError();
        Integer errorCode = Integer.valueOf(ResultCodes.INSTANCE.getErrorCode());
        String message = response.getMessage();
        ErrorResponse errorResponse = new ErrorResponse(errorCode, message);
        // A failed response leaves both offset and the held page unchanged and only posts the
        // error.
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
        PrescriptionViewModel.this.getLoading().postValue(Boolean.valueOf(false));
        MutableLiveData errorData = PrescriptionViewModel.this.getError();
        ErrorResponse errorResponse = new ErrorResponse(throwable);
        // A stream failure likewise leaves offset and the held page untouched.
        errorData.postValue(errorResponse);
      }
    };
    // Each call subscribes anew and hands the new Disposable to setDisposable.
    Disposable subscription = repository.getPrescriptionsForPatient(patientId, requestOffset, requestSize).subscribe(responseConsumer, errorConsumer);
    Disposable disposable = subscription;
    setDisposable(disposable);
  }
}
