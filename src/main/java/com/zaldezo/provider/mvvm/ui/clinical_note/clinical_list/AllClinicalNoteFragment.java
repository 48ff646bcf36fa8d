/*
 * Shows a patient's clinical notes as a paged, swipe-to-refresh list and opens a matching screen
 * when a note is tapped. Loading starts through refresh(): the first call, while no data source
 * exists, runs loadNotes, which reads the patient ID from the arguments, wires the recycler view
 * and builds a LiveData of paged lists whose factory stores each new ClinicalNoteDataSource in the
 * dataSource field. Later calls invalidate that source, so the paging library asks the factory for
 * a fresh one and the observer receives the new list. Views are looked up through a per-view cache
 * that is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.home.patient.clinical.ClinicalNoteDetailFragment;
import com.zaldezo.provider.mvvm.adapter.AllClinicalNoteAdapter;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;
import com.zaldezo.provider.mvvm.paging.ClinicalNoteDataSource;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.AddClinicalNoteScreenFactory;
import com.zaldezo.provider.mvvm.ui.clinical_note.ClinicalNoteDetailScreenFactory;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AllClinicalNoteFragment extends BaseViewModelFragment<BaseViewModel> {
    public static final Companion Companion = new Companion(null);
    /**
     * Current paging source; it stays null until the paging library first calls the factory in
     * buildPagedListBuilder, and is replaced each time that factory creates a new one.
     */
    private DataSource<Integer, ClinicalNoteItem> dataSource;
    private HashMap viewCache;
    private final AllClinicalNoteAdapter adapter;

    public AllClinicalNoteFragment() {
        // Taps on a row are forwarded to onClinicalNoteClick with the tapped item.
        this.adapter = new AllClinicalNoteAdapter(new kotlin.jvm.functions.Function1<ClinicalNoteItem, Unit>() {
            @Override
            public Unit invoke(ClinicalNoteItem clinicalNote) {
                onClinicalNoteClick(clinicalNote);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        // The view model obtained through this class is passed into each ClinicalNoteDataSource.
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_all_clinical_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets up the list once for the patient named in the arguments; refresh is its only caller and
     * runs it only while no data source exists.
     */
    private final void loadNotes() {
        Long patientId = BundleArgs.INSTANCE.getPatientId(getArguments());
        // Without a patient ID nothing is wired: an error with the generic error code and an empty
        // message is shown, and the adapter, observer and refresh listener stay unset.
        if (patientId == null) {
            showError(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), ""));
            return;
        }
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.facc_recycler_view);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "facc_recycler_view");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView = (RecyclerView) getCachedView(R.id.facc_recycler_view);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "facc_recycler_view");
        recyclerView.setAdapter(this.adapter);
        // Pages hold 20 items, and the next page is fetched once the user scrolls within 10 items
        // of the end of what is loaded; with placeholders off, the list size counts only loaded
        // items.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(10).setEnablePlaceholders(false).build();
        Intrinsics.checkNotNullExpressionValue(config, "PagedList.Config.Builder\u2026\n                .build()");
        LiveData<PagedList<ClinicalNoteItem>> pagedListData = buildPagedListBuilder(config, patientId.longValue()).build();
        Intrinsics.checkNotNullExpressionValue(pagedListData, "initializedPagedListBuil\u2026onfig, patientId).build()");
        // Observing with the view lifecycle owner stops updates once the view is destroyed; each
        // delivered list updates the empty-state group, replaces the adapter's list and ends any
        // refresh spinner.
        pagedListData.observe(getViewLifecycleOwner(), new Observer<PagedList<ClinicalNoteItem>>() {
            @Override
            public final void onChanged(PagedList<ClinicalNoteItem> pagedList) {
                Intrinsics.checkNotNullExpressionValue(pagedList, "pagedList");
                updateEmptyState(pagedList);
                adapter.submitList(pagedList);
                SwipeRefreshLayout layout = (SwipeRefreshLayout) getCachedView(R.id.faac_swipe_refresh_layout);
                Intrinsics.checkNotNullExpressionValue(layout, "faac_swipe_refresh_layout");
                layout.setRefreshing(false);
            }
        });
        ((SwipeRefreshLayout) getCachedView(R.id.faac_swipe_refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * The paging library calls this factory for the first load and again after every invalidation;
     * storing each new source in the field is what lets refresh invalidate the one in use.
     */
    private final LivePagedListBuilder<Integer, ClinicalNoteItem> buildPagedListBuilder(PagedList.Config config, long patientId) {
        DataSource.Factory<Integer, ClinicalNoteItem> dataSourceFactory = new DataSource.Factory<Integer, ClinicalNoteItem>() {
            @Override
            public DataSource<Integer, ClinicalNoteItem> create() {
                dataSource = new ClinicalNoteDataSource(patientId, null, AllClinicalNoteFragment.this.getViewModel());
                return dataSource;
            }
        };
        return new LivePagedListBuilder<>(dataSourceFactory, config);
    }

    /**
     * Entry point for loading, also used to reload: with no data source yet it runs the first
     * setup in loadNotes; otherwise it invalidates the current source so the factory builds a new
     * one and the observer receives a fresh list.
     */
    public final void refresh() {
        int i = 0;
        if (this.dataSource != null) {
            i = 1;
        }
        if (i == 0) {
            loadNotes();
        } else {
            DataSource<Integer, ClinicalNoteItem> source = this.dataSource;
            if (source == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataSource");
            }
            source.invalidate();
        }
    }

    /**
     * A null or empty list shows the no-note group; any item hides it.
     */
    private final void updateEmptyState(List<? extends Object> data) {
        Collection collection = (Collection) data;
        if (collection == null || collection.isEmpty()) {
            Group group = (Group) getCachedView(R.id.faac_no_note_group);
            Intrinsics.checkNotNullExpressionValue(group, "faac_no_note_group");
            group.setVisibility(View.VISIBLE);
            return;
        }
        Group group = (Group) getCachedView(R.id.faac_no_note_group);
        Intrinsics.checkNotNullExpressionValue(group, "faac_no_note_group");
        group.setVisibility(View.GONE);
    }

    /**
     * Picks the screen from the note's format and status. Example: isNewFormat null counts as
     * false and opens ClinicalNoteDetailFragment; true with status exactly "DRAFT" opens the
     * add-note screen for the note's appointment; true with any other status, including null,
     * opens the newer detail screen.
     */
    public final void onClinicalNoteClick(ClinicalNoteItem clinicalNote) {
        Intrinsics.checkNotNullParameter(clinicalNote, "clinicalNote");
        Boolean isNewFormat = clinicalNote.getIsNewFormat();
        if (isNewFormat != null ? isNewFormat.booleanValue() : false) {
            if (Intrinsics.areEqual(clinicalNote.getStatus(), "DRAFT")) {
                AddClinicalNoteScreenFactory.Factory factory = AddClinicalNoteScreenFactory.factory;
                Activity activity = getActivity();
                Long appointmentID = clinicalNote.getAppointmentID();
                Patient patient = clinicalNote.getPatient();
                // A missing patient or user ID is passed on as 0.
                long userId = 0;
                if (patient != null) {
                    Long userID = patient.getUserID();
                    if (userID != null) {
                        userId = userID.longValue();
                    }
                }
                pushFragmentWithDefaults((BaseFragment) factory.create(activity, appointmentID, userId));
            } else {
                ClinicalNoteDetailScreenFactory.Factory detailFactory = ClinicalNoteDetailScreenFactory.factory;
                Activity activity = getActivity();
                Long clinicalNoteID = clinicalNote.getClinicalNoteID();
                // A missing note ID is passed on as 0.
                pushFragmentWithDefaults(detailFactory.create(activity, clinicalNoteID != null ? clinicalNoteID.longValue() : 0));
            }
        } else {
            ClinicalNoteDetailFragment detailFragment;
            Patient patient = clinicalNote.getPatient();
            // Both IDs fall back to 0 when absent, so a note with no patient opens with
            // patientUserId 0 and its own note ID.
            long clinicalNoteId = 0;
            long patientUserId = 0;
            if (patient != null) {
                Long userID = patient.getUserID();
                if (userID != null) {
                    patientUserId = userID.longValue();
                }
            }
            Long clinicalNoteID = clinicalNote.getClinicalNoteID();
            if (clinicalNoteID != null) {
                clinicalNoteId = clinicalNoteID.longValue();
            }
            detailFragment = ClinicalNoteDetailFragment.newInstance(patientUserId, clinicalNoteId);
            Intrinsics.checkNotNullExpressionValue(detailFragment, "ClinicalNoteDetailFragme\u2026Note.clinicalNoteID ?: 0)");
            pushFragmentWithDefaults((BaseFragment) detailFragment);
        }
    }

    /**
     * Returns the child with this id from the fragment's current view and caches it; before the
     * view exists or after it is gone, it returns null and caches nothing.
     */
    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View findViewById = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Leaves the map in place but empty, so later lookups refill it from the current view.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache after the view is destroyed drops references to the old hierarchy, so
        // a recreated view is searched afresh instead of getting stale views.
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The bundle becomes the fragment's arguments, which loadNotes reads the patient ID from.
         */
        public final AllClinicalNoteFragment newInstance(Bundle args) {
            AllClinicalNoteFragment allClinicalNoteFragment = new AllClinicalNoteFragment();
            allClinicalNoteFragment.setArguments(args);
            return allClinicalNoteFragment;
        }
    }
}
