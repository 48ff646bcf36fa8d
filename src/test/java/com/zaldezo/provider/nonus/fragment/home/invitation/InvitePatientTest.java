/*
 * Opens the signed-in home screen, switches to the patients tab and follows its invite link to
 * InvitePatientNonUsFragment. The test checks that the referral code shown matches the doctor
 * record in the backend store, and that the copy button puts it on the clipboard. It also checks
 * that the SMS action sends the entered name and phone, which the store records under referralSms.
 * After each tap, AppointmentScreens.settle runs so fragment changes and requests finish before
 * the next lookup.
 */
package com.zaldezo.provider.nonus.fragment.home.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.patient.SearchPatientFragment;
import com.zaldezo.provider.mvvm.ui.appointment.AppointmentScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Patients tab → "invite a new patient": the doctor's referral code, copied, or sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class InvitePatientTest {

    /**
     * Provides the backend whose store the assertions read.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void theReferralCodeIsCopiedAndSentBySms() throws Exception {
        HomeActivity home = SignedInStart.home();
        // Settles after the start so the tabs exist before one is clicked.
        AppointmentScreens.settle();
        home.findViewById(R.id.tab_patients).performClick();
        AppointmentScreens.settle();
        SearchPatientFragment patients = SignedInStart.visible(home, SearchPatientFragment.class);
        assertNotNull("the patients tab opens", patients);
        patients.getView().findViewById(R.id.tv_invite_new_patient).performClick();
        AppointmentScreens.settle();

        InvitePatientNonUsFragment invite = SignedInStart.visible(home, InvitePatientNonUsFragment.class);
        assertNotNull("the invite screen opens", invite);
        // The expected code comes from the store, so the check follows whatever data the backend
        // starts with.
        String code = backend.get().store().getAsJsonObject("doctor").get("referralCode").getAsString();
        assertEquals(code, ((TextView) invite.getView().findViewById(R.id.fur_referral_code_tv)).getText().toString());
        invite.getView().findViewById(R.id.fur_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's primary clip holds the code as its first item.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppointmentScreens.settle();

        ((EditText) invite.getView().findViewById(R.id.fipn_edt_name)).setText("Lan Tran");
        ((EditText) invite.getView().findViewById(R.id.fipn_edt_phone)).setText("912345678");
        invite.getView().findViewById(R.id.fipn_shareLinkWithJio).performClick();
        AppointmentScreens.settle();
        // Reads the first SMS recorded by the backend; its fields must match what was typed.
        JsonObject sms = backend.get().store().getAsJsonArray("referralSms").get(0).getAsJsonObject();
        assertEquals("912345678", sms.get("toPhone").getAsString());
        assertEquals("Lan Tran", sms.get("name").getAsString());
    }
}
