/*
 * Shows a patient's appointments as a paged, scrollable list with pull-to-refresh and an
 * empty-state label. The patient comes from newInstance, and every load asks the view model for
 * that patient's user id. Loads happen on first display, on refresh and when the endless scroll
 * listener wants another page. The observer turns each response into AppointmentItem rows, and a
 * tap opens the appointment detail. Views are looked up through a per-view cache that is cleared
 * when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.patient.appointment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientAppointment;
import com.zaldezo.provider.mvvm.model.patient.PatientAppointmentResponse;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentDetailLauncher;
import com.zaldezo.provider.mvvm.patientprofile.PatientAppointmentViewModel;
import com.mindorks.placeholderview.InfinitePlaceHolderView;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppointmentListFragment extends BaseViewModelFragment<PatientAppointmentViewModel> {
    public static final Companion Companion = new Companion();
    private PatientProfileSummary patientProfile;
    /**
     * Requests further pages as the list scrolls. Its loading flag is reset by the observer once a
     * page with items has been added.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void loadPage(int page) {
            // The page number is ignored. Each call passes false, unlike the true passed on first
            // display and refresh, and the view model decides which batch comes next.
            AppointmentListFragment.this.getViewModel().loadAppointments(false, patientUserId(patientProfile));
        }

    };
    /**
     * Maps view ids to views found under the current root view; only getCachedView fills it.
     */
    private HashMap viewCache;

    // User id of the patient's basic profile, 0 when any part is missing.
    private static long patientUserId(PatientProfileSummary summary) {
        BasicProfile profile;
        Long userId;
        if (summary != null && (profile = summary.getBasicProfile()) != null && (userId = profile.getUserID()) != null) {
            return userId;
        }
        return 0L;
    }

    @Override
    public Class<PatientAppointmentViewModel> getViewModelClass() {
        return PatientAppointmentViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are not ready yet, so getCachedView returns null until this layout is attached
        // as the fragment's view.
        return inflater.inflate(com.zaldezo.provider.R.layout.fragment_appointment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)this.getCachedView(R.id.lt_tv_title)).setText(com.zaldezo.provider.R.string.frag_appointment_list_title);
        ((ImageView)this.getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppointmentListFragment.this.popFragment();
            }
        });
        ((SwipeRefreshLayout)this.getCachedView(R.id.fal_swipe_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)AppointmentListFragment.this.getCachedView(R.id.fal_swipe_refresh);
                // The spinner is hidden at once instead of when the load finishes.
                refreshLayout.setRefreshing(false);
                AppointmentListFragment.this.getViewModel().loadAppointments(true, patientUserId(patientProfile));
            }
        });
        ((InfinitePlaceHolderView)this.getCachedView(R.id.fal_phv_appoinment)).addOnScrollListener(this.scrollListener);
    }

    @Override
    protected void setInternalChange(boolean firsttime) {
        super.setInternalChange(firsttime);
        // Loads are started only on the first change, so repeated calls do not reload the list.
        if(firsttime) {
            getViewModel().loadAppointments(true, patientUserId(patientProfile));
        }
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        (this.getViewModel().getAppointments()).observe(this, new Observer<PatientAppointmentResponse>() {
            @Override
            public final void onChanged(PatientAppointmentResponse it) {
                // A null response, a null list and an empty list all take the empty-state branch
                // below.
                if (it != null && it.getAppointmentList() != null && !it.getAppointmentList().isEmpty()) {
                    StyleTextView emptyView = (StyleTextView)AppointmentListFragment.this.getCachedView(R.id.fal_view_empty);
                    emptyView.setVisibility(View.GONE);
                    // With a count of zero, the rows already shown are removed, so this response
                    // replaces the list instead of being appended after it.
                    if (AppointmentListFragment.this.getViewModel().getAppointmentCount() == 0) {
                        ((InfinitePlaceHolderView)AppointmentListFragment.this.getCachedView(R.id.fal_phv_appoinment)).removeAllViews();
                    }

                    for (PatientAppointment appointment : it.getAppointmentList()) {
                        // Null entries are skipped, so a page of three with one null adds two
                        // rows.
                        if (appointment == null) {
                            continue;
                        }

                        InfinitePlaceHolderView placeHolderView = (InfinitePlaceHolderView)AppointmentListFragment.this.getCachedView(R.id.fal_phv_appoinment);
                        // Throws if the fragment has no context, for example when it is detached
                        // while the response arrives.
                        Context context = Objects.requireNonNull(AppointmentListFragment.this.getContext());
                        Function1<PatientAppointment, Unit> onClick = clicked -> {
                            AppointmentListFragment.this.onItemClicked(clicked);
                            return Unit.INSTANCE;
                        };
                        placeHolderView.addView(new AppointmentItem(context, appointment, onClick));
                    }

                    // This runs only when rows were added, which lets the scroll listener ask for
                    // the next page.
                    AppointmentListFragment.this.getScrollListener().setLoading(false);
                } else {
                    // An empty response shows the label only when nothing has been loaded. A later
                    // empty page therefore leaves the existing rows visible.
                    if (AppointmentListFragment.this.getViewModel().getAppointmentCount() == 0) {
                        StyleTextView emptyView = (StyleTextView)AppointmentListFragment.this.getCachedView(R.id.fal_view_empty);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    public final EndlessScrollListener getScrollListener() {
        return this.scrollListener;
    }

    public final void onItemClicked(PatientAppointment appointment) {
        AppointmentDetailLauncher launcher = AppointmentDetailLauncher.instance;
        BaseFragment fragment = (BaseFragment)this;
        // A missing id is sent as 0. The type is passed as is, even when null.
        Long appointmentId = appointment.getAppointmentID();
        long id;
        if (appointmentId != null) {
            id = appointmentId;
        } else {
            id = 0L;
        }

        String appointmentType = appointment.getAppointmentType();
        launcher.showDetail(fragment, id, appointmentType, null);
    }

    @Override
    public View getCachedView(int id) {
        // The map is created on first use, so clearViewCache before any lookup does nothing.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            // Without a root view, null is returned and nothing is cached, so a later call can
            // still find the view.
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            // A null result is stored too, but a stored null never counts as a hit, so the lookup
            // is repeated each time.
            this.viewCache.put(id, cached);
        }

        return cached;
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
        // Clearing the cache keeps views from the destroyed hierarchy from being returned once a
        // new view is created.
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final AppointmentListFragment newInstance(PatientProfileSummary patientProfile) {
            AppointmentListFragment fragment = new AppointmentListFragment();
            // The profile is stored only in this field. With a null profile, every load uses user
            // id 0.
            fragment.patientProfile = patientProfile;
            return fragment;
        }

    }
}
