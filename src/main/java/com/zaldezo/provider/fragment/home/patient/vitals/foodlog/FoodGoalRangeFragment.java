/*
 * Shows a day's nutrient intake against target values for one entry, as bold consumed amounts,
 * "consumed / target" labels and green progress bars in ten nutrient rows. onCreateView binds the
 * rows and starts a chain of two requests. The first, getNutritionDVStats, stores its response in
 * nutritionData when its success flag is set. Only after that call returns, whether it succeeds or
 * fails, does the second request, getNutritionStats, run. Its response reaches showNutrients,
 * which reads nutritionData for every target, so the chain keeps the two in order. The close
 * button and back press both end the fragment through the same click handler.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoodGoalRangeFragment extends AbstractHomeFragment implements View.OnClickListener {

    private TextView todayCalText;
    private TextView goalText;
    private TextView setGoalButton;
    private ImageView closeButton;
    private View carbsRow;
    private View proteinRow;
    private View fatRow;
    private View cholesterolRow;
    private View sodiumRow;
    private View vitaminARow;
    private View vitaminCRow;
    private View calciumRow;
    private View ironRow;
    private boolean isEditMode;
    private long entryId;
    private View rootView;
    private View potassiumRow;
    /**
     * openTag and closeTag wrap only the consumed amount, and separator goes between consumed and
     * target; Html.fromHtml in setRightLabel turns the tags into bold text.
     */
    private String openTag = "<b>";
    private String closeTag = "</b>";
    private String separator = " / ";
    private boolean hasGoal;
    /**
     * Target values from the daily-values response. It stays null if that response lacks the
     * success flag or the request fails; showNutrients then skips every target-dependent row, and
     * the set-goal click does nothing.
     */
    AllNutrientsResponse nutritionData;

    /**
     * Only entryId and hasGoal are assigned, and hasGoal is always true here; both are later
     * handed to FoodGoalFragment.
     */
    public static FoodGoalRangeFragment newInstance(long entryID, boolean isEditMode, boolean isFoodLoggedToday) {
        FoodGoalRangeFragment fragment = new FoodGoalRangeFragment();
        fragment.entryId = entryID;
        fragment.hasGoal = true;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView so a re-created view reuses it, but bindViews
        // and the fetch chain still run on every call, so both requests are repeated each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.foolog_goalrange_layout, container, false);
        }
        bindViews(rootView);
        refreshDailyValues();
        return rootView;
    }

    private void refreshDailyValues() {
        fetchDailyValues();
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Goal Range Screen";
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onKeyBackPress() {
        // Routing back press through the close button's listener makes both paths end in the same
        // finishFragment call.
        closeButton.performClick();
    }

    /**
     * Puts the row's label string into its tv_top_left view; each nutrient row layout must contain
     * tv_top_left, tv_top_right and green_view for this method, setRightLabel and setProgress to
     * work.
     */
    private void sampleBackgroundColor(View view, int resId) {
        TextView leftTitle = view.findViewById(R.id.tv_top_left);
        leftTitle.setText(resId);
    }

    private void setRightLabel(View view, String html) {
        TextView leftTitle = view.findViewById(R.id.tv_top_right);
        leftTitle.setText(Html.fromHtml(html));
    }

    private void bindViews(View view) {
        todayCalText = view.findViewById(R.id.tv_today_cal);
        goalText = view.findViewById(R.id.tv_goal);
        setGoalButton = view.findViewById(R.id.btn_set_goal);
        closeButton = view.findViewById(R.id.iv_goal_food_close);
        carbsRow = view.findViewById(R.id.carbo);
        proteinRow = view.findViewById(R.id.prot);
        fatRow = view.findViewById(R.id.fat);
        cholesterolRow = view.findViewById(R.id.choles);
        sodiumRow = view.findViewById(R.id.sodium);
        vitaminARow = view.findViewById(R.id.vitaminA);
        vitaminCRow = view.findViewById(R.id.vitaminC);
        calciumRow = view.findViewById(R.id.calcium);
        ironRow = view.findViewById(R.id.iron);
        potassiumRow = view.findViewById(R.id.posstatium);

        setLabels();
        closeButton.setOnClickListener(this);
        setGoalButton.setOnClickListener(this);
    }


    private void setLabels() {
        sampleBackgroundColor(carbsRow, R.string.frag_food_log_food_carbo_label);
        sampleBackgroundColor(proteinRow, R.string.frag_food_log_food_protein_label);
        sampleBackgroundColor(fatRow, R.string.frag_food_log_food_fats_label);
        sampleBackgroundColor(cholesterolRow, R.string.frag_food_log_food_choles_label);
        sampleBackgroundColor(sodiumRow, R.string.frag_food_log_food_sodium_label);
        sampleBackgroundColor(vitaminARow, R.string.frag_food_log_food_vitaminA_label);
        sampleBackgroundColor(vitaminCRow, R.string.frag_food_log_food_detail_vitamin_C);
        sampleBackgroundColor(calciumRow, R.string.frag_food_log_food_calcium_label);
        sampleBackgroundColor(ironRow, R.string.frag_food_log_food_iron_label);
        sampleBackgroundColor(potassiumRow, R.string.frag_food_log_food_potassium_label);
        //Set Goal is inactive
        setGoalButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Close finishes the fragment; set goal opens FoodGoalFragment only once nutritionData has
        // loaded, since the calorie target comes from it.
        switch (v.getId()) {
            case R.id.iv_goal_food_close:
                finishFragment(5);
                break;
            case R.id.btn_set_goal:

                if(nutritionData!=null){

                    FoodGoalFragment frag ;
                    frag = FoodGoalFragment.newInstance(hasGoal, entryId, nutritionData.getAllNutrients().getCalories(),isEditMode);
                    pushFragmentWithDefaults(frag);
                }
                break;
        }
    }

    /**
     * nutrients is today's stats response. The calorie text and the four %DV rows (vitamin A,
     * vitamin C, calcium, iron) are filled from it alone. Carbs, protein, fat, cholesterol,
     * sodium, potassium, the goal text and every progress bar need nutritionData, so without it
     * they keep whatever the layout or an earlier call showed.
     */
    private void showNutrients(AllNutrientsResponse nutrients) {
        todayCalText.setText(NumberFormatUtils.formatIntegerHalfUp(nutrients.getAllNutrients().getCalories()) + " " + getString(R.string.frag_food_log_journal_unit));
        float vitA = nutrients.getAllNutrients().getVitaminA_dv();
        float vitC = nutrients.getAllNutrients().getVitaminC_dv();
        float calc = nutrients.getAllNutrients().getCalcium_dv();
        float iron = nutrients.getAllNutrients().getIron_dv();
        float potassium = nutrients.getAllNutrients().getPotassium();
        String percentageOfVitA = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(vitA) + closeTag;
        setRightLabel(vitaminARow, getString(R.string.food_log_stats_percent, percentageOfVitA));
        String percentageOfVitC = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(vitC) + closeTag;
        setRightLabel(vitaminCRow, getString(R.string.food_log_stats_percent, percentageOfVitC));
        String percentageOfCalc = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(calc) + closeTag;
        setRightLabel(calciumRow,  getString(R.string.food_log_stats_percent, percentageOfCalc));
        String percentageOfIron = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(iron) + closeTag;
        setRightLabel(ironRow, getString(R.string.food_log_stats_percent, percentageOfIron));

        if(nutritionData!=null) {
            goalText.setText(NumberFormatUtils.formatIntegerHalfUp(nutritionData.getAllNutrients().getCalories()) + " " + getString(R.string.frag_food_log_journal_unit));
            float hasCarb = nutrients.getAllNutrients().getTotalCarb();
            // Each label is the bold consumed value, then " / ", then the target formatted with a
            // different helper, placed into the grams string resource (milligrams below for
            // cholesterol, sodium and potassium).
            String carbs = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(hasCarb) + closeTag + separator + NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getTotalCarb());
            setRightLabel(carbsRow, getString(R.string.food_log_stats_gam, carbs));
            float hasProtein = nutrients.getAllNutrients().getProtein();
            String protein = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(hasProtein) + closeTag + separator + NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getProtein());
            setRightLabel(proteinRow, getString(R.string.food_log_stats_gam, protein));
            float hasFat = nutrients.getAllNutrients().getTotalFat();
            String fat = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(hasFat) + closeTag + separator +  NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getTotalFat());
            setRightLabel(fatRow, getString(R.string.food_log_stats_gam, fat));
            float hasChol = nutrients.getAllNutrients().getCholesterol();
            String chol = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(hasChol) + closeTag + separator + NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getCholesterol());
            setRightLabel(cholesterolRow, getString(R.string.food_log_stats_mgam, chol));
            float hasSod = nutrients.getAllNutrients().getSodium();
            String sod = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(hasSod) + closeTag + separator + NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getSodium());
            setRightLabel(sodiumRow, getString(R.string.food_log_stats_mgam, sod));
            // Bars use consumed divided by target. For example, 150 g of carbs against a 300 g
            // target gives 0.5, so green_view gets weight 0.5.
            setProgress(carbsRow, percentOf(hasCarb,nutritionData.getAllNutrients().getTotalCarb()));
            setProgress(proteinRow, percentOf(hasProtein,nutritionData.getAllNutrients().getProtein()));
            setProgress(fatRow, percentOf(hasFat,nutritionData.getAllNutrients().getTotalFat()));
            setProgress(cholesterolRow, percentOf(hasChol,nutritionData.getAllNutrients().getCholesterol()));
            setProgress(sodiumRow, percentOf(hasSod,nutritionData.getAllNutrients().getSodium()));
            String tempPotassium = openTag + NumberFormatUtils.formatTwoDecimalsCeiling(potassium) + closeTag + separator + NumberFormatUtils.formatTwoDecimalsHalfUp(nutritionData.getAllNutrients().getPotassium());
            setRightLabel(potassiumRow, getString(R.string.food_log_stats_mgam, tempPotassium));
            // The _dv values are read as percentages, so a value of 45 becomes a bar weight of
            // 0.45; these four rows need no target from nutritionData.
            setProgress(vitaminARow, vitA / 100);
            setProgress(vitaminCRow, vitC / 100);
            setProgress(calciumRow, calc / 100);
            setProgress(ironRow, iron / 100);
            // Potassium is divided directly here rather than through percentOf.
            setProgress(potassiumRow, potassium / nutritionData.getAllNutrients().getPotassium());
        }
    }

    /**
     * Sets green_view's LinearLayout weight. ScrollUtils.getFloat(value, min, max) clamps value
     * into min..max, so with arguments (1, 0, percentOf) the result is the smaller of 1 and
     * percentOf. For example, 1.5 becomes 1 and 0.3 stays 0.3. requestLayout is needed because
     * changing the params object in place does not lay the row out again.
     */
    private void setProgress(View row, float percentOf) {
        View greenView = row.findViewById(R.id.green_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) greenView.getLayoutParams();
        params.weight = ScrollUtils.getFloat(1f, 0f, percentOf);
        greenView.requestLayout();
    }

    /**
     * A failed request shows the error and still fetches stats. A response without the success flag
     * still fetches stats, leaving nutritionData null.
     */
    private void fetchDailyValues() {

        String authToken = UserPreferences.INSTANCE.getTokenValue();
        RequestManager.ResponseCallback<AllNutrientsResponse> dailyApiCallback = lifecycleHelper.new ResponseCallback<AllNutrientsResponse>() {
            @Override
            public void onSuccess(AllNutrientsResponse allNutrientsResponse, Response response) {
                    // Both outcomes go on to the stats request with a daysAgo of "0", so the
                    // screen still fills its target-independent rows when no daily values arrive.
                    if (allNutrientsResponse.isSuccess()) {
                        nutritionData = allNutrientsResponse;
                    }
                   fetchNutritionStats("0");
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                fetchNutritionStats("0");
            }
        };
        // The stats request is chained from inside these callbacks rather than started here, so
        // nutritionData is settled before showNutrients reads it.
        createApi(dailyApiCallback).getNutritionDVStats(authToken, entryId, dailyApiCallback);
    }
    private void fetchNutritionStats(String daysAgo) {

        // The progress indicator is shown here and hidden in both callbacks, covering the stats
        // request only.
        showProgress();

        String authToken = UserPreferences.INSTANCE.getTokenValue();
        String currentTime = DateUtils.getCurrentDateTime();
        RequestManager.ResponseCallback<AllNutrientsResponse> nutritionCallback = lifecycleHelper.new ResponseCallback<AllNutrientsResponse>() {
            @Override
            public void onSuccess(AllNutrientsResponse allNutrientsResponse, Response response) {
                if (allNutrientsResponse.isSuccess()) {
                    showNutrients(allNutrientsResponse);
                } else {
                    // A response without the success flag shows its message and leaves every row
                    // as it was.
                    showErrorMessage(allNutrientsResponse.getMessage());
                }
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };


        createApi(nutritionCallback).getNutritionStats(authToken, entryId, daysAgo,currentTime, nutritionCallback);
    }


    /**
     * Returns consumed over target as a fraction. When both are 0 it returns 100, which
     * setProgress caps to a full bar. With a nonzero value over a zero target, float division
     * gives infinity, which is also capped to 1. Zero over a positive target gives 0.
     */
    private float percentOf(float value, float restDailyAllowance) {
        if(value == restDailyAllowance && value == 0f) {
            return 100f;
        }
        return value/restDailyAllowance;
    }
}
