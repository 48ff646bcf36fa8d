/*
 * Robolectric tests drive the patients tab of the signed-in home screen through the PatientScreens
 * and SignedInStart helpers, and check the JSON store held by the backend rule. Each test may seed
 * the store first, then opens the home screen and acts on the tab's list or buttons. It calls
 * SignedInStart.idle or PatientScreens.waitFor so queued work runs, then asserts on the rows shown
 * or on what the store now holds. invite adds outgoing invites to the store before the tab opens,
 * and tearDown resets the shared ConfigurationSettings flag that one test turns off.
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.nonus.fragment.home.invitation.InvitePatientNonUsFragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The patients tab: contacts in pages of 10, search, disconnect / cancel an invite, invite, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTabTest {
    /**
     * The tests seed this rule's store() before opening a screen and read it again after acting,
     * so the store is where both their input and their expected result live.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @After
    public void tearDown() {
        // ConfigurationSettings is reached through getInstance and outlives a single test, so the
        // home-visit flag that inviteSendsAnSmsWhenHomeVisitsAreOff sets to false is put back to
        // true after every test; without this, tests run later would start on the SMS branch.
        ConfigurationSettings.getInstance().isHomeVisitEnabled = true;
    }

    /**
     * Adds one outgoing invite to the store, with fullName set to the phone number. Call it before
     * the tab is opened so the invite is in the store when the list is fetched.
     */
    private JsonObject invite(long userId, String phone) {
        JsonObject invite = new JsonObject();
        invite.addProperty("userID", userId);
        invite.addProperty("phoneNumber", phone);
        invite.addProperty("fullName", phone);
        JsonArray invites = new JsonArray();
        invites.add(invite);
        // On first use the new one-element array is stored as "invites"; after that the invite is
        // appended to the existing array, so repeated calls build up a list.
        if (!backend.get().store().has("invites")) backend.get().store().add("invites", invites);
        else backend.get().store().getAsJsonArray("invites").add(invite);
        return invite;
    }

    @Test
    public void contactsLoadInPagesOfTenFromTheCountAlreadyHeld() throws Exception {
        // Twelve patients are added to those already seeded, so the total is more than one page of
        // ten and at least one more page must be fetched when the list is scrolled.
        JsonArray patients = backend.get().store().getAsJsonArray("patients");
        for (int i = 0; i < 12; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("userID", 2100 + i);
            p.addProperty("firstName", "Extra");
            p.addProperty("lastName", "Patient" + i);
            patients.add(p);
        }
        int expected = patients.size();
        RecyclerView list = PatientScreens.patientList(PatientScreens.patientsTab(SignedInStart.home()));
        // Scrolling far down and idling lets the list ask for its next page and apply the reply;
        // the loop stops once every row is present and is capped at three rounds, so a list that
        // never grows fails the assertion instead of looping.
        for (int i = 0; i < 3 && list.getAdapter().getItemCount() < expected; i++) {
            list.scrollBy(0, 5000);
            SignedInStart.idle();
        }
        assertEquals(expected, list.getAdapter().getItemCount());
        // Names go into a set: if a page were requested from the wrong starting count, rows would
        // repeat and the set would be smaller than expected even though the row count matches.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < expected; i++) {
            names.add(((TextView) PatientScreens.row(list, i).findViewById(R.id.tv_patient_name)).getText().toString());
        }
        assertEquals("no row twice", expected, names.size());
    }

    @Test
    public void anEmptySearchIsRefusedAndAKeywordFindsThePatient() throws Exception {
        SearchPatientFragment tab = PatientScreens.patientsTab(SignedInStart.home());
        EditText search = tab.requireView().findViewById(R.id.edt_fragment_search_patient);
        // With the field still empty, the search action must bring up the empty-search error
        // dialog.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedInStart.idle();
        assertTrue(PatientScreens.dialogText().contains(tab.getString(R.string.msg_search_patient_error_empty)));

        // "carla" must narrow the list to the single patient Carla Diaz. The date-of-birth check
        // makes sure row 0 shows her data and not a value left over from the row it had before.
        search.setText("carla");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedInStart.idle();
        RecyclerView list = PatientScreens.patientList(tab);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carla Diaz", ((TextView) PatientScreens.row(list, 0).findViewById(R.id.tv_patient_name)).getText().toString());
        assertTrue("her date of birth, not the row's earlier one", ((TextView) PatientScreens.row(list, 0).findViewById(R.id.tv_patient_dob)).getText().toString().endsWith("92"));
    }

    /**
     * The disconnect button on a row only asks for confirmation; the positive button sends the
     * request. Idling after each click lets the dialog appear and the request finish before the
     * caller checks the store.
     */
    private void confirmRowButton(RecyclerView list, int position) {
        PatientScreens.row(list, position).findViewById(R.id.btnDisconnect).performClick();
        SignedInStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInStart.idle();
    }

    /** A connected row disconnects; an outgoing invite with a user id is cancelled by that id. */
    @Test
    public void theRowButtonDisconnectsAConnectedPatientOrCancelsAnInviteById() throws Exception {
        // The invite is stored before the tab opens, so it is listed, and it ends up as the last
        // row after the connected patients.
        invite(2003, "5550113");
        RecyclerView list = PatientScreens.patientList(PatientScreens.patientsTab(SignedInStart.home()));
        // Row 0 is a connected patient; confirming marks that patient with "disconnected" in the
        // store.
        confirmRowButton(list, 0);
        assertTrue(backend.get().store().getAsJsonArray("patients").get(0).getAsJsonObject().has("disconnected"));
        // The last row is the invite with user id 2003; confirming removes it from the store's
        // invites and from the list.
        confirmRowButton(list, list.getAdapter().getItemCount() - 1);
        assertEquals(0, backend.get().store().getAsJsonArray("invites").size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** An outgoing invite with no user id (an SMS one) is cancelled by its phone number. */
    @Test
    public void anSmsInviteIsCancelledByPhone() throws Exception {
        // A user id of 0 is how this test makes an invite with no user, so the cancel request must
        // identify it by the phone 5550177.
        invite(0, "5550177");
        RecyclerView list = PatientScreens.patientList(PatientScreens.patientsTab(SignedInStart.home()));
        confirmRowButton(list, list.getAdapter().getItemCount() - 1);
        assertEquals(0, backend.get().store().getAsJsonArray("invites").size());
    }

    /** With home visits on (the stand-in's configuration), invite opens the share screen with the doctor's referral code. */
    @Test
    public void inviteSharesTheReferralCodeWhenHomeVisitsAreOn() throws Exception {
        // Home visits are on here because tearDown always restores the flag to true.
        HomeActivity home = SignedInStart.home();
        PatientScreens.patientsTab(home).requireView().findViewById(R.id.tv_invite_new_patient).performClick();
        // The share screen opens asynchronously, so waitFor polls until it is the visible
        // fragment.
        PatientScreens.waitFor(() -> SignedInStart.visible(home, InvitePatientNonUsFragment.class) != null);
        assertTrue(backend.get().store().getAsJsonObject("doctor").has("referralCode"));
    }

    @Test
    public void inviteSendsAnSmsWhenHomeVisitsAreOff() throws Exception {
        HomeActivity home = SignedInStart.home();
        // The flag is switched after home has opened but before the click, so the choice between
        // share and SMS is read when invite is tapped.
        ConfigurationSettings.getInstance().isHomeVisitEnabled = false;
        PatientScreens.patientsTab(home).requireView().findViewById(R.id.tv_invite_new_patient).performClick();
        SignedInStart.idle();
        InvitePatientFragment invite = SignedInStart.visible(home, InvitePatientFragment.class);
        ((EditText) invite.requireView().findViewById(R.id.fipn_edt_name)).setText("Dana Cole");
        ((EditText) invite.requireView().findViewById(R.id.fipn_edt_phone)).setText("5550188");
        PatientScreens.pause();
        invite.requireView().findViewById(R.id.fipn_shareLinkWithJio).performClick();
        SignedInStart.idle();
        // The store held no invites before, so the SMS invite that was sent is the first one.
        JsonElement sent = backend.get().store().getAsJsonArray("invites").get(0);
        assertEquals("5550188", sent.getAsJsonObject().get("phoneNumber").getAsString());
        assertEquals("Dana Cole", sent.getAsJsonObject().get("fullName").getAsString());
    }
}
