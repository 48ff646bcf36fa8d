/*
 * Backs a swipe-menu expandable list in which each group is a tracked meal and each child is a
 * food item logged in that meal. Header rows show the meal type, total calories, a favorite star
 * and an edit icon. Item rows show the name, servings, calories and a carb/protein/fat bar. The
 * meals list sets the group order and the map supplies each meal's children, so the two must stay
 * in step. Tapping the star either deletes the favorite through the API and has the host journal
 * fragment reload, or opens a dialog to create one; tapping edit pushes a meal detail screen.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.allen.expandablelistview.ContentViewWrapper;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.FoodItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.Macronutrients;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.TrackingMeals;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.CreateFavoriteFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogJournalFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealsJournalFragment;
import com.zaldezo.provider.util.ProgressFoodLogItem;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExpandableFoodLogAdapter extends BaseSwipeMenuExpandableListAdapter {
	private Context context;
	
	private List<TrackingMeals> meals;
	
	/**
	 * Shared by all header rows: each header render and each click sets it to the meal at hand,
	 * and showMealEditor passes it to the favorite dialog.
	 */
	private DataFoodLogJournalResponse.TrackingMeals selectedMeal;
	
	/**
	 * Children per meal, keyed by the same TrackingMeals objects held in meals; getChildrenCount
	 * and getChild expect an entry for every meal.
	 */
	private HashMap<TrackingMeals, List<FoodItem>> mealItems;
	private boolean editable;
	
	/**
	 * Overwritten on every header render, so these point at the views of the header built most
	 * recently.
	 */
	private ImageView starView;
	private ImageView editView;
	private ImageView expandView;
	
	BaseScreenFragment fragment;
	private long patientId;
	private boolean showVitals;
	/**
	 * Set through setLayoutMode; the value 9 hides the edit icon and is passed to the favorite
	 * dialog, and any other value sends 7 instead.
	 */
	private int layoutMode;
	private int lastFavoriteId;

	public void setLayoutMode(int mode) {
		this.layoutMode = mode;
	}
	
	/**
	 * Editing is always enabled here, while the other constructor lets the caller choose.
	 */
	public ExpandableFoodLogAdapter(Context context, List<TrackingMeals> meals,
			HashMap<TrackingMeals, List<FoodItem>> items,
			long patientId,
			boolean showVitals,
			BaseScreenFragment fragment, boolean isUsingDashboardStyle) {
		super();
		this.context = context;
		this.meals = meals;
		this.mealItems = items;
		this.patientId = patientId;
		this.editable = true;
		this.showVitals = showVitals;
		this.fragment = fragment;
	}

	public ExpandableFoodLogAdapter(Context context, List<TrackingMeals> meals,
			HashMap<TrackingMeals, List<FoodItem>> mealItems, BaseScreenFragment fragment, long patientId, boolean editable, boolean showVitals ) {
		super();
		this.context = context;
		this.meals = meals;
		this.mealItems = mealItems;
		this.fragment = fragment;
		this.patientId = patientId;
		this.editable = editable;
		this.showVitals = showVitals;
	}
	
	@Override
	public int getGroupCount() {
		return this.meals.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Looks up the items by meal object, so a meal missing from the map yields null here and
		// the size call fails; the map must be filled for every meal.
		return this.mealItems.get(this.meals.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.meals.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.mealItems.get(this.meals.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	// A meal counts as favorite when every item carries the same non-zero favorite id.
	private boolean allItemsFavorite(ArrayList<FoodItem> foodItems){
		// A null or empty list is never a favorite, which also keeps get(0) below from running on
		// an empty list.
		if (foodItems == null || foodItems.size() <= 0) {
			return false;
		}
		int firstIdFavorite = foodItems.get(0).getFoodFavoriteID();
		int size = foodItems.size();
		for (int i = 0; i <= size - 1; i++) {
			FoodItem mealItem = foodItems.get(i);
			if (mealItem.getMacronutrients() != null) {
				mealItem.getMacronutrients().getTotalCalories();
			}
			mealItem.getNumberOfServings();
			// Records the id of the last item checked, including a zero that ends the loop early.
			lastFavoriteId = foodItems.get(i).getFoodFavoriteID();
			if (lastFavoriteId == 0) {
				return false;
			}
			if (firstIdFavorite != foodItems.get(i).getFoodFavoriteID()) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean isGroupSwipable(int groupPosition) {
		return false;
	}

	@Override
	public boolean isChildSwipable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}
	
	/**
	 * Shows progress, then deletes the favorite meal using the stored token and the patient id. On
	 * success the host fragment reloads, so headers are rebuilt and pick up the new favorite
	 * state; a failed result shows the server message instead.
	 */
	private void removeFavorite(final BaseScreenFragment screen, String favId, ImageView starView) {
		
		fragment.showProgress();
		RequestManager.RequestCallback<ResultResponse> cb = screen.lifecycleHelper.new RequestCallback<ResultResponse>() {
			@Override
			public void onSuccess(ResultResponse result, Response response) {			
				screen.hideProgress();
				if (result.isSuccess()) {
					// Only these two journal screens are refreshed; any other host fragment hides
					// the progress but gets no reload.
					if (fragment instanceof FoodLogJournalFragment) { 
						 ((FoodLogJournalFragment) fragment).loadJournal();
					} else if (fragment instanceof MealsJournalFragment) {
						 ((MealsJournalFragment) fragment).fetchFoodJournal();
					}
				} else {
					screen.showErrorMessage(result.getMessage());
				}
			}
			@Override
			public void onFailure2(RetrofitError error) {
				screen.hideProgress();
				screen.showRetrofitErrorDialog(error);
			}
		};
	
		fragment.createApi(cb).deleteFavoriteMeal(favId, UserPreferences.INSTANCE.getTokenValue(), patientId, cb);
	}
	
	private void showMealEditor(ImageView starView, int mealId) {
		int type = layoutMode == 9 ? 9 : 7;
		CreateFavoriteFragment.newInstance(fragment, mealId, starView, type,selectedMeal, patientId).show(fragment.getFragmentManager(), CreateFavoriteFragment.class.getSimpleName());
	}
	
	private String localizeMealType(String mealType) {
		// The four known meal types map to string resources only when the default locale's display
		// language matches this name; any other language or an unknown type shows the raw value.
		if ("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
			switch (mealType) {
				case "BREAKFAST" :
					return context.getString(R.string.frag_food_log_breakfast_label);
				case "LUNCH" :
					return context.getString(R.string.frag_food_log_lunch_label);
				case "DINNER" :
					return context.getString(R.string.frag_food_log_dinner_label);
				case "SNACK" :
					return context.getString(R.string.frag_food_log_snack_label);
			}
		}
		return mealType;
	}
	
	
	@Override
	public ContentViewWrapper getGroupViewAndReUsable(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Stored in the shared field so the listeners and showMealEditor can read it.
		selectedMeal = (TrackingMeals) getGroup(groupPosition);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new header view is inflated on every call, and the passed convertView is not reused.
		convertView = inflater.inflate(R.layout.fragment_insight_food_log_journal_item_header_listview, null);
		if (selectedMeal != null) {
			TextView title = (TextView) convertView.findViewById(R.id.tv_header_title);
			title.setText(localizeMealType(selectedMeal.getMealType()));
			title = (TextView) convertView.findViewById(R.id.tv_number_of_cal);
			title.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(selectedMeal.getTotalCal()) + " " + context.getString(R.string.frag_food_log_journal_unit));
			
			starView = (ImageView) convertView.findViewById(R.id.iv_header_star);
			editView = (ImageView) convertView.findViewById(R.id.iv_header_edit);		
			expandView = (ImageView) convertView.findViewById(R.id.img_expand_collapse);	
			// Recomputed from the item ids on each render, so the star follows the current items
			// rather than any earlier flag.
			selectedMeal.setIsFavorite(allItemsFavorite(((TrackingMeals) getGroup(groupPosition)).getFoodItems()));
			if (isExpanded) {
				expandView.setImageResource(R.drawable.ic_arrow_up);
			}else
				expandView.setImageResource(R.drawable.ic_arrow_down_grey);
			
			// The edit icon is hidden in layout mode 9 or when the adapter is not editable.
			if (layoutMode == 9) {
				editView.setVisibility(View.INVISIBLE);
			}
			if (!editable) {
				editView.setVisibility(View.INVISIBLE);
			}
			
			starView.setVisibility(View.INVISIBLE);
			if (selectedMeal.isFavorite()) {
				starView.setImageResource(R.drawable.ic_star_green);
			}else {
				// A non-favorite meal with no items has nothing to save, so its star is hidden.
				if (selectedMeal.getFoodItems().isEmpty()) {
					ViewUtils.hideView(starView);
				} else
					starView.setImageResource(R.drawable.ic_star);
			}
			
			starView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Re-read by position because the shared field may now hold whichever header
					// was rendered last.
					selectedMeal = (TrackingMeals) getGroup(groupPosition);
					if (!selectedMeal.getFoodItems().isEmpty()) {
						if (selectedMeal.isFavorite()) {
							// Uses the meal's own favorite id when it is set and otherwise the
							// first item's id, which all items share when allItemsFavorite marked
							// the meal.
							if (selectedMeal.getFavoriteId() != 0) {
								removeFavorite(fragment, "" + selectedMeal.getFavoriteId(), starView);
							}else 
								removeFavorite(fragment, "" + (selectedMeal.getFoodItems().get(0).getFoodFavoriteID()), starView);
						}else {
							showMealEditor(starView, selectedMeal.getTrackingMealID());
						}
					}
				}
			});
			
			editView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedMeal = (TrackingMeals) getGroup(groupPosition);
					if (selectedMeal != null) {
						UserPreferences.INSTANCE.setIsFromTracking(false);
						fragment.pushFragmentWithDefaults(MealDetailFragment.newInstance(selectedMeal.getMealType(), selectedMeal.getFoodItems(), selectedMeal.getTrackingMealID(), editable, selectedMeal.getDateFor(), patientId, showVitals));
					}
				}
			});
		}
		return new ContentViewWrapper(convertView, false);
	}

	@Override
	public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final FoodItem item = (FoodItem) getChild(groupPosition, childPosition);
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Like headers, each item row is inflated afresh.
		convertView = inflater.inflate(R.layout.fragment_insight_food_log_journal_item_listview, null);
		
		if (item != null) {
			TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
			// The brand is shown in parentheses only when it is present.
			if (TextUtils.isEmpty(item.getBrandName())) {
				title.setText(item.getFoodName()); 
			}else {
				title.setText(item.getFoodName() + " (" + item.getBrandName() + ")");
			}
					
			title = (TextView) convertView.findViewById(R.id.tv_quantity);
			// Fraction items format servings through FoodLogUtils and Html.fromHtml, so that text
			// may carry markup; other items print servings and serving size as decimals.
			if (item.getIsFraction() == 1) {
				title.setText(Html.fromHtml(FoodLogUtils.formatFraction(item.getNumberOfServings()) + " x " + NumberFormatUtils.formatTwoDecimalsHalfUp(item.getServingSizeQty()) + " " + item.getServingSizeUnit()));
			}else
				title.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getNumberOfServings()) + " x " + NumberFormatUtils.formatTwoDecimalsHalfUp(item.getServingSizeQty()) + " " + item.getServingSizeUnit());
			
			if (item.getMacronutrients() != null) {
				Macronutrients mn = item.getMacronutrients();
				title = (TextView) convertView.findViewById(R.id.tv_item_number_of_cal);
				// Calories scale with servings and are truncated toward zero by the int cast: 1.5
				// servings of 201 kcal gives 301.5, which is shown from the int 301.
				float totalCal = item.getNumberOfServings() * mn.getTotalCalories();
				int calories = (int) totalCal;
				title.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(calories) + " " + context.getString(R.string.frag_food_log_journal_unit));
				
				ProgressFoodLogItem progres = (ProgressFoodLogItem) convertView.findViewById(R.id.progress);
				// The bar needs nonzero calories and a nonzero macro sum so the divisions below
				// never divide by zero. The three weights sum to 1; for example, carbs 40, protein
				// 20 and fat 40 give 0.4, 0.2 and 0.4. Otherwise the bar is hidden.
				if(totalCal != 0 && mn.getCarbCalories() + mn.getProteinCalories() + mn.getFatCalories() != 0) {
					float total = mn.getCarbCalories() + mn.getProteinCalories() + mn.getFatCalories();
					float carbWidth = mn.getCarbCalories() / total;
					float proWidth = mn.getProteinCalories() / total;
					float fatWidth = mn.getFatCalories() / total;
					progres.setWeights(carbWidth, proWidth, fatWidth);
				}else {
					progres.setVisibility(false);
				}
			}
		}
		
		return new ContentViewWrapper(convertView, false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
