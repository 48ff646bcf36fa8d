package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.copy_clinicalnote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy.CopyNote;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment listing previous clinical notes that can be copied
 */
public final class CopyClinicalNoteFragment extends BaseViewModelFragment<ClinicalNoteViewModel> {

    /**
     * Companion object with instance of {@link CopyClinicalNoteFragment}
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These three strings are what loadCopyNotes receives as the note type, and the values
     * onViewCreated compares against to choose the title and empty-state text.
     */
    private static final String TYPE_HISTORY_ILLNESS = "HISTORY_ILLNESS";
    private static final String TYPE_PHYSICAL_EXAM = "PHYSICAL_EXAM";
    private static final String TYPE_ADDITIONAL_NOTES = "ADDITIONAL_NOTES";
    public Function2<? super String, ? super String, Unit> onCopySelected;
    private HashMap viewCache;
    private String type;
    /**
     * Stays 0 until setEncounterId is called; it is passed unchanged to every loadCopyNotes
     * request.
     */
    private long encounterId;

    /**
     * Instantiates a new Copy clinical note fragment.
     */
    public CopyClinicalNoteFragment() {
        // An empty type matches none of the three constants, so onViewCreated then leaves the
        // title and empty-state text as the layout defines them.
        this.type = "";
    }

    /**
     * This method is used to refresh Recently copied notes list
     */
    public final static void refresh(CopyClinicalNoteFragment fragment, boolean refresh) {
        // Lets outside callers reach the private loadNotes with their own flag; true clears the
        // list before reloading, false adds to the rows already shown.
        fragment.loadNotes(refresh);
    }

    /**
     * Get type of history illness
     *
     * @return string value of type
     */
    public final static String getHistoryIllnessType() {
        return TYPE_HISTORY_ILLNESS;
    }

    /**
     * Get type of physical exam
     *
     * @return string value of type
     */
    public final static String getPhysicalExamType() {
        return TYPE_PHYSICAL_EXAM;
    }

    /**
     * Get type of additional notes
     *
     * @return string value of type
     */
    public final static String getAdditionalNotesType() {
        return TYPE_ADDITIONAL_NOTES;
    }

    /**
     * Set on copy selected
     *
     * @param onCopySelected callback invoked with the type and the copied content
     */
    public final void setOnCopySelected(Function2<? super String, ? super String, Unit> onCopySelected) {
        Intrinsics.checkNotNullParameter(onCopySelected, "<set-?>");
        this.onCopySelected = onCopySelected;
    }

    /**
     * Set type.
     *
     * @param type the type of note to copy
     */
    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * Sets encounter id.
     *
     * @param encounterId the encounter id
     */
    public final void setEncounterId(long encounterId) {
        this.encounterId = encounterId;
    }

    @Override
    public Class<ClinicalNoteViewModel> getViewModelClass() {
        return ClinicalNoteViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.tablet_fragment_copy_clinical_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        ((ImageView) this.getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CopyClinicalNoteFragment.this.popFragment();
            }
        });

        // Only the three known types change the title and empty-state text; any other value leaves
        // both untouched.
        String currentType = this.type;
        if (Intrinsics.areEqual((Object) currentType, (Object) TYPE_HISTORY_ILLNESS)) {
            TextView titleView = (TextView) this.getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
            titleView.setText(this.getString(R.string.clinical_note_copy_illness));
            AppCompatTextView emptyView = (AppCompatTextView) this.getCachedView(R.id.fccn_tv_empty);
            Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
            emptyView.setText(this.getString(R.string.clinical_note_no_previous_illness));
        } else {
            if (Intrinsics.areEqual((Object) currentType, (Object) TYPE_PHYSICAL_EXAM)) {
                TextView titleView = (TextView) this.getCachedView(R.id.lt_tv_title);
                Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
                titleView.setText(this.getString(R.string.clinical_note_copy_exam));
                AppCompatTextView emptyView = (AppCompatTextView) this.getCachedView(R.id.fccn_tv_empty);
                Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
                emptyView.setText(this.getString(R.string.clinical_note_no_previous_exam));
            } else {
                if (Intrinsics.areEqual((Object) currentType, (Object) TYPE_ADDITIONAL_NOTES)) {
                    TextView titleView = (TextView) this.getCachedView(R.id.lt_tv_title);
                    Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
                    titleView.setText(this.getString(R.string.clinical_note_copy_addtional_note));
                    AppCompatTextView emptyView = (AppCompatTextView) this.getCachedView(R.id.fccn_tv_empty);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
                    emptyView.setText(this.getString(R.string.clinical_note_no_previous_addtional_note));
                }
            }
        }

        ((PlaceHolderView) this.getCachedView(R.id.fccn_phv_copyList)).addItemDecoration((RecyclerView.ItemDecoration) new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this.getContext()).colorResId(R.color.divider_gray).build());
        ((SwipeRefreshLayout) this.getCachedView(R.id.fccn_phv_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout layout = (SwipeRefreshLayout) CopyClinicalNoteFragment.this.getCachedView(R.id.fccn_phv_refresh);
                Intrinsics.checkNotNullExpressionValue(layout, "fccn_phv_refresh");
                // The refresh indicator is stopped at once rather than when the notes arrive,
                // because loadNotes gives no completion signal here.
                layout.setRefreshing(false);
                CopyClinicalNoteFragment.this.loadNotes(true);
            }
        });
        // The first load passes true, so the list starts empty and the empty-state text can
        // appear.
        this.loadNotes(true);
    }

    /**
     * When refresh is false, existing rows are kept and new notes are appended, so a note
     * loaded twice appears twice.
     */
    private final void loadNotes(boolean refresh) {
        if (refresh) {
            ((PlaceHolderView) this.getCachedView(R.id.fccn_phv_copyList)).removeAllViews();
        }

        // Shows the empty text when nothing was found, otherwise adds every loaded note
        final class NotesLoadedCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                invoke((ArrayList) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(ArrayList<CopyNote> copyNoteList) {
                // A null list counts as size 0. The empty-state text is shown only for a refresh;
                // otherwise an empty result hides it and adds nothing.
                if (refresh && (copyNoteList != null ? copyNoteList.size() : 0) <= 0) {
                    AppCompatTextView emptyView = (AppCompatTextView) CopyClinicalNoteFragment.this.getCachedView(R.id.fccn_tv_empty);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    AppCompatTextView emptyView = (AppCompatTextView) CopyClinicalNoteFragment.this.getCachedView(R.id.fccn_tv_empty);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "fccn_tv_empty");
                    emptyView.setVisibility(View.GONE);
                    if (copyNoteList != null) {
                        for (CopyNote note : copyNoteList) {
                            CopyClinicalNoteFragment.this.showNote(note);
                        }
                    }
                }
            }

            NotesLoadedCallback() {
                super(1);
            }
        }

        this.getViewModel().loadCopyNotes(refresh, this.encounterId, this.type, (Function1) new NotesLoadedCallback());
    }

    /**
     * Adds a copy note item to the list
     *
     * @param copyNote note to show
     */
    public void showNote(CopyNote copyNote) {
        Intrinsics.checkNotNullParameter(copyNote, "copyNote");
        ((PlaceHolderView) getCachedView(R.id.fccn_phv_copyList)).addView(new TabletCopyNoteItemView(copyNote, new CopyClickCallback()));
    }

    /**
     * On copy selected by user
     *
     * @param content selected content
     */
    public final void onCopyClicked(String content) {
        // A null selection skips the callback but still closes the screen below.
        if (content != null) {
            Function2<? super String, ? super String, Unit> cb = this.onCopySelected;
            if (cb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOnCopySelected");
            }
            if (cb != null) {
                Unit result = cb.invoke(this.type, content);
            }
        }
        // The fragment is popped after every click, whether or not a callback ran.
        this.popFragment();
    }

    @Override
    public View getCachedView(int resId) {
        // The cache map is created on first lookup and emptied in onDestroyView.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View) this.viewCache.get(resId);
        if (result == null) {
            View vResult = getView();
            // Before the view exists, the lookup returns null without caching, so a later call
            // tries again.
            if (vResult == null) {
                return null;
            }

            result = vResult.findViewById(resId);
            // A null from findViewById is stored but reads back as a miss, so that id is searched
            // again on each call.
            this.viewCache.put(resId, result);
        }

        return result;
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is destroyed so a recreated view never gets views
        // from the old hierarchy.
        this.clearViewCache();
    }

    /**
     * Helper class for clicks
     */
    private final class CopyClickCallback extends FunctionReferenceImpl implements Function1 {

        @Override
        public Object invoke(Object p1) {
            invoke((String) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(String copiedText) {
            ((CopyClinicalNoteFragment) this.receiver).onCopyClicked(copiedText);
        }

        CopyClickCallback() {
            // Binds the call to the enclosing fragment; the strings name onCopyClicked and give
            // its JVM descriptor, taking a String and returning void.
            super(1, CopyClinicalNoteFragment.this, CopyClinicalNoteFragment.class, "onCopyClicked", "onCopyClicked(Ljava/lang/String;)V", 0);
        }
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
         * Get type of history illness
         * @return string of type
         */
        public final String getHistoryIllnessType() {
            return CopyClinicalNoteFragment.getHistoryIllnessType();
        }

        /**
         * Get type of physical exam
         *
         * @return string of type
         */
        public final String getPhysicalExamType() {
            return CopyClinicalNoteFragment.getPhysicalExamType();
        }

        /**
         * Get type of additional notes
         *
         * @return string of type
         */
        public final String getAdditionalNotesType() {
            return CopyClinicalNoteFragment.getAdditionalNotesType();
        }

        /**
         * This is the method used to create new instance of {@link CopyClinicalNoteFragment}
         *
         * @param type for type
         * @param encounterId the encounter id
         * @param onCoppied callback invoked with the type and the copied content
         * @return instance of {@link CopyClinicalNoteFragment}
         */
        public final CopyClinicalNoteFragment newInstance(String type, long encounterId, Function2<? super String, ? super String, Unit> onCoppied) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(onCoppied, "onCoppied");
            CopyClinicalNoteFragment fragment = new CopyClinicalNoteFragment();
            fragment.setType(type);
            fragment.setEncounterId(encounterId);
            fragment.setOnCopySelected(onCoppied);
            return fragment;
        }

    }
}
