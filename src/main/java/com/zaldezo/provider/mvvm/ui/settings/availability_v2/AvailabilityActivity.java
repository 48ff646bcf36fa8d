/*
 * Hosts the availability screen: it names WorkingHoursViewModel as the view model class for the
 * base activity, and on creation it takes a provider profile out of TransientDataStore and shows
 * an AvailabilityFragment built from that profile.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.os.Bundle;

import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.availability.WorkingHoursViewModel;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.ui.BaseViewModelActivity;
import com.zaldezo.provider.mvvm.utils.TransientDataStore;

public final class AvailabilityActivity extends BaseViewModelActivity<WorkingHoursViewModel> {


    @Override
    public Class<WorkingHoursViewModel> startVoiceInput() {
        return WorkingHoursViewModel.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       ProviderProfileResponse providerProfileResponse=(ProviderProfileResponse) TransientDataStore.popExtra(TransientDataStore.StoreKey.DOCTOR_PROFILE);
       // If the store returns null for this key, no fragment is shown and the activity stays
       // empty.
       if(providerProfileResponse!=null){
           getNavigator().showWithAnimation((BaseFragment)AvailabilityFragment.Companion.newInstance(providerProfileResponse));
       }

    }
}
