package com.zaldezo.provider.mvvm.ui.patient.medicaltestresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.j.f_2;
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

import kotlin.e.b.g;
import kotlin.e.b.m;
import kotlin.e.b.n;
import kotlin.e_2;
import kotlin.s;

/**
 * Patient's list of test results screen.
 */
public final class MedicalTestResultListFragment
    extends BaseViewModelFragment<BaseViewModel> {

  public static final Companion Companion = new Companion(null);

  @Override
  public Class<BaseViewModel> isInternalChange() {
    return BaseViewModel.class;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    m.d(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_medical_test_result_list,
        container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view,
                            @Nullable Bundle savedInstanceState) {
    m.d(view, "view");
    super.onViewCreated(view, savedInstanceState);

    AppCompatImageView fmtrl_back_iv = (AppCompatImageView) getCachedView(R.id.fmtrl_back_iv);

    fmtrl_back_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clickedView) {
        MedicalTestResultListFragment.this.popFragment();
      }
    });
    // Runs before the scroll listener is added, and also sets up the adapter, paging and refresh.
    this.setupList();

    RecyclerView fmtrl_recycler_view = (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);

    // The header divider view reacts to the list's scrolling.
    fmtrl_recycler_view.a(DividerUtils.INSTANCE.createScrollListener(getCachedView(R.id.fmtrl_header_divider)));
  }

  /**
   * Avoid reloading data on the first change because it is done in
   * {@link #setupList()}.
   */
  private boolean skipNextReload = true;

  /**
   * The first call never reloads, even when true, because setupList already loads the data; later
   * calls reload only when the value is true.
   */
  @Override
  protected void setInternalChange(boolean value) {
    super.setInternalChange(value);
    if (value && !this.skipNextReload) {
      // Relies on dataSource having been assigned by the factory in buildPagedList.
      this.invalidateDataSource();
    }

    if (this.skipNextReload) {
      this.skipNextReload = false;
    }

  }

  private final void setupList() {
    Long patientId = BundleArgs.INSTANCE.getPatientId(getArguments());
    // Without a patient id only an error is shown. The list, paging and refresh listener are left
    // unset, and no data source is ever assigned.
    if (patientId == null) {
      f.a.a_2.a("Can't display this page. What is missing:\n\n- patientID");
      showError(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), ""));
    } else {

      RecyclerView recyclerView;
      recyclerView = (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);
      m.b(recyclerView, "fmtrl_recycler_view");
      // The layout manager is set before the adapter so the list can lay out as soon as data
      // arrives.
      recyclerView.setLayoutManager(
          (androidx.recyclerview.widget.RecyclerView.i) (new LinearLayoutManager(this.getContext())));
      recyclerView =
          (RecyclerView) getCachedView(R.id.fmtrl_recycler_view);
      m.b(recyclerView, "fmtrl_recycler_view");
      recyclerView.setAdapter(
          (androidx.recyclerview.widget.RecyclerView.a_2) this.getResultAdapter());
      androidx.j.h.d_2 config;

      config = (new androidx.j.h.d_2.a_2()).b(20).a(10).a(false).a();
      m.b(config, "PagedList.Config.Builder…\n                .build()");
      LiveData<androidx.j.h<MedicalTestResultSummary>> liveData;
      liveData =
          this.buildPagedList(config, patientId.longValue()).a();
      m.b(liveData, "initializedPagedListBuil…onfig, patientId).build()");
      // Each new list first updates the empty state, then goes to the adapter, then stops the
      // pull-to-refresh spinner.
      liveData.a(this.getViewLifecycleOwner(), (androidx.lifecycle.t) (new androidx.lifecycle.t<androidx.j.h<MedicalTestResultSummary>>() {
        @Override
        public final void a(androidx.j.h<MedicalTestResultSummary> pagedList) {
          MedicalTestResultListFragment.setListState(MedicalTestResultListFragment.this, (List) pagedList);
          MedicalTestResultListFragment.getAdapterOf(MedicalTestResultListFragment.this).a(pagedList);
          SwipeRefreshLayout fmtrl_swipe_refresh_layout = (SwipeRefreshLayout) MedicalTestResultListFragment.this.getCachedView(R.id.fmtrl_swipe_refresh_layout);
          m.b(fmtrl_swipe_refresh_layout, "fmtrl_swipe_refresh_layout");
          fmtrl_swipe_refresh_layout.setRefreshing(false);
        }
      }));
      ((SwipeRefreshLayout) this.getCachedView(R.id.fmtrl_swipe_refresh_layout)).setOnRefreshListener(
          (SwipeRefreshLayout.b_2) (new SwipeRefreshLayout.b_2() {
            @Override
            public final void K_() {
              // Refresh invalidates the current data source so the factory builds a new one.
              MedicalTestResultListFragment.onRefresh(MedicalTestResultListFragment.this);
            }
          }));
    }
  }

  private final androidx.j.e_2<Integer, MedicalTestResultSummary> buildPagedList(
      androidx.j.h.d_2 config, final long patientId) {
    return new androidx.j.e_2<>(
        (new androidx.j.d_2.a_2<Integer, MedicalTestResultSummary>() {
          // Each call creates a fresh data source and stores it, so invalidateDataSource always
          // targets the latest one.
          @Override
          public androidx.j.d_2<Integer, MedicalTestResultSummary> a() {
            MedicalTestResultListFragment.setDataSource(MedicalTestResultListFragment.this,
                (f_2) (new MedicalTestResultDataSource(
                    patientId, MedicalTestResultListFragment.getViewModel(MedicalTestResultListFragment.this))));
            return (androidx.j.d_2) MedicalTestResultListFragment.getDataSource(MedicalTestResultListFragment.this);
          }
        }), config);
  }

  private final void invalidateDataSource() {
    f_2 dataSource = this.dataSource;
    if (dataSource == null) {
      m.b("dataSource");
    }

    dataSource.c();
  }

  private final void updateEmptyState(List<? extends Object> list) {
    // A null list is treated as empty. 0 is View.VISIBLE and 8 is View.GONE.
    if (list == null || list.isEmpty()) {
      Group fmtrl_no_result_group = (Group) this.getCachedView(R.id.fmtrl_no_result_group);
      m.b(fmtrl_no_result_group, "fmtrl_no_result_group");
      fmtrl_no_result_group.setVisibility(0);
    } else {
      Group fmtrl_no_result_group;
      fmtrl_no_result_group =
          (Group) this.getCachedView(R.id.fmtrl_no_result_group);
      m.b(fmtrl_no_result_group, "fmtrl_no_result_group");
      fmtrl_no_result_group.setVisibility(8);
    }

  }

  private final MedicalTestResultAdapter getResultAdapter() {
    return (MedicalTestResultAdapter) this.adapter.a();
  }

  public static final void onRefresh(MedicalTestResultListFragment $this) {
    $this.invalidateDataSource();
  }

  public static final f_2<Integer, MedicalTestResultSummary> getDataSource(MedicalTestResultListFragment $this) {
    f_2<Integer, MedicalTestResultSummary> dataSource = $this.dataSource;
    if (dataSource == null) {
      m.b("dataSource");
    }

    return dataSource;
  }

  public static final BaseViewModel getViewModel(MedicalTestResultListFragment $this) {
    return (BaseViewModel) $this.getDisposable();
  }

  private f_2<Integer, MedicalTestResultSummary> dataSource;

  /**
   * Test results adapter.
   */
  private final e_2 adapter = kotlin.f_2.a((kotlin.e.a.a_2) (new AdapterProvider()));

  public static final MedicalTestResultAdapter getAdapterOf(MedicalTestResultListFragment $this) {
    return $this.getResultAdapter();
  }

  public static final kotlin.e.a.b_2 getItemClickHandler(MedicalTestResultListFragment $this) {
    return $this.onItemClick;
  }

  private final kotlin.e.a.b_2<MedicalTestResultSummary, s> onItemClick =
      (kotlin.e.a.b_2) (new ItemClickHandler());

  public static final void setListState(MedicalTestResultListFragment $this, List list) {
    $this.updateEmptyState(list);
  }

  public static final void setDataSource(MedicalTestResultListFragment $this, f_2 dataSource) {
    $this.dataSource = dataSource;
  }

  private final class AdapterProvider extends n implements kotlin.e.a.a_2 {

    @Override
    public Object invoke() {
      return this.createAdapter();
    }

    public final MedicalTestResultAdapter createAdapter() {
      return new MedicalTestResultAdapter(MedicalTestResultListFragment.getItemClickHandler(MedicalTestResultListFragment.this));
    }

    AdapterProvider() {
      super(0);
    }
  }

  /**
   * Opens the detail screen of the clicked test result.
   */
  private final class ItemClickHandler extends n implements kotlin.e.a.b_2 {

    @Override
    public Object invoke(Object item) {
      this.openDetail((MedicalTestResultSummary) item);
      return s.a;
    }

    /**
     * Opens the detail screen with the clicked summary's test result id.
     */
    public final void openDetail(@NonNull MedicalTestResultSummary testResult) {
      m.d(testResult, "testResult");
      MedicalTestResultListFragment.this.pushFragmentWithDefaults((BaseFragment) MedicalTestResultDetailFragment.factory.newInstance(testResult.getMedicalTestResultId()));
    }

    ItemClickHandler() {
      super(1);
    }
  }

  @Override
  public View getCachedView(int id) {
    if (this.viewCache42 == null) {
      this.viewCache42 = new HashMap();
    }

    View view = (View) this.viewCache42.get(id);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache42.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache42 != null) {
      this.viewCache42.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  private HashMap viewCache42;

  /**
   * Class companion
   */
  public static final class Companion {
    public final MedicalTestResultListFragment newInstance(Long patientId) {
      MedicalTestResultListFragment fragment =
          new MedicalTestResultListFragment();
      BundleArgs bundleArgs = BundleArgs.INSTANCE;
      // Arguments are set only when a bundle is built; without them setupList finds no patient id
      // and shows the error.
      Bundle bundle = bundleArgs.createPatientIdArgs(patientId);
      if (bundle != null) {
        fragment.setArguments(bundle);
      }

      return fragment;
    }

    private Companion() {
    }

    public Companion(g marker) {
      this();
    }
  }
}
