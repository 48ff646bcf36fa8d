/*
 * Shows a paged, pull-to-refresh list of a patient's past prescriptions so one can be picked as a
 * template. onViewCreated wires the back button, title, scroll paging and refresh, then loads the
 * first page. observeViewModel attaches a TemplateListObserver, which appends one card per
 * prescription each time the view model publishes a list. The patient id and legal name are set by
 * the factory and read by the observer when a card's copy action opens CopyPrescriptionFragment.
 * Views are found through a per-fragment id cache that is emptied in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.prescribing.PrescriptionListViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

public final class PrescriptionTemplateFragment extends BaseViewModelFragment<PrescriptionListViewModel> {
    public static final Companion factory = new Companion();
    /**
     * Maps a view id to the View found in the current view hierarchy; it is created on the first
     * lookup and cleared when the view is destroyed.
     */
    private HashMap viewCache;
    private long patientId;
    /**
     * Starts as an empty string, so a fragment built without the factory still passes a non-null
     * name to the copy action.
     */
    private String patientLegalName = "";
    /**
     * Paging listener: each further page it asks for loads without clearing, so new cards land
     * below those already shown; the page number itself is not used.
     */
    private final EndlessScrollListener scrollListener = (EndlessScrollListener) new EndlessScrollListener() {
        @Override
        public void loadPage(int page) {
            PrescriptionTemplateFragment.this.loadTemplates(false);
        }
    };

    /**
     * Static accessor that TemplateListObserver uses to reach this fragment's view model, for
     * example to read its offset.
     */
    public static final PrescriptionListViewModel viewModelOf(PrescriptionTemplateFragment fragment) {
        return fragment.getViewModel();
    }

    public final void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public final long getPatientId() {
        return this.patientId;
    }

    public final void setPatientLegalName(String patientLegalName) {
        this.patientLegalName = patientLegalName;
    }

    public final String getPatientLegalName() {
        return this.patientLegalName;
    }

    @Override
    public Class<PrescriptionListViewModel> getViewModelClass() {
        return PrescriptionListViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_prescription_template, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(v -> popFragment());
        ((TextView) getCachedView(R.id.lt_tv_title)).setText(getString(R.string.prescription_use_template));
        ((PlaceHolderView) getCachedView(R.id.fpt_template_list_phv)).addOnScrollListener((RecyclerView.OnScrollListener) this.scrollListener);
        ((SwipeRefreshLayout) getCachedView(R.id.fpt_template_list_refresh)).setOnRefreshListener(() -> {
            ((SwipeRefreshLayout) getCachedView(R.id.fpt_template_list_refresh)).setRefreshing(false);
            // The refresh spinner is hidden at once, then the list is cleared and the view model
            // is asked for the first page again.
            loadTemplates(true);
        });
        // The first load clears the list, just as a pull-to-refresh does.
        loadTemplates(true);
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        PrescriptionListViewModel prescriptionListViewModel = getViewModel();
        // Observing with the view lifecycle owner ties the observer to this view, so it stops
        // receiving lists once the view is destroyed.
        prescriptionListViewModel.getPrescriptions().observe(getViewLifecycleOwner(), new TemplateListObserver(this));
    }

    /**
     * With refresh true, every card is removed before the view model reloads; with false, the
     * cards stay and the observer appends whatever the view model delivers next.
     */
    private final void loadTemplates(boolean refresh) {
        if (refresh) {
            ((PlaceHolderView) getCachedView(R.id.fpt_template_list_phv)).removeAllViews();
        }
        getViewModel().loadPrescriptions(refresh);
    }

    @Override
    public View getCachedView(int id) {
        // On a map hit the view returns at once. On a miss the id is searched in the fragment's
        // root view and the result is stored. With no root view it returns null and stores
        // nothing. A null search result is stored too, but get() then reads null, so the search
        // simply repeats next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views from the destroyed hierarchy from being handed out
        // after a new view is created.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment and stores the patient id and legal name that the copy action later
         * passes to CopyPrescriptionFragment.
         */
        public final PrescriptionTemplateFragment newInstance(long patientId, String patientLegalName) {
            PrescriptionTemplateFragment prescriptionTemplateFragment = new PrescriptionTemplateFragment();
            prescriptionTemplateFragment.setPatientId(patientId);
            prescriptionTemplateFragment.setPatientLegalName(patientLegalName);
            return prescriptionTemplateFragment;
        }
    }
}
