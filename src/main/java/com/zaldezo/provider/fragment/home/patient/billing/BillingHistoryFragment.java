/*
 * Shows a patient's invoices in a paged list with pull-to-refresh, and opens InvoiceDetailFragment
 * for a tapped invoice. fetchInvoices wraps the callback-based API call in a Bolts Task, asking
 * for 10 invoices from a given offset. loadInvoices replaces the whole list from offset 0, while
 * the endless-scroll listener appends the next page at the current list size. Both change the one
 * invoices list the adapter reads and then notify it. A full load runs when setInternalChange gets
 * true and on each swipe refresh.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.scroll.CustomRecycleView;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.InvoiceListResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BillingHistoryFragment extends ActionBarFragment implements OnItemClickListener {
    /**
     * Its end and loading flags are raised before each fetch and lowered in each completion,
     * success or failure; paused is set after a page shorter than 10 and cleared by a full reload.
     */
    private EndlessScrollListener scrollController;
    private BillingHistoryAdapter adapter;
    /**
     * The adapter reads this same list, so every change here is followed by a notify call.
     */
    private final List<InvoiceListResponse.InvoiceModel> invoices = new ArrayList<>();
    /**
     * Set by newInstance; sent with every invoice request and passed on to the detail screen.
     */
    private long patientId;
    private String patientName;
    @BindView(R.id.msgEmpty)
    View msgEmpty;
    @BindView(R.id.lvClinicalNote)
    CustomRecycleView lvClinicalNote;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static BillingHistoryFragment newInstance(long patientId, String patientName) {
        BillingHistoryFragment fragment = new BillingHistoryFragment();
        fragment.patientId = patientId;
        fragment.patientName = patientName;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        getTitleView().setText(R.string.patient_profile_billing_history);
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);

        scrollController = new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                showProgress();
                scrollController.setEnd(true);
                scrollController.setLoading(true);
                // The offset is the number already held: with 20 invoices loaded, the request asks
                // for 10 from offset 20.
                fetchInvoices(invoices.size()).continueWith(new Continuation<InvoiceListResponse, Void>() {
                    @Override
                    public Void then(Task<InvoiceListResponse> task) throws Exception {
                        // On failure the list is left unchanged and the error shown; the flags
                        // below are reset either way.
                        if (ActionFragment.isFailedOrCancelled(task)) {
                            getParentActivity().showError(new ErrorResponse(task.getError()), null);
                        } else {
                            int oldSize = invoices.size();
                            List<InvoiceListResponse.InvoiceModel> tasks = task.getResult().getInvoiceList();
                            invoices.addAll(tasks);
                            // A short page means there is nothing more to load
                            if (tasks.size() < 10)
                                scrollController.setPaused(true);
                            // Announces only the new rows: with 20 held and 7 received, positions
                            // 20 to 26 are inserted.
                            adapter.notifyItemRangeInserted(oldSize, tasks.size());
                        }
                        scrollController.setEnd(false);
                        scrollController.setLoading(false);
                        stopRefreshing(swipeView);
                        hideProgress();
                        return null;
                    }
                });
            }
        };

        lvClinicalNote.addOnScrollListener(scrollController);
        adapter = new BillingHistoryAdapter(this, invoices);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        lvClinicalNote.setLayoutManager(mLayoutManager);
        lvClinicalNote.setAdapter(adapter);
        // Row clicks come back to onItemClick with positions into the same invoices list.
        adapter.setListener(this);

        swipeView.setColorSchemeColors(
                ViewClickHelper.getColor(getContext(), android.R.color.holo_blue_dark),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_blue_light),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_green_light),
                ViewClickHelper.getColor(getContext(), android.R.color.holo_green_light));
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Log.d("Swipe", "Refreshing Number");
                loadInvoices();
            }
        });
        return view;
    }

    @OnClick({
            R.id.iv_toolbar_back
    })
    public void onClick(View v) {
        // Clicks do nothing unless isHostPaused returns true; onItemClick uses the same guard.
        if (!isHostPaused()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                popFragment();
                break;
        }
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        // Only a true value reloads, starting again from offset 0.
        if (internalChange) {
            loadInvoices();
        }
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return super.createHeader(inflater, container);
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_billing_history;
    }

    @Override
    protected String getSimpleClassName() {
        return "Billing History Screen";
    }

    private void loadInvoices() {
        showProgress();
        scrollController.setEnd(true);
        scrollController.setLoading(true);
        fetchInvoices(0).continueWith(new Continuation<InvoiceListResponse, Void>() {
            @Override
            public Void then(Task<InvoiceListResponse> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    getParentActivity().showError(new ErrorResponse(task.getError()), null);
                } else {
                    // Cleared only on success, so a failed refresh keeps the rows already shown.
                    invoices.clear();
                    List<InvoiceListResponse.InvoiceModel> tasks = task.getResult().getInvoiceList();
                    invoices.addAll(tasks);
                    // Lifts any pause left by an earlier short page, so scrolling can append
                    // again.
                    scrollController.setPaused(false);
                    // The whole list may have changed, so every row is refreshed.
                    adapter.notifyDataSetChanged();
                }

                scrollController.setEnd(false);
                scrollController.setLoading(false);
                stopRefreshing(swipeView);
                // Checked after success or failure, so a failed first load shows the empty
                // message.
                if (invoices.isEmpty()) {
                    msgEmpty.setVisibility(View.VISIBLE);
                } else {
                    msgEmpty.setVisibility(View.GONE);
                }
                hideProgress();
                return null;
            }
        });
    }

    private Task<InvoiceListResponse> fetchInvoices(final int offset) {
        // The completion source lets the one-shot callback settle a Task that callers chain on
        // with continueWith.
        final Task<InvoiceListResponse>.TaskCompletionSource tcs = Task.create();
        // requireNonNull throws NullPointerException here if lifecycleHelper is null, before any
        // request is sent.
        RequestManager.RequestCallback<InvoiceListResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<InvoiceListResponse>() {
            @Override
            public void onSuccess(InvoiceListResponse invoiceListResponse, Response response) {
                // A response with its success flag off fails the task with the server's message,
                // so callers treat it like a network error.
                if (invoiceListResponse.isSuccess()) {
                    tcs.setResult(invoiceListResponse);
                } else {
                    tcs.setError(new Exception(invoiceListResponse.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                tcs.setError(error);
            }
        };

        // Sends the device time zone id and a page size of 10; the appending path treats fewer
        // than 10 results as the last page.
        createApi(callback).getInvoiceList(tokenValue, userId, patientId, TimeZone.getDefault().getID(), 10, offset, callback);
        return tcs.getTask();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, boolean isManual) {
        if (!isHostPaused()) {
            return;
        }
        // position indexes the invoices list directly, and that invoice is handed to the detail
        // screen.
        pushFragmentWithDefaults(InvoiceDetailFragment.newInstance(patientId, patientName, invoices.get(position)));
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
    }
}
