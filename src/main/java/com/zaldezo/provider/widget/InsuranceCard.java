/*
 * Draws an insurance card inside this FrameLayout from an Insurance record and a patient profile
 * summary. populateCard picks one of two layouts based on the Medicare ID. The normal card shows
 * the provider logo or name, holder name, group, member ID, health plan and Rx BIN. The Medicare
 * card shows the logo, holder name, claim number, sex, entitled parts and effective date. Both
 * constructors and setInsuranceAndProfile all go through populateCard.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.base.util.ImageUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.Insurance;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.util.DateFormats;

public class InsuranceCard extends FrameLayout {
    Insurance insurance;
    PatientProfileSummary patientProfile;

    /**
     * In the XML constructor the insurance and profile are still null. populateCard therefore only
     * adds a placeholder, and only inside the layout editor; real content needs
     * setInsuranceAndProfile.
     */
    public InsuranceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateCard();
    }

    public InsuranceCard(Context context, Insurance insurance, PatientProfileSummary patientProfile) {
        super(context);
        this.insurance = insurance;
        this.patientProfile = patientProfile;
        populateCard();
    }


    void populateCard() {
        setClipToPadding(false);
        // Both inputs are required. If either is null, nothing is drawn at run time.
        if (insurance != null && patientProfile != null) {

            // A Medicare ID of 0 selects the normal card layout. Any other value selects the
            // Medicare layout.
            if (insurance.getMedicareID() == 0) {
                View containerLayout = LayoutInflater.from(getContext())
                        .inflate(R.layout.card_normal_insurance, this, false);

                ImageView ivLogoBg = (ImageView) containerLayout.findViewById(R.id.iv_logo_background);
                ImageView ivLogoInsurance = (ImageView) containerLayout.findViewById(R.id.iv_logo_insurance);
                TextView tvInsuranceName = (TextView) containerLayout.findViewById(R.id.tv_insurance_name);
                TextView tvInsuranceDetailName = (TextView) containerLayout.findViewById(R.id.tv_insurance_detail_name);
                TextView tvGroupInsurance = (TextView) containerLayout.findViewById(R.id.tv_group_insurance);
                TextView tvMemberID = (TextView) containerLayout.findViewById(R.id.tv_member_id);
                TextView tvHealthPlan = (TextView) containerLayout.findViewById(R.id.tv_health_plan);
                TextView tvRxBin = (TextView) containerLayout.findViewById(R.id.tv_rx_bin);

                int avaliableColor = insurance.getProviderColor();
                // A zero provider colour is replaced with the system transparent colour before the
                // logo background is filled.
                if(avaliableColor == 0) {
                    avaliableColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
                }
                ivLogoBg.setImageDrawable(new ColorDrawable(avaliableColor));
                String iconImg = insurance.getProviderIconImage();
                // With no icon image, the provider name is shown as text and the logo is cleared.
                // Otherwise the name is cleared and the base64 image is decoded into the logo.
                if (TextUtils.isEmpty(iconImg)) {
                    tvInsuranceName.setText(insurance.getProviderName());
                    ivLogoInsurance.setImageDrawable(null);
                } else {
                    tvInsuranceName.setText(null);
                    Bitmap bitmap = ImageUtils.decodeBase64Bitmap(iconImg);
                    ivLogoInsurance.setImageBitmap(bitmap);
                }

                // getBasicProfile must return a non-null object here, and again in the Medicare
                // branch.
                tvInsuranceDetailName.setText(patientProfile.getBasicProfile().getDisplayName());
                tvGroupInsurance.setText(insurance.getGroupID());
                tvMemberID.setText(insurance.getMemberID());
                tvHealthPlan.setText(insurance.getHealthPlan());
                tvRxBin.setText(insurance.getRxBin());

                addView(containerLayout);
            } else {
                View containerLayout = LayoutInflater.from(getContext())
                        .inflate(R.layout.card_medicare_insurance, this, false);

                ImageView ivInsuranceLogo = (ImageView) containerLayout.findViewById(R.id.iv_insurance_logo);
                TextView tvInsuranceDetailName = (TextView) containerLayout.findViewById(R.id.tv_insurance_detail_name);
                TextView tvMedicareNumber = (TextView) containerLayout.findViewById(R.id.tv_medicare_claim_no);
                TextView tvMedicareSex = (TextView) containerLayout.findViewById(R.id.tv_medicare_sex);
                TextView tvMedicareEntitlement = (TextView) containerLayout.findViewById(R.id.tv_medicare_is_entitled_to);
                TextView tvEffectiveDate = (TextView) containerLayout.findViewById(R.id.tv_effective_date);


                // Unlike the normal card, the icon is decoded here without first checking whether
                // it is empty.
                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(insurance.getProviderIconImage());
                ivInsuranceLogo.setImageBitmap(bitmap);


                tvInsuranceDetailName.setText(patientProfile.getBasicProfile().getDisplayName());
                tvMedicareNumber.setText(insurance.getMedicareClaimNumber());

                // Gender is compared with "M" ignoring case. "m" or "M" gives the male label, and
                // any other value, including an empty one, gives the female label. A null gender
                // throws a NullPointerException.
                String sex = patientProfile.getBasicProfile().getGender().equalsIgnoreCase("M") ?
                        getResources().getString(R.string.frag_search_patient_male_label) :
                        getResources().getString(R.string.frag_search_patient_female_label);

                tvMedicareSex.setText(sex);

                StringBuilder medicareEntitlements = new StringBuilder(50);
                // Each entitled part adds one line followed by a newline. A part counts as
                // entitled when its value is above zero.
                if (insurance.getPartA() > 0) {
                    medicareEntitlements.append(getResources().getString(R.string.medicare_medical_part_a)).append('\n');
                }
                if (insurance.getPartB() > 0) {
                    medicareEntitlements.append(getResources().getString(R.string.medicare_medical_part_b)).append('\n');
                }

                // Removes the trailing newline. Both parts entitled gives "A\nB" form; neither
                // part gives an empty string, which clears the view.
                if (medicareEntitlements.length() > 0) {
                    medicareEntitlements.deleteCharAt(medicareEntitlements.length() - 1);
                }
                tvMedicareEntitlement.setText(medicareEntitlements.toString());

                // Uses the shared slashDate formatter from DateFormats.
                String effectiveDate = DateFormats.slashDate.format(insurance.getEffectiveDate());
                tvEffectiveDate.setText(effectiveDate);

                addView(containerLayout);
            }
        } else if (isInEditMode()) {
            ///// placeholder layout when displaying in editor /////
            View containerLayout = LayoutInflater.from(getContext())
                    .inflate(R.layout.card_normal_insurance, this, false);
            addView(containerLayout);
        }
    }

    /**
     * Sets the data after construction and redraws the card.
     */
    public void setInsuranceAndProfile(Insurance insurance, PatientProfileSummary patientProfile) {
        this.insurance = insurance;
        this.patientProfile = patientProfile;
        populateCard();
    }

    public Insurance getInsurance() {
        return insurance;
    }
}
