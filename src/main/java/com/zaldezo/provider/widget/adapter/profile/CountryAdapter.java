/*
 * Supplies country names to a list or spinner widget, one single-line row per country. The
 * caller's list is kept by reference and read on every call, so positions index straight into it
 * and also serve as item ids. getView inflates a row only when no recycled view is offered and
 * otherwise reuses the holder stored in the row's tag.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.provider.R;

import java.util.List;

/**
 * This class adapts Country object into a User interface item.
 * <p/>
 * Inflates and binds a Country object to a View given layout
 * <p/>
 * Refer to {@link android.widget.Adapter} for more details
 */
public class CountryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Must be non-null by the first getCount call, since its size is read without a check.
     */
    private List<CountryModelResponse.Country> countries = null;

    public CountryAdapter(Context context, List<CountryModelResponse.Country> countries) {
        this.countries = countries;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    public CountryModelResponse.Country getCountry(int position) {
        return countries.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder = null;

        CountryModelResponse.Country country = countries.get(position);


        // Only a fresh row pays for inflation and the findViewById lookup; the holder in the tag
        // carries the title view to every later reuse of that row.
        if (convertView == null) {
            holder = new CountryViewHolder();

            convertView = inflater.inflate(R.layout.country_item, parent, false);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_item_title);

            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        // A null entry skips setText, so a recycled row keeps the name it showed last.
        if (country != null) {
            holder.nameTextView.setText(country.getName());

        }

        return convertView;
    }

    private static class CountryViewHolder {
        TextView nameTextView;
    }

}
