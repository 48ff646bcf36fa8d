/*
 * Shows a physician's reviews in a list that loads 20 at a time. onContentViewCreated binds the
 * list, requests page 0 and attaches an endless-scroll listener that requests further pages. Each
 * request uses a LoadReviewsCallback, which hands the results back to showReviews with their page
 * index. Page 0 creates the list and adapter, and later pages append to that same list.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.widget.adapter.profile.PhysicianReviewAdapter;

import java.util.ArrayList;

public class ReviewsFragment extends BaseScreenFragment {

    @BindView(R.id.list_physician_reviews)
    RecyclerView reviewsList;

    /**
     * Set only by newInstance and sent with every request.
     */
    long physicianId;
    /**
     * Shared with the adapter, so appending here and then notifying the adapter shows the new
     * items.
     */
    ArrayList<PhysicianReview> reviews;
    PhysicianReviewAdapter adapter;

    public static ReviewsFragment newInstance(long physicianId) {
        ReviewsFragment f = new ReviewsFragment();
        f.physicianId = physicianId;
        return f;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_physician_review, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View v) {
        ButterKnife.bind(this, v);
        
        loadReviews(0);

        reviewsList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                // Subtracts one from the listener's page number; for example, page 2 requests
                // index 1, which is offset 20.
                loadReviews(page - 1);
            }
        });
    }

    void loadReviews(int page) {
        showProgress();
        LoadReviewsCallback callback = new LoadReviewsCallback(this, lifecycleHelper, page);
        // Page size is 20 and the offset is page * 20; for example, page 3 skips 60 reviews.
        createApi(callback).getProviderReviews(physicianId, 20, page * 20, tokenValue, userId, callback);
    }

    void showReviews(ArrayList<PhysicianReview> reviews, int page) {
        // Later pages depend on page 0 having already set both the list and the adapter.
        if(page == 0) {
            this.reviews = reviews;
            adapter = new PhysicianReviewAdapter(getActivity(), reviews);
            reviewsList.setAdapter(adapter);
        } else {
            this.reviews.addAll(reviews);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_close})
    public void onClick(View view){
        if (!isHostPaused()) {
            return;
        }
        if (view.getId() == R.id.btn_close) {
            finishFragment(5);
        }
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    protected void onKeyBackPress() {
        finishFragment(5);
    }

    @Override
    protected String getSimpleClassName() {
        return "Search Practice Screen";
    }
}
