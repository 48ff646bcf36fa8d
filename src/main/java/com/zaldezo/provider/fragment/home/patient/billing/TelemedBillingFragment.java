/*
 * Shows the billing breakdown of a telemedicine appointment and lets the provider send the charge,
 * change the amount, or waive the fee. After the views are bound, populateAmounts fills them from
 * the appointment's billing info. Taps then either push the edit-amount screen, submit the current
 * total, or open a dialog that submits 0.0. submitCharge serializes a one-item ChargeInfo to JSON,
 * calls createInvoice and, on success, shows a dialog that closes itself after 2000 ms; dismissing
 * it closes this screen through notifyTargetCanceled. A changed amount comes back through
 * setTotalAmount followed by showChangedTotal, which writes it into the appointment so later
 * charges use it.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.ChargeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ResultCallback;

import java.util.ArrayList;

public class TelemedBillingFragment extends ActionBarFragment {

    /**
     * Source of every amount, currency and ID on this screen; it is set only by newInstance.
     */
    private Appointment appointment;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.tv_time_call)
    TextView tvTimeCall;

    @BindView(R.id.tv_block_price)
    TextView tvBlockPrice;

    @BindView(R.id.tv_block_minutes)
    TextView tvBlockMinutes;

    @BindView(R.id.tv_total_amount_small)
    TextView tvTotalAmountSmall;

    @BindView(R.id.tv_total_amount_small_changed)
    TextView tvTotalAmountSmallChanged;

    @BindView(R.id.tv_waive_fee)
    TextView tvWaiveFee;

    @BindView(R.id.tv_changed_amount)
    TextView tvChangedAmount;

    @BindView(R.id.total_amount_changed)
    View amountChangedLayout;

    @BindView(R.id.label_total)
    TextView labelTotal;

    @BindView(R.id.label_total_changed)
    TextView labelTotalChanged;

    /**
     * Both stay null until populateAmounts runs with a non-null appointment; currencyCode is later
     * used by showChangedTotal and handed to the edit screen.
     */
    String formattedTotal;
    String currencyCode;

    /**
     * Each dialog is built on its first show and reused after that.
     */
    private Dialog waiveFeeDialog;
    private Dialog sendSuccessDialog;

    /**
     * Pending changed total; it defaults to 0.0 and only showChangedTotal reads it.
     */
    private double totalAmount;

    public static TelemedBillingFragment newInstance(Appointment appointment) {
        Bundle args = new Bundle();
        TelemedBillingFragment fragment = new TelemedBillingFragment();
        fragment.appointment = appointment;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before showChangedTotal, which reads this value.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The base class builds the view first; only then can the header be customised with an
        // uppercased title, a close icon in place of back, and both right buttons hidden.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getTitleView().setText(getString(R.string.frag_telemed_billing_title).toUpperCase());
        getBackButton().setImageResource(R.drawable.ic_close);
        getRightButton1().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);
        return view;
    }

    /**
     * The call time shown is block minutes plus additional minutes; for example, 15 block and 5
     * additional minutes display as 20. With a null appointment, every view keeps its layout text.
     */
    private void populateAmounts() {
        if (appointment != null) {
            Long time = appointment.getBillingInfo().getBlockMinutes();
            Long totalTime = time + appointment.getBillingInfo().getAdditionalMinutes();

            tvTimeCall.setText(
                    getString(R.string.frag_telemed_billing_charge_amount_time, totalTime.toString()).toUpperCase());

            // This local shadows the field of the same name; it is copied into the field below so
            // later methods can format amounts.
            String currencyCode = appointment.getBillingInfo().getCurrencyCode();

            tvBlockPrice.setText(CurrencyFormatter.formatCurrency(currencyCode,
                    appointment.getBillingInfo().getBlockPrice().doubleValue()));
            tvBlockMinutes.setText(getString(R.string.frag_telemed_billing_charge_amount_time, time.toString()));
            tvTotalAmountSmall.setText(CurrencyFormatter.formatCurrency(currencyCode,
                    appointment.getBillingInfo().getTotalAmount().doubleValue()));

            // The large total uses formatCurrencyValue, while the small totals use formatCurrency;
            // both read the same billing total.
            this.formattedTotal = CurrencyFormatter.formatCurrencyValue(currencyCode,
                    appointment.getBillingInfo().getTotalAmount());
            this.currencyCode = currencyCode;

            tvAmount.setText(this.formattedTotal);
        }
    }

    /**
     * Stores totalAmount back into the appointment's billing info, so a later Change Amount or
     * Send Charge uses the new figure. It reveals the changed-total row and greys out the original
     * total and its label. Views must already be bound, and currencyCode must already be set.
     */
    public void showChangedTotal() {
        appointment.getBillingInfo().setTotalAmount(totalAmount);
        amountChangedLayout.setVisibility(View.VISIBLE);
        tvTotalAmountSmall.setTextColor(ViewUtils.getColor(getContext(), R.color.gray));
        labelTotal.setTextColor(ViewUtils.getColor(getContext(), R.color.gray));
        tvTotalAmountSmallChanged.setText(CurrencyFormatter.formatCurrency(currencyCode, totalAmount));
        tvAmount.setText(CurrencyFormatter.formatCurrency(currencyCode, totalAmount));
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        // Binding must come before populateAmounts, which writes into the bound views.
        ButterKnife.bind(this, rootView);
        populateAmounts();
    }

    @OnClick({ R.id.iv_toolbar_back, R.id.tv_changed_amount, R.id.tv_charge, R.id.tv_waive_fee })
    public void onClick(View view) {
        // A tap is handled only when isHostPaused() returns true; otherwise it is ignored.
        if (!isHostPaused()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                this.notifyTargetCanceled();
                break;

            case R.id.tv_changed_amount:
                logEvent("Change_Amount");
                // Opens the edit screen with the current currency and total, which already
                // includes any earlier change.
                pushFragmentWithDefaults(
                        TelemedBillingEditAmountFragment.newInstance(currencyCode,
                                appointment.getBillingInfo().getTotalAmount().doubleValue()));
                break;

            case R.id.tv_charge:
                this.logEvent("Send_Charge");
                // Charges whatever total is now in the billing info, including a changed amount.
                submitCharge(appointment.getBillingInfo().getTotalAmount());
                break;

            case R.id.tv_waive_fee:
                // Nothing is submitted yet; the zero-amount charge is sent from the dialog's own
                // button.
                showWaiveFeeDialog();
                this.logEvent("Waive_Fee");
                break;
        }
    }

    @Override
    protected void setInternalChange(boolean isInternal) {
        super.setInternalChange(isInternal);
    }

    /**
     * The isShowing check keeps repeated taps from calling show again on a dialog that is already
     * visible.
     */
    private void showWaiveFeeDialog() {
        if (waiveFeeDialog == null) {
            waiveFeeDialog = new Dialog(getActivity());
            waiveFeeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Colour 0 is fully transparent, so only the dialog layout's own background shows.
            waiveFeeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            waiveFeeDialog.setContentView(R.layout.dialog_send_charge);

            final TextView tvWaiveFee = (TextView) waiveFeeDialog.findViewById(R.id.tv_waive_fee);
            final TextView tvClose = (TextView) waiveFeeDialog.findViewById(R.id.tv_close);

            tvWaiveFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waiveFeeDialog.dismiss();
                    // Submits zero; that amount also makes the success dialog pick the waive
                    // message and icon.
                    submitCharge(0.0);
                }
            });

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waiveFeeDialog.dismiss();
                }
            });
        }

        if (!waiveFeeDialog.isShowing()) {
            waiveFeeDialog.show();
        }
    }

    /**
     * Builds a ChargeInfo holding a single telemedicine item with this amount and the appointment
     * ID. It sends it as a JSON string to createInvoice, together with the user and the patient
     * ID.
     */
    private void submitCharge(final double amount) {
        final ChargeInfo chargeInfo = new ChargeInfo();
        ArrayList<ChargeInfo.ChargeItem> chargeItemList = new ArrayList<>();
        chargeInfo.setItemList(chargeItemList);

        final ChargeInfo.ChargeItem telemedItem = new ChargeInfo.ChargeItem();
        telemedItem.setItemName(getString(R.string.appointment_type_telemedicine));
        telemedItem.setAmount(amount);
        telemedItem.setAppointmentID(appointment.getAppointmentId());
        chargeItemList.add(telemedItem);

        final Gson gson = new Gson();
        final String requestJson = gson.toJson(chargeInfo);

        // Both callbacks hide the progress indicator, so it never stays up after the request ends.
        showProgress();
        trackCall(ApiClient.getRetrofitApi().createInvoice(tokenValue, getUserId(),
                appointment.getPatientId().longValue(), requestJson))
                .enqueue(new ResultCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, String rawJson) {
                        hideProgress();
                        // The amount is passed on so the dialog can tell a waived fee (0.0) from a
                        // real charge.
                        showSendSuccessDialog(amount);
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideProgress();
                        showThrowableDialog(error);
                    }
                });
    }

    /**
     * Posts the auto-dismiss; onDismiss removes the same runnable through this handler.
     */
    final Handler handler = new Handler();
    // Closes the success dialog automatically after a short delay
    final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (sendSuccessDialog.isShowing()) {
                sendSuccessDialog.dismiss();
            }
        }
    };

    /**
     * The dialog cannot be cancelled, so the user cannot close it early with back or an outside
     * tap; the runnable closes it after 2000 ms. Message and icon are chosen when the dialog is
     * built: 0.0 gives the waive text, any other amount the charge-sent text.
     */
    private void showSendSuccessDialog(final double amount) {
        if (sendSuccessDialog == null) {
            sendSuccessDialog = new Dialog(getActivity());
            sendSuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            sendSuccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            sendSuccessDialog.setContentView(R.layout.dialog_send_bill_success);
            sendSuccessDialog.setCancelable(false);

            TextView message = (TextView) sendSuccessDialog.findViewById(R.id.tv_message);
            ImageView iconImageView = (ImageView) sendSuccessDialog.findViewById(R.id.iv_icon);

            if (amount == 0.0) {
                message.setText(R.string.frag_telemed_bill_waive_the_fee);
                iconImageView.setImageResource(R.drawable.large_waive_icon);
            } else {
                message.setText(R.string.frag_telemed_bill_charge_success);
                iconImageView.setImageResource(R.drawable.charge_sent_icon);
            }
        }

        // The listener is set again on every show. On dismissal it cancels any pending
        // auto-dismiss and closes the screen. If the activity is not in the foreground, closing is
        // deferred through setAfterResumeTask until it resumes.
        sendSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(dismissRunnable);

                if (getParentActivity().isInForeground()) {
                    notifyTargetCanceled();
                } else {
                    getParentActivity().setAfterResumeTask(new Runnable() {
                        @Override
                        public void run() {
                            notifyTargetCanceled();
                        }
                    });
                }

            }
        });

        sendSuccessDialog.show();
        // The runnable is posted after show, so the 2000 ms countdown starts once the dialog is
        // visible.
        handler.postDelayed(dismissRunnable, 2000);
    }

    /**
     * Hardware back closes the screen the same way as the toolbar close icon.
     */
    @Override
    protected void onKeyBackPress() {
        notifyTargetCanceled();
    }

    @Override
    protected View createHeader(LayoutInflater infater, ViewGroup container) {
        return super.createHeader(infater, container);
    }

    @Override
    protected String getSimpleClassName() {
        return "Telemed Billing Screen";
    }

    @Override
    protected int getLayoutId() {
        // Every ID that TelemedBillingFragment_ViewBinding requires must exist in this layout, or
        // binding throws.
        return R.layout.fragment_telemedicine_billing;
    }
}
