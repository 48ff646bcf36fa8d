/*
 * Shows one body weight record: the weight in the selected unit, the BMI from the given height,
 * the date, the time and the note. It also shows edit, delete and cancel buttons. onCreateView
 * looks up the views and then binds the record passed to newInstance. Edit opens
 * WeightUpdateFragment. Delete asks for confirmation, calls the server, and on success reloads an
 * underlying WeightInsightFragment and closes. Back press acts like cancel.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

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
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;

import java.text.ParseException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment shows detailed record of bodyweight
 */
public class WeightDetailFragment extends AbstractHomeFragment implements View.OnClickListener {

    private long userId;

    private boolean isOtherUsersRecord;
    /**
     * This is read once, when the fragment is constructed.
     */
    private boolean isStandardUnit = UnitConverter.isMetric();
    private boolean canEdit;

    private TextView bottomDivider;
    private TextView topDivider;
    private TextView weightText;
    private TextView unitText;
    private TextView bmiText;
    private TextView commentText;
    private TextView dateText;
    private TextView timeText;

    private ImageView editButton;
    private ImageView cancelButton;
    private ImageView deleteButton;

    private WeightDataValue weightData;
    private double heightInches;

    public WeightDetailFragment() {
    }

    /**
     * Creates instance of {@link WeightDetailFragment}
     *
     * @param weight     current body weight
     * @param heightInch height in inches
     */
    public static WeightDetailFragment newInstance(final long userId, final WeightDataValue weight,
                                                   final double heightInch, final boolean canEdit) {
        WeightDetailFragment fragment = new WeightDetailFragment();
        fragment.userId = userId;
        fragment.weightData = weight;
        fragment.heightInches = heightInch;
        fragment.canEdit = canEdit;
        // The record counts as another user's when the given user id differs from the logged-in
        // user's id.
        fragment.isOtherUsersRecord = userId != UserPreferences.INSTANCE.getUserId();
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_detail_history_weight,
                container, false);
        initViews(rootView);
        bindData();
        return rootView;
    }

    private void initViews(final View rootView) {
        topDivider = (TextView) rootView.findViewById(R.id.divide_top);
        bottomDivider = (TextView) rootView.findViewById(R.id.divide_bot);
        weightText = (TextView) rootView.findViewById(R.id.tv_detailHistory_weight);
        unitText = (TextView) rootView.findViewById(R.id.tv_detailHistory_unit);
        bmiText = (TextView) rootView.findViewById(R.id.tv_detailHistory_value_bmi);
        commentText = (TextView) rootView.findViewById(R.id.tv_detailHistory_comment);
        dateText = (TextView) rootView.findViewById(R.id.tv_detailHistory_date);
        timeText = (TextView) rootView.findViewById(R.id.tv_detailHistory_time);

        final View editbtnLayout = rootView
                .findViewById(R.id.detailHistoryWeight_event);
        editButton = (ImageView) editbtnLayout.findViewById(R.id.iv_detailHistory_edit);
        cancelButton = (ImageView) editbtnLayout.findViewById(R.id.iv_detailHistory_cancel);
        deleteButton = (ImageView) editbtnLayout.findViewById(R.id.iv_detailHistory_delete);
    }

    private void bindData() {
        // The comment view is disabled but still scrolls, so long notes stay readable without
        // being editable.
        commentText.setMovementMethod(new ScrollingMovementMethod());
        commentText.setEnabled(false);

        // The stored value is in pounds. It is shown as is when isStandardUnit is true, and
        // converted with lbToKg otherwise; the unit label below follows the same flag.
        weightText
                .setText(NumberFormatUtils.formatOneDecimalHalfUp(isStandardUnit ? weightData
                        .getValue()
                        : UnitConverter
                        .lbToKg(weightData.getValue())));
        unitText.setText(getString(isStandardUnit ? R.string.unit_weight_standard
                : R.string.unit_weight_metric));
        // BMI always uses the stored pound value and the height in inches, whatever unit is
        // displayed.
        bmiText.setText(NumberFormatUtils.formatOneDecimalHalfUp(NumberFormatUtils.calculateBmi(
                weightData.getValue(), heightInches)));

        // The time comes from parsing dateFor with DateUtils.DATE_FORMAT. If parsing throws, the
        // exception is only printed and the time text keeps its layout value.
        try {
            dateText.setText(TextFormatUtils.formatDate(getContext(), weightData.getDateFor()));
            final long time = DateUtils.DATE_FORMAT.parse(weightData.getDateFor())
                    .getTime();
            timeText.setText(DateUtils.formatMillis(time, DateFormats.timePattern));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // INVISIBLE hides the dividers but keeps their space, so the layout does not shift when
        // there is no note.
        if (TextUtils.isEmpty(weightData.getNote())) {
            bottomDivider.setVisibility(View.INVISIBLE);
            topDivider.setVisibility(View.INVISIBLE);
        } else {
            commentText.setText(weightData.getNote());
            bottomDivider.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }

        // A record with a positive data provider id is greyed out. Its buttons are also disabled
        // or given disabled icons below.
        if (weightData != null && weightData.getDataProviderID() > 0) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            ViewUtils.setViewDisabled(editButton);
            ViewUtils.setViewDisabled(deleteButton);
        }
        // Another user's record without edit rights hides both buttons. Otherwise only a provider
        // id of exactly 0 enables them and attaches click listeners. Any other id, including a
        // negative one, leaves the buttons inert with disabled icons.
        if (isOtherUsersRecord && !canEdit) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            if (weightData.getDataProviderID() == 0) {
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
        // Cancel is wired in every case, so the screen can always be closed.
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_detailHistory_edit:
                // Editing passes the same user id and record to the update screen.
                pushFragmentWithDefaults(WeightUpdateFragment.newInstance(userId, weightData));
                break;
            case R.id.iv_detailHistory_cancel:
                finishFragment(5);
                break;
            case R.id.iv_detailHistory_delete:
                // The dialog is dismissed for any button, but the delete request is sent only for
                // the positive button.
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteWeight(weightData.getTrackingID());
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * Deletes input body weight from server
     *
     * @param trackingId id of body weight
     */
    private void deleteWeight(final int trackingId) {
        // The loading indicator shown here is hidden in both the success and failure callbacks.
        getParentActivity().showLoading();
        // The request sends the session token, the record's tracking id as a string, and the user
        // id.
        ApiClient.getService().deleteItemWeight(
                UserPreferences.INSTANCE.getTokenValue(), String.valueOf(trackingId), userId,
                new Callback<ResultResponse>() {
                    @Override
                    public void success(final ResultResponse result, final Response response) {
                        getParentActivity().hideLoading();
                        if (result.isSuccess()) {
                            // A successful delete calls finishFragment(5) only when the previous
                            // fragment is the insight. Otherwise the screen stays as it is.
                            returnToVitalsIfNeeded();
                        } else {
                            // This shows the failure message from the server response; the screen
                            // stays open.
                            showErrorMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        getParentActivity().hideLoading();
                        // Network or HTTP failures are shown in an error dialog, and the screen
                        // stays open.
                        showRetrofitErrorDialog(error);
                    }
                });
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
    }

    /**
     * Reloads the {@link WeightInsightFragment} beneath, then calls finishFragment(5)
     */
    private void returnToVitalsIfNeeded() {
        // The reload runs before finishFragment, so the insight list is refreshed by the time it
        // is shown again.
        if (getPreviousFragment() instanceof WeightInsightFragment) {
            ((WeightInsightFragment) getPreviousFragment()).reload();
            finishFragment(5);
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Back press goes through the cancel button's click handler, so it closes the screen with
        // finishFragment(5).
        cancelButton.performClick();
    }

    @Override
    protected int getLayoutId() {
        // The view is inflated directly in onCreateView from fragment_detail_history_weight.
        return 0;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Weight Detail Screen";
    }
}
