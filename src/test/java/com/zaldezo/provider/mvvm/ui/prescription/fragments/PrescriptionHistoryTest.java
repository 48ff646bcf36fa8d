package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.AddMediaFragment;
import com.zaldezo.provider.mvvm.ui.prescription2.medicationimage.MedicationImageListFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.prescription.PrescriptionDetailFragment;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** A patient's prescriptions, signed in from the start: the history, a detail, and creating one. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionHistoryTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = SignedInStart.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The row at the position of a list, laid out as on a phone screen. */
    public static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < 50 && rv.getAdapter().getItemCount() <= position; i++) SignedInStart.idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(View view) {
        view.performClick();
        SignedInStart.idle();
    }

    /** Runs the main looper until the condition holds (network answers), at most about 15 s. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            SignedInStart.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
    }

    /**
     * Signed in, the start reaches HomeActivity; the history of patient 2001 is shown through the
     * app's navigator as the patient profile's prescription row does (the profile itself belongs to
     * the patients part).
     */
    public static PrescriptionHistoryFragment history() throws Exception {
        HomeActivity home = SignedInStart.home();
        PatientProfileSummary summary = new Gson().fromJson("{\"basicProfile\":{\"userID\":2001}}", PatientProfileSummary.class);
        home.getNavigator().showWithAnimation(PrescriptionHistoryFragment.Companion.newInstance(2001L, summary));
        SignedInStart.idle();
        PrescriptionHistoryFragment history = SignedInStart.visible(home, PrescriptionHistoryFragment.class);
        endAnimation(history.requireView());
        waitFor(() -> ((RecyclerView) history.requireView().findViewById(R.id.placeHolderView)).getAdapter().getItemCount() > 0);
        return history;
    }

    /** Runs a view's animation to its end, as the frames of a device would (Robolectric draws none). */
    public static void endAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 60_000, new Transformation());
        }
        SignedInStart.idle();
    }

    static View inDialog(PrescriptionHistoryFragment history, String tag, int id) {
        Dialog dialog = ((DialogFragment) history.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
        return dialog.findViewById(id);
    }

    /**
     * Creating asks first for the missing legal name, saves it, then offers the methods; the form
     * opens the prescription screen for the patient with that name, and its result reloads the history.
     */
    public static Intent createWithForm(PrescriptionHistoryFragment history) {
        return createWith(history, R.id.dpm_form_tv);
    }

    /** Creating with the method behind the given row of the method sheet. */
    public static Intent createWith(PrescriptionHistoryFragment history, int method) {
        choose(history, method);
        return shadowOf(history.requireActivity()).getNextStartedActivityForResult().intent;
    }

    static void choose(PrescriptionHistoryFragment history, int method) {
        click(history.requireView().findViewById(R.id.prescriptionCreate));
        click(inDialog(history, "Add Legal Name", R.id.dcc_btn_ok));
        ((EditText) inDialog(history, "Dialog Update Legal Name", R.id.duln_edit_note)).setText("Benjamin Ortiz");
        click(inDialog(history, "Dialog Update Legal Name", R.id.duln_btn_ok));
        waitFor(() -> history.getChildFragmentManager().findFragmentByTag("PrescribingMethodSheet") != null);
        click(inDialog(history, "PrescribingMethodSheet", method));
    }

    @Test
    public void historyListsThePatientsPrescriptionsAndARowOpensItsDetail() throws Exception {
        PrescriptionHistoryFragment history = history();
        View list = history.requireView().findViewById(R.id.placeHolderView);
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(View.GONE, history.requireView().findViewById(R.id.emptyLayout).getVisibility());

        click(row(list, 0).findViewById(R.id.prescriptionLayout));
        PrescriptionDetailFragment detail = SignedInStart.visible(history.requireActivity(), PrescriptionDetailFragment.class);
        assertNotNull(detail);
        assertEquals("Acute sinusitis", ((TextView) detail.requireView().findViewById(R.id.iphi_tv_diagnosisContent)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.requireView().findViewById(R.id.fpd_phv_prescription)).getAdapter().getItemCount());
    }

    @Test
    public void creatingAsksForTheLegalNameThenTheFormOpensThePrescriptionScreen() throws Exception {
        PrescriptionHistoryFragment history = history();
        Intent opened = createWithForm(history);

        assertEquals(PrescriptionActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals(PrescribingMethod.FORM, BundleArgs.INSTANCE.getPrescribingMethod(opened.getExtras()));
        assertEquals(Long.valueOf(2001L), BundleArgs.INSTANCE.getPatientId(opened.getExtras()));
        assertEquals("Benjamin Ortiz", BundleArgs.INSTANCE.getPatientLegalName(opened.getExtras()));
    }

    @Test
    public void aPhotoTakenIsUploadedAndThePrescriptionIsMadeFromIt() throws Exception {
        PrescriptionHistoryFragment history = history();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        choose(history, R.id.dpm_photo_tv);
        AddMediaFragment camera = SignedInStart.visible(history.requireActivity(), AddMediaFragment.class);
        OnboardScreens.pause();
        click(camera.requireView().findViewById(R.id.capture));
        sendPhotos(history);
    }

    /** The picked or taken picture listed, sent: uploaded, then the prescription made for the patient from it. */
    private void sendPhotos(PrescriptionHistoryFragment history) {
        waitFor(() -> SignedInStart.visible(history.requireActivity(), MedicationImageListFragment.class) != null);
        View photos = SignedInStart.visible(history.requireActivity(), MedicationImageListFragment.class).requireView();
        assertEquals(1, ((RecyclerView) photos.findViewById(R.id.fmil_phv_images)).getAdapter().getItemCount());

        click(photos.findViewById(R.id.fmil_btn_send));
        JsonArray stored = backend.store().getAsJsonObject("pharmacy").getAsJsonArray("prescriptions");
        waitFor(() -> stored.size() == 3);
        assertEquals(3, stored.size());
        JsonObject made = stored.get(2).getAsJsonObject();
        assertEquals(2001L, made.get("patientID").getAsLong());
        assertEquals("Benjamin Ortiz", made.get("patientLegalName").getAsString());
        assertEquals(1, made.getAsJsonArray("images").size());
        assertNull(SignedInStart.visible(history.requireActivity(), MedicationImageListFragment.class));
    }

    /** The gallery's provider: it names the type of its pictures (their bytes are registered with the resolver). */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void aPicturePickedFromTheGalleryIsUploadedAndThePrescriptionIsMadeFromIt() throws Exception {
        PrescriptionHistoryFragment history = history();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(Pictures.class).create("rx.pictures");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri picked = Uri.parse("content://rx.pictures/rx.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture.toByteArray()));
        choose(history, R.id.dpm_photo_tv);
        AddMediaFragment media = SignedInStart.visible(history.requireActivity(), AddMediaFragment.class);
        OnboardScreens.pause();
        click(media.requireView().findViewById(R.id.preview));
        Intent picker = shadowOf(history.requireActivity()).getNextStartedActivityForResult().intent;
        shadowOf(history.requireActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        sendPhotos(history);
    }

    @Test
    public void aNurseSeesTheHistoryButCannotPrescribe() throws Exception {
        SignedInStart.nurse(backend);
        PrescriptionHistoryFragment history = history();
        assertEquals(1, ((RecyclerView) history.requireView().findViewById(R.id.placeHolderView)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.requireView().findViewById(R.id.aph_cv_prescribe).getVisibility());
        assertEquals(View.GONE, history.requireView().findViewById(R.id.prescriptionCreate).getVisibility());
    }
}
