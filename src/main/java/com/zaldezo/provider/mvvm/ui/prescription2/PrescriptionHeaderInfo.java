/*
 * Holds a diagnosis, a summary and a flag for showing a divider, plus two view references that the
 * binders in this package set and clear. Once the views are stored, onResolved passes the
 * container, the diagnosis and the summary to BmiCalculator.bindDiagnosisSummary. It then shows or
 * hides the divider according to the flag.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;

import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PrescriptionHeaderInfo {
    private final String diagnosis;
    private final String summary;
    private final boolean isShowDevider;

    public PrescriptionHeaderInfo(String diagnosis, String summary, boolean isShowDevider) {
        this.diagnosis = diagnosis;
        this.summary = summary;
        this.isShowDevider = isShowDevider;
    }

    // Default-argument bridge: bit 4 of the mask means isShowDevider was omitted and defaults to false.
    public PrescriptionHeaderInfo(String diagnosis, String summary, boolean isShowDevider, int i, DefaultConstructorMarker marker) {
        // Only bit 4 is tested: a mask of 6 forces false, while a mask of 3 keeps the passed
        // isShowDevider.
        this(diagnosis, summary, (i & 4) != 0 ? false : isShowDevider);
    }

    public final String getDiagnosis() {
        return this.diagnosis;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final boolean isShowDevider() {
        return this.isShowDevider;
    }

    /**
     * A binder's bindViews sets this field and its unbind clears it; it is null before binding.
     */
    public View ipm_divider;

    public final View getIpm_divider() {
        View view = this.ipm_divider;
        return view;
    }

    public final void setIpm_divider(View view) {
        this.ipm_divider = view;
    }

    public View iphi_container;

    public final View getIphi_container() {
        View view = this.iphi_container;
        return view;
    }

    public final void setIphi_container(View view) {
        this.iphi_container = view;
    }

    public final void onResolved() {
        BmiCalculator bmiCalculator = BmiCalculator.INSTANCE;
        View view = this.iphi_container;
        bmiCalculator.bindDiagnosisSummary(view, this.diagnosis, this.summary);
        // ipm_divider must be set before this call, because setVisibility is called on it
        // unconditionally.
        View view2 = this.ipm_divider;
        // A hidden divider is GONE, so it takes no layout space.
        view2.setVisibility(this.isShowDevider ? View.VISIBLE : View.GONE);
    }
}
