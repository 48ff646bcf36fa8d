/*
 * Shows a provider's reviews on a profile tab. After the layout is bound, it adds a gray divider
 * to the list and calls loadReviews. loadReviews shows a spinner and requests reviews for the user
 * id in the shared profile response. On success it stores the list in reviews and passes it to
 * showReviews; an error reported by the server, or a network failure, shows a message instead.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bolts.Capture;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.widget.adapter.profile.ProfileReviewAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileReviewTabFragment extends BaseScreenFragment {
    @BindView(R.id.progressBar2)
    View loadingView;

    @BindView(R.id.text_no_reviews_yet)
    TextView noReviewsTextView;

    @BindView(R.id.list_physician_reviews)
    RecyclerView recyclerView;

    /**
     * Set only from a successful response. showReviews reads it, so it must be non-null by the
     * time showReviews runs.
     */
    ArrayList<PhysicianReview> reviews;

    Capture<ProviderProfileResponse> profileResponse;

    long providerId;

    public static ProfileReviewTabFragment newInstance(Capture<ProviderProfileResponse> profileFrom, long providerId) {

        ProfileReviewTabFragment fragment = new ProfileReviewTabFragment();
        fragment.profileResponse = profileFrom;
        fragment.providerId = providerId;

        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        LayoutInflater minflater = LayoutInflater.from(getContext());
        return minflater.inflate(R.layout.fragment_profile_tab_rating, container, false);
    }

    @Override
    protected void onContentViewCreated(View view) {
        ButterKnife.bind(this, view);

        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.divider_gray).build());

        loadReviews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Loads the first page of up to five reviews for the profile's user.
    public void loadReviews(){
        // Both callback paths hide this spinner again.
        loadingView.setVisibility(View.VISIBLE);

        RequestManager.RequestCallback<PhysicianReviewResponse> callback =
                lifecycleHelper.new RequestCallback<PhysicianReviewResponse>() {
                    @Override
                    public void onSuccess(PhysicianReviewResponse result, Response response) {
                        loadingView.setVisibility(View.GONE);
                        // A reply can arrive normally yet report failure. In that case its message
                        // is shown and the list is left as it was.
                        if (result.isSuccess()) {
                            reviews = result.getRatingList();
                            showReviews();
                        } else {
                            ProfileReviewTabFragment.this.showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        loadingView.setVisibility(View.GONE);
                        ProfileReviewTabFragment.this.showRetrofitErrorDialog(error);
                    }

                };

        // The request uses getUserID() from the shared response, so profileResponse must hold a
        // response before this runs.
        createApi(callback).getProviderReviews(profileResponse.get().getUserID(), 5, 0, tokenValue, userId, callback);
    }
    void showReviews(){
        // A new adapter replaces any previous one, so a repeated load shows only the latest
        // reviews.
        ProfileReviewAdapter adapter = new ProfileReviewAdapter(getContext(), reviews);
        recyclerView.setAdapter(adapter);

        // The empty-state text is toggled both ways, so a later load that returns reviews hides it
        // again.
        if(reviews.isEmpty()){
            noReviewsTextView.setVisibility(View.VISIBLE);
        }else {
            noReviewsTextView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    protected String getSimpleClassName() {
        return "Profile review tab page";
    }
}
