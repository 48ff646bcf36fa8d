/*
 * Shows one appointment's details for the provider: the patient, time, type and reason, a status
 * section chosen by the appointment's state, call buttons, and billing figures. The appointment is
 * fetched from the server whenever the screen comes to the front; the fetch is a Bolts task whose
 * result feeds bindAppointment, and any failure ends in an exception dialog. bindAppointment also
 * arms a Handler timer for on-demand appointments, which shows an expiry alert and closes the
 * screen; the timer is cleared when the screen leaves the front or its view is destroyed. The call
 * buttons first run the network check and the permission steps in AppointmentPermissionHelper,
 * which route back into this class's package-private hooks. Patient dialing and call start use the
 * loaded appointment, so they expect a bind to have happened first.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.base.util.NetworkUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.scroll.CustomScrollView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.call.CallDisconnectedFragment;
import com.zaldezo.provider.fragment.home.patient.billing.ChargeInfoFragment;
import com.zaldezo.provider.fragment.home.patient.billing.TelemedBillingFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.model.appointment.TelApptCallInfo;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.PermissionUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.util.config.ResultCallbacks;
import com.zaldezo.provider.webrtc.jio.JioPeerInfo;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import permissions.dispatcher.PermissionRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment that binds an Appointment into a fixed ButterKnife layout and reacts to taps on the
 * back, profile, charge and three call buttons. The int mode, passed at creation, changes the
 * title (25), allows binding straight away without a fetch (14), and turns back into a cancel
 * result with a close icon (13).
 */
@Deprecated
public class AppointmentDetailFragment extends AbstractHomeFragment {

    @BindView(R.id.layout_status)
    View layoutStatus;
    @BindView(R.id.layout_checkin)
    View layoutCheckIn;
    @BindView(R.id.layout_completed)
    View layoutCompleted;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_appointment_time)
    TextView tvAppointmentTime;
    @BindView(R.id.tv_appointment_status)
    TextView tvAppointmentStatus;
    @BindView(R.id.tv_appointment_type)
    TextView tvAppointmentType;
    @BindView(R.id.tv_appointment_reason)
    TextView tvAppointmentReason;
    @BindView(R.id.scrollview)
    CustomScrollView mScrollview;
    @BindView(R.id.iv_appointment_check_in)
    ImageView ivAppointmentCheckIn;
    @BindView(R.id.tv_state_checkedin)
    TextView tvStateCheckedIn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.call_end_time)
    TextView tvCallEndTime;
    @BindView(R.id.initial_block_min)
    TextView tvInitialBlockMin;
    @BindView(R.id.initial_block_min_value)
    TextView tvInitialBlockMinValue;
    @BindView(R.id.call_end_duration)
    TextView tvCallEndDuration;
    @BindView(R.id.call_extend_price)
    TextView tvCallExtendPrice;
    @BindView(R.id.call_extend_total_price)
    TextView tvCallExtendTotalPrice;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;
    @BindView(R.id.iv_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.layout_call_function)
    View layoutCallFunction;
    @BindView(R.id.btn_audio_call)
    TextView btnAudioCall;
    @BindView(R.id.btn_video_call)
    TextView btnVideoCall;
    @BindView(R.id.btn_cellular_call)
    TextView btnCellularCall;

    /**
     * Screen variant given to newInstance; only the values 13, 14 and 25 are tested here, and any
     * other value gets the default behaviour.
     */
    private int mode;
    /**
     * Server ID used for every fetch and for charge data; taken from the appointment passed to
     * newInstance.
     */
    private long appointmentId;

    /**
     * Latest appointment seen: first the one passed in, then replaced by each successful bind;
     * click handlers and startCall read from it.
     */
    private Appointment appointment;

    double ratePerMinute;
    String currencyCode;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.bill_info)
    LinearLayout billInfo;
    @BindView(R.id.tv_invoice_amount)
    TextView tvInvoiceAmount;


    /**
     * Display format for the appointment time: day-first locales get "dd MMM, yyyy " and others
     * "MMM dd, yyyy ", each followed by the app's time pattern in the default locale.
     */
    final DateFormat dateTimeFormat = new SimpleDateFormat((DateFormats.isDayFirstLocale(ProviderApplication.getContext()) ? "dd MMM, yyyy " : "MMM dd, yyyy ") + DateFormats.getTimePattern(ProviderApplication.getInstance()), Locale.getDefault());
    /**
     * Assigned from DateFormats.timePattern itself, so the setTimeZone call in bindAppointment
     * changes that shared object too, not a copy.
     */
    final DateFormat timeFormat = DateFormats.timePattern;
    /**
     * A new parser built from the server date-time pattern, so setting its zone to UTC touches
     * only this instance; it is set to UTC before each parse.
     */
    final DateFormat utcFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.getDefault());

    /**
     * Length of the first paid call block, copied from the call info of a completed telemedicine
     * appointment and added to extra minutes for the total duration.
     */
    long initialBlockMinutes = 0;

    /**
     * Keeps the appointment, its ID and the mode in fields only; the Bundle set as arguments is
     * empty, so none of these values travel in the arguments.
     */
    public static AppointmentDetailFragment newInstance(Appointment appointment, int mode) {
        Bundle args = new Bundle();
        AppointmentDetailFragment fragment = new AppointmentDetailFragment();
        fragment.appointment = appointment;
        fragment.appointmentId = appointment.getAppointmentID();
        fragment.mode = mode;
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Wraps the callback-style getAppointmentDetail request in a Bolts task. The result callback
     * is tied to the screen's lifecycleHelper and completes the source, so the returned task
     * finishes when the server answers. The request sends the screen's token and user ID, the
     * appointment ID and the device's default time-zone ID.
     */
    public static Task<DataResponse<Appointment>> fetchAppointmentDetail(BaseScreenFragment screen, long appointmentId) {
        Task<DataResponse<Appointment>>.TaskCompletionSource completer = Task.create();
        RequestManager.ResultCallback<DataResponse<Appointment>> callback = ResultCallbacks.createResultCallback(screen.lifecycleHelper, completer);

        screen.createApi(callback)
                .getAppointmentDetail(
                        screen.tokenValue,
                        screen.userId,
                        appointmentId,
                        TimeZone.getDefault().getID(),
                        callback);

        return completer.getTask();
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return super.createHeader(inflater, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        // Views must be bound before any setter below, bindAppointment included, touches them.
        ButterKnife.bind(this, rootView);

        getTitleView().setText(R.string.frag_appointment_detail_title);
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);

        // Mode 25 replaces the default title set just above, so this check has to come after it.
        if (mode == 25) {
            getTitleView().setText(R.string.transaction_details);
        }

        // Only mode 14 binds the appointment handed in at once; other modes hide the three status
        // sections until loadAppointment fills them.
        if (mode == 14 && this.appointment != null) {
            bindAppointment(this.appointment);
        } else {
            layoutStatus.setVisibility(View.GONE);
            layoutCompleted.setVisibility(View.GONE);
            layoutCheckIn.setVisibility(View.GONE);
        }
        if (mode == 13)
            imgBack.setImageResource(R.drawable.ic_update_close);

    }


    @Override
    protected void setInternalChange(boolean isFront) {
        super.setInternalChange(isFront);

        // Every return to the front refetches and rebinds. Leaving the front drops any pending
        // expiry alert, so it cannot fire over another screen.
        if (isFront) {
            loadAppointment();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears timers before the view goes away, since the expiry runnable would otherwise still
        // be queued against this fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Shows progress, fetches, then binds. A failed or cancelled fetch is passed along as an error
     * instead of binding, so the last step sees one failure path and shows the dialog.
     * hideProgress runs on success and failure alike.
     */
    public void loadAppointment() {
        showProgress();

        fetchAppointmentDetail(this, appointmentId)
                .continueWithTask(new Continuation<DataResponse<Appointment>, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<DataResponse<Appointment>> task) throws Exception {
                        if (ActionFragment.isFailedOrCancelled(task)) {
                            return Task.forError(task.getError());
                        }

                        // Returns bindAppointment's task so the next continuation waits for it;
                        // every branch of that method completes the task with null before it
                        // returns.
                        return bindAppointment(task.getResult().data);
                    }
                })
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (ActionFragment.isFailedOrCancelled(task)) {
                            showExceptionDialog(new ErrorResponse(task.getError()));
                        }

                        hideProgress();
                        return null;
                    }
                });
    }

    /**
     * Copies the appointment into the views and fields, choosing the status section by state in
     * this order: cancelled, open (shown as completed), initial status (shown as missed), checked
     * in, not checked in. currencyCode starts as the appointment's invoice currency. The returned
     * task is always already finished with a null result when the method returns.
     */
    private Task<Void> bindAppointment(Appointment appointment) {
        this.appointment = appointment;
        currencyCode = appointment.getInvoiceCurrencyCode();

        final Task<Void>.TaskCompletionSource completer = Task.create();

        // Loads the patient photo asynchronously, with the default avatar as placeholder and a
        // cross-fade once the image arrives.
        Glide
                .with(ivAvatar.getContext())
                .load(appointment.getPatientImageURL())
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar_default))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivAvatar);

        tvName.setText(appointment.getPatientDisplayName());

        // Boolean.TRUE.equals treats a null on-demand flag as false, so such appointments fall to
        // the plain reason text.
        if (Boolean.TRUE.equals(appointment.getOnDemand())) {
            tvAppointmentReason.setText(R.string.frag_appointment_list_on_demand_call);

            // check on-demand expiration
            boolean expired = appointment.hasDateCancelled()
                    || appointment.isOpen()
                    || appointment.isCurrentStatusInitial();

            // The alert timer is only armed while the on-demand request is still waiting: not
            // cancelled, not open, and past the initial status.
            if (!expired) {
                Date now = new Date();

                final TimeZone timezoneUTC = TimeZone.getTimeZone("UTC");
                // The check-in time is read as UTC; the format is shared with the time code
                // further down, so the zone is set again before each parse.
                utcFormat.setTimeZone(timezoneUTC);

                Date dateExpired = null;
                try {
                    // Expiry is check-in time plus the on-demand wait. For example, a check-in at
                    // 10:00 UTC with 15 wait minutes expires at 10:15; at 10:05 the delay is
                    // 600000 ms. A parse failure leaves dateExpired null.
                    Date dateCheckedIn = utcFormat.parse(appointment.getTimeCheckedIn());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateCheckedIn);
                    calendar.add(Calendar.MINUTE, appointment.getOnDemandWaitMinutes());
                    dateExpired = calendar.getTime();
                } catch (Throwable any) {
                    any.printStackTrace();
                }

                // A null expiry gives 0, and a time already past gives a negative value; both skip
                // the timer, so no alert is shown for them.
                long delay = dateExpired != null
                        ? (dateExpired.getTime() - now.getTime()) : 0;

                if (delay > 0) {
                    // Drops an earlier timer so repeated binds, one per return to the front, leave
                    // only one alert pending.
                    handler.removeCallbacksAndMessages(null);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left before the delay ran out; without this
                            // check the alert would be built on an inactive fragment.
                            if (!isFragmentActive()) {
                                return;
                            }

                            DialogUtils.createAppOkAlert(getContext(),
                                    R.string.frag_appointment_detail_expired,
                                    new DialogUtils.ButtonCallback() {
                                        @Override
                                        public void onButtonClick(DialogInterface dialog, int button) {
                                            // The dialog can outlive the screen, so activity is
                                            // checked again before popping.
                                            if (!isFragmentActive()) {
                                                return;
                                            }

                                            popFragment();
                                        }
                                    });
                        }
                    }, delay);
                }
            }
        } else {
            tvAppointmentReason.setText(appointment.getApptReason());
        }

        if (appointment.isTelemedicine()) {
            tvAppointmentType.setText(R.string.appointment_type_telemedicine);
            tvAppointmentType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_telemedicine_small_blue, 0, 0, 0);
        } else {
            tvAppointmentType.setText(R.string.frag_appointment_detail_appointment_type_office);
            tvAppointmentType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_in_office_small_icon_blue, 0, 0, 0);
        }


        // Timezone used to show the call end time in the appointment's own zone. utcFormat parses
        // stored times as UTC.
        final TimeZone timezoneServer = TimeZone.getTimeZone(appointment.getTimeZoneName());
        final TimeZone timezoneDefault = TimeZone.getDefault();
        final TimeZone timezoneUTC = TimeZone.getTimeZone("UTC");
        tvAppointmentTime.setText(appointment.formatApptTime(utcFormat, dateTimeFormat));

        // Cancelled appointments show only the status row; this branch leaves tvAppointmentStatus
        // as it is and hides the completed and check-in sections.
        if (appointment.hasDateCancelled()) {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutCompleted.setVisibility(View.GONE);
            layoutCheckIn.setVisibility(View.GONE);

            completer.trySetResult(null);
        } else {

            // An open appointment is shown as completed. The call breakdown appears only for
            // telemedicine with call info whose total price is above zero and whose currency is
            // not blank; otherwise the completed section stays hidden.
            if (appointment.isOpen()) {
                layoutStatus.setVisibility(View.VISIBLE);
                layoutCompleted.setVisibility(View.GONE);
                layoutCheckIn.setVisibility(View.GONE);
                tvAppointmentStatus.setText(R.string.frag_appointment_detail_appointment_completed);
                tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_checkmark_icon, 0, 0, 0);
                if (appointment.isTelemedicine()) {
                    TelApptCallInfo callInfo = appointment.getTelApptCallInfo();
                    if (!(callInfo != null && callInfo.getTotalPrice() > 0 && !StringUtils.isBlank(callInfo.getInvoiceCurrencyCode()))) {
                        layoutCompleted.setVisibility(View.GONE);
                    } else {
                        layoutCompleted.setVisibility(View.VISIBLE);
                        initialBlockMinutes = callInfo.getTimeBlockMinutes();
                        ratePerMinute = callInfo.getPricePerMinute();
                        // The call's currency replaces the appointment's invoice currency, and
                        // the invoice amount further down is formatted with it too.
                        currencyCode = callInfo.getInvoiceCurrencyCode();
                        tvInitialBlockMin.setText(getString(R.string.frag_appointment_detail_initial_block_min, "" + initialBlockMinutes));
                        double blockPrice = callInfo.getPrice();
                        tvInitialBlockMinValue.setText(CurrencyFormatter.formatCurrency(currencyCode, blockPrice));
                        long extendMinutes = callInfo.getExtraMinutes();


                        // Parses the stored end time as UTC and shows it in the appointment's
                        // zone. A parse error leaves the end-time text unchanged and the rest of
                        // the breakdown still fills in.
                        try {
                            timeFormat.setTimeZone(timezoneServer);
                            utcFormat.setTimeZone(timezoneUTC);
                            Date callEndDate = utcFormat.parse(appointment.getTimeEnded());
                            String callEndTime = timeFormat.format(callEndDate);
                            tvCallEndTime.setText(getString(R.string.frag_appointment_detail_call_end_at, callEndTime));
                        } catch (Throwable any) {
                            any.printStackTrace();
                        }


                        // Total minutes are the first block plus extra minutes; for example 10 + 5
                        // shows 15.
                        tvCallEndDuration.setText(getString(R.string.frag_appointment_detail_total_durations, "" + (initialBlockMinutes + extendMinutes)));


                        double extendTotalPrice = callInfo.getExtraAmountCharge();

                        // The per-minute rate is derived as extra charge over extra minutes, e.g.
                        // 6.00 for 3 minutes shows 2.00 each. Both values must be non-zero, which
                        // also keeps the division away from zero minutes; else a fixed message
                        // replaces the rate and the extra total is hidden.
                        if (extendTotalPrice != 0 && extendMinutes != 0) {
                            tvCallExtendPrice.setText(getString(R.string.frag_appointment_detail_extend_call, "" + extendMinutes, CurrencyFormatter.formatCurrency(currencyCode, extendTotalPrice / extendMinutes)));
                            tvCallExtendTotalPrice.setText(CurrencyFormatter.formatCurrency(currencyCode, extendTotalPrice));
                        } else {
                            tvCallExtendPrice.setText(R.string.frag_appointment_detail_msg_extend_call);
                            tvCallExtendTotalPrice.setVisibility(View.GONE);
                        }

                        tvTotalPrice.setText(CurrencyFormatter.formatCurrency(currencyCode, callInfo.getTotalPrice()));
                    }
                }

                completer.trySetResult(null);
            } else {
                // Not open and not cancelled: the completed section is hidden, and the status row
                // is shown only for the missed case below.
                layoutStatus.setVisibility(View.GONE);
                layoutCompleted.setVisibility(View.GONE);

                if (appointment.isCurrentStatusInitial()) {
                    layoutCheckIn.setVisibility(View.GONE);
                    layoutStatus.setVisibility(View.VISIBLE);
                    tvAppointmentStatus.setText(R.string.frag_appointment_detail_appointment_missed);
                    tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    // Checked-in telemedicine appointments get green, enabled audio, video and
                    // cellular buttons with solid icons; in-office ones hide the button row.
                    if (appointment.hasTimeCheckedIn()) {
                        layoutCheckIn.setVisibility(View.VISIBLE);
                        ivAppointmentCheckIn.setImageResource(R.drawable.checked_in_appt_icon_green);
                        tvStateCheckedIn.setText(R.string.frag_appointment_detail_ready_call);
                        if (appointment.isTelemedicine()) {
                            layoutCallFunction.setVisibility(View.VISIBLE);
                            int colorGreen = ViewClickHelper.getColor(getContext(), R.color.green);
                            btnAudioCall.setTextColor(colorGreen);
                            btnVideoCall.setTextColor(colorGreen);
                            btnCellularCall.setTextColor(colorGreen);
                            btnAudioCall.setEnabled(true);
                            btnVideoCall.setEnabled(true);
                            btnCellularCall.setEnabled(true);

                            btnAudioCall.setBackgroundResource(R.drawable.bg_white_border_green_corner);
                            btnVideoCall.setBackgroundResource(R.drawable.bg_white_border_green_corner);
                            btnCellularCall.setBackgroundResource(R.drawable.bg_white_border_green_corner);


                            btnAudioCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_call_solid_icon, 0, 0, 0);
                            btnVideoCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.facetime_solid_icon, 0, 0, 0);
                            btnCellularCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.regular_call_solid_icon, 0, 0, 0);
                        } else {
                            layoutCallFunction.setVisibility(View.GONE);
                        }

                    } else {
                        // Before check-in the telemedicine buttons stay visible but gray and
                        // disabled. They get a gray bordered background built in code, with tinted
                        // icons.
                        layoutCheckIn.setVisibility(View.VISIBLE);
                        ivAppointmentCheckIn.setImageResource(R.drawable.checked_in_appt_icon_gray);
                        tvStateCheckedIn.setText(R.string.frag_appointment_detail_not_ready_call);
                        if (appointment.isTelemedicine()) {
                            int colorGray = ViewClickHelper.getColor(getContext(), R.color.gray);
                            btnAudioCall.setTextColor(colorGray);
                            btnVideoCall.setTextColor(colorGray);
                            btnCellularCall.setTextColor(colorGray);
                            btnAudioCall.setEnabled(false);
                            btnVideoCall.setEnabled(false);
                            btnCellularCall.setEnabled(false);
                            int padding = getResources().getDimensionPixelOffset(R.dimen.space_15);
                            int strokeSize = getResources().getDimensionPixelOffset(R.dimen.space_1);
                            Drawable grayBackground = ViewClickHelper.createBorderDrawable(strokeSize, colorGray, Color.TRANSPARENT, padding);
                            ViewClickHelper.applyBackground(btnAudioCall, grayBackground);
                            // The audio and cellular buttons get the same border drawable object,
                            // and the video button gets it through ViewClickHelper.wrapDrawable.
                            ViewClickHelper.applyBackground(btnVideoCall, ViewClickHelper.wrapDrawable(grayBackground));
                            ViewClickHelper.applyBackground(btnCellularCall, grayBackground);

                            Drawable cellRes = ViewClickHelper.getTintedDrawable(getContext(), R.drawable.regular_call_solid_icon, R.color.gray);
                            Drawable audioRes = ViewClickHelper.getTintedDrawable(getContext(), R.drawable.audio_call_solid_icon, R.color.gray);
                            Drawable videoRes = ViewClickHelper.getTintedDrawable(getContext(), R.drawable.facetime_solid_icon, R.color.gray);


                            btnCellularCall.setCompoundDrawablesWithIntrinsicBounds(cellRes, null, null, null);
                            btnAudioCall.setCompoundDrawablesWithIntrinsicBounds(audioRes, null, null, null);
                            btnVideoCall.setCompoundDrawablesWithIntrinsicBounds(videoRes, null, null, null);

                            layoutCallFunction.setVisibility(View.VISIBLE);
                        } else {
                            layoutCallFunction.setVisibility(View.GONE);
                        }
                    }
                }
                completer.trySetResult(null);
            }
        }

        //invoice info
        if ("Telemedicine".equalsIgnoreCase(appointment.getApptType()) && appointment.isOpen()) {

            if (appointment.getInvoiceAmount() == null) {
                billInfo.setVisibility(View.GONE);
                tvCharge.setVisibility(View.VISIBLE);
            } else if (appointment.getInvoiceAmount() == 0) {
                billInfo.setVisibility(View.VISIBLE);
                tvInvoiceAmount.setText(getString(R.string.price_free).toUpperCase());
                tvCharge.setVisibility(View.GONE);
            } else {
                tvInvoiceAmount.setText(CurrencyFormatter.formatCurrency(currencyCode, appointment.getInvoiceAmount().floatValue()));
                billInfo.setVisibility(View.VISIBLE);
                tvCharge.setVisibility(View.GONE);
            }
        } else if ("InOffice".equalsIgnoreCase(appointment.getApptType())
                && appointment.hasTimeCheckedIn()) {
            if (appointment.getInvoiceAmount() == null) {
                billInfo.setVisibility(View.GONE);
                tvCharge.setVisibility(View.VISIBLE);
            } else if (appointment.getInvoiceAmount() == 0) {
                billInfo.setVisibility(View.VISIBLE);
                tvInvoiceAmount.setText(getString(R.string.price_free).toUpperCase());
                tvCharge.setVisibility(View.GONE);
            } else {
                tvInvoiceAmount.setText(CurrencyFormatter.formatCurrency(currencyCode, appointment.getInvoiceAmount().floatValue()));
                billInfo.setVisibility(View.VISIBLE);
                tvCharge.setVisibility(View.GONE);
            }

        }
        // Already completed by the status branch above, so callers continuing on it run without
        // waiting.
        return completer.getTask();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_detail;
    }


    /**
     * One handler for six views. The audio and video buttons need a network before the permission
     * flow starts; the cellular button goes straight to the call-permission request.
     */
    @OnClick({R.id.iv_toolbar_back, R.id.tv_view_profile, R.id.tv_charge, R.id.btn_audio_call, R.id.btn_video_call, R.id.btn_cellular_call})
    public void onClick(View view) {
        if (!isHostPaused()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cellular_call:
                AppointmentPermissionHelper.requestCallPermission(this);
                break;
            case R.id.btn_audio_call:
                if (NetworkUtils.isNetworkAvailable(getContext()))
                    PermissionUtils.requestPermissions(getParentActivity(), new Runnable() {
                        @Override
                        public void run() {
                            AppointmentPermissionHelper.requestOverlayPermission(AppointmentDetailFragment.this, false);
                        }
                    });
                else showErrorResource(R.string.error_message_network);
                break;
            case R.id.btn_video_call:
                if (NetworkUtils.isNetworkAvailable(getContext()))
                    PermissionUtils.requestPermissions(getParentActivity(), new Runnable() {
                        @Override
                        public void run() {
                            AppointmentPermissionHelper.requestOverlayPermission(AppointmentDetailFragment.this, true);
                        }
                    });
                else showErrorResource(R.string.error_message_network);
                break;
            case R.id.iv_toolbar_back:
                // A CallDisconnectedFragment left on top of the navigator is removed first, so
                // going back does not land on it.
                BaseFragment currentFragment = getNavigator().getCurrentFragment();
                if (currentFragment != null && currentFragment instanceof CallDisconnectedFragment) {
                    getNavigator().removeFragment(currentFragment, 0);
                }
                // In mode 13, back reports a cancel to the target instead of popping the screen.
                if (mode != 13)
                    popFragment();
                else
                    notifyTargetCanceled();
                break;
            case R.id.tv_view_profile:
                // Opens the patient profile by the appointment's EUserID with the fixed value 21.
                pushFragmentWithDefaults(PatientProfileFragment.PatientProfileStarter.newInstance(appointment.getEUserID(), 21));
                break;
            case R.id.tv_charge:
                // The type string "Telemedicine" opens the telemedicine billing screen. Any other
                // type opens the general charge screen, labelled by isTelemedicine(), which is a
                // separate test from this string. Both open for result with request code 2.
                if ("Telemedicine".equalsIgnoreCase(appointment.getApptType())) {
                    addFragmentForResult(TelemedBillingFragment.newInstance(appointment), 2);
                } else {
                    String patientName = appointment.getPatientDisplayName();
                    ChargeInfoFragment chargeInfoFragment = ChargeInfoFragment.newInstance(appointment.getEUserID(), patientName, 21);
                    chargeInfoFragment.setChargeData(appointmentId, getString(appointment.isTelemedicine() ? R.string.appointment_type_telemedicine : R.string.frag_appointment_detail_appointment_type_office),
                            null);
                    addFragmentForResult(chargeInfoFragment, 2);
                }
                break;
        }

    }

    /**
     * Adds "+" and the country code when one is present; for example code 91 and number 12345 dial
     * "+9112345", while a null code dials the number as stored. An empty or null number shows an
     * error instead of dialing.
     */
    void dialPatient() {
        String phoneNumber = appointment.getPatientPhoneCountryCode() == null ? appointment.getPatientPhoneNumber()
                : "+" + appointment.getPatientPhoneCountryCode() + appointment.getPatientPhoneNumber();
        if (!TextUtils.isEmpty(appointment.getPatientPhoneNumber()))
            CommonUtils.callPhone(getActivity(), phoneNumber);
        else
            showErrorResource(R.string.patient_have_no_phone_number);
    }

    /**
     * Package-private, so classes in this package, AppointmentPermissionHelper among them, can
     * call it; it continues a paused permission request.
     */
    void proceedWithCall(PermissionRequest permissionRequest) {
        permissionRequest.proceed();
    }

    void showMicDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showCameraDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the first-block length, price and currency from the call info, so a bound telemedicine
     * appointment with call info is needed. The block length is cast to int for the call manager.
     * Network is checked again here, and the call is started with the patient as peer and the
     * appointment ID.
     */
    void startCall(boolean isVideo) {
        long timeBlockMin = appointment.getTelApptCallInfo().getTimeBlockMinutes();
        double blockPrice = appointment.getTelApptCallInfo().getPrice();
        String invoiceCurrencyCode = appointment.getTelApptCallInfo().getInvoiceCurrencyCode();
        JioPeerInfo peerInfo = new JioPeerInfo(appointment.getEUserID(), appointment.getPatientDisplayName(), appointment.getPatientImageURL());
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (isVideo)
                JioPhoneCallManager.getInstance().startVideoCallWithPeer(peerInfo, (int) timeBlockMin, blockPrice, invoiceCurrencyCode, appointmentId, "none");
            else
                JioPhoneCallManager.getInstance().startVoiceCallWithPeer(peerInfo, (int) timeBlockMin, blockPrice, invoiceCurrencyCode, appointmentId, "none");
        } else
            showErrorResource(R.string.error_message_network);
    }

    @Override
    protected String getSimpleClassName() {
        // Fixed label string returned as this screen's name.
        return "Non US Appointment Detail Screen";
    }

    @Override
    protected void onKeyBackPress() {
        hideProgress();
        imgBack.performClick();

    }

    /**
     * Handler shared by every post and removal in this class, so clearing it with a null token
     * drops the pending expiry alert.
     */
    private Handler handler = new Handler();


    /**
     * Starts the camera-permission step through the helper, passing whether the call is video.
     */
    void requestCallPermissions(boolean isVideo) {
        AppointmentPermissionHelper.requestCameraPermission(this, isVideo);
    }

    /**
     * Continues a paused camera permission request.
     */
    void proceedWithCamera(PermissionRequest permissionRequest) {
        permissionRequest.proceed();
    }

    void showPhoneDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showStorageDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * Continues a paused overlay permission request.
     */
    void proceedWithOverlay(PermissionRequest permissionRequest) {
        permissionRequest.proceed();
    }

    void showCameraPermissionDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showStoragePermissionDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to the helper, which matches them by request code.
        AppointmentPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the helper checks whether the result came from the overlay
        // permission request.
        super.onActivityResult(requestCode, resultCode, data);
        AppointmentPermissionHelper.handleOverlayResult(this, requestCode);
    }

}
