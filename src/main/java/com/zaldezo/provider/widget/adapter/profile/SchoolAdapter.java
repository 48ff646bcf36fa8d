/*
 * Supplies medical school names to a list or spinner widget, one row per school, in the same row
 * layout the country list uses. The list is kept by reference, read on each call, and positions
 * serve as item ids. A holder in each row's tag keeps the title view so recycled rows skip
 * inflation and lookup.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.MedicalSchool;

import java.util.List;

/**
 * This class adapts MedicalSchool model object into an user interface item.
 * <p/>
 * Inflates and binds a MedicalSchool object to a View given layout
 * <p/>
 * Refer to {@link android.widget.Adapter} for more details
 */
public class SchoolAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Needs to be non-null before the widget first asks for a count.
     */
    private List<MedicalSchool> schools = null;


    public SchoolAdapter(Context context, List<MedicalSchool> schools) {
        this.schools = schools;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    public MedicalSchool getSchool(int position) {
        return schools.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSchool(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder = null;

        MedicalSchool school = schools.get(position);


        // Inflating against the parent with attach set to false applies the row's layout
        // parameters while leaving the adding of the row to the widget.
        if (convertView == null) {
            holder = new SchoolViewHolder();

            convertView = inflater.inflate(R.layout.country_item, parent, false);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_item_title);

            convertView.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
        }

        // A null school leaves whatever name the recycled row already showed.
        if (school != null) {
            holder.nameTextView.setText(school.getName());

        }

        return convertView;
    }

    private static class SchoolViewHolder {
        TextView nameTextView;
    }

}
