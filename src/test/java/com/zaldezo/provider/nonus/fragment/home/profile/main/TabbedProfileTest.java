package com.zaldezo.provider.nonus.fragment.home.profile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;


import backend.BackendStandIn;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabbed provider profile as the settings' preview shows it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabbedProfileTest {

    private BackendStandIn backend;
    private HomeActivity home;

    @Before
    public void startBackend() throws Exception {
        backend = ProfileTabTest.startBackendForRepository();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void thePreviewShowsTheHeaderAndTheInfoAndReviewsTabs() throws Exception {
        home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Settings");
        ProfileTabTest.click(home.findViewById(R.id.tv_preview_profile));
        NonUSProfileBetaFragment profile = SignedInStart.visible(home, NonUSProfileBetaFragment.class);
        assertEquals("Dr. Ana Reyes", ((TextView) profile.getView().findViewById(R.id.tv_doctor_name)).getText().toString());
        ProfileInfoTabFragment info = SignedInStart.visible(home, ProfileInfoTabFragment.class);
        assertNotNull(ProfileTabTest.findText(info.getView(), "Family medicine."));
        ProfileReviewTabFragment reviews = SignedInStart.visible(home, ProfileReviewTabFragment.class);
        androidx.recyclerview.widget.RecyclerView list = reviews.getView().findViewById(R.id.list_physician_reviews);
        assertEquals("the first five reviews", 5, list.getAdapter().getItemCount());
    }
}
