/*
 * Base fragment that lazily gets its view model from getViewModelClass() and, in onViewCreated,
 * binds that view model's loading, error and dialog LiveData to the view lifecycle. Loading values
 * drive the inherited showProgress and hideProgress. Errors and messages go to the host activity
 * as alerts, and dialog events are dispatched. Each handled value is reset to null so it is not
 * replayed. Found views are cached by id, and the cache is emptied in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Lazy;

public abstract class BaseViewModelFragment<T extends BaseViewModel> extends BaseFragment {
    /**
     * Only stored and returned through its accessors. This class never reads it itself.
     */
    private View rootView;
    /**
     * Created on first `getViewModel()` call through `createViewModel()`, then reused for the
     * fragment's lifetime.
     */
    private final Lazy viewModelLazy = MiscExtensionsKt.lazyNone(() -> {
          return this.createViewModel();
       });
    private HashMap viewCache;

    public final void setRootView(@Nullable View view) {
       this.rootView = view;
    }

    @Nullable
    public final View getRootView() {
       return this.rootView;
    }

    @NotNull
    public T createViewModel() {
       // Scoped to this fragment, so the same instance is returned across recreation. The cast to
       // T is unchecked; it relies on `getViewModelClass()` returning T's class.
       ViewModel viewModel = new ViewModelProvider(this).get(this.getViewModelClass());
       return (T)viewModel;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
       // Binding happens here because getViewLifecycleOwner() exists only once the view has been
       // created.
       this.observeViewModel();
    }

    public void observeViewModel() {
       this.bindViewModel(this.getViewModel());
    }

    /**
     * Accepts any BaseViewModel, not only T. It observes with the view lifecycle as owner, so the
     * observers are dropped when the view is destroyed.
     */
    public final void bindViewModel(@NotNull BaseViewModel pViewModel) {
       pViewModel.getLoading().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
          @Override
          public final void onChanged(Boolean isLoading) {
             if (isLoading != null) {
                boolean loading = isLoading;
                BaseViewModelFragment.this.updateLoading(loading);
                // Reset after handling, so a new observer receives null, which is skipped, instead
                // of the old loading state.
                pViewModel.getLoading().setValue(null);
             }

          }
       });
       pViewModel.getError().observe(this.getViewLifecycleOwner(), new Observer<ErrorResponse>() {
          @Override
          public final void onChanged(ErrorResponse error) {
             if (error != null) {
                BaseViewModelFragment.this.showError(error);
                pViewModel.getError().setValue(null);
             }

          }
       });
       pViewModel.getDialog().observe(this.getViewLifecycleOwner(), new Observer<ConsumableEvent<?>>() {
          @Override
          public final void onChanged(ConsumableEvent<?> event) {
             if (event != null) {
                // dispatch() runs the handler at most once. Clearing the LiveData also stops the
                // spent event from being delivered to a new observer.
                event.dispatch();
                pViewModel.getDialog().setValue(null);
             }

          }
       });
    }

    public void updateLoading(boolean isLoading) {
       if (isLoading) {
          this.showProgress();
       } else {
          this.hideProgress();
       }

       Log.d("AppLoader", this.toString() + "& " + isLoading);
    }

    public void showError(@NotNull ErrorResponse errorResponse) {
       AlertDialogsKt.showAlert(this.getHostActivity(), errorResponse);
    }

    public void showMessage(@NotNull String message) {
       AlertDialogsKt.showAlert(this.getHostActivity(), message);
    }

    @NotNull
    public abstract Class<T> getViewModelClass();

    @Nullable
    @Override
    public View getCachedView(int viewId) {
       // A miss searches getView() and stores the result. A null result is stored but still counts
       // as a miss, and null is returned before the view exists.
       if (this.viewCache == null) {
          this.viewCache = new HashMap();
       }

       View view = (View)this.viewCache.get(Integer.valueOf(viewId));
       if (view == null) {
          View root = this.getView();
          if (root == null) {
             return null;
          }

          view = root.findViewById(viewId);
          this.viewCache.put(viewId, view);
       }

       return view;
    }

    @Override
    public void clearViewCache() {
       HashMap cache = this.viewCache;
       if (cache != null) {
          cache.clear();
       }

    }

    protected final T getViewModel() {
       return (T) viewModelLazy.getValue();
    }

    @Override
    public void onDestroyView() {
       super.onDestroyView();
       // Clearing after the view is destroyed keeps views of the old hierarchy from being returned
       // later.
       this.clearViewCache();
    }
}
