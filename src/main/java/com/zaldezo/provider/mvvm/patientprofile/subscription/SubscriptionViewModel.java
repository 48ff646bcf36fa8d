/*
 * Fetches one subscription's detail by id from ProviderRepository and publishes it in a LiveData
 * built on first access. loadSubscription switches loading on, then the success consumer stores
 * the data or an ErrorResponse made from the whole response, and the error consumer stores the
 * thrown error; both turn loading off. All writes use setValue, which LiveData accepts only on the
 * main thread, so the repository stream has to deliver there.
 */
package com.zaldezo.provider.mvvm.patientprofile.subscription;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionDetail;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SubscriptionViewModel extends BaseViewModel {

    private final Lazy subscriptionLiveData = LazyKt.lazy(SubscriptionLiveDataFactory.INSTANCE);

    public SubscriptionViewModel(Application owner) {
        super(owner);
    }

    public final void loadSubscription(String subId) {
        // A null id skips the request entirely, leaving loading and error unchanged.
        if (subId != null) {
            getLoading().setValue(true);
            ProviderRepository.Companion.getInstance().getSubscriptionDetail(subId)
                    .subscribe(new Consumer<DataResponse<SubscriptionDetail>>() {
                        @Override
                        public void accept(DataResponse<SubscriptionDetail> it) {
                            getLoading().setValue(false);
                            if (it.isSuccess()) {
                                getSubscription().setValue(it.data);
                            } else {
                                // The whole non-success response is handed to ErrorResponse,
                                // rather than a code and message as in the other view models.
                                getError().setValue(new ErrorResponse(it));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) {
                            getLoading().setValue(false);
                            getError().setValue(new ErrorResponse(it));
                        }
                    });
        }
    }

    public final MutableLiveData<SubscriptionDetail> getSubscription() {
        return (MutableLiveData<SubscriptionDetail>) subscriptionLiveData.getValue();
    }
}
