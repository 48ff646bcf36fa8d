/*
 * Lists a patient's condition notes with pull-to-refresh, fetched from the server by the user ID
 * in the profile summary. Every load, at view creation or from a swipe, passes its result to
 * showConditions, which builds the adapter once and then refills the same list in place. Tapping a
 * row opens ConditionInfoFragment on that note, and the add button opens it empty. A row's delete
 * button asks for confirmation before a server delete; on success the matching note is removed
 * from the list by its ID.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.patient.ConditionNote;
import com.zaldezo.provider.entity.response.patient.ConditionNotesResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.widget.adapter.patient.info.ConditionNoteAdapter;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConditionNotesListFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_condition_notes)
    RecyclerView conditionsRecyclerView;
    @BindView(R.id.text_no_notes)
    TextView emptyView;

    PatientProfileSummary profileSummary;
    ConditionNoteAdapter adapter;
    /**
     * Null until the first successful load. From then on it is the list object given to the
     * adapter, changed in place by later loads and deletes.
     */
    ArrayList<ConditionNote> conditions;

    /**
     * The profile goes straight onto the instance and must be non-null by the time the view is
     * created, because loadConditions reads it.
     */
    public static ConditionNotesListFragment newInstance(PatientProfileSummary profileSummary) {

        ConditionNotesListFragment fragment = new ConditionNotesListFragment();
        fragment.profileSummary = profileSummary;
        return fragment;
    }


    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);

        getTitleView().setText(R.string.conditions);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
            }
        });
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);
        conditionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load starts here; later loads come from onRefresh.
        loadConditions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_condition_notes;
    }

    @Override
    protected String getSimpleClassName() {
        return "Condition Note List Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        loadConditions();
    }

    void loadConditions() {
        // The spinner is turned on through post, so it is set from the view's message queue after
        // this method returns. Each callback turns it off on every outcome.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // The callback is an inner class of lifecycleHelper, so it needs a non-null helper.
        // Otherwise requireNonNull throws before any request is sent.
        RequestManager.RequestCallback<ConditionNotesResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ConditionNotesResponse>() {
            @Override
            public void onSuccess(ConditionNotesResponse result, Response response) {
                // A reply that reports failure leaves the shown list unchanged and displays the
                // server's message instead.
                if (result.isSuccess()) {
                    ArrayList<ConditionNote> conditions = result.getConditions();
                    showConditions(conditions);
                }
                else {
                    showErrorMessage(result.getMessage());
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        createApi(callback).getPatientConditions(tokenValue, profileSummary.getBasicProfile().getUserID(), callback);
    }

    /**
     * The first call adopts the incoming list and creates the adapter on it; later calls clear
     * that list and add the new notes. So a refresh from 4 notes to 1 keeps one list object, now
     * holding 1, redrawn in full.
     */
    void showConditions(ArrayList<ConditionNote> conditions) {
        if (adapter == null) {
            this.conditions = conditions;
            adapter = new ConditionNoteAdapter(getContext(), conditions);
            conditionsRecyclerView.setAdapter(adapter);
            adapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position, boolean isLongClick) {
                    // Position indexes the shared list. The delete button goes to confirmation,
                    // and any other view in the row opens that note's editor with the value 5.
                    if (view.getId() != R.id.btn_delete) {
                        ConditionNote condition = ConditionNotesListFragment.this.conditions.get(position);
                        ConditionInfoFragment fragment = ConditionInfoFragment.newInstance(profileSummary, condition);
                        addFragmentForResult(fragment, 5);
                    }
                    else {
                        confirmDelete(position);
                    }
                }
            });
        }
        else {
            this.conditions.clear();
            this.conditions.addAll(conditions);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Requires the list already set by showConditions. It shows the message when the list is empty
     * and the RecyclerView otherwise.
     */
    void updateEmptyState() {
        if (conditions.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            conditionsRecyclerView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            conditionsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the positive button deletes; any other button just closes the dialog.
     */
    void confirmDelete(final int position) {
        DialogUtils.createAppAlertThreeButtons(
                getActivity(),
                R.string.msg_confirm_delete_condition_message,
                R.string.msg_confirm_delete_condition_button, R.string.alert_cancel_button, new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int btnId) {
                        dialog.dismiss();
                        if (btnId == DialogInterface.BUTTON_POSITIVE) {
                            deleteCondition(position);
                        }
                    }
                }
        ).show();
    }

    void deleteCondition(final int position) {
        hideKeyboard();
        showProgress();
        // The note is captured now, so the success callback can find it by ID rather than relying
        // on position still pointing at it.
        final ConditionNote deleted = conditions.get(position);

        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    // A refresh between request and reply refills this same list, so the note is
                    // looked up by condition ID with a null-tolerant comparison. For example, if
                    // IDs 10, 20, 30 were reloaded as 20, 10, 30, deleting 20 removes index 0.
                    // Only the first match is removed. If none matches, nothing is removed but the
                    // empty state is still updated.
                    ArrayList<ConditionNote> current = ConditionNotesListFragment.this.conditions;
                    for (int i = 0; i < current.size(); i++) {
                        if (Objects.equals(current.get(i).getConditionID(), deleted.getConditionID())) {
                            current.remove(i);
                            ConditionNotesListFragment.this.adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    updateEmptyState();
                }
                else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        // Sends the inherited userId, not the patient's ID used for loading.
        createApi(callback).deletePatientCondition(conditions.get(position).getConditionID(), tokenValue, userId, callback);
    }

    /**
     * Opens the editor with no note, using the same value 5 as editing an existing row.
     */
    @OnClick(R.id.btn_add_condition)
    void onBtnAddConditionClick() {
        ConditionInfoFragment fragment = ConditionInfoFragment.newInstance(profileSummary, null);
        addFragmentForResult(fragment, 5);
    }
}
