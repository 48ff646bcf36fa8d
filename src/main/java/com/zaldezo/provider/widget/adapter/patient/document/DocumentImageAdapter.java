/*
 * Lists document thumbnails. Each cell shows the title, the formatted creation time, a page-count
 * label and a tick when the document is selected. Glide loads the thumbnail. Cells are reused
 * through a holder kept in the view tag, and count, id and item all come from the same list that
 * was handed to the ArrayAdapter base.
 */
package com.zaldezo.provider.widget.adapter.patient.document;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class DocumentImageAdapter extends ArrayAdapter {
    private BaseFragment activity;
    /**
     * The same list that was passed to the base class; getCount and the lookups read it directly.
     */
    private List<DocumentImageResponse.DocumentImage> images;
    private int selectionLimit;

    public DocumentImageAdapter(Context context, int textViewResourceId, List<DocumentImageResponse.DocumentImage> foodlogs,
                                BaseFragment activity, int selectionLimit) {
        super(context, textViewResourceId, foodlogs);
        this.activity = activity;
        this.images = foodlogs;
        this.selectionLimit = selectionLimit;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public DocumentImageResponse.DocumentImage getImage(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the document's id, not its position.
        return getImage(position).getDocumentID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentImageViewHolder holder;
        if (convertView == null) {
            // The fragment's inflater is used, with the parent supplying layout params but no
            // attaching.
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_item_document_image, parent, false);

            holder = new DocumentImageViewHolder();
            holder.blurImage = (ImageView) convertView.findViewById(R.id.documentImageBlurImage);
            holder.tickImage = convertView.findViewById(R.id.documentImageTickImage);
            holder.title = convertView.findViewById(R.id.documentImageTitle);
            holder.date = convertView.findViewById(R.id.documentImageDate);
            holder.pageCount = convertView.findViewById(R.id.documentImagePage);

            convertView.setTag(holder);
        } else {
            holder = (DocumentImageViewHolder) convertView.getTag();
        }

        DocumentImageResponse.DocumentImage documentImage = getImage(position);

        holder.title.setText(documentImage.getTitle());

        holder.date.setText(TextFormatUtils.formatTimestamp(activity.getContext(), documentImage.getDateCreated()));

        // A count of 1 picks one_page and any other count picks one_more_page; either way the
        // count is passed as the format argument, so 3 pages gives one_more_page formatted with 3.
        holder.pageCount.setText(activity.getString(documentImage.getPageCount() == 1 ? R.string.one_page : R.string.one_more_page,
                documentImage.getPageCount()));

        // GONE rather than only left unset, so a reused cell does not keep an earlier document's
        // tick.
        holder.tickImage.setVisibility(documentImage.isSelected() ? View.VISIBLE : View.GONE);

        // Loading into the reused ImageView replaces its earlier Glide request, so a recycled cell
        // ends up with this document's thumbnail.
        Glide.with(getContext())
                .load(documentImage.getThumbUrl())
                .into(holder.blurImage);


        return convertView;
    }

    private class DocumentImageViewHolder {
        ImageView blurImage;
        ImageView tickImage;
        TextView title;
        TextView date;
        TextView pageCount;
    }

    @Override
    public Object getItem(int i) {
        // Returns the document from this adapter's own list rather than going through the base
        // class.
        return getImage(i);
    }
}
