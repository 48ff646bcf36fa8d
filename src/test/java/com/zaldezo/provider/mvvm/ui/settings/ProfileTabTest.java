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

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.error.ApiService2;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;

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
        backend = startBackendForRepository();
    }

    /**
     * The backend stand-in, with the shared ProviderRepository pointed at it: the repository keeps
     * the ApiService2 it was first built over for the life of the process, which in a test run
     * outlives an earlier test's stand-in.
     */
    public static BackendStandIn startBackendForRepository() throws Exception {
        BackendStandIn backend = SignedInStart.startBackend();
        ApiService2.INSTANCE.setBaseUrl(backend.baseUrl());
        java.lang.reflect.Field service = ProviderRepository.class.getDeclaredField("apiService");
        service.setAccessible(true);
        service.set(ProviderRepository.getInstance(), ApiService2.INSTANCE.resetService());
        return backend;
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
