/*
 * Shows a full-window confirmation dialog with one positive button. Tapping the button dismisses
 * the dialog and then runs the optional callback that the companion's create attached. The window
 * is made title-less and transparent while the view is created, and is resized in onStart. Views
 * come from a per-instance id cache, which is emptied in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The dialog output alert message notifying the user that follow-up is created successfully.
 */
public final class FollowUpSuccessDialog extends BaseViewModelDialogFragment<BaseViewModel> {

  public static final Companion Companion = new Companion(null);

  /**
   * Runs after the positive button dismisses the dialog; if it is null, the tap only dismisses.
   */
  private Function0<Unit> onConfirm;
  private HashMap viewCache;

  @Override
  public Class<BaseViewModel> getViewModelClass() {
    return BaseViewModel.class;
  }

  public final void setOnConfirm(Function0<Unit> listener) {
    this.onConfirm = listener;
  }

  public final Function0<Unit> getOnConfirm() {
    return this.onConfirm;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The window is set up before the layout is inflated, because feature requests must come
    // before content is added. getDialog is null when the fragment is not shown as a dialog, hence
    // the checks.
    Dialog dialog = this.getDialog();
    if (dialog != null) {
      dialog.requestWindowFeature(1);
    }

    dialog = this.getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(window.getContext(), R.color.transparent)));
        // onStart runs later and replaces this size with a full-window layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    }

    return inflater.inflate(R.layout.fragment_dialog_follow_up_appointment_success, container,
        false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    ((Button)this.findCachedView(R.id.btnPositive)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Dismiss comes before the callback, so the callback runs once the dialog has started
        // closing.
        FollowUpSuccessDialog.this.dismiss();
        Function0<Unit> listener = getOnConfirm();
        if (listener != null) {
          listener.invoke();
        }

      }
    }));
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = this.getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }

  }

  @Override
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if(cache!=null) {
      cache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache keeps a recreated view from being handed views of this destroyed one.
    this.clearViewCache();
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Attaches the callback before the dialog is shown; passing null gives a dialog that only
     * dismisses.
     */
    public final FollowUpSuccessDialog create(Function0<Unit> listener) {
      FollowUpSuccessDialog dialog = new FollowUpSuccessDialog();
      dialog.setOnConfirm(listener);
      return dialog;
    }
  }
}
