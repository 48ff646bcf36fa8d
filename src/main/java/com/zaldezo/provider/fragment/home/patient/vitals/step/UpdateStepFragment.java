/*
 * Screen for adding a new step count entry or editing or deleting an existing one for a patient;
 * the mode depends on whether newInstance received step data. onCreateView binds the views,
 * attaches input watchers and then sets up the chosen mode, in that order because the mode setup
 * uses the watchers. Each click first reads the value and the note into fields, which the save,
 * update and discard paths then send. Add, edit and delete requests go to the server with callback
 * classes that call back into hideProgress, resetForm and refreshPreviousScreens. A date picker
 * returns its choice through onActivityResult, which sets the date string sent with requests.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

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
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.input.MaxLengthFilter;
import com.zaldezo.provider.widget.input.StepInsightWatcher;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class UpdateStepFragment extends AbstractHomeFragment implements View.OnClickListener {
    //region CONSTANTS
    private final static int REQUEST_CODE_DATE = 210;

    /**
     * Result code the picker must return for its date to be taken.
     */
    private final static int RESULT_CODE_DATE_TIME = 220;


    /**
     * Used only as the argument to finishFragment, as is or minus one; it plays no part in
     * checking the value input.
     */
    private final static int MAX_LENGTH_WEIGHT = 6;
    //endregion

    //region VIEWS
    private ScrollView scrollView;

    private ImageView scheduleIcon, editIcon, closeIcon;

    private TextView titleView, dateLabel, deleteView, unitView;

    private EditText valueField;

    /**
     * Package-visible so EditCallback can hide the keyboard from it.
     */
    EditText noteField;

    private Button saveButton, saveAndAddButton;

    private LengthLimitTextWatcher noteWatcher, valueWatcher;
    //endregion

    //region DATA
    private long patientId;

    /**
     * Null in add mode; in edit mode, the entry being changed or deleted.
     */
    private StepDataValue stepData;

    /**
     * Created when the views are bound; its time is what onDatePicked treats as today.
     */
    private Calendar calendar;

    /**
     * noteText is the trimmed note read at the start of each click; selectedDateString is the date
     * sent to the server.
     */
    private String noteText, selectedDateString;

    /**
     * Millis of the last picked date. It is null until a date is picked and again after resetForm,
     * and it is handed to the picker as its current selection.
     */
    private Long selectedDate = null;
    //endregion

    //region DIALOG
    private AlertDialog limitDialog = null, confirmDialog = null;
    //endregion

    //region FLAGS
    private boolean dirty = false;

    /**
     * Whole step count taken from the value field on each click that finds the field non-empty;
     * otherwise it keeps its previous value.
     */
    int stepValue;
    //endregion

    public static UpdateStepFragment newInstance(long patientId, StepDataValue stepData) {
        // A null stepData puts the screen in add mode and a non-null one in edit mode (see
        // setupMode).
        UpdateStepFragment mFragment = new UpdateStepFragment();
        mFragment.patientId = patientId;
        mFragment.stepData = stepData;
        return mFragment;
    }

    @Override
    protected void onContentViewCreated(final View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_update_steps, container, false);
        // Order matters: bindViews creates the views and watchers that setupInputFilters and
        // setupMode use.
        this.bindViews(view);
        this.setupInputFilters();
        this.setupMode();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void bindViews(View view) {
        calendar = Calendar.getInstance();
        titleView = (TextView) view.findViewById(R.id.tv_title);

        deleteView = (TextView) view.findViewById(R.id.tv_fragmentUpdate_delete);

        closeIcon = (ImageView) view.findViewById(R.id.iv_fragmentUpdate_close);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        unitView = (TextView) view.findViewById(R.id.tv_fragmentUpdateWeight_unit);

        dateLabel = (TextView) view.findViewById(R.id.tv_frag_update_steps_date);

        scheduleIcon = (ImageView) view.findViewById(R.id.iv_frag_update_steps_schedule);

        editIcon = (ImageView) view.findViewById(R.id.iv_frag_update_steps_edit);

        noteField = (EditText) view.findViewById(R.id.edt_frag_update_steps_note);

        valueField = (EditText) view.findViewById(R.id.edt_frag_update_steps_value);

        saveButton = (Button) view.findViewById(R.id.ib_frag_update_steps_save);

        saveAndAddButton = (Button) view.findViewById(R.id.ib_frag_update_steps_save_and_add);

        noteField.setMovementMethod(new ScrollingMovementMethod());
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                // Setting on Touch Listener for handling the touch inside ScrollView
                return false;
            }
        });

        noteField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                noteField.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Moves focus to the value field on open; validateValue uses the same call to return focus
        // after an error.
        focusView(valueField , 200L);

        // The watchers are attached before setupMode, which toggles their internal-change flags
        // around its prefill.
        valueWatcher = new LengthLimitTextWatcher(valueField);
        valueField.addTextChangedListener(valueWatcher);
        noteWatcher = new LengthLimitTextWatcher(noteField);
        noteField.addTextChangedListener(noteWatcher);
    }

    private void setupInputFilters() {
        valueField.addTextChangedListener(
            new StepInsightWatcher(
                getActivity(), valueField, 1, 200000, getString(R.string.error_message_limit_weight), unitView
            )
        );

        // Shows a warning dialog when the note reaches its maximum length
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(500, new MaxLengthFilter.LengthCallback() {
            @Override
            public void onLengthReached(int length) {
                // Any earlier limit dialog is dismissed and dropped, so a fresh dialog is built
                // each time the limit is reached.
                if (limitDialog != null) {
                    limitDialog.dismiss();
                    limitDialog = null;
                }
                if (limitDialog == null) {
                    limitDialog = DialogUtils.createDismissMessageAlert(getActivity(),
                            getString(R.string.frag_steps_insight_max_length_comments),
                            new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            if (limitDialog != null) {
                                limitDialog.dismiss();
                            }
                        }
                    });
                }
                if (!limitDialog.isShowing()) {
                    // The dialog can't be closed by touching outside it, only by its button.
                    limitDialog.setCanceledOnTouchOutside(false);
                    limitDialog.show();
                }
            }
        });
        // setFilters replaces the field's filter list, so the 500-character filter is the only
        // input filter on the note.
        noteField.setFilters(new InputFilter[]{maxLengthFilter});
        noteField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_frag_update_steps_note) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking drops the pointer-index bits, so ACTION_UP matches in multi-touch
                    // events too; on lift the parent may scroll again.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Allow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the field still handles it
                // itself.
                return false;
            }
        });
    }

    private void setupMode() {
        // Edit mode prefills from stepData, locks the date and offers delete; the date controls
        // get no click listener, so the picker can't open.
        if (stepData != null) {
            titleView.setText(getString(R.string.frag_update_step_edit));
            // Flags are raised around the prefill so that these two setText calls count as
            // internal changes.
            valueWatcher.setInternalChange(true);
            noteWatcher.setInternalChange(true);
            valueField.setText(NumberFormatUtils.formatOneDecimalFloor(stepData.getValue()));
            noteField.setText(stepData.getNote());
            valueWatcher.setInternalChange(false);
            noteWatcher.setInternalChange(false);
            // The entry's own date is kept and sent back unchanged with the edit.
            selectedDateString = stepData.getDateFor();
            dateLabel.setText(StringUtils.formatDisplayDate(getActivity(), stepData.getDateFor(), DateFormats.shortSlashDate));
            ViewUtils.disableView(this.scheduleIcon);
            ViewUtils.disableView(this.editIcon);

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);

            // INVISIBLE rather than GONE keeps the button's layout space.
            saveAndAddButton.setVisibility(View.INVISIBLE);
            saveButton.setText(getString(R.string.frg_weight_insight_label_save_change));
        } else {
            titleView.setText(getString(R.string.frag_update_step_add));

            // Add mode defaults to the current time until the picker returns a date.
            selectedDateString = DateUtils.getCurrentDateTime();
            dateLabel.setText(getString(R.string.format_date_today));

            saveAndAddButton.setVisibility(View.VISIBLE);

            deleteView.setVisibility(View.GONE);

            saveAndAddButton.setOnClickListener(this);
            valueWatcher.setInternalChange(true);
            noteWatcher.setInternalChange(true);
            valueWatcher.setInternalChange(false);
            noteWatcher.setInternalChange(false);
            dateLabel.setOnClickListener(this);
            scheduleIcon.setOnClickListener(this);
            editIcon.setOnClickListener(this);
        }

        saveButton.setOnClickListener(this);

        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Values are read on every click, before the switch, so save, update and the discard
        // dialog all send what the fields hold at this click.
        noteText = noteField.getText().toString().trim();
        if(!TextUtils.isEmpty(valueField.getText().toString().trim())){
            // The float is truncated toward zero: "1234.7" becomes 1234. Unparsable text gives
            // NaN, which casts to 0, but validateValue stops a save with such text.
            stepValue = (int)parseStepValue();
        }
        switch (view.getId()) {
            case R.id.iv_frag_update_steps_schedule:
            case R.id.tv_frag_update_steps_date:
            case R.id.iv_frag_update_steps_edit:
                DateTimePickerFragment datePickerFragment = DateTimePickerFragment.newInstance(0, Calendar.getInstance().getTimeInMillis());
                datePickerFragment.setPickerMode(1);
                datePickerFragment.setSelectedMillis(selectedDate);
                // The picker reports back to this fragment through onActivityResult with
                // REQUEST_CODE_DATE.
                datePickerFragment.setTargetFragment(this, REQUEST_CODE_DATE);
                datePickerFragment.show(getFragmentManager(), DateTimePickerFragment.class.getSimpleName());
                break;
            case R.id.iv_fragmentUpdate_close:
                // Asks before leaving only when the value differs: in edit mode from the stored
                // value, in add mode when the field is non-empty; a changed note alone doesn't
                // prompt. For example, stored 1200 and a field of "1,200" outside the locale
                // branch parse to 1200, so the screen closes at once; unparsable text gives NaN,
                // which never compares equal, so it prompts.
                if ((stepData != null && stepData.getValue() != parseStepValue()) || (stepData == null && !TextUtils.isEmpty(valueField.getText()))) {
                    confirmDiscard();
                    break;
                }
                hideKeyboard();
                finishFragment(MAX_LENGTH_WEIGHT);

                break;

            case R.id.ib_frag_update_steps_save:
                // In add mode Save sends and closes (true); the save-and-add button below keeps
                // the screen open (false).
                if (stepData == null) {
                    saveNewStep(true);
                }
                else {
                    updateStep();
                }
                break;

            case R.id.ib_frag_update_steps_save_and_add:
                saveNewStep(false);
                break;

            case R.id.tv_fragmentUpdate_delete:
                DialogUtils.createDeleteAlert(getContext(),new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button deletes; any other button only dismisses.
                        if(which==DialogInterface.BUTTON_POSITIVE) {
                            // Reachable only in edit mode, where the delete view has its listener,
                            // so stepData is set here.
                            deleteStepData2(stepData.getTrackingID());
                        }
                    }
                }).show();
                break;

            default:
                break;

        }
    }

    /**
     * Empty text parses as 0. When the default display language matches the literal below, "." is
     * a grouping mark and "," the decimal point ("12.345,5" gives 12345.5); otherwise "," is
     * stripped as grouping ("12,345.5" gives 12345.5). Any other text gives Float.NaN.
     */
    private float parseStepValue() {
        float value;
        try {
            value = TextUtils.isEmpty(valueField.getText().toString())
            ? 0 : ("Ti\u1ebfng Vi\u1ec7t".equals(Locale.getDefault().getDisplayLanguage())) ? Float.parseFloat(valueField.getText().toString().trim().replace(".", "").replace(",", "."))
            : Float.parseFloat(valueField.getText().toString().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            // Callers tell unparsable text (NaN) apart from empty text (0): validateValue and the
            // close check rely on this.
            value = Float.NaN;
        }
        return value;
    }


    private void deleteStepData2(int trackingID) {
        // Loading is shown on the parent activity rather than with showProgress; DeleteCallback
        // hides it the same way.
        getParentActivity().showLoading();
        // requireNonNull makes a missing lifecycleHelper fail here with a NullPointerException
        // before any request is sent.
        DeleteCallback callback = new DeleteCallback(this,Objects.requireNonNull(lifecycleHelper));
        createApi(callback).deleteStepData(UserPreferences.INSTANCE.getTokenValue(), trackingID, patientId, callback);
    }

    //region API CALLS
    private void saveNewStep(boolean isCloseScreen) {
        // Validation comes first, so a bad value shows an error and leaves the keyboard and
        // progress untouched.
        if (!validateValue()) {
            return;
        }
        hideKeyboard();
        showProgress();
        StepDataValue addStepData = new StepDataValue(noteText, stepValue, selectedDateString);
        AddCallback callback = new AddCallback(this,Objects.requireNonNull(lifecycleHelper),isCloseScreen);
        // Sends the date string, trimmed note and whole step count read by onClick; AddCallback
        // carries isCloseScreen to decide between closing and resetting the form.
        createApi(callback).addStepData(
                selectedDateString, noteText, stepValue,
                UserPreferences.INSTANCE.getTokenValue(), patientId, callback);
    }

    private void updateStep() {
        if (!validateValue()) {
            return;
        }

        // Unlike saveNewStep, this keeps the keyboard up; EditCallback hides it when the reply
        // arrives.
        showProgress();
        EditCallback callback = new EditCallback(this,Objects.requireNonNull(lifecycleHelper));
        createApi(callback).editStepData(selectedDateString, noteText, stepValue,
                UserPreferences.INSTANCE.getTokenValue(), stepData.getTrackingID(), patientId, callback);
    }


    /**
     * success means a save finished and the screen should close; delete means a delete finished.
     * If the previous screen is the step insight screen, it is refreshed and this one closes:
     * through finishFragment after a delete, through notifyTargetCanceled otherwise. With both
     * flags false, as after save-and-add, it only refreshes.
     */
    void refreshPreviousScreens(boolean success, boolean delete) {
        BaseFragment previous = getPreviousFragment();
        if (previous instanceof StepInsightFragment) {
            ((StepInsightFragment) previous).refresh();
            if (delete) {
                finishFragment(MAX_LENGTH_WEIGHT - 1);
            } else if (success) notifyTargetCanceled();
        }
        // With a detail screen in between, the navigator's current entry is popped first. The new
        // top of the back stack, if it is a step insight screen, then gets the same refresh and
        // close.
        if (previous instanceof StepDetailFragment) {
            getNavigator().popCurrent();
            BaseFragment second = getNavigator().getCurrentBackStack().peek();
            if (second instanceof StepInsightFragment) {
                ((StepInsightFragment) second).refresh();
                if (delete) {
                    finishFragment(MAX_LENGTH_WEIGHT - 1);
                } else if (success) notifyTargetCanceled();
            }
        }
    }

    //endregion

    private void onDatePicked(Intent data) {
        Bundle b = data.getExtras();
        // Bundle.getLong gives 0 when the "date" extra is missing.
        selectedDate = b.getLong("date");
        // The weekday-date form is used only for display and for the today check; the
        // server-format string is what requests send.
        String selectedDayStr = DateUtils.formatMillis(selectedDate, DateFormats.weekDayDate);
        selectedDateString = DateUtils.formatMillis(selectedDate,DateUtils.serverDateFormat);
        final String todayStr = DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.weekDayDate);
        // Dates are compared as formatted day strings, so any time on the same day shows the today
        // label; calendar is fixed when the views are bound, so "today" means that day.
        if (todayStr.equals(selectedDayStr)) {
            dateLabel.setText(getString(R.string.format_date_today));
        } else
            dateLabel.setText(selectedDayStr);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DATE:
                // Any other result code or a null intent leaves the date as it was.
                if (resultCode == RESULT_CODE_DATE_TIME && data != null) {
                    onDatePicked(data);
                }
                break;

            default:
                break;
        }
    }

    //region CHECK INPUT

    private boolean validateValue() {
        // Only presence and parseability are checked here, not the size of the value.
        if (TextUtils.isEmpty(valueField.getText().toString().trim())
            || Float.isNaN(parseStepValue())) {
            showErrorMessage(getString(R.string.error_message_null_step));
            focusView(valueField, 200L);
            return false;
        }

        return true;
    }
    //endregion

    private void confirmDiscard() {
        // The positive button saves through the same path as Save, closing in add mode; the
        // negative button leaves without saving; any other button only dismisses.
        DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {

            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (stepData == null) {
                        saveNewStep(true);
                    } else {
                        updateStep();
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    notifyTargetCanceled();
                }
            }
        }).show();
    }

    /**
     * Called by AddCallback after save-and-add to restore the add-mode defaults: current time,
     * today label and empty fields.
     */
    final void resetForm() {
        selectedDate = null;
        selectedDateString = DateUtils.getCurrentDateTime();
        dateLabel.setText(getString(R.string.format_date_today));
        valueField.setText("");
        noteField.setText("");
        noteText = "";
    }

    @Override
    protected String getSimpleClassName() {
        return "Update Step Screen";
    }

    @Override
    protected void onKeyBackPress() {
        // Back runs through the close button's path, so an unsaved value change gets the same
        // discard prompt.
        closeIcon.performClick();
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView instead.
        return 0;
    }

    @Override
    public void finishFragment(int maxLength) {
        // When the previous screen is a VitalsFragment, the given value is ignored and
        // MAX_LENGTH_WEIGHT (6) is passed up; otherwise the caller's value, such as 5 after a
        // delete, is used.
        if(getPreviousFragment() instanceof VitalsFragment) {
            super.finishFragment(MAX_LENGTH_WEIGHT);
        }else
        super.finishFragment(maxLength);
    }

    @Override
    protected boolean isInternalChange() {
        return false;
    }
}
