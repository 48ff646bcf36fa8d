/*
 * Shows one row per verification document type in a RecyclerView, with a title, a status line, a
 * status icon and either an arrow or an upload progress wheel. onBindViewHolder hands each
 * VerificationDocType to the holder's bind. bind uses the status to pick the text, color and icon,
 * and to choose whether the wheel or the arrow is visible. Row taps go to an optional
 * AdapterView.OnItemClickListener set through setItemClickListener.
 */
package com.zaldezo.provider.widget.adapter.verification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.verification.VerificationDocType;
import com.zaldezo.provider.entity.model.verification.VerificationDocument;
import com.zaldezo.provider.widget.ProgressWheel;

import java.util.ArrayList;

public class VerificationDocAdapter extends RecyclerView.Adapter<VerificationDocAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_doc_type) TextView docTypeTextView;
        @BindView(R.id.text_doc_description) TextView docDescriptionTextView;
        @BindView(R.id.pw_upload_progress) ProgressWheel uploadProgressWheel;
        @BindView(R.id.img_arrow) ImageView arrowImageView;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Each status branch sets the wheel and arrow visibility and the description. A recycled
         * row in one of these statuses therefore does not keep the state of the item it showed
         * before.
         */
        void bind(VerificationDocType docType) {
            // Bind doc type title
            docTypeTextView.setText(docType.title);
            docDescriptionTextView.setText(docType.briefDescription);

            // Zero means no icon. With drawableId left at 0, as in the idle and uploading states,
            // the final call removes any right-hand icon left from an earlier item.
            int textColorId = 0;
            int drawableId = 0;

            VerificationDocument doc = docType.document;
            if (docType.status == VerificationDocType.STATUS_IDLE) {
                uploadProgressWheel.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);

                docDescriptionTextView.setText(docType.briefDescription);
                textColorId = R.color.cool_grey;
            } else if (docType.status == VerificationDocType.STATUS_UPLOADING) {
                uploadProgressWheel.setVisibility(View.VISIBLE);
                arrowImageView.setVisibility(View.GONE);

                // A progress of 0.25 gives 90 degrees for the wheel and a label of 25%. The int
                // casts truncate, so 0.257 gives 92 degrees and 25%.
                int wheelDegree = (int) (docType.getProgress() * 360);
                int percent = (int) (docType.getProgress() * 100);
                uploadProgressWheel.setProgress(wheelDegree);
                uploadProgressWheel.setText(percent + "%");

                docDescriptionTextView.setText(R.string.fragment_verification_status_uploading);
                textColorId = R.color.fancy_blue;
            } else if (docType.status == VerificationDocType.STATUS_UPLOAD_ERROR) {
                uploadProgressWheel.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);

                docDescriptionTextView.setText(R.string.fragment_verification_status_upload_error);
                textColorId = R.color.watermelon;
                drawableId = R.drawable.ic_verification_error;
            } else if (docType.status == VerificationDocType.STATUS_PENDING) {
                uploadProgressWheel.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);

                docDescriptionTextView.setText(R.string.fragment_verification_status_pending);
                textColorId = R.color.cool_grey;
                drawableId = R.drawable.ic_verification_pending;
            } else if (docType.status == VerificationDocType.STATUS_REJECTED) {
                uploadProgressWheel.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);

                // A rejected document shows the reason stored on the document itself rather than a
                // fixed string, so only this status reads docType.document.
                docDescriptionTextView.setText(doc.rejectReasonDescription);
                textColorId = R.color.watermelon;
                drawableId = R.drawable.ic_verification_error;
            } else if (docType.status == VerificationDocType.STATUS_VERIFIED) {
                uploadProgressWheel.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);

                docDescriptionTextView.setText(R.string.fragment_verification_status_verified);
                textColorId = R.color.fancy_blue;
                drawableId = R.drawable.ic_verification_verified;
            }

            // The icon goes in the right-hand slot of the title, while only the description takes
            // the status color.
            docTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            docDescriptionTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), textColorId));
        }
    }

    /**
     * Held by reference, so changes to this list show only after the caller notifies the adapter.
     */
    ArrayList<VerificationDocType> docTypes;
    /**
     * Null until setItemClickListener is called; taps are ignored while it is null.
     */
    AdapterView.OnItemClickListener itemClickListener;
    Context context;

    public VerificationDocAdapter(Context context, ArrayList<VerificationDocType> docTypes) {
        this.context = context;
        this.docTypes = docTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_verification_document, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        // The click position is read from the holder at tap time rather than captured here, since
        // one holder is reused for many positions.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener gets null as the parent and the layout position as both
                    // position and id.
                    itemClickListener.onItemClick(null, itemView, holder.getLayoutPosition(), holder.getLayoutPosition());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VerificationDocType docType = docTypes.get(position);
        holder.bind(docType);
    }

    @Override
    public int getItemCount() {
        return docTypes.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
