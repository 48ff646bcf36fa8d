/*
 * Base dialog fragment that lazily gets a BaseViewModel subclass from getViewModelClass() and,
 * once its view exists, observes that view model's loading, error and dialog-event LiveData with
 * the view lifecycle as owner. Loading values toggle an overlay that is added only to
 * RelativeLayout roots. Errors become an alert or a simple dialog, and dialog events are
 * dispatched and then cleared. It also requests a window feature, gives the window a transparent
 * background, handles Tab presses so focus can move between EditText fields, and keeps a cache
 * from view id to view that is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseActivity;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModelDialogFragment<T extends BaseViewModel> extends DialogFragment {
   /**
    * createViewModel() is called on the first getViewModel(), and the lazy holder returns that
    * same instance afterwards.
    */
   private final Lazy viewModel$delegate = MiscExtensionsKt.lazyNone(() -> {
         return this.createViewModel();
      });
   /**
    * Inflated in onViewCreated. It stays null when the root is not a RelativeLayout, and then
    * updateLoading only logs.
    */
   private View loadingView;
   /**
    * Focus saved on a Tab key-down and compared on the key-up, to tell whether focus moved during
    * that press.
    */
   private View previousViewFocus;
    private View viewRoot;
    /**
     * Created lazily on the first findCachedView call. It is a raw map from an Integer view id to
     * the View found under getView().
     */
    private HashMap viewCache;

   @Nullable
   @Override
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Window features must be requested before the dialog's content is set, which is why this
      // runs in onCreateView before the view is attached.
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         dialog.requestWindowFeature(1);
      }

      dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
         }
      }

      return super.onCreateView(inflater, container, savedInstanceState);
   }

   public final void setPreviousViewFocus(@Nullable View view) {
      this.previousViewFocus = view;
   }

   @Nullable
   public final View getPreviousViewFocus() {
      return this.previousViewFocus;
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Observation starts here because getViewLifecycleOwner() is only available once the view
      // has been created.
      this.observeViewModel();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // Handles the Tab key (key code 61) so focus moves between the dialog's fields.
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
               boolean isDialog = dialogInterface instanceof Dialog;
               View fallbackView = null;
               Dialog currentDialog = (Dialog) (!isDialog ? null : dialogInterface);
               View currentFocus;
               if (currentDialog != null) {
                  currentFocus = currentDialog.getCurrentFocus();
               } else {
                  currentFocus = null;
               }

               // Any key other than Tab falls through to return false, so normal key handling
               // continues.
               if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
                  // On key-down with a focused view, the focus is saved and the later checks do
                  // not match, so false is returned and default handling can move focus to the
                  // next field.
                  if (event.getKeyCode() == KeyEvent.KEYCODE_TAB && event.getAction() == KeyEvent.ACTION_DOWN) {
                     BaseViewModelDialogFragment.this.setPreviousViewFocus(currentFocus);
                  }

                  if (event.getKeyCode() == KeyEvent.KEYCODE_TAB && event.getAction() == KeyEvent.ACTION_UP && currentFocus != null
                          && currentFocus instanceof EditText) {
                     // Example: Tab is pressed in field A and default handling moves focus to
                     // field B on key-down. On key-up the current focus is B and the saved focus
                     // is A. They differ, so B is saved and the event is consumed.
                     if (!Intrinsics.areEqual(BaseViewModelDialogFragment.this.getPreviousViewFocus(), currentFocus)
                             && BaseViewModelDialogFragment.this.getPreviousViewFocus() != null) {
                        BaseViewModelDialogFragment.this.setPreviousViewFocus(currentFocus);
                        return true;
                     }

                     // Reached when focus did not move or nothing was saved. The same key is
                     // resent to the focused field as a down and up pair through an input
                     // connection, and the event is consumed.
                     BaseInputConnection connection = new BaseInputConnection(currentFocus, true);
                     int downKeyCode = event.getKeyCode();
                     connection.sendKeyEvent(new KeyEvent(0, downKeyCode));
                     int upKeyCode = event.getKeyCode();
                     connection.sendKeyEvent(new KeyEvent(1, upKeyCode));
                     return true;
                  }

                  // With no focused view on either action, the first child of the dialog content's
                  // root view receives a key-down of the same key, and the event is consumed.
                  if (currentFocus == null) {
                     Dialog contentDialog = (Dialog) (!isDialog ? null : dialogInterface);
                     View contentView;
                     View rootView;
                     if (contentDialog != null && (contentView = contentDialog.findViewById(android.R.id.content)) != null) {
                        rootView = contentView.getRootView();
                     } else {
                        rootView = null;
                     }

                     ViewGroup group = (ViewGroup) (!(rootView instanceof ViewGroup) ? null : rootView);
                     View targetView = group != null ? group.getChildAt(0) : fallbackView;
                     BaseInputConnection connection = new BaseInputConnection(targetView, true);
                     int downKeyCode = event.getKeyCode();
                     connection.sendKeyEvent(new KeyEvent(0, downKeyCode));
                     return true;
                  }
               }

               return false;
            }
         });
      }

      // Inflating against the root with attachToRoot false lets the overlay's XML attributes
      // become RelativeLayout params. Because it is added last, it is drawn above the root's
      // earlier children.
      RelativeLayout layout = (RelativeLayout) (!(view instanceof RelativeLayout) ? null : view);
      if (layout != null) {
         this.loadingView = LayoutInflater.from(this.requireContext())
                 .inflate(R.layout.widget_loading_view, (ViewGroup) view, false);
         layout.addView(this.loadingView);
      }
   }

   @NotNull
   public T createViewModel() {
      // Scoped to this fragment by ViewModelProviders. The cast to T is unchecked and depends on
      // getViewModelClass() returning T's class.
      ViewModel viewModel = ViewModelProviders.of(this).get(this.getViewModelClass());
      return (T)viewModel;
   }

   @NotNull
   public abstract Class<T> getViewModelClass();

   @NotNull
   protected final T getViewModel() {
      return (T) viewModel$delegate.getValue();
   }

   public void observeViewModel() {
      this.observeLoadingAndError();
      // Each event is dispatched and the LiveData is then reset to null, so a later observer, for
      // example after the view is recreated, is not handed the same event. Null values are
      // skipped.
      this.getViewModel().getDialog().observe(this.getViewLifecycleOwner(), new Observer<ConsumableEvent<?>>() {
         @Override
         public final void onChanged(ConsumableEvent<?> event) {
            if (event != null) {
               event.dispatch();
               BaseViewModelDialogFragment.this.getViewModel().getDialog().setValue(null);
            }

         }
      });
   }

   private void observeLoadingAndError() {
      // Loading is not reset after it is handled, so an observer registered again receives the
      // last loading state again.
      this.getViewModel().getLoading().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
         @Override
         public final void onChanged(Boolean isLoading) {
            if (isLoading != null) {
               boolean loading = isLoading;
               BaseViewModelDialogFragment.this.updateLoading(loading);
            }

         }
      });
      this.getViewModel().getError().observe(this.getViewLifecycleOwner(), new Observer<ErrorResponse>() {
         @Override
         public final void onChanged(ErrorResponse error) {
            if (error != null) {
               // The error is reset to null after it is shown, so it is not shown a second time
               // when observation restarts.
               BaseViewModelDialogFragment.this.showError(error);
               BaseViewModelDialogFragment.this.getViewModel().getError().setValue(null);
            }

         }
      });
   }

   /**
    * Removes only the loading and error observers registered with the view lifecycle as owner.
    */
   public void removeObservers() {
      // getViewLifecycleOwner() throws when there is no view, so this returns before the view
      // exists or after it is destroyed.
      if (this.getView() == null) {
         return;
      }
      this.getViewModel().getLoading().removeObservers(this.getViewLifecycleOwner());
      this.getViewModel().getError().removeObservers(this.getViewLifecycleOwner());
   }

   @Override
   public void onHiddenChanged(boolean isHidden) {
      super.onHiddenChanged(isHidden);
      // Unbinds when the fragment is hidden and re-binds when it is shown again.
      if (isHidden) {
         this.removeObservers();
      } else if (this.getView() != null) {
         // Observing again delivers the current loading and error values at once, because LiveData
         // hands its latest value to a newly active observer.
         this.observeLoadingAndError();
      }

   }

   public void updateLoading(boolean isLoading) {
      if (isLoading) {
         View shownView = this.loadingView;
         if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
         }
      } else {
         View hiddenView = this.loadingView;
         if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
         }
      }

      Log.d("AppLoader", this.toString() + "& " + isLoading);
   }

   public void showError(@NotNull ErrorResponse errorResponse) {
      // A BaseActivity host gets the shared alert. Any other host gets a simple dialog with an
      // empty title, the error message (empty when it is null) and the OK button text. Nothing is
      // shown when the fragment has no context.
      if (this.getActivity() instanceof BaseActivity) {
         FragmentActivity activity = this.getActivity();
         BaseActivity baseActivity = (BaseActivity) (!(activity instanceof BaseActivity) ? null : activity);
         if (baseActivity != null) {
            AlertDialogsKt.showAlert(baseActivity, errorResponse);
         }
      } else {
         Context context = this.getContext();
         if (context != null) {
            DialogFactory dialogFactory = DialogFactory.INSTANCE;
            String message = errorResponse.getMessage();
            String dialogMessage = message == null ? "" : message;
            String okText = this.getResources().getString(R.string.alert_ok_button);
            dialogFactory.buildSimpleDialog(context, "", dialogMessage, okText, null).show();
         }
      }
   }

   public final void show(@NotNull FragmentManager fragmentManager) {
      try {
         // The class's simple name is used as the tag, so instances of the same subclass share a
         // tag. Any exception from show is printed and swallowed, and the caller gets no sign of
         // failure.
         this.show(fragmentManager, this.getClass().getSimpleName());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Nullable
   public View findCachedView(int viewId) {
      // Example: the first call for an id runs root.findViewById and stores the result, and later
      // calls return the stored view without searching. A lookup that finds nothing stores null,
      // which reads as a miss and is searched again next time. Null is returned without caching
      // when there is no view.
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

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing here stops the cache from returning views of the destroyed hierarchy once a new
      // view is created.
      this.clearViewCache();
   }
}
