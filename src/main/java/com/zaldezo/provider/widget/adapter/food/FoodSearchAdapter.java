/*
 * Shows food search results as rows with a title and a description, reusing recycled rows through
 * a holder. The title combines the name and the brand. When the flag from the second constructor
 * is set, a star marks results whose reference source is FAVORITE.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodSearchResponse;

import java.util.List;

public class FoodSearchAdapter extends ArrayAdapter<DataFoodSearchResponse.FoodSearchItem> {

  private boolean showFavoriteStar;
  private Context context;
  private List<DataFoodSearchResponse.FoodSearchItem> items;

  public FoodSearchAdapter(Context context, List<DataFoodSearchResponse.FoodSearchItem> data) {
    // The superclass gets no list, so the row count and row content come from the items field
    // through getCount and getView.
    super(context, R.layout.fragment_add_food_item_listview);
    this.context = context;
    items = data;
  }

  public FoodSearchAdapter(Context context,
      List<DataFoodSearchResponse.FoodSearchItem> data,
      boolean showFavoriteStar) {
    super(context, R.layout.fragment_add_food_item_listview);
    this.context = context;
    items = data;
    this.showFavoriteStar = showFavoriteStar;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final FoodSearchHolder holder;
    if (convertView == null) {
      holder = new FoodSearchHolder();
      convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.fragment_add_food_item_listview, parent, false);
      holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_title);
      holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_item_description);
      convertView.setTag(holder);
    } else {
      holder = (FoodSearchHolder) convertView.getTag();
    }
    DataFoodSearchResponse.FoodSearchItem item = items.get(position);
    // The title stays empty when the name is empty or null, even if a brand is present; with both
    // present it reads "name (brand)".
    String nameString = "";

    if (!TextUtils.isEmpty(item.getName())) {
      if (!TextUtils.isEmpty(item.getBrandName())) {
        nameString = item.getName() + " (" + item.getBrandName() + ")";
      } else {
        nameString = item.getName();
      }
    }

    // Both branches set the end drawable, so a recycled row never keeps a star from an earlier
    // result. Without the flag, the drawables stay as the layout defines them.
    if (showFavoriteStar) {
      if ("FAVORITE".equals(item.getReferenceSource())) {
        // The star goes on the right of the text; the zeros leave the other three sides empty.
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_green, 0);
      }
      else {
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
    }

    holder.nameText.setText(nameString);
    holder.descriptionText.setText(item.getDescription());

    return convertView;
  }

  public static class FoodSearchHolder {
    private TextView nameText;
    private TextView descriptionText;
  }
}
