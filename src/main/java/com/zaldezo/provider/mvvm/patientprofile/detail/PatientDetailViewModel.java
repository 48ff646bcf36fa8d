/*
 * Adds nothing to BaseViewModel; it only passes the Application to the base constructor.
 */
package com.zaldezo.provider.mvvm.patientprofile.detail;

import android.app.Application;

import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

public final class PatientDetailViewModel extends BaseViewModel {

    public PatientDetailViewModel(Application owner) {
        super(owner);
    }
}
