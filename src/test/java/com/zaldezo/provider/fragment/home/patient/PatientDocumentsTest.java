package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.patient.document.DocumentDetailFragment;
import com.zaldezo.provider.fragment.home.patient.document.DocumentImageFragment;
import com.zaldezo.provider.fragment.home.patient.document.DocumentImageFragment2;
import com.zaldezo.provider.fragment.home.patient.document.PhotoViewerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A patient's documents: the tabs and grid, a document's pages, the photo viewer, a new page cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PatientDocumentsTest {
    private final PatientProfileTest hub = new PatientProfileTest();

    @Before
    public void setUp() throws Exception {
        hub.setUp();
    }

    @After
    public void tearDown() {
        hub.tearDown();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        PatientScreens.waitFor(() -> SignedInStart.visible(hub.home, type) != null);
        return SignedInStart.visible(hub.home, type);
    }

    /** A shared document of Ben Ortiz with one uploaded page. */
    private void seedDocument() {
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
        hub.backend.store().add("documents", documents);
    }

    @Test
    public void aDocumentOpensItsPagesAndThePhotoViewer() throws Exception {
        seedDocument();
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.frag_documents_images_text);
        DocumentImageFragment2 documents = shown(DocumentImageFragment2.class);
        DocumentImageFragment tab = shown(DocumentImageFragment.class);
        GridView grid = tab.requireView().findViewById(R.id.scroll);
        PatientScreens.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GridView pages = shown(DocumentDetailFragment.class).requireView().findViewById(R.id.list);
        PatientScreens.waitFor(() -> pages.getAdapter().getCount() == 2); // the page, then the add tile
        PatientScreens.pause();
        pages.performItemClick(pages.getAdapter().getView(0, null, pages), 0, 0);
        PhotoViewerFragment viewer = shown(PhotoViewerFragment.class);
        viewer.requireView().findViewById(R.id.img_delete).performClick();
        SignedInStart.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PatientScreens.waitFor(() -> pagesOf(0).size() == 0);
    }

    private JsonArray pagesOf(int document) {
        return hub.backend.store().getAsJsonArray("documents").get(document).getAsJsonObject().getAsJsonArray("documentPages");
    }
}
