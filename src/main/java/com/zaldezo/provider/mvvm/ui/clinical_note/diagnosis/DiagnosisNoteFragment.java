/*
 * Shows a form for writing a note against one diagnosis and returns the result as a new Note. The
 * companion's newInstance supplies the action, the diagnosis, an optional existing note and the
 * save callback before the view is created. onViewCreated picks the title from the action and
 * wires the description watcher and the save button. bindDiagnosis then fills in the code, the
 * chronic flag and any existing note text. Saving builds a new Note stamped with the current user
 * and time, passes it to the callback and closes the screen.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.diagnosis;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.allergy.IcdSearchViewModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;

import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DiagnosisNoteFragment extends BaseViewModelFragment<IcdSearchViewModel> {
    public static final Companion Companion = new Companion(null);
    /**
     * Must be set before onViewCreated, since bindDiagnosis throws when it is still null.
     */
    public Diagnosis mDiagnosis;
    /**
     * May be null; the title then keeps its layout default and the saved Note carries a null
     * action.
     */
    private DiagnosisAction action;
    /**
     * An existing note to edit. When it is non-null, its text is preloaded and the title changes
     * to the edit title. It is never changed, because save always builds a new Note.
     */
    private Note note;
    /**
     * Optional; with no callback, save only closes the screen.
     */
    private Function1<? super Note, Unit> onSaved;
    private HashMap viewCache;

    public final void setAction(DiagnosisAction diagnosisAction) {
        this.action = diagnosisAction;
    }

    public final DiagnosisAction getAction() {
        return this.action;
    }

    public final void setDiagnosis(Diagnosis diagnosis) {
        Intrinsics.checkNotNullParameter(diagnosis, "<set-?>");
        this.mDiagnosis = diagnosis;
    }

    public final void setNote(Note note) {
        this.note = note;
    }

    public final void onSaved(Function1<? super Note, Unit> onSaved) {
        this.onSaved = onSaved;
    }

    public final Function1<Note, Unit> getOnSaved() {
        return (Function1<Note, Unit>) this.onSaved;
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public Class<IcdSearchViewModel> getViewModelClass() {
        return IcdSearchViewModel.class;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_add_diagnosis_note, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                DiagnosisNoteFragment.this.popFragment();
            }
        });
        // Only UPDATE, RESOLVE and REOPEN set a title here; a null action or any other constant
        // leaves the layout's title, which bindDiagnosis may still replace.
        DiagnosisAction action = this.action;
        if (action != null) {
            switch (action) {
                case UPDATE:
                    TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
                    Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
                    textView.setText(getString(R.string.clinical_add_more_note));
                    break;
                case RESOLVE:
                    TextView textView2 = (TextView) getCachedView(R.id.lt_tv_title);
                    Intrinsics.checkNotNullExpressionValue(textView2, "lt_tv_title");
                    textView2.setText(getString(R.string.clinical_note_resolve_diagnosis));
                    break;
                case REOPEN:
                    TextView textView3 = (TextView) getCachedView(R.id.lt_tv_title);
                    Intrinsics.checkNotNullExpressionValue(textView3, "lt_tv_title");
                    textView3.setText(getString(R.string.clinical_note_reopen_diagnosis));
                    break;
            }
        }
        ((EditText) getCachedView(R.id.fadn_edt_description)).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                DiagnosisNoteFragment.this.updateSaveButton();
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((TextView) getCachedView(R.id.fadn_tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // A new Note is built on every tap rather than reusing the one being edited, so
                // the caller receives a separate object.
                Note note = new Note();
                note.setAction(DiagnosisNoteFragment.this.getAction());
                Calendar now = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(now, "Calendar.getInstance()");
                note.setCreatedAt(now.getTimeInMillis());
                // The author id comes from UserPreferences; the display name comes from the
                // global-data entry read as a provider profile, and it is null when no such entry
                // is stored.
                note.setCreatedByEcpID(UserPreferences.INSTANCE.getUserId());
                ProviderProfileResponse providerProfileResponse = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                note.setCreatedBy(providerProfileResponse != null ? providerProfileResponse.getFullName() : null);
                EditText editText = (EditText) DiagnosisNoteFragment.this.getCachedView(R.id.fadn_edt_description);
                Intrinsics.checkNotNullExpressionValue(editText, "fadn_edt_description");
                note.setNote(editText.getText().toString());
                // The saved note always allows EDIT and DELETE, whatever action created it.
                note.setValidActions(kotlin.collections.CollectionsKt.mutableListOf(DiagnosisAction.EDIT, DiagnosisAction.DELETE));
                // Called after the fields are set, with the same action that is stored on the
                // note.
                note.applyActionToStatus(DiagnosisNoteFragment.this.getAction());
                Function1<Note, Unit> onSaved = DiagnosisNoteFragment.this.getOnSaved();
                if (onSaved != null) {
                    onSaved.invoke(note);
                }
                // The callback runs before popFragment, so the caller gets the note before this
                // screen closes.
                DiagnosisNoteFragment.this.popFragment();
            }
        });
        // Runs last so that, when an existing note is being edited, its edit title overrides the
        // one chosen by the action above.
        bindDiagnosis();
    }

    /**
     * Fills in the code from the diagnosis display name and sets the chronic box only when the
     * flag is non-null; a null flag leaves the layout's checked state.
     */
    private final void bindDiagnosis() {
        TextView textView = (TextView) getCachedView(R.id.fadn_tv_code);
        Diagnosis diagnosis = this.mDiagnosis;
        if (diagnosis == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDiagnosis");
        }
        textView.setText(diagnosis.getDisplayName());
        Diagnosis diagnosis2 = this.mDiagnosis;
        if (diagnosis2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDiagnosis");
        }
        Boolean chronic = diagnosis2.getChronic();
        if (chronic != null) {
            ((CheckBox) getCachedView(R.id.fadn_cb_chronic)).setChecked(chronic.booleanValue());
        }
        if (this.note != null) {
            EditText editText = (EditText) getCachedView(R.id.fadn_edt_description);
            Note note = this.note;
            editText.setText(note != null ? note.getNote() : null);
        }
        if (this.note != null) {
            TextView textView2 = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView2, "lt_tv_title");
            textView2.setText(getString(R.string.clinical_note_edit_diagnosis_note));
        }
    }

    /**
     * When the text is null or blank, save is disabled and dimmed to 0.7 alpha.
     * Otherwise it is enabled at full alpha.
     */
    public final void updateSaveButton() {
        EditText editText = (EditText) getCachedView(R.id.fadn_edt_description);
        Intrinsics.checkNotNullExpressionValue(editText, "fadn_edt_description");
        Editable text = editText.getText();
        if (text == null || StringsKt.isBlank(text)) {
            TextView textView = (TextView) getCachedView(R.id.fadn_tv_save);
            Intrinsics.checkNotNullExpressionValue(textView, "fadn_tv_save");
            textView.setEnabled(false);
            TextView textView2 = (TextView) getCachedView(R.id.fadn_tv_save);
            Intrinsics.checkNotNullExpressionValue(textView2, "fadn_tv_save");
            textView2.setAlpha(0.7f);
            return;
        }
        TextView textView3 = (TextView) getCachedView(R.id.fadn_tv_save);
        Intrinsics.checkNotNullExpressionValue(textView3, "fadn_tv_save");
        textView3.setEnabled(true);
        TextView textView4 = (TextView) getCachedView(R.id.fadn_tv_save);
        Intrinsics.checkNotNullExpressionValue(textView4, "fadn_tv_save");
        textView4.setAlpha(1.0f);
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing after the base teardown keeps views of the old hierarchy from being reused when
        // the view is recreated.
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 4 of the mask marks note as omitted. For example, mask = 4 makes note null, which opens
         * the screen for a new note.
         */
        public static /* synthetic */ DiagnosisNoteFragment newInstance$default(Companion companion, DiagnosisAction diagnosisAction, Diagnosis diagnosis, Note note, Function1 onSaved, int mask, Object marker) {
            if ((mask & 4) != 0) {
                note = null;
            }
            return companion.newInstance(diagnosisAction, diagnosis, note, onSaved);
        }

        /**
         * Only diagnosis is checked for null; action, note and onSaved may be null, and all four
         * are set on the new instance through its setters before it is shown.
         */
        public final DiagnosisNoteFragment newInstance(DiagnosisAction diagnosisAction, Diagnosis diagnosis, Note note, Function1<? super Note, Unit> onSaved) {
            Intrinsics.checkNotNullParameter(diagnosis, "diagnosis");
            DiagnosisNoteFragment diagnosisNoteFragment = new DiagnosisNoteFragment();
            diagnosisNoteFragment.onSaved(onSaved);
            diagnosisNoteFragment.setAction(diagnosisAction);
            diagnosisNoteFragment.setDiagnosis(diagnosis);
            diagnosisNoteFragment.setNote(note);
            return diagnosisNoteFragment;
        }
    }
}
