/*
 * Shows one insurance record for a patient on an InsuranceCard and closes when its close button is
 * tapped. newInstance stores the insurance and profile on the instance, and createContent inflates
 * the layout. onContentViewCreated then binds the card and hands it both values. The close handler
 * ends the screen with finishFragment(5).
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.Insurance;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.widget.InsuranceCard;

public class InsuranceInfoFragment extends BaseScreenFragment {
    @BindView(R.id.insurance_card)
    InsuranceCard insuranceCard;

    PatientProfileSummary profileSummary;
    Insurance insurance;

    public static InsuranceInfoFragment newInstance(Insurance insurance, PatientProfileSummary profileSummary) {

        InsuranceInfoFragment fragment = new InsuranceInfoFragment();
        fragment.insurance = insurance;
        fragment.profileSummary = profileSummary;
        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        // Inflates with an inflater built from the fragment's context and with attachToRoot false,
        // leaving the caller to add the returned view.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_insurance_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getSimpleClassName() {
        return "Insurrance Info Screen";
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Binding must come before the next line, which needs the insuranceCard field set.
        ButterKnife.bind(this, contentView);

        insuranceCard.setInsuranceAndProfile(insurance, profileSummary);
    }

    @OnClick(R.id.btn_close)
    void onBtnCloseClick() {
        finishFragment(5);
    }
}
