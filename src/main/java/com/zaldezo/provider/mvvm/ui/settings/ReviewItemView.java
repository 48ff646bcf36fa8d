/*
 * Holds one PhysicianReview and five view fields that the binders assign; onResolved copies the
 * date, rating, name, avatar and comment from the review into those views. Every field must be set
 * before onResolved runs. Some binders reset the fields to null on unbind, so the item can be
 * filled only while it is bound.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

/**
 * Review list item; its views are bound by the generated binders.
 */
public final class ReviewItemView {

    /**
     * Fixed at construction, so each fill reads the same review.
     */
    private final PhysicianReview data;

    public ImageView ir_imv_avatar;
    public TextView ir_tv_name;
    public TextView ir_tv_comment;
    public TextView ir_tv_date;
    public RatingBar ir_rb_rating;

    public ReviewItemView(PhysicianReview data) {
        this.data = data;
    }

    public PhysicianReview getData() {
        return data;
    }

    public ImageView getIr_imv_avatar() {
        return ir_imv_avatar;
    }

    public void setIr_imv_avatar(ImageView ir_imv_avatar) {
        this.ir_imv_avatar = ir_imv_avatar;
    }

    public TextView getIr_tv_name() {
        return ir_tv_name;
    }

    public void setIr_tv_name(TextView ir_tv_name) {
        this.ir_tv_name = ir_tv_name;
    }

    public TextView getIr_tv_comment() {
        return ir_tv_comment;
    }

    public void setIr_tv_comment(TextView ir_tv_comment) {
        this.ir_tv_comment = ir_tv_comment;
    }

    public TextView getIr_tv_date() {
        return ir_tv_date;
    }

    public void setIr_tv_date(TextView ir_tv_date) {
        this.ir_tv_date = ir_tv_date;
    }

    public RatingBar getIr_rb_rating() {
        return ir_rb_rating;
    }

    public void setIr_rb_rating(RatingBar ir_rb_rating) {
        this.ir_rb_rating = ir_rb_rating;
    }

    public void onResolved() {
        ir_tv_date.setText(data.getFriendlyDateCreated());
        ir_rb_rating.setRating(data.getRating());
        // Anonymous reviews never show the reviewer's name or picture: a fixed label and the
        // default avatar replace them, and getFullName and getImageURL are not read.
        if (data.isAnonymous()) {
            ir_tv_name.setText(R.string.frag_physician_reviews_anonymous_user_name);
            ir_imv_avatar.setImageResource(R.drawable.ic_avatar_green_default);
        } else {
            ir_tv_name.setText(data.getFullName());
            UiExtensionsKt.loadCircleAvatar(ir_imv_avatar, data.getImageURL(),
                    R.drawable.ic_avatar_green_default, R.drawable.ic_avatar_green_default);
        }
        CharSequence comment = data.getComment();
        // Visibility is set in both branches so the view matches this review whatever state it had
        // before; for example, an empty comment hides it, while "Great" shows it with that text.
        if (comment == null || comment.length() == 0) {
            ir_tv_comment.setVisibility(View.GONE);
        } else {
            ir_tv_comment.setVisibility(View.VISIBLE);
            ir_tv_comment.setText(data.getComment());
        }
    }
}
