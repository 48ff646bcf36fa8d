/*
 * Backs a searchable list of medical schools: typed text goes to the Filter, which picks matching
 * schools from the full list on a worker thread and swaps the shown list on the UI thread. Two
 * lists are kept: the full list, never changed here, and the shown list, which every
 * position-based method reads. Until the first filter runs both refer to the caller's list.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.MedicalSchool;

import java.util.ArrayList;
import java.util.List;

public class SearchableSchoolAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;

    private List<MedicalSchool> schools = null;
    /**
     * Positions from getItem, getSchool and getView refer to this list, not to the full one, so
     * they shift as the filter changes.
     */
    private List<MedicalSchool> filteredSchools = null;

    private SchoolFilter schoolFilter = new SchoolFilter();

    public SearchableSchoolAdapter(Context context, List<MedicalSchool> allSchools) {
        this.schools = allSchools;

        this.filteredSchools = allSchools;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list reads as empty, so the widget shows no rows instead of failing.
        if(filteredSchools == null)
            return 0;

        return filteredSchools.size();
    }

    public MedicalSchool getSchool(int position) {
        return filteredSchools.get(position);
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
        SearchSchoolViewHolder holder = null;

        MedicalSchool school = filteredSchools.get(position);


        if (convertView == null) {
            holder = new SearchSchoolViewHolder();

            convertView = inflater.inflate(R.layout.search_country_item, parent, false);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_item_title);

            convertView.setTag(holder);
        } else {
            holder = (SearchSchoolViewHolder) convertView.getTag();
        }

        if (school != null) {
            holder.nameTextView.setText(school.getName());

        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return schoolFilter;
    }

    private class SchoolFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            // Lowercasing both the term and each name makes the match case-insensitive; for
            // example "  North " becomes "north" and matches both "Northern Medical College" and
            // "Great North School".
            String term = charSequence.toString().toLowerCase().trim();

            if(!TextUtils.isEmpty(term)) {
                ArrayList<MedicalSchool> possibleSchools = new ArrayList<MedicalSchool>();

                // Each search scans the full list, so deleting characters widens the results again
                // rather than refining the previous ones.
                for(MedicalSchool school : schools){
                    if(school.getName().toLowerCase().contains(term)){
                        possibleSchools.add(school);
                    }
                }

                filterResults.values = possibleSchools;
                filterResults.count = possibleSchools.size();
            }else{
                // An empty or whitespace-only term restores the full list.
                filterResults.values = schools;
                filterResults.count = schools.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replacing the shown list and notifying makes the widget re-read the count and rows.
            filteredSchools = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    }

    private static class SearchSchoolViewHolder {
        TextView nameTextView;
    }

}
