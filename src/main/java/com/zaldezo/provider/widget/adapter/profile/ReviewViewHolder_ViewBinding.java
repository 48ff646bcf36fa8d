/*
 * Assigns a ReviewViewHolder's five view fields from its row and later clears them;
 * ButterKnife.bind finds this class from the target's class name and calls its constructor. Every
 * lookup is required, so a row lacking one of the ids, or holding a view of another type there,
 * fails while binding. unbind works once: it drops the target before clearing fields, and a second
 * call throws.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewViewHolder_ViewBinding implements Unbinder {
    private ReviewViewHolder target;

    public ReviewViewHolder_ViewBinding(ReviewViewHolder target, View source) {
        this.target = target;

        // The quoted field name only appears in the error raised when a lookup fails.
        target.reviewContentTextView = Utils.findRequiredViewAsType(source, R.id.text_review_content, "field 'reviewContentTextView'", StyleTextView.class);
        target.reviewerImageView = Utils.findRequiredViewAsType(source, R.id.img_reviewer, "field 'reviewerImageView'", CircleImageView.class);
        target.reviewerNameTextView = Utils.findRequiredViewAsType(source, R.id.text_reviewer_name, "field 'reviewerNameTextView'", StyleTextView.class);
        target.reviewDateTextView = Utils.findRequiredViewAsType(source, R.id.text_review_date, "field 'reviewDateTextView'", StyleTextView.class);
        target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_review, "field 'reviewRatingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        ReviewViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's references to the row's views.
        target.reviewContentTextView = null;
        target.reviewerImageView = null;
        target.reviewerNameTextView = null;
        target.reviewDateTextView = null;
        target.reviewRatingBar = null;
    }
}
