/*
 * Turns a list of logged food items into journal rows that show a title, a quantity, calories and
 * a three-part macronutrient bar. getView reuses recycled rows through a holder, builds the title
 * from the food and brand names, formats servings times serving size, and scales calories by
 * servings. The darkMode flag, which only the second constructor sets, recolours the texts and
 * clears the row background.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.util.ProgressFoodLogItem;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;

import java.util.List;

public class FoodLogJournalAdapter extends BaseAdapter {

  private Context context;
  private List<DataFoodLogJournalResponse.FoodItem> items;
  private boolean darkMode;

  /**
   * Leaves darkMode at its default of false.
   */
  public FoodLogJournalAdapter(Context context, List<DataFoodLogJournalResponse.FoodItem> data) {
    this.context = context;
    items = data;
  }

  public FoodLogJournalAdapter(Context context, List<DataFoodLogJournalResponse.FoodItem> data,
                               boolean darkMode) {
    this.context = context;
    items = data;
    this.darkMode = darkMode;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final FoodLogHolder holder;
    if (convertView == null) {
      holder = new FoodLogHolder();
      convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.fragment_insight_food_log_journal_item_listview, null, false);
      holder.progressView = (ProgressFoodLogItem) convertView.findViewById(R.id.progress);
      holder.container = convertView.findViewById(R.id.parent);
      holder.calorieText = (TextView) convertView.findViewById(R.id.tv_item_number_of_cal);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
      holder.quantityText = (TextView) convertView.findViewById(R.id.tv_quantity);
      convertView.setTag(holder);
    } else {
      holder = (FoodLogHolder) convertView.getTag();
    }
    DataFoodLogJournalResponse.FoodItem item = items.get(position);

    if (item != null) {
      // TextUtils.isEmpty treats null and "" alike, so a missing brand gives just the food name;
      // otherwise the title reads "name (brand)".
      if (TextUtils.isEmpty(item.getBrandName())) {
        holder.titleText.setText(item.getFoodName());
      } else {
        holder.titleText.setText(item.getFoodName() + " (" + item.getBrandName() + ")");
      }

      // A flag of 1 passes the fraction string for servings through Html.fromHtml, so any markup
      // it contains is rendered. Any other value prints servings with two-decimal half-up
      // rounding. Both forms read "servings x size unit".
      if (item.getIsFraction() == 1) {
        holder.quantityText.setText(Html.fromHtml(
            FoodLogUtils.formatFraction(item.getNumberOfServings()) + " x " + NumberFormatUtils.formatTwoDecimalsHalfUp(
                item.getServingSizeQty()) + " " + item.getServingSizeUnit()));
      } else {

        holder.quantityText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getNumberOfServings()) + " x "
                + NumberFormatUtils.formatTwoDecimalsHalfUp(item.getServingSizeQty()) + " " + item.getServingSizeUnit());
      }

      if (item.getMacronutrients() != null) {
        DataFoodLogJournalResponse.Macronutrients macronutrients = item.getMacronutrients();
        // Calories are servings times the per-serving total, cast to int before formatting, which
        // drops the fraction. For example, 1.5 servings of 95 gives 142.5, shown as 142.
        holder.calorieText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(
            (int) (item.getNumberOfServings() * macronutrients.getTotalCalories())) + " " + context.getString(
            R.string.frag_food_log_journal_unit));

        // This sum of the three macro calorie values is separate from getTotalCalories and only
        // feeds the bar proportions.
        float totalCalories =
            macronutrients.getCarbCalories() + macronutrients.getProteinCalories() + macronutrients.getFatCalories();

        // Each weight is that macro's share of the sum, so 40, 20 and 40 calories give 0.4, 0.2
        // and 0.4. A zero sum sets all three to 0 rather than dividing by zero and producing NaN.
        float carbWeight = totalCalories == 0 ? 0f : macronutrients.getCarbCalories() / totalCalories;
        float proteinWeight = totalCalories == 0 ? 0f : macronutrients.getProteinCalories() / totalCalories;
        float fatWeight = totalCalories == 0 ? 0f : macronutrients.getFatCalories() / totalCalories;

        holder.progressView.setWeights(carbWeight, proteinWeight, fatWeight);

        // The bar is hidden when darkMode is off, and only on rows that have macronutrient data.
        if (!darkMode) {
          holder.progressView.setVisibility(View.GONE);
        }
      }

      if (darkMode) {
        holder.titleText.setTextColor(Color.parseColor("#F1F1F1"));
        holder.quantityText.setTextColor(Color.parseColor("#F1F1F1"));
        holder.calorieText.setTextColor(Color.parseColor("#F1F1F1"));
        // A fully transparent ARGB colour lets the parent's background show through the row.
        holder.container.setBackgroundColor(Color.parseColor("#00000000"));
      }

    }

    return convertView;
  }

  public class FoodLogHolder {
    ProgressFoodLogItem progressView;
    View container;
    TextView calorieText;
    TextView titleText;
    TextView quantityText;
  }
}
