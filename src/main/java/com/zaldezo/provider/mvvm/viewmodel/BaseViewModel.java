/*
 * Common base for the app's view models. It holds three LiveData channels that subclasses post to
 * and the UI observes: a loading flag, an error, and a one-time dialog event. It also has a slot
 * for one RxJava Disposable. Each LiveData is created once per view model and its getter returns
 * that same instance, so an observer registered once keeps receiving later posts.
 */
package com.zaldezo.provider.mvvm.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class BaseViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<ErrorResponse> error = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<?>> dialog = new MutableLiveData<>();
    /**
     * Only stored and returned here; this class never disposes it, so whoever sets it is
     * responsible for disposing it.
     */
    private Disposable disposable;

    public BaseViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    @NotNull
    public final MutableLiveData<ErrorResponse> getError() {
        return this.error;
    }

    public final void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public final Disposable getDisposable() {
        return this.disposable;
    }

    @NotNull
    public final MutableLiveData<ConsumableEvent<?>> getDialog() {
        return this.dialog;
    }
}
