/*
 * Drives the document-verification step of onboarding the way a user would, checking what reaches
 * the backend by reading its JSON store. Each test signs in, saves onboarding state 9 with a US
 * country and starts from the splash screen, which leads to the verification list. From there the
 * shared tapLicence opens the licence row. The capture test goes from the camera to the photo
 * preview, the upload and the submission, ending at the specialties. The two camera tests count
 * the preview's children around a flip or a pause and resume. The preview test seeds a saved
 * licence first, so the same tap opens its image instead of the capture choice.
 */
package com.zaldezo.provider.fragment.onboard;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.shown;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** Physician verification: a document captured, uploaded to the URL the server gives, saved, then submitted, on to the profile picture. */
@RunWith(RobolectricTestRunner.class)
public class DocumentVerificationTest {
    /**
     * JUnit makes a new test instance, and so a new backend, for each test. Its store() is the
     * JSON that the app's requests read and change, and the assertions read results there.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void aLicenceCardIsCapturedUploadedAndSubmitted() throws Exception {
        // Signs in and saves the state that the splash screen resumes from. The screens below are
        // only reachable after this.
        OnboardActivity activity = startAtVerification();
        PhysicianVerificationFragment verification = shown(activity, PhysicianVerificationFragment.class);
        tapLicence(verification);
        // Choosing the card capture type is what opens the camera screen.
        tap(shown(activity, CaptureDocumentTypeFragment.class), R.id.llCard);
        CameraFragment camera = shown(activity, CameraFragment.class);

        // The camera's photo, as CameraFragment hands it to its preview (the host has no camera
        // that gives JPEG bytes).
        File photo = File.createTempFile("img", ".jpg", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64 by 40 bitmap written as JPEG at quality 90 is enough for a real image
            // file that the preview can decode.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pushed from the camera screen itself, so the preview sits where a taken photo would put
        // it.
        camera.pushFragment(PhotoViewFragment.newInstance(photo, 5), false, 0);
        // Accepting the photo returns to the verification list and starts the upload, which runs
        // off the main thread.
        tap(shown(activity, PhotoViewFragment.class), R.id.use_this_photo);

        shown(activity, PhysicianVerificationFragment.class);
        JsonObject doctor = backend.get().store().getAsJsonObject("doctor");
        // The 50 tries allow at most 50 pauses, or 30 seconds of looper time at 600 ms each. If
        // documents never appear, the chained get on the next line throws.
        for (int i = 0; i < 50 && !doctor.has("documents"); i++) OnboardScreens.pause(); // the upload runs in the background
        // The first saved document is the licence. Its guid is the key under which the store's
        // uploads record the uploaded image.
        JsonObject document = backend.get().store().getAsJsonObject("doctor").getAsJsonArray("documents").get(0).getAsJsonObject();
        assertEquals(103, document.get("countryDocTypeId").getAsInt());
        // A positive value under that guid shows that the image reached the upload URL the server
        // handed out.
        assertTrue(backend.get().store().getAsJsonObject("uploads").get(document.get("guid").getAsString()).getAsInt() > 0);
        // The toolbar's right action submits the documents. The submitted and profile-picture
        // screens are then each continued in turn.
        tap(verification, R.id.tv_toolbar_right);
        tap(shown(activity, DocumentsSubmittedFragment.class), R.id.btn_continue);
        tap(shown(activity, ProfilePictureFragment.class), R.id.tv_continues);
        shown(activity, SelectSpecialitiesFragment.class);
    }

    /** On a phone with two cameras, a flip tapped before the camera's delayed start shows the front camera's picture. */
    @Test
    public void theCameraFlipsBeforeItsDelayedStart() throws Exception {
        // Registers two cameras, id 0 facing back and id 1 facing front, so the flip has another
        // camera to switch to.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        OnboardActivity activity = startAtVerification();
        tapLicence(shown(activity, PhysicianVerificationFragment.class));
        tap(shown(activity, CaptureDocumentTypeFragment.class), R.id.llCard);
        // Uses visible rather than shown, because shown pauses for 600 ms first and would let the
        // delayed start run before the flip.
        CameraFragment camera = SignedInStart.visible(activity, CameraFragment.class);

        // No idle has run yet, so this flip lands before the delayed start. The preview must still
        // end up holding exactly one child.
        camera.getView().findViewById(R.id.camera_flip).performClick();
        assertEquals(1, ((ViewGroup) camera.getView().findViewById(R.id.camera_preview)).getChildCount());
    }

    /** The app left before the camera's delayed start holds no camera meanwhile, and shows it again on return. */
    @Test
    public void theCameraLeftBeforeItsDelayedStartOpensOnReturn() throws Exception {
        // Builds the activity controller itself instead of calling startAtVerification, so the
        // test can pause and resume the onboarding activity.
        SignedInStart.signIn();
        UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
        UserPreferences.INSTANCE.saveStateOnBoard(9);
        // The splash activity picks the next screen. nextStarted waits for the intent it starts,
        // and that intent then becomes a controllable OnboardActivity.
        Intent onboard = OnboardScreens.nextStarted(Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get());
        ActivityController<OnboardActivity> screen = Robolectric.buildActivity(OnboardActivity.class, onboard).setup();
        tapLicence(shown(screen.get(), PhysicianVerificationFragment.class));
        tap(shown(screen.get(), CaptureDocumentTypeFragment.class), R.id.llCard);
        // Taken with visible, before any pause, so the camera's delayed start has not yet run.
        ViewGroup preview = SignedInStart.visible(screen.get(), CameraFragment.class).getView().findViewById(R.id.camera_preview);

        screen.pause();
        // Idling while paused lets the delay pass. The preview must stay empty then and gain
        // exactly one child once the activity resumes.
        OnboardScreens.pause();
        assertEquals(0, preview.getChildCount());
        screen.resume();
        assertEquals(1, preview.getChildCount());
    }

    /** An uploaded licence opens in the preview, whose close button leads back to the documents. */
    @Test
    public void anUploadedDocumentOpensInThePreviewAndClosesBackToTheDocuments() throws Exception {
        SignedInStart.signIn();
        UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
        UserPreferences.INSTANCE.saveStateOnBoard(9);
        // A licence already saved with status NEW, stored on the doctor before the app starts and
        // loads its documents.
        JsonObject licence = new JsonObject();
        licence.addProperty("documentId", 1);
        licence.addProperty("countryDocTypeId", 103);
        licence.addProperty("docTypeId", 3);
        // Points the image at the backend's own upload path, so the preview loads it from there.
        licence.addProperty("imageURL", backend.get().baseUrl() + "/upload/licence");
        licence.addProperty("status", "NEW");
        JsonArray documentList = new JsonArray();
        documentList.add(licence);
        backend.get().store().getAsJsonObject("doctor").add("documents", documentList);
        // The storage grant is in place before the activity starts, so it holds when the licence
        // image is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnboardActivity activity = (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        PhysicianVerificationFragment verification = shown(activity, PhysicianVerificationFragment.class);
        // With a document already saved, this tap opens VerificationImageFragment instead of the
        // capture choice.
        tapLicence(verification);

        tap(shown(activity, VerificationImageFragment.class), R.id.btn_close);
        // The same fragment instance must be shown again, so closing pops back to the existing
        // list rather than building a new one.
        assertEquals(verification, shown(activity, PhysicianVerificationFragment.class));
        // Uses visible rather than shown, because shown would fail its assertNotNull when the
        // fragment is absent.
        assertNull(SignedInStart.visible(activity, VerificationImageFragment.class));
    }

    /** The program's start for a signed-in US doctor whose sign-up stands at the physician verification. */
    private static OnboardActivity startAtVerification() throws Exception {
        // Must run before any preference read. The saved state and the US country decide where the
        // splash screen sends the app.
        SignedInStart.signIn();
        UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
        UserPreferences.INSTANCE.saveStateOnBoard(9);
        return (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Lays out the verification screen's document list and taps its third row, the medical licence. */
    private static void tapLicence(PhysicianVerificationFragment verification) {
        // scrollToPosition alone binds no rows until the list is measured and laid out. The exact
        // 1080 by 1920 size leaves room for row 2, so findViewHolderForAdapterPosition(2) finds a
        // holder to click.
        RecyclerView documents = verification.getView().findViewById(R.id.recyclerView_docs);
        documents.scrollToPosition(2);
        documents.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        documents.layout(0, 0, 1080, 1920);
        documents.findViewHolderForAdapterPosition(2).itemView.performClick();
    }
}
