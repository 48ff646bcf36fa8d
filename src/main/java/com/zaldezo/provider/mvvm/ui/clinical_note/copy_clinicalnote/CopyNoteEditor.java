/*
 * Shows a screen listing earlier note texts of one section type for a clinical note, and hands the
 * chosen text back to the caller. The companion's newInstance sets the type, note id and copy
 * callback, which must be in place before the view is created. Once the view exists, the type
 * picks the title and empty-state strings, and loadNotes asks ClinicalNoteViewModel for notes,
 * clearing the list on refresh and adding one expandable row per note. Tapping copy in a row
 * passes the type and text to the callback and closes the screen. Views are found through a
 * per-fragment cache that is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy.CopyNote;
import com.zaldezo.provider.mvvm.model.common.Avatar;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CopyNoteEditor extends BaseViewModelFragment<ClinicalNoteViewModel> {
    public static final Companion Companion = new Companion(null);
    /**
     * onViewCreated compares noteType against these three keys; any other value leaves the
     * layout's own title and empty-state text.
     */
    private static final String TYPE_ADDITIONAL_NOTES;
    private static final String TYPE_HISTORY_ILLNESS;
    private static final String TYPE_PHYSICAL_EXAM;
    /**
     * Called with (noteType, copied text) when a row's copy action fires; if it was never set,
     * onCopyClicked throws instead of calling it.
     */
    public Function2<? super String, ? super String, Unit> mOnCopySelected;
    /**
     * Defaults to 0 when never set; it is only passed on to the view model's loadCopyNotes.
     */
    private long clinicalNoteId;
    /**
     * Starts as the empty string, which matches none of the three keys, so a fragment built
     * without setNoteType keeps the default title and empty text.
     */
    private String noteType = "";
    /**
     * Maps view ids to found views; getCachedView creates it on first use, and onDestroyView
     * clears it so a recreated view is not served old references.
     */
    private HashMap viewCache;

    static {
        TYPE_HISTORY_ILLNESS = "HISTORY_ILLNESS";
        TYPE_PHYSICAL_EXAM = "PHYSICAL_EXAM";
        TYPE_ADDITIONAL_NOTES = "ADDITIONAL_NOTES";
    }

    public static final String getAdditionalNotes() {
        return TYPE_ADDITIONAL_NOTES;
    }

    public static final String getHistoryIllness() {
        return TYPE_HISTORY_ILLNESS;
    }

    public static final String getPhysicalExam() {
        return TYPE_PHYSICAL_EXAM;
    }

    public final void setOnCopied(Function2<? super String, ? super String, Unit> onCopied) {
        Intrinsics.checkNotNullParameter(onCopied, "<set-?>");
        this.mOnCopySelected = onCopied;
    }

    public final void setNoteType(String noteType) {
        Intrinsics.checkNotNullParameter(noteType, "<set-?>");
        this.noteType = noteType;
    }

    public final void setClinicalNoteId(long clinicalNoteId) {
        this.clinicalNoteId = clinicalNoteId;
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public Class<ClinicalNoteViewModel> getViewModelClass() {
        return ClinicalNoteViewModel.class;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_copy_clinical_note, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CopyNoteEditor.this.popFragment();
            }
        });
        // Only exact string matches count; the chosen branch sets both the header title and the
        // message shown when a refresh finds no notes.
        String type = this.noteType;
        if (Intrinsics.areEqual((Object) type, (Object) TYPE_HISTORY_ILLNESS)) {
            TextView titleView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
            titleView.setText(getString(R.string.clinical_note_copy_illness));
            AppCompatTextView emptyView = (AppCompatTextView) getCachedView(R.id.fccn_tv_empty);
            Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
            emptyView.setText(getString(R.string.clinical_note_no_previous_illness));
        } else if (Intrinsics.areEqual((Object) type, (Object) TYPE_PHYSICAL_EXAM)) {
            TextView titleView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
            titleView.setText(getString(R.string.clinical_note_copy_exam));
            AppCompatTextView emptyView = (AppCompatTextView) getCachedView(R.id.fccn_tv_empty);
            Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
            emptyView.setText(getString(R.string.clinical_note_no_previous_exam));
        } else if (Intrinsics.areEqual((Object) type, (Object) TYPE_ADDITIONAL_NOTES)) {
            TextView titleView = (TextView) getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
            titleView.setText(getString(R.string.clinical_note_copy_addtional_note));
            AppCompatTextView emptyView = (AppCompatTextView) getCachedView(R.id.fccn_tv_empty);
            Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
            emptyView.setText(getString(R.string.clinical_note_no_previous_addtional_note));
        }
        ((SwipeRefreshLayout) getCachedView(R.id.fccn_phv_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Hides the pull indicator at once and reloads from the start; the list itself is
                // cleared inside loadNotes, so the spinner does not wait for the load.
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) CopyNoteEditor.this.getCachedView(R.id.fccn_phv_refresh);
                Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "fccn_phv_refresh");
                swipeRefreshLayout.setRefreshing(false);
                CopyNoteEditor.this.loadNotes(true);
            }
        });
        // The first load is a refresh, so the list starts empty and an empty result shows the
        // empty-state text.
        loadNotes(true);
    }

    /**
     * With refresh true, every row is removed before the request so the result replaces the list;
     * with refresh false, existing rows stay and new ones are added after them.
     */
    private final void loadNotes(boolean refresh) {
        if (refresh) {
            ((PlaceHolderView) getCachedView(R.id.fccn_phv_copyList)).removeAllViews();
        }
        // A refresh that returns no notes shows the empty state; otherwise the notes are appended.
        getViewModel().loadCopyNotes(refresh, this.clinicalNoteId, this.noteType, (Function1<ArrayList<CopyNote>, Unit>) list -> {
            // A null list counts as size 0. For example, a non-refresh load that returns 0 notes
            // still takes the else branch, which hides the empty text and adds nothing.
            if (refresh && (list != null ? list.size() : 0) <= 0) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) getCachedView(R.id.fccn_tv_empty);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "fccn_tv_empty");
                appCompatTextView.setVisibility(View.VISIBLE);
            } else {
                AppCompatTextView appCompatTextView = (AppCompatTextView) getCachedView(R.id.fccn_tv_empty);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "fccn_tv_empty");
                appCompatTextView.setVisibility(View.GONE);
                if (list != null) {
                    for (CopyNote note : list) {
                        addCopyNoteItem(note);
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds one expandable row from a note: the Ecp supplies the name and avatar URL, each null
     * when the Ecp or its avatar is missing, and the row holds exactly one child carrying the note
     * content.
     */
    public void addCopyNoteItem(CopyNote copyNote) {
        Intrinsics.checkNotNullParameter(copyNote, "copyNote");
        PlaceHolderView placeHolderView = (PlaceHolderView) getCachedView(R.id.fccn_phv_copyList);
        Ecp ecp = copyNote.getEcp();
        String avatarUrl = null;
        String fullName = ecp != null ? ecp.getFullName() : null;
        DateUtils dateUtils = DateUtils.INSTANCE;
        Long dateCreated = copyNote.getDateCreated();
        // A missing creation time is formatted as 0 milliseconds rather than skipped.
        long createdMillis = dateCreated != null ? dateCreated.longValue() : 0;
        Context context = getContext();
        // Throws when the fragment is not attached, since formatting the date needs a Context.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        String formatDateMillisShort = dateUtils.formatDateMillisShort(createdMillis, context);
        Ecp ecp2 = copyNote.getEcp();
        Avatar avatar;
        if (!(ecp2 == null || (avatar = ecp2.getAvatar()) == null)) {
            avatarUrl = avatar.getFileURL();
        }
        String content = copyNote.getContent();
        // Null content becomes an empty string; the child's copy callback routes the copied text
        // into onCopyClicked.
        List items = kotlin.collections.CollectionsKt.listOf(new CopyNoteItemView(content == null ? "" : content, (Function1<String, Unit>) copied -> {
            onCopyClicked(copied);
            return Unit.INSTANCE;
        }));
        placeHolderView.addView(new ExpandableCopyItemView(fullName, formatDateMillisShort, avatarUrl, items, false));
    }

    /**
     * A null text skips the callback but still closes the screen; a non-null text goes to
     * mOnCopySelected together with the current noteType, and then the fragment is popped.
     */
    public final void onCopyClicked(String copiedText) {
        if (copiedText != null) {
            Function2<? super String, ? super String, Unit> callback = this.mOnCopySelected;
            if (callback == null) {
                // Throws when neither setOnCopied nor newInstance has supplied a callback.
                Intrinsics.throwUninitializedPropertyAccessException("mOnCopySelected");
            }
            if (callback != null) {
                callback.invoke(this.noteType, copiedText);
            }
        }
        popFragment();
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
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
        // Clears the cache after the base teardown so views from the destroyed hierarchy are not
        // reused when the view is created again.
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
         * Exposes the three type keys to callers that build this screen.
         */
        public final String getHistoryIllnessType() {
            return CopyNoteEditor.getHistoryIllness();
        }

        public final String getPhysicalExamType() {
            return CopyNoteEditor.getPhysicalExam();
        }

        public final String getAdditionalNotesType() {
            return CopyNoteEditor.getAdditionalNotes();
        }

        /**
         * Sets the type, id and callback on a new fragment before it is shown; onViewCreated and
         * onCopyClicked rely on all three.
         */
        public final CopyNoteEditor newInstance(String type, long clinicalNoteId, Function2<? super String, ? super String, Unit> onCoppied) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(onCoppied, "onCoppied");
            CopyNoteEditor copyNoteEditor = new CopyNoteEditor();
            copyNoteEditor.setNoteType(type);
            copyNoteEditor.setClinicalNoteId(clinicalNoteId);
            copyNoteEditor.setOnCopied(onCoppied);
            return copyNoteEditor;
        }
    }
}
