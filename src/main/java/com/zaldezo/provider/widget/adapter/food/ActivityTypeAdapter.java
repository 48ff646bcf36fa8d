/*
 * Supplies a spinner with plain strings. getView fills the closed field from one layout, and
 * getDropDownView fills each row of the open list from another. Both write the string at the given
 * position into a TextView with the same id, and both reuse recycled views through a holder stored
 * as the view's tag.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldezo.provider.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeAdapter extends ArrayAdapter<String> {

	private Context 	    context;
	private List<String>	items;

	public ActivityTypeAdapter(Context context, List<String> items) {
		// The superclass gets a layout but no list, so the row count and row content come only
		// from the items field through the overrides below.
		super(context, R.layout.adapter_list_country_code);
		this.context = context;
		this.items = new ArrayList<>();
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent) {
		final ActivityTypeHolder holder;
		if (convertView == null) {
			holder = new ActivityTypeHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_list_insulin_type_dropdown, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_adp_insulin_type);
			// Storing the holder as the tag lets a recycled view skip the findViewById lookup on
			// later calls.
			convertView.setTag(holder);
		} else {
			holder = (ActivityTypeHolder) convertView.getTag();
		}
		String type = items.get(position);
		holder.nameText.setText(type);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActivityTypeHolder holder;
		if (convertView == null) {
			holder = new ActivityTypeHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_list_activity_type, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_adp_insulin_type);
			convertView.setTag(holder);
		} else {
			holder = (ActivityTypeHolder) convertView.getTag();
		}
		String type = items.get(position);
		holder.nameText.setText(type);
		return convertView;
	}

	public static class ActivityTypeHolder {
		public TextView nameText;
	}


}
