/*
 * Shows a patient's nutrient totals for the date held in dataValues as seventeen text values.
 * onCreateView binds the text views and then requests the stats with meal code 0 for that date. On
 * success, showNutrition formats each number with NumberFormatUtils and adds a unit. A failed
 * request or an unsuccessful response leaves the views as they are and shows an error instead.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.base.util.RequestManager.RequestCallback;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NutritionDetailFragment extends AbstractHomeFragment {

    private View rootView;

    private TextView caloriesText, totalFatText, saturatedFatText, monoFatText,
            polyFatText, transFatText, cholesterolText, sodiumText, carbsText,
            fiberText, sugarsText, proteinText, vitaminAText, vitaminCText, calciumText,
            ironText, potassiumText;

    /**
     * Set only through newInstance, and it must be non-null by the time onCreateView runs, because
     * loadNutritionStats reads its date.
     */
    FoodLogDataValues dataValues;
    private long patientId;

    public static NutritionDetailFragment newInstance(FoodLogDataValues dataValues, long patientId) {
        NutritionDetailFragment nutritionDetailFragment = new NutritionDetailFragment();
        nutritionDetailFragment.patientId = patientId;
        nutritionDetailFragment.dataValues = dataValues;
        return nutritionDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Detail Food Log Tab Nutrition Screen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused; the text views are looked up again on each onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_food_log_tab_nutrition, container, false);
        }

        bindViews(rootView);
        // The stats are requested on every onCreateView, so a re-created view shows fresh values.
        loadNutritionStats();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View rootView) {

        caloriesText = rootView.findViewById(R.id.tv_total_calo);
        totalFatText = rootView.findViewById(R.id.tv_total_fat);
        saturatedFatText = rootView.findViewById(R.id.tv_saturated_fat);
        monoFatText = rootView.findViewById(R.id.tv_mono_fat);
        polyFatText = rootView.findViewById(R.id.tv_poly_fat);
        transFatText = rootView.findViewById(R.id.tv_trans_fat_acid);
        cholesterolText = rootView.findViewById(R.id.tv_cholesterol);
        sodiumText = rootView.findViewById(R.id.tv_sodium);
        carbsText = rootView.findViewById(R.id.tv_total_carbohydrate);
        fiberText = rootView.findViewById(R.id.tv_dietary_fiber);
        sugarsText = rootView.findViewById(R.id.tv_sugars);
        proteinText = rootView.findViewById(R.id.tv_protein);
        vitaminAText = rootView.findViewById(R.id.tv_vitaminA);
        vitaminCText = rootView.findViewById(R.id.tv_vitaminC);
        calciumText = rootView.findViewById(R.id.tv_calcium);
        ironText = rootView.findViewById(R.id.tv_iron);
        potassiumText = rootView.findViewById(R.id.tv_potassium);
    }

    private void loadNutritionStats() {
        // Meal code 0: stats are not filtered by meal
        int todayMealSpinnerSelect = 0;

        // The date string is passed to the server exactly as dataValues holds it.
        String currentDateFor = dataValues.getDateFor();
        fetchNutritionStats(todayMealSpinnerSelect, currentDateFor);
    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    private void fetchNutritionStats(int mealCode, String date) {

        // Progress is shown before the request, and both callbacks hide it whatever the outcome.
        showProgress();

        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        String patientIdS = String.valueOf(this.patientId);

        RequestCallback<AllNutrientsResponse> requestCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<AllNutrientsResponse>() {
            @Override
            public void onSuccess(AllNutrientsResponse response, Response httpResponse) {

                hideProgress();

                if (response.isSuccess()) {

                    // The nutrient block may be null; showNutrition handles that case.
                    DataFoodLogNutritionResponse.NutritionFoodItem allNutrientsData = response.getAllNutrients();
                    showNutrition(allNutrientsData);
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

        // The arguments go in the order token, patient id, meal code, date, followed by the
        // callback.
        createApi(requestCallback).getNutritionStatsMeal(tokenValue, this.patientId, mealCode, date, requestCallback);
    }

    private void showNutrition(DataFoodLogNutritionResponse.NutritionFoodItem nutritionFoodItem) {

        // A successful response with no nutrient block leaves every text view as it was.
        if (nutritionFoodItem != null) {

            // Units go by field: cal for calories; g for the fats, carbohydrate, fiber, sugars and
            // protein; mg for cholesterol, sodium and potassium; and % for the four _dv values
            // (vitamin A, vitamin C, calcium, iron).
            caloriesText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getCalories()) + " cal");
            totalFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getTotalFat()) + " g");
            saturatedFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getSaturatedFat()) + " g");
            monoFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getMonounsaturatedFat()) + " g");
            polyFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getPolyunsaturatedFat()) + " g");
            transFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getTransFat()) + " g");
            cholesterolText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getCholesterol()) + " mg");
            sodiumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getSodium()) + " mg");
            carbsText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getTotalCarb()) + " g");
            fiberText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getDietaryFiber()) + " g");
            sugarsText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getSugars()) + " g");
            proteinText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getProtein()) + " g");
            vitaminAText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getVitaminA_dv()) + " %");
            vitaminCText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getVitaminC_dv()) + " %");
            calciumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getCalcium_dv()) + " %");
            ironText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getIron_dv()) + " %");
            potassiumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionFoodItem.getPotassium()) + " mg");
        }
    }
}
