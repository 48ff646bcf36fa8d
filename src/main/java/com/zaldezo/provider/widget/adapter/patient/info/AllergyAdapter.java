/*
 * Shows a list of allergies as swipeable rows, each with the allergy, its reaction and a delete
 * button. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. Binding fills the texts from the list entry at that position, then
 * passes the row to mItemManger. A tap on a closed row or on delete turns swiping off for the
 * whole list and then reports to the listener. The view passed to the listener tells the two taps
 * apart.
 */
package com.zaldezo.provider.widget.adapter.patient.info;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.patient.Allergy;

import java.util.ArrayList;

public class AllergyAdapter extends HolderCacheAdapter {

    static final String TAG = AllergyAdapter.class.getSimpleName();

    Context context;
    /**
     * Held by reference, not copied, and the item count reads its size directly, so the caller
     * must notify the adapter after changing the list.
     */
    ArrayList<Allergy> allergies;

    public AllergyAdapter(Context context, ArrayList<Allergy> allergies) {
        this.context = context;
        this.allergies = allergies;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter gets comes from createHolder through
        // onCreateViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_allergy, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The rows report taps to the adapter's listener.
        holder.setListener(listener);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(allergies.get(position));
        Log.d(TAG, "onBindViewHolder: " + position);
        // Runs on every bind rather than once per holder, because a recycled row comes back with a
        // new position.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return allergies.size();
    }

    /**
     * Switches swiping for all rows through mItemManger. Both row click handlers switch it off
     * before reporting, and nothing in this class switches it back on.
     */
    public void setSwipeEnabled(boolean enabled) {
        mItemManger.setSwipeEnabled(enabled);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Names the SwipeLayout view inside a row for the swipe library. The holder also casts the
        // row root itself to SwipeLayout.
        return R.id.swipe;
    }

    class ViewHolder extends BindableViewHolder {

        @BindView(R.id.text_allergy) TextView allergyTextView;
        @BindView(R.id.text_reaction) TextView reactionTextView;
        @BindView(R.id.btn_delete) TextView deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The inflated row root must be a SwipeLayout, or this cast throws ClassCastException
            // when the holder is built.
            SwipeLayout swipeLayout = (SwipeLayout) itemView;
            swipeLayout.setOnItemClickListener(new SwipeLayout.OnItemClickListener() {
                @Override
                public void onItemClick(SwipeLayout swipeLayout, boolean willOpen) {
                    // Only a tap on a closed row counts as an item click
                    if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Close && listener != null) {
                        setSwipeEnabled(false);
                        // Passes the SwipeLayout as the tapped view. getAdapterPosition returns
                        // RecyclerView.NO_POSITION if the row has been removed and the layout has
                        // not yet caught up.
                        listener.onItemClick(ViewHolder.this, swipeLayout, getAdapterPosition(), false);
                    }
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSwipeEnabled(false);
                    // Passes the delete button itself as the view, so the listener can tell a
                    // delete from a plain row tap.
                    listener.onItemClick(ViewHolder.this, view, getAdapterPosition(), false);
                }
            });
        }

        public void bind(Allergy allergy) {
            allergyTextView.setText(allergy.getAllergy());
            reactionTextView.setText(allergy.getReaction());
        }
    }

}
