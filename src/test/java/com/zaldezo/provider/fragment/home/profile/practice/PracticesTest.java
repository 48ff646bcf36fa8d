package com.zaldezo.provider.fragment.home.profile.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void aPracticesTitleIsEditedAndSaved() {
        RecyclerView list = list();
        android.view.View row = list.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 10, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 20, 10, 0));
        SignedInStart.idle();
        EditPracticeFragment edit = SignedInStart.visible(home, EditPracticeFragment.class);
        ProfileTabTest.click(edit.getView().findViewById(R.id.ll_practice_name));

        PracticeTitleFragment title = SignedInStart.visible(home, PracticeTitleFragment.class);
        ((android.widget.EditText) title.getView().findViewById(R.id.edt)).setText("Harbor Clinic East");
        ProfileTabTest.click(title.getView().findViewById(R.id.tv_toolbar_right));
        ProfileTabTest.click(SignedInStart.visible(home, EditPracticeFragment.class).getView().findViewById(R.id.btn_save));
        assertEquals("Harbor Clinic East", backend.store().getAsJsonObject("doctor").getAsJsonArray("offices")
                .get(0).getAsJsonObject().get("orgName").getAsString());
    }
}
