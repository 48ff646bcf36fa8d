/*
 * Shows one step entry: its date, step value, rounded calorie figure, distance in the chosen unit
 * and note. The entry, member id and read-only flag are set by newInstance before the view exists,
 * and populateViews reads the entry directly, so it must not be null. Edit and delete are enabled
 * only for entries without a data provider and, when viewing another member, only in read-only
 * mode. Delete asks for confirmation and sends a request whose result StepDeleteCallback reports
 * back through onDeleteSucceeded, which refreshes the preceding insight screen and closes this
 * one.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.Objects;

public class StepDetailFragment extends AbstractHomeFragment implements View.OnClickListener {

    private long patientId;

    private TextView stepsValueView;
    private TextView stepsView;
    private TextView distanceValueView;
    private TextView distanceUnitView;
    private TextView commentView;
    private StepDataValue stepData;
    private TextView dateView;
    private boolean isImperial = UnitConverter.isMetric();
    private ImageView editButton;
    private ImageView deleteButton;
    private ImageView cancelButton;
    private TextView dividerTop;
    private TextView dividerBottom;
    private boolean readOnly;
    private boolean isOtherUser;

    public static StepDetailFragment newInstance(long memberId, StepDataValue stepDataValue, boolean readOnly) {
        StepDetailFragment fragment = new StepDetailFragment();
        fragment.patientId = memberId;
        fragment.stepData = stepDataValue;
        fragment.readOnly = readOnly;
        // Compares the viewed member with the signed-in user; the result decides whether the edit
        // and delete buttons are hidden.
        fragment.isOtherUser = memberId != UserPreferences.INSTANCE.getUserId();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_history_steps, container, false);
        bindViews(view);
        populateViews();
        return view;
    }

    @Override
    protected String getSimpleClassName() {
        return "Step Detail Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
    }

    private void bindViews(View view) {

        dividerTop = (TextView)view.findViewById(R.id.divide_top);
        dividerBottom = (TextView)view.findViewById(R.id.divide_bot);
        stepsValueView = (TextView) view.findViewById(R.id.tv_detail_history_steps_value);
        stepsView = (TextView) view.findViewById(R.id.tv_detail_history_steps);
        distanceValueView = (TextView) view.findViewById(R.id.tv_detail_history_value_distance);
        distanceUnitView = (TextView) view.findViewById(R.id.tv_detail_history_unit_distance);
        commentView = (TextView) view.findViewById(R.id.tv_detail_history_comment_steps);
        dateView = (TextView) view.findViewById(R.id.tv_detail_history_date_steps);

        View eventView = view.findViewById(R.id.detailHistoryWeight_event);
        editButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_edit);
        cancelButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_cancel);
        deleteButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_delete);
    }

    private void populateViews() {

        // The comment view is disabled but given a scrolling movement method.
        commentView.setMovementMethod(new ScrollingMovementMethod());
        commentView.setEnabled(false);

        dateView.setText(TextFormatUtils.formatDate(getContext(), stepData.getDateFor()));
        stepsValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(stepData.getValue()));
        // The calorie figure is rounded to a whole number before formatting, so it always ends in
        // .0.
        stepsView.setText(NumberFormatUtils.formatOneDecimalHalfUp(Math.round(stepData.getCaloriesBurnt())));

        distanceValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(stepData.getDistance()));
        // The other branch passes the stored distance to milesToKm, so stored distances are
        // treated as miles.
        if (isImperial) {
            distanceValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(stepData.getDistance()));
            distanceUnitView.setText(getString(R.string.frag_steps_insight_distance_stand_unit));

        } else {
            distanceValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(UnitConverter.milesToKm(stepData.getDistance())));
            distanceUnitView.setText(getString(R.string.frag_steps_insight_distance_metric_unit));
        }

        // TextUtils.isEmpty covers both null and empty notes; in that case the comment text is
        // left unset and both dividers are made invisible.
        if (TextUtils.isEmpty(stepData.getNote())) {
            dividerBottom.setVisibility(View.INVISIBLE);
            dividerTop.setVisibility(View.INVISIBLE);
        } else {
            commentView.setText(stepData.getNote());
            dividerBottom.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.VISIBLE);
        }
        //  disable edit and delete buttons for data that came from a data provider
        if (stepData!=null&&stepData.getDataProviderID() > 0) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            ViewUtils.applyDisabledStyle(editButton);
            ViewUtils.applyDisabledStyle(deleteButton);
        }

        //  hide Edit, Delete button when current user is not patient and not read-only
        if (isOtherUser && !readOnly) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else if (stepData.getDataProviderID() == 0) {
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

        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detailHistory_edit:
                pushFragmentWithDefaults(UpdateStepFragment.newInstance(patientId, stepData));
                break;
            case R.id.iv_detailHistory_delete:
                // The dialog is dismissed for any button, and only the positive button starts the
                // deletion.
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteStep(stepData.getTrackingID());
                        }
                    }
                }).show();
                break;
            case R.id.iv_detailHistory_cancel:
                finishFragment(5);

                break;
            default:
                break;
        }
    }

    private void deleteStep(int stepId) {

        // The loading indicator shown here is hidden by StepDeleteCallback on both success and
        // failure.
        getParentActivity().showLoading();
        // requireNonNull throws immediately if lifecycleHelper is null instead of sending a
        // request with no callback owner.
        StepDeleteCallback callback = new StepDeleteCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).deleteStepData(UserPreferences.INSTANCE.getTokenValue(), stepId, patientId, callback);
    }

    /**
     * Called by StepDeleteCallback after the server confirms. The previous fragment is refreshed
     * and this one closed only when that fragment is a StepInsightFragment; otherwise this screen
     * stays open.
     */
    final void onDeleteSucceeded() {

        BaseFragment fragment = getPreviousFragment();
        if (fragment instanceof StepInsightFragment) {
            ((StepInsightFragment) fragment).refresh();
            finishFragment(5);
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Back presses go through the cancel button's click path, which finishes the fragment.
        cancelButton.performClick();
    }
}
