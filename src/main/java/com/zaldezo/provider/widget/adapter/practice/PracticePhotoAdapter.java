/*
 * Shows practice photos from a list of URLs, each row with an image and a delete icon. The icon
 * shows or hides according to a shared Boolean holder. Click handlers are attached once in
 * createHolder and read the holder's layout position at tap time, so they stay right after
 * recycling. Taps go to an optional PhotoActionListener; with no listener set, taps do nothing.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bolts.Capture;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zaldezo.provider.R;

import java.util.ArrayList;

public class PracticePhotoAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case both photo clicks and delete clicks are ignored.
     */
    public PhotoActionListener listener;

    Context context;
    ArrayList<String> photoUrls;
    /**
     * Read on every bind, so changing its value only shows on rows bound after the change, for
     * example after notifyDataSetChanged. It must hold a non-null value, since unboxing null
     * throws.
     */
    Capture<Boolean> deletable;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }


    public PracticePhotoAdapter(Context context, ArrayList<String> photoUrls, Capture<Boolean> deletable) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.deletable = deletable;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_practice_photo, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Attached once per holder rather than on each bind. The position is looked up when the
        // tap happens.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Uses getLayoutPosition, the position the user sees on screen, which can lag
                    // the adapter's data right after an update.
                    listener.onPhotoClick(holder.getLayoutPosition());
                }
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the same layout position as a photo tap, so the listener tells the
                    // two actions apart only by which method is called.
                    listener.onDeleteClick(holder.getLayoutPosition());
                }
            }
        });


        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        // photoUrls is read by position, so the list must not change without the adapter being
        // notified.
        holder.bind(photoUrls.get(position), deletable.get());
    }

    @Override
    public int getItemCount() {
        return photoUrls.size();
    }

    public interface PhotoActionListener {
        void onPhotoClick(int position);
        void onDeleteClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_photo) ImageView img;
        @BindView(R.id.btn_delete) ImageView deleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(String imgUrl, boolean isDeletable) {
            // Each bind starts a new Glide load into the same view, replacing whatever a recycled
            // row was showing.
            Glide.with(img.getContext())
                .load(imgUrl)
                .into(img);
            if (isDeletable) {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            else {
                deleteBtn.setVisibility(View.GONE);
            }
        }


    }

}
