/*
 * Shows the detail screen for one investigation order. The brief must be set through
 * Factory.newInstance before the fragment is shown. onViewCreated puts the brief's title in the
 * header, wires the back icon, and asks InvestigationViewModel to fetch a fuller brief by the
 * brief's medical test order ID. BriefCallback then adds one PlaceHolderView row per specification
 * through BmiCalculator and fills the diagnosis and note. Every view lookup goes through
 * getCachedView, whose viewCache lives until onDestroyView clears it.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Investigation;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.allergy.InvestigationViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class InvestigationDetailFragment extends BaseViewModelFragment<InvestigationViewModel> {

    /**
     * Shared entry point; newInstance is the path that sets investigationBrief before the fragment
     * is used.
     */
    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);
    /**
     * Maps a view id to its findViewById result and is created on first lookup. A stored null is
     * read as a miss, so that lookup is simply retried next time.
     */
    private              HashMap             viewCache;
    /**
     * Must be set before onViewCreated runs; a null value there ends in
     * throwUninitializedPropertyAccessException rather than a NullPointerException.
     */
    public               InvestigationBrief  investigationBrief;

    public final void setInvestigationBrief(InvestigationBrief brief) {
        Intrinsics.checkNotNullParameter(brief, "<set-?>");
        investigationBrief = brief;
    }

    @Override
    public Class<InvestigationViewModel> getViewModelClass() {
        return InvestigationViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_investigation_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // This lookup works here because getView() already returns the view inflated in
        // onCreateView.
        TextView lt_tv_title = (TextView) getCachedView(R.id.lt_tv_title);
        Intrinsics.checkNotNullExpressionValue(lt_tv_title, "lt_tv_title");
        InvestigationBrief currentBrief = investigationBrief;
        if (currentBrief == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInvestigationBrief");
        }
        lt_tv_title.setText(currentBrief.getTitle());
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popFragment();
            }
        });
        InvestigationViewModel disposable = getViewModel();
        InvestigationBrief brief = investigationBrief;
        if (brief == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInvestigationBrief");
        }
        // The ID can be null; it is then sent to the fetch as 0 by the call below.
        Long orderId = brief.getMedicalTestOrderID();

        // Fills the specification list, diagnosis and note once the brief has been loaded
        final class BriefCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object result) {
                this.handleBrief((InvestigationBrief) result);
                return Unit.INSTANCE;
            }

            /**
             * The result may be null; then no rows are added, the note views are hidden, and the
             * diagnosis and note text are both set to null.
             */
            public final void handleBrief(InvestigationBrief brief) {
                if (brief != null) {
                    Investigation diagnosticOrder = brief.getDiagnosticOrder();
                    if (diagnosticOrder != null) {
                        List<Specification> specifications = diagnosticOrder.getSpecification();
                        if (specifications != null) {
                            // An empty or null specification list adds no rows; each entry adds
                            // one row to the same PlaceHolderView.
                            for (Specification specification : specifications) {
                                BmiCalculator calculator = BmiCalculator.INSTANCE;
                                // After the first pass this lookup is served from viewCache, so
                                // repeating it per entry is cheap.
                                PlaceHolderView placeHolderView = (PlaceHolderView) getCachedView(R.id.fid_phv_investigate);
                                Intrinsics.checkNotNullExpressionValue(placeHolderView, "fid_phv_investigate");
                                calculator.addInvestigationSpecification(placeHolderView, specification);
                            }
                        }
                    }
                }

                Investigation noteOrder = brief != null ? brief.getDiagnosticOrder() : null;
                CharSequence note = (CharSequence) (noteOrder != null ? noteOrder.getNote() : null);
                // Null and empty notes both hide the note title and text.
                // Nothing in this callback makes them visible again.
                if (note == null || note.length() == 0) {
                    TextView noteTitleView = (TextView) getCachedView(R.id.fid_tv_investigationNoteTitle);
                    Intrinsics.checkNotNullExpressionValue(noteTitleView, "fid_tv_investigationNoteTitle");
                    noteTitleView.setVisibility(View.GONE);
                    TextView noteView = (TextView) getCachedView(R.id.fid_tv_investigateNote);
                    Intrinsics.checkNotNullExpressionValue(noteView, "fid_tv_investigateNote");
                    noteView.setVisibility(View.GONE);
                }

                // The diagnosis is always written, so a missing order or diagnosis clears any
                // earlier text.
                TextView textView = (TextView) getCachedView(R.id.fid_tv_investigateDiagnosis);
                Intrinsics.checkNotNullExpressionValue(textView, "fid_tv_investigateDiagnosis");
                Investigation order = brief != null ? brief.getDiagnosticOrder() : null;

                textView.setText((CharSequence) (order != null ? order.getDiagnosis() : null));
                // The note text is set even when the note views were hidden above, so hiding does
                // not depend on the text.
                textView = (TextView) getCachedView(R.id.fid_tv_investigateNote);
                Intrinsics.checkNotNullExpressionValue(textView, "fid_tv_investigateNote");
                order = brief != null ? brief.getDiagnosticOrder() : null;
                textView.setText((CharSequence) (order != null ? order.getNote() : null));
            }

            BriefCallback() {
                super(1);
            }
        }
        // invoke casts the fetched value to InvestigationBrief and hands it to handleBrief; a null
        // order ID is sent as 0.
        disposable.fetchInvestigationBrief(orderId != null ? orderId.longValue() : 0L, (kotlin.jvm.functions.Function1) new BriefCallback());
    }

    @Override
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            View rootView = getView();
            // Before onCreateView or after the view is destroyed there is no root. The method
            // returns null without caching it, so the caller's not-null check then throws.
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views from the destroyed layout being returned once the view is
        // created again.
        clearViewCache();
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Checks that the brief is not null and sets it on the new fragment before returning it.
         */
        public final InvestigationDetailFragment newInstance(InvestigationBrief investigationBrief) {
            Intrinsics.checkNotNullParameter(investigationBrief, "investigationBrief");
            InvestigationDetailFragment fragment = new InvestigationDetailFragment();
            fragment.setInvestigationBrief(investigationBrief);
            return fragment;
        }
    }
}
