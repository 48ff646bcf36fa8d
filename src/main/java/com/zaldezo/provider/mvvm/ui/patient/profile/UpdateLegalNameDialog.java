/*
 * Shows a full-screen dialog fragment with a text field prefilled from the note. On OK it passes
 * the entered text to the update callback, then closes. Factory.create sets the editable flag,
 * callback and note before the fragment is shown, and the lifecycle methods read them later. The
 * editable flag decides whether the dialog can be cancelled and whether tapping the container
 * dismisses it. View lookups go through a per-view cache that is emptied in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A full-screen dialog for editing a patient's legal name.
 */
public final class UpdateLegalNameDialog extends MarketingDialogFragment {
    /**
     * This is the only Factory instance created in this class, because Factory's constructor is
     * private.
     */
    public static final UpdateLegalNameDialog.Factory Companion = new UpdateLegalNameDialog.Factory();
    /**
     * Maps boxed view IDs to views that have already been found. It is created lazily by
     * findCachedView and cleared when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Receives the field's text when OK is tapped. When it is null, OK only dismisses.
     */
    private Function1<? super String, Unit> updateCallback;
    /**
     * Defaults to false, so the dialog is not cancelable unless Factory.create passes true.
     */
    private boolean editable;
    /**
     * Starts empty, so if no note is set the field opens empty and OK opens disabled.
     */
    private String note = "";

    public UpdateLegalNameDialog() {
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setUpdateCallback(Function1<? super String, Unit> updateCallback) {
        this.updateCallback = updateCallback;
    }

    public final Function1<String, Unit> getUpdateCallback() {
        return (Function1<String, Unit>) this.updateCallback;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before onCreateDialog builds the dialog, or the
        // full-screen theme is not applied.
        this.setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreenTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelability is set here, which runs before onViewCreated, so the isCancelable check
        // there sees this value.
        this.setCancelable(this.editable);
        Window window = dialog.getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE has to be requested before the window gets
            // its content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        window = dialog.getWindow();
        if (window != null) {
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog
            // opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, so each step is checked for null before the window is
        // resized.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT for width and height is applied after super.onStart has
                // shown the dialog, so the window is full screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the view in the dialog itself.
        return inflater.inflate(R.layout.dialog_update_legal_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatButton)this.findCachedView(R.id.duln_btn_cancel)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UpdateLegalNameDialog.this.dismiss();
            }
        }));
        ((AppCompatButton)this.findCachedView(R.id.duln_btn_ok)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs with the current text before dismiss, and the result is
                // ignored. The dialog closes even when no callback is set.
                Function1<String, Unit> callback = UpdateLegalNameDialog.this.getUpdateCallback();
                if (callback != null) {
                    Unit result = callback.invoke(((EditText)UpdateLegalNameDialog.this.findCachedView(R.id.duln_edit_note)).getText().toString());
                }

                UpdateLegalNameDialog.this.dismiss();
            }
        }));
        // The container dismisses on tap only when the dialog is cancelable, that is, when it was
        // created as editable.
        if (this.isCancelable()) {
            ((ConstraintLayout)this.findCachedView(R.id.duln_container_dialog)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UpdateLegalNameDialog.this.dismiss();
                }
            }));
        }
        ((EditText)this.findCachedView(R.id.duln_edit_note)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This also runs when onViewCreated writes the note into the field after registering
            // this watcher, so OK starts enabled only for a non-empty note.
            @Override
            public void afterTextChanged(Editable s) {
                // The OK button is only usable while a name is entered
                if (s == null||s.length()  == 0) {
                    AppCompatButton okButton = (AppCompatButton)UpdateLegalNameDialog.this.findCachedView(R.id.duln_btn_ok);
                    okButton.setEnabled(false);
                    // Half alpha dims the disabled OK button.
                    okButton.setAlpha(0.5f);
                } else {
                    AppCompatButton okButton = (AppCompatButton)UpdateLegalNameDialog.this.findCachedView(R.id.duln_btn_ok);
                    okButton.setEnabled(true);
                    okButton.setAlpha(1.0f);
                }

            }
        }));
        ((EditText)this.findCachedView(R.id.duln_edit_note)).setText((CharSequence)this.note);
    }

    @Override
    public View findCachedView(int viewId) {
        // The cache is created on first use, including the first lookup after it was cleared.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            // If the fragment has no view yet, or no longer has one, nothing is cached and null is
            // returned.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            // An ID that is not found is stored as null, and because get returns null for it, the
            // next call looks it up again.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps old views from being returned once
        // onCreateView inflates a new layout.
        this.clearViewCache();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * All three settings are stored before the dialog is shown, because onCreateDialog and
         * onViewCreated read them.
         */
        public final UpdateLegalNameDialog create(boolean editable, String note, Function1<? super String, Unit> onUpdateCallback) {
            UpdateLegalNameDialog dialog = new UpdateLegalNameDialog();
            dialog.setEditable(editable);
            dialog.setUpdateCallback(onUpdateCallback);
            dialog.setNote(note);
            return dialog;
        }
    }
}
