/*
 * Shows one blood pressure reading (systolic and diastolic values, unit, date, time and note) with
 * edit, delete and cancel controls. newInstance writes the patient id, the reading and the
 * permission flag straight into fields, and onCreateView then binds the views and fills them from
 * those fields, so instances must come from newInstance. Edit pushes an update screen. Delete asks
 * for confirmation, calls the API with the reading's tracking id, and on success refreshes the
 * previous insight screen and closes. Back press goes through the cancel button's click handling.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;

import java.text.ParseException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BloodPressureDetailFragment extends AbstractHomeFragment implements View.OnClickListener {
    /**
     * Reading shown on this screen; set only by newInstance and read by populateViews, onClick and
     * the delete call.
     */
    private BloodPressureDataValue dataValue;

    private TextView valueText;
    private TextView unitText;
    private TextView commentText;
    private TextView dateText;
    private TextView timeText;
    private TextView dividerTop;
    private TextView dividerBottom;

    private ImageView deleteButton;
    private ImageView cancelButton;
    private ImageView editButton;

    private long patientId;

    private boolean canModify;
    private boolean isOtherUser;

    /**
     * Chooses between the raw values with the standard unit label and the converted values with
     * the metric label in populateViews.
     */
    private boolean useStandardUnits = true;

    public static BloodPressureDetailFragment newInstance(long id, BloodPressureDataValue value, boolean canModify) {
        BloodPressureDetailFragment fragment = new BloodPressureDetailFragment();
        fragment.patientId = id;
        fragment.dataValue = value;
        fragment.canModify = canModify;
        // The reading counts as another user's when the patient id differs from the signed-in
        // user's id; populateViews uses this flag together with canModify.
        fragment.isOtherUser = id != UserPreferences.INSTANCE.getUserId();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_history_blood_pressure, container, false);
        bindViews(view);
        populateViews();
        return view;
    }

    private void bindViews(View view) {
        dividerTop = (TextView) view.findViewById(R.id.divide_top);
        dividerBottom = (TextView) view.findViewById(R.id.divide_bot);
        valueText = (TextView) view.findViewById(R.id.tv_detailHistoryBloodPressure_value);
        unitText = (TextView) view.findViewById(R.id.tv_detailHistoryBloodPressure_unit);
        commentText = (TextView) view.findViewById(R.id.tv_detailHistoryBloodPressure_comment);
        dateText = (TextView) view.findViewById(R.id.tv_detailHistoryBloodPressure_date);
        timeText = (TextView) view.findViewById(R.id.tv_detailHistoryBloodPressure_time);

        View eventLayout = view.findViewById(R.id.detailHistoryBloodPressure_event);
        editButton = (ImageView) eventLayout.findViewById(R.id.iv_detailHistory_edit);
        cancelButton = (ImageView) eventLayout.findViewById(R.id.iv_detailHistory_cancel);
        deleteButton = (ImageView) eventLayout.findViewById(R.id.iv_detailHistory_delete);

    }

    private void populateViews() {
        commentText.setMovementMethod(new ScrollingMovementMethod());
        commentText.setEnabled(false);
        // The format string receives systolic first and diastolic second, each converted the same
        // way when non-standard units are chosen.
        valueText.setText(String.format(getString(R.string.format_pressure),
                useStandardUnits ? dataValue.getSystolic() : UnitConverter.identityUnitB(dataValue.getSystolic()),
                useStandardUnits ? dataValue.getDiastolic() : UnitConverter.identityUnitB(dataValue.getDiastolic())));
        unitText.setText(getString(useStandardUnits ? R.string.unit_pressure_standard : R.string.unit_pressure_metric));
        // The date is formatted before the time string is parsed. If parsing throws, the time text
        // keeps its layout value and the exception is only printed.
        try {
            dateText.setText(TextFormatUtils.formatDate(getContext(), dataValue.getDateFor()));
            timeText.setText(DateUtils.formatMillis(DateUtils.dateParser.parse(dataValue.getDateFor()).getTime(), DateFormats.timePattern));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty treats null and "" alike. INVISIBLE hides the dividers but keeps their
        // space, so the layout does not shift.
        if (TextUtils.isEmpty(dataValue.getNote())) {
            dividerBottom.setVisibility(View.INVISIBLE);
            dividerTop.setVisibility(View.INVISIBLE);
        } else {
            commentText.setText(dataValue.getNote());
            dividerBottom.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.VISIBLE);
        }

        // Controls are hidden only when the reading belongs to another user and modification is
        // not allowed. Otherwise, a zero data provider id gives working edit and delete buttons,
        // and any other value shows disabled icons with no click listener.
        if (isOtherUser && !canModify) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            if (dataValue.getDataProviderID() == 0) {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setEnabled(true);
                deleteButton.setEnabled(true);
                editButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            } else {
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
                editButton.setImageResource(R.drawable.ic_dialog_disable_edit);
                deleteButton.setImageResource(R.drawable.ic_dialog_disable_delete);
            }
        }
        // Cancel is wired in every branch; onKeyBackPress depends on this listener to close the
        // screen.
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    protected String getSimpleClassName() {
        return "BP Detail Screen";
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.iv_detailHistory_edit:
                pushFragmentWithDefaults(BloodPressureUpdateFragment.newInstance(patientId, dataValue));
                break;
            case R.id.iv_detailHistory_delete:
                // The dialog is dismissed for every button, but only the positive button starts
                // the delete.
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteEntry(dataValue.getTrackingID());
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.iv_detailHistory_cancel:
                finishFragment(5);
                break;
        }
    }

    /**
     * Shows the loading indicator and sends the session token, the tracking id as a string and the
     * patient id. A null id becomes the text "null" through String.valueOf.
     */
    private void deleteEntry(Integer id) {
        getParentActivity().showLoading();
        ApiClient.getInstance()
                .deleteItemBloodPressure(UserPreferences.INSTANCE.getTokenValue(), String.valueOf(id), patientId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        // The raw Callback passes an Object, which is cast to ResultResponse
                        // before handling.
                        handleDeleteResponse((ResultResponse) o, response);
                    }

                    public void handleDeleteResponse(ResultResponse result, Response r) {
                        // The loading indicator is hidden before branching, so both the success
                        // and the error outcome clear it.
                        getParentActivity().hideLoading();
                        if (result.isSuccess()) {
                            refreshAndClose();
                        } else {
                            showErrorMessage(result.getMessage());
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
     * The screen closes only when the previous fragment is the insight screen, after that screen's
     * data is refreshed; with any other previous fragment, this screen stays open after a
     * successful delete.
     */
    private void refreshAndClose() {
        final BaseFragment parentFragment = getPreviousFragment();
        if (parentFragment instanceof BloodPressureInsightFragment) {
            ((BloodPressureInsightFragment) parentFragment).refresh();
            finishFragment(5);
        }
    }

    /**
     * Back press simulates a cancel click, so it takes the same close path as the cancel button.
     */
    @Override
    protected void onKeyBackPress() {
        cancelButton.performClick();
    }
}
