/*
 * One screen for editing a single free-text section of a clinical-note draft, with the section
 * chosen by a type string. The factory sets the type, draft and save callback on a new instance.
 * onViewCreated then uses the type to pick the title, prefill the text from the matching draft
 * field, and set the length limits. Saving passes the edited text and the type back to the
 * callback and pops the screen, so the caller decides which draft field to update. Views are
 * looked up through a per-id cache that is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.ClinicalNoteDraft;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.KeyboardHelper;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ClinicalNoteTextFragment extends BaseViewModelFragment<ClinicalNoteViewModel2> {
    /**
     * The type keys are assigned in the static block. Each one selects one branch in onViewCreated
     * and is handed back to the save callback, so the caller can tell the sections apart.
     */
    private static final String ADD_ADDITIONAL_NOTE_TYPE;
    private static final String ADD_FAMILY_HISTORY_TYPE;
    private static final String ADD_HISTORY_ILLNESS_TYPE;
    private static final String ADD_PHYSIC_EXAM_TYPE;
    private static final String ADD_PRIVATE_NOTE_TYPE;
    /**
     * Shared factory that exposes the type keys and builds configured instances.
     */
    public static final ClinicalNoteTextFragmentFactory factory = new ClinicalNoteTextFragmentFactory((kotlin.jvm.internal.DefaultConstructorMarker) null);
    /**
     * Source of the prefilled text. It may be null, and then each branch passes null to setText.
     */
    private ClinicalNoteDraft draft;
    /**
     * Receives (edited text, type) on save. It may be null, and then saving only closes the
     * screen.
     */
    private kotlin.jvm.functions.Function2<? super String, ? super String, Unit> onSaveListener;
    /**
     * Maps a view id to the View found under the fragment's root. It is created on first lookup.
     */
    private HashMap viewCache;
    /**
     * The empty default matches none of the type keys. With it, onViewCreated sets no title,
     * prefill or limit beyond what the layout inflates.
     */
    private String type = "";

    public static final class ClinicalNoteTextFragmentFactory {

        private ClinicalNoteTextFragmentFactory() {
        }

        public ClinicalNoteTextFragmentFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final String getAdditionalNoteType() {
            return ClinicalNoteTextFragment.ADD_ADDITIONAL_NOTE_TYPE;
        }

        public final String getFamilyHistoryType() {
            return ClinicalNoteTextFragment.ADD_FAMILY_HISTORY_TYPE;
        }

        public final String getHistoryIllnessType() {
            return ClinicalNoteTextFragment.ADD_HISTORY_ILLNESS_TYPE;
        }

        public final String getPhysicExamType() {
            return ClinicalNoteTextFragment.ADD_PHYSIC_EXAM_TYPE;
        }

        public final String getPrivateNoteType() {
            return ClinicalNoteTextFragment.ADD_PRIVATE_NOTE_TYPE;
        }

        /**
         * Only type is checked for null; the draft and the listener may be null. The values are
         * set through setters on the new instance, and onViewCreated reads them later.
         */
        public final ClinicalNoteTextFragment create(String type, ClinicalNoteDraft clinicalNoteDraft, kotlin.jvm.functions.Function2<? super String, ? super String, Unit> onSaveListener) {
            Intrinsics.checkNotNullParameter(type, "type");
            ClinicalNoteTextFragment clinicalNoteTextFragment = new ClinicalNoteTextFragment();
            clinicalNoteTextFragment.setType(type);
            clinicalNoteTextFragment.setDraft(clinicalNoteDraft);
            clinicalNoteTextFragment.setOnSaveListener(onSaveListener);
            return clinicalNoteTextFragment;
        }
    }

    static {
        ADD_HISTORY_ILLNESS_TYPE = "TYPE_ADD_HISTORY_ILLNESS";
        ADD_FAMILY_HISTORY_TYPE = "TYPE_ADD_FAMILY_HISTORY";
        ADD_PHYSIC_EXAM_TYPE = "TYPE_ADD_PHYSIC_EXAM";
        ADD_ADDITIONAL_NOTE_TYPE = "TYPE_ADD_ADDITIONAL_NOTE";
        ADD_PRIVATE_NOTE_TYPE = "TYPE_ADD_PRIVATE_NOTE";
    }

    @Override
    public Class<ClinicalNoteViewModel2> getViewModelClass() {
        // Ties this fragment to ClinicalNoteViewModel2, matching the generic type argument.
        return ClinicalNoteViewModel2.class;
    }

    public final String getType() {
        return this.type;
    }

    @SuppressWarnings("unchecked")
    public final kotlin.jvm.functions.Function2<String, String, Unit> getOnSaveListener() {
        // The unchecked cast narrows the stored wildcard type so the save handler can invoke it
        // with two Strings.
        return (kotlin.jvm.functions.Function2<String, String, Unit>) this.onSaveListener;
    }

    public final void setDraft(ClinicalNoteDraft clinicalNoteDraft) {
        this.draft = clinicalNoteDraft;
    }

    public final void setOnSaveListener(kotlin.jvm.functions.Function2<? super String, ? super String, Unit> onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public final void setType(String type) {
        // Rejects null so the string comparisons in onViewCreated always get a non-null type.
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching (false), leaving attachment of the returned view to the
        // fragment machinery.
        return inflater.inflate(R.layout.fragment_clinical_note_add_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back button pops without calling the save listener, so edits made here are
                // dropped.
                ClinicalNoteTextFragment.this.popFragment();
            }
        });
        // Every branch sets the title, prefills from the matching draft getter, and sets a counter
        // limit. The history-of-illness and physical-exam branches also set a hard length filter.
        if (Intrinsics.areEqual((Object) this.type, (Object) ADD_HISTORY_ILLNESS_TYPE)) {
            TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText(getString(R.string.clinical_note_history_ill));
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            ClinicalNoteDraft clinicalNoteDraft = this.draft;
            editText.setText(clinicalNoteDraft != null ? clinicalNoteDraft.getHistoryIllness() : null);
            TextInputLayout textInputLayout = (TextInputLayout) getCachedView(R.id.fcnat_textLayout);
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "fcnat_textLayout");
            // The counter only shows the count against 10,000; the LengthFilter set below is what
            // stops input beyond 10,000 characters.
            textInputLayout.setCounterMaxLength(10000);
            EditText contentEditText = (EditText) getCachedView(R.id.fcnat_edt_content);
            Intrinsics.checkNotNullExpressionValue(contentEditText, "fcnat_edt_content");
            // A fresh filter array replaces any filters already on the field.
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        } else if (Intrinsics.areEqual((Object) this.type, (Object) ADD_FAMILY_HISTORY_TYPE)) {
            TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText(getString(R.string.clinical_note_family_medical_history));
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            ClinicalNoteDraft clinicalNoteDraft = this.draft;
            editText.setText(clinicalNoteDraft != null ? clinicalNoteDraft.getFamilyMedicalHistory() : null);
            TextInputLayout textInputLayout = (TextInputLayout) getCachedView(R.id.fcnat_textLayout);
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "fcnat_textLayout");
            textInputLayout.setCounterMaxLength(500);
        } else if (Intrinsics.areEqual((Object) this.type, (Object) ADD_PHYSIC_EXAM_TYPE)) {
            TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText(getString(R.string.clinical_note_exam));
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            ClinicalNoteDraft clinicalNoteDraft = this.draft;
            editText.setText(clinicalNoteDraft != null ? clinicalNoteDraft.getPhysicalExam() : null);
            TextInputLayout textInputLayout = (TextInputLayout) getCachedView(R.id.fcnat_textLayout);
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "fcnat_textLayout");
            textInputLayout.setCounterMaxLength(10000);
            EditText contentEditText = (EditText) getCachedView(R.id.fcnat_edt_content);
            Intrinsics.checkNotNullExpressionValue(contentEditText, "fcnat_edt_content");
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        } else if (Intrinsics.areEqual((Object) this.type, (Object) ADD_ADDITIONAL_NOTE_TYPE)) {
            TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText(getString(R.string.note));
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            ClinicalNoteDraft clinicalNoteDraft = this.draft;
            editText.setText(clinicalNoteDraft != null ? clinicalNoteDraft.getAdditionalNote() : null);
            TextInputLayout textInputLayout = (TextInputLayout) getCachedView(R.id.fcnat_textLayout);
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "fcnat_textLayout");
            textInputLayout.setCounterMaxLength(500);
        } else if (Intrinsics.areEqual((Object) this.type, (Object) ADD_PRIVATE_NOTE_TYPE)) {
            TextView textView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText(getString(R.string.clinical_private_note));
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            ClinicalNoteDraft clinicalNoteDraft = this.draft;
            editText.setText(clinicalNoteDraft != null ? clinicalNoteDraft.getPrivateNote() : null);
            TextInputLayout textInputLayout = (TextInputLayout) getCachedView(R.id.fcnat_textLayout);
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "fcnat_textLayout");
            textInputLayout.setCounterMaxLength(500);
        }
        ((TextView) getCachedView(R.id.fcnat_tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read when the click happens, so one set after the view was
                // created is still used.
                kotlin.jvm.functions.Function2<String, String, Unit> listener = ClinicalNoteTextFragment.this.getOnSaveListener();
                if (listener != null) {
                    EditText editText = (EditText) ClinicalNoteTextFragment.this.getCachedView(R.id.fcnat_edt_content);
                    Intrinsics.checkNotNullExpressionValue(editText, "fcnat_edt_content");
                    // Example: saving "No known allergies" on the family-history screen calls the
                    // listener with ("No known allergies", "TYPE_ADD_FAMILY_HISTORY").
                    listener.invoke(editText.getText().toString(), ClinicalNoteTextFragment.this.getType());
                }
                // Pops the screen whether or not a listener was set.
                ClinicalNoteTextFragment.this.popFragment();
            }
        });
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        // The superclass handles the flag first. When it is true, the keyboard is shown for the
        // content field and the caret moves to the end of the prefilled text, so typing appends.
        super.setInternalChange(internalChange);
        if (internalChange) {
            EditText editText = (EditText) getCachedView(R.id.fcnat_edt_content);
            Intrinsics.checkNotNullExpressionValue(editText, "fcnat_edt_content");
            KeyboardHelper.showKeyboard(editText);
            ((EditText) getCachedView(R.id.fcnat_edt_content)).setSelection(((EditText) getCachedView(R.id.fcnat_edt_content)).length());
        }
    }

    @Override
    public View getCachedView(int id) {
        // The map is created lazily on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // Returns a cache hit. A lookup that found nothing is stored as null, which reads as a
        // miss here, so it is searched again on the next call.
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before the view exists or after it is gone there is no root, so null is returned and
        // nothing is cached.
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        // The map may never have been created if no view was looked up.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means views from the destroyed hierarchy are not returned once the
        // view is created again.
        clearViewCache();
    }
}
