/*
 * Shows the pages of one document, each loaded by Glide with a centre crop and rounded corners,
 * and ticked when selected. When the add button is on and the fragment is not in select mode, the
 * last list position becomes an "add page" tile instead of a page. The fragment passed in must be
 * a DocumentDetailFragment, because getView casts it to read the select mode.
 */
package com.zaldezo.provider.widget.adapter.patient.document;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;
import com.zaldezo.provider.fragment.home.patient.document.DocumentDetailFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.ArrayList;

public class DocumentPageAdapter extends BaseAdapter {
    private BaseFragment activity;
    /**
     * Replaced by the constructor argument; while the add tile is showing, the last element of
     * this list takes the tile's position and is not drawn as a page.
     */
    public ArrayList<UserDocumentResponse.DocumentPage> pages = new ArrayList<>();
    private boolean showAddButton;
    private Context context;

    public DocumentPageAdapter(Context context, int textViewResourceId, ArrayList<UserDocumentResponse.DocumentPage> pages,
                               BaseFragment activity, boolean showAddButton) {
        this.activity = activity;
        this.showAddButton = showAddButton;
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public UserDocumentResponse.DocumentPage getPage(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_item_document_image_detail, parent, false);

            holder = new PageViewHolder();
            holder.pageImage = (ImageView) convertView.findViewById(R.id.documentImage);
            holder.tickImage = convertView.findViewById(R.id.documentImageTickImage);
            holder.addIcon = convertView.findViewById(R.id.iv_add_icon);
            holder.addPageText = convertView.findViewById(R.id.tv_add_page);

            convertView.setTag(holder);
        } else {
            holder = (PageViewHolder) convertView.getTag();
        }

        // Cleared before branching, so a reused view never shows the previous page while a new
        // image loads, and the add tile stays blank.
        holder.pageImage.setImageBitmap(null);

        // With 4 entries, the add button on and select mode off, positions 0 to 2 are pages and
        // position 3 is the add tile; in select mode or without the button, all 4 are pages.
        if (((DocumentDetailFragment) activity).isSelectMode() || (!showAddButton) || position < getCount() - 1) {
            UserDocumentResponse.DocumentPage documentPage = getPage(position);
            holder.tickImage.setVisibility(documentPage.isSelected() ? View.VISIBLE : View.GONE);
            holder.addIcon.setVisibility(View.GONE);
            holder.addPageText.setVisibility(View.GONE);

            final RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new RoundedCorners(5));

            Glide.with(context)
                    .load(documentPage.getImageUrl())
                    .apply(options)
                    .into(holder.pageImage);
        } else {
            // Add tile: the tick is hidden, any pending page load is cancelled and pageImage stays cleared.
            Glide.with(context).clear(holder.pageImage);
            holder.tickImage.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addPageText.setVisibility(View.VISIBLE);
        }

        // Logs each bind with its position.
        Log.d("getView", "pos-" + position);
        return convertView;
    }

    private class PageViewHolder {
        ImageView pageImage;
        ImageView tickImage;
        ImageView addIcon;
        TextView addPageText;
    }

    @Override
    public Object getItem(int i) {
        // Returns the DocumentPage at that position.
        return getPage(i);
    }
}
