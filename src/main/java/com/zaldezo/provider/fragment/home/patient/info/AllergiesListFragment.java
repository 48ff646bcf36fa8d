/*
 * Shows a patient's allergies in a pull-to-refresh list fetched from the server by the user ID in
 * the profile summary. onContentViewCreated binds the views and starts the first load. Each load,
 * whether initial or from a swipe, hands its result to showAllergies, which builds the adapter
 * once and afterwards refills the same list in place. Tapping a row opens AllergyInfoFragment for
 * that allergy, and the add button opens it empty. A row's delete button leads through a
 * confirmation dialog to a server delete that drops the row locally on success.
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
import com.zaldezo.provider.entity.model.patient.Allergy;
import com.zaldezo.provider.entity.response.patient.AllergiesResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.widget.adapter.patient.info.AllergyAdapter;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllergiesListFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_allergies)
    RecyclerView allergiesRecyclerView;
    @BindView(R.id.text_no_allergies)
    TextView emptyView;

    PatientProfileSummary profileSummary;
    AllergyAdapter adapter;
    /**
     * Null until the first successful load. After that it is the very list object given to the
     * adapter, and later loads and deletes change that object rather than replacing it.
     */
    ArrayList<Allergy> allergies;

    /**
     * The profile is set straight on the instance and must be non-null by the time the view is
     * created, because loadAllergies reads its basic profile.
     */
    public static AllergiesListFragment newInstance(PatientProfileSummary profileSummary) {

        AllergiesListFragment fragment = new AllergiesListFragment();
        fragment.profileSummary = profileSummary;
        return fragment;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);

        getTitleView().setText(R.string.allergies_and_reactions);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
            }
        });
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);
        allergiesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load runs as soon as the view exists; later loads come only from onRefresh.
        loadAllergies();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allergies;
    }

    @Override
    protected String getSimpleClassName() {
        return "Allergies List Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void loadAllergies() {
        // The spinner is turned on through post, so it is set from the view's message queue after
        // this method returns. Both callbacks turn it off again, whatever the outcome.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // The callback is an inner class of lifecycleHelper, so a null helper fails here with a
        // NullPointerException before any request is sent.
        RequestManager.RequestCallback<AllergiesResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<AllergiesResponse>() {
            @Override
            public void onSuccess(AllergiesResponse result, Response response) {
                // A reply can arrive without a transport error yet still report failure. In that
                // case the current list stays as it is and only the server's message is shown.
                if (result.isSuccess()) {
                    ArrayList<Allergy> allergies = result.getAllergies();
                    showAllergies(allergies);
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
        createApi(callback).getPatientAllergies(tokenValue, profileSummary.getBasicProfile().getUserID(), callback);
    }

    /**
     * The first call adopts the incoming list and builds the adapter on it; later calls copy into
     * that list. For example, a first load of 3 allergies followed by a refresh returning 2 leaves
     * the same list object holding those 2, redrawn in full.
     */
    void showAllergies(ArrayList<Allergy> allergies) {
        if (adapter == null) {
            this.allergies = allergies;
            adapter = new AllergyAdapter(getContext(), allergies);
            allergiesRecyclerView.setAdapter(adapter);
            adapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position, boolean isLongClick) {
                    // Position indexes the shared list. The delete button asks for confirmation,
                    // and any other view in the row opens the editor for that allergy with the
                    // value 5, which the add button also passes.
                    if (view.getId() != R.id.btn_delete) {
                        Allergy allergy = AllergiesListFragment.this.allergies.get(position);
                        AllergyInfoFragment fragment = AllergyInfoFragment.newInstance(profileSummary, allergy);
                        addFragmentForResult(fragment, 5);
                    }
                    else {
                        confirmDelete(position);
                    }
                }
            });
        }
        else {
            this.allergies.clear();
            this.allergies.addAll(allergies);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Needs the list already set by showAllergies. Afterwards exactly one of the empty message and
     * the RecyclerView is visible.
     */
    void updateEmptyState() {
        if (allergies.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            allergiesRecyclerView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            allergiesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the positive button leads to a delete; any other button just closes the dialog.
     */
    void confirmDelete(final int position) {
        DialogUtils.createAppAlertThreeButtons(
                getActivity(),
                R.string.msg_confirm_delete_allergy_message,
                R.string.msg_confirm_delete_allergy_button, R.string.alert_cancel_button, new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int btnId) {
                        dialog.dismiss();
                        if (btnId == DialogInterface.BUTTON_POSITIVE) {
                            deleteAllergy2(position);
                        }
                    }
                }
        ).show();
    }

    /**
     * The allergy ID is read at position when the request goes out, and on success that same
     * position is removed from the list. For example, deleting position 1 of 3 leaves 2 rows and
     * animates row 1 away. Each callback hides the progress indicator first.
     */
    void deleteAllergy2(final int position) {
        hideKeyboard();
        showProgress();

        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    AllergiesListFragment.this.allergies.remove(position);
                    AllergiesListFragment.this.adapter.notifyItemRemoved(position);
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
        // Sends the inherited userId, not the patient's ID used when loading.
        createApi(callback).deleteAllergy(allergies.get(position).getAllergyID(), tokenValue, userId, callback);
    }

    @Override
    public void onRefresh() {
        loadAllergies();
    }

    @OnClick(R.id.btn_add_allergy)
    void onBtnAddAllergyClick() {
        AllergyInfoFragment fragment = AllergyInfoFragment.newInstance(profileSummary, null);
        addFragmentForResult(fragment, 5);
    }
}
