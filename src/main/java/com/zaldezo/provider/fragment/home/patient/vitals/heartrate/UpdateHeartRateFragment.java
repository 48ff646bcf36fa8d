/*
 * Adds a new heart rate reading for a patient, or edits or deletes an existing one, depending on
 * whether a reading was passed to newInstance. onCreateView binds the views, attaches the input
 * limits and fills the form. Each click listener is this fragment, so onClick first copies the
 * note and rounded value into fields and then picks the date picker, save, save-and-add, close or
 * delete path. Add, edit and delete calls go to the ApiClient service with the stored token and
 * patient id; on success the screens behind are refreshed and the fragment signals its target or
 * finishes. A picked date comes back through onActivityResult and is kept in recordDate, the
 * string sent to the server.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.input.DecimalRangeWatcher;
import com.zaldezo.provider.widget.input.MaxLengthFilter;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own OnClickListener, so the buttons, icons and date label all share one
 * onClick that switches on the view id.
 */
public class UpdateHeartRateFragment extends AbstractHomeFragment implements View.OnClickListener {

    /**
     * Request code given to DateTimePickerFragment as the target request; onActivityResult acts
     * only on results that carry it.
     */
    private static final int REQUEST_PICK_DATETIME = 210;

    private ScrollView scrollView;
    private TextView titleLabel, deleteLabel, dateLabel;
    private ImageView closeIcon, scheduleIcon, editIcon;

    private EditText valueInput;
    private EditText noteInput;

    private Button saveButton;
    private Button saveAndAddButton;

    /**
     * Null until the picker returns a date. It is passed back to the picker so the last choice can
     * be preselected, and resetForm clears it.
     */
    private Long selectedDateMillis = null;

    private LengthLimitTextWatcher valueWatcher;
    private LengthLimitTextWatcher noteWatcher;
    private Calendar calendar;

    /**
     * Holds the alert shown when the note reaches its 500-character filter; at most one is kept at
     * a time.
     */
    private AlertDialog unsavedDialog = null;

    private String noteText;
    /**
     * Set in onClick from the value text with Math.round, so 72.5 is sent as 73 and 72.4 as 72.
     * Empty text leaves the previous value, but validateInput stops every save in that case.
     */
    int heartRateValue;
    /**
     * Date string sent with add and edit calls: the reading's own date in edit mode,
     * DateUtils.getCurrentDateTime() in add mode, or the picked date in the server pattern.
     */
    private String recordDate;
    /**
     * Null selects add mode and non-null selects edit mode; populateForm, onClick and
     * confirmDiscard all branch on it.
     */
    private ItemHeartRate heartRate;

    /**
     * Sent with every add, edit and delete call.
     */
    private long patientId;
    private AlertDialog discardDialog = null;
    private boolean pendingSave = false;

    /**
     * Stores the patient id and optional reading directly in fields, not in an arguments Bundle;
     * pass null as heartRate to open the form for a new reading.
     */
    public static UpdateHeartRateFragment newInstance(long patientId, ItemHeartRate heartRate) {
        UpdateHeartRateFragment fragment = new UpdateHeartRateFragment();
        fragment.patientId = patientId;
        fragment.heartRate = heartRate;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // onCreateView below inflates fragment_update_heart_rate itself instead of using this id.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. setupInputLimits and populateForm use the views and watchers that
        // bindViews creates, so calling them first would hit null fields.
        View v = inflater.inflate(R.layout.fragment_update_heart_rate, container, false);
        bindViews(v);
        setupInputLimits();
        populateForm();
        return v;
    }

    @Override
    protected boolean isInternalChange() {
        return false;
    }

    private void bindViews(View v) {
        // Captured once when the view is built. Later today labels and the today comparison in
        // onDateSelected use this moment, not the time of the click.
        calendar = Calendar.getInstance();
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
        titleLabel = (TextView) v.findViewById(R.id.tv_title);
        deleteLabel = (TextView) v.findViewById(R.id.tv_fragmentUpdate_delete);
        closeIcon = (ImageView) v.findViewById(R.id.iv_fragmentUpdate_close);
        dateLabel = (TextView) v.findViewById(R.id.tv_frag_update_steps_date);
        scheduleIcon = (ImageView) v.findViewById(R.id.iv_frag_update_steps_schedule);
        editIcon = (ImageView) v.findViewById(R.id.iv_frag_update_steps_edit);
        noteInput = (EditText) v.findViewById(R.id.edt_frag_update_heart_rate_note);
        valueInput = (EditText) v.findViewById(R.id.edt_frag_update_heart_rate_value);
        saveButton = (Button) v.findViewById(R.id.ib_frag_update_heart_rate_save);
        saveAndAddButton = (Button) v.findViewById(R.id.ib_frag_update_heart_rate_save_and_add);

        noteInput.setMovementMethod(new ScrollingMovementMethod());
        // Lets the outer scroll view intercept touches again; returning false leaves normal touch
        // handling in place.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        noteInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                noteInput.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        focusView(valueInput, 200);
        // confirmDiscard asks these watchers through isEdited whether anything changed, and
        // populateForm toggles setInternalChange around its programmatic setText calls.
        valueWatcher = new LengthLimitTextWatcher(valueInput);
        valueInput.addTextChangedListener(valueWatcher);

        noteWatcher = new LengthLimitTextWatcher(noteInput);
        noteInput.addTextChangedListener(noteWatcher);
    }

    private void setupInputLimits() {
        // Watches the value while typing, with a range of 1 to 500.
        valueInput.addTextChangedListener(new DecimalRangeWatcher(getActivity(), valueInput, 1, 500,
                getString(R.string.error_message_limit_weight)));


        // Each time the note reaches 500 characters, any open alert is dismissed and dropped, so a
        // fresh one is always built; its only button dismisses it.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(500, new MaxLengthFilter.LengthCallback() {
            @Override
            public void onLengthReached(int limit) {
                if (unsavedDialog != null) {
                    unsavedDialog.dismiss();
                    unsavedDialog = null;
                }

                if (unsavedDialog == null) {
                    unsavedDialog = DialogUtils.createDismissMessageAlert(getActivity(), getString(R.string.frag_steps_insight_max_length_comments), new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            if (unsavedDialog != null) {
                                unsavedDialog.dismiss();
                            }
                        }
                    });
                }

                // setCanceledOnTouchOutside(false) means a tap outside does not close the alert;
                // its button does.
                if (!unsavedDialog.isShowing()) {
                    unsavedDialog.setCanceledOnTouchOutside(false);
                    unsavedDialog.show();
                }
            }
        });
        // setFilters replaces the note's filter array, so this length filter is the only one on
        // it.
        noteInput.setFilters(new InputFilter[]{maxLengthFilter});

        // Replaces the note listener set in bindViews. While a finger is down the parent may not
        // intercept, so a drag scrolls the note; on ACTION_UP interception is allowed again so the
        // page can scroll.
        noteInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.edt_frag_update_heart_rate_note) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void populateForm() {
        // Edit mode keeps the date fixed: both icons are disabled and the label gets no listener.
        // Delete is shown and save-and-add is hidden.
        if (heartRate != null) {
            titleLabel.setText(getString(R.string.frag_update_heart_rate_edit));
            valueWatcher.setInternalChange(true);
            noteWatcher.setInternalChange(true);
            valueInput.setText(NumberFormatUtils.formatOneDecimalFloor(heartRate.getValue()));
            noteInput.setText(heartRate.getNote());
            valueWatcher.setInternalChange(false);
            noteWatcher.setInternalChange(false);
            recordDate = heartRate.getDateFor();
            dateLabel.setText(TextFormatUtils.formatDateWithPattern(getActivity(), heartRate.getDateFor(), DateFormats.dateWithTime));
            ViewUtils.disableView(scheduleIcon);
            ViewUtils.disableView(editIcon);
            deleteLabel.setVisibility(View.VISIBLE);
            deleteLabel.setOnClickListener(this);
            // INVISIBLE keeps the layout space, so the save button does not move.
            saveAndAddButton.setVisibility(View.INVISIBLE);
            saveButton.setText(getString(R.string.frg_weight_insight_label_save_change));
        } else {
            titleLabel.setText(getString(R.string.frag_update_heart_rate_add));
            // Add mode starts at the current time, and all three date controls open the picker so
            // it can be changed.
            recordDate = DateUtils.getCurrentDateTime();
            dateLabel.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
            saveAndAddButton.setVisibility(View.VISIBLE);
            deleteLabel.setVisibility(View.GONE);

            saveAndAddButton.setOnClickListener(this);
            valueWatcher.setInternalChange(true);
            noteWatcher.setInternalChange(true);
            valueWatcher.setInternalChange(false);
            noteWatcher.setInternalChange(false);

            dateLabel.setOnClickListener(this);
            scheduleIcon.setOnClickListener(this);
            editIcon.setOnClickListener(this);
        }

        // Set in both modes. In edit mode save-and-add is invisible, so taps never reach its
        // listener.
        saveButton.setOnClickListener(this);
        saveAndAddButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the id switch on every click, so the save paths and the discard dialog see
        // the current note and value.
        noteText = noteInput.getText().toString().trim(); //message
        if (!TextUtils.isEmpty(valueInput.getText().toString().trim()))
            heartRateValue =  Math.round(Float.parseFloat(valueInput.getText().toString().trim()));
        switch (v.getId()) {
            case R.id.iv_frag_update_steps_schedule:
            case R.id.iv_frag_update_steps_edit:
            case R.id.tv_frag_update_steps_date:
                // Opens with the current time, hour and minute, plus the previous choice if there
                // is one. The target fragment and request code route the chosen date back to
                // onActivityResult.
                DateTimePickerFragment datePicker = DateTimePickerFragment.newInstance(0, Calendar.getInstance().getTimeInMillis());
                datePicker.setPickerMode(0);
                datePicker.setSelectedMillis(selectedDateMillis);
                datePicker.setHourAndMinute(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                datePicker.setTargetFragment(UpdateHeartRateFragment.this, REQUEST_PICK_DATETIME);
                datePicker.show(getFragmentManager(), DateTimePickerFragment.class.getSimpleName());
                break;
            // In add mode a plain save closes after success; in edit mode the record is updated
            // instead.
            case R.id.ib_frag_update_heart_rate_save:
                if (heartRate == null) {
                    saveHeartRate(true);
                }
                else {
                    updateHeartRate();
                }
                break;
            // Saves with isClose false, so the form stays open and is cleared for another reading.
            case R.id.ib_frag_update_heart_rate_save_and_add:
                KeyboardUtils2.hideKeyboard(getParentActivity(), noteInput);
                saveHeartRate(false);
                break;
            // Leaving goes through confirmDiscard, which offers to save when either field was
            // edited.
            case R.id.iv_fragmentUpdate_close:
                hideKeyboard();
                confirmDiscard();
                break;
            case R.id.tv_fragmentUpdate_delete:
                // Only the positive button deletes; any other button just closes the dialog.
                AlertDialog deleteDialog = DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteHeartRate(heartRate.getTrackingID());
                        }
                    }
                });
                deleteDialog.show();
                break;
        }
    }

    private void deleteHeartRate(int trackingID) {
        // The loading indicator is hidden in both the success and failure callbacks.
        getParentActivity().showLoading();
        ApiClient.getService().deleteHeartRateData(UserPreferences.INSTANCE.getTokenValue(), trackingID, patientId, new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                handleResponse(resultResponse, response);
            }

            public void handleResponse(final ResultResponse resultResponse, final Response response) {
                getParentActivity().hideLoading();
                // A successful delete calls onSaveFinished with isDeleted true, so the insight
                // screen refreshes and finishFragment(5) runs. A false isSuccess shows the server
                // message and keeps the screen open.
                if (resultResponse.isSuccess()) {
                    onSaveFinished(true, true);
                } else {
                    showErrorMessage(resultResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getParentActivity().hideLoading();
                showRetrofitErrorDialog(error);
            }

        });
    }

    private void saveHeartRate(final boolean isClose) {

        // Returns before any network call or progress indicator when the value is empty.
        if (!validateInput())
            return;

        hideKeyboard();

        showProgress();
        final ItemHeartRate heartRate = new ItemHeartRate(recordDate, heartRateValue, noteText);
        ApiClient.getService().addHeartRateData(recordDate, noteText, heartRateValue, UserPreferences.INSTANCE.getTokenValue(), patientId,
                new Callback<ResultResponse>() {

                    @Override
                    public void success(ResultResponse resultResponse, retrofit.client.Response response) {
                        handleResponse(resultResponse, response);
                    }

                    public void handleResponse(final ResultResponse resultResponse, final retrofit.client.Response response) {
                        hideProgress();
                        if (resultResponse.isSuccess()) {
                            // When the vitals screen is the previous screen, it reloads its quick
                            // view, and a plain save also calls notifyTargetCanceled.
                            BaseFragment previous = getPreviousFragment();
                            if (previous instanceof VitalsFragment) {
                                ((VitalsFragment) previous).loadHeartRateQuickView();
                                if (isClose) {
                                    notifyTargetCanceled();
                                }
                            }
                            // Passes isClose as isFinishNaving, so save-and-add refreshes an
                            // insight screen behind without navigating away.
                            onSaveFinished(isClose, false);

                            // Save-and-add clears the value, note and picked date for the next
                            // reading.
                            if (!isClose) {
                                resetForm();
                            }
                        } else
                            showErrorMessage(resultResponse.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }


                });
    }

    private void updateHeartRate() {
        // Unlike saveHeartRate, this method hides the keyboard only after the response arrives.
        if (!validateInput())
            return;
        showProgress();
        // Sends the reading's trackingID so the server edits that record. recordDate is still the
        // reading's original date because the date controls are disabled in edit mode.
        ApiClient.getService().editHeartRateData(recordDate, noteText, heartRateValue, UserPreferences.INSTANCE.getTokenValue(), heartRate.getTrackingID(),
                patientId,new Callback<ResultResponse>() {

                    @Override
                    public void success(ResultResponse resultResponse, Response response) {
                        handleResponse(resultResponse, response);
                    }

                    public void handleResponse(final ResultResponse resultResponse, final Response response) {
                        hideProgress();
                        KeyboardUtils2.hideKeyboard(getParentActivity(), noteInput);
                        if (resultResponse.isSuccess()) {
                            onSaveFinished(true, false);
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }

                });
    }

    /* Refreshes the insight screen behind this one, directly or below the detail screen */
    private void onSaveFinished(boolean isFinishNaving, boolean isDeleted) {
        // Two layouts are handled. If the insight screen is directly behind, it refreshes. If the
        // detail screen is behind, popCurrent is called and the entry then at the top of the back
        // stack is checked. For example, editing from detail over insight pops, finds the insight
        // screen, refreshes it and calls notifyTargetCanceled; a delete calls finishFragment(5)
        // instead. Any other previous screen gets nothing here.
        BaseFragment previous = getPreviousFragment();
        if (previous instanceof HeartRateInsightFragment) {
            ((HeartRateInsightFragment) previous).refresh();
            if (isDeleted) {
                finishFragment(5);
            }
            else if (isFinishNaving) {
                notifyTargetCanceled();
            }
        }
        if (previous instanceof HeartRateDetailFragment) {
            getNavigator().popCurrent();
            BaseFragment visiblePreviousFragment = getNavigator().getCurrentBackStack().peek();
            if (visiblePreviousFragment instanceof HeartRateInsightFragment) {
                ((HeartRateInsightFragment) visiblePreviousFragment).refresh();
                if (isDeleted) {
                    finishFragment(5);
                }
                else if (isFinishNaving) {
                    notifyTargetCanceled();
                }
            }
        }
    }

    /* Handle or Retreive date and time picker value after user select date and time(set as string) */
    private void onDateSelected(Intent data) {
        // The "date" extra holds the picked time in milliseconds. It is kept for reopening the
        // picker and converted to the server pattern for recordDate.
        selectedDateMillis = data.getExtras().getLong("date");
        final String selectedDate = DateUtils.formatMillis(selectedDateMillis, DateFormats.weekDayDate);
        final String selectedTime = DateUtils.formatMillis(selectedDateMillis, DateFormats.timePattern);
        recordDate = DateUtils.formatMillis(selectedDateMillis, DateUtils.serverDatePattern);
        final String currentDate = DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.weekDayDate);
        // Compares the formatted day of the pick with the day captured in calendar. A pick on that
        // day shows the today label plus the time; any other day shows the weekday date plus the
        // time.
        if (currentDate.equals(selectedDate))
            dateLabel.setText(getString(R.string.format_today) + " " + selectedTime);
        else
            dateLabel.setText(selectedDate + " " + selectedTime);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_DATETIME:
                // Only result code 220 with non-null data is used; any other result leaves
                // recordDate and the label unchanged.
                if (resultCode == 220 && data != null) {
                    onDateSelected(data);
                }
                break;
        }
    }

    /* field validation before save or edit */
    private boolean validateInput() {
        // Only emptiness is checked here; the numeric range is watched while typing by
        // DecimalRangeWatcher.
        if (TextUtils.isEmpty(valueInput.getText().toString().trim())) {
            showErrorMessage(getString(R.string.error_message_null_heart_rate));
            focusView(valueInput, 200);
            return false;
        }
        return true;
    }

    private void confirmDiscard() {
        // With no edits the screen finishes at once with 6. Otherwise the save alert is built on
        // first use, reused, and shown only if it is not already showing.
        if (valueWatcher.isEdited() || noteWatcher.isEdited()) {
            if (discardDialog == null) {
                discardDialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Positive saves or updates just as the save button would. Negative leaves
                        // without saving through notifyTargetCanceled.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (heartRate == null) {
                                saveHeartRate(true);
                            } else {
                                updateHeartRate();
                            }
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            notifyTargetCanceled();
                        }
                    }
                });
            }
            if (!discardDialog.isShowing()) {
                discardDialog.show();
            }
        } else {
            finishFragment(6);
        }
    }

    private void resetForm() {
        // The label uses the calendar time from when the view was built, while recordDate is read
        // fresh from DateUtils.
        dateLabel.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
        recordDate = DateUtils.getCurrentDateTime();
        // Clearing selectedDateMillis means the next picker opens with no preselected date.
        selectedDateMillis = null;
        valueInput.setText("");
        noteInput.setText("");
        noteText = "";
    }

    @Override
    protected void onKeyBackPress() {
        hideKeyboard();
        // Routes the back key through the close icon's click, so back follows the same discard
        // check.
        closeIcon.performClick();
    }

    @Override
    protected String getSimpleClassName() {
        // Screen name handed to the base class.
        return "Update Heart Rate Screen";
    }

    /* When opened from the vitals screen the value 6 is always used */
    @Override
    public void finishFragment(int maxLength) {
        // A delete that asks for 5 therefore finishes with 6 when the previous screen is
        // VitalsFragment.
        if (getPreviousFragment() instanceof VitalsFragment) {
            super.finishFragment(6);
        } else {
            super.finishFragment(maxLength);
        }
    }
}
