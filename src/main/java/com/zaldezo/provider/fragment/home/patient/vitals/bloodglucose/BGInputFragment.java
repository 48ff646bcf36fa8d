/*
 * Shows a form for adding a new blood glucose reading for a patient or for editing or deleting an
 * existing one. newInstance stores the patient id and an optional record, whose presence switches
 * the form into edit mode. onCreateView binds the views, attaches the input watchers and fills the
 * form. Insulin types come from the global data store under key 10, or from the server, which then
 * caches them there. Save, update and delete send requests and, on success, refresh or close
 * fragments on the back stack. The date picker reports back through onActivityResult.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.model.vital.bg.InsulinType;
import com.zaldezo.provider.entity.response.vitals.bg.GetInsulinTypeResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.DateTimePickerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.validation.RangeValidator;
import com.zaldezo.provider.widget.adapter.glucose.InsulinTypeAdapter;
import com.zaldezo.provider.widget.input.DecimalRangeWatcher;
import com.zaldezo.provider.widget.input.RangeActionWatcher;
import com.zaldezo.provider.widget.input.RangeLabelWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for every button in the form; onClick routes each click by view id.
 */
public class BGInputFragment extends AbstractHomeFragment
    implements View.OnClickListener {

  /**
   * Set only through newInstance and sent with every add, edit and delete request.
   */
  private long patientId;
  /**
   * The record being edited, or null in add mode. It sets isEdit, the title, whether the delete
   * button shows, and whether Save adds or updates.
   */
  private BGDataValues bgValues;
  private ImageView scheduleButton;
  private ImageView mealSwitchButton;
  private ImageView closeButton;
  private TextView dateView;
  private TextView unitLabel;
  private TextView titleView;
  private TextView mealTitleView;
  EditText noteInput;
  private StyleTextView saveButton;
  private StyleTextView saveAndAddButton;
  private TextView deleteButton;
  /**
   * Created in populateForm, so its time is the moment the form opened; handleDateResult and
   * resetForm use it as the reference for the "today" label.
   */
  private Calendar calendar;
  private Spinner insulinTypeSpinner;
  private EditText unitValueInput;
  private ImageView editButton;
  private EditText insulinUnitsInput;
  /**
   * Both watchers report isEdited, which handleClose uses to decide whether to ask about unsaved
   * changes.
   */
  private LengthLimitTextWatcher unitValueWatcher;
  private LengthLimitTextWatcher insulinUnitsWatcher;
  private ScrollView scrollView;
  private boolean isEdit = false;
  /**
   * Timestamp sent to the server: the current date-time in add mode, the record's own value in
   * edit mode, and replaced by each date picker result.
   */
  private String dateFor;
  /**
   * Either "PRE" or "POST"; every change keeps it in step with isPreMeal and the meal icon.
   */
  private String mealType;
  private String note;
  private AlertDialog alertDialog = null;
  /**
   * Created once, on the first close with edits, and reused afterwards.
   */
  private AlertDialog unsavedChangesDialog = null;

  /**
   * Written only by the spinner listener, so it stays 0 until the spinner reports a selection.
   */
  int insulinTypeId;
  /**
   * The last date chosen in the picker, passed back so the picker reopens on it; null before any
   * pick and after resetForm.
   */
  private Long selectedDateMillis = null;
  InsulinTypeAdapter insulinTypeAdapter;
  private boolean isPreMeal = true;

  /**
   * The same list object is used by the adapter and the global store, so loadInsulinTypes fills it
   * in place and the adapter sees the new items.
   */
  List<InsulinType> insulinTypes;

  /**
   * When true, values are shown and sent as entered; when false, UnitConverter converts them
   * between display and stored units.
   */
  private boolean useDefaultUnit = true;

  /**
   * Passing a null record opens the form in add mode.
   */
  public static BGInputFragment newInstance(long patientId, BGDataValues bgValues) {
    BGInputFragment fragment = new BGInputFragment();
    fragment.patientId = patientId;
    fragment.bgValues = bgValues;
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Order matters: setupListeners uses the views found by bindViews, and populateForm calls
   * setInternalChange on the watchers that setupListeners creates.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_update_blood_glucose, container, false);

    bindViews(view);
    setupListeners();
    populateForm();

    return view;
  }

  private void bindViews(View view) {
    titleView = view.findViewById(R.id.tv_title);
    closeButton = view.findViewById(R.id.iv_fragmentUpdate_close);
    titleView.setText(getString(R.string.frag_add_blood_glucose_title));
    deleteButton = view.findViewById(R.id.tv_fragmentUpdate_delete);
    dateView = view.findViewById(R.id.tv_frag_update_bg_date);
    unitValueInput = view.findViewById(R.id.frag_update_bg_unit_value);
    insulinUnitsInput = view.findViewById(R.id.tv_frag_blood_glucose_insulin_unit_value);
    unitLabel = view.findViewById(R.id.tv_frag_blood_glucose_unit2);
    insulinTypeSpinner = view.findViewById(R.id.sp_frag_update_bg_insulin_type);
    noteInput = view.findViewById(R.id.et_frag_update_bg_note);
    saveButton = view.findViewById(R.id.btn_frag_update_bg_save);
    saveAndAddButton = view.findViewById(R.id.btn_frag_update_bg_save_and_add);
    scrollView = view.findViewById(R.id.scroll_view);
    scheduleButton = view.findViewById(R.id.iv_frag_update_bg_schedule);
    editButton = view.findViewById(R.id.iv_frag_update_bg_edit);
    mealSwitchButton = view.findViewById(R.id.frag_update_bg_switch_meal);
    mealTitleView = view.findViewById(R.id.frag_update_bg_title_meal);

    // Lets the note text scroll inside its own bounds.
    noteInput.setMovementMethod(new ScrollingMovementMethod());
    // Let the note field scroll on its own inside the outer scroll view
    scrollView.setOnTouchListener(new View.OnTouchListener() {

      // Touching the outer scroll view lets its parent intercept again; returning false keeps
      // normal touch handling.
      @Override public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
      }
    });
    noteInput.setOnTouchListener(new View.OnTouchListener() {

      // While the note is touched, its parent is asked not to intercept, so a drag scrolls the
      // note instead of the page.
      @Override public boolean onTouch(View v, MotionEvent event) {
        noteInput.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
      }
    });
    isPreMeal = true;
    focusView(unitValueInput, 200L);

  }

  private void setupListeners() {
    closeButton.setOnClickListener(this);

    // The glucose field gets a label watcher or an action watcher depending on the unit mode; both
    // limit the value to 0 to 1000.
    if (useDefaultUnit) {
      unitValueWatcher = new RangeLabelWatcher(getActivity(), unitValueInput, 0, 1000,
          getString(R.string.error_message_limit_pressure));
      unitValueInput.addTextChangedListener(unitValueWatcher);
    } else {
      unitValueWatcher = new RangeActionWatcher(getActivity(), unitValueInput, 0, 1000,
          getString(R.string.error_message_limit_pressure));
      unitValueInput.addTextChangedListener(unitValueWatcher);
    }

    // Insulin units always use the decimal watcher, also limited to 0 to 1000.
    insulinUnitsWatcher = new DecimalRangeWatcher(getActivity(), insulinUnitsInput, 0, 1000,
        getString(R.string.error_message_limit_pressure));
    insulinUnitsInput.addTextChangedListener(insulinUnitsWatcher);
    saveButton.setOnClickListener(this);
    saveAndAddButton.setOnClickListener(this);

    // Starts as pre-meal, matching isPreMeal set in bindViews.
    mealType = "PRE";
    insulinTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes insulinTypes, the same list the adapter shows.
        insulinTypeId = insulinTypes.get(position).getInsulinTypeID();
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    mealSwitchButton.setOnClickListener(this);
  }

  /**
   * Fills the form from bgValues in edit mode, or with "now" and empty fields in add mode, then
   * connects the insulin type spinner.
   */
  private void populateForm() {
    calendar = Calendar.getInstance();

    if (bgValues != null) {
      isEdit = true;
      dateFor = bgValues.getDateFor();
      dateView.setText(TextFormatUtils.formatDateWithPattern(getContext(), bgValues.getDateFor(), DateFormats.dateWithTime));
      titleView.setText(getString(R.string.frag_blood_glucose_insight_label_edit));
      noteInput.setText(bgValues.getNote());
      // Expects the record's insulin units as a numeric string. A value of 0 means no insulin and
      // leaves the field empty, so "0" displays as "".
      double insulinUnitTmp = Double.parseDouble(bgValues.getInsulinUnits());
      // Both programmatic fills run between setInternalChange(true) and setInternalChange(false)
      // on the watchers.
      unitValueWatcher.setInternalChange(true);
      insulinUnitsWatcher.setInternalChange(true);

      if (useDefaultUnit) {
        // The stored value is formatted with one decimal place.
        unitValueInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(bgValues.getValue()));
        if (insulinUnitTmp != 0.0) {
          insulinUnitsInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(insulinUnitTmp));
        } else {
          insulinUnitsInput.setText("");
        }
      } else {
        // Converts the stored values into display units before formatting them to one decimal
        // place.
        unitValueInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.toDisplayGlucose(bgValues.getValue())));
        if (insulinUnitTmp != 0.0) {
          insulinUnitsInput.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.toDisplayInsulin(insulinUnitTmp)));
        } else {
          insulinUnitsInput.setText("");
        }
      }

      unitValueWatcher.setInternalChange(false);
      insulinUnitsWatcher.setInternalChange(false);
      deleteButton.setVisibility(View.VISIBLE);
      deleteButton.setOnClickListener(this);
      // Edit mode offers only Save and Delete; INVISIBLE keeps the button's space in the layout.
      saveAndAddButton.setVisibility(View.INVISIBLE);
      // Any meal value other than "POST", null included, is treated as pre-meal.
      if ("POST".equals(bgValues.getMealInfo())) {
        mealType = "POST";
        mealSwitchButton.setImageResource(R.drawable.ic_post_meal);
        isPreMeal = false;
      } else {
        isPreMeal = true;
        mealType = "PRE";
        mealSwitchButton.setImageResource(R.drawable.ic_pre_meal);
      }
      ViewUtils.enableView(scheduleButton);
      ViewUtils.enableView(editButton);

    } else {
      deleteButton.setVisibility(View.GONE);
      unitValueWatcher.setInternalChange(true);
      insulinUnitsWatcher.setInternalChange(true);
      unitValueInput.setText("");
      insulinUnitsInput.setText("");
      unitValueWatcher.setInternalChange(false);
      insulinUnitsWatcher.setInternalChange(false);
      // Add mode labels the date as today plus the current time, for example the "today" string
      // followed by the time formatted with timePattern.
      dateView.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
      editButton.setOnClickListener(this);
      scheduleButton.setOnClickListener(this);
      dateView.setOnClickListener(this);
      dateFor = DateUtils.getCurrentDateTime();
    }
    boolean isDefaultUnit = useDefaultUnit;
    String standUnit2Str = getString(R.string.frag_blood_glucose_graph_stand_unit);
    unitLabel.setText(standUnit2Str);

    // Key 10 holds the insulin type list; the cast is unchecked.
    insulinTypes = (List<InsulinType>) GlobalDataStore.INSTANCE.getGlobalData(10);

    // On a cache miss the adapter gets an empty list at once, and loadInsulinTypes fills it when
    // the server replies.
    if (insulinTypes == null) {
      insulinTypes = new ArrayList<>();
      loadInsulinTypes();
    }
    insulinTypeAdapter = new InsulinTypeAdapter(getActivity(), insulinTypes);
    insulinTypeSpinner.setAdapter(insulinTypeAdapter);
    // Does something only in edit mode; it runs again after a server load, because the list is
    // empty at this point.
    selectInsulinType();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_frag_update_bg_save:
        // In add mode Save adds the record and closes (save = true); in edit mode it updates the
        // existing record.
        if(bgValues==null){
          saveBGData(true);
        } else {
          updateBGData();
        }
        break;

      case R.id.btn_frag_update_bg_save_and_add:
        // Save-and-add keeps the form open and clears it after a successful save.
        saveBGData(false);
        break;

      case R.id.frag_update_bg_switch_meal:

        // Toggles between pre-meal and post-meal, updating the flag, icon, sent value and label
        // together.
        if (isPreMeal) {
          isPreMeal = false;
          mealSwitchButton.setImageResource(R.drawable.ic_post_meal);
          mealType = "POST";
          mealTitleView.setText(R.string.postmealLabel);
        } else {
          isPreMeal = true;
          mealSwitchButton.setImageResource(R.drawable.ic_pre_meal);
          mealType = "PRE";
          mealTitleView.setText(R.string.premealLabel);
        }
        break;

      case R.id.iv_frag_update_bg_schedule:
      case R.id.tv_frag_update_bg_date:
      case R.id.iv_frag_update_bg_edit:
        // The picker opens on the current time, and its result returns through onActivityResult
        // with request code 210.
        DateTimePickerFragment picker = DateTimePickerFragment
            .newInstance(0, Calendar.getInstance().getTimeInMillis());
        picker.setSelectedMillis(selectedDateMillis);
        picker.setTargetFragment(this, 210);
        picker.show(getFragmentManager(), DateTimePickerFragment.class.getSimpleName());
        break;
      case R.id.iv_fragmentUpdate_close:
        handleClose();
        break;
      case R.id.tv_fragmentUpdate_delete:
         // Only the positive button of the confirmation deletes; every button dismisses the
         // dialog.
         DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
           @Override
           public void onButtonClick(DialogInterface dialog, int which) {
             dialog.dismiss();
             if (which == DialogInterface.BUTTON_POSITIVE) {
               deleteRecord(bgValues.getTrackingID());
             }
           }
         }).show();
        break;
    }
  }

  /**
   * Sends the tracking id as a string. On success refreshParent(true, true) refreshes the list and
   * closes with 5.
   */
  private void deleteRecord(int id){
    showProgress();
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    String bgID = String.valueOf(id);

    RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
      @Override public void onSuccess(ResultResponse response, Response ignored) {
        hideProgress();
        if (response.isSuccess()) {
          // Deleting passes finishAll, so refreshParent uses finishFragment(5) instead of 6.
          refreshParent(true, true);
        } else {
          showErrorMessage(response.getMessage());
        }
      }

      @Override public void onFailure(RetrofitError retrofitError) {
        hideProgress();
        showRetrofitErrorDialog(retrofitError);
      }
    };
    createApi(callback).deleteBGData(tokenValue, bgID, patientId, callback);
  }

  /**
   * On success it appends the types to the shared list, refreshes the adapter, selects the
   * record's type and caches the list under key 10. If the request fails, nothing is cached, so
   * the next form opened loads again.
   */
  private void loadInsulinTypes() {
    showProgress();
    String token = UserPreferences.INSTANCE.getTokenValue();

    RequestManager.RequestCallback<GetInsulinTypeResponse> callback = lifecycleHelper.new RequestCallback<GetInsulinTypeResponse>() {
      @Override public void onSuccess(GetInsulinTypeResponse response, Response ignored) {
        hideProgress();
        if (response.getResult().isSuccess()) {
          if (response.getInsulinTypes() != null) {
            insulinTypes.addAll(response.getInsulinTypes());
          }
          insulinTypeAdapter.notifyDataSetChanged();
          selectInsulinType();
          GlobalDataStore.INSTANCE.addGlobalData(10, insulinTypes);
        } else {
          showErrorMessage(response.getResult().getMessage());
        }
      }

      @Override public void onFailure(RetrofitError retrofitError) {
        hideProgress();
        showRetrofitErrorDialog(retrofitError);
      }
    };
    createApi(callback).getInsulinTypes(token, callback);
  }

  /**
   * Only the two numeric fields' watchers are checked. A change to the note, the meal or the date
   * on its own closes the form without asking.
   */
  private void handleClose() {
    if (unitValueWatcher.isEdited() || insulinUnitsWatcher.isEdited()) {
      if (unsavedChangesDialog == null) {
        unsavedChangesDialog = DialogUtils
            .createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
              @Override public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Positive saves or updates depending on the mode. Negative discards: it closes
                // with 6 over the insight or vitals screen, and otherwise goes through
                // refreshParent.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  if (isEdit) {
                    updateBGData();
                  } else {
                    saveBGData(true);
                  }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                  BaseFragment prevFrag = getPreviousFragment();
                  if (prevFrag instanceof BloodGlucoseInsightFragment
                      || prevFrag instanceof VitalsFragment) {
                    finishFragment(6);
                  }else{
                    refreshParent(true, false);
                  }
                }
              }
            });
      }

      // Prevents a second show while the dialog is already open.
      if (!unsavedChangesDialog.isShowing()) {
        unsavedChangesDialog.show();
      }
    } else {
      finishFragment(6);
    }
  }

  /**
   * save = true closes after success; false clears the form for another entry. Field values are
   * copied into locals for the callback.
   */
  private void saveBGData(final boolean save) {
    if (!validateInput()) {
      return;
    }
    hideKeyboard();
    showProgress();

    final String dateFor = this.dateFor;
    final int insulinTypeId = this.insulinTypeId;
    // An empty insulin field reads as 0, so "0.0" is sent, because parseFloatValue returns 0 and
    // String.valueOf(0f) is "0.0".
    String insulinUnits = String.valueOf(parseFloatValue(insulinUnitsInput));
    final String mealInfo = this.mealType;
    final String note = noteInput.getText().toString().trim();

    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    String input = unitValueInput.getText().toString().trim();
    double value = CommonUtils.parseInputAmount(unitValueInput);

    // Converts both values into stored units before sending.
    if (!useDefaultUnit) {
      if (!TextUtils.isEmpty(insulinUnits)) {
        insulinUnits = String.valueOf(UnitConverter.toStoredInsulin(Double.parseDouble(insulinUnits)));
      }
      value = UnitConverter.toStoredGlucose(CommonUtils.parseInputAmount(unitValueInput));
    }

     // Sent only to VitalsFragment for immediate display; the request itself uses the separate
     // arguments.
     final BGDataValues values = new BGDataValues(dateFor, insulinTypeId, insulinUnits, mealInfo, note, value);

    RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
      @Override public void onSuccess(ResultResponse response, Response httpResponse) {
        hideProgress();
        if (response.isSuccess()) {
          BaseFragment prFrag = getPreviousFragment();

          // Over the vitals screen the new reading is shown there directly. refreshParent then has
          // no matching branch for VitalsFragment, so it does nothing.
          if (prFrag instanceof VitalsFragment) {
            VitalsFragment vitalsFragment = (VitalsFragment) prFrag;
            vitalsFragment.showBloodGlucose(values);
            if (save) {
              finishFragment(6);
            }
          }
          refreshParent(save, false);

          // After save-and-add, resets the form for the next reading.
          if (!save) {
            resetForm();
          }

        } else {
          showErrorMessage(response.getMessage());
        }
      }

      @Override public void onFailure(RetrofitError retrofitError) {
        hideProgress();
        showRetrofitErrorDialog(retrofitError);
      }
    };
    createApi(callback).addBGData(dateFor, insulinTypeId, insulinUnits, mealInfo, note, tokenValue,
        patientId, String.valueOf(value), callback);
  }

  /**
   * Reads, converts and validates like saveBGData, but also sends the record's tracking id. The
   * keyboard is hidden only in the success callback.
   */
  private void updateBGData() {
    if (!validateInput()) {
      return;
    }
    showProgress();

    String dateFor = this.dateFor;
    int insulinTypeId = this.insulinTypeId;
    String insulinUnits = String.valueOf(parseFloatValue(insulinUnitsInput));
    String mealInfo = this.mealType;
    String note = noteInput.getText().toString().trim();
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    int trackingId = this.bgValues.getTrackingID();
    String valueStr = String.valueOf(CommonUtils.parseInputAmount(unitValueInput));

    if (!useDefaultUnit) {
      if (!TextUtils.isEmpty(insulinUnits)) {
        insulinUnits = String.valueOf(UnitConverter.toStoredInsulin(Double.parseDouble(insulinUnits)));
      }
      valueStr = String.valueOf(UnitConverter.toStoredGlucose(CommonUtils.parseInputAmount(unitValueInput)));
    }

    RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
      @Override public void onSuccess(ResultResponse response, Response httpResponse) {
        hideProgress();
        KeyboardUtils2.hideSoftKeyboard(getParentActivity(), noteInput);
        if (response.isSuccess()) {
          refreshParent(true, false);
        } else {
          showErrorMessage(response.getMessage());
        }
      }

      @Override public void onFailure(RetrofitError retrofitError) {
        hideProgress();
        showRetrofitErrorDialog(retrofitError);
      }
    };

    createApi(callback).editBGData(dateFor, insulinTypeId, insulinUnits, mealInfo, note, tokenValue, trackingId, patientId, valueStr, callback);
  }

  /**
   * Only an insight screen, either directly below this form or below a detail screen, is
   * refreshed. finishAll wins over hasFinish, giving finishFragment(5) rather than 6. For example,
   * a delete made from a detail screen opened over an insight screen pops one entry, refreshes the
   * insight screen and calls finishFragment(5). Any other previous fragment is left untouched.
   */
  private void refreshParent(boolean hasFinish, boolean finishAll) {
    BaseFragment frag = getPreviousFragment();
    if (frag instanceof BloodGlucoseInsightFragment) {
      BloodGlucoseInsightFragment bgFragment = (BloodGlucoseInsightFragment) frag;
      bgFragment.refresh();
      if (finishAll) {
        finishFragment(5);
      } else if (hasFinish) {
        finishFragment(6);
      }
    } else if (frag instanceof BloodGlucoseDetailFragment) {
      // Pops one entry, then peeks at the new top of the back stack to find the insight screen.
      getNavigator().popCurrent();
      BaseFragment prevFrag = getNavigator().getCurrentBackStack().peek();
      if (prevFrag instanceof BloodGlucoseInsightFragment) {
        BloodGlucoseInsightFragment bgFragment = (BloodGlucoseInsightFragment) prevFrag;
        bgFragment.refresh();
        if (finishAll) {
          finishFragment(5);
        } else if (hasFinish) {
          finishFragment(6);
        }
      }

    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Accepts only the date picker's request code 210 with result code 220, and ignores a null
    // intent.
    if (requestCode == 210
        && resultCode == 220) {
      if (data != null) {
          handleDateResult(data);
      }
    }
  }

  /**
   * Reads the "date" long and the "time" string from the extras. dateFor is formatted from the
   * date millis only. If the picked day's week-day-date string equals that of the form's opening
   * time, the label shows the "today" string and the time; otherwise it shows the date and the
   * time.
   */
  private void handleDateResult(Intent data) {
    selectedDateMillis = data.getExtras().getLong("date");
    String datePart =
        DateUtils.formatMillis(selectedDateMillis, DateFormats.weekDayDate);
    String timePart = data.getExtras().getString("time");
    dateFor = DateUtils.formatMillis(selectedDateMillis, DateUtils.ISO_DATE_PATTERN);

    String currentDatePart = DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.weekDayDate);

    if (currentDatePart.equals(datePart)) {
      dateView.setText(getString(R.string.format_today) + " " + timePart);
    } else {
      dateView.setText(datePart + " " + timePart);
    }
  }

  /**
   * Restores the add-mode defaults after save-and-add. The edited flags are cleared last, so a
   * close right after the reset does not prompt.
   */
  final void resetForm() {
    dateView.setText(getString(R.string.format_today) + " " + DateUtils.formatMillis(calendar.getTimeInMillis(), DateFormats.timePattern));
    dateFor = DateUtils.getCurrentDateTime();
    selectedDateMillis = null;
    unitValueInput.setText("");
    noteInput.setText("");
    note = "";
    insulinUnitsInput.setText("");
    // Goes back to the first insulin type; the spinner listener then updates insulinTypeId.
    insulinTypeSpinner.setSelection(0);
    isPreMeal = true;
    mealType = "PRE";
    mealSwitchButton.setImageResource(R.drawable.ic_pre_meal);
    mealTitleView.setText(R.string.premealLabel);
    unitValueWatcher.setEdited(false);
    insulinUnitsWatcher.setEdited(false);
  }

  /**
   * Searches linearly for the record's insulin type id; if none matches, the spinner keeps its
   * selection.
   */
  final void selectInsulinType() {
    if (bgValues != null) {
      int insulinTypeID = bgValues.getInsulinTypeID();
      for (int i = 0; i < insulinTypes.size(); i++) {
        if (insulinTypes.get(i).getInsulinTypeID() == insulinTypeID) {
          insulinTypeSpinner.setSelection(i);
          break;
        }
      }
    }
  }

  /**
   * Returns true on empty input because validateInput checks for an empty glucose field before
   * this.
   */
  private boolean isUnitValueValid() {
    if (!TextUtils.isEmpty(unitValueInput.getText().toString().trim())) {
      double value = CommonUtils.parseInputAmount(unitValueInput);
      return RangeValidator.isValidRange(getContext(), value);
    }
    return true;
  }

  /**
   * Insulin is optional: an empty field passes.
   */
  private boolean isInsulinUnitsValid() {
    if (!TextUtils.isEmpty(insulinUnitsInput.getText().toString().trim())) {
      float value = parseFloatValue(insulinUnitsInput);
      return RangeValidator.isValidRange(getContext(), value);
    }
    return true;
  }

  /**
   * Checks in this order: empty glucose, glucose range, insulin range, then note length. The first
   * failure stops the save and focuses the field involved. The note limit counts trimmed
   * characters, so 500 passes and 501 fails.
   */
  private boolean validateInput() {
    String note = noteInput.getText().toString().trim();

    if (TextUtils.isEmpty(unitValueInput.getText().toString().trim())) {
      showErrorMessage(getString(R.string.error_message_add_blood_glucose_empty_unit_value));
      unitValueInput.requestFocus();
      return false;
    } else if (!isUnitValueValid()) {
      unitValueInput.requestFocus();
      return false;
    } else if (!isInsulinUnitsValid()) {
      insulinUnitsInput.requestFocus();
      return false;
    } else if (note.length() > 500) {
      showErrorMessage(String.format(getString(R.string.error_message_add_blood_glucose_max_length_note), 500));
      return false;
    }
    return true;
  }

  @Override protected void onContentViewCreated(View view) {
  }

  @Override protected String getSimpleClassName() {
    return "Update BG Screen";
  }

  // In Vietnamese, '.' groups thousands and ',' marks the decimal part
  private float parseFloatValue(EditText editText) {
    // Outside Vietnamese, ',' is dropped as a grouping mark, so "1,234.5" gives 1234.5. In
    // Vietnamese, "1.234,5" becomes "1234.5". Empty text gives 0, and non-numeric text makes
    // Float.parseFloat throw NumberFormatException.
    float value = !TextUtils.isEmpty(editText.getText().toString())
        ? "Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage()) ? Float.parseFloat(
        editText.getText().toString().trim().replace(".", "").replace(",", "."))
        : Float.parseFloat(editText.getText().toString().trim().replace(",", "")) : 0;
    return value;
  }

  /**
   * Over the vitals screen the argument is always replaced by 6; in every other case the given
   * value is passed through.
   */
  @Override public void finishFragment(int maxLength) {
    BaseFragment previousFragment = getPreviousFragment();
    if (previousFragment instanceof VitalsFragment) {
      super.finishFragment(6);
    } else {
      super.finishFragment(maxLength);
    }
  }

  @Override protected boolean isInternalChange() {
    return false;
  }

  /**
   * Routes Back through the close button, so it gets the same unsaved-changes prompt.
   */
  @Override protected void onKeyBackPress() {
    closeButton.performClick();
  }

  /**
   * The view is inflated directly in onCreateView instead.
   */
  @Override protected int getLayoutId() {
    return 0;
  }
}
