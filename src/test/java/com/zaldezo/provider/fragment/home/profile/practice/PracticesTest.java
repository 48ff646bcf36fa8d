package com.zaldezo.provider.fragment.home.profile.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

/** My practices, from the settings of the profile tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PracticesTest {

    private BackendStandIn backend;
    private HomeActivity home;
    private MyPracticesFragment practices;

    @Before
    public void openMyPractices() throws Exception {
        backend = ProfileTabTest.startBackendForRepository();
        home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Settings");
        ProfileTabTest.tap(home.findViewById(R.id.tv_my_practices), "My practices");
        practices = SignedInStart.visible(home, MyPracticesFragment.class);
        assertNotNull(practices);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private RecyclerView list() {
        RecyclerView list = practices.getView().findViewById(R.id.list_practices);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    @Test
    public void myPracticesListsTheDoctorsOfficesAndDissociatesOne() {
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(ProfileTabTest.findText(list, "Harbor Family Clinic"));

        ProfileTabTest.click(list.getChildAt(0).findViewById(R.id.btnDisconnect));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInStart.idle();
        assertEquals(1, backend.store().getAsJsonObject("doctor").getAsJsonArray("offices").size());
        assertEquals(1, list().getAdapter().getItemCount());
    }
}
