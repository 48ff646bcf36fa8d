/*
 * Backs a sticky-header list of specialties with a checkbox each, grouped under headers by the
 * first character of the description. The constructor sorts the caller's list in place and records
 * each first character with the position where it first appears, which serves fast-scroll section
 * lookups. Tapping a row flips the checked flag on the Specialty object itself, so the caller's
 * list carries the selection with no separate state.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.Specialty;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SpecialitiesAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    Context context;
    ArrayList<Specialty> specialities;

    ArrayList<Character> sectionLetters;
    ArrayList<Integer> sectionPositions;


    public SpecialitiesAdapter(Context context, ArrayList<Specialty> specialities){
        this.context = context;
        this.specialities = specialities;

        // Sorting happens in place on the caller's list, so the caller sees the new order too;
        // Specialty's own ordering decides it.
        Collections.sort(specialities);
        int indexSize = specialities.size();


        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        //First letter of each section and the position where it starts
        for (int i = 0; i < indexSize; i++) {
            // For descriptions "Allergy", "Anesthesia", "Cardiology" this gives letters [A, C] at
            // positions [0, 2]; matching is case-sensitive, and a character already seen keeps its
            // first position.
            Specialty specialty = specialities.get(i);
            // Empty descriptions get no section.
            if (specialty.getDescription().length() > 0) {
                char namespaceChar = specialty.getDescription().charAt(0);
                if (!sectionLetters.contains(namespaceChar)) {
                    sectionLetters.add(namespaceChar);
                    sectionPositions.add(i);
                }
            }
        }

    }

    @Override
    public int getCount() {
        return specialities.size();
    }

    public Specialty getSpecialty(int position){
        return specialities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSpecialty(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        final ItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_speciality, container, false);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        final Specialty specialty = getSpecialty(position);
        viewHolder.specialityTextView.setText(specialty.getDescription());

        // Checked state is reset from the model on every bind so a recycled row does not keep
        // another item's tick.
        viewHolder.specialityCheckBox.setChecked(specialty.checked);
        // A new listener replaces the old one on each bind, capturing this position's specialty
        // and holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                specialty.checked = !specialty.checked;
                viewHolder.specialityCheckBox.setChecked(specialty.checked);
            }
        });

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the number of sections, or the list lookup throws.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public long getHeaderId(int position) {


        char result;

        // The id is the first character's code, so 'A' gives 65 and rows sharing a first character
        // share one header; empty descriptions all map to 0.
        if (getSpecialty(position).getDescription().length() > 0) {
            result = getSpecialty(position).getDescription().charAt(0);

            return result;
        }else{

            return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_speciality_alphabet_header, parent,
                    false);
            headerViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        //Getting the first letter of the description
        String firstLetter = "";
        // An empty description yields a blank header, matching the 0 id from getHeaderId.
        if (getSpecialty(position).getDescription().length() > 0) {
            firstLetter = String.valueOf(getSpecialty(position).getDescription().charAt(0));
        }
        headerViewHolder.alphabetTextView.setText(firstLetter);

        return convertView;
    }

    /**
     * ButterKnife.bind fills the annotated field from the header row; the field stays
     * package-visible so the binding class can assign it.
     */
    static class HeaderViewHolder{
        @BindView(R.id.text_alphabet_header)StyleTextView alphabetTextView;

        public HeaderViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built once per inflated row and kept in that row's tag.
     */
    static class ItemViewHolder{
        @BindView(R.id.text_speciality)StyleTextView specialityTextView;
        @BindView(R.id.checkbox_speciality)CheckBox specialityCheckBox;

        public ItemViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }


}
