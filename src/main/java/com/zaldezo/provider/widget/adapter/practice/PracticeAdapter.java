/*
 * Lists connected practices as swipeable rows with an office photo, an organization logo or a
 * no-logo label, the organization name and a disconnect button. RecyclerView's create and bind
 * calls forward to createHolder and bindHolder. bind loads images with Glide and clears the image
 * views when there is nothing to show, so recycled rows drop old pictures. A tap on a closed row
 * or on disconnect turns off swiping for the list and reports to the adapter's listener with the
 * tapped view.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.daimajia.swipe.SwipeLayout;
import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;

import java.util.ArrayList;

public final class PracticeAdapter extends HolderCacheAdapter {

    public static final String TAG = PracticeAdapter.class.getSimpleName();

    Context context;
    /**
     * Read live by position and size and never copied, so callers must notify the adapter after
     * changing it.
     */
    ArrayList<OfficeInfo> offices;

    public PracticeAdapter(Context context, ArrayList<OfficeInfo> offices) {
        this.context = context;
        this.offices = offices;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_practice, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(offices.get(position));
        // Called after the row is filled, with the row's current position, on every bind.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    /**
     * Applies to every row through mItemManger. The click handlers turn it off, and nothing in
     * this class turns it on again.
     */
    public void setSwipeEnabled(boolean enabled) {
        mItemManger.setSwipeEnabled(enabled);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Each row layout must hold a view with id swipe.
        return R.id.swipe;
    }

    class ViewHolder extends BindableViewHolder {

        @BindView(R.id.img_office) ImageView officeImgView;
        @BindView(R.id.tv_no_logo) TextView noLogoTextView;
        @BindView(R.id.img_org_logo) ImageView orgLogoImgView;
        @BindView(R.id.text_practice_name) TextView nameTextView;
        @BindView(R.id.btnDisconnect) TextView disconnectBtn;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Fails with ClassCastException unless the row root is a SwipeLayout.
            SwipeLayout swipeLayout = (SwipeLayout) itemView;
            swipeLayout.setOnItemClickListener(new SwipeLayout.OnItemClickListener() {
                @Override
                public void onItemClick(SwipeLayout swipeLayout, boolean willOpen) {
                    // Only a tap on a closed row counts as an item click
                    if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Close && PracticeAdapter.this.listener != null) {
                        setSwipeEnabled(false);
                        // getAdapterPosition can be RecyclerView.NO_POSITION for a row that is
                        // being removed, so the listener gets that value as it is.
                        PracticeAdapter.this.listener.onItemClick(ViewHolder.this, swipeLayout, getAdapterPosition(), false);
                    }
                }
            });

            disconnectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSwipeEnabled(false);
                    // The disconnect button is passed as the view, which lets the listener tell a
                    // disconnect from a row tap.
                    PracticeAdapter.this.listener.onItemClick(ViewHolder.this, view, getAdapterPosition(), false);
                }
            });
        }

        void bind(OfficeInfo office) {
            Log.d(TAG, "setOffice: ");
            // Only the first photo URL is used. A null or empty list clears the photo.
            ArrayList<String> photoUrls = office.getOfficePhotoURLs();
            if (photoUrls != null && !photoUrls.isEmpty()) {
                Context context = itemView.getContext();
                // Loads with skipMemoryCache(true), so each bind fetches the photo again instead
                // of taking it from Glide's memory cache.
                Glide.with(context)
                    .load(photoUrls.get(0))
                    .apply(new com.bumptech.glide.request.RequestOptions()
                        .skipMemoryCache(true)
                    )
                    .into(officeImgView);
            }
            else {
                // Clearing cancels any earlier load on this recycled view, so a previous office's
                // photo does not stay visible.
                Glide.with(itemView.getContext()).clear(officeImgView);
            }

            String orgLogoUrl = office.getOrgLogoURL();
            // TextUtils.isEmpty is true for both null and an empty string, so either shows the
            // no-logo label.
            if (TextUtils.isEmpty(orgLogoUrl)) {
                noLogoTextView.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).clear(orgLogoImgView);
                // The drawable is nulled after clearing so the logo view is left blank under the
                // label.
                orgLogoImgView.setImageDrawable(null);
            }
            else {
                noLogoTextView.setVisibility(View.GONE);
                // A positive org ID gets the logo rounded at 46dp. The value converts to pixels
                // with the adapter's context; for example it is 92px at a density of 2.0.
                if (office.getOrgID() > 0) {
                    Context context = itemView.getContext();
                    Glide.with(context)
                        .load(orgLogoUrl)
                        .apply(new RequestOptions()
                            .transform(new RoundedCorners(DensityUtils.dpToPx(PracticeAdapter.this.context, 46.0F)))
                            .skipMemoryCache(true)
                        )
                        .into(orgLogoImgView);
                }
                else {
                    // Zero or negative org IDs get a center-cropped logo resized to the space_180
                    // by space_80 dimensions, rounded the same 46dp.
                    Context context = itemView.getContext();
                    Glide.with(context)
                        .load(orgLogoUrl)
                        .apply(new RequestOptions()
                            .centerCrop()
                            .override(context.getResources().getDimensionPixelSize(R.dimen.space_180),
                                context.getResources().getDimensionPixelSize(R.dimen.space_80))
                            .transform(new RoundedCorners(DensityUtils.dpToPx(PracticeAdapter.this.context, 46.0F)))
                            .skipMemoryCache(true)
                        )
                        .into(orgLogoImgView);
                }
            }
            // The name is set in every branch, so a recycled row never keeps an old name.
            nameTextView.setText(office.getOrgName());
        }

    }

}
