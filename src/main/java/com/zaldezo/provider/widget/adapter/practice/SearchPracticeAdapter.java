/*
 * Shows practice search results, each with a rounded logo or a no-logo label and the practice
 * name. RecyclerView's create and bind calls forward to createHolder and bindHolder. Row taps go
 * to a public AdapterView.OnItemClickListener instead of a custom interface.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.practice.SearchPracticeResponse;

import java.util.ArrayList;

public class SearchPracticeAdapter extends RecyclerView.Adapter {

    /**
     * Optional; while it is null, row taps are ignored.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Held by reference, so getItemCount and bindHolder always see the caller's current list.
     */
    ArrayList<SearchPracticeResponse.Practice> practices;
    Context context;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public SearchPracticeAdapter(Context context, ArrayList<SearchPracticeResponse.Practice> practice) {
        this.context = context;
        this.practices = practice;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.adapter_search_practice, parent, false);

        final ViewHolder holder = new ViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // No AdapterView exists here, so null is passed as the parent. The layout
                    // position is used as both position and id; a tap on the third row gives 2 and
                    // 2.
                    itemClickListener.onItemClick(null, itemView, holder.getLayoutPosition(), holder.getLayoutPosition());
                }
            }
        });

        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(practices.get(position));
    }

    @Override
    public int getItemCount() {
        return practices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no_logo) TextView noLogoTextView;
        @BindView(R.id.img_logo) ImageView logoImgView;
        @BindView(R.id.tv_practice_name) TextView practiceNameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(SearchPracticeResponse.Practice practice) {
            // A null or empty logo URL clears any earlier load and blanks the image, so a recycled
            // row does not show another practice's logo.
            if (TextUtils.isEmpty(practice.logoURL)) {
                Glide.with(itemView.getContext()).clear(logoImgView);
                logoImgView.setImageDrawable(null);
                noLogoTextView.setVisibility(View.VISIBLE);
            }
            else {
                Context context = itemView.getContext();
                Glide.with(context)
                    .load(practice.logoURL)
                    .apply(new RequestOptions()
                        .transform(new RoundedCorners(DensityUtils.dpToPx(context, 56.0F)))
                    )
                    .into(logoImgView);
                // The label is hidden in the logo branch, so a row recycled from a no-logo result
                // does not keep it.
                noLogoTextView.setVisibility(View.GONE);
            }

            // Set in both branches, so every bind replaces the previous name.
            practiceNameTextView.setText(practice.practiceName);
        }

    }

}
