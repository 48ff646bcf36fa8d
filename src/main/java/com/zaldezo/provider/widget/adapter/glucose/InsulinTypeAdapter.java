/*
 * Backs an insulin type spinner. getView fills the closed field from one layout, and
 * getDropDownView fills each row of the open list from another, both writing into a TextView with
 * the same id. A type whose ID is 0 shows the localised "none" string in place of its name. Rows
 * reuse recycled views through a holder kept in the view's tag.
 */
package com.zaldezo.provider.widget.adapter.glucose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.bg.InsulinType;

import java.util.ArrayList;
import java.util.List;

public class InsulinTypeAdapter extends ArrayAdapter<InsulinType>{

	private Context context;
	private List<InsulinType> insulinTypes;

	public InsulinTypeAdapter(Context context, List<InsulinType> insulinTypes) {
		// The superclass gets only a layout, so rows come from insulinTypes through the overrides
		// of getCount, getItem and the two view methods.
		super(context, R.layout.adapter_list_country_code);
		this.context = context;
		this.insulinTypes = new ArrayList<>();
		this.insulinTypes = insulinTypes;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		if (insulinTypes != null) {
			return insulinTypes.size();
		}
		return 0;
	}

	@Override
	public InsulinType getItem(int position) {
		return insulinTypes.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		final InsulinTypeHolder holder;
		if (convertView == null) {
			holder = new InsulinTypeHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_list_insulin_type_dropdown, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_adp_insulin_type);
			convertView.setTag(holder);
		} else {
			holder = (InsulinTypeHolder) convertView.getTag();
		}
		InsulinType type = insulinTypes.get(position);
		if (type.getInsulinTypeID() == 0){
			holder.nameText.setText(context.getString(R.string.frag_bg_insulin_type_none));
		} else {
			holder.nameText.setText(type.getInsulinType());
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InsulinTypeHolder holder;
		if (convertView == null) {
			holder = new InsulinTypeHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_list_insulin_type, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_adp_insulin_type);
			convertView.setTag(holder);
		} else {
			holder = (InsulinTypeHolder) convertView.getTag();
		}
		InsulinType type = insulinTypes.get(position);

		// This is the same rule as in the drop-down, so the closed field and the open list show
		// the same label for ID 0.
		if (type.getInsulinTypeID() == 0){
			holder.nameText.setText(context.getString(R.string.frag_bg_insulin_type_none));
		} else {
			holder.nameText.setText(type.getInsulinType());
		}


		return convertView;
	}

	public static class InsulinTypeHolder {
		public TextView nameText;
	}


}
