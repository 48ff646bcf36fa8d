/*
 * Base activity that gets a typed view model lazily and mirrors its loading, error and dialog
 * LiveData onto the screen. The class returned by startVoiceInput() tells ViewModelProvider which
 * view model to fetch for this activity. observeViewModel runs from onCreate after super and
 * subscribes with the activity as lifecycle owner, so updates stop when the activity is destroyed.
 * Subclasses react through onLoadingChanged and showError.
 */
package com.zaldezo.provider.mvvm.ui;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class BaseViewModelActivity<T extends BaseViewModel> extends HomeActivity2 {

    public abstract Class<T> startVoiceInput();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        observeViewModel();
    }

    public void observeViewModel() {
        getViewModel().getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isLoading) {
                if (isLoading != null) {
                    BaseViewModelActivity.this.onLoadingChanged(isLoading.booleanValue());
                }
            }
        });
        getViewModel().getError().observe(this, new Observer<ErrorResponse>() {
            @Override
            public final void onChanged(ErrorResponse errorResponse) {
                if (errorResponse != null) {
                    BaseViewModelActivity baseViewModelActivity = BaseViewModelActivity.this;
                    baseViewModelActivity.showError(errorResponse);
                }
            }
        });
        getViewModel().getDialog().observe(this, new Observer<ConsumableEvent<?>>() {
            @Override
            public final void onChanged(ConsumableEvent<?> consumableEvent) {
                if (consumableEvent != null) {
                    consumableEvent.dispatch();
                    // Resetting the value to null keeps LiveData from handing the same event back
                    // when an observer becomes active again, as after a rotation. The null update
                    // re-enters this observer and is dropped by the null check.
                    BaseViewModelActivity.this.getViewModel().getDialog().setValue(null);
                }
            }
        });
    }

    /**
     * Empty by default, so loading changes have no visible effect unless a subclass overrides it.
     */
    public void onLoadingChanged(boolean isLoading) {
    }

    protected final T getViewModel() {
        return this.viewModelLazy.getValue();
    }

    public void showError(ErrorResponse errorResponse) {
        AlertDialogsKt.showAlert(this, (Exception) errorResponse);
    }

    /**
     * The provider lookup runs on the first getViewModel call. Because the ViewModelStore belongs
     * to the activity, a recreated activity gets back the same instance for the same class.
     */
    private final Lazy<T> viewModelLazy = MiscExtensionsKt.lazyNone(new LazyViewModel());

    private final class LazyViewModel extends Lambda<T> implements Function0<T> {

        LazyViewModel() {
            super(0);
        }

        @Override
        public T invoke() {
            ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) BaseViewModelActivity.this).get(BaseViewModelActivity.this.startVoiceInput());
            return (T) viewModel;
        }

    }

}
