package com.zaldezo.provider.mvvm.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The profile tab from the program's start, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = SignedInStart.startBackend();
    }


    @After
    public void stopBackend() {
        backend.stop();
    }

    /** From the start, signed in: the profile tab of the bottom bar tapped. */
    public static HomeActivity profileTab() throws Exception {
        HomeActivity home = SignedInStart.home();
        home.findViewById(R.id.tab_profile).performClick();
        SignedInStart.idle();
        return home;
    }

    /** The first view under root that shows the text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text, as a user does, and lets the answers arrive. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("shown: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** A tap, the app's guard against rapid repeated taps (300 ms) passed first, and the answers let in. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        view.performClick();
        SignedInStart.idle();
    }

    /** The overview of the profile tab, its data loaded. */
    public static ProfileOverviewFragment overview(HomeActivity home) {
        ProfileOverviewFragment overview = SignedInStart.visible(home, ProfileOverviewFragment.class);
        assertNotNull("the profile tab shows its overview", overview);
        return overview;
    }

    /** A 400x300 picture in a file, as a picker hands it back. */
    public static android.net.Uri picture() throws java.io.IOException {
        java.io.File picked = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(picked);
    }

    /** The next screen the host started for a result (a picker) answers OK with the data. */
    public static android.content.Intent answer(android.app.Activity host, android.content.Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("a screen was started for its result", started);
        shadowOf(host).receiveResult(started.intent, android.app.Activity.RESULT_OK, data);
        SignedInStart.idle();
        return started.intent;
    }

    /** The crop screen the host started: its OK tapped, and its result handed back. */
    public static void crop(android.app.Activity host) {
        android.content.Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals("the crop screen", CropImageActivity.class.getName(), started.getComponent().getClassName());
        CropImageActivity crop = org.robolectric.Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        findText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        answer(host, shadowOf(crop).getResultIntent());
    }

    @Test
    public void overviewShowsTheNameAndAboutMeTheProfileInfo() throws Exception {
        HomeActivity home = profileTab();
        ProfileOverviewFragment overview = overview(home);
        assertEquals("Dr. Ana Reyes", ((TextView) overview.getView().findViewById(R.id.fpo_tv_name)).getText().toString());

        tap(overview.getView(), "About me");
        ProfileInformationFragment info = SignedInStart.visible(home, ProfileInformationFragment.class);
        assertEquals("Family medicine.", ((TextView) info.getView().findViewById(R.id.fpi_tv_intro)).getText().toString());
    }

    @Test
    public void reviewsComeTwentyAPageAsTheListIsScrolled() throws Exception {
        HomeActivity home = profileTab();
        tap(overview(home).getView(), "Reviews");
        RecyclerView list = SignedInStart.visible(home, ProfileReviewsFragment.class).getView().findViewById(R.id.fpr_phv_reviews);
        assertEquals("the first page", 20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        SignedInStart.idle();
        assertEquals("the next page follows", 22, list.getAdapter().getItemCount());
    }

    @Test
    public void accessCodeIsAskedOfTheServerAndShown() throws Exception {
        HomeActivity home = profileTab();
        tap(overview(home).getView(), "Access code");
        ClinicCodeDialogFragment dialog = SignedInStart.visible(home, ClinicCodeDialogFragment.class);
        assertEquals(backend.store().getAsJsonObject("doctor").get("passCode").getAsString(),
                ((TextView) dialog.getView().findViewById(R.id.dfcc_tv_content)).getText().toString());
    }
}
