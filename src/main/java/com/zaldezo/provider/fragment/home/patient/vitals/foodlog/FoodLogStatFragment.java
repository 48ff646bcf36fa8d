/*
 * Shows a patient's nutrient totals over a chosen period, each next to a daily-value baseline, as
 * one row per nutrient. The first view creation binds the rows and requests the baseline.
 * DailyValuesCallback stores it in nutrientsResponse and then asks for the 7-day totals, and
 * NutritionStatsCallback passes those to showNutrients. Choosing a radio button requests totals
 * for another period, while an internal change fetches the baseline again. Each row gets the
 * current value, the baseline, their difference, and a bar whose length compares the two.
 * Scrolling to the very end also installs a touch listener that lets parent views intercept
 * touches again.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.listener.OnViewClickListener;
import com.zaldezo.provider.widget.vital.ScrollViewExt;

import java.util.Locale;
import java.util.Objects;

/**
 * Fragment contain implementation code of stat screen
 */
public class FoodLogStatFragment extends AbstractHomeFragment implements ScrollViewExt.ScrollViewListener {

    /**
     * Sent with both the baseline and the stats requests. It is set only through newInstance.
     */
    private long patientId;

    public static FoodLogStatFragment newInstance(long patientId, OnViewClickListener callback) {
        FoodLogStatFragment foodLogStatFragment = new FoodLogStatFragment();
        foodLogStatFragment.patientId = patientId;
        foodLogStatFragment.callback = callback;
        return foodLogStatFragment;
    }

    private View caloriesView;
    private View carbohydrateView;
    private View proteinView;
    private View fatView;
    private View cholesterolView;
    private View sodiumView;
    private View vitaminAView;
    private View vitaminCView;
    private View calciumView;
    private View ironView;
    private View potassiumView;
    /**
     * Package-private so DailyValuesCallback can write it. It stays null until a baseline request
     * succeeds, and a failed refetch keeps the earlier value.
     */
    AllNutrientsResponse nutrientsResponse;
    private RadioGroup insightRadioGroup;
    private View rootView;
    private View imgStubView;
    private ScrollViewExt scrollView;
    private OnViewClickListener callback;
    /**
     * Recomputed on every scroll event: true only while the content's bottom edge lines up exactly
     * with the viewport's bottom.
     */
    public boolean atBottom;

    public FoodLogStatFragment() {

    }

    @Override
    protected void onContentViewCreated(@NonNull View view) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Stat Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return it without rebinding. Views are
        // therefore bound, and the first load started, only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_food_log_stat, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the created view and this fragment to whoever supplied the listener through
        // newInstance.
        if (callback != null) callback.onViewClick(view, this);
    }

    private void bindViews(View view) {
        scrollView = (ScrollViewExt) view.findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(this);
        imgStubView = view.findViewById(R.id.imgStub);
        insightRadioGroup = (RadioGroup) view.findViewById(R.id.rg_insight);
        // checkedListener is a field initializer, so it already exists when bindViews runs after
        // construction.
        insightRadioGroup.setOnCheckedChangeListener(checkedListener);
        View statContent = view.findViewById(R.id.food_log_stat_content);
        caloriesView = statContent.findViewById(R.id.calories);
        carbohydrateView = statContent.findViewById(R.id.carbohydrate);
        proteinView = statContent.findViewById(R.id.protein);
        fatView = statContent.findViewById(R.id.fat);
        cholesterolView = statContent.findViewById(R.id.cholesterol);
        sodiumView = statContent.findViewById(R.id.sodium);
        vitaminAView = statContent.findViewById(R.id.vitaminA);
        vitaminCView = statContent.findViewById(R.id.vitaminC);
        calciumView = statContent.findViewById(R.id.calcium);
        ironView = statContent.findViewById(R.id.iron);
        potassiumView = statContent.findViewById(R.id.potassium);
        adjustRadioTextSize(view);
        sampleBackgroundColor(caloriesView, R.string.item_calories);
        sampleBackgroundColor(carbohydrateView, R.string.item_carbohydrate);
        sampleBackgroundColor(proteinView, R.string.item_protein);
        sampleBackgroundColor(fatView, R.string.item_fat);
        sampleBackgroundColor(cholesterolView, R.string.item_cholesterol);
        sampleBackgroundColor(sodiumView, R.string.item_sodium);
        sampleBackgroundColor(vitaminAView, R.string.item_vitaminA);
        sampleBackgroundColor(vitaminCView, R.string.item_vitaminC);
        sampleBackgroundColor(calciumView, R.string.item_calcium);
        sampleBackgroundColor(ironView, R.string.item_iron);
        sampleBackgroundColor(potassiumView, R.string.item_potassium);

        // Starts the chain: baseline request, then the 7-day stats request, whose callback hides
        // the progress indicator.
        showProgress();
        loadDailyValues();
        Fragment fr = getParentFragment();
        // setTabHeight(false) is called only when this fragment is nested inside a
        // FoodLogFragment.
        if (fr instanceof FoodLogFragment) {
            ((FoodLogFragment) fr).setTabHeight(false);
        }
    }

    public void adjustRadioTextSize(View view) {
        RadioButton rb_all = view.findViewById(R.id.rb_all);
        // getDisplayLanguage names the default locale's language in that same locale. The match
        // therefore holds only when the device language is Vietnamese, and then the all-time
        // button's text shrinks to 8.5 sp.
        String langCode = Locale.getDefault().getDisplayLanguage();
        if ("Tiếng Việt".equals(langCode) && rb_all != null) {
            rb_all.setTextSize(8.5f);
        }
    }

    private void sampleBackgroundColor(View view, int stringId) {
        // Puts the nutrient name from the given string resource into the row's top-left label.
        TextView textView = view.findViewById(R.id.tv_top_left);
        textView.setText(stringId);
    }

    private void setTopRightText(View view, String content) {
        TextView textView = view.findViewById(R.id.tv_top_right);
        textView.setText(content);
    }

    private void setBottomLeftText(View view, String content) {
        TextView textView = view.findViewById(R.id.tv_bottom_left);
        textView.setText(content);
    }

    private void setBottomRightText(View view, String content) {
        TextView textView = view.findViewById(R.id.tv_bottom_right);
        textView.setText(content);
    }

    /**
     * Makes the row's bar and bottom text visible again after hideBarItem may have hidden them for
     * a zero baseline.
     */
    private void showBarItem(View view, float weight) {
        view.findViewById(R.id.food_log_stat_layout_center_item).setVisibility(View.VISIBLE);
        view.findViewById(R.id.food_log_stat_layout_bottom_item).setVisibility(View.VISIBLE);
        View green = view.findViewById(R.id.green_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) green.getLayoutParams();
        // ScrollUtils.getFloat clamps its first argument between the other two, so this yields
        // min(weight, 1). For example, 0.25 stays 0.25 and 1.6 becomes 1.
        params.weight = ScrollUtils.getFloat(1f, 0f, weight);
        // Changing the weight on the existing LayoutParams object has no effect until a new layout
        // pass is requested.
        green.requestLayout();
    }

    private void hideBarItem(View view) {
        view.findViewById(R.id.food_log_stat_layout_center_item).setVisibility(View.GONE);
        view.findViewById(R.id.food_log_stat_layout_bottom_item).setVisibility(View.GONE);
    }

    /**
     * A full bar means twice the baseline. For example, 1000 cal against 2000 gives 1000 / 4000 =
     * 0.25. A zero baseline hides the bar rather than dividing by zero.
     */
    private void showBarAgainst(View view, float value, float baseline) {
        if (baseline == 0) {
            hideBarItem(view);
        } else {
            // A value above twice the baseline is capped by showBarItem. For example, 5000 cal
            // against 2000 gives 1.25, which is drawn as 1.
            showBarItem(view, value / (2 * baseline));
        }
    }

    /**
     * Load nutrition stats base on radio button user selects
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        // Forwards to onInsightChecked so the button-to-period mapping stays in one method.
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FoodLogStatFragment.this.onInsightChecked(checkedId);
        }
    };

    /**
     * Maps each period button to a day count sent as a string. An id not listed here does nothing
     * and shows no progress indicator.
     */
    private void onInsightChecked(int checkedId) {
        switch (checkedId) {
            case R.id.rb_week:
                showProgress();
                loadNutritionStats("7");
                break;
            case R.id.rb_month:
                showProgress();
                loadNutritionStats("30");
                break;
            case R.id.rb_half:
                showProgress();
                loadNutritionStats("180");
                break;
            case R.id.rb_year:
                showProgress();
                loadNutritionStats("365");
                break;
            case R.id.rb_all:
                showProgress();
                //0 for all days
                loadNutritionStats("0");
                break;
            // This button requests a 90-day window.
            case R.id.rb_square:
                showProgress();
                loadNutritionStats("90");
                break;
        }
    }

    /**
     * Fetches the daily-value baseline for the patient. The callback always goes on to request the
     * 7-day stats, whichever period button is selected.
     */
    private void loadDailyValues() {
        String token = UserPreferences.INSTANCE.getTokenValue();
        // requireNonNull throws at once if lifecycleHelper is not set yet, instead of passing null
        // to the callback's manager.
        DailyValuesCallback callback = new DailyValuesCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getNutritionDVStats(token, patientId, callback);
    }

    /**
     * Load nutritions stat of patient
     *
     * @param days number of days
     */
    void loadNutritionStats(String days) {
        String token = UserPreferences.INSTANCE.getTokenValue();
        // The current date-time is sent with the day count to define the requested period.
        String startDate = DateUtils.getCurrentDateTime();
        // Each call creates a new callback, so quick button changes leave several requests in
        // flight at once.
        NutritionStatsCallback callback = new NutritionStatsCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getNutritionStats(token, patientId, days, startDate, callback);
    }

    /**
     * Process show nutrition stats on UI
     *
     * @param allNutrientsResponse nutrition response contain data of all nutrients
     */
    @SuppressLint("StringFormatInvalid")
    void showNutrients(AllNutrientsResponse allNutrientsResponse) {
        // Hides the placeholder image once real data has arrived.
        imgStubView.setVisibility(View.GONE);
        // Current totals go in each row's top-right label. Vitamin A, vitamin C, calcium and iron
        // use the _dv getters with the percent format, while the rest show calories, grams or
        // milligrams.
        float calories = allNutrientsResponse.getAllNutrients().getCalories();
        setTopRightText(caloriesView, getString(R.string.food_log_stats_cal, NumberFormatUtils.formatSmart(calories)));
        float carb = allNutrientsResponse.getAllNutrients().getTotalCarb();
        setTopRightText(carbohydrateView, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(carb)));
        float protein = allNutrientsResponse.getAllNutrients().getProtein();
        setTopRightText(proteinView, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(protein)));
        float fat = allNutrientsResponse.getAllNutrients().getTotalFat();
        setTopRightText(fatView, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(fat)));
        float cholesterol = allNutrientsResponse.getAllNutrients().getCholesterol();
        setTopRightText(cholesterolView, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(cholesterol)));
        float sodium = allNutrientsResponse.getAllNutrients().getSodium();
        setTopRightText(sodiumView, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(sodium)));
        float vitaminA = allNutrientsResponse.getAllNutrients().getVitaminA_dv();
        setTopRightText(vitaminAView, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(vitaminA)));
        float vitaminC = allNutrientsResponse.getAllNutrients().getVitaminC_dv();
        setTopRightText(vitaminCView, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(vitaminC)));
        float calcium = allNutrientsResponse.getAllNutrients().getCalcium_dv();
        setTopRightText(calciumView, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(calcium)));
        float iron = allNutrientsResponse.getAllNutrients().getIron_dv();
        setTopRightText(ironView, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(iron)));
        float potassium = allNutrientsResponse.getAllNutrients().getPotassium();
        setTopRightText(potassiumView, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(potassium)));

        float preCalories, preCarb, preProtein, preFat, preCholesterol, preSodium, preVitaminA, preVitaminC, preCalcium, preIron, prePotassium;
        // The baseline comes from the daily-values response. When it is absent, every baseline is
        // 0, so each difference equals the current value and every bar is hidden by
        // showBarAgainst.
        if (nutrientsResponse != null && nutrientsResponse.getAllNutrients() != null) {
            preCalories = nutrientsResponse.getAllNutrients().getCalories();
            preCarb = nutrientsResponse.getAllNutrients().getTotalCarb();
            preProtein = nutrientsResponse.getAllNutrients().getProtein();
            preFat = nutrientsResponse.getAllNutrients().getTotalFat();
            preCholesterol = nutrientsResponse.getAllNutrients().getCholesterol();
            preSodium = nutrientsResponse.getAllNutrients().getSodium();
            preVitaminA = nutrientsResponse.getAllNutrients().getVitaminA_dv();
            preVitaminC = nutrientsResponse.getAllNutrients().getVitaminC_dv();
            preCalcium = nutrientsResponse.getAllNutrients().getCalcium_dv();
            preIron = nutrientsResponse.getAllNutrients().getIron_dv();
            prePotassium = nutrientsResponse.getAllNutrients().getPotassium();
        } else {
            preCalories = preCarb = preProtein = preFat = preCholesterol = preSodium = preVitaminA = preVitaminC = preCalcium = preIron = prePotassium = 0;
        }
        // Bottom-left shows the baseline, formatted in the row's unit and wrapped in the
        // food_log_stats_rda string.
        setBottomLeftText(caloriesView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_cal, NumberFormatUtils.formatSmart(preCalories))));
        setBottomLeftText(carbohydrateView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(preCarb))));
        setBottomLeftText(proteinView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(preProtein))));
        setBottomLeftText(fatView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_gam, NumberFormatUtils.formatTwoDecimalsHalfUp(preFat))));
        setBottomLeftText(cholesterolView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(preCholesterol))));
        setBottomLeftText(sodiumView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(preSodium))));
        setBottomLeftText(vitaminAView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(preVitaminA))));
        setBottomLeftText(vitaminCView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(preVitaminC))));
        setBottomLeftText(calciumView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(preCalcium))));
        setBottomLeftText(ironView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_percent, NumberFormatUtils.formatTwoDecimalsHalfUp(preIron))));
        setBottomLeftText(potassiumView, getString(R.string.food_log_stats_rda, getString(R.string.food_log_stats_mgam, NumberFormatUtils.formatTwoDecimalsHalfUp(prePotassium))));
        float differ = calories - preCalories;
        // For calories the sign is always written out, followed by the absolute difference. For
        // example, 1800 against 2000 gives "-" and 200, and a difference of exactly 0 also takes
        // the "-" branch.
        setBottomRightText(caloriesView, getString(R.string.food_log_stats_cal, (differ > 0 ? "+" : "-") + NumberFormatUtils.formatSmart(Math.abs(differ))));
        differ = carb - preCarb;
        // In the other rows "+" is added only for a positive difference, and zero or negative
        // differences are formatted as they are.
        setBottomRightText(carbohydrateView, getString(R.string.food_log_stats_gam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = protein - preProtein;
        setBottomRightText(proteinView, getString(R.string.food_log_stats_gam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = fat - preFat;
        setBottomRightText(fatView, getString(R.string.food_log_stats_gam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = cholesterol - preCholesterol;
        setBottomRightText(cholesterolView, getString(R.string.food_log_stats_mgam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = sodium - preSodium;
        setBottomRightText(sodiumView, getString(R.string.food_log_stats_mgam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = vitaminA - preVitaminA;
        setBottomRightText(vitaminAView, getString(R.string.food_log_stats_percent, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = vitaminC - preVitaminC;
        setBottomRightText(vitaminCView, getString(R.string.food_log_stats_percent, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = calcium - preCalcium;
        setBottomRightText(calciumView, getString(R.string.food_log_stats_percent, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = iron - preIron;
        setBottomRightText(ironView, getString(R.string.food_log_stats_percent, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        differ = potassium - prePotassium;
        setBottomRightText(potassiumView, getString(R.string.food_log_stats_mgam, (differ > 0 ? "+" : "") + NumberFormatUtils.formatTwoDecimalsHalfUp(differ)));
        // The bar length is drawn from the same current and baseline values shown in the labels
        // above.
        showBarAgainst(caloriesView, calories, preCalories);
        showBarAgainst(carbohydrateView, carb, preCarb);
        showBarAgainst(proteinView, protein, preProtein);
        showBarAgainst(fatView, fat, preFat);
        showBarAgainst(cholesterolView, cholesterol, preCholesterol);
        showBarAgainst(sodiumView, sodium, preSodium);
        showBarAgainst(vitaminAView, vitaminA, preVitaminA);
        showBarAgainst(vitaminCView, vitaminC, preVitaminC);
        showBarAgainst(calciumView, calcium, preCalcium);
        showBarAgainst(ironView, iron, preIron);
        showBarAgainst(potassiumView, potassium, prePotassium);
    }

    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);
        // Only an internal change refetches the baseline, which in turn reloads the 7-day stats.
        if (isInternalChange) {
            showProgress();
            loadDailyValues();
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        // The last child is taken as the scrolled content whose bottom edge is measured.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Content bottom minus the viewport's bottom edge in content coordinates. For example, a
        // child bottom of 1500 with a height of 600 and scrollY of 900 gives 0, which means fully
        // scrolled.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        atBottom = false;
        if (diff == 0) {
            // Once installed, the listener stays on the scroll view, since nothing in this class
            // removes it.
            scrollView.setOnTouchListener(touchListener);
            atBottom = true;
            Log.d("SCROLL_GET TOP DIF =0", scrollView.getTop() + "y :" + y + "old y: " + oldy);
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Lets ancestor views intercept touch events again, so a parent can take over the
            // gesture from here.
            view.getParent().requestDisallowInterceptTouchEvent(false);
            // Returning false leaves the event unconsumed, so the scroll view still handles it
            // normally.
            return false;
        }
    };
}
