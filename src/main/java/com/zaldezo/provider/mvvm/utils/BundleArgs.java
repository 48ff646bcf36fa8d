/*
 * Builds Android Bundle arguments under fixed string keys and reads them back, so the code that
 * creates arguments and the code that receives them agree on keys. Each getter pairs with creators
 * by key: EXTRA_PATIENT_ID is written by createPatientIdArgs, createPrescriptionArgs,
 * createPatientNameArgs and createPatientSubscriptionArgs, and read by getPatientId. Getters
 * return null only when the whole Bundle is null. In a non-null Bundle, a missing long or boolean
 * key reads as 0 or false, while a missing string key reads as null.
 */
package com.zaldezo.provider.mvvm.utils;

import android.os.Bundle;

import com.zaldezo.provider.mvvm.model.patient.SubscriptionInfo;
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BundleArgs {

    /**
     * Single shared instance; the private constructor keeps callers on it.
     */
    public static final BundleArgs INSTANCE = new BundleArgs();

    private BundleArgs() {
    }

    /**
     * Returns null rather than an empty Bundle when patientId is null, so the receiving side can
     * get null arguments.
     */
    public final Bundle createPatientIdArgs(Long patientId) {
        Bundle bundle = null;
        if (patientId != null) {
            long pt = patientId.longValue();
            bundle = new Bundle();
            bundle.putLong("EXTRA_PATIENT_ID", pt);
        }
        return bundle;
    }

    public final Long getPatientId(Bundle arguments) {
        // A Bundle without EXTRA_PATIENT_ID yields 0, not null; for example the Bundle from
        // createPatientNameArgs(null, name) reads back as patient id 0.
        return arguments != null ? Long.valueOf(arguments.getLong("EXTRA_PATIENT_ID")) : null;
    }

    public final String getPatientLegalName(Bundle arguments) {
        return arguments != null ? arguments.getString("KEY_PATIENT_LEGAL_NAME") : null;
    }

    public final Bundle createMedicalTestResultIdArgs(Long medicalTestResultId) {
        Bundle bundle = null;
        if (medicalTestResultId != null) {
            long pt = medicalTestResultId.longValue();
            bundle = new Bundle();
            bundle.putLong("KEY_MEDICAL_TEST_RESULT_ID", pt);
        }
        return bundle;
    }

    public final Long getMedicalTestResultId(Bundle arguments) {
        // As with getPatientId, a non-null Bundle missing this key reads as 0.
        return arguments != null ? Long.valueOf(arguments.getLong("KEY_MEDICAL_TEST_RESULT_ID")) : null;
    }

    /**
     * Unlike createPatientIdArgs, this always returns a Bundle. The patient id is left out when
     * null, and the legal name is stored even when null.
     */
    public final Bundle createPrescriptionArgs(PrescribingMethod prescribingMethod, Long patientId, String legalName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRESCRIBING_METHOD", (Serializable) prescribingMethod);
        if (patientId != null) {
            long pt = patientId.longValue();
            bundle.putLong("EXTRA_PATIENT_ID", pt);
        }
        bundle.putString("KEY_PATIENT_LEGAL_NAME", legalName);
        return bundle;
    }

    public final Bundle createPatientNameArgs(Long patientId, String legalName) {
        Bundle bundle = new Bundle();
        if (patientId != null) {
            long pt = patientId.longValue();
            bundle.putLong("EXTRA_PATIENT_ID", pt);
        }
        bundle.putString("KEY_PATIENT_LEGAL_NAME", legalName);
        return bundle;
    }

    public final Serializable getPrescribingMethod(Bundle arguments) {
        // Returns the raw Serializable stored by createPrescriptionArgs; the caller casts it back
        // to PrescribingMethod.
        return arguments != null ? arguments.getSerializable("KEY_PRESCRIBING_METHOD") : null;
    }

    public final String getMembershipId(Bundle arguments) {
        return arguments != null ? arguments.getString("EXTRA_MEMBERSHIP_ID") : null;
    }

    public final String getSubscriptionName(Bundle arguments) {
        return arguments != null ? arguments.getString("EXTRA_SUBSCRIPTION_NAME") : null;
    }

    /**
     * Null strings are skipped, so getMembershipId and getSubscriptionName read null for them; the
     * flag is always written.
     */
    public final Bundle createSubscriptionArgs(String membershipId, String subscriptionName, boolean shouldShowHealthPlanTitle) {
        Bundle bundle = new Bundle();
        if (membershipId != null) {
            bundle.putString("EXTRA_MEMBERSHIP_ID", membershipId);
        }
        if (subscriptionName != null) {
            bundle.putString("EXTRA_SUBSCRIPTION_NAME", subscriptionName);
        }
        bundle.putBoolean("EXTRA_SHOULD_SHOW_HEALTH_PLAN_TITLE", shouldShowHealthPlanTitle);
        return bundle;
    }

    public final ArrayList<SubscriptionInfo> getSubscriptionList(Bundle arguments) {
        return arguments != null ? arguments.getParcelableArrayList("EXTRA_SUBSCRIPTION_LIST") : null;
    }

    /**
     * Either value may be omitted, and the matching getter then returns null for it.
     */
    public final Bundle createCarePlanArgs(String carePlanUrl, String carePlanData) {
        Bundle bundle = new Bundle();
        if (carePlanUrl != null) {
            bundle.putString("EXTRA_CARE_PLAN_URL", carePlanUrl);
        }
        if (carePlanData != null) {
            bundle.putString("EXTRA_CARE_PLAN_DATA", carePlanData);
        }
        return bundle;
    }

    public final String getCarePlanUrl(Bundle arguments) {
        return arguments != null ? arguments.getString("EXTRA_CARE_PLAN_URL") : null;
    }

    public final String getCarePlanData(Bundle arguments) {
        return arguments != null ? arguments.getString("EXTRA_CARE_PLAN_DATA") : null;
    }

    public final Boolean getIsDependent(Bundle bundle) {
        // A non-null Bundle without EXTRA_IS_DEPENDENT reads as false.
        return bundle != null ? Boolean.valueOf(bundle.getBoolean("EXTRA_IS_DEPENDENT")) : null;
    }

    public final Bundle createPatientSubscriptionArgs(long patientId, List<SubscriptionInfo> subscriptionList, boolean isDependent) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_PATIENT_ID", patientId);
        // putParcelableArrayList takes an ArrayList, so the list is copied into one; a null
        // subscriptionList throws NullPointerException here.
        bundle.putParcelableArrayList("EXTRA_SUBSCRIPTION_LIST", new ArrayList<>(subscriptionList));
        bundle.putBoolean("EXTRA_IS_DEPENDENT", isDependent);
        return bundle;
    }

    public final String getFileUrl(Bundle bundle) {
        // KEY_FILE_URL is not written by any creator in this class.
        return bundle != null ? bundle.getString("KEY_FILE_URL") : null;
    }
}
