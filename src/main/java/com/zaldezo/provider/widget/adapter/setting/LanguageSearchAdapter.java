/*
 * Feeds a searchable list of languages to an AdapterView, showing each name with a check icon when
 * the language is checked. The list given to the constructor is kept as the full source. The
 * filter builds a narrowed list from it and swaps that in as the visible items, after which count,
 * item lookup and views all read the narrowed list. An empty query brings back the full list.
 */
package com.zaldezo.provider.widget.adapter.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for list of Language items
 */
public class LanguageSearchAdapter extends BaseAdapter implements Filterable {

    private List<LanguageListResponse.Language> items = new ArrayList<>();
    /**
     * Full list used as the source of every search; items points to this same list until the first
     * filter result arrives.
     */
    private List<LanguageListResponse.Language> originalItems = null;
    private LanguageFilter filter = new LanguageFilter();
    private LayoutInflater inflater;
    private BaseFragment owner;

    public LanguageSearchAdapter(BaseFragment owner, List<LanguageListResponse.Language> items) {
        // Both fields start as the same list object, so the unfiltered adapter shows exactly the
        // caller's list.
        this.items = items;
        originalItems = items;
        this.owner = owner;
        inflater = owner.getLayoutInflater();
    }

    @Override public int getCount() {
        return items.size();
    }

    public LanguageListResponse.Language getLanguage(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getLanguage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        LanguageItemViewHolder holder;
        Log.d("getView", String.valueOf(position) + "");
        final LanguageListResponse.Language language = items.get(position);
        // New rows look up their two views once and keep them in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new LanguageItemViewHolder();
            view = inflater.inflate(R.layout.adapter_language_item, parent, false);
            holder.titleTextView = (TextView) view.findViewById(R.id.tv_item_title);
            holder.checkImageView = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LanguageItemViewHolder) view.getTag();
        }

        holder.titleTextView.setText(language.getName());

        if (language.isChecked()) {
            holder.checkImageView.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because a recycled row may still show the icon of a checked
            // language it displayed before.
            holder.checkImageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class LanguageItemViewHolder {
        TextView titleTextView;
        ImageView checkImageView;
    }

    private class LanguageFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence s) {
            final FilterResults oReturn = new FilterResults();
            // The query is lowercased and trimmed, so "  Fr " becomes "fr" and matches a name like
            // "French" once that is lowercased too. Both sides then go through removeAccents
            // before the substring test.
            final String filter = s.toString().toLowerCase().trim();

            // A blank or all-space query skips matching and returns the full list.
            if (!TextUtils.isEmpty(filter)) {
                final ArrayList<LanguageListResponse.Language> results = new ArrayList<>();
                for (final LanguageListResponse.Language item : originalItems) {
                    if (TextFormatUtils.removeAccents(item.getName().toLowerCase())
                            .contains(TextFormatUtils.removeAccents(filter))) {
                        results.add(item);
                    }
                }
                oReturn.values = results;
                oReturn.count = results.size();
            } else {
                oReturn.values = originalItems;
                oReturn.count = originalItems.size();
            }
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list with the result and redraws. originalItems is untouched,
            // so each later query still searches the full list.
            items = (ArrayList<LanguageListResponse.Language>) results.values;
            notifyDataSetChanged();
        }
    }
}
