/*
 * Hosts the prescribing flow and, on creation, picks the first screen from the prescribing method
 * in the intent extras: FORM opens a prescription form and TEMPLATE opens a template list. Each
 * case then branches on DeviceUtils.isLandscapeTablet, using the tablet fragments in landscape and
 * the phone fragments otherwise, and shows the chosen screen through the navigator with an
 * animation. Patient id and legal name are read from the extras at each step; a missing id becomes
 * 0 and a missing name an empty string. On the phone form, picking a medication opens
 * CopyPrescriptionFragment for that medication.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.content.Intent;
import android.os.Bundle;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod;
import com.zaldezo.provider.mvvm.ui.BaseViewModelActivity;
import com.zaldezo.provider.mvvm.ui_tablet.prescription2.TabletPrescriptionTemplateFragment;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class PrescriptionActivity2 extends BaseViewModelActivity<BaseViewModel> {

    public static final Companion companion = new Companion();
    /**
     * Both constants are static, so the Companion getters simply read them.
     */
    public static final String dataKey = "KEY_DATA";
    public static final int requestCode = 3001;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        BundleArgs bundleArgs = BundleArgs.INSTANCE;
        Intent intent = getIntent();
        // A null value or any other method value matches neither branch, so no fragment is shown.
        Serializable method = (bundleArgs.getPrescribingMethod(intent.getExtras()));
        if (method == PrescribingMethod.FORM) openFormPrescribing();
        else if (method == PrescribingMethod.TEMPLATE) openTemplatePrescribing();
    }

    @Override
    public Class<BaseViewModel> startVoiceInput() {
        return BaseViewModel.class;
    }

    private final void openFormPrescribing() {
        if (DeviceUtils.INSTANCE.isLandscapeTablet(this)) {
            FragmentNavigator navigator = requireNavigator();
            Long patientId = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
            String patientLegalName = BundleArgs.INSTANCE.getPatientLegalName(getIntent().getExtras());
            // The tablet form receives both the patient id and the legal name, while the phone
            // form below receives only the id and the selection callback.
            navigator.showWithAnimation((BaseFragment) com.zaldezo.provider.mvvm.ui_tablet.prescription2.PrescriptionFormFragment.Companion.getFactory().newInstance(patientId != null ? patientId : 0L, patientLegalName == null ? "" : patientLegalName));
        } else {
            FragmentNavigator navigator = requireNavigator();
            Long patientId = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
            // Each medication picked on the phone form pushes the prescription's medication list
            // (CopyPrescriptionFragment) on top of the form.
            navigator.showWithAnimation((BaseFragment) PrescriptionFormFragment.Companion.newInstance(patientId != null ? patientId : 0L, (Function1) new MedicationSelectionHandler()));
        }
    }

    // Opens the medication list for the medication picked on the phone form screen
    class MedicationSelectionHandler extends Lambda implements Function1 {
        MedicationSelectionHandler() {
            // Arity 1: invoke takes the one selected medication.
            super(1);
        }

        @Override
        public Object invoke(Object medication) {
            // The caller must pass a Medication; any other type fails this cast with a
            // ClassCastException.
            onMedicationSelected((Medication) medication);
            return Unit.INSTANCE;
        }

        public final void onMedicationSelected(Medication it) {
            FragmentNavigator navigator = requireNavigator();
            Long patientId = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
            // The extras are read when the medication is picked, not when the handler was built,
            // so the values come from whatever intent the activity holds at that moment.
            long patientIdValue = patientId != null ? patientId : 0L;
            String patientLegalName = BundleArgs.INSTANCE.getPatientLegalName(getIntent().getExtras());
            navigator.showWithAnimation((BaseFragment) CopyPrescriptionFragment.factory.newInstance(it, patientIdValue, patientLegalName == null ? "" : patientLegalName));
        }
    }

    private final void openTemplatePrescribing() {
        if (DeviceUtils.INSTANCE.isLandscapeTablet(this)) {
            FragmentNavigator navigator = requireNavigator();
            Long patientId = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
            String patientLegalName = BundleArgs.INSTANCE.getPatientLegalName(getIntent().getExtras());
            // For example, extras with patient id 42 and no legal name give newInstance(42, "") on
            // the tablet template screen.
            navigator.showWithAnimation((BaseFragment) TabletPrescriptionTemplateFragment.FACTORY.newInstance(patientId != null ? patientId : 0L, patientLegalName != null ? patientLegalName : ""));
        } else {
            FragmentNavigator navigator = requireNavigator();
            Long patientId = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
            String patientLegalName = BundleArgs.INSTANCE.getPatientLegalName(getIntent().getExtras());
            navigator.showWithAnimation((BaseFragment) PrescriptionTemplateFragment.factory.newInstance(patientId != null ? patientId : 0L, patientLegalName != null ? patientLegalName : ""));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * An extra constructor that takes a DefaultConstructorMarker; it ignores the marker and
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getDataKey() {
            return PrescriptionActivity2.dataKey;
        }

        public final int getRequestCode() {
            return PrescriptionActivity2.requestCode;
        }
    }
}
