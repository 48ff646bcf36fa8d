/*
 * Binds the form views of EditProfileFragment from a source view and routes six clickable views to
 * its onClick. The constructor assigns text fields, spinners and text views to the fragment's
 * fields, and keeps each clickable view in a field of its own so that unbind can later remove its
 * listener and drop the reference. unbind nulls the fragment's fields, then detaches every
 * listener set here, and may be called only once.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.widget.SpinnerDetectUserClickItem;

public class EditProfileFragment_ViewBinding implements Unbinder {
    private EditProfileFragment target;

    /**
     * Held only so unbind can detach the click listeners; the two toolbar views have no matching
     * field in the fragment.
     */
    private View graduationYearView;
    private View countryMedicalSchoolView;
    private View medicalSchoolView;
    private View languagesSpokenView;
    private View toolbarCloseView;
    private View toolbarRightView;

    /**
     * Every lookup is required: a missing id fails during construction with the given description
     * in its message, and castView fails if the view has another type. The toolbar ids are
     * searched in source too, so source must contain the header as well as the form.
     */
    public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
        this.target = target;

        target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
        target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
        target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", SpinnerDetectUserClickItem.class);
        // Found first as a plain View so the same object can be cast into the field and also
        // receive the listener.
        graduationYearView = Utils.findRequiredView(source, R.id.tv_graduation_year, "field 'tvGraduationYear' and method 'onClick'");
        target.tvGraduationYear = Utils.castView(graduationYearView, R.id.tv_graduation_year, "field 'tvGraduationYear'", TextView.class);
        // DebouncingOnClickListener drops clicks that arrive in quick succession. Every listener
        // here calls the same onClick of the fragment, which has to tell the views apart by id.
        graduationYearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.spGraduationYear = Utils.findRequiredViewAsType(source, R.id.sp_graduation_year, "field 'spGraduationYear'", SpinnerDetectUserClickItem.class);
        target.spQualifyingDegree = Utils.findRequiredViewAsType(source, R.id.sp_qualifying_degree, "field 'spQualifyingDegree'", SpinnerDetectUserClickItem.class);
        countryMedicalSchoolView = Utils.findRequiredView(source, R.id.tv_country_medical_school, "field 'tvCountryMedicalSchool' and method 'onClick'");
        target.tvCountryMedicalSchool = Utils.castView(countryMedicalSchoolView, R.id.tv_country_medical_school, "field 'tvCountryMedicalSchool'", TextView.class);
        countryMedicalSchoolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        medicalSchoolView = Utils.findRequiredView(source, R.id.tv_medical_school, "field 'tvMedicalSchool' and method 'onClick'");
        target.tvMedicalSchool = Utils.castView(medicalSchoolView, R.id.tv_medical_school, "field 'tvMedicalSchool'", TextView.class);
        medicalSchoolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This text view and the three spinners get no listener here, so unbind only has to null
        // their fields.
        target.tvQualifyingDegree = Utils.findRequiredViewAsType(source, R.id.tv_qualifying_degree, "field 'tvQualifyingDegree'", TextView.class);
        languagesSpokenView = Utils.findRequiredView(source, R.id.tv_languages_spoken, "field 'tvLanguagesSpoken' and method 'onClick'");
        target.tvLanguagesSpoken = Utils.castView(languagesSpokenView, R.id.tv_languages_spoken, "field 'tvLanguagesSpoken'", TextView.class);
        languagesSpokenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound only for its click; the fragment gets no field for this view.
        toolbarCloseView = Utils.findRequiredView(source, R.id.iv_toolbar_close, "method 'onClick'");
        toolbarCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        toolbarRightView = Utils.findRequiredView(source, R.id.tv_toolbar_right, "method 'onClick'");
        toolbarRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileFragment target = this.target;
        // target is cleared before anything else, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtFirstName = null;
        target.edtLastName = null;
        target.edtTitle = null;
        target.spGender = null;
        target.tvGraduationYear = null;
        target.spGraduationYear = null;
        target.spQualifyingDegree = null;
        target.tvCountryMedicalSchool = null;
        target.tvMedicalSchool = null;
        target.tvQualifyingDegree = null;
        target.tvLanguagesSpoken = null;

        // The anonymous listeners capture the fragment, so removing them stops these views from
        // keeping a reference to it.
        graduationYearView.setOnClickListener(null);
        graduationYearView = null;
        countryMedicalSchoolView.setOnClickListener(null);
        countryMedicalSchoolView = null;
        medicalSchoolView.setOnClickListener(null);
        medicalSchoolView = null;
        languagesSpokenView.setOnClickListener(null);
        languagesSpokenView = null;
        toolbarCloseView.setOnClickListener(null);
        toolbarCloseView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
