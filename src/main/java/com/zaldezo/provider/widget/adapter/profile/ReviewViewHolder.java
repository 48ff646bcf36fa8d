/*
 * Holds the views of one review row and fills them from a PhysicianReview. ButterKnife.bind in the
 * constructor assigns the annotated fields, so they are set before bindReview can run. bindReview
 * writes comment, rating and date, then picks one of two reviewer displays: an anonymous name with
 * the default avatar, or the reviewer's full name with a photo loaded through Glide.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

    public ReviewViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.text_review_content)
    StyleTextView reviewContentTextView;

    @BindView(R.id.img_reviewer)
    CircleImageView reviewerImageView;

    @BindView(R.id.text_reviewer_name)
    StyleTextView reviewerNameTextView;

    @BindView(R.id.text_review_date)
    StyleTextView reviewDateTextView;

    @BindView(R.id.rb_review)
    RatingBar reviewRatingBar;

    public ReviewViewHolder bindReview(PhysicianReview review) {
        reviewContentTextView.setText(review.getComment());
        reviewRatingBar.setRating(review.getRating());
        reviewDateTextView.setText(review.getFriendlyDateCreated());

        // Clearing first cancels any photo request still running for this recycled row, so a late
        // image cannot cover the default avatar.
        if (review.isAnonymous()) {
            reviewerNameTextView.setText(R.string.frag_physician_reviews_anonymous_user_name);

            Glide.with(reviewerImageView.getContext()).clear(reviewerImageView);
            reviewerImageView.setImageResource(R.drawable.ic_avatar_default);
        } else {
            // The placeholder shows the default avatar until the reviewer's photo arrives.
            Glide.with(reviewerImageView.getContext()).load(review.getImageURL())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_avatar_default))
                    .into(reviewerImageView);

            reviewerNameTextView.setText(review.getFullName());
        }

        return this;
    }

}
