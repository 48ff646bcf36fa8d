/*
 * Shows a patient's test results as a paged list, with pull-to-refresh, an empty state and a click
 * that opens a result's detail. setupList reads the patient id from the arguments and builds a
 * LivePagedListBuilder. Its factory creates a MedicalTestResultDataSource for that patient and
 * records the newest one in the dataSource field. Each PagedList emitted goes to an observer that
 * toggles the empty-state group, submits the list to the adapter and stops the refresh spinner.
 * Swipe-to-refresh and later internal-change notifications invalidate the recorded data source.
 * The paging library then asks the factory for a new one and emits a new list.
 */
package com.zaldezo.provider.mvvm.ui.patient.medicaltestresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.paging.PageKeyedDataSource;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.adapter.MedicalTestResultAdapter;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.paging.MedicalTestResultDataSource;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.utils.DividerUtils;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Unit;

/**
 * Patient's list of test results screen.
 */
public final class MedicalTestResultListFragment
    extends BaseViewModelFragment<BaseViewModel> {

  /**
   * Holds the newInstance factory; built through the public marker constructor with null.
   */
  public static final Companion Companion = new Companion(null);

  @Override
  public Class<BaseViewModel> getViewModelClass() {
    return BaseViewModel.class;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_medical_test_result_list,
        container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view,
                            @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    AppCompatImageView fmtrl_back_iv = (AppCompatImageView) getCachedView(R.id.fmtrl_back_iv);

    fmtrl_back_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clickedView) {
        // The back icon pops this screen.
        MedicalTestResultListFragment.this.popFragment();
      }
    });
    // setupList must run after the view exists, since all its lookups go through getCachedView.
    this.setupList();

    RecyclerView fmtrl_recycler_view = (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);

    // The header divider view is passed to a scroll listener built by DividerUtils for this list.
    fmtrl_recycler_view.addOnScrollListener(DividerUtils.INSTANCE.createScrollListener(getCachedView(R.id.fmtrl_header_divider)));
  }

  /**
   * Avoid reloading data on the first change because it is done in
   * {@link #setupList()}.
   */
  private boolean skipNextReload = true;

  /**
   * The first call never reloads, even when true, because setupList already loads the data; later
   * calls reload only when the value is true and a data source has been created.
   */
  @Override
  protected void setInternalChange(boolean value) {
    // Runs on every call, before the reload check.
    super.setInternalChange(value);
    // dataSource stays null until the factory's create has run, so an early change cannot
    // invalidate a missing source.
    if (value && !this.skipNextReload && this.dataSource != null) {
      this.invalidateDataSource();
    }

    // The flag is cleared on the first call whether the value is true or false.
    if (this.skipNextReload) {
      this.skipNextReload = false;
    }

  }

  private final void setupList() {
    // Null when the arguments lack a patient id, for instance when newInstance got no bundle.
    Long patientId = BundleArgs.INSTANCE.getPatientId(getArguments());
    if (patientId == null) {
      timber.log.Timber.d("Can't display this page. What is missing:\n\n- patientID");
      // Only the error is shown. No adapter, paged list or refresh listener is set up in this
      // case.
      showError(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), ""));
    } else {

      RecyclerView recyclerView;
      recyclerView = (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "fmtrl_recycler_view");
      // LinearLayoutManager gives a vertical, single-column list.
      recyclerView.setLayoutManager(
          (androidx.recyclerview.widget.RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
      recyclerView =
          (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "fmtrl_recycler_view");
      // The first getResultAdapter call builds the adapter with the item click handler.
      recyclerView.setAdapter(
          (androidx.recyclerview.widget.RecyclerView.Adapter) this.getResultAdapter());
      androidx.paging.PagedList.Config config;

      // Loads pages of 10 items and starts loading more within 20 items of the loaded end. With
      // placeholders off, the list size is the number of loaded items, which is what
      // updateEmptyState checks.
      config = (new androidx.paging.PagedList.Config.Builder()).setPrefetchDistance(20).setPageSize(10).setEnablePlaceholders(false).build();
      Intrinsics.checkNotNullExpressionValue(config, "PagedList.Config.Builder…\n                .build()");
      LiveData<androidx.paging.PagedList<MedicalTestResultSummary>> liveData;
      liveData =
          this.buildPagedList(config, patientId.longValue()).build();
      Intrinsics.checkNotNullExpressionValue(liveData, "initializedPagedListBuil…onfig, patientId).build()");
      liveData.observe(this.getViewLifecycleOwner(), (androidx.lifecycle.Observer) (new androidx.lifecycle.Observer<androidx.paging.PagedList<MedicalTestResultSummary>>() {
        @Override
        public final void onChanged(androidx.paging.PagedList<MedicalTestResultSummary> pagedList) {
          // The empty state is decided from each new list before the adapter receives it.
          MedicalTestResultListFragment.setListState(MedicalTestResultListFragment.this, (List) pagedList);
          MedicalTestResultListFragment.getAdapterOf(MedicalTestResultListFragment.this).submitList(pagedList);
          SwipeRefreshLayout fmtrl_swipe_refresh_layout = (SwipeRefreshLayout) MedicalTestResultListFragment.this.getCachedView(R.id.fmtrl_swipe_refresh_layout);
          Intrinsics.checkNotNullExpressionValue(fmtrl_swipe_refresh_layout, "fmtrl_swipe_refresh_layout");
          // Clears the spinner started by a swipe once the new list arrives; on the first load
          // this just keeps it off.
          fmtrl_swipe_refresh_layout.setRefreshing(false);
        }
      }));
      ((SwipeRefreshLayout) this.getCachedView(R.id.fmtrl_swipe_refresh_layout)).setOnRefreshListener(
          (SwipeRefreshLayout.OnRefreshListener) (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
              // A swipe leads to invalidateDataSource, which throws if the factory has not created
              // a source yet.
              MedicalTestResultListFragment.onRefresh(MedicalTestResultListFragment.this);
            }
          }));
    }
  }

  private final androidx.paging.LivePagedListBuilder<Integer, MedicalTestResultSummary> buildPagedList(
      androidx.paging.PagedList.Config config, final long patientId) {
    return new androidx.paging.LivePagedListBuilder<>(
        (new androidx.paging.DataSource.Factory<Integer, MedicalTestResultSummary>() {
          @Override
          public androidx.paging.DataSource<Integer, MedicalTestResultSummary> create() {
            // Each create replaces the stored source, so invalidation always reaches the newest
            // one. The patient id is captured from setupList.
            MedicalTestResultListFragment.setDataSource(MedicalTestResultListFragment.this,
                (PageKeyedDataSource) (new MedicalTestResultDataSource(
                    patientId, MedicalTestResultListFragment.getViewModel(MedicalTestResultListFragment.this))));
            return (androidx.paging.DataSource) MedicalTestResultListFragment.getDataSource(MedicalTestResultListFragment.this);
          }
        }), config);
  }

  private final void invalidateDataSource() {
    PageKeyedDataSource dataSource = this.dataSource;
    if (dataSource == null) {
      // Throws Kotlin's UninitializedPropertyAccessException when no source has been created yet.
      Intrinsics.throwUninitializedPropertyAccessException("dataSource");
    }

    // Invalidating makes LivePagedListBuilder call the factory again and publish a fresh
    // PagedList.
    dataSource.invalidate();
  }

  private final void updateEmptyState(List<? extends Object> list) {
    // A null list is treated as empty.
    if (list == null || list.isEmpty()) {
      // Showing the group reveals the views it references, which makes up the no-results state.
      Group fmtrl_no_result_group = (Group) this.getCachedView(R.id.fmtrl_no_result_group);
      Intrinsics.checkNotNullExpressionValue(fmtrl_no_result_group, "fmtrl_no_result_group");
      fmtrl_no_result_group.setVisibility(View.VISIBLE);
    } else {
      Group fmtrl_no_result_group;
      fmtrl_no_result_group =
          (Group) this.getCachedView(R.id.fmtrl_no_result_group);
      Intrinsics.checkNotNullExpressionValue(fmtrl_no_result_group, "fmtrl_no_result_group");
      // GONE hides the group's views without keeping their space.
      fmtrl_no_result_group.setVisibility(View.GONE);
    }

  }

  private final MedicalTestResultAdapter getResultAdapter() {
    // The first call runs AdapterProvider; later calls return the same adapter.
    return (MedicalTestResultAdapter) this.adapter.getValue();
  }

  public static final void onRefresh(MedicalTestResultListFragment fragment) {
    fragment.invalidateDataSource();
  }

  public static final PageKeyedDataSource<Integer, MedicalTestResultSummary> getDataSource(MedicalTestResultListFragment fragment) {
    // Same null check as invalidateDataSource; the factory reads the field back through this right
    // after setting it.
    PageKeyedDataSource<Integer, MedicalTestResultSummary> dataSource = fragment.dataSource;
    if (dataSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dataSource");
    }

    return dataSource;
  }

  public static final BaseViewModel getViewModel(MedicalTestResultListFragment fragment) {
    return fragment.getViewModel();
  }

  /**
   * Null until the paged list's factory first runs; after that it holds the most recently created
   * source.
   */
  private PageKeyedDataSource<Integer, MedicalTestResultSummary> dataSource;

  /**
   * Test results adapter.
   */
  private final Lazy adapter = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) (new AdapterProvider()));

  public static final MedicalTestResultAdapter getAdapterOf(MedicalTestResultListFragment fragment) {
    return fragment.getResultAdapter();
  }

  public static final kotlin.jvm.functions.Function1 getItemClickHandler(MedicalTestResultListFragment fragment) {
    return fragment.onItemClick;
  }

  /**
   * This is set at construction. The adapter Lazy declared above runs only when the list is set
   * up, so by then this handler already exists.
   */
  private final kotlin.jvm.functions.Function1<MedicalTestResultSummary, Unit> onItemClick =
      (kotlin.jvm.functions.Function1) (new ItemClickHandler());

  public static final void setListState(MedicalTestResultListFragment fragment, List list) {
    fragment.updateEmptyState(list);
  }

  public static final void setDataSource(MedicalTestResultListFragment fragment, PageKeyedDataSource dataSource) {
    fragment.dataSource = dataSource;
  }

  private final class AdapterProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    @Override
    public Object invoke() {
      return this.createAdapter();
    }

    public final MedicalTestResultAdapter createAdapter() {
      // The adapter receives the click handler that opens the detail screen.
      return new MedicalTestResultAdapter(MedicalTestResultListFragment.getItemClickHandler(MedicalTestResultListFragment.this));
    }

    AdapterProvider() {
      super(0);
    }
  }

  /**
   * Opens the detail screen of the clicked test result.
   */
  private final class ItemClickHandler extends Lambda implements kotlin.jvm.functions.Function1 {

    @Override
    public Object invoke(Object item) {
      this.openDetail((MedicalTestResultSummary) item);
      return Unit.INSTANCE;
    }

    public final void openDetail(@NonNull MedicalTestResultSummary testResult) {
      Intrinsics.checkNotNullParameter(testResult, "testResult");
      // Opens the detail screen for the clicked result's id with the default push settings.
      MedicalTestResultListFragment.this.pushFragmentWithDefaults((BaseFragment) MedicalTestResultDetailFragment.Companion.newInstance(testResult.getMedicalTestResultId()));
    }

    ItemClickHandler() {
      // Arity 1: the lambda takes the clicked item.
      super(1);
    }
  }

  @Override
  public View getCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    // A lookup that found nothing stores null, and get then returns null again, so that id is
    // searched again on the next call.
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        // Returns null without caching when there is no view.
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the cache keeps views of the destroyed hierarchy from being returned after the view
    // is recreated.
    this.clearViewCache();
  }

  private HashMap viewCache;

  /**
   * Class companion
   */
  public static final class Companion {
    /**
     * Arguments are set only when createPatientIdArgs returns a bundle. Without them setupList
     * finds no patient id and shows an error.
     */
    public final MedicalTestResultListFragment newInstance(Long patientId) {
      MedicalTestResultListFragment fragment =
          new MedicalTestResultListFragment();
      Bundle bundle = BundleArgs.INSTANCE.createPatientIdArgs(patientId);
      if (bundle != null) {
        fragment.setArguments(bundle);
      }

      return fragment;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
