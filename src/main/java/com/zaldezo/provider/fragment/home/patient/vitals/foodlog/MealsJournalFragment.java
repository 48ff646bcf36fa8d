/*
 * Shows one day's food journal for a patient as an expandable list, with one group per meal and
 * that meal's food items as children. onCreateView binds a fresh adapter over an empty meal list
 * and item map, then requests the journal for the date in dataValues. displayMeals refills those
 * same collections in place, works out each meal's calorie total and expands every group. Tapping
 * a food item fetches its full record by id and pushes FoodDetailFragment with the number of
 * servings logged.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zaldezo.base.util.RequestManager.RequestCallback;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.NutritionFoodItemByIdResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.widget.adapter.food.ExpandableFoodLogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MealsJournalFragment extends AbstractHomeFragment implements ExpandableListView.OnChildClickListener {

    private View rootView;

    private ExpandableListView mealsListView;

    private ExpandableFoodLogAdapter mealsAdapter;

    /**
     * Shared with mealsAdapter by reference. displayMeals clears and refills these collections
     * instead of replacing them, so the adapter sees the new data.
     */
    private List<DataFoodLogJournalResponse.TrackingMeals> trackingMeals;

    /**
     * Keyed by the meal objects themselves; onChildClick looks a group up with
     * trackingMeals.get(grpPos).
     */
    private HashMap<DataFoodLogJournalResponse.TrackingMeals, List<DataFoodLogJournalResponse.FoodItem>> mealItemsMap;

    private FoodLogDataValues dataValues;

    boolean isEditable, isReadOnly;

    long patientId;

    /**
     * The values are stored as plain fields; patientId and isEditable are passed on to the adapter
     * and to the detail screen.
     */
    public static MealsJournalFragment newInstance(FoodLogDataValues dataValues, long patientId, boolean isEditable, boolean isForLogFood) {
        MealsJournalFragment mealsJournalFragment = new MealsJournalFragment();
        mealsJournalFragment.patientId = patientId;
        mealsJournalFragment.dataValues = dataValues;
        mealsJournalFragment.isEditable = isEditable;
        return mealsJournalFragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Detail Food Log Tab Meals Screen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_food_log_tab_meals, container, false);
        }
        bindViews(rootView);
        // Runs on every onCreateView, so each time this view is created the journal is requested
        // again.
        loadJournal();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View rootView) {

        mealsListView = rootView.findViewById(R.id.journal_expandable_listView);
        // New collections and a new adapter are built on each bind, and the adapter receives these
        // exact instances.
        trackingMeals = new ArrayList<>();
        mealItemsMap = new HashMap<>();
        mealsAdapter = new ExpandableFoodLogAdapter(
                getActivity(),
                trackingMeals,
                mealItemsMap,
                patientId,
                isEditable,
                this,
                isReadOnly
        );
        mealsAdapter.setLayoutMode(9);

        mealsListView.setAdapter(mealsAdapter);

        mealsListView.setOnChildClickListener(this);
    }


    @Override
    protected void onKeyBackPress() {

    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    private void loadJournal() {
        fetchFoodJournal();
    }

    private void displayMeals(ArrayList<DataFoodLogJournalResponse.TrackingMeals> meals) {

        // The collections are cleared first, so a response with no meals leaves an empty list
        // instead of the old one.
        trackingMeals.clear();
        mealItemsMap.clear();

        if (meals != null && meals.size() > 0) {
            for (DataFoodLogJournalResponse.TrackingMeals eachMeal : meals){

                // The sum is kept as a double and truncated once at the end, so two items of
                // 0.5 servings × 75 cal each total 75. getMacronutrients() is
                // assumed non-null.
                double totalCal = 0;
                ArrayList<DataFoodLogJournalResponse.FoodItem> foodItemList = eachMeal.getFoodItems();
                // A meal with a null or empty item list keeps a total of 0 and is still added as a
                // group. Example of the final cast: 1.5 servings × 99.9 cal = 149.85, stored as
                // 149.
                if(foodItemList != null && foodItemList.size() > 0) {
                    int listSize = foodItemList.size();
                    for (int j = 0; j < listSize; j++) {
                        totalCal = totalCal + foodItemList.get(j).getNumberOfServings() * foodItemList.get(j).getMacronutrients().getTotalCalories();
                    }
                }
                eachMeal.setTotalCal((int) totalCal);
                trackingMeals.add(eachMeal);
                mealItemsMap.put(eachMeal, eachMeal.getFoodItems());
            }
        }
        // notifyDataSetChanged comes before the loop, so getGroupCount already reflects the new
        // meals when each group is expanded.
        mealsAdapter.notifyDataSetChanged();
        for (int i = 0; i < mealsAdapter.getGroupCount(); i++) {
            mealsListView.expandGroup(i);
        }
    }

    public void fetchFoodJournal() {

        RequestCallback<DataFoodLogJournalResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<DataFoodLogJournalResponse>() {
            @Override
            public void onSuccess(DataFoodLogJournalResponse journalResponse, Response response) {

                // A response not marked successful shows the server message and leaves the current
                // list unchanged.
                if (journalResponse.isSuccess()){

                    ArrayList<DataFoodLogJournalResponse.TrackingMeals> dateFoodLogObj = journalResponse.getTrackingMeals();
                    displayMeals(dateFoodLogObj);
                }else {
                    showErrorMessage(journalResponse.getMessage());
                }

            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {

                hideProgress();
                showErrorMessage(retrofitError.getMessage());

            }
        };
        // The journal date comes from dataValues, so dataValues must be set before onCreateView
        // runs.
        createApi(callback).getFoodJournal(dataValues.getDateFor(), UserPreferences.INSTANCE.getTokenValue(), patientId, callback);

    }

    private void fetchFoodDetail(final DataFoodLogJournalResponse.FoodItem foodItem, final String mealName) {

        showProgress();

        RequestCallback<NutritionFoodItemByIdResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<NutritionFoodItemByIdResponse>() {
            @Override
            public void onSuccess(NutritionFoodItemByIdResponse response, Response httpResponse) {

                hideProgress();

                if (response.isSuccess()) {

                    // A successful response without a food item opens nothing and shows no
                    // message.
                    if (response.getFoodItem() != null) {
                        String foodName = "";
                        if (!TextUtils.isEmpty(response.getFoodItem().getFoodName())) {
                            foodName = response.getFoodItem().getFoodName();
                        }

                        // The servings come from the journal entry and not from the fetched
                        // record, and the food id is passed as a string.
                        FoodDetailFragment freg = FoodDetailFragment.newInstanceForItem(response.getFoodItem(), foodItem.getNumberOfServings(), String.valueOf(foodItem.getFoodID()), foodName, mealName, isEditable, 9, patientId, isReadOnly);
                        pushFragment(freg, true, 2);

                    }
                } else {
                    showErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                hideProgress();
                showRetrofitErrorDialog(retrofitError);
            }
        };

        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        createApi(callback).getFoodDetailById(foodItem.getFoodID(), tokenValue, patientId,  callback);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int grpPos, int childPos, long id) {
        // grpPos picks the meal, and childPos indexes that meal's item list in mealItemsMap.
        // Returning false leaves the click unconsumed.
        String mealName = trackingMeals.get(grpPos).getMealType();
        DataFoodLogJournalResponse.FoodItem foodItem = mealItemsMap.get(trackingMeals.get(grpPos)).get(childPos);
        if (foodItem != null) {

            fetchFoodDetail(foodItem, mealName);

        }

        return false;
    }
}
