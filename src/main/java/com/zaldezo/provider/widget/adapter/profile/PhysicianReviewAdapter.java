/*
 * Feeds physician reviews to a RecyclerView, inflating the review row layout and leaving the
 * filling of each row to ReviewViewHolder. There is one view type, so the type argument passes
 * through unused, and onBindViewHolder casts every holder on the assumption that
 * createReviewViewHolder made it. The review list is kept by reference and read on each call.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;

import java.util.ArrayList;

public class PhysicianReviewAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<PhysicianReview> reviews;

    public PhysicianReviewAdapter(Context context, ArrayList<PhysicianReview> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int type) {
            return createReviewViewHolder(container, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder xHolder, int position) {
            bindReview((ReviewViewHolder)xHolder, position);
    }

    public ReviewViewHolder createReviewViewHolder(ViewGroup container, int type) {
        // The layout must hold all five view ids ReviewViewHolder binds, or its constructor throws
        // while binding.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_physician_review, container, false);

        return new ReviewViewHolder(view);
    }

    public void bindReview(ReviewViewHolder viewHolder, int position) {
        PhysicianReview review = reviews.get(position);

        viewHolder.bindReview(review);
    }


}
