/*
 * Reaches MyPracticesFragment through the profile tab's Settings row and exercises listing,
 * dissociating, editing, searching and creating practices under Robolectric. Each test checks
 * outcomes in the backend rule's JSON store, so an action passes only if it reaches that store,
 * not just the screen. The before-method leaves the practices fragment open in a field, and the
 * helpers list, openFirstPractice, pickFromGallery and search build on it. Taps go through
 * ProfileTabTest helpers, and SignedInStart.idle or await lets posted work finish before the store
 * is read.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My practices, from the settings of the profile tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PracticesTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Backend rule
     * object.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    /**
     * Set by openMyPractices and read by the tests and helpers below.
     */
    private HomeActivity home;
    private MyPracticesFragment practices;

    /**
     * Tapping Settings, then My practices, must leave MyPracticesFragment visible; otherwise every
     * test stops here.
     */
    @Before
    public void openMyPractices() throws Exception {
        home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Settings");
        ProfileTabTest.tap(home.findViewById(R.id.tv_my_practices), "My practices");
        practices = SignedInStart.visible(home, MyPracticesFragment.class);
        assertNotNull(practices);
    }

    /**
     * The list is measured and laid out at 320 by 470 so that rows are bound as child views;
     * without a layout pass getChildAt finds no rows. It is called again after changes so the new
     * adapter state is laid out.
     */
    private RecyclerView list() {
        RecyclerView list = practices.getView().findViewById(R.id.list_practices);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    /** The first practice's row touched: its edit screen. */
    private EditPracticeFragment openFirstPractice() {
        // The touch goes to the first bound row, so at least one row must have been laid out by
        // list().
        android.view.View row = list().getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        // A down and an up at the same point (20, 10), 50 ms apart, make a plain tap rather than a
        // long press.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 10, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 20, 10, 0));
        SignedInStart.idle();
        // Returns null if the tap did not open the edit screen; callers then fail on first use.
        return SignedInStart.visible(home, EditPracticeFragment.class);
    }

    /** Picks the gallery in the photo options the tap opened, and hands the picture back. */
    private void pickFromGallery(android.view.View tapped) throws Exception {
        // The tapped view opens a list of photo options; item 1 is chosen as the gallery, and
        // answer hands back an intent whose data is the test picture, as a picker would.
        ProfileTabTest.click(tapped);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ProfileTabTest.answer(home, new android.content.Intent().setData(ProfileTabTest.picture()));
    }

    @Test
    public void aPhotoAndACroppedLogoAreUploadedToTheUrlsTheServerGivesAndTheLogoRemoved() throws Exception {
        // Camera and storage permissions are granted before any photo option is opened.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditPracticeFragment edit = openFirstPractice();
        pickFromGallery(edit.getView().findViewById(R.id.btn_add_photos));
        // Loading the picked image finishes after the pick returns, so the test waits up to 5000
        // ms for the photo to show.
        SignedInStart.await(() -> edit.officeImgView.getDrawable() != null, 5000);
        pickFromGallery(edit.logoImgView);
        // The logo goes through the crop screen first, so it is set only after the crop is
        // answered.
        ProfileTabTest.crop(home);
        SignedInStart.await(() -> edit.logoImgView.getDrawable() != null, 5000);

        // The first stored office must hold exactly one photo URL, and the logo URL the server
        // handed out must match the one the edit screen keeps in officeInfo.
        com.google.gson.JsonObject office = backend.get().store().getAsJsonObject("doctor").getAsJsonArray("offices").get(0).getAsJsonObject();
        assertEquals(1, office.getAsJsonArray("officePhotoURLs").size());
        assertEquals(office.get("orgLogoURL").getAsString(), edit.officeInfo.getOrgLogoURL());

        // The logo's option list is opened again and item 2 picked to remove it.
        ProfileTabTest.click(edit.logoImgView);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        SignedInStart.idle();
        // office still refers to the object fetched before the removal, so this passes only if the
        // store edits that office in place; the screen must also show its no-logo text.
        assertEquals("the logo removed", false, office.has("orgLogoURL"));
        assertEquals(android.view.View.VISIBLE, edit.noLogoTextView.getVisibility());
    }

    @Test
    public void myPracticesListsTheDoctorsOfficesAndDissociatesOne() {
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(ProfileTabTest.findText(list, "Harbor Family Clinic"));

        // The first row's disconnect button asks for confirmation, which the positive button
        // gives.
        ProfileTabTest.click(list.getChildAt(0).findViewById(R.id.btnDisconnect));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInStart.idle();
        assertEquals(1, backend.get().store().getAsJsonObject("doctor").getAsJsonArray("offices").size());
        // list() is called again so the refreshed adapter is laid out before it is counted.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void aPracticesTitleIsEditedAndSaved() {
        EditPracticeFragment edit = openFirstPractice();
        // The name row opens PracticeTitleFragment; its right toolbar action confirms the name,
        // and the edit screen is looked up again before Save is pressed.
        ProfileTabTest.click(edit.getView().findViewById(R.id.ll_practice_name));

        PracticeTitleFragment title = SignedInStart.visible(home, PracticeTitleFragment.class);
        ((android.widget.EditText) title.getView().findViewById(R.id.edt)).setText("Harbor Clinic East");
        ProfileTabTest.click(title.getView().findViewById(R.id.tv_toolbar_right));
        ProfileTabTest.click(SignedInStart.visible(home, EditPracticeFragment.class).getView().findViewById(R.id.btn_save));
        assertEquals("Harbor Clinic East", backend.get().store().getAsJsonObject("doctor").getAsJsonArray("offices")
                .get(0).getAsJsonObject().get("orgName").getAsString());
    }

    @Test
    public void aPracticeWithNoContactDetailsIsSaved() {
        com.google.gson.JsonObject office = backend.get().store().getAsJsonObject("doctor").getAsJsonArray("offices").get(0).getAsJsonObject();
        // Removing officeContact and refreshing makes the list reload an office with no contact
        // block, the case under test.
        office.remove("officeContact");
        practices.onRefresh();
        SignedInStart.idle();
        EditPracticeFragment edit = openFirstPractice();
        ProfileTabTest.click(edit.getView().findViewById(R.id.btn_save));
        // Saving must write a contact block back into the same office object, with an empty
        // officePhone.
        assertEquals("", office.getAsJsonObject("officeContact").get("officePhone").getAsString());
    }

    /** The + of My practices: the practice search, from the bottom. */
    private SearchPracticeFragment search() {
        // The right toolbar button of My practices opens the search; the helper fails the test if
        // the search screen is not shown.
        ProfileTabTest.click(practices.getRightButton1());
        SearchPracticeFragment search = SignedInStart.visible(home, SearchPracticeFragment.class);
        assertNotNull(search);
        return search;
    }

    @Test
    public void aPracticeSearchedByNameIsListedAndOpened() {
        SearchPracticeFragment search = search();
        // The query is lowercase while the stored name is capitalised, so the single match shows
        // the search ignores case.
        search.edtSearch.setText("harbor");
        // The main looper is advanced 600 ms before idling, so work posted with a delay after the
        // text change has run when the results are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        SignedInStart.idle();
        RecyclerView found = search.recyclerView;
        found.measure(0, 0);
        found.layout(0, 0, 320, 470);
        assertEquals(1, found.getAdapter().getItemCount());
        assertNotNull(ProfileTabTest.findText(found, "Harbor Family Clinic"));
        // Tapping the one result opens PracticeProfileFragment from the onboarding package.
        ProfileTabTest.click(found.getChildAt(0));
        assertNotNull(SignedInStart.visible(home, com.zaldezo.provider.fragment.onboard.PracticeProfileFragment.class));
    }

    @Test
    public void aNewPracticeIsCreatedWithItsAddressFoundByPlaceSearch() throws Exception {
        ProfileTabTest.click(search().getView().findViewById(R.id.btn_create));
        EditPracticeFragment edit = SignedInStart.visible(home, EditPracticeFragment.class);
        // The new office's id is kept now because the office is found in the store by this id
        // after saving.
        long officeId = edit.officeInfo.getOfficeID();
        ProfileTabTest.click(edit.getView().findViewById(R.id.ll_practice_address));

        PracticeAddressFragment address = SignedInStart.visible(home, PracticeAddressFragment.class);
        address.mAutocompleteView.setText("lakeside");
        // The place search answers asynchronously, so the adapter is awaited for up to 5000 ms;
        // exactly one suggestion is then expected.
        SignedInStart.await(() -> address.autocompleteAdapter.getCount() > 0, 5000);
        assertEquals(1, address.autocompleteAdapter.getCount());
        // The item listener is called directly with position 0 and a null parent and view, so it
        // gets only the position to go on.
        address.mAutocompleteView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        SignedInStart.idle();
        ProfileTabTest.click(address.saveButton);

        edit = SignedInStart.visible(home, EditPracticeFragment.class);
        assertEquals("2400 Lake Shore Drive, Chicago, IL 60614, USA", edit.addressTextView.getText().toString());
        ProfileTabTest.click(edit.getView().findViewById(R.id.ll_practice_name));
        PracticeTitleFragment title = SignedInStart.visible(home, PracticeTitleFragment.class);
        ((android.widget.EditText) title.getView().findViewById(R.id.edt)).setText("Lakeside Family Clinic");
        ProfileTabTest.click(title.getView().findViewById(R.id.tv_toolbar_right));
        ProfileTabTest.click(SignedInStart.visible(home, EditPracticeFragment.class).getView().findViewById(R.id.btn_save));

        // If no stored office has the recorded id, office stays null and the name check fails with
        // a NullPointerException rather than an assertion message.
        com.google.gson.JsonObject office = null;
        for (com.google.gson.JsonElement e : backend.get().store().getAsJsonObject("doctor").getAsJsonArray("offices")) {
            if (e.getAsJsonObject().get("officeID").getAsLong() == officeId) office = e.getAsJsonObject();
        }
        assertEquals("Lakeside Family Clinic", office.get("orgName").getAsString());
        // The latitude comes from the chosen place and is compared within 1e-6.
        assertEquals(41.925, office.get("latitude").getAsDouble(), 1e-6);
    }
}
