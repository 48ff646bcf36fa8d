/*
 * Provides a screen for recording a new weight reading for a patient, or for editing and deleting
 * an existing one. existingWeight decides the mode: null means add, non-null means edit.
 * onCreateView runs bindViews then bindData, which fill the form and attach click listeners that
 * depend on the mode. Every click passes through onClick, which first captures the note and parsed
 * weight into noteText and weightText. The add, edit and delete methods send those values,
 * selectedDate and patientId through ApiClient, then handleSaveResult refreshes or leaves for the
 * screen that opened this one. selectedDate starts as now (add) or the stored date (edit) and
 * changes only through the picker result in onDateTimeSelected.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.input.DecimalRangeWatcher;

import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeightUpdateFragment extends AbstractHomeFragment implements View.OnClickListener {
    /**
     * Sent with every add, edit and delete request; set only by newInstance.
     */
    private long patientId;

    private TextView titleView;
    private ScrollView scrollView;
    private TextView deleteView;
    private ImageView closeIcon;

    private TextView dateView;
    private ImageView scheduleIcon;
    private ImageView editIcon;
    private EditText valueInput;
    private TextView unitView;
    private EditText noteInput;
    private Button saveButton;
    private Button saveAddButton;

    /**
     * Date string sent to the server: the stored date in edit mode, the current date-time in add
     * mode, or the picker's choice formatted with apiDatePattern.
     */
    private String selectedDate;
    /**
     * Record being edited, or null when adding; it selects the mode in bindData, onClick and
     * showDiscardConfirmation.
     */
    private WeightDataValue existingWeight;
    /**
     * Reference time for the "Today" label; replaced in bindViews and resetForm, and compared
     * against in onDateTimeSelected.
     */
    private Calendar calendar;
    /**
     * When false, stored values are shown through lbToKg and typed values go through kgToLb before
     * sending; when true they pass unchanged both ways.
     */
    private boolean standardUnit;


    private Long    pickedDateMillis; // Selected date time (user pick date, if any).

    /**
     * Snapshots taken at the start of each onClick; the save methods read these rather than the
     * input fields. weightText holds String.valueOf of a float, and may later be overwritten with
     * the kgToLb result.
     */
    private String noteText;
    private String weightText;

    private AlertDialog saveDialog;
    private AlertDialog discardDialog;

    private LengthLimitTextWatcher weightWatcher;

    /**
     * onCreateView inflates fragment_update_weight itself rather than reading this value.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Back goes through the close button, so it gets the same close-or-prompt decision.
     */
    @Override
    protected void onKeyBackPress() {
        closeIcon.performClick();
    }

    @Override
    protected boolean isInternalChange() {
        return false;
    }

    /**
     * standardUnit is read once here, so a later unit setting change does not affect a screen
     * already created.
     */
    public WeightUpdateFragment() {
        standardUnit = UnitConverter.isMetric();
        pickedDateMillis = null;
        saveDialog = null;
        discardDialog = null;
    }

    /**
     * Fields are assigned directly on the new instance; pass null for weightDataValue to open in
     * add mode.
     */
    public static WeightUpdateFragment newInstance(long patientId, WeightDataValue weightDataValue) {
        WeightUpdateFragment fragment = new WeightUpdateFragment();
        fragment.patientId = patientId;
        fragment.existingWeight = weightDataValue;
        return fragment;
    }

    // LIFE-CYCLE METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resizing the window for the soft keyboard keeps the scroll view able to reach the note
        // field and buttons while typing.
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_weight, container, false);
        bindViews(view);
        bindData();
        return view;
    }

    @Override
    protected String getSimpleClassName() {
        return "Update Weight Screen";
    }

    // BIND DATA

    private void bindViews(View view) {
        // Looks up every view and attaches the input watcher and touch handlers. It must run
        // before bindData, which uses these fields and weightWatcher.
        calendar = Calendar.getInstance();

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        deleteView = (TextView) view.findViewById(R.id.tv_fragmentUpdate_delete);
        closeIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdate_close);

        dateView = (TextView) view.findViewById(R.id.tv_fragmentUpdateWeight_date);
        scheduleIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdateWeight_schedule);
        editIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdateWeight_edit);
        valueInput = (EditText) view.findViewById(R.id.edt_fragmentUpdateWeight_value);
        unitView = (TextView) view.findViewById(R.id.tv_fragmentUpdateWeight_unit);
        noteInput = (EditText) view.findViewById(R.id.edt_fragmentUpdateWeight_note);
        saveButton = (Button) view.findViewById(R.id.ib_fragmentUpdateWeight_save);
        saveAddButton = (Button) view.findViewById(R.id.ib_fragmentUpdateWeight_save_and_add);

        // Added before any other watcher, so it sees text changes first, including the edit-mode
        // prefill.
        weightWatcher = new LengthLimitTextWatcher(valueInput);
        valueInput.addTextChangedListener(weightWatcher);

        noteInput.setMovementMethod(new ScrollingMovementMethod());

        // Allow scrollView scroll when user touches out side noteInput.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Allow noteInput scroll when user touches on it. Not allow its parent scroll.
        noteInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                noteInput.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        focusView(valueInput, 200);
    }

    /**
     * Fills the form for the current mode. In edit mode the date cannot change: the date views get
     * no click listener and both icons are disabled, so selectedDate stays the stored date. In add
     * mode the label shows "Today" with the current time from calendar.
     */
    private void bindData() {
        if (existingWeight != null) {
            selectedDate = existingWeight.getDateFor();
            titleView.setText(getString(R.string.frg_weight_insight_label_edit));


            StringBuilder nDateStr = new StringBuilder();
            // Shown with the date-and-time pattern, while selectedDate keeps the raw stored string
            // for the request.
            nDateStr.append(TextFormatUtils.formatDateWithPattern(getContext(), existingWeight.getDateFor(), DateFormats.dateWithTime));

            dateView.setText(nDateStr.toString());
            // The programmatic prefill is flagged as an internal change on weightWatcher, and the
            // flag is cleared right after.
            weightWatcher.setInternalChange(true);
            // This exact formatted text is what the close branch of onClick compares against, so
            // an untouched edit closes without a prompt.
            valueInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(standardUnit ? existingWeight.getValue() : UnitConverter.lbToKg(existingWeight.getValue())));
            weightWatcher.setInternalChange(false);
            noteInput.setText(existingWeight.getNote());

            // Save-and-add is hidden rather than removed, and it gets no click listener in edit
            // mode.
            saveAddButton.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);

            saveButton.setText(getString(R.string.frg_weight_insight_label_save_change));

            ViewUtils.disableIcon(scheduleIcon);
            ViewUtils.disableIcon(editIcon);

        } else {
            titleView.setText(getString(R.string.frg_weight_insight_label_add));

            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.format_today)).append(" ");
            sb.append(DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));

            dateView.setText(sb.toString());
            // Stored separately from the label. resetForm repeats these same steps after a
            // save-and-add.
            selectedDate = DateUtils.getCurrentDateTime();

            saveAddButton.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);


            weightWatcher.setInternalChange(true);
            weightWatcher.setInternalChange(false);

            scheduleIcon.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            dateView.setOnClickListener(this);

            saveAddButton.setOnClickListener(this);
        }

        // Added after the edit-mode prefill, so the range watcher does not see that initial text,
        // only later edits. Limits are 1 to 1000 when standardUnit is true and 1 to 450 otherwise.
        if(standardUnit == true){
            valueInput.addTextChangedListener(
                    new DecimalRangeWatcher(getActivity(),
                            valueInput, 1, 1000,
                            getString(R.string.error_message_limit_weight)));
        }else if (standardUnit == false){
            valueInput.addTextChangedListener(
                    new DecimalRangeWatcher(getActivity(),
                            valueInput, 1, 450,
                            getString(R.string.error_message_limit_weight)));
        }

        unitView.setText(standardUnit ? getString(R.string.unit_weight_standard) : getString(R.string.unit_weight_metric));

        // Close and save work in both modes; the delete, date and save-and-add listeners were
        // attached per mode above.
        closeIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Parses the field into a float, accepting grouping separators. Under a non-Vietnamese display
     * language, "1,200.5" loses the comma and gives 1200.5. Under Vietnamese, "1.200,5" drops the
     * dot, turns the comma into a point and also gives 1200.5.
     */
    private float getWeightValue(){
        if (!TextUtils.isEmpty(valueInput.getText().toString())){
            // Vietnamese input uses '.' as thousands separator and ',' as decimal separator.
            if ("Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())){
                return Float.parseFloat(valueInput.getText().toString().trim()
                        .replace(".", "")
                        .replace(",", "."));
            } else {
                return Float.parseFloat(valueInput.getText().toString().trim().replace(",", ""));
            }
        } else {
            // Empty input counts as 0. onClick relies on this instead of an exception.
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Captured on every click, including date clicks, so weightText is rebuilt from the field
        // each time and an earlier kgToLb rewrite in a save method is never reused. With input
        // "72.5", weightText becomes "72.5".
        noteText = noteInput.getText().toString();
        weightText = String.valueOf(getWeightValue());

        switch (v.getId()) {
            case R.id.iv_fragmentUpdateWeight_schedule:
            case R.id.iv_fragmentUpdateWeight_edit:
            case R.id.tv_fragmentUpdateWeight_date:
                // The picker opens at the current time and is handed the last pick, which is null
                // before any pick or after resetForm.
                DateTimePickerFragment dateTimeFragment = DateTimePickerFragment.newInstance(0, Calendar.getInstance().getTimeInMillis());
                dateTimeFragment.setSelectedMillis(pickedDateMillis);
                // Request code 210: date/time picker result.
                dateTimeFragment.setTargetFragment(this, 210);
                dateTimeFragment.show(getFragmentManager(), DateTimePickerFragment.class.getSimpleName());
                break;

            case R.id.ib_fragmentUpdateWeight_save:
                // Save closes the screen after a successful add (isClose true); in edit mode it
                // updates the existing record instead.
                if (existingWeight == null) {
                    addWeight(true);
                } else {
                    editWeight();
                }
                break;

            case R.id.ib_fragmentUpdateWeight_save_and_add:
                // Hidden here even if validation then fails, since addWeight's own hideKeyboard
                // runs only after validation passes. isClose false keeps the screen open and
                // resets the form on success.
                KeyboardUtils2.hideSoftKeyboard(getParentActivity(), noteInput);
                addWeight(false);
                break;

            case R.id.iv_fragmentUpdate_close:
                // && binds tighter than ||, so this reads (editing, with the weight as shown and
                // the note unchanged) or (adding and input empty). Only then does close skip the
                // save prompt.
                if (existingWeight != null && valueInput.getText().toString().equals(NumberFormatUtils.formatOneDecimalHalfUp(standardUnit ? existingWeight.getValue() : UnitConverter.lbToKg(existingWeight.getValue())))
                        && noteText.equals(existingWeight.getNote() == null ? "" : existingWeight.getNote())
                        || existingWeight == null && TextUtils.isEmpty(valueInput.getText())) {
                    hideKeyboard();
                    // finishFragment is overridden below; 6 is also the value it uses whenever the
                    // previous screen is VitalsFragment.
                    finishFragment(6);
                } else {
                    showDiscardConfirmation();
                }
                break;

            case R.id.tv_fragmentUpdate_delete:
                // Delete is reachable only in edit mode, since its listener is attached only
                // there, so existingWeight is non-null inside this callback.
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteWeight(existingWeight.getTrackingID());
                        }
                    }
                }).show();
                break;
        }
    }

    // CALL API

    private void showDiscardConfirmation() {
        // Shown when closing would lose changes. Positive saves using the noteText and weightText
        // captured by the close click. Negative leaves without saving through
        // notifyTargetCanceled. Any other button only dismisses.
        DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (existingWeight == null) {
                        addWeight(true);
                    } else {
                        editWeight();
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    notifyTargetCanceled();
                }
            }
        }).show();
    }

    /**
     * Adds a new reading. isClose is true from the save button and the discard dialog, and false
     * from save-and-add. An empty field stops here with an error message, and the screen stays as
     * it is.
     */
    private void addWeight(final boolean isClose) {
        if (!validateInput()) {
            return;
        }

        hideKeyboard();

        showProgress();

        // Metric input is converted to pounds before sending.
        if (standardUnit == false) {
            double lbValUnit = UnitConverter.kgToLb(Double.parseDouble(weightText));
            weightText = String.valueOf(lbValUnit);
        }

        WeightDataValue weightData = new WeightDataValue(selectedDate,Double.valueOf(Double.parseDouble(weightText)),
                noteText);

        // weightText is sent as a string after the optional kgToLb rewrite, together with noteText
        // and selectedDate.
        ApiClient.getService().addItemWeight(selectedDate, noteText, UserPreferences.INSTANCE.getTokenValue(), patientId,
                weightText,
                new Callback<ResultResponse>() {
                    @Override
                    public void success(ResultResponse result, Response response) {
                        hideProgress();

                        if (result.isSuccess()) {
                            // On a closing save that returns to VitalsFragment, the target is
                            // notified and its weight quick view reloaded. handleSaveResult then
                            // acts only when the previous screen is WeightInsightFragment or
                            // WeightDetailFragment.
                            final BaseFragment prefFragment = getPreviousFragment();
                            if (prefFragment instanceof VitalsFragment && isClose) {
                                notifyTargetCanceled();
                                ((VitalsFragment) prefFragment).loadWeightQuickView();
                            }

                            handleSaveResult(isClose, false);

                            // After save-and-add, the form is cleared and the date reset to now,
                            // ready for the next entry.
                            if (isClose == false) {
                                resetForm();
                            }
                        } else {
                            // A failed result leaves the form filled, so the user can retry.
                            showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getHomeActivity().hideLoading();
                        showRetrofitErrorDialog(error);
                    }
                });
    }

    /**
     * Updates the existing record by its tracking ID, using the same unit conversion as addWeight.
     * Unlike addWeight, it hides the keyboard only once the response arrives.
     */
    private void editWeight() {
        if (!validateInput()) {
            return;
        }

        showProgress();

        // Metric input is converted to pounds before sending.
        if (standardUnit == false) {
            double lbValUnit = UnitConverter.kgToLb(Double.parseDouble(weightText));
            weightText = String.valueOf(lbValUnit);
        }

        ApiClient.getService().editItemWeight(selectedDate, noteText,UserPreferences.INSTANCE.getTokenValue(), patientId, weightText, String.valueOf(existingWeight.getTrackingID()),
                new Callback<ResultResponse>() {
                    @Override
                    public void success(ResultResponse result, Response response) {
                        hideProgress();
                        KeyboardUtils2.hideSoftKeyboard(getParentActivity(), noteInput);
                        if (result.isSuccess()) {
                            // An edit always counts as closing.
                            handleSaveResult(true, false);
                        } else {
                            showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                });
    }

    /**
     * Refreshes whichever screen opened this one. For WeightInsightFragment, a delete calls
     * finishFragment(5), while a save that closes calls notifyTargetCanceled.
     */
    private void handleSaveResult(boolean isClose, boolean isDelete) {
        // Both instanceof checks run in turn. For WeightDetailFragment,
        // getNavigator().popCurrent() runs first, then the new top of the back stack is checked
        // for WeightInsightFragment before the reload and the finish or cancel step.
        final BaseFragment prevFragment = getPreviousFragment();
        if (prevFragment instanceof WeightInsightFragment) {
            ((WeightInsightFragment) prevFragment).reload();

            if (isDelete) {
                finishFragment(5);
            } else if (isClose) {
                notifyTargetCanceled();
            }
        }
        if (prevFragment instanceof WeightDetailFragment) {
            getNavigator().popCurrent();

            BaseFragment top = getNavigator().getCurrentBackStack().peek();
            if (top instanceof WeightInsightFragment) {
                ((WeightInsightFragment) top).reload();

                if (isDelete) {
                    finishFragment(5);
                } else if (isClose) {
                    notifyTargetCanceled();
                }
            }
        }
    }

    /**
     * Removes the record with the given tracking ID. On success, handleSaveResult runs with both
     * isClose and isDelete true.
     */
    private void deleteWeight(int weightId) {
        showProgress();
        ApiClient.getService().deleteItemWeight(UserPreferences.INSTANCE.getTokenValue(), String.valueOf(weightId), patientId, new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                hideProgress();

                if (result.isSuccess()) {
                    handleSaveResult(true, true);
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        });
    }

    /**
     * The "Today" label, calendar, selectedDate and pickedDateMillis go back to now, so the next
     * entry matches the label.
     */
    private void resetForm() {
        calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.format_today)).append(" ");
        sb.append(DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));

        dateView.setText(sb.toString());
        selectedDate = DateUtils.getCurrentDateTime();
        pickedDateMillis = null;
        valueInput.setText("");
        noteInput.setText("");

        // The snapshots are cleared along with the fields; the next onClick recaptures both before
        // any save.
        noteText = "";
        weightText = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request or result codes, and a null Intent, are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // 210: date/time picker request, 220: a date/time was picked.
        if (requestCode == 210
                && resultCode == 220 && data != null) {
            onDateTimeSelected(data);
        }
    }

    /**
     * Reads the picked millis from the "date" extra and a display-ready time string from "time".
     * The label and selectedDate come from the same millis, formatted with weekDayDate for display
     * and apiDatePattern for the request.
     */
    private void onDateTimeSelected(Intent data) {
        pickedDateMillis = Long.valueOf(data.getExtras().getLong("date"));
        String date = DateUtils.formatMillis(pickedDateMillis, DateFormats.weekDayDate);
        String time = data.getExtras().getString("time");

        selectedDate = DateUtils.formatMillis(pickedDateMillis, DateUtils.apiDatePattern);
        // The calendar set in bindViews, or by the last save-and-add, decides "Today". A pick on
        // that day shows the picker's time after the "Today" label.
        if (DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.weekDayDate).equals(date)) {
            dateView.setText(getString(R.string.format_today) + " " + time);
        } else {
            dateView.setText(date + " " + time);
        }
    }

    /**
     * Only emptiness is checked; the parsed value itself is not range-checked here.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(valueInput.getText().toString())) {
            showErrorMessage(getString(R.string.error_message_null_weight));
            focusView(valueInput, 200);
            return false;
        }

        return true;
    }

    /**
     * The parameter is passed on unchanged unless this screen was opened from VitalsFragment, in
     * which case 6 is always used.
     */
    @Override
    public void finishFragment(int maxLength) {
        if (getPreviousFragment() instanceof VitalsFragment) {
            super.finishFragment(6);
        } else {
            super.finishFragment(maxLength);
        }
    }

    /**
     * Left empty, since views are found and bound in onCreateView through bindViews and bindData.
     */
    @Override
    protected void onContentViewCreated(View view) {

    }
}
