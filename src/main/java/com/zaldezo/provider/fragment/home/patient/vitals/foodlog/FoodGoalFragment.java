/*
 * Lets a user's daily calorie goal, activity level and carb/protein/fat split be viewed, edited
 * and saved for the user given to newInstance. onCreateView binds the views, attaches the calorie
 * watcher, fills the activity spinner and requests the stored goal. Only a successful response
 * reaches populateGoal, which fills the screen and attaches the slider listener. The spinner, the
 * slider and typed calories all write into the shared dietGoal and redraw the amount and percent
 * labels through updateMacroTexts. The flags caloriesUpdated, shouldRestoreCalories and
 * dietChanged decide whether a spinner change may overwrite the calories and whether closing asks
 * to save.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataUserDietGoalResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.widget.adapter.food.ActivityTypeAdapter;
import com.zaldezo.provider.widget.input.RangeLabelWatcher;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoodGoalFragment extends AbstractHomeFragment implements View.OnClickListener, RangeLabelWatcher.LabelChangeListener {
    private View rootView;
    private RangeLabelWatcher caloriesWatcher;
    private Spinner activitySpinner;
    private ActivityTypeAdapter activityAdapter;
    /**
     * activityLevels is the list shown in the spinner; activityLevelsUpper, at the same positions,
     * is matched against the stored level and sent on save.
     */
    private List<String> activityLevels, activityLevelsUpper;

    private TextView titleText, saveButton, calText, proteinText, fatText, carbPercentText, fatPercentText, proteinPercentText, recommendText;
    private ImageView closeButton;
    private EditText goalEdit;
    private MultiSlider rangeSlider;
    private List<Float> activityFactors;
    /**
     * Null until loadDietGoal succeeds; the spinner callback checks it, while updateMacroTexts and
     * the slider listener assume it is set.
     */
    DataUserDietGoalResponse dietGoal;
    /**
     * Spinner position whose upper-case level name is sent on save.
     */
    private int activityIndex;
    /**
     * Calories handed to newInstance; populateGoal puts them into the loaded goal in place of the
     * stored value.
     */
    private float initialCalories;

    /**
     * caloriesUpdated is set once the watcher reports an edit, and from then on spinner changes no
     * longer overwrite the calories. shouldRestoreCalories makes the next spinner callback show
     * the loaded goal instead of a recommendation. dietChanged or caloriesUpdated makes closing
     * ask to save.
     */
    private boolean caloriesUpdated, shouldRestoreCalories, dietChanged;
    private String lastCaloriesText;
    private long userId;
    private boolean loadOnStart;

    /**
     * userId selects whose goal is loaded and saved; diet becomes the calorie goal shown after
     * loading.
     */
    public static FoodGoalFragment newInstance(boolean display, long userId, float diet, boolean isEditable) {
        FoodGoalFragment fragment = new FoodGoalFragment();
        fragment.loadOnStart = true;
        fragment.userId = userId;
        fragment.initialCalories = diet;
        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Set Goal Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and kept, but binding and setup run again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.food_log_set_goal_fragment,
                    container, false);
        }
        // Order matters: the watcher needs goalEdit from bindViews, and the spinner lists must
        // exist before the load response reaches populateGoal.
        bindViews(rootView);
        setupWatcher();
        setupContent();

        return rootView;
    }

    private void setupWatcher() {
        // Input is bounded to 1..99999 with the invalid-number message; this fragment receives the
        // watcher's onValueChanged calls.
        caloriesWatcher = new RangeLabelWatcher(getActivity(), goalEdit, 1,
                99999, getString(R.string.msg_error_number_invalid), this);
        goalEdit.addTextChangedListener(caloriesWatcher);
    }

    private void setupContent() {
        setupActivityLevel();
        loadDietGoal();
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    private void bindViews(View rootView) {
        rangeSlider = (MultiSlider) rootView.findViewById(R.id.range_slider);
        saveButton = (TextView) rootView.findViewById(R.id.btn_set_goal_save);
        activitySpinner = (Spinner) rootView.findViewById(R.id.sp_frag_level_spinner);
        goalEdit = (EditText) rootView.findViewById(R.id.edt_goal);
        carbPercentText = (TextView) rootView.findViewById(R.id.tv_car_percent);
        calText = (TextView) rootView.findViewById(R.id.tv_cal);
        proteinPercentText = (TextView) rootView.findViewById(R.id.tv_protein_percent);
        proteinText = (TextView) rootView.findViewById(R.id.tv_protein);
        fatPercentText = (TextView) rootView.findViewById(R.id.tv_fat_percent);
        fatText = (TextView) rootView.findViewById(R.id.tv_fat);
        recommendText = (TextView) rootView.findViewById(R.id.tv_recoment_level);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_fragment_search_back);
        titleText = (TextView) this.rootView.findViewById(R.id.tv_title);


        closeButton.setImageResource(R.drawable.ic_update_close);

        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleText.setText(getString(R.string.frg_food_log_set_goal_label));
    }

    private void setupSlider() {
        // Called only from populateGoal, so dietGoal is set here. Thumb 0 sits at the carb percent
        // and thumb 1 at carb plus protein, so fat is the span from thumb 1 to 100. For example,
        // carb 50 and protein 20 put the thumbs at 50 and 70, leaving fat 30.
        if (dietGoal != null) {
            int carbStartPercent = (int) dietGoal.getDietType().getCarbPercent();
            int proteinStartPercent = (int) dietGoal.getDietType().getCarbPercent() + (int) dietGoal.getDietType().getProteinPercent();
            rangeSlider.getThumb(0).setValue(carbStartPercent);
            rangeSlider.getThumb(1).setValue(proteinStartPercent);
        }

        rangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider rangeSlider, MultiSlider.Thumb thumb, int index, int value) {
                dietChanged = true;
                // Thumb positions snap to steps of 5 percent
                int difference = 5;
                int fatPercent = 0;
                // Each value is rounded down to a multiple of 5: newProteinStart is the moved
                // thumb's value, newFatStart is thumb 1 and newCarbStart is thumb 0.
                int newProteinStart = value - (value % difference);
                int newFatStart = rangeSlider.getThumb(1).getValue() - (rangeSlider.getThumb(1).getValue() % difference);
                int newCarbStart = rangeSlider.getThumb(0).getValue() - (rangeSlider.getThumb(0).getValue() % difference);
                int newProteinPercent = 0;
                int newCarbPercent = 0;

                // Moving thumb 0 sets carb and protein and leaves fat alone; e.g. thumbs at 42 and
                // 78 give carb 40 and protein 75 - 40 = 35.
                if (index == 0) {
                    newCarbPercent = newProteinStart - (newProteinStart % difference);
                    newProteinPercent = newFatStart - newProteinStart;
                    dietGoal.getDietType().setCarbPercent(newCarbPercent);
                    dietGoal.getDietType().setProteinPercent(newProteinPercent);

                } else {
                    // Moving thumb 1 sets protein and fat and leaves carb alone; e.g. thumbs at 40
                    // and 78 give protein 75 - 40 = 35 and fat 100 - 75 = 25.
                    newProteinPercent = newFatStart - newCarbStart;
                    fatPercent = 100 - newFatStart;
                    dietGoal.getDietType().setProteinPercent(newProteinPercent);
                    dietGoal.getDietType().setFatPercent(fatPercent);

                }
                updateMacroTexts();
            }
        });
    }

    private void setupActivityLevel() {
        // Activity multipliers applied to the BMR calories
        activityFactors = new ArrayList<>();
        // The spinner position indexes this list, so these four factors line up by position with
        // the level arrays.
        activityFactors.add(Float.parseFloat("1.2"));
        activityFactors.add(Float.parseFloat("1.375"));
        activityFactors.add(Float.parseFloat("1.55"));
        activityFactors.add(Float.parseFloat("1.725"));

        activityLevelsUpper = Arrays.asList(getResources().getStringArray(R.array.set_goal_activity_level_array_upper_case));
        activityLevels = Arrays.asList(getResources().getStringArray(R.array.set_goal_activity_level_array));
        activityAdapter = new ActivityTypeAdapter(getActivity(), activityLevels);
        activitySpinner.setAdapter(activityAdapter);
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recorded even before the goal loads, so a save uses the last selected level.
                activityIndex = position;
                float factor = activityFactors.get(position);
                String msgString = "";
                if (dietGoal != null) {
                    // The recommendation is BMR calories times the factor, shown in bold; e.g.
                    // 1500 at 1.55 shows 2325.
                    msgString = String.format(getString(R.string.frg_food_log_set_the_recomment_label),
                            "<b>" + NumberFormatUtils.formatSmart(dietGoal.getBmrCalories() * factor)
                                    + " " + getString(R.string.food_log_graph_cal_) + "</b>");
                    recommendText.setText(Html.fromHtml(msgString));
                    // Once the user has edited the calories, level changes only update the
                    // recommendation.
                    if (!caloriesUpdated) {
                        // This is the first callback after populateGoal moved the selection. It
                        // shows the loaded goal and clears the flag, so later selections apply
                        // recommendations.
                        if (shouldRestoreCalories) {
                            goalEdit.setText(NumberFormatUtils.formatSmart(dietGoal.getCaloriesGoal()));
                            caloriesUpdated = false;
                            shouldRestoreCalories = false;
                        } else {
                            dietChanged = true;
                            // Otherwise the recommendation becomes the goal and counts as a change
                            // to save.
                            dietGoal.setCaloriesGoal(dietGoal.getBmrCalories() * factor);
                            goalEdit.setText(NumberFormatUtils.formatSmart(dietGoal.getBmrCalories() * factor));
                            caloriesUpdated = false;
                        }
                        lastCaloriesText = goalEdit.getText().toString();
                        updateMacroTexts();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onKeyBackPress() {
        // Back is routed through the close button so that unsaved changes still prompt.
        closeButton.performClick();
    }

    final void populateGoal() {
        if (dietGoal != null) {
            // The calories from newInstance replace the loaded goal before anything is shown.
            dietGoal.setCaloriesGoal(initialCalories);
            String activityLevel = dietGoal.getActivityLevel();
            // An unknown or missing level gives -1. activityIndex keeps that value, while the
            // spinner and the factor fall back to position 2.
            int index = activityLevelsUpper.indexOf(activityLevel);
            activityIndex = index;
            int at = index == -1 ? 2 : index;
            activitySpinner.setSelection(at);

            float factor = activityFactors.get(at);

            String msgString = String.format(getString(R.string.frg_food_log_set_the_recomment_label),
                    "<b>" + NumberFormatUtils.formatSmart(dietGoal.getBmrCalories() * factor)
                            + " " + getString(R.string.food_log_graph_cal_) + "</b>");
            recommendText.setText(Html.fromHtml(msgString));
            goalEdit.setText(NumberFormatUtils.formatSmart(dietGoal.getCaloriesGoal()));
            // When the selection moves to another position, the spinner's resulting callback would
            // replace the goal with a recommendation. This flag makes that one callback restore
            // the loaded goal instead.
            shouldRestoreCalories = at != 0;
            caloriesUpdated = false;
            lastCaloriesText = goalEdit.getText().toString();
            updateMacroTexts();
            // The slider listener is attached only here, after dietGoal is set, because it writes
            // into dietGoal without a null check.
            setupSlider();
        }
    }

    /**
     * Amounts are calories × percent / 100, divided by 9 per gram for fat and 4 for protein and
     * carbs. For example, 2000 calories at 30/20/50 percent gives fat 66.67, shown as 67, protein
     * 100 and carb 250. Needs dietGoal to be set.
     */
    private void updateMacroTexts() {
        float fatAmount = dietGoal.getCaloriesGoal() * dietGoal.getDietType().getFatPercent() / 9 / 100;
        float proteinAmount = dietGoal.getCaloriesGoal() * dietGoal.getDietType().getProteinPercent() / 4 / 100;
        float calAmount = dietGoal.getCaloriesGoal() * dietGoal.getDietType().getCarbPercent() / 4 / 100;
        // Only when all three are below one are two decimals shown, e.g. 10 calories at 30 % fat
        // gives 0.33; otherwise values round half up to whole numbers.
        if (fatAmount < 1 && proteinAmount < 1 && calAmount < 1) {
            fatText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getFatPercent() / 9 / 100) + " " + getString(R.string.food_log_history_item_unit));
            proteinText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getProteinPercent() / 4 / 100) + " " + getString(R.string.food_log_history_item_unit));
            calText.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getCarbPercent() / 4 / 100) + " " + getString(R.string.food_log_history_item_unit));

        } else {
            fatText.setText(NumberFormatUtils.formatIntegerHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getFatPercent() / 9 / 100) + " " + getString(R.string.food_log_history_item_unit));
            proteinText.setText(NumberFormatUtils.formatIntegerHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getProteinPercent() / 4 / 100) + " " + getString(R.string.food_log_history_item_unit));
            calText.setText(NumberFormatUtils.formatIntegerHalfUp(dietGoal.getCaloriesGoal() * dietGoal.getDietType().getCarbPercent() / 4 / 100) + " " + getString(R.string.food_log_history_item_unit));

        }
        // Percent labels drop any fraction by casting to int.
        fatPercentText.setText((int) dietGoal.getDietType().getFatPercent() + " %");
        proteinPercentText.setText((int) dietGoal.getDietType().getProteinPercent() + " %");
        carbPercentText.setText((int) dietGoal.getDietType().getCarbPercent() + " %");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_set_goal_save) {
            onSaveClicked();
        } else if (id == R.id.iv_fragment_search_back) {

            // Closing with changes asks first. Positive saves and leaves only if the save
            // succeeds; negative leaves without saving.
            if (dietChanged || caloriesUpdated) {
                DialogUtils.createSaveAlert(getActivity(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onSaveClicked();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            getNavigator().popCurrent();
                            finishFragment(5);
                        }
                    }
                }).show();
            } else {
                getNavigator().popCurrent();
                finishFragment(5);
            }

        }

    }

    private void onSaveClicked() {
        // An empty calorie box shows an alert and sends nothing.
        if (TextUtils.isEmpty(goalEdit.getText().toString())) {
            DialogUtils.createSimpleOkStringAlert(getActivity(), getString(R.string.food_log_enter_calories)).show();

        } else {
            saveDietGoal();
        }
    }

    private void loadDietGoal() {
        showProgress();

        final RequestManager.RequestCallback<DataUserDietGoalResponse> callback =
                lifecycleHelper.new RequestCallback<DataUserDietGoalResponse>() {

                    @Override
                    public void onSuccess(final DataUserDietGoalResponse responseObject, final Response response) {
                        hideProgress();
                        // Only a successful response is stored and shown. Until then the slider
                        // has no listener and the spinner callback shows no recommendation.
                        if (responseObject.isSuccess()) {
                            dietGoal = responseObject;
                            populateGoal();

                        } else {
                            showErrorMessage(responseObject.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(final RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };
        // The request carries the stored token and userId.
        createApi(callback).getUserDietGoal(UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    private void saveDietGoal() {
        showProgress();

        final RequestManager.RequestCallback<ResultResponse> callback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {

                    @Override
                    public void onSuccess(final ResultResponse responseObject, final Response response) {
                        hideProgress();
                        if (responseObject.isSuccess()) {
                            getNavigator().popCurrent();
                            finishFragment(5);
                        } else {
                            showErrorMessage(responseObject.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(final RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };

        // The calories sent are parsed from the edit box rather than read from dietGoal, and
        // become 0 when it is empty.
        int dailyCalories = !TextUtils.isEmpty(goalEdit.getText().toString()) ? (int) CommonUtils.parseInputAmount(goalEdit) : 0;

        // The level sent is the upper-case name at activityIndex; the percents and the diet type
        // ID are truncated to int.
        createApi(callback).setUserDietGoal(activityLevelsUpper.get(activityIndex), dailyCalories,
                (int) dietGoal.getDietType().getCarbPercent(),
                (int) dietGoal.getDietType().getDietTypeID(),
                (int) dietGoal.getDietType().getFatPercent(),
                (int) dietGoal.getDietType().getProteinPercent(),
                UserPreferences.INSTANCE.getTokenValue(),
                userId,
                callback);
    }


    @Override
    public void onValueChanged() {

        // Parsed before the null check, and 0 for an empty box.
        int caloriesAmount = !TextUtils.isEmpty(goalEdit.getText().toString()) ? (int) CommonUtils.parseInputAmount(goalEdit) : 0;

        // Edits that arrive before the goal loads change nothing.
        if (dietGoal == null) {
            return;
        }
        dietGoal.setCaloriesGoal(caloriesAmount);
        updateMacroTexts();
        // Set after the update, so later spinner changes keep the typed value and closing asks to
        // save.
        caloriesUpdated = true;
    }

}
