/*
 * Drives a patient's document screens through the PatientProfileTest harness and checks the
 * outcomes in the backend's JSON store and its stored uploads. seedDocument() places one shared
 * document with one finished page in the store before a test opens the section. From there the
 * tests go from the grid to DocumentDetailFragment and on to the photo viewer or the crop screen.
 * pickPhoto() answers the add dialog's gallery choice with a small JPEG, and pagesOf() reads the
 * store directly, so each wait sees the app's later changes.
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.patient.document.AddOrUpdateDocumentImageFragment;
import com.zaldezo.provider.fragment.home.patient.document.CropImageFragment;
import com.zaldezo.provider.fragment.home.patient.document.DocumentDetailFragment;
import com.zaldezo.provider.fragment.home.patient.document.DocumentImageFragment;
import com.zaldezo.provider.fragment.home.patient.document.DocumentImageFragment2;
import com.zaldezo.provider.fragment.home.patient.document.PhotoViewerFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A patient's documents: the tabs and grid, a document's pages, the photo viewer, a new page cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PatientDocumentsTest {
    /**
     * Provides the home activity, the backend and shown(); field order guarantees it exists before
     * the rule below reads it.
     */
    private final PatientProfileTest hub = new PatientProfileTest();

    /**
     * The harness's set-up and tear-down run around every test in this class.
     */
    @Rule
    public final ExternalResource started = hub.aroundEachTest();

    /** A shared document of Ben Ortiz with one uploaded page. */
    private void seedDocument() {
        // The page and its document share documentID 1. The page is already finished, and both its
        // URLs point at the backend's base URL.
        JsonObject page = new JsonObject();
        page.addProperty("documentID", 1);
        page.addProperty("documentPageID", 1);
        page.addProperty("imageGUID", "lab-1");
        page.addProperty("imageUrl", hub.backend.baseUrl() + "/uploads/lab-1.jpg");
        page.addProperty("thumbUrl", hub.backend.baseUrl() + "/uploads/lab-1-thumb.jpg");
        page.addProperty("finished", true);
        JsonObject document = new JsonObject();
        document.addProperty("documentID", 1);
        document.addProperty("patientID", "2001");
        document.addProperty("title", "Lab report");
        document.addProperty("description", "");
        document.addProperty("shared", true);
        document.addProperty("dateCreated", System.currentTimeMillis());
        JsonArray pages = new JsonArray();
        pages.add(page);
        document.add("documentPages", pages);
        JsonArray documents = new JsonArray();
        documents.add(document);
        // Replaces any documents array in the store with this single document, so the grid is
        // expected to show exactly one item.
        hub.backend.store().add("documents", documents);
    }

    @Test
    public void aDocumentOpensItsPagesAndThePhotoViewer() throws Exception {
        seedDocument();
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.frag_documents_images_text);
        DocumentImageFragment2 documents = hub.shown(DocumentImageFragment2.class);
        // The first tab's grid fragment is looked up apart from its tabbed parent, because the
        // grid lives in that tab.
        DocumentImageFragment tab = hub.shown(DocumentImageFragment.class);
        GridView grid = tab.requireView().findViewById(R.id.scroll);
        PatientScreens.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GridView pages = hub.shown(DocumentDetailFragment.class).requireView().findViewById(R.id.list);
        PatientScreens.waitFor(() -> pages.getAdapter().getCount() == 2); // the page, then the add tile
        PatientScreens.pause();
        // Tapping the page at position 0, ahead of the add tile, opens it in the photo viewer.
        pages.performItemClick(pages.getAdapter().getView(0, null, pages), 0, 0);
        PhotoViewerFragment viewer = hub.shown(PhotoViewerFragment.class);
        viewer.requireView().findViewById(R.id.img_delete).performClick();
        // The main looper is idled so the confirmation dialog is showing before it is fetched.
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty pagesOf(0) means the server dropped the only page, while the document itself
        // stays at index 0.
        PatientScreens.waitFor(() -> pagesOf(0).size() == 0);
    }

    /** The screen's "select" button, a document ticked, its delete button confirmed: the document is gone. */
    @Test
    public void aSelectedDocumentIsDeleted() throws Exception {
        seedDocument();
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.frag_documents_images_text);
        android.view.View screen = hub.shown(DocumentImageFragment2.class).requireView();
        GridView grid = hub.shown(DocumentImageFragment.class).requireView().findViewById(R.id.scroll);
        PatientScreens.waitFor(() -> grid.getAdapter().getCount() == 1);
        android.widget.TextView select = screen.findViewById(R.id.tv_action_bar_right_title);
        android.view.View delete = screen.findViewById(R.id.iv_delete_document);
        // Before selection starts, the right-hand title shows the select text.
        assertEquals(screen.getContext().getString(R.string.frag_documents_images_select_text), select.getText().toString());
        assertEquals(((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager)).getAdapter().getPageTitle(0).toString(),
                ((android.widget.TextView) screen.findViewById(android.R.id.text1)).getText().toString()); // the first tab shows its title
        // Select turns on ticking, the grid click ticks the one document, and the delete icon then
        // asks for confirmation.
        select.performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        delete.performClick();
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The documents array empties once the server deletes the ticked document.
        PatientScreens.waitFor(() -> hub.backend.store().getAsJsonArray("documents").size() == 0);
    }

    /** A page added from the gallery: the picked photo is cropped, uploaded to the page's URLs and finished. */
    @Test
    public void aPickedPhotoIsCroppedAndUploadedAsANewPage() throws Exception {
        seedDocument();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.frag_documents_images_text);
        GridView grid = hub.shown(DocumentImageFragment.class).requireView().findViewById(R.id.scroll);
        PatientScreens.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GridView pages = hub.shown(DocumentDetailFragment.class).requireView().findViewById(R.id.list);
        PatientScreens.waitFor(() -> pages.getAdapter().getCount() == 2);
        PatientScreens.pause();
        // With one page in the grid, position 1 is the add tile.
        pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, 1); // the add tile
        // pickPhoto() returns the intent it answered, and the add tile starts it as a chooser.
        assertEquals(Intent.ACTION_CHOOSER, pickPhoto().getAction());
        CropImageFragment crop = hub.shown(CropImageFragment.class);
        PatientScreens.pause();
        crop.requireView().findViewById(R.id.btn_save).performClick();
        // The new page counts only once it is also marked finished, which happens after its
        // uploads.
        PatientScreens.waitFor(() -> pagesOf(0).size() == 2 && pagesOf(0).get(1).getAsJsonObject().get("finished").getAsBoolean());
        // The new page's imageGUID names both uploaded files, the image as guid.jpg and the
        // thumbnail as guid-thumb.jpg, and each must be non-empty.
        String guid = pagesOf(0).get(1).getAsJsonObject().get("imageGUID").getAsString();
        assertTrue(hub.backend.upload(guid + ".jpg").length > 0);
        assertTrue(hub.backend.upload(guid + "-thumb.jpg").length > 0);
    }

    /** A picked photo saved to a new document: the save lands on the documents list, which shows it. */
    @Test
    public void aPickedPhotoIsSavedToANewDocumentThatTheListShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.frag_documents_images_text);
        DocumentImageFragment2 documents = hub.shown(DocumentImageFragment2.class);
        GridView grid = hub.shown(DocumentImageFragment.class).requireView().findViewById(R.id.scroll);
        // Nothing is seeded here, so the list starts empty and the new document becomes its only
        // entry.
        documents.requireView().findViewById(R.id.btn_add_document).performClick();
        pickPhoto();
        hub.shown(CropImageFragment.class).requireView().findViewById(R.id.btn_save).performClick();
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // a new document
        AddOrUpdateDocumentImageFragment details = hub.shown(AddOrUpdateDocumentImageFragment.class);
        ((EditText) details.requireView().findViewById(R.id.edt_Title)).setText("Scan");
        details.requireView().findViewById(R.id.iv_save_document).performClick();
        hub.shown(DocumentImageFragment2.class);
        // findText returns null until the built row holds the title "Scan", so the wait covers
        // both the count and the label.
        PatientScreens.waitFor(() -> grid.getAdapter().getCount() == 1 && ProfileTabTest.findText(grid.getAdapter().getView(0, null, grid), "Scan") != null);
    }

    /**
     * Reads the store directly. The argument is the document's index in the documents array.
     */
    private JsonArray pagesOf(int document) {
        return hub.backend.store().getAsJsonArray("documents").get(document).getAsJsonObject().getAsJsonArray("documentPages");
    }

    /** "Choose a photo" in the add dialog; the picker is answered with a small JPEG. Returns the picker's intent. */
    private Intent pickPhoto() throws Exception {
        // Idled so the add dialog is showing. Its item 1 is the photo choice.
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        SignedInStart.idle();
        // A 40 by 30 JPEG in the cache directory serves as the picked photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The started-for-result intent is taken and answered with RESULT_OK and the file Uri, as
        // a gallery pick would answer it.
        ShadowActivity.IntentForResult picker = shadowOf(hub.home).getNextStartedActivityForResult();
        shadowOf(hub.home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return picker.intent;
    }
}
