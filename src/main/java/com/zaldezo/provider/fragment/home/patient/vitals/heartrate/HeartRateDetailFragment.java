/*
 * Shows one heart rate reading (value, date, time and note) with edit, delete and cancel buttons.
 * newInstance sets the fields that onCreateView reads through bindViews and then populateViews.
 * How the buttons behave depends on the entry's dataProviderID and on whether the viewer is
 * another user without edit rights. Delete asks for confirmation, then sends a request whose
 * HeartRateDetailDeleteCallback reports back through onDeleteSucceeded or showErrorMessage. On
 * success the previous insight screen is refreshed and this screen closes.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;

import java.text.ParseException;

public class HeartRateDetailFragment extends AbstractHomeFragment implements View.OnClickListener {
    private boolean isOtherUser;
    private boolean canEdit;
    private TextView dateText;
    private TextView timeText;
    private TextView valueText;
    private TextView unitText;
    private TextView commentText;
    private TextView dividerTop;
    private TextView dividerBottom;

    private long userId;
    private ItemHeartRate heartRate;

    private ImageView editButton;
    private ImageView deleteButton;
    private ImageView cancelButton;

    /**
     * Fields are assigned directly rather than through an arguments bundle. isOtherUser compares
     * the given userId with the logged-in id stored in UserPreferences.
     */
    public static HeartRateDetailFragment newInstance(long userId, ItemHeartRate heartRate, boolean canEdit) {
        HeartRateDetailFragment fragment = new HeartRateDetailFragment();
        fragment.userId = userId;
        fragment.heartRate = heartRate;
        fragment.canEdit = canEdit;
        fragment.isOtherUser = (userId != UserPreferences.INSTANCE.getUserId());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_history_heart_rate, container, false);
        bindViews(rootView);
        populateViews();
        return rootView;
    }

    private void bindViews(View view) {
        dividerTop = (TextView) view.findViewById(R.id.divide_top);
        dividerBottom = (TextView) view.findViewById(R.id.divide_bot);
        valueText = (TextView) view.findViewById(R.id.tv_detail_history_heart_rate_value);
        unitText = (TextView) view.findViewById(R.id.tv_detail_history_heart_rate_unit);
        commentText = (TextView) view.findViewById(R.id.tv_detail_history_comment_heart_rate);
        dateText = (TextView) view.findViewById(R.id.tv_detail_history_date_heart_rate);
        timeText = (TextView) view.findViewById(R.id.tv_detail_history_time_heart_rate);
        View eventView = view.findViewById(R.id.detailHistoryWeight_event);
        editButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_edit);
        cancelButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_cancel);
        deleteButton = (ImageView) eventView.findViewById(R.id.iv_detailHistory_delete);
    }

    private void populateViews() {
        commentText.setMovementMethod(new ScrollingMovementMethod());
        commentText.setEnabled(false);
        // Uses the same one-decimal formatter as the insight screen's header value, so both
        // screens show a reading alike.
        valueText.setText(NumberFormatUtils.formatOneDecimalHalfUp(heartRate.getValue()));
        // Date and time are both derived from getDateFor. The date goes through TextFormatUtils
        // with slashDate. The time is parsed with the server date format to milliseconds and then
        // reformatted with timePattern.
        try {
            dateText.setText(TextFormatUtils.formatDateWithPattern(getActivity(), heartRate.getDateFor(), DateFormats.slashDate));
            timeText.setText(DateUtils.formatMillis(DateUtils.serverDateFormat.parse(heartRate.getDateFor()).getTime(),
                                                    DateFormats.timePattern));
        } catch (ParseException e) {
            // A parse failure is only logged, and the time view then keeps whatever text the
            // layout gave it.
            e.printStackTrace();
        }

        // INVISIBLE rather than GONE keeps the dividers' space, so the layout does not shift when
        // there is no note. The comment view is left with its layout text.
        if (TextUtils.isEmpty(heartRate.getNote())) {
            dividerBottom.setVisibility(View.INVISIBLE);
            dividerTop.setVisibility(View.INVISIBLE);
        } else {
            commentText.setText(heartRate.getNote());
            dividerBottom.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.VISIBLE);
        }

        // entries coming from a data provider are read-only
        if (heartRate != null && heartRate.getDataProviderID() > 0) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            ViewUtils.grayOut(editButton);
            ViewUtils.grayOut(deleteButton);
        }

        // Another user without edit rights gets both buttons hidden. Otherwise, entries with
        // dataProviderID 0 get enabled, visible buttons with click listeners, and provider entries
        // get disabled icons. Listeners are attached only in the dataProviderID 0 branch, so taps
        // on provider entries never reach onClick.
        if (isOtherUser && !canEdit) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            if (heartRate.getDataProviderID() == 0) {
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
        // Cancel is wired in every case, so back navigation through onKeyBackPress always works.
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Edit opens UpdateHeartRateFragment with this reading. Delete first shows a confirmation
        // dialog, and only its positive button starts deleteHeartRate with the entry's tracking
        // id. Cancel finishes this fragment.
        switch (v.getId()) {
            case R.id.iv_detailHistory_edit:
                pushFragmentWithDefaults(UpdateHeartRateFragment.newInstance(userId, heartRate));
                break;
            case R.id.iv_detailHistory_delete:
                DialogUtils.createDeleteAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteHeartRate(heartRate.getTrackingID());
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
     * Loading is shown before the request, and HeartRateDetailDeleteCallback hides it on both
     * success and failure. lifecycleHelper serves as the RequestManager that owns the callback.
     */
    private void deleteHeartRate(int trackingId) {
        getParentActivity().showLoading();
        HeartRateDetailDeleteCallback callback = new HeartRateDetailDeleteCallback(this, lifecycleHelper);
        createApi(callback).deleteHeartRateData(UserPreferences.INSTANCE.getTokenValue(), trackingId,
                                                userId, callback);
    }

    /**
     * Called by HeartRateDetailDeleteCallback after a successful delete. Only when the fragment
     * below is a HeartRateInsightFragment is its list reloaded through refresh and this screen
     * finished. Otherwise the screen stays open.
     */
    final void onDeleteSucceeded() {
        BaseFragment fragment = getPreviousFragment();
        if (fragment instanceof HeartRateInsightFragment) {
            ((HeartRateInsightFragment)fragment).refresh();
            finishFragment(5);
        }
    }

    @Override
    protected void onKeyBackPress() {
        // Routing back through the cancel button makes the back key behave exactly like tapping
        // cancel.
        cancelButton.performClick();
    }

    @Override
    protected String getSimpleClassName() {
        return "Heart Rate Detail Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }
}
