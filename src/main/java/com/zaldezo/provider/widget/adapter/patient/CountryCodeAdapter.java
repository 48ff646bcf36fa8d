/*
 * Shows a list of PhoneCountry entries as rows with a flag image and a country name, for both the
 * adapter's main view and its drop-down. A flag comes from the country's base64 image text when
 * that text is non-empty, and otherwise from its flag URL through Glide. The drop-down path
 * decodes through decodeFlag, which keeps bitmaps and their source text in two position-keyed
 * sparse arrays, so a row is decoded again only when its text changes. getView decodes on every
 * call and sets only the flag, not the name.
 */
package com.zaldezo.provider.widget.adapter.patient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.provider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter providing list of countries with dial code
 *
 */

public class CountryCodeAdapter extends ArrayAdapter<PhoneCountry> {


    Context context;

    List<PhoneCountry> countries = new ArrayList<>();

    /**
     * Decoded flags are keyed by list position, so each base64 image is decoded once per
     * adapter for the drop-down.
     */
    private LongSparseArray<Bitmap> bitmapCache = new LongSparseArray<>();

    /**
     * The base64 text each cached bitmap was decoded from, under the same key; decodeFlag compares
     * against it to notice that a position now holds different text.
     */
    private LongSparseArray<String> bitmapImages = new LongSparseArray<>();

    public CountryCodeAdapter(Context context, List<PhoneCountry> countries) {
        // The superclass gets only the layout, not the list, so ArrayAdapter's own item store
        // stays empty; getCount is overridden to report the size of countries instead.
        super(context, R.layout.adapter_list_country_code);
        this.context   = context;
        this.countries = countries;
    }

    public int getCount() {
        return countries.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // A new row is inflated and its two child views are kept in a holder set as the view's
        // tag; a recycled row reads that tag back instead of searching for the views again.
        if (convertView == null) {
            holder = new CountryViewHolder();

            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_list_country_code, parent, false);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_adp_country);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_adp_country);

            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        PhoneCountry country = countries.get(position);

        // Non-empty base64 text wins; null or empty text falls back to the flag URL.
        if(country.getFlagImage() != null && !country.getFlagImage().isEmpty()) {

            Glide.with(context)
                    .load(decodeFlag(position, country.getFlagImage()))
                    .into(holder.flagView);
        }
        else {
            Glide.with(context)
                    .load(country.getFlagImageUrl())
                    .into(holder.flagView);
        }
        holder.nameView.setText(country.getCountryName());

        return convertView;
    }

    /**
     * Decodes only when no bitmap is cached for the position or the cached one came from other
     * text. Example: position 3 decoded from text A returns the cached bitmap on the next call
     * with A, while a call with text B decodes again and replaces both entries. A null result from
     * BitmapFactory is stored as null, so the next call decodes again. Text that Base64 rejects
     * drops the cached bitmap, and the method returns null.
     */
    private Bitmap decodeFlag(long code, String image) {
        Bitmap bitmap;

        if(bitmapCache.get(code) == null || !image.equals(bitmapImages.get(code))) {
            try {
                byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                bitmapCache.put(code, bitmap);
                bitmapImages.put(code, image);
            } catch (IllegalArgumentException e) {
                bitmapCache.remove(code);
                e.printStackTrace();
            }
        }

        return bitmapCache.get(code);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        if (convertView == null) {
            holder = new CountryViewHolder();

            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_list_country_code, parent, false);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_adp_country);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_adp_country);

            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        PhoneCountry country = countries.get(position);

        if(country.getFlagImage() != null && !country.getFlagImage().isEmpty()) {
            byte[] encodeByte = Base64.decode(country.getFlagImage(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            holder.flagView.setImageBitmap(bitmap);
        }
        else {
            Glide.with(context)
                    .load(country.getFlagImageUrl())
                    .into(holder.flagView);
        }


        return convertView;
    }

    class CountryViewHolder {
        ImageView flagView;
        TextView  nameView;
    }
}
