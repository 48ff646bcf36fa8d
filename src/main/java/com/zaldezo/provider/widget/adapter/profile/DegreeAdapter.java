/*
 * Supplies degree names to a list or spinner widget, one row per degree, using the same row layout
 * and title view id as the country list. The list is held by reference and read on each call, and
 * positions double as item ids. Rows are recycled through a holder kept in each row's tag, so
 * inflation and view lookup happen once per row.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldezo.base.entity.response.DegreeResponse;
import com.zaldezo.provider.R;

import java.util.List;

/**
 * This class adapts Degree object into a User interface item.
 * <p/>
 * Inflates and binds a Degree object to a View given layout
 * <p/>
 * Refer to {@link android.widget.Adapter} for more details
 */
public class DegreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Must be non-null by the first getCount call; its size is read without a check.
     */
    private List<DegreeResponse.Degree> degrees = null;

    public DegreeAdapter(Context context, List<DegreeResponse.Degree> degrees) {
        this.degrees = degrees;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return degrees.size();
    }

    public DegreeResponse.Degree getDegree(int position) {
        return degrees.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDegree(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DegreeViewHolder holder = null;

        DegreeResponse.Degree degree = degrees.get(position);


        // A new row stores its holder as the tag, which the else branch casts back when the row is
        // reused.
        if (convertView == null) {
            holder = new DegreeViewHolder();

            convertView = inflater.inflate(R.layout.country_item, parent, false);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_item_title);

            convertView.setTag(holder);
        } else {
            holder = (DegreeViewHolder) convertView.getTag();
        }

        // With a null entry the text is left untouched, so a reused row still shows its earlier
        // name.
        if (degree != null) {
            holder.nameTextView.setText(degree.getName());

        }

        return convertView;
    }

    private static class DegreeViewHolder {
        TextView nameTextView;
    }

}
