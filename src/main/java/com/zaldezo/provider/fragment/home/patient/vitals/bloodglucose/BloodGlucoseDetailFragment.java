/*
 * Shows one stored blood glucose reading and lets the user edit it or delete it on the server.
 * newInstance stores the patient ID, the reading and the read-only flag. onCreateView then binds
 * views, sets up buttons and fills in fields from that reading, so the reading must be supplied
 * before the view is created. Insulin names come from a list cached in GlobalDataStore and are
 * matched by insulin type ID. A confirmed delete calls the API; on success it refreshes the
 * previous insight screen and closes this one.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.model.vital.bg.InsulinType;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BloodGlucoseDetailFragment extends AbstractHomeFragment implements View.OnClickListener {

  private boolean otherPatientRecord;
  private boolean readOnly;

  private long patientId;
  private BGDataValues values;
  private List<InsulinType> insulinTypes;

  private TextView valueText;
  private TextView unitText;
  private TextView insulinUnitsText;
  private TextView insulinTypeText;
  private TextView dateText;
  private TextView timeText;
  private TextView mealText;
  private TextView commentText;
  private TextView topDivider;
  private TextView bottomDivider;
  private ImageView cancelButton;
  private ImageView editButton;
  private ImageView deleteButton;

  private boolean firstRun = true;

  public static BloodGlucoseDetailFragment newInstance(long patientId, BGDataValues values, boolean readOnly) {
    BloodGlucoseDetailFragment fragment = new BloodGlucoseDetailFragment();
    fragment.patientId = patientId;
    fragment.values = values;
    fragment.readOnly = readOnly;
    // Compared with the signed-in user's ID, so a reading for anyone else counts as another
    // patient's record, which setupButtons uses to decide on edit and delete.
    fragment.otherPatientRecord = patientId != UserPreferences.INSTANCE.getUserId();
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views must be bound first because setupButtons and populateFields both write to them. Both
    // also read values, so newInstance must have supplied it.
    View layout = inflater.inflate(R.layout.fragment_detail_blood_glucose, container, false);
    bindViews(layout);
    setupButtons();
    populateFields();

    return layout;
  }

  private void bindViews(View layout) {
    valueText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_value);
    unitText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_unit);
    insulinUnitsText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_value2);
    insulinTypeText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_value3);
    mealText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_meal);
    dateText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_date);
    timeText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_time);
    commentText = (TextView) layout.findViewById(R.id.tv_frag_detail_blood_glucose_comment);
    topDivider = (TextView) layout.findViewById(R.id.divide_top);
    bottomDivider = (TextView) layout.findViewById(R.id.divide_bottom);
    editButton = (ImageView) layout.findViewById(R.id.iv_detailHistory_edit);
    cancelButton = (ImageView) layout.findViewById(R.id.iv_detailHistory_cancel);
    deleteButton = (ImageView) layout.findViewById(R.id.iv_detailHistory_delete);
  }

  private void populateFields() {
    insulinTypes = new ArrayList<>();
    // key 10 holds the cached insulin type list
    insulinTypes = ((List<InsulinType>) GlobalDataStore.INSTANCE.getGlobalData(10));

    // A zero or negative reading shows a dash. A positive one is rounded to a whole number before
    // formatting, e.g. 123.6 is passed on as 124.
    final double reading = values.getValue();
    if (reading > 0) {
      valueText.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(reading)));
    } else {
      valueText.setText("-");
    }

    // The unit label is always the standard-unit string.
    unitText.setText(getString(R.string.frag_blood_glucose_graph_stand_unit));

    String mealStr = values.getMealInfo();
    // Meal info other than PRE or POST is shown as stored. Null meal info shows empty.
    mealText.setText(mealStr);
    if ("PRE".equalsIgnoreCase(mealStr)) {
      mealText.setText(getString(R.string.frag_blood_glucose_insight_form1_title));
    } else if ("POST".equalsIgnoreCase(mealStr)) {
      mealText.setText(getString(R.string.frag_blood_glucose_insight_form2_title));
    }

    int insulinTypeId = values.getInsulinTypeID();
    // The first entry whose ID matches wins. With no cached list or no match the name stays a
    // dash.
    int length = insulinTypes != null ? insulinTypes.size() : 0;
    String insulinName = "-";

    if (insulinTypes != null) {
      for (int i = 0; i < length; i++) {
        if (insulinTypes.get(i).getInsulinTypeID() == insulinTypeId) {

          insulinName = insulinTypes.get(i).getInsulinType();
          break;
        }
      }
    }

    // An ID of 0 shows a dash even if the cached list had an entry with that ID.
    if (insulinTypeId == 0) {
      insulinTypeText.setText("-");
    } else {
      insulinTypeText.setText(insulinName);
    }

    // When the units string is null the field keeps whatever text the layout gives it. A parsed
    // value of 0 or less shows a dash, and a positive one such as "2.5" is formatted with a " U"
    // suffix.
    if (values.getInsulinUnits() != null) {
      double insulinUnits = Double.parseDouble(values.getInsulinUnits());
      if (insulinUnits > 0) {
        insulinUnitsText.setText(NumberFormatUtils.formatOneDecimalHalfUp(insulinUnits) + " U");
      } else {
        insulinUnitsText.setText("-");
      }
    }
    // The same server date string is parsed twice, once for the slash date and once for the time.
    // If parsing fails, both fields keep their layout text and the exception is only printed.
    try {
      dateText.setText(DateUtils.formatMillis(DateUtils.serverDateFormat.parse(values.getDateFor())
          .getTime(), DateFormats.slashDate));
      timeText.setText(DateUtils.formatMillis(DateUtils.serverDateFormat.parse(values.getDateFor())
          .getTime(), DateFormats.timePattern));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    String comment = values.getNote();
    // An empty or null note hides both dividers and leaves the comment field unset. Otherwise the
    // note is shown trimmed.
    if (TextUtils.isEmpty(comment)) {
      bottomDivider.setVisibility(View.INVISIBLE);
      topDivider.setVisibility(View.INVISIBLE);
    } else {
      bottomDivider.setVisibility(View.VISIBLE);
      topDivider.setVisibility(View.VISIBLE);
      commentText.setText(comment.trim());
    }
  }

  private void setupButtons() {
    // Scrolling lets a long note be read inside the field, while disabling it stops the field
    // taking input.
    commentText.setMovementMethod(new ScrollingMovementMethod());
    commentText.setEnabled(false);
    // Another patient's record without the read-only flag hides both edit and delete. In every
    // other case the data provider ID decides.
    if (otherPatientRecord && !readOnly) {
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
      editButton.setVisibility(View.INVISIBLE);
      deleteButton.setVisibility(View.INVISIBLE);
    } else {
      // only manually entered readings (no data provider) can be edited or deleted
      if (values.getDataProviderID() == 0) {
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

        editButton.setEnabled(true);
        deleteButton.setEnabled(true);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
      } else {
        // Readings from a data provider keep their buttons visible but disabled, with the disabled
        // icons and no click listener.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        editButton.setImageResource(R.drawable.ic_dialog_disable_edit);
        deleteButton.setImageResource(R.drawable.ic_dialog_disable_delete);
      }
    }
    // Cancel gets a listener in every branch, so onKeyBackPress can always click it.
    cancelButton.setOnClickListener(this);
  }

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override protected void onContentViewCreated(View contentView) {

  }

  @Override protected void onKeyBackPress() {
    // Routes the back key through the cancel button so both close the screen the same way.
    cancelButton.performClick();
  }

  @Override protected String getSimpleClassName() {
    return "BG Detail Screen";
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_detailHistory_edit:
        // Opens the input screen with this same reading for editing.
        pushFragmentWithDefaults(BGInputFragment.newInstance(patientId, values));
        break;
      case R.id.iv_detailHistory_delete:
        // The dialog is dismissed on any button, and only the positive button starts the delete,
        // keyed by the reading's tracking ID.
        DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
          @Override public void onButtonClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
              deleteRecord(values.getTrackingID());
            }
          }
        }).show();

        break;
      case R.id.iv_detailHistory_cancel:
        finishFragment(5);
        break;
    }
  }

  private void deleteRecord(int bloodGlucoseId) {
    // The loading indicator shown here is hidden on the success, server-failure and
    // network-failure paths alike.
    getHomeActivity().showLoading();

    String accessToken = UserPreferences.INSTANCE.getTokenValue();
    String id = String.valueOf(bloodGlucoseId);
    ApiClient.getService()
        .deleteBGData(accessToken, id, patientId, new Callback<ResultResponse>() {
          @Override
          public void success(ResultResponse data, Response response) {
            handleResponse(data, response);
          }

          public void handleResponse(ResultResponse data, Response response) {
            getParentActivity().hideLoading();

            // A response that arrives but reports failure shows the server's message and leaves
            // this screen open.
            if (data.isSuccess()) {
              onRecordDeleted();
            } else {
              showErrorMessage(data.getMessage());
            }
          }

          @Override
          public void failure(RetrofitError error) {
            getParentActivity().hideLoading();
            showRetrofitErrorDialog(error);
          }
        });
  }

  /**
   * The previous screen is refreshed and this screen closed only when it is the insight screen.
   * From any other screen, the detail stays open after a successful delete.
   */
  private void onRecordDeleted() {
    BaseFragment previousFragment = getPreviousFragment();
    if (previousFragment instanceof BloodGlucoseInsightFragment) {
      ((BloodGlucoseInsightFragment) previousFragment).refresh();
      finishFragment(5);
    }
  }
}
