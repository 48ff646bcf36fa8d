/*
 * Edits a weight goal in a full-screen dialog: a target weight, a target date, and a delete action
 * when a goal already exists. The factory supplies the goal, the current weight and a fragment
 * reference, and setupViews fills the inputs from the goal and attaches range watchers. Accept
 * runs validateInput, then saveWeightGoal converts the value and posts it with the target date.
 * Delete asks for confirmation and removes the goal by its id. Results reach the target fragment
 * through onActivityResult: 120 saved, 130 deleted, 140 cancelled.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.input.RangeActionWatcher;
import com.zaldezo.provider.widget.input.RangeLabelWatcher;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetGoalWeightFragment extends DialogFragment implements View.OnClickListener {


    private View rootView;
    private EditText weightInput;

    private TextView unitView;
    private TextView dateView;

    private ImageView deleteButton;
    private ImageView cancelButton;
    private ImageView acceptButton;

    /**
     * Target date sent to the server. It starts as the current date-time and is replaced by
     * updateDateText when a date is picked.
     */
    private String serverDate;

    /**
     * Holds the raw input text after validateInput, then the converted number text after
     * saveWeightGoal; the latter is put into the result extra.
     */
    private String weightValue;

    private Goal goal;

    private Calendar calendar;

    private DatePickerDialog datePickerDialog;
    private BaseFragment viewModel;
    /**
     * May be null, and then currentWeightText stays null and the equal-to-current check is
     * skipped.
     */
    private Double currentWeight;
    private String currentWeightText;

    /**
     * The goal must not be null, because setupViews reads its user goal id without a check.
     */
    public static SetGoalWeightFragment newInstance(Goal goal, Double currentWeight, BaseFragment viewModel) {
        SetGoalWeightFragment frg = new SetGoalWeightFragment();
        frg.goal = goal;
        frg.viewModel = viewModel;
        frg.currentWeight = currentWeight;
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An already inflated root is reused if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_set_goal_weight, container, false);
        }

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bindViews(rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized in onStart, after the dialog exists, to fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * Read once when the fragment is constructed. When true, values are shown and sent unchanged;
     * when false, server values are treated as pounds and shown in kilograms, and input in
     * kilograms is converted to pounds before sending.
     */
    private boolean useStandardUnits = UnitConverter.isMetric();

    private void bindViews(View rootView) {
        calendar = Calendar.getInstance();
        weightInput = (EditText) rootView.findViewById(R.id.edt_fragmentSetGoal_weight);
        unitView = (TextView) rootView.findViewById(R.id.tv_fragmentSetGoal_unit);
        dateView = (TextView) rootView.findViewById(R.id.tv_fragmentSetGoal_date);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_fragmentSetGoal_delete);
        cancelButton = (ImageView) rootView.findViewById(R.id.iv_fragmentSetGoal_cancel);
        acceptButton = (ImageView) rootView.findViewById(R.id.iv_fragmentSetGoal_accept);

    }

    private void setupViews() {
        if (currentWeight != null) {
            if (useStandardUnits) {
                // Formatted in the same units as the input, for example 70.04 becomes "70.0", so
                // validateInput can compare it with the typed text.
                currentWeightText = NumberFormatUtils.formatOneDecimalHalfUp(currentWeight);
            } else {
                currentWeightText = NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(currentWeight));
            }
        }
        // A non-null goal id marks an existing goal, which is the only case where delete may
        // become enabled.
        if (goal.getUserGoalID() != null) {

            // The target is truncated to an int here, so any target below 1, such as 0.4, disables
            // delete and leaves the input empty.
            if (goal.getTargetValue().intValue() == 0) {
                deleteButton.setImageResource(R.drawable.ic_dialog_disable_delete);
                deleteButton.setEnabled(false);
            } else {

                if (!TextUtils.isEmpty(goal.getTargetValue().toString())) {
                    Double value = goal.getTargetValue();
                    if (value != 0) {
                        if (useStandardUnits) {
                            weightInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(value));
                        } else {
                            // In the non-standard branch the stored pounds are shown as kilograms
                            // with one decimal.
                            weightInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.lbToKg(value)));
                        }
                    } else {
                        weightInput.setText("");
                    }
                }


                // For an existing goal the date field shows today's date from the calendar created
                // in bindViews.
                dateView.setText(DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.slashDate));
                deleteButton.setEnabled(true);
            }
        }
        if (useStandardUnits) {
            // Live range hints use 1 to 1000 in standard units and 1 to 450 otherwise, which
            // matches the final check in validateInput.
            weightInput.addTextChangedListener(new RangeLabelWatcher(getActivity(), weightInput, 1, 1000, getString(R.string.error_message_limit_weight)));
        } else {
            weightInput.addTextChangedListener(new RangeActionWatcher(getActivity(), weightInput, 1, 450, getString(R.string.error_message_limit_weight)));
        }
        KeyboardUtils.showKeyboardDelayed(weightInput, 200L);
        // Until a date is picked, the current date-time is sent as the target date.
        serverDate = DateUtils.getCurrentDateTime();

        unitView.setText(getString(useStandardUnits ? R.string.unit_weight_standard : R.string.unit_weight_metric));
        dateView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.tv_fragmentSetGoal_date:
                dateView.setText(DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.slashDate));
                // The field shows the calendar's date before the picker opens on that same date.
                datePickerDialog = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so past days can't be picked and today
                // still can.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                break;
            case R.id.iv_fragmentSetGoal_cancel:
                KeyboardUtils.setFocusChangeToHideKeyboard(getActivity(), weightInput);
                KeyboardUtils.setFocusChangeToHideKeyboard(getActivity(), dateView);
                // Cancel reports 140 with the activity's intent. A target fragment must have been
                // set.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 140, getActivity().getIntent());
                dismiss();
                break;
            case R.id.iv_fragmentSetGoal_delete:


                // Deletion runs only after the positive button of the confirmation. The
                // confirmation closes on either button.
                DialogUtils.createYesNoMessageAlert(getContext(), getString(R.string.dialog_delete_item_content), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            KeyboardUtils.hideKeyboardFromFocus(getActivity());
                            deleteWeightGoal2();
                        }
                    }
                }).show();

                break;
            case R.id.iv_fragmentSetGoal_accept:
                // validateInput also fills weightValue, which is why it must run before the save.
                if (validateInput(currentWeightText)) {
                    KeyboardUtils.hideKeyboardFromFocus(getActivity());
                    saveWeightGoal(weightValue, serverDate);
                }
                break;
            default:
                break;
        }
    }

    private void saveWeightGoal(String value, String targetDate) {

        // For example, "80" is parsed to 80.0 and sent as "80.0" in standard units. Otherwise the
        // kilograms are converted to pounds first.
        double weightValueNumber = CommonUtils.parseLocalizedDouble(value);
        weightValue = String.valueOf(useStandardUnits ? weightValueNumber : UnitConverter.kgToLb(weightValueNumber));

        // Sends the current date-time, the fixed type "w", the target date, the weight, the token
        // and the user id.
        ApiClient.getService().setWeightGoal(DateUtils.getCurrentDateTime(), "w", targetDate, weightValue, UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                if (resultResponse.isSuccess()) {
                    // On success the weight alarm flag is set, the sent value goes back as
                    // "weight_goal" with code 120, and the dialog closes.
                    UserPreferences.INSTANCE.setAlarmWeight(true);
                    Intent data = new Intent();
                    data.putExtra("weight_goal", weightValue);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 120, data);
                    dismiss();
                } else {
                    showMessage(resultResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures and refusals show a message and keep the dialog open, so the user can
                // try again.
                showMessage(error.getMessage());
            }
        });
    }


    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date fields change, so the calendar keeps its time of day from bindViews,
            // which also appears in serverDate.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);
            updateDateText();
        }
    };


    private void deleteWeightGoal2() {
        // The goal is removed by its id. On success 130 is sent with an empty intent and the
        // dialog closes.
        ApiClient.getService().deleteWeightGoal(String.valueOf(goal.getUserGoalID()), UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                if (resultResponse.isSuccess()) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 130, new Intent());
                    dismiss();
                } else {
                    showMessage(resultResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showMessage(error.getMessage());
            }
        });
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, null)
                .create()
                .show();
    }

    private boolean validateInput(String currentWeightText) {
        // Checks run in order, and the first failure shows its message and returns false: empty
        // weight, weight equal to the current weight, empty date, out of range.
        weightValue = weightInput.getText().toString();
        if (TextUtils.isEmpty(weightValue)) {

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.error_message_null_goal_weight))
                    .setNegativeButton(android.R.string.ok, null)
                    .create()
                    .show();

        } else if (!TextUtils.isEmpty(currentWeightText) && currentWeightText.equalsIgnoreCase(weightValue)) {
            // The comparison is on text, ignoring case, against the one-decimal current weight.
            if (errorDialog == null) {

                // One errorDialog is shared by this check and the date check. Its button callback
                // is fixed by whichever check created it first, and later uses change only the
                // message.
                errorDialog = DialogUtils.createDismissMessageAlert(getActivity(), getString(R.string.dialog_goal_weight_error_input_current_weight), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (errorDialog != null) {
                            errorDialog.dismiss();

                        }
                    }
                });
            } else {
                errorDialog.setMessage(getString(R.string.dialog_goal_weight_error_input_current_weight));
            }
            if (!errorDialog.isShowing()) {
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
            }

        } else if (TextUtils.isEmpty(dateView.getText().toString().trim())) {
            if (errorDialog == null) {

                // When this check creates the shared dialog, its button also puts the calendar's
                // date back into the empty date field.
                errorDialog = DialogUtils.createDismissMessageAlert(getActivity(), getString(R.string.error_message_null_target_date_goal_weight), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (errorDialog != null) {
                            errorDialog.dismiss();
                            dateView.setText(DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.slashDate));

                        }
                    }
                });
            } else {
                errorDialog.setMessage(getString(R.string.error_message_null_target_date_goal_weight));
            }
            if (!errorDialog.isShowing()) {
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
            }
        } else if ((CommonUtils.parseLocalizedDouble(weightValue)) < 1 || (CommonUtils.parseLocalizedDouble(weightValue) > (useStandardUnits ? 1000 : 450))) {
            // The limits are 1 to 1000 with standard units and 1 to 450 otherwise, so 0.5 is
            // always rejected and 500 is rejected only in the second case.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(String.format(getString(R.string.error_message_limit_weight), (NumberFormatUtils.getCurrentLocale().equals(NumberFormatUtils.VIETNAMESE_LOCALE)) ? 1000 : 450))
                    .setNegativeButton(android.R.string.ok, null)
                    .create()
                    .show();
        } else {
            // This is the only path that returns true.
            return true;
        }
        return false;
    }

    /**
     * Created on first use and reused for later validation errors, so the same dialog is not
     * stacked.
     */
    private AlertDialog errorDialog = null;

    private void updateDateText() {
        // The server date uses the "yyyy-MM-dd HH:mm:ss" pattern, while the field shows the slash
        // date format.
        serverDate = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        dateView.setText(DateFormats.slashDate.format(calendar.getTime()));
    }

}
