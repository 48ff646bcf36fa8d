/*
 * Lists past food-log days, one row per day, showing the date, rounded carb, protein and fat
 * grams, and total calories. Each row is inflated once and then reused through a ViewHolder stored
 * in the view's tag. The row count and the row data both come from the list handed to the
 * constructor rather than from ArrayAdapter's own storage.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.util.DateFormats;

import java.util.List;

public class FoodLogHistoryAdapter extends ArrayAdapter<FoodLogDataValues> {
    
	private Context context;
	private List<FoodLogDataValues> items;
	
	public FoodLogHistoryAdapter(Context context,
			List<FoodLogDataValues> items) {
		super(context, R.layout.fragment_food_log_history_item_listview);
		
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	/**
	 * Caches the five TextViews so that a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView dateView;
		TextView carbsView;
		TextView proteinView;
		TextView fatView;
		TextView caloriesView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fragment_food_log_history_item_listview, parent, false);
			holder = new ViewHolder();
			
			holder.dateView = (TextView) view.findViewById(R.id.item_history_food_log_date);
			holder.carbsView = (TextView) view.findViewById(R.id.item_history_food_log_value_c);
			holder.proteinView = (TextView) view.findViewById(R.id.item_history_food_log_value_p);
			holder.fatView = (TextView) view.findViewById(R.id.item_history_food_log_value_f);
			holder.caloriesView = (TextView) view.findViewById(R.id.item_history_food_log_cal);
			
			view.setTag(holder);
		} else {
			// A recycled row already carries the ViewHolder set when it was first inflated.
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		FoodLogDataValues model = items.get(position);
		holder.dateView.setText(StringUtils.formatDate(context, model.getDateFor(), DateFormats.shortSlashDate));
		
		// Grams are rounded to the nearest whole number before formatting, for example 12.5 g
		// becomes 13; every row expects non-null macronutrients.
		holder.carbsView.setText(NumberFormatUtils.formatIntegerHalfUp(Math.round(model.getMacronutrients().getCarbGrams())) + " " + context.getString(R.string.food_log_history_item_unit));
		holder.proteinView.setText(NumberFormatUtils.formatIntegerHalfUp(Math.round(model.getMacronutrients().getProteinGrams())) + " " + context.getString(R.string.food_log_history_item_unit));
		holder.fatView.setText(NumberFormatUtils.formatIntegerHalfUp(Math.round(model.getMacronutrients().getFatGrams())) + " " + context.getString(R.string.food_log_history_item_unit));
		// Calories are passed on without Math.round, unlike the gram values above.
		holder.caloriesView.setText(NumberFormatUtils.formatIntegerHalfUp(model.getMacronutrients().getTotalCalories()) + " " + context.getString(R.string.food_log_history_item_cal));
		
		return view;
	}
}
