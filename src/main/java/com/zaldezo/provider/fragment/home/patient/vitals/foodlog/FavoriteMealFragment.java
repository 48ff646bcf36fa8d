/*
 * Shows the nutrition totals and food list of one saved favorite meal and lets the user log that
 * meal for the patient at the current time. onCreateView binds the views, and initContent starts
 * GetNutritionForFood; its callback fills the nutrient labels and the meal's food list. The add
 * button posts addMealFood, and on success the chain calls getMealByMealType, whose callback pops
 * AddFoodFragment screens off the navigator back stack and then either refills an open
 * MealDetailFragment or pushes a new one. Each request uses a static nested callback that holds
 * this fragment and is bound to lifecycleHelper as its RequestManager.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogByTypeResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;
import com.zaldezo.provider.widget.adapter.food.FoodLogJournalAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Back-key presses and the back button share one exit path, finishFragment(3), and every network
 * call here passes patientId and the stored user token.
 */
public class FavoriteMealFragment extends AbstractHomeFragment implements View.OnClickListener {
    private View rootView;
    private String sourceId;
    private String mealId;
    private FragmentManager childFragmentManager;

    private TextView titleView;
    private ImageView backButton;
    private ImageView favoriteButton;
    private String titleText;

    private TextView totalCaloriesView;
    private TextView totalFatView;
    private TextView saturatedFatView;
    private TextView monoFatView;
    private TextView polyFatView;
    private TextView transFatView;
    private TextView cholesterolView;
    private TextView sodiumView;
    private TextView carbsView;
    private TextView fiberView;
    private TextView sugarsView;
    private TextView proteinView;
    private TextView vitaminAView;
    private TextView vitaminCView;
    private TextView calciumView;
    private TextView ironView;
    private TextView potassiumView;
    private TextView addFoodButton;

    private ListView mealListView;
    private ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems;
    private FoodLogJournalAdapter mealAdapter;

    String mealType;
    long patientId;
    boolean isPatient;
    boolean isEditable;

    /**
     * State is written straight into fields rather than an arguments Bundle, so these values must
     * be set through this factory before onCreateView runs. isPatient is set to true whatever the
     * caller passes.
     */
    public static FavoriteMealFragment newInstance(String mealId, String sourceId, String title, String mealType,
                                            boolean isAdd, long patientId,
                                            boolean isEditable) {
        FavoriteMealFragment favoriteMealFragment = new FavoriteMealFragment();
        favoriteMealFragment.mealId = mealId;
        favoriteMealFragment.sourceId = sourceId;
        favoriteMealFragment.titleText = title;
        favoriteMealFragment.mealType = mealType;
        favoriteMealFragment.isPatient = true;
        favoriteMealFragment.patientId = patientId;
        favoriteMealFragment.isEditable = isEditable;

        return favoriteMealFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the view is recreated, but bindViews and
        // initContent still run each time, so the list is rebuilt and the nutrition request is
        // sent again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_foodlog_favorite_meal_detail, container, false);
        }
        bindViews(rootView);
        initContent();

        return rootView;
    }

    private void initContent() {
        loadNutrition(mealId, sourceId);

        titleView.setText(titleText);
        FoodLogUtils.setMealAddLabel(getActivity(), mealType, addFoodButton);
    }

    private void bindViews(View view) {
        // A fresh list is made on every bind and handed to the new adapter below; displayFoodItems
        // appends to this same list, so each load starts from empty.
        foodItems = new ArrayList<>();
        childFragmentManager = getChildFragmentManager();

        // rootView and view are the same object here, because onCreateView passes rootView in; the
        // add button is cast to StyleTextView but stored as a TextView.
        addFoodButton = (StyleTextView) rootView.findViewById(R.id.btn_add_food);
        titleView = rootView.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_fragment_search_back);
        favoriteButton = view.findViewById(R.id.iv_fragment_favorite_meal_detail_favorite);
        // The favorite toggle is hidden, so the removeFavorite branch in onClick runs only if
        // something makes this view visible again.
        favoriteButton.setVisibility(View.GONE);

        totalCaloriesView = rootView.findViewById(R.id.tv_total_calo);
        totalFatView = rootView.findViewById(R.id.tv_total_fat);
        saturatedFatView = rootView.findViewById(R.id.tv_saturated_fat);
        monoFatView = rootView.findViewById(R.id.tv_mono_fat);
        polyFatView = rootView.findViewById(R.id.tv_poly_fat);
        transFatView = rootView.findViewById(R.id.tv_trans_fat_acid);
        cholesterolView = rootView.findViewById(R.id.tv_cholesterol);
        sodiumView = rootView.findViewById(R.id.tv_sodium);
        carbsView = rootView.findViewById(R.id.tv_total_carbohydrate);
        fiberView = rootView.findViewById(R.id.tv_dietary_fiber);
        sugarsView = rootView.findViewById(R.id.tv_sugars);
        proteinView = rootView.findViewById(R.id.tv_protein);
        vitaminAView = rootView.findViewById(R.id.tv_vitaminA);
        vitaminCView = rootView.findViewById(R.id.tv_vitaminC);
        calciumView = rootView.findViewById(R.id.tv_calcium);
        ironView = rootView.findViewById(R.id.tv_iron);
        potassiumView = rootView.findViewById(R.id.tv_potassium);

        mealListView = rootView.findViewById(R.id.list_meal);
        mealAdapter = new FoodLogJournalAdapter(getActivity(), foodItems);
        mealListView.setAdapter(mealAdapter);

        backButton.setOnClickListener(this);
        addFoodButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    protected void onKeyBackPress() {
        // Routing the back key through the button's click handler keeps both exits on the same
        // finishFragment(3) path.
        backButton.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_food:
                addFoodToMeal();
                break;
            case R.id.iv_fragment_favorite_meal_detail_favorite:
                removeFavorite(mealId);
                break;
            case R.id.iv_fragment_search_back:
                finishFragment(3);
                break;
        }
    }

    /**
     * A null item leaves every label with whatever text it already had, and no error is shown.
     */
    private void showNutrition(DataFoodLogNutritionResponse.NutritionFoodItem item) {
        if (item != null) {
            // Calories are cast to int before formatting, so the fraction is dropped rather than
            // rounded; for example, 245.8 is formatted as 245. The other values keep their
            // decimals for the two-decimal half-up formatter.
            totalCaloriesView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp((int) item.getCalories()) + " cal");
            totalFatView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getTotalFat()) + " g");
            saturatedFatView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getSaturatedFat()) + " g");
            monoFatView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getMonounsaturatedFat()) + " g");
            polyFatView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getPolyunsaturatedFat()) + " g");
            transFatView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getTransFat()) + " g");
            cholesterolView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getCholesterol()) + " mg");
            sodiumView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getSodium()) + " mg");
            carbsView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getTotalCarb()) + " g");
            fiberView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getDietaryFiber()) + " g");
            sugarsView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getSugars()) + " g");
            proteinView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getProtein()) + " g");
            vitaminAView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getVitaminA_dv()) + " %");
            vitaminCView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getVitaminC_dv()) + " %");
            calciumView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getCalcium_dv()) + " %");
            ironView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getIron_dv()) + " %");
            potassiumView.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getPotassium()) + " mg");
        }
    }

    private void displayFoodItems(ArrayList<DataFoodLogJournalResponse.FoodItem> items) {
        // A null or empty list changes nothing, so the list keeps its current rows.
        if (items != null && items.size() > 0) {
            foodItems.addAll(items);
            mealAdapter.notifyDataSetChanged();
            // The height fix runs 100 ms later on the list's own message queue, after
            // notifyDataSetChanged; the helper then sizes the list to fit its rows. The progress
            // indicator was already hidden by the callback, so the hideProgress call here is a
            // second one.
            mealListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListViewUtils.setListViewHeightBasedOnChildren(mealListView);
                    hideProgress();
                }
            }, 100);
        }
    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Favorite Meal Screen";
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView inflates its own layout and does not rely on a layout id.
        return 0;
    }

    /** API */

    private void loadNutrition(String foodId, String log) {
        // The progress indicator shown here is hidden by NutritionCallback on both success and
        // failure. requireNonNull throws at once if lifecycleHelper has not been set.
        showProgress();
        NutritionCallback nutritionCallback = new NutritionCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(nutritionCallback).GetNutritionForFood(foodId, log, UserPreferences.INSTANCE.getTokenValue(), patientId, nutritionCallback);
    }

    /**
     * RequestCallback is an inner class of RequestManager, so the constructor uses the qualified
     * requestManager.super() call to bind each callback to that manager instance.
     */
    static class NutritionCallback extends RequestManager.RequestCallback<DataFoodLogNutritionResponse> {
        private final FavoriteMealFragment fragment;

        NutritionCallback(FavoriteMealFragment fragment, RequestManager requestManager) {
            requestManager.super();
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(DataFoodLogNutritionResponse dataFoodLogNutritionResponse, Response response) {
            fragment.hideProgress();
            // A response can arrive with a failure flag and no transport error; in that case its
            // message is shown and the labels stay unchanged.
            if (dataFoodLogNutritionResponse.isSuccess()) {
                fragment.showNutrition(dataFoodLogNutritionResponse.getFoodItem());
                fragment.displayFoodItems(dataFoodLogNutritionResponse.getFoodItems());
            } else {
                fragment.showErrorMessage(dataFoodLogNutritionResponse.getMessage());
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            fragment.hideProgress();
            fragment.showRetrofitErrorDialog(error);
        }
    }

    /**
     * Logs the favorite meal under its mealId and sourceId at the current date-time and for this
     * screen's mealType. The remaining arguments are fixed literals.
     */
    private void addFoodToMeal() {
        showProgress();
        JournalCallback journalCallback = new JournalCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(journalCallback).addMealFood(com.zaldezo.base.util.DateUtils.getCurrentDateTime(), 0, mealType, "", 1, mealId, sourceId, UserPreferences.INSTANCE.getTokenValue(), patientId, journalCallback);
    }

    static class JournalCallback extends RequestManager.RequestCallback<DataFoodLogJournalResponse> {
        private final FavoriteMealFragment fragment;

        JournalCallback(FavoriteMealFragment fragment, RequestManager requestManager) {
            requestManager.super();
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(DataFoodLogJournalResponse journalResponse, Response response) {
            fragment.hideProgress();
            // The progress indicator is already hidden at this point, and the next request,
            // loadMealByType, does not show one again.
            if (journalResponse.isSuccess()) {
                fragment.loadMealByType(fragment.mealType);
            } else {
                fragment.showErrorMessage(journalResponse.getMessage());
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            fragment.hideProgress();
            fragment.showRetrofitErrorDialog(error);
        }
    }

    /** API */

    private void loadMealByType(String mealType) {
        // No progress indicator is shown for this follow-up request, so its callback never hides
        // one.
        MealByTypeCallback mealByTypeCallback = new MealByTypeCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(mealByTypeCallback).getMealByMealType(DateUtils.getCurrentDateTime(), mealType, UserPreferences.INSTANCE.getTokenValue(), patientId, mealByTypeCallback);
    }

    static class MealByTypeCallback extends RequestManager.RequestCallback<DataFoodLogByTypeResponse> {
        private final FavoriteMealFragment fragment;

        MealByTypeCallback(FavoriteMealFragment fragment, RequestManager requestManager) {
            requestManager.super();
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(DataFoodLogByTypeResponse dataFoodLogByTypeResponse, Response response) {
            if (dataFoodLogByTypeResponse.isSuccess()) {
                // Walks the back stack from the top down and stops before index 0, so the root
                // screen is never popped. For example, with 4 entries it checks indexes 3, 2 and 1
                // and pops each AddFoodFragment it finds.
                Stack<BaseFragment> fragments = fragment.getNavigator().getCurrentBackStack();
                for (int i = fragments.size() - 1; i > 0; i--) {
                    BaseFragment fragment = fragments.get(i);
                    if (fragment instanceof AddFoodFragment) {
                        this.fragment.getNavigator().popFragment(fragment);
                    }
                }
                // The stored flag decides the path: true refreshes the MealDetailFragment that is
                // now on top, false pushes a new one built from the response.
                if (UserPreferences.INSTANCE.getIsExistMeal()) {
                    BaseFragment fragment = this.fragment.getNavigator().getCurrentFragment();
                    // If anything other than a MealDetailFragment is on top, nothing is refreshed
                    // and this screen stays open.
                    if (fragment instanceof MealDetailFragment) {
                        MealDetailFragment mealDetailFragment = (MealDetailFragment) fragment;
                        // The list is cleared and refilled in place, so the detail screen keeps
                        // its own list object and sees the new items once this screen closes with
                        // finishFragment(5).
                        mealDetailFragment.getFoodItems().clear();
                        mealDetailFragment.getFoodItems().addAll(dataFoodLogByTypeResponse.getTrackingMeal().getFoodItems());
                        this.fragment.finishFragment(5);
                    }
                } else {
                    // The new detail screen gets the tracking meal's food items, its id and its
                    // date, along with this screen's meal type, patient and edit flags.
                    this.fragment.pushFragmentWithDefaults(MealDetailFragment.newInstance(this.fragment.mealType, dataFoodLogByTypeResponse.getTrackingMeal().getFoodItems(), dataFoodLogByTypeResponse.getTrackingMeal().getTrackingMealID(), this.fragment.isPatient, dataFoodLogByTypeResponse.getTrackingMeal().getDateFor(), this.fragment.patientId, this.fragment.isEditable));
                }
            } else {
                this.fragment.showErrorMessage(dataFoodLogByTypeResponse.getMessage());
            }

        }

        @Override
        public void onFailure(RetrofitError error) {
            this.fragment.showRetrofitErrorDialog(error);
        }
    }

    /** API */

    private void removeFavorite(String mealId) {
        showProgress();
        DeleteFavoriteCallback deleteFavoriteCallback = new DeleteFavoriteCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(deleteFavoriteCallback).deleteFavoriteMeal(mealId, UserPreferences.INSTANCE.getTokenValue(), patientId, deleteFavoriteCallback);
    }

    static class DeleteFavoriteCallback extends RequestManager.RequestCallback<ResultResponse> {
        private final FavoriteMealFragment fragment;

        DeleteFavoriteCallback(FavoriteMealFragment fragment, RequestManager requestManager) {
            requestManager.super();
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(ResultResponse resultResponse, Response response) {
            fragment.hideProgress();
            if (resultResponse.isSuccess()) {
                // After a successful delete, the fragment the navigator reports as current is cast
                // to AddFoodFragment and flagged for refresh, and only then is this screen popped.
                // If it returns null, nothing is popped.
                AddFoodFragment addFoodFragment = (AddFoodFragment) fragment.getNavigator().getCurrentFragment();
                if (addFoodFragment != null) {
                    addFoodFragment.setNeedsRefresh(true);
                    fragment.popFragment();
                }
            } else {
                fragment.showErrorMessage(resultResponse.getMessage());
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            fragment.hideProgress();
            fragment.showRetrofitErrorDialog(error);
        }
    }
}
