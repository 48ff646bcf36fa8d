/*
 * Adapts a list of clinical note items to RecyclerView rows, with the row count taken from
 * clinicalNotes and the same layout and view type for every row. Each created holder binds its six
 * views through ButterKnife. Taps on the whole row go to the listener inherited from
 * HolderCacheAdapter, along with the row's adapter position.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;

import java.util.List;

@Deprecated
public class ClinicalNoteAdapter extends HolderCacheAdapter<RecyclerView.ViewHolder> {

    private ActionFragment fragment;
    private List<ClinicalNoteItem> clinicalNotes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still lets
        // the layout params resolve; parent is also kept on the holder.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_list_clinical_note, parent, false), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Rows don't swipe.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means any recycled holder can serve any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        // An unset clinicalNotes list counts as empty.
        return clinicalNotes == null ? 0 : clinicalNotes.size();
    }

    class ViewHolder extends BindableViewHolder {

        @BindView(R.id.ailcn_avatar_iv)
        ImageView avatarImageView;

        @BindView(R.id.ailcn_doctor_name_tv)
        TextView doctorNameTextView;

        @BindView(R.id.ailcn_doctor_specialties_tv)
        TextView doctorSpecialtiesTextView;

        @BindView(R.id.ailcn_clinical_note_time_tv)
        TextView clinicalNoteTimeTextView;

        @BindView(R.id.ailcn_clinical_note_title_tv)
        TextView clinicalNoteTitleTextView;

        @BindView(R.id.ailcn_clinical_note_content_tv)
        TextView clinicalNoteContentTextView;


        public View rootView;
        ViewGroup parent;

        public ViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            rootView = itemView;
            this.parent = parent;
            // Runs after itemView is set by super, filling the @BindView fields through the
            // generated binding.
            ButterKnife.bind(this, itemView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the holder was created
                    // still receives taps.
                    if (ClinicalNoteAdapter.this.listener != null) {
                        OnItemClickListener listener = ClinicalNoteAdapter.this.listener;
                        ViewHolder holder = ViewHolder.this;
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is being removed, and the listener receives that value as is.
                        listener.onItemClick(holder, holder.rootView, ViewHolder.this.getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}
