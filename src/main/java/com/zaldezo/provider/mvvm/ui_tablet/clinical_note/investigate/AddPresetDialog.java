package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.investigate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Dialog fragment to add presets
 */
public final class AddPresetDialog extends BaseFullScreenDialogFragment<BaseViewModel> {
    /**
     * Companion obj of this class
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Private member to store type
     */
    private String type;

    /**
     * Private member to store initial text
     */
    private String initialText;
    /**
     * May be null; the save click then only closes the dialog.
     */
    private Function2<? super String, ? super String, Unit> onSaved;
    private HashMap viewCache;

    /**
     * Type setter, called by the companion object of this class
     * @param type - type assigned
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Initial text setter, called by the companion object of this class
     * @param initialText - initial text assigned
     */
    public final void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    /**
     * On saved setter, called by the companion object of this class
     * @param onSaved - on saved assigned
     */
    public final void setOnSaved(Function2<? super String, ? super String, Unit> onSaved) {
        this.onSaved = onSaved;
    }

    /**
     * Public getter for on saved
     * @return on saved
     */
    public final Function2<String, String, Unit> getOnSaved() {
        // The cast only drops the wildcards. A function whose parameters accept supertypes of
        // String can be called with String arguments.
        return (Function2<String, String, Unit>) this.onSaved;
    }

    /**
     * In this fragment we are using only the base view model
     * @return view model class
     */
    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    /**
     * Creating custom view for this dialog fragment
     * @param inflater - Layout utility class used to create view
     * @param container - ViewGroup instance of container
     * @param savedInstanceState - for storing previous saved instance/objects
     * @return - dialog view instance of View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.tablet_dialog_add_preset, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.findCachedView(R.id.tdap_tv_cancel)).setOnClickListener(new View.OnClickListener() {
            /**
             * Click listener - triggered when the view is clicked
             * @param v - The view that was clicked.
             */
            @Override
            public final void onClick(View v) {
                AddPresetDialog.this.dismiss();
            }
        });
        ((TextView) this.findCachedView(R.id.tdap_tv_save)).setOnClickListener(new View.OnClickListener() {
            /**
             * Click listener - triggered when the view is clicked
             * @param v - The view that was clicked
             */
            @Override
            public final void onClick(View v) {
                // With no callback set, save closes the dialog and the text is discarded.
                Function2<String, String, Unit> callback = AddPresetDialog.this.getOnSaved();
                if (callback != null) {
                    EditText presetText = (EditText) AddPresetDialog.this.findCachedView(R.id.tdap_edt_preset);
                    Intrinsics.checkNotNullExpressionValue(presetText, "tdap_edt_preset");
                    // The text is passed exactly as typed, including leading and trailing
                    // whitespace; the blank check only controls whether save is enabled.
                    Unit result = callback.invoke("TEST_SET_NONE", presetText.getText().toString());
                }

                // The dialog closes after every save click, even when no callback ran.
                AddPresetDialog.this.dismiss();
            }
        });
        EditText presetEdit = (EditText) this.findCachedView(R.id.tdap_edt_preset);
        presetEdit.setText(this.initialText);
        presetEdit.addTextChangedListener((TextWatcher) (new TextWatcher() {
            /**
             * Enables the save button only when the text is not blank
             * @param editable - the edited text
             */
            @Override
            public void afterTextChanged(Editable editable) {
                CharSequence text = (CharSequence) editable;
                boolean blank;
                // Null text, empty text, or text of only whitespace, such as "   ", counts as
                // blank and disables save.
                if (text != null && !StringsKt.isBlank(text)) {
                    blank = false;
                } else {
                    blank = true;
                }

                // This runs only after an edit, so save keeps whatever enabled state the layout
                // gives it until the first change.
                if (blank) {
                    TextView saveView = (TextView) AddPresetDialog.this.findCachedView(R.id.tdap_tv_save);
                    Intrinsics.checkNotNullExpressionValue(saveView, "tdap_tv_save");
                    saveView.setEnabled(false);
                } else {
                    TextView saveView = (TextView) AddPresetDialog.this.findCachedView(R.id.tdap_tv_save);
                    Intrinsics.checkNotNullExpressionValue(saveView, "tdap_tv_save");
                    saveView.setEnabled(true);
                }

            }

            /**
             * Before text changed - not used
             * @param s - display text in edit text
             * @param start  for starting point value
             * @param count for text count value
             * @param after for appending
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * On text changed - not used
             * @param s -  display text in edit text
             * @param start -  for starting point value
             * @param before - for before values
             * @param count - for text to replace
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }));
    }

    /**
     * Finds a view by id, caching the result
     * @param viewId - contains of ViewId
     */
    @Override
    public View findCachedView(int viewId) {
        // The cache map is created on first lookup and emptied in onDestroyView.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View rootView;
        View cached = (View)this.viewCache.get(viewId);
        if (cached == null) {
            rootView = this.getView();
            // Before the view exists, the lookup returns null without caching, so a later call
            // tries again.
            if (rootView == null) {
                return null;
            }

            cached = rootView.findViewById(viewId);
            // A null from findViewById is stored but reads back as a miss, so that id is searched
            // again on each call.
            this.viewCache.put(viewId, cached);
        }

        rootView = cached;
        return rootView;
    }

    /**
     * This is the method used to clearing cache from view
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * on view destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is destroyed so a recreated view never gets views
        // from the old hierarchy.
        this.clearViewCache();
    }

    /**
     * Companion object of this class
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Instance of class method
         * @param type - assignment for type member
         * @param initialText - for updating initial text
         * @param onSaved - callback for saved
         */
        public final AddPresetDialog newInstance(String type, String initialText, Function2<? super String, ? super String, Unit> onSaved) {
            // No argument is checked here; null values are stored as given.
            AddPresetDialog dialog = new AddPresetDialog();
            dialog.setType(type);
            dialog.setInitialText(initialText);
            dialog.setOnSaved(onSaved);
            return dialog;
        }

    }
}
