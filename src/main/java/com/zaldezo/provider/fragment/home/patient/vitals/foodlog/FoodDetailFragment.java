/*
 * Shows the nutrition facts of one food, scaled by a number of servings, and lets the user add the
 * food to a meal or change the servings of an item already logged. A fragment built with a food
 * code and name fetches its nutrition through NutritionCallback, which stores the item and calls
 * bindServingFields; a fragment built from an existing item binds that item directly. Servings are
 * entered either as a decimal in the text field, checked by a RangeNotifyWatcher, or as a whole
 * number plus a fraction from a wheel picker dialog. Both paths update servingCount, and
 * updateNutritionValues rescales every row from it. Submitting sends addMealFood or editMealFood;
 * JournalCallback or EditCallback then calls loadMealByType, and MealTypeCallback decides where
 * navigation goes next.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.ToggleButtonJio;
import com.zaldezo.base.widget.dialog.BaseDialog;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;
import com.zaldezo.provider.widget.input.RangeNotifyWatcher;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Fields without the private modifier are read by the request callbacks in this package.
 */
public class FoodDetailFragment extends AbstractHomeFragment implements View.OnClickListener, ToggleButtonJio.OnToggleClickListener, RangeNotifyWatcher.ChangeListener {


    private View rootView;
    private RelativeLayout servingRow, nboServingRow;
    /**
     * Package-private so the callbacks can read the meal type, tracking date, source type and edit
     * flags when they reload the meal or navigate.
     */
    String mealType;
    long trackingDate;
    int sourceType;
    boolean isExistingItem;
    boolean isEditable;


    // Dãy số nguyên / phân số cho bộ chọn khẩu phần
    private ArrayList<String> wholeNumbers;
    /**
     * Filled once, when the picker dialog is first built. wholeNumbers holds "0" to "10000";
     * fractionOptions holds an empty entry for no fraction, followed by nine fractions from 1/8 to
     * 7/8.
     */
    private ArrayList<String> fractionOptions;
    // Chỉ số đã chọn trong bộ chọn
    private int selectedWholeIndex = -1;
    /**
     * Both stay -1 until the picker's OK button is pressed, and from then on the picker reopens at
     * these positions instead of recomputing them from servingCount. They are saved before the
     * value is validated, so a rejected choice is what the user sees again.
     */
    private int selectedFractionIndex = -1;
    /**
     * Whole and fraction strings from FoodLogUtils.splitFraction(servingCount), used to look up
     * the wheel positions.
     */
    private ArrayList<String> selectedParts;

    /**
     * Created lazily on the first showServingPicker call and reused after that.
     */
    private BaseDialog servingPickerDialog;
    /**
     * Current number of servings. In fraction mode this field is the only source of the value,
     * because the input just shows formatted text; in decimal mode readServingCount parses the
     * input again and stores the result here.
     */
    private float servingCount;
    /**
     * Sent with add and edit requests: 1 when the servings were chosen in fraction mode, 0
     * otherwise.
     */
    private int mealAction = 0;
    /**
     * True while the input shows a fraction and changes only through the picker dialog.
     */
    private boolean isFractionMode;
    boolean isNewMeal;


    // Dữ liệu hiện tại đang hiển thị / thao tác
    private String editItemId;
    private String foodCode;
    private String foodName;
    private String foodTitle;
    /**
     * Per-serving nutrition values, set by newInstanceForItem or by NutritionCallback and
     * multiplied by servingCount for display.
     */
    DataFoodLogNutritionResponse.NutritionFoodItem nutritionItem;

    /*
     * UI mapping
     */
    private TextView addFoodButton;
    private TextView titleText, caloriesText, totalFatText, saturatedFatText, monoFatText,
            polyFatText, transFatText, cholesterolText, sodiumText, carbohydrateText,
            fiberText, sugarsText, proteinText, vitaminAText, vitaminCText, calciumText,
            ironText, potassiumText, servingSizeText, servingLabel;
    private TextView nutritionApiLink;
    private EditText servingInput;
    private antistatic.spinnerwheel.AbstractWheel wholeWheel;
    private antistatic.spinnerwheel.AbstractWheel fractionWheel;
    private ToggleButtonJio fractionToggle;
    private ImageView backButton;

    /**
     * A new instance replaces this one each time decimal mode is entered; entering fraction mode
     * removes the current instance from the input.
     */
    private RangeNotifyWatcher servingWatcher;

    /**
     * Tạo fragment để thêm mới một món vào bữa ăn
     */
    public static FoodDetailFragment newInstanceForFood(
            String foodCode,
            String foodName,
            String foodTitle,
            String mealType,
            boolean isEditable,
            long trackingDate,
            boolean isNewMeal) {
        // Only the food's code and name are set here. nutritionItem stays null until
        // NutritionCallback fills it, and populate uses the non-null code and name to start that
        // request.
        FoodDetailFragment fragment = new FoodDetailFragment();
        fragment.foodCode = foodCode;
        fragment.foodName = foodName;
        fragment.foodTitle = foodTitle;
        fragment.mealType = mealType;
        fragment.isExistingItem = false; // đang ở chế độ thêm mới
        fragment.servingCount = 1f;
        fragment.isEditable = true;
        fragment.trackingDate = trackingDate;

        return fragment;
    }

    /**
     * Tạo fragment để hiển thị/sửa một món đã có trong bữa ăn
     */
    public static FoodDetailFragment newInstanceForItem(
            DataFoodLogNutritionResponse.NutritionFoodItem item,
            float servingCount,
            String itemId,
            String foodTitle,
            String mealType,
            boolean isEditable,
            int sourceType,
            long trackingDate,
            boolean isNewMeal) {
        // For an item already in the meal, the nutrition is known up front, so no fetch is made
        // and submitting edits the item identified by itemId.
        FoodDetailFragment fragment = new FoodDetailFragment();
        fragment.foodTitle = foodTitle;
        fragment.mealType = mealType;
        fragment.isExistingItem = true; // đang xem/sửa món đã có
        fragment.nutritionItem = item;
        fragment.editItemId = itemId;
        fragment.servingCount = servingCount;
        fragment.isEditable = isEditable;
        fragment.sourceType = sourceType;
        fragment.trackingDate = trackingDate;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so the layout is inflated only
        // once, while bindViews and populate run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_food_detail, container, false);
        }

        bindViews(rootView);
        populate();
        return rootView;
    }

    private void populate() {
        // A code and a name mean a new food whose nutrition must be fetched; otherwise a supplied
        // item is shown for editing with the save label. With neither, only the title is set.
        if (foodName != null && foodCode != null) {
            loadNutritionForFood(foodCode, foodName);
        } else if (nutritionItem != null) {
            isExistingItem = true;
            addFoodButton.setText(getString(R.string.frg_food_log_save_label));
            bindServingFields(nutritionItem);
        }

        titleText.setText(foodTitle);
    }

    private void bindViews(View v) {
        servingRow = rootView.findViewById(R.id.ll_serving);
        nboServingRow = rootView.findViewById(R.id.rl_nbo_serving);
        addFoodButton = (StyleTextView) rootView.findViewById(R.id.btn_add_food);
        nutritionApiLink = rootView.findViewById(R.id.tv_nutrition_api);
        fractionToggle = rootView.findViewById(R.id.switch_button);
        fractionToggle.setBackgroundColor(0);
        titleText = rootView.findViewById(R.id.tv_title);
        backButton = v.findViewById(R.id.iv_fragment_search_back);
        caloriesText = rootView.findViewById(R.id.tv_total_calo);
        totalFatText = rootView.findViewById(R.id.tv_total_fat);
        saturatedFatText = rootView.findViewById(R.id.tv_saturated_fat);
        monoFatText = rootView.findViewById(R.id.tv_mono_fat);
        polyFatText = rootView.findViewById(R.id.tv_poly_fat);
        transFatText = rootView.findViewById(R.id.tv_trans_fat_acid);
        cholesterolText = rootView.findViewById(R.id.tv_cholesterol);
        sodiumText = rootView.findViewById(R.id.tv_sodium);
        carbohydrateText = rootView.findViewById(R.id.tv_total_carbohydrate);
        fiberText = rootView.findViewById(R.id.tv_dietary_fiber);
        sugarsText = rootView.findViewById(R.id.tv_sugars);
        proteinText = rootView.findViewById(R.id.tv_protein);
        vitaminAText = rootView.findViewById(R.id.tv_vitaminA);
        vitaminCText = rootView.findViewById(R.id.tv_vitaminC);
        calciumText = rootView.findViewById(R.id.tv_calcium);
        ironText = rootView.findViewById(R.id.tv_iron);
        potassiumText = rootView.findViewById(R.id.tv_potassium);
        servingSizeText = rootView.findViewById(R.id.tv_serving_size);
        servingInput = rootView.findViewById(R.id.edt_number_serving);
        servingLabel = rootView.findViewById(R.id.tv_item_title);

        fractionToggle.setDrawableClickListener(this);
        backButton.setOnClickListener(this);
        addFoodButton.setOnClickListener(this);
        nutritionApiLink.setOnClickListener(this);
        servingInput.setOnClickListener(this);
        // With source type 9, both serving rows and the add button are hidden, so nothing on the
        // screen can submit.
        if (sourceType == 9) {
            servingRow.setVisibility(View.GONE);
            nboServingRow.setVisibility(View.GONE);
            addFoodButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Sends the hardware back key through the back button, so it takes the same source-type
        // branch as a tap.
        backButton.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_food: {
                submitServing();
                break;
            }
            case R.id.edt_number_serving: {
                onServingInputClick();
                break;
            }
            case R.id.iv_fragment_search_back: {
                // Source type 7 reports a cancel to the target fragment; every other source closes
                // with code 3.
                if (sourceType == 7) {
                    notifyTargetCanceled();
                } else {
                    finishFragment(3);
                }

                break;
            }
            case R.id.tv_nutrition_api: {
                // Opens the link held in string resources with whatever app handles ACTION_VIEW
                // for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.frag_food_log_food_detail_nutrition_api_link))));
                break;
            }
            default:
                // no-op
        }
    }

    private void onServingInputClick() {
        // In fraction mode the field is not typed into: focus is dropped and the picker opens. In
        // decimal mode the field takes focus and the keyboard appears after 200 ms.
        if (isFractionMode) {
            servingInput.clearFocus();
            showServingPicker();
        } else {
            servingInput.requestFocus();
            KeyboardUtils.showKeyboardDelayed(servingInput, 200L);
        }
    }

    private void submitServing() {
        // Accepts 1 to 10000 servings inclusive. For example, 0.5, or an empty input read as 0,
        // shows the invalid-number alert and sends nothing.
        servingCount = readServingCount();
        if (servingCount < 1f || servingCount > 10000) {
            DialogUtils.createDismissMessageAlert(getActivity(), String.format(getString(R.string.msg_error_number_invalid), 10000), null).show();
            return;
        }
        // The choice between add and edit follows isExistingItem, which populate also sets when
        // only an item was supplied.
        if (!isExistingItem) {
            addFoodToMeal();
        } else {
            editFoodInMeal(editItemId);
        }
    }

    /**
     * Fills the serving input and serving size, rescales the nutrition rows, then hands off to
     * onDrawableClick to set the input mode. A null item returns at once and leaves the views as
     * they were.
     */
    void bindServingFields(DataFoodLogNutritionResponse.NutritionFoodItem item) {
        if (item == null) {
            return;
        }

        // Phân số vs số thập phân
        if (isExistingItem) {
            String fracString = FoodLogUtils.formatFraction(servingCount);
            if (fracString.contains("/")) {
                servingInput.setText(Html.fromHtml(fracString));
                isFractionMode = true;
                servingInput.setFocusableInTouchMode(!isFractionMode);
                fractionToggle.setToggleState(!isFractionMode);
            } else {
                servingInput.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount));
                isFractionMode = false;
                servingInput.setFocusableInTouchMode(!isFractionMode);
                fractionToggle.setToggleState(!isFractionMode);
            }
        } else {
            // A new food starts with the server's serving-count text in the input and the fraction
            // flag cleared.
            servingInput.setText(item.getNumberofServing());
            isFractionMode = false;
            servingInput.setFocusableInTouchMode(!isFractionMode);
            fractionToggle.setToggleState(!isFractionMode);
        }
        // The serving size is shown unscaled; only the nutrient rows depend on servingCount.
        servingSizeText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(item.getServingSizeQty()) + " " + item.getServingSizeUnit());
        updateNutritionValues(item);

        // Hiển thị bộ đếm phù hợp
        onDrawableClick(fractionToggle, null); // đảo trạng thái để vào đúng chế độ nguyên/phân số
    }

    // Cập nhật toàn bộ nutrition theo servingCount
    private void updateNutritionValues(DataFoodLogNutritionResponse.NutritionFoodItem item) {

        // Each row is servingCount times the per-serving value. Calories are cast to int, which
        // truncates: 1.5 servings of 101 cal show 151 cal. The other rows keep two decimals
        // rounded half up, so 2.5 servings of 4 g fat show 10 g.
        caloriesText.setText(NumberFormatUtils.formatInteger((int) (servingCount * item.getCalories())) + " cal");
        totalFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getTotalFat()) + " g");
        saturatedFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getSaturatedFat()) + " g");
        monoFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getMonounsaturatedFat()) + " g");
        polyFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getPolyunsaturatedFat()) + " g");
        transFatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getTransFat()) + " g");
        cholesterolText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getCholesterol()) + " mg");
        sodiumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getSodium()) + " mg");
        carbohydrateText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getTotalCarb()) + " g");
        fiberText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getDietaryFiber()) + " g");
        sugarsText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getSugars()) + " g");
        proteinText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getProtein()) + " g");
        vitaminAText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getVitaminA_dv()) + " %");
        vitaminCText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getVitaminC_dv()) + " %");
        calciumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getCalcium_dv()) + " %");
        ironText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getIron_dv()) + " %");
        potassiumText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(servingCount * item.getPotassium()) + " mg");
    }

    // =========================
    // API Calls (fetch first nutrition)
    // =========================

    private void loadNutritionForFood(String foodUuid, String foodName) {
        // Progress is shown before the request and NutritionCallback hides it on both success and
        // failure. The inherited lifecycleHelper must be non-null, or requireNonNull throws before
        // anything is sent.
        showProgress();
        NutritionCallback callback = new NutritionCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).GetNutritionForFood(foodUuid, foodName, UserPreferences.INSTANCE.getTokenValue(), trackingDate, callback);
    }

    // =========================
    // Thêm/Edit trong bữa ăn
    // =========================

    private void addFoodToMeal() {
        // JournalCallback hides this progress and, on success, reloads the meal through
        // loadMealByType.
        showProgress();
        JournalCallback callback = new JournalCallback(this, Objects.requireNonNull(lifecycleHelper));
        // In fraction mode servingCount already holds the picker's value; in decimal mode it is
        // read again from the input just before sending.
        if (isFractionMode) {
            mealAction = 1;
        } else {
            mealAction = 0;
            servingCount = readServingCount();
        }

        createApi(callback).addMealFood(
                DateUtils.getCurrentDateTime(),
                mealAction, mealType,
                "",
                servingCount,
                foodCode,
                foodName,
                UserPreferences.INSTANCE.getTokenValue(),
                trackingDate,
                callback);
    }

    private void editFoodInMeal(String itemId) {
        showProgress();
        // EditCallback hides this progress and reloads the meal on success; the item is the
        // editItemId passed in from submitServing.
        EditCallback callback = new EditCallback(this, Objects.requireNonNull(lifecycleHelper));
        if (isFractionMode) {
            mealAction = 1;
        } else {
            mealAction = 0;
            servingCount = readServingCount();
        }

        createApi(callback).editMealFood(mealAction, servingCount, itemId, UserPreferences.INSTANCE.getTokenValue(), trackingDate, callback);
    }

    /**
     * In fraction mode, returns servingCount unchanged. In decimal mode, parses the input and
     * stores the result: empty text gives 0, and text that is not a number makes Float.parseFloat
     * throw NumberFormatException.
     */
    private float readServingCount() {
        float count = servingCount;
        if (!isFractionMode) {
            String raw = servingInput.getText().toString();
            if (!TextUtils.isEmpty(raw)) {
                Locale currentLocale = Locale.getDefault();
                String country = currentLocale.getDisplayLanguage();
                // When the default locale's display language equals this name, dots are removed
                // and the comma becomes the decimal point, so "1.234,5" reads as 1234.5. Otherwise
                // commas are removed, so "1,234.5" reads as 1234.5.
                if ("Ti\u1ebfng Vi\u1ec7t".equals(country)) {
                    count = Float.parseFloat(raw.trim().replace(".", "").replace(",", "."));
                } else {
                    count = Float.parseFloat(raw.trim().replace(",", ""));
                }
            } else {
                count = 0f;
            }
            servingCount = count;
        }
        return count;
    }

    /**
     * Fetches the meal of this type for the tracking date, and MealTypeCallback picks the next
     * screen. No progress is shown here, because the add and edit callbacks have already hidden
     * theirs before calling this.
     */
    void loadMealByType(String mealType) {
        MealTypeCallback callback = new MealTypeCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getMealByMealType(
                DateUtils.getCurrentDateTime(),
                mealType,
                UserPreferences.INSTANCE.getTokenValue(),
                trackingDate,
                callback
        );
    }

    // =========================
    // Modal: Serving Picker
    // =========================

    private void updateFractionToggleUi() {
        // State true means decimal mode: the input is focusable in touch mode and clickable, and
        // the toggle shows the decimal label. State false turns both off and shows the fraction
        // label.
        if (fractionToggle.getState()) {
            servingInput.setFocusableInTouchMode(true);
            fractionToggle.setText(getString(R.string.frag_food_log_food_decimal_label) + "  ");
            servingInput.setClickable(true);
        } else {
            servingInput.setClickable(false);
            servingInput.setFocusableInTouchMode(false);
            fractionToggle.setText(getString(R.string.frag_food_log_food_fraction_label) + "  ");
        }
    }

    /**
     * Builds the dialog on first use and otherwise only moves the wheels to the right positions;
     * either way the dialog is shown if it is not already visible.
     */
    private void showServingPicker() {
        if (servingPickerDialog == null) {
            servingPickerDialog = new BaseDialog(getActivity()) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_choose_number_of_serving;
                }

                @Override
                protected float getDimAmount() {
                    return 0.6f;
                }

                @Override
                protected void initContent(View v) {
                    // Tapping the dialog's root view dismisses it.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                    wholeWheel = v.findViewById(R.id.spinnerFirstValue);
                    fractionWheel = v.findViewById(R.id.spinnerSecondValue);
                    wholeNumbers = new ArrayList<>();
                    fractionOptions = new ArrayList<>();
                    // 10001 entries from "0" to "10000", so a whole number's index on this wheel
                    // equals its value.
                    for (int i = 0; i <= 10000; i++) {
                        wholeNumbers.add("" + i);
                    }
                    // The empty first entry means no fraction, so index 0 on this wheel adds
                    // nothing.
                    fractionOptions.add("");
                    fractionOptions.add("1/8");
                    fractionOptions.add("1/4");
                    fractionOptions.add("1/3");
                    fractionOptions.add("3/8");
                    fractionOptions.add("1/2");
                    fractionOptions.add("5/8");
                    fractionOptions.add("2/3");
                    fractionOptions.add("3/4");
                    fractionOptions.add("7/8");
                    wholeWheel.setVisibleItems(5);
                    fractionWheel.setVisibleItems(5);
                    ArrayWheelAdapter<String> wholeAdapter = new ArrayWheelAdapter<String>(getContext(), wholeNumbers.toArray(new String[wholeNumbers.size()]));
                    wholeAdapter.setTextSize(24);
                    wholeWheel.setViewAdapter(wholeAdapter);
                    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), fractionOptions.toArray(new String[fractionOptions.size()]));
                    adapter.setTextSize(24);
                    fractionWheel.setViewAdapter(adapter);
                    // Initial positions come from splitting servingCount into whole and fraction
                    // strings and finding each one in its list.
                    selectedParts = FoodLogUtils.splitFraction(servingCount);
                    int wholeIndex, fractionIndex;
                    wholeIndex = wholeNumbers.indexOf(selectedParts.get(0)) - 0;
                    fractionIndex = fractionOptions.indexOf(selectedParts.get(1)) - 0;
                    wholeWheel.setCurrentItem(wholeIndex);
                    fractionWheel.setCurrentItem(fractionIndex);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ib_pick_cancel:
                                    dismiss();
                                    break;
                                case R.id.ib_pick_ok:
                                    dismiss();
                                    float previousCount = servingCount;
                                    // The indices are saved before validation, so a reopened
                                    // picker shows the last choice, even one that was rejected.
                                    selectedWholeIndex = wholeWheel.getCurrentItem() + 0;
                                    selectedFractionIndex = fractionWheel.getCurrentItem() + 0;
                                    // The value is the whole number plus numerator over
                                    // denominator: whole 2 with "3/4" gives 2.75, and an empty
                                    // fraction gives the whole number alone.
                                    if (TextUtils.isEmpty(fractionOptions.get(selectedFractionIndex))) {
                                        servingCount = Float.parseFloat(wholeNumbers.get(selectedWholeIndex));
                                    } else {
                                        String[] parts = fractionOptions.get(selectedFractionIndex).split("/");
                                        float numerator = Float.parseFloat(parts[0]);
                                        float denominator = Float.parseFloat(parts[1]);
                                        float fraction = numerator / denominator;
                                        servingCount = Float.parseFloat(wholeNumbers.get(selectedWholeIndex)) + fraction;
                                    }
                                    // Validate
                                    if (servingCount < 1f || servingCount > 10000) {
                                        // A value outside 1 to 10000, such as 0 with "1/2" = 0.5
                                        // or 10000 with "1/8", restores the previous count. The
                                        // alert's button then reopens the picker so the user can
                                        // choose again.
                                        servingCount = previousCount;
                                        dismiss();
                                        DialogUtils.createDismissMessageAlert(
                                                getActivity(), String.format(getString(R.string.msg_error_number_invalid), 10000), new DialogUtils.ButtonCallback() {
                                                    @Override
                                                    public void onButtonClick(DialogInterface dialog, int which) {
                                                        showServingPicker();
                                                    }
                                                }
                                        ).show();
                                    } else {
                                        // A valid value is written back to the input as HTML
                                        // fraction text.
                                        servingInput.setText(Html.fromHtml(FoodLogUtils.formatFraction(servingCount)));
                                    }

                                    // While fraction mode is on, this read returns servingCount as
                                    // set above; the nutrition rows and the label are then
                                    // refreshed from it.
                                    servingCount = readServingCount();
                                    // Cập nhật hiển thị nutrition
                                    updateNutritionValues(nutritionItem);
                                    // The singular label is used only for exactly 1; values such
                                    // as 2.75 or 1.5 get the plural label.
                                    if (servingCount == 1) {
                                        servingLabel.setText(R.string.frag_food_log_food_detail_serving_label);
                                    } else {
                                        servingLabel.setText(R.string.frag_food_log_food_detail_serving_labels);
                                    }
                                    break;
                            }
                        }
                    };
                    v.findViewById(R.id.ib_pick_ok).setOnClickListener(clickListener);
                    v.findViewById(R.id.ib_pick_cancel).setOnClickListener(clickListener);
                }
            };
        } else {
            // Đặt lại vị trí bộ chọn theo lựa chọn trước hoặc số khẩu phần hiện tại
            selectedParts = FoodLogUtils.splitFraction(servingCount);
            int wholeIndex, fractionIndex;
            // Reopening prefers the indices saved by the last OK press. Until the first OK press
            // both are -1, and the positions are derived from servingCount, as on the first build.
            if (selectedWholeIndex != -1 && selectedFractionIndex != -1) {
                wholeIndex = selectedWholeIndex - 0;
                fractionIndex = selectedFractionIndex - 0;
            } else {
                wholeIndex = wholeNumbers.indexOf(selectedParts.get(0)) - 0;
                fractionIndex = fractionOptions.indexOf(selectedParts.get(1)) + 0;
            }
            wholeWheel.setCurrentItem(wholeIndex);
            fractionWheel.setCurrentItem(fractionIndex);
        }
        if (!servingPickerDialog.isShowing()) {
            servingPickerDialog.show();
        }
    }

    /**
     * The RangeNotifyWatcher added in decimal mode has this fragment as its listener. This method
     * parses the input again, rescales the nutrition rows when an item is loaded, and switches the
     * label between singular for exactly 1 and plural otherwise.
     */
    @Override
    public void onValueChanged() {
        servingCount = readServingCount();
        // Cập nhật hiển thị nutrition
        if (nutritionItem != null) {
            updateNutritionValues(nutritionItem);
        }
        // Đổi nhãn số ít/số nhiều
        if (servingCount == 1) {
            servingLabel.setText(R.string.frag_food_log_food_detail_serving_label);
        } else {
            servingLabel.setText(R.string.frag_food_log_food_detail_serving_labels);
        }
    }

    /**
     * Flips the toggle and applies the new mode. readServingCount runs before isFractionMode
     * changes, so the value carried over is read under the old mode: a picker value such as 2.75
     * becomes decimal text, and typed decimal text becomes a fraction. The text is rewritten
     * before the new watcher is attached, or after the current one is removed.
     */
    @Override
    public void onDrawableClick(ToggleButtonJio toggleButton, ToggleButtonJio.OnToggleClickListener.Position position) {
        toggleButton.setToggleState(!toggleButton.getState());
        if (toggleButton.getState()) {
            // The watcher is limited to 1 to 10000, the same range submitServing and the picker
            // enforce.
            servingWatcher = new RangeNotifyWatcher(
                    getActivity(), servingInput, 1, 10000,
                    getString(R.string.msg_error_number_invalid), this);
            servingInput.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(readServingCount()));
            isFractionMode = false;
            servingInput.addTextChangedListener(servingWatcher);
        } else {
            if (servingWatcher != null) {
                servingInput.removeTextChangedListener(servingWatcher);
            }
            servingInput.setText(Html.fromHtml(FoodLogUtils.formatFraction(readServingCount())));
            isFractionMode = true;
        }
        updateFractionToggleUi();
    }

    // =========================
    // Base class overrides
    // =========================

    @Override
    protected void onContentViewCreated(View v) {
        // no-op (using custom view binding above)
    }

    /**
     * The layout is inflated directly in onCreateView rather than taken from this value.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Food Detail Screen";
    }
}
