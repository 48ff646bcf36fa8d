/*
 * Shows the patient name and appointment type set through newInstance and setChargeData, and
 * pre-fills the amount. On the send button it parses the amount and posts a ChargeInfo with a
 * single item, as JSON, through createInvoice. setChargeData must run before the view is built,
 * because onContentViewCreated reads typeLabel and presetAmount only once. Success hides progress
 * and calls notifyTargetCanceled; failure hides progress and shows the error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.ChargeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ResultCallback;

import java.util.ArrayList;

/**
 * The charge for an appointment that is not a telemedicine one (AppointmentDetailFragment's
 * "charge"): the patient, the appointment type and an amount; "Charge" sends one invoice line for
 * the appointment, the request TelemedBillingFragment sends, then closes the screen.
 */
public class ChargeInfoFragment extends ActionBarFragment {

    private long patientId;
    private String patientName;
    private long appointmentId;
    private String typeLabel;
    private Double presetAmount;

    public static ChargeInfoFragment newInstance(long patientId, String patientName, int mode) {
        ChargeInfoFragment fragment = new ChargeInfoFragment();
        fragment.patientId = patientId;
        fragment.patientName = patientName;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * If this is never called before the view is created, appointmentId stays 0, typeLabel stays
     * null and the amount field starts empty.
     */
    public void setChargeData(long appointmentId, String typeLabel, Double amount) {
        this.appointmentId = appointmentId;
        this.typeLabel = typeLabel;
        this.presetAmount = amount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // toUpperCase without a Locale uses the device's default locale.
        getTitleView().setText(getString(R.string.frag_telemed_billing_title).toUpperCase());
        return view;
    }

    @Override
    protected void onContentViewCreated(View view) {
        ((TextView) view.findViewById(R.id.tv_charge_patient_name)).setText(patientName);
        ((TextView) view.findViewById(R.id.tv_charge_appointment_type)).setText(typeLabel);
        final EditText amountView = view.findViewById(R.id.et_charge_amount);
        if (presetAmount != null) {
            // String.valueOf on a Double prints its decimal form, so 25 shows as 25.0, which
            // parses back to the same value.
            amountView.setText(String.valueOf(presetAmount));
        }
        view.findViewById(R.id.btn_charge_send).setOnClickListener(v -> {
            try {
                // The input is trimmed, then parsed; an empty field also throws
                // NumberFormatException, so it lands in the same error path.
                submitCharge(Double.parseDouble(amountView.getText().toString().trim()));
            } catch (NumberFormatException e) {
                // The error shows on the field and no request is sent.
                amountView.setError(getString(R.string.charge_info_amount_invalid));
            }
        });
    }

    private void submitCharge(double amount) {
        ChargeInfo chargeInfo = new ChargeInfo();
        ArrayList<ChargeInfo.ChargeItem> items = new ArrayList<>();
        chargeInfo.setItemList(items);
        // The single item carries the type label as its name, the parsed amount and the
        // appointment id; an entry of 40 for appointment 7 gives one item with amount 40.0 and
        // appointmentID 7.
        ChargeInfo.ChargeItem item = new ChargeInfo.ChargeItem();
        item.setItemName(typeLabel);
        item.setAmount(amount);
        item.setAppointmentID(appointmentId);
        items.add(item);

        showProgress();
        // Gson turns the ChargeInfo into a JSON string, which goes as one parameter together with
        // the token, the doctor's id and the patient's id; trackCall wraps the call before it is
        // enqueued.
        trackCall(ApiClient.getRetrofitApi().createInvoice(tokenValue, getUserId(), patientId, new Gson().toJson(chargeInfo)))
                .enqueue(new ResultCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, String rawJson) {
                        hideProgress();
                        // This runs without reading resultResponse, so any reply that reaches
                        // onSuccess leads to notifyTargetCanceled.
                        notifyTargetCanceled();
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideProgress();
                        showThrowableDialog(error);
                    }
                });
    }

    @Override
    protected String getSimpleClassName() {
        return "Charge Info Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_info;
    }
}
