/*
 * Shows a form for adding a new blood pressure reading for one patient, or editing an existing
 * one, depending on whether newInstance received a reading. bindViews finds the widgets and sets
 * up note scrolling, then bindData fills the form for the chosen mode and installs the input
 * filters and click handlers. onClick copies the three text fields into fields before dispatching,
 * so validation and the add, update and delete requests all work from that snapshot. dateString
 * holds the reading's time; it is set at bind time and replaced when the picker returns through
 * onActivityResult. After a successful response, onSaved refreshes the insight screen behind this
 * one and decides how far to pop.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.input.RangeInputFilter;

import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The mode is decided by bloodPressure: null means add mode, non-null means edit mode for that
 * stored reading.
 */
public class BloodPressureUpdateFragment extends AbstractHomeFragment implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeButton;
    private Button saveButton, saveAndAddButton;
    private TextView dateView;
    private ImageView scheduleIcon, editIcon;
    private EditText systolicInput, diastolicInput, noteInput;
    private TextView systolicUnitView, diastolicUnitView;
    private String dateString, noteText, systolicText, diastolicText;
    /**
     * Stays null until the picker returns a value; it is passed back to the picker so a reopened
     * picker starts from the last choice.
     */
    private Long selectedDate = null;
    private long patientId;
    private Calendar calendar;
    private BloodPressureDataValue bloodPressure;
    /**
     * Chooses which branch of bindData, addBloodPressure and updateBloodPressure runs when values
     * are shown and sent.
     */
    private boolean standardUnits = true;
    private TextView deleteView;
    private ScrollView scrollView;
    private View rootView;

    /**
     * Both values are assigned straight onto the new instance rather than through a Bundle; a null
     * bloodPressure puts the screen in add mode.
     */
    public static BloodPressureUpdateFragment newInstance(long patientId, BloodPressureDataValue bloodPressure) {
        BloodPressureUpdateFragment fragment = new BloodPressureUpdateFragment();
        fragment.patientId = patientId;
        fragment.bloodPressure = bloodPressure;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView, so this id is not used for inflation
        // here.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window resize when the soft keyboard opens, so the lower fields and buttons
        // can still be scrolled into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_update_blood_pressure, container, false);

        }
        // Binding runs on every onCreateView call, even when rootView is reused, so the listeners
        // and field values are set again each time.
        bindViews(rootView);
        bindData();

        return rootView;

    }


    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected boolean isInternalChange() {
        return false;
    }


    @Override
    protected String getSimpleClassName() {
        return "Update BP Screen";
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {
        // This calendar is captured once per binding and serves as "now" for the today label and
        // for the today check after a date is picked.
        calendar = Calendar.getInstance();
        scrollView = view.findViewById(R.id.scroll_view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        closeButton = (ImageView) view.findViewById(R.id.iv_fragmentUpdate_close);
        deleteView = (TextView) view.findViewById(R.id.tv_fragmentUpdate_delete);
        dateView = (TextView) view.findViewById(R.id.tv_fragmentUpdatePressure_date);
        scheduleIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdatePressure_schedule);
        editIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdatePressure_edit);
        systolicInput = (EditText) view.findViewById(R.id.edt_fragmentUpdatePressure_systolic_value);
        systolicUnitView = (TextView) view.findViewById(R.id.tv_fragmentUpdatePressure_systolic_unit);
        diastolicInput = (EditText) view.findViewById(R.id.edt_fragmentUpdatePressure_diastolic_value);
        diastolicUnitView = (TextView) view.findViewById(R.id.tv_fragmentUpdatePressure_diastolic_unit);
        noteInput = (EditText) view.findViewById(R.id.edt_fragmentUpdatePressure_note);
        saveButton = (Button) view.findViewById(R.id.ib_fragmentUpdatePressure_save);
        saveAndAddButton = (Button) view.findViewById(R.id.ib_fragmentUpdatePressure_save_and_add);


        // Lets a long note scroll inside its own EditText instead of growing the page.
        noteInput.setMovementMethod(new ScrollingMovementMethod());
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the outer scroll view lets its parent intercept touches again,
                // undoing a block left by the note field.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        noteInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the note is touched, the parent is told not to intercept, so vertical
                // drags scroll the note text instead of the surrounding ScrollView.
                noteInput.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // focusView is handed the systolic field and 200, so the form opens on the first value to
        // enter.
        focusView(systolicInput, 200);

    }

    private void bindData() {
        // Edit mode: fills the form from the stored reading and enables delete, but no date
        // listeners are attached, so the reading's date cannot be changed here.
        if (bloodPressure != null) {
            dateString = bloodPressure.getDateFor();
            titleView.setText(getString(R.string.frg_pressure_insight_label_edit));
            dateView.setText(StringUtils.formatDateWithPattern(getContext(), bloodPressure.getDateFor(), DateFormats.dateWithTime));
            if (standardUnits) {
                // Values are rounded to a whole number before formatting, so a stored 120.6 is
                // shown as 121.
                String systolicValue = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(bloodPressure.getSystolic()));
                String diastolicValue = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(bloodPressure.getDiastolic()));
                systolicInput.setText(systolicValue);
                diastolicInput.setText(diastolicValue);
            } else {
                String systolicValue = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(UnitConverter.identityUnitB(bloodPressure.getSystolic())));
                String diastolicValue = NumberFormatUtils.formatOneDecimalHalfUp(Math.round(UnitConverter.identityUnitB(bloodPressure.getDiastolic())));
                systolicInput.setText(systolicValue);
                diastolicInput.setText(diastolicValue);
            }
            noteInput.setText(bloodPressure.getNote());
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between modes.
            saveAndAddButton.setVisibility(View.INVISIBLE);
            saveButton.setText(getString(R.string.frg_weight_insight_label_save_change));

            ViewUtils.tintIcon(scheduleIcon);
            ViewUtils.tintIcon(editIcon);

        } else {

            // Add mode: the date defaults to now, shown as the today label plus the current time,
            // and the date text and both icons open the picker.
            titleView.setText(getString(R.string.frg_pressure_insight_label_add));
            dateView.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
            dateString = DateUtils.getCurrentDateTime();
            saveAndAddButton.setVisibility(View.VISIBLE);
            scheduleIcon.setOnClickListener(this);
            deleteView.setVisibility(View.GONE);
            editIcon.setOnClickListener(this);
            dateView.setOnClickListener(this);
            saveAndAddButton.setOnClickListener(this);

        }

        if (standardUnits) {
            // setFilters replaces any filters already on the field; a rejected entry reports the
            // filter's limit to showLimitError.
            systolicInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 300, 10, new RangeInputFilter.RangeCallback() {
                @Override
                public void onValueRejected(int pos, int limit) {
                    showLimitError(limit);
                }
            })});
            diastolicInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 300, 10, new RangeInputFilter.RangeCallback() {
                @Override
                public void onValueRejected(int pos, int limit) {
                    showLimitError(limit);
                }
            })});
        } else {
            systolicInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 300, 10, new RangeInputFilter.RangeCallback() {
                @Override
                public void onValueRejected(int pos, int limit) {
                    showLimitError(limit);
                }
            })});
            diastolicInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 300, 10, new RangeInputFilter.RangeCallback() {
                @Override
                public void onValueRejected(int pos, int limit) {
                    showLimitError(limit);
                }
            })});
        }

        // Both unit labels always use the standard pressure unit string, inserted into each
        // label's format.
        String unitText = getString(R.string.unit_pressure_standard);
        systolicUnitView.setText(String.format(getString(R.string.frg_pressure_insight_label_unit_systolic), unitText));
        diastolicUnitView.setText(String.format(getString(R.string.frg_pressure_insight_label_unit_diastolic), unitText));

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The text snapshot is taken before the switch so every branch, and any dialog callback
        // started from it, sees the values as they were at this click.
        noteText = noteInput.getText().toString();
        systolicText = systolicInput.getText().toString();
        diastolicText = diastolicInput.getText().toString();
        switch (view.getId()) {
            // In edit mode, only systolic and diastolic are compared with the stored doubles; for
            // example, a stored 120.0 shown as "120" parses back to 120.0, so the screen closes
            // without asking. Changes to the note alone do not trigger the save prompt.
            case R.id.iv_fragmentUpdate_close: {
                // Close right away when nothing was changed, otherwise ask whether to save
                if ((bloodPressure != null && !TextUtils.isEmpty(systolicText) && !TextUtils.isEmpty(diastolicText)
                        && bloodPressure.getSystolic() == Double.parseDouble(systolicInput.getText().toString())
                        && bloodPressure.getDiastolic() == Double.parseDouble(diastolicInput.getText().toString())) ||
                        (bloodPressure == null && TextUtils.isEmpty(systolicInput.getText().toString()) && TextUtils.isEmpty(diastolicInput.getText().toString()))) {
                    KeyboardUtils2.hideKeyboard(getParentActivity(), noteInput);
                    popFragment();
                } else
                    confirmDiscard();
                break;
            }
            case R.id.iv_fragmentUpdatePressure_schedule:
            case R.id.tv_fragmentUpdatePressure_date:
            case R.id.iv_fragmentUpdatePressure_edit: {
                // The picker is given the current time and the previous selection; request code
                // 210 is what onActivityResult matches when the picker reports back to this
                // fragment.
                DateTimePickerFragment dateTimePicker = DateTimePickerFragment.newInstance(0,
                        Calendar.getInstance().getTimeInMillis());
                dateTimePicker.setSelectedMillis(selectedDate);
                dateTimePicker.setTargetFragment(this, 210);
                dateTimePicker.show(getFragmentManager(), DateTimePickerFragment.class.getSimpleName());
                break;
            }
            case R.id.tv_fragmentUpdate_delete: {
                // The delete link only gets this listener in edit mode, so bloodPressure is
                // non-null whenever this callback runs; only the positive button deletes.
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteBloodPressure(bloodPressure.getTrackingID());
                        }
                    }
                }).show();
                break;
            }

            // The same button adds in add mode (closing afterwards) and updates in edit mode.
            case R.id.ib_fragmentUpdatePressure_save: {
                if (bloodPressure == null)
                    addBloodPressure(true);
                else
                    updateBloodPressure();
                break;
            }
            case R.id.ib_fragmentUpdatePressure_save_and_add: {
                KeyboardUtils2.hideKeyboard(getParentActivity(), noteInput);
                // Passing false keeps the screen open and clears the form after a successful add,
                // so another reading can be entered.
                addBloodPressure(false);
                break;
            }

        }
    }


    /**
     * Holds the current limit dialog so that at most one is on screen at a time.
     */
    private AlertDialog limitDialog = null;

    private void showLimitError(int limit) {
        // An already open dialog is dismissed and replaced, so the message always shows the latest
        // limit reported by the filter.
        if (limitDialog != null) {
            limitDialog.dismiss();
            limitDialog = null;
        }
        if (limitDialog == null) {
            limitDialog = DialogUtils.createOkStringAlert(getActivity(), String.format(Locale.getDefault(), getString(R.string.error_message_limit_pressure), limit),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialogInterface, int i) {
                            if (limitDialog != null) {
                                limitDialog.dismiss();
                            }
                        }
                    });
        }
        if (!limitDialog.isShowing()) {
            // The dialog can only be closed with its button, not by tapping outside it.
            limitDialog.setCanceledOnTouchOutside(false);
            limitDialog.show();
        }
    }


    /**
     * Shown when closing with unsaved values: the positive button saves through the same add or
     * update path as the save button, the negative button leaves without saving, and any other
     * button only dismisses the dialog.
     */
    private void confirmDiscard() {
        DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (bloodPressure == null)
                        addBloodPressure(true);
                    else
                        updateBloodPressure();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    popFragment();
                }
            }
        }).show();
    }

    /**
     * finish is true for Save and false for Save and add; it decides whether the screen pops or is
     * cleared after a successful response.
     */
    private void addBloodPressure(final boolean finish) {
        // Invalid input stops here before the loading indicator is shown, so no request is sent.
        if (!validateInput()) {
            return;
        }
        hideKeyboard();
        getHomeActivity().showLoading();
        if (!standardUnits) {
            systolicText = String.valueOf(UnitConverter.identityUnitA(Double.parseDouble(systolicText)));
            diastolicText = String.valueOf(UnitConverter.identityUnitA(Double.parseDouble(diastolicText)));

        }
        // The new reading is built before the request so that, on success, it can be handed
        // directly to a VitalsFragment behind this screen.
        final BloodPressureDataValue newValue = new BloodPressureDataValue(dateString, Double.parseDouble(systolicText), Double.parseDouble(diastolicText));
        // The service takes diastolic before note and systolic, so the argument order here differs
        // from the form's order.
        ApiClient.getService().addItemBloodPressure(dateString,
                Double.parseDouble(diastolicText),
                noteText,
                Double.parseDouble(systolicText),
                UserPreferences.INSTANCE.getTokenValue(),
                patientId, new Callback<ResultResponse>() {
                    @Override
                    public void success(ResultResponse bloodPressureDetailResponse, Response response) {
                        handleResponse(bloodPressureDetailResponse, response);
                    }

                    public void handleResponse(final ResultResponse resultResponse, Response response) {
                        getHomeActivity().hideLoading();
                        if (resultResponse.isSuccess()) {
                            // If the screen behind is the vitals overview, it receives the new
                            // reading without a reload and is returned to when finish is true.
                            BaseFragment previous = getPreviousFragment();
                            if (previous instanceof VitalsFragment) {
                                VitalsFragment vitalsFragment = (VitalsFragment) previous;
                                vitalsFragment.showBloodPressure(newValue);
                                if (finish)
                                    popFragment();
                            }
                            // onSaved is still called; it only acts when the screen behind is an
                            // insight or detail screen, so for the vitals overview it does nothing
                            // more.
                            onSaved(finish, false);
                            if (!finish) {
                                // Clears the fields and resets the date to now; selectedDate is
                                // also reset, so the next picker starts fresh.
                                clearForm();

                            }
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getHomeActivity().hideLoading();
                        showErrorMessage(getString(R.string.error_message_network));
                    }
                });
    }


    /**
     * Unlike add, the keyboard is hidden only when the response arrives, and the values are sent
     * as the typed strings rather than as parsed doubles.
     */
    private void updateBloodPressure() {
        if (!validateInput()) {
            return;
        }
        getHomeActivity().showLoading();
        if (!standardUnits) {
            systolicText = String.valueOf(UnitConverter.identityUnitA(Double.parseDouble(systolicText)));
            diastolicText = String.valueOf(UnitConverter.identityUnitA(Double.parseDouble(diastolicText)));

        }
        ApiClient.getService().editItemBloodPressure(dateString,
                diastolicText,
                noteText,
                systolicText,
                UserPreferences.INSTANCE.getTokenValue(),
                patientId, String.valueOf(bloodPressure.getTrackingID()),
                new Callback<ResultResponse>() {
                    @Override
                    public void success(ResultResponse bloodPressureDetailResponse, Response response) {
                        handleResponse(bloodPressureDetailResponse, response);
                    }

                    public void handleResponse(final ResultResponse resultResponse, Response response) {
                        getHomeActivity().hideLoading();
                        KeyboardUtils2.hideKeyboard(getParentActivity(), noteInput);
                        if (resultResponse.isSuccess()) {
                            // A successful edit always counts as finished, so this screen is
                            // closed through onSaved.
                            onSaved(true, false);
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getHomeActivity().hideLoading();
                        showErrorMessage(getString(R.string.error_message_network));
                    }
                });
    }

    /**
     * Reached only from the confirmed delete dialog in edit mode; success passes deleted=true so
     * onSaved uses finishFragment instead of popFragment.
     */
    private void deleteBloodPressure(Integer trackingId) {
        getParentActivity().showLoading();
        ApiClient.getService().deleteItemBloodPressure(UserPreferences.INSTANCE.getTokenValue(),
                String.valueOf(trackingId),
                patientId, new Callback<ResultResponse>() {
                    @Override
                    public void success(ResultResponse bloodPressureDetailResponse, Response response) {
                        handleResponse(bloodPressureDetailResponse, response);
                    }

                    public void handleResponse(final ResultResponse resultResponse, Response response) {
                        getParentActivity().hideLoading();
                        if (resultResponse.isSuccess()) {
                            onSaved(true, true);
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getParentActivity().hideLoading();
                        showErrorMessage(getString(R.string.error_message_network));
                    }
                });
    }

    /**
     * When the screen behind is an insight screen, it is refreshed; then a delete ends through
     * finishFragment(5), a finished save pops, and an unfinished save leaves this form open. When
     * the screen behind is a detail screen, getNavigator().popCurrent() runs first and the new top
     * of the back stack is checked for an insight screen, with the same rules applied.
     */
    private void onSaved(boolean finish, boolean deleted) {
        BaseFragment previous = getPreviousFragment();
        if (previous instanceof BloodPressureInsightFragment) {
            BloodPressureInsightFragment insightFragment = (BloodPressureInsightFragment) previous;
            insightFragment.refresh();
            if (deleted) {
                // After a delete this calls finishFragment(5) instead of goBack().
                finishFragment(5);
            } else if (finish) popFragment();

        }

        if (previous instanceof BloodPressureDetailFragment) {
            getNavigator().popCurrent();
            BaseFragment top = getNavigator().getCurrentBackStack().peek();
            if (top instanceof BloodPressureInsightFragment) {
                BloodPressureInsightFragment insightFragment = (BloodPressureInsightFragment) top;
                insightFragment.refresh();
                if (deleted) {
                    finishFragment(5);
                } else if (finish) popFragment();
            }
        }

    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only the picker's request code 210 with result code 220 is handled; a null Intent is
        // ignored, so cancelling leaves the date unchanged.
        if (request == 210 && result == 220 && data != null) {
            onDateTimeSelected(data);
        }
    }

    private void onDateTimeSelected(Intent data) {

        // The picker returns the chosen instant as "date" in milliseconds and the time text as
        // "time"; the label uses the time text, while dateString is rebuilt from the millis in the
        // API pattern.
        selectedDate = data.getExtras().getLong("date");
        final String dateText = DateUtils.formatMillis(selectedDate, DateFormats.weekDayDate);
        String timeText = data.getExtras().getString("time");
        dateString = DateUtils.formatMillis(selectedDate, DateUtils.DATE_PATTERN);
        // Days are compared by their formatted weekday-date text; if the chosen day matches the
        // bind-time calendar's day, the label reads as today plus the time.
        if (DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.weekDayDate).equals(dateText))
            dateView.setText(getString(R.string.format_today) + " " + timeText);
        else dateView.setText(dateText + " " + timeText);
    }

    /**
     * Checks are applied in order, and the first failure shows its message and stops validation:
     * both empty, then systolic empty, then diastolic empty, then systolic not above diastolic.
     * For example, 80/80 and 70/90 are rejected, while 120/80 passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(systolicText) && TextUtils.isEmpty(diastolicText)) {
            showErrorMessage(getString(R.string.error_message_null_pressure));
            // Focus moves to the field that needs input, systolic first when both are missing.
            focusView(systolicInput, 250);
            return false;
        } else if (TextUtils.isEmpty(systolicText)) {
            showErrorMessage(getString(R.string.error_message_null_systolic));
            focusView(systolicInput, 250);
            return false;
        } else if (TextUtils.isEmpty(diastolicText)) {
            showErrorMessage(getString(R.string.error_message_null_diastolic));
            focusView(diastolicInput, 250);
            return false;
        } else if (Integer.parseInt(systolicText) <= Integer.parseInt(diastolicText)) {
            // This dialog only offers OK; the form stays as typed so the user can correct it.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.error_message_limit_systolic_diastolic))
                    .setNegativeButton(android.R.string.ok, null)
                    .create().show();
            return false;
        }
        return true;
    }

    private void clearForm() {
        dateView.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
        dateString = DateUtils.getCurrentDateTime();
        selectedDate = null;
        systolicInput.setText("");
        diastolicInput.setText("");
        noteInput.setText("");
        // The cached text snapshots are cleared as well as the fields, so nothing from the saved
        // reading carries into the next one.
        noteText = "";
        systolicText = "";
        diastolicText = "";
    }

    @Override
    protected void onKeyBackPress() {
        // Back follows the same route as the close button, including the unsaved-values prompt.
        closeButton.performClick();
    }

    @Override
    public void finishFragment(int value) {
        // When the vitals overview is the screen behind, the value 6 is always passed instead of
        // the requested value.
        if (getPreviousFragment() instanceof VitalsFragment) {
            super.finishFragment(6);
        } else super.finishFragment(value);
    }
}
