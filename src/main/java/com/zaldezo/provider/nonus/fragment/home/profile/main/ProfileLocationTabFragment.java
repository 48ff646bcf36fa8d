/*
 * Shows the address of a provider's home-visit office on a profile tab and opens the address
 * editor for it. populateLocation scans the offices in the shared profile response, records the
 * first match in selectedOffice and sets the header's edit button from profileMode. A tap on the
 * header then hands that office to NonUSPracticeAddressFragment.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Capture;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.practice.NonUSPracticeAddressFragment;
import com.zaldezo.provider.nonus.widget.NonUSProfileSectionHeader;

import java.util.ArrayList;

public class ProfileLocationTabFragment extends BaseScreenFragment {

    @BindView(R.id.header_location)
    NonUSProfileSectionHeader locationHeader;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    Capture<ProviderProfileResponse> profileResponse;

    int profileMode;

    /**
     * The first HOMEVISIT office found by populateLocation; it stays null when there is none.
     */
    OfficeInfo selectedOffice;

    public static ProfileLocationTabFragment newInstance(Capture<ProviderProfileResponse> addressFrom, int profileMode) {
        ProfileLocationTabFragment fragment = new ProfileLocationTabFragment();
        fragment.profileResponse = addressFrom;
        fragment.profileMode = profileMode;
        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.non_us_fragment_profile_tab_location, container, false);
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Passes the Unbinder returned by bind to setUnbinder. populateLocation needs the bound
        // views, so it runs after this call.
        setUnbinder(ButterKnife.bind(this, view));
        populateLocation();
    }

    // Shows the address of the first home-visit office.
    public void populateLocation(){

        // getOffices() must not return null, or the loop throws.
        ArrayList<OfficeInfo> officeInfoList = profileResponse.get().getOffices();
        // This runs before the search. Without a HOMEVISIT office the edit button stays hidden
        // whatever the mode, since there is no selectedOffice to edit.
        locationHeader.setEditButtonVisibility(View.GONE);
        for(OfficeInfo officeInfo : officeInfoList){
            // Comparing from the constant side tolerates a null office type. The break keeps only
            // the first match, so if there are two home-visit offices the second is ignored.
            if("HOMEVISIT".equals(officeInfo.getOfficeType())){

                if (profileMode == 0 || profileMode == 1 || profileMode == 2) {
                    locationHeader.setEditButtonVisibility(View.VISIBLE);
                }else{
                    locationHeader.setEditButtonVisibility(View.GONE);
                }

                selectedOffice = officeInfo;
                String address = officeInfo.getAddress1();
                // An empty address1 shows the add-location prompt instead of an address.
                if(!TextUtils.isEmpty(address)){
                    tvLocation.setText(address);
                }else{
                    tvLocation.setText(getString(R.string.fragment_profile_section_add_location));
                }
                break;
            }
        }
    }

    @OnClick(R.id.header_location)
    public void onClickEditLocation() {
        // Does nothing when no home-visit office was found.
        if(selectedOffice != null){
            pushFragmentWithDefaults(NonUSPracticeAddressFragment.newInstance(selectedOffice));
        }
    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    protected String getSimpleClassName() {
        return "Profile Location tab page";
    }
}
