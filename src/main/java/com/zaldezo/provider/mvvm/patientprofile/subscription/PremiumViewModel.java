/*
 * Has no members of its own beyond handing the Application to BaseViewModel.
 */
package com.zaldezo.provider.mvvm.patientprofile.subscription;

import android.app.Application;

import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

public final class PremiumViewModel extends BaseViewModel {

    public PremiumViewModel(Application application) {
        super(application);
    }
}
