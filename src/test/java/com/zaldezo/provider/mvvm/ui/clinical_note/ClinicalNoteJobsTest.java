/*
 * Runs the clinical-note screens end to end under Robolectric. Each test starts a backend, signs
 * in to the home activity, opens a screen through its navigator and acts on views as a user would.
 * Network answers arrive on other threads, so await pumps the main looper until a condition holds,
 * and tap, tapOk and dialogText put idle steps between actions. Some tests edit the backend's JSON
 * store first, and others read it afterwards to prove a save reached the server. Shared helpers
 * chain the steps several tests need, and the backend is stopped after every test.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import com.google.gson.JsonParser;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.patient.clinical.ClinicalNoteDetailFragment;
import com.zaldezo.provider.fragment.home.patient.clinical.ClinicalNoteExportFragment;
import com.zaldezo.provider.fragment.home.patient.clinical.PdfViewerActivity;
import com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.AddMediaFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list.AllClinicalNoteFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote.CopyNoteEditor;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryTest;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.InvestigationDetailFragment;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.investigate.AddInvestigateFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list.ClinicalNoteListFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list.MyNotesFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.vitals.AddVitalsFragment;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.action_map.AllergyChiefComplaintDialog;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.copy_clinicalnote.CopyClinicalNoteFragment;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note.AddClinicalNoteDialog;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note.DiagnosisNoteDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import androidx.lifecycle.ViewModelProvider;

import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The clinical-note jobs from the start, signed in, against the backend stand-in: patient 2001
 * (Ben Ortiz) has the doctor's new-format note 5001 and another doctor's old note 5002.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicalNoteJobsTest {
    /**
     * A fresh backend per test. stop() shuts it down after each one, so no store edit carries into
     * the next test.
     */
    private BackendStandIn backend;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // The backend must be running before home() so the sign-in and first loads can reach it.
        backend = SignedInStart.startBackend();
        home = SignedInStart.home();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The patient profile's "Clinical notes" row, as PatientProfileFragment opens it. */
    private ClinicalNoteListFragment openList() {
        // 2001 is the patient whose two notes the store holds. idle runs the pending transaction,
        // so the list is on screen before visible looks for it.
        home.getNavigator().showWithAnimation(ClinicalNoteListFragment.Companion.newInstance(2001L));
        SignedInStart.idle();
        return SignedInStart.visible(home, ClinicalNoteListFragment.class);
    }

    /** Runs the main looper until the condition holds (network answers on other threads). */
    static void await(java.util.function.BooleanSupplier done) {
        // At most 100 rounds of 50 ms, about five seconds of looper time. The condition is checked
        // before each round, so one already true costs no idling.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            SignedInStart.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A final check after the loop lets a success in the last round pass. A miss fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts of the dialog shown last. */
    static String dialogText() {
        SignedInStart.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string stands for no dialog or a dismissed one, so callers' contains checks
        // keep failing until the expected dialog shows.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the button of the app's common alert shown last. */
    static void tapOk() {
        // Assumes the newest dialog is the app's alert with this OK id. Any other dialog gives a
        // null view, and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.dca_btn_ok).performClick();
        SignedInStart.idle();
    }

    private static RecyclerView rows(Fragment page) {
        // Both the all-notes and my-notes tabs are read through this recycler id.
        return page.requireView().findViewById(R.id.facc_recycler_view);
    }

    /** Every text shown under the view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown skips text whose view or any ancestor is hidden, so collapsed content does not
        // count. The trailing newline keeps neighbouring texts from merging into a false match.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are visited in index order, giving a depth-first reading of the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private void tapRow(Fragment page, String title) {
        RecyclerView list = rows(page);
        // Only rows the recycler has laid out are searched, so a title scrolled off screen is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals matches any CharSequence, including styled text. An empty title picks
            // the first row whose title is blank, which later tests use to find untitled notes.
            if (title.contentEquals(((TextView) row.findViewById(R.id.aiacc_title_tv)).getText())) {
                // The click is sent to the row's container view, not to the row itself.
                row.findViewById(R.id.aiacc_container).performClick();
                SignedInStart.idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void noteListShowsAllNotesAndTheDoctorsOwn() {
        // visible returns null when the fragment is absent, so this checks the list really opened.
        assertNotNull(openList());
        RecyclerView all = rows(SignedInStart.visible(home, AllClinicalNoteFragment.class));
        // Both of the patient's notes appear under all notes. Under my notes only the one by the
        // signed-in doctor appears.
        assertEquals(2, all.getAdapter().getItemCount());
        String shown = texts(all);
        assertTrue(shown, shown.contains("Blood pressure review") && shown.contains("First visit"));
        RecyclerView mine = rows(SignedInStart.visible(home, MyNotesFragment.class));
        assertEquals(1, mine.getAdapter().getItemCount());
        assertTrue(texts(mine).contains("Blood pressure review"));
    }

    @Test
    public void newFormatNoteOpensDetailV2() {
        openList();
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "Blood pressure review");
        // A new-format note must open the second detail fragment, not the first.
        ClinicalNoteDetailFragment2 detail = SignedInStart.visible(home, ClinicalNoteDetailFragment2.class);
        assertNotNull(detail);
        String shown = texts(detail.requireView());
        assertTrue(shown, shown.contains("Headache") && shown.contains("Headaches in the morning for two weeks."));
    }

    @Test
    public void oldNoteOpensDetailV1AndExportsByEmail() {
        openList();
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "First visit");
        ClinicalNoteDetailFragment detail = SignedInStart.visible(home, ClinicalNoteDetailFragment.class);
        // The old detail view fills in after a network load, so its body text is awaited before
        // anything else is read.
        await(() -> texts(detail.requireView()).contains("Patient reports seasonal allergies."));
        assertTrue(texts(detail.requireView()).contains("Dr. Lee Park"));
        detail.requireView().findViewById(R.id.btn_export_note).performClick();
        // The export button shows a chooser dialog, and its this-note option opens the export
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_this_note).performClick();
        SignedInStart.idle();
        ClinicalNoteExportFragment export = SignedInStart.visible(home, ClinicalNoteExportFragment.class);
        EditText email = export.requireView().findViewById(R.id.edt_email);
        // Pressing done runs the address check as a keyboard would. The steps go empty, then
        // malformed, then valid, and each error alert is closed with tapOk before the next try.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialogText(), dialogText().contains(home.getString(R.string.login_email_empty)));
        tapOk();
        email.setText("ben.ortiz@");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialogText(), dialogText().contains(home.getString(R.string.login_email_invalid)));
        tapOk();
        email.setText("ben.ortiz@mail.example");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        SignedInStart.idle();
        // A valid address is echoed on the export form before sending.
        assertTrue(texts(export.requireView()), texts(export.requireView()).contains("ben.ortiz@mail.example"));
        export.requireView().findViewById(R.id.btn_send_note).performClick();
        await(() -> dialogText().contains(home.getString(R.string.export_all_clinical_note_export_success)));
    }

    /** The patient profile's "add note" action, as PatientProfileFragment.openClinicalNotes opens it. */
    private AddClinicalNoteFragment openEditor(long patientId) {
        // The null argument leaves the note without an appointment, while the investigation tests
        // pass 3001. The factory returns the phone or tablet editor according to the screen
        // qualifiers.
        home.getNavigator().showWithAnimation(AddClinicalNoteScreenFactory.factory.create(home, null, patientId));
        return editorLoaded();
    }

    /** The editor on screen (phone: its ClinicalNoteFragment form) once its draft has loaded. */
    private AddClinicalNoteFragment editorLoaded() {
        SignedInStart.idle();
        AddClinicalNoteFragment editor = SignedInStart.visible(home, AddClinicalNoteFragment.class);
        // The view model is scoped to the editor. A non-null note means the draft request has
        // answered.
        ClinicalNoteViewModel2 model = new ViewModelProvider(editor).get(ClinicalNoteViewModel2.class);
        await(() -> model.getClinicalNote() != null);
        return editor;
    }

    @Test
    public void newNoteDraftIsSavedThenPublished() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        // Default qualifiers give the phone form, a ClinicalNoteFragment, which extends the editor
        // type.
        assertEquals(ClinicalNoteFragment.class, editor.getClass());
        EditText history = editor.requireView().findViewById(R.id.facn_edt_historyIllness);
        history.setText("Dizzy since Monday.");
        // The draft is saved on the server. Reopening the editor for the same patient then loads
        // it back, as the next assertion checks.
        editor.requireView().findViewById(R.id.facn_tv_saveDraft).performClick();
        await(() -> dialogText().contains(home.getString(R.string.clinical_note_save_draft_success)));
        tapOk();

        editor = openEditor(2001L);
        assertEquals("Dizzy since Monday.", ((EditText) editor.requireView().findViewById(R.id.facn_edt_historyIllness)).getText().toString());
        tap(editor.requireView().findViewById(R.id.facn_rd_havePrescription)); // then changed to none: one choice of the two stays, and publishing is let through
        tap(editor.requireView().findViewById(R.id.facn_rd_nonPrescription));
        editor.requireView().findViewById(R.id.facn_tv_publish).performClick();
        SignedInStart.idle();
        // The publish confirmation is found by its tag in the editor's child fragments, not
        // through ShadowDialog.
        Fragment confirm = editor.getChildFragmentManager().findFragmentByTag("Publish Clinical Note");
        confirm.requireView().findViewById(R.id.dcc_btn_ok).performClick();
        await(() -> dialogText().contains(home.getString(R.string.clinical_note_publish_success)));
        tapOk();

        openList();
        // The published note has no title, so the empty title finds its row.
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "");
        ClinicalNoteDetailFragment2 detail = SignedInStart.visible(home, ClinicalNoteDetailFragment2.class);
        await(() -> texts(detail.requireView()).contains("Dizzy since Monday."));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDraftReopensFromTheList() {
        AddClinicalNoteFragment editor = openEditor(2002L);
        assertEquals(AddClinicalNoteFragment.class, editor.getClass());
        ((EditText) editor.requireView().findViewById(R.id.facn_edt_physicExam)).setText("Clear lungs.");
        editor.requireView().findViewById(R.id.facn_tv_saveDraft).performClick();
        await(() -> dialogText().contains(home.getString(R.string.clinical_note_save_draft_success)));
        tapOk();

        home.getNavigator().showWithAnimation(ClinicalNoteListFragment.Companion.newInstance(2002L));
        SignedInStart.idle();
        // The blank-titled draft opens back in the editor, not in a detail view, and editorLoaded
        // waits for its content.
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "");
        editor = editorLoaded();
        assertEquals(AddClinicalNoteFragment.class, editor.getClass());
        assertEquals("Clear lungs.", ((EditText) editor.requireView().findViewById(R.id.facn_edt_physicExam)).getText().toString());
    }

    /** The draft's hidden fields (patient 3's draft hides vitals and allergies) leave those sections out of the form. */
    @Test
    public void hiddenFieldsOfTheDraftAreLeftOutOfTheForm() {
        // Patient 2003's draft is the one whose hidden fields cover allergies and vitals. The
        // chief complaint stays as a control.
        View form = openEditor(2003L).requireView();
        assertEquals(View.GONE, form.findViewById(R.id.facn_group_allergy).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tfacn_tv_addVitals).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.facn_tv_addchiefComplaint).getVisibility());
    }

    /** BMI from the height (cm) and weight (kg) typed in the vitals dialog, one decimal; not available without a height. */
    @Test
    public void vitalsDialogShowsTheBmi() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        editor.requireView().findViewById(R.id.tfacn_tv_addVitals).performClick();
        SignedInStart.idle();
        // The vitals form is a child fragment of the editor, found by its type rather than by tag.
        AddVitalsFragment vitals = (AddVitalsFragment) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddVitalsFragment).findFirst().get();
        ViewGroup grid = vitals.requireView().findViewById(R.id.tavd_lnl_vital);
        // Rows are built after the vital types load. The first three are height, weight and BMI,
        // in that order.
        await(() -> grid.getChildCount() > 0);
        EditText height = grid.getChildAt(0).findViewById(R.id.ivv_edt_typeOne);
        EditText weight = grid.getChildAt(1).findViewById(R.id.ivv_edt_typeOne);
        EditText bmi = grid.getChildAt(2).findViewById(R.id.ibv_edt_value);
        height.setText("170");
        weight.setText("70");
        // Example: 70 / (1.70 × 1.70) = 70 / 2.89 ≈ 24.22, shown to one decimal as 24.2.
        assertEquals("24.2", bmi.getText().toString());
        height.setText("");
        assertEquals(home.getString(R.string.clinical_note_not_available), bmi.getText().toString());
        // Saved into the draft (v3, by the note's id): the note shows the vitals the server answers.
        height.setText("170");
        vitals.requireView().findViewById(R.id.tavd_tv_save).performClick();
        await(() -> dialogText().contains(home.getString(R.string.vital_save_success)));
        tapOk();
        // The form shows the value from the server's answer, with its unit appended.
        assertEquals("170 cm", ((TextView) editor.requireView().findViewById(R.id.tlv_tv_heightValue)).getText().toString());
    }

    /** A form whose doses run from two by one to four gives its largest dose the form's unit name. */
    @Test
    public void everyDoseOfAFormFromTwoByOneHasItsUnit() {
        // Worked case: dosageMin 2, dosageMax 4, step 1 give doses 2, 3 and 4. The check is on the
        // top dose, 4, which takes the plural unit name.
        backend.store().getAsJsonArray("medicationForms").add(JsonParser.parseString(
                "{\"medicationFormID\": 3, \"formName\": \"Drops\", \"dosageUnitName\": \"drop\", \"dosageUnitNamePlural\": \"drops\", \"dosageMin\": 2, \"dosageMax\": 4, \"dosageIncrement\": 1}"));
        openList();
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "First visit");
        // The old note's detail is opened and awaited before the lookup, so the loader has had the
        // chance to read the form added above.
        ClinicalNoteDetailFragment detail = SignedInStart.visible(home, ClinicalNoteDetailFragment.class);
        await(() -> texts(detail.requireView()).contains("Patient reports seasonal allergies."));
        assertEquals("drops", ProviderDataLoader.getUnitString(4, "Drops"));
    }

    /** A PDF attached to an old note opens in PdfViewerActivity, which downloads it and shows its pages. */
    @Test
    public void pdfAttachmentOpensInTheViewer() {
        openList();
        tapRow(SignedInStart.visible(home, AllClinicalNoteFragment.class), "First visit");
        ClinicalNoteDetailFragment detail = SignedInStart.visible(home, ClinicalNoteDetailFragment.class);
        RecyclerView rows = detail.requireView().findViewById(R.id.lvClinicalNoteMedia);
        // Three media rows are expected, and the third is the PDF attachment.
        await(() -> rows.getChildCount() == 3);
        rows.getChildAt(2).performClick();
        // The tap starts an activity, not a fragment. The intent is taken from the shadow, and the
        // viewer is built from it.
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity pdf = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup().get();
        // "1/2" means page one of two, shown only after the download and rendering have finished.
        await(() -> "1/2".contentEquals(((TextView) pdf.findViewById(R.id.tv_pages)).getText()));
    }

    /** A PDF link without a query string (as a test result's file link) opens in the viewer too. */
    @Test
    public void pdfLinkWithoutAQueryOpensInTheViewer() {
        Intent viewer = new Intent(home, PdfViewerActivity.class)
                .putExtra("KEY_FILE_URL", backend.baseUrl() + "/clinical-note-files/allergy-panel-5002.pdf");
        Activity pdf = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup().get();
        await(() -> "1/2".contentEquals(((TextView) pdf.findViewById(R.id.tv_pages)).getText()));
    }

    /** "Copy previous" (tablet) lists the physical exams of the patient's other notes; copy puts one in the form. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void copyPreviousListsThePatientsEarlierPhysicalExams() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        editor.requireView().findViewById(R.id.facn_tv_copyPhysicExam).performClick();
        SignedInStart.idle();
        CopyClinicalNoteFragment copy = SignedInStart.visible(home, CopyClinicalNoteFragment.class);
        RecyclerView notes = copy.requireView().findViewById(R.id.fccn_phv_copyList);
        // Exactly one earlier note of the patient has a physical exam to offer.
        await(() -> notes.getChildCount() == 1);
        String shown = texts(notes);
        assertTrue(shown, shown.contains("BP 150/95, pulse 78.") && shown.contains("Dr. Ana Reyes"));
        // tap adds idle time, so the copy reaches the editor's field before it is read.
        tap(notes.getChildAt(0).findViewById(R.id.itcn_tv_copy));
        assertEquals("BP 150/95, pulse 78.", ((EditText) editor.requireView().findViewById(R.id.facn_edt_physicExam)).getText().toString());
    }

    /** On the phone, "Copy previous" opens CopyNoteEditor: a previous note's history, expanded and copied, fills the new note's. */
    @Test
    public void phoneCopiesAPreviousHistoryIntoTheNewNote() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        tap(editor.requireView().findViewById(R.id.facn_tv_copyHistoryIllness));
        CopyNoteEditor copy = SignedInStart.visible(home, CopyNoteEditor.class);
        RecyclerView notes = copy.requireView().findViewById(R.id.fccn_phv_copyList);
        // One previous note is listed. Its history text appears only once the row is expanded.
        await(() -> notes.getChildCount() == 1);
        assertTrue(texts(notes).contains("Dr. Ana Reyes"));
        // Tapping the group header expands the row and reveals its history and copy button.
        tap(notes.getChildAt(0).findViewById(R.id.iec_cv_groupTitle));
        await(() -> texts(notes).contains("Headaches in the morning for two weeks."));
        // findViewById on the recycler returns the first copy button in its tree.
        tap(notes.findViewById(R.id.icn_tv_copy));
        AddClinicalNoteFragment back = SignedInStart.visible(home, AddClinicalNoteFragment.class);
        assertEquals("Headaches in the morning for two weeks.", ((EditText) back.requireView().findViewById(R.id.facn_edt_historyIllness)).getText().toString());
    }

    /** A chief complaint is added from the ICD search and listed on the form. */
    @Test
    public void chiefComplaintIsAddedFromTheIcdSearch() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        AllergyChiefComplaintDialog dialog = chiefComplaintSearch(editor);
        View search = dialog.requireView();
        ((EditText) search.findViewById(R.id.sl_edt_search)).setText("headache");
        RecyclerView results = search.findViewById(R.id.sl_phv_listResult);
        // Two results are expected for the query. The second is chosen, and its code then shows in
        // the dialog.
        await(() -> results.getChildCount() == 2);
        results.getChildAt(1).findViewById(R.id.icst_container).performClick();
        assertEquals("G44.2", ((TextView) search.findViewById(R.id.faad_tv_code)).getText().toString());
        // Save closes the search and adds the complaint. The form's complaint list is awaited
        // because the add may go through the server.
        search.findViewById(R.id.tdwf_tv_save).performClick();
        SignedInStart.idle();
        await(() -> texts(editor.requireView().findViewById(R.id.facn_phv_chiefComplaint)).contains("Tension-type headache"));
    }

    /** The ICD search that the editor's "add chief complaint" opens. */
    private static AllergyChiefComplaintDialog chiefComplaintSearch(AddClinicalNoteFragment editor) {
        editor.requireView().findViewById(R.id.facn_tv_addchiefComplaint).performClick();
        SignedInStart.idle();
        return (AllergyChiefComplaintDialog) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllergyChiefComplaintDialog).findFirst().get();
    }

    /** Closing the ICD search while a typed query waits for the typing to pause leaves the note open. */
    @Test
    public void icdSearchClosedBeforeItRunsIsDropped() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        AllergyChiefComplaintDialog dialog = chiefComplaintSearch(editor);
        ((EditText) dialog.requireView().findViewById(R.id.sl_edt_search)).setText("headache");
        tap(dialog.requireView().findViewById(R.id.tdwf_tv_cancel));
        // Both must hold: the dialog is gone, and the editor is still on screen after tap's 400 ms
        // let any delayed search run.
        assertTrue(!dialog.isAdded() && editor.isVisible());
    }

    /** A diagnosis is added from the ICD search and listed on the form. */
    @Test
    public void diagnosisIsAddedFromTheIcdSearch() {
        addHypertension(openEditor(2001L));
    }

    private void addHypertension(AddClinicalNoteFragment editor) {
        editor.requireView().findViewById(R.id.facn_tv_addDiagnosis).performClick();
        SignedInStart.idle();
        AddClinicalNoteDialog dialog = (AddClinicalNoteDialog) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddClinicalNoteDialog).findFirst().get();
        View search = dialog.requireView();
        ((EditText) search.findViewById(R.id.sl_edt_search)).setText("hypertension");
        RecyclerView results = search.findViewById(R.id.sl_phv_listResult);
        // A single result is expected for "hypertension", and it is chosen.
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.icst_container).performClick();
        search.findViewById(R.id.tdadp_tv_save).performClick();
        SignedInStart.idle();
        await(() -> texts(editor.requireView().findViewById(R.id.facn_phv_diagnosis)).contains("Essential hypertension"));
    }

    /** A past history entry written as free text (the bottom sheet's second choice) is listed as resolved history. */
    @Test
    public void pastHistoryIsAddedAsFreeText() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        editor.requireView().findViewById(R.id.facn_tv_addPastMedical).performClick();
        SignedInStart.idle();
        // The past-history bottom sheet is found by its tag, and its free-text choice opens the
        // same add dialog as the diagnosis does.
        Fragment sheet = editor.getChildFragmentManager().findFragmentByTag("AddPastMedicalBottomSheet");
        sheet.requireView().findViewById(R.id.bsapm_tv_freeText).performClick();
        SignedInStart.idle();
        AddClinicalNoteDialog dialog = (AddClinicalNoteDialog) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddClinicalNoteDialog).findFirst().get();
        ((EditText) dialog.requireView().findViewById(R.id.fadp_edt_title)).setText("Appendectomy");
        dialog.requireView().findViewById(R.id.tdadp_tv_save).performClick();
        SignedInStart.idle();
        await(() -> texts(editor.requireView().findViewById(R.id.facn_phv_pastMedical)).contains("Appendectomy"));
    }

    /** The views with the id under the root, in depth-first order. */
    static java.util.List<View> all(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // The root is checked before its children, so matches come in pre-order. The index 1 used
        // in the resolve-note test relies on this order.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Taps the view and lets the app see a user's pause before the next tap. */
    static void tap(View view) {
        view.performClick();
        SignedInStart.idle();
        // After the pending work runs, 400 ms of main-looper time is advanced before the next
        // action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Writes the note in the diagnosis note dialog on screen and saves it. */
    private void writeNote(AddClinicalNoteFragment editor, String text) {
        DiagnosisNoteDialog dialog = (DiagnosisNoteDialog) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiagnosisNoteDialog && f.isAdded()).findFirst().get();
        ((EditText) dialog.requireView().findViewById(R.id.fadn_edt_description)).setText(text);
        tap(dialog.requireView().findViewById(R.id.fadn_tv_save));
    }

    /** Saves the draft and opens the editor again, as the server now holds the note. */
    private AddClinicalNoteFragment saveAndReopen(AddClinicalNoteFragment editor) {
        tap(editor.requireView().findViewById(R.id.facn_tv_saveDraft));
        await(() -> dialogText().contains(home.getString(R.string.clinical_note_save_draft_success)));
        tapOk();
        // Always reopens patient 2001's editor, so it suits only tests on that patient.
        return openEditor(2001L);
    }

    /**
     * A saved diagnosis is resolved with a note (it moves to the past history), reopened after the
     * draft is saved (back among the diagnoses), and its resolve note edited; the server keeps each step.
     */
    @Test
    public void diagnosisIsResolvedReopenedAndItsNoteEdited() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        addHypertension(editor);
        // The diagnosis is saved and the editor reopened first, so the resolve acts on a diagnosis
        // the server already holds.
        editor = saveAndReopen(editor);
        View diagnoses = editor.requireView().findViewById(R.id.facn_phv_diagnosis);
        // Tapping the group title expands the item and shows its resolve action.
        tap(diagnoses.findViewById(R.id.ie_cv_groupTitle));
        tap(diagnoses.findViewById(R.id.iacn_tv_resolve));
        writeNote(editor, "Controlled with diet.");
        View past = editor.requireView().findViewById(R.id.facn_phv_pastMedical);
        await(() -> texts(past).contains("Essential hypertension"));
        // The resolved diagnosis must leave the current list as well as appear in past history.
        assertTrue(!texts(diagnoses).contains("Essential hypertension"));

        editor = saveAndReopen(editor);
        View history = editor.requireView().findViewById(R.id.facn_phv_pastMedical);
        tap(history.findViewById(R.id.ie_cv_groupTitle));
        // The reopen also asks for a note, and that note then shows among the current diagnoses.
        tap(history.findViewById(R.id.iacn_tv_reopen));
        writeNote(editor, "Rising again.");
        View current = editor.requireView().findViewById(R.id.facn_phv_diagnosis);
        await(() -> texts(current).contains("Rising again."));

        // all() returns the edit icons in tree order, so index 1 depends on the row layout.
        tap(all(current, R.id.iccn_imv_edit).get(1)); // the resolve note
        writeNote(editor, "Controlled with diet and walks.");
        await(() -> texts(current).contains("Controlled with diet and walks."));
        saveAndReopen(editor);
        // The whole store is serialized and searched, showing that the edited note and the
        // reopened status both reached the server.
        String kept = backend.store().toString();
        assertTrue(kept, kept.contains("Controlled with diet and walks.") && kept.contains("\"REOPENED\""));
    }

    /** The list in the popup window shown last (a ListPopupWindow has no other handle). */
    static android.widget.ListView popupList() {
        // WindowManagerGlobal holds the root view of each attached window. Its list is reached
        // through Robolectric's reflection helpers.
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        // Walking from the newest root back means the popup shown last is found first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            java.util.List<View> lists = new java.util.ArrayList<>();
            collectLists(root, lists);
            // Within a root, the first ListView in depth-first order is returned.
            if (!lists.isEmpty()) return (android.widget.ListView) lists.get(0);
        }
        throw new AssertionError("no popup list");
    }

    private static void collectLists(View view, java.util.List<View> into) {
        if (view instanceof android.widget.ListView) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * An appointment's note orders an investigation from a preset (its tests come preselected) with a
     * note; the order is listed in the note's investigations and its detail shows the note.
     */
    @Test
    public void investigationOrderedFromAPresetIsListedAndOpens() {
        // 3001 ties the note to an appointment, unlike openEditor's null.
        home.getNavigator().showWithAnimation(AddClinicalNoteScreenFactory.factory.create(home, 3001L, 2001L));
        AddClinicalNoteFragment editor = editorLoaded();
        AddInvestigateFragment investigate = presetChosen(editor);
        View save = investigate.requireView().findViewById(R.id.fai_tv_save);
        ((EditText) investigate.requireView().findViewById(R.id.fai_edt_note)).setText("Fasting sample.");
        tap(save);
        await(() -> dialogText().contains(home.getString(R.string.clinical_send_investigate_success)));
        tapOk();
        View briefs = editor.requireView().findViewById(R.id.facn_phv_investigate);
        // The brief lists the preset's tests joined by ", ".
        await(() -> texts(briefs).contains("Complete blood count, Lipid panel"));
        assertTrue(texts(briefs).contains("Cardiac check"));
        // The tap goes to the parent of the first brief's title view.
        tap((View) all(briefs, R.id.iib_tv_title).get(0).getParent());
        InvestigationDetailFragment detail = SignedInStart.visible(home, InvestigationDetailFragment.class);
        await(() -> texts(detail.requireView()).contains("Fasting sample."));
    }

    /** The investigation screen of the editor with the second preset chosen, once Save is on. */
    private AddInvestigateFragment presetChosen(AddClinicalNoteFragment editor) {
        tap(editor.requireView().findViewById(R.id.facn_tv_addInvestigate));
        AddInvestigateFragment investigate = SignedInStart.visible(home, AddInvestigateFragment.class);
        RecyclerView tests = investigate.requireView().findViewById(R.id.fai_phv_investigate);
        // Two tests are loaded before any preset is chosen.
        await(() -> tests.getAdapter().getItemCount() == 2);
        tap(investigate.requireView().findViewById(R.id.fai_lnl_select));
        // The preset list lives in a popup window. It must hold two entries before the second can
        // be picked.
        await(() -> popupList().getAdapter() != null && popupList().getAdapter().getCount() == 2);
        android.widget.ListView presets = popupList();
        // Position 1 and id 1 select the second preset as a user tap would. The row view is built
        // from the adapter just for this call.
        presets.performItemClick(presets.getAdapter().getView(1, null, presets), 1, 1);
        // The method reference binds the Save view once, and await then polls its enabled state.
        await(investigate.requireView().findViewById(R.id.fai_tv_save)::isEnabled);
        return investigate;
    }

    /** A note typed while the order is being sent leaves Save off, so the order is not sent twice. */
    @Test
    public void investigationSaveStaysOffWhileTheOrderIsSent() {
        home.getNavigator().showWithAnimation(AddClinicalNoteScreenFactory.factory.create(home, 3001L, 2001L));
        AddInvestigateFragment investigate = presetChosen(editorLoaded());
        View save = investigate.requireView().findViewById(R.id.fai_tv_save);
        // A plain click with no idle, so the order is still in flight when the note changes. The
        // edit must not turn Save back on.
        save.performClick();
        ((EditText) investigate.requireView().findViewById(R.id.fai_edt_note)).setText("Fasting sample.");
        assertTrue(!save.isEnabled());
        // Waiting for the success alert lets the one send finish before the backend stops.
        await(() -> dialogText().contains(home.getString(R.string.clinical_send_investigate_success)));
    }

    /**
     * The note's prescription: "add" offers the prescribing methods, the form opens PrescriptionActivity2,
     * and the prescription it returns is shown in the note (diagnosis, medications) and kept in the draft.
     */
    @Test
    public void prescriptionWrittenForTheNoteIsShownAndKept() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        tap(editor.requireView().findViewById(R.id.facn_tv_prescriptionAdd));
        Fragment sheet = editor.getChildFragmentManager().findFragmentByTag("PrescribingMethodSheet");
        tap(sheet.requireView().findViewById(R.id.dpm_form_tv));
        // The form is started for a result. receiveResult hands back prescription id 5001 as if
        // the form had finished.
        Intent form = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PrescriptionActivity2.class.getName(), form.getComponent().getClassName());
        shadowOf(home).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra(PrescriptionActivity2.dataKey, 5001L));
        View prescription = editor.requireView();
        await(() -> texts(prescription.findViewById(R.id.facn_phv_prescription)).contains("Amoxicillin 500 mg"));
        assertTrue(texts(prescription.findViewById(R.id.facn_prescriptionHeader)).contains("Acute sinusitis"));
        // The draft on the server must now carry that prescription id.
        await(() -> backend.store().getAsJsonArray("clinicalNotes").toString().contains("\"prescriptionID\":5001"));
    }

    /** A picture picked from the gallery for the note is shown in its media strip and uploaded when the draft is saved. */
    @Test
    public void pictureForTheNoteIsShownAndUploaded() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A provider under this authority lets the picked URI resolve.
        Robolectric.buildContentProvider(PrescriptionHistoryTest.Pictures.class).create("rx.pictures");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A 64×64 PNG gives real image bytes for the picked URI.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri picked = Uri.parse("content://rx.pictures/note.png");
        // Any read of the picked URI returns these bytes.
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture.toByteArray()));
        RecyclerView strip = editor.requireView().findViewById(R.id.facn_phv_media);
        // The strip's first item opens the media screen. Its preview then starts the gallery for a
        // result.
        tap(strip.getChildAt(0).findViewById(R.id.im_container));
        AddMediaFragment media = SignedInStart.visible(home, AddMediaFragment.class);
        tap(media.requireView().findViewById(R.id.preview));
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Two items: the opening item plus the new picture.
        await(() -> strip.getAdapter().getItemCount() == 2);
        RecyclerView saved = saveAndReopen(editor).requireView().findViewById(R.id.facn_phv_media);
        await(() -> saved.getAdapter().getItemCount() == 2);
        // The upload record's guid names what the backend received. A non-empty body shows the
        // picture was sent.
        String guid = backend.store().getAsJsonArray("clinicalNoteUploads").get(0).getAsJsonObject().get("guid").getAsString();
        assertTrue(backend.upload(guid).length > 0);
    }

    /** A picked picture that can't be read is left out, and the note's form comes back. */
    @Test
    public void unreadablePictureIsLeftOut() {
        AddClinicalNoteFragment editor = openEditor(2001L);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(PrescriptionHistoryTest.Pictures.class).create("rx.pictures");
        RecyclerView strip = editor.requireView().findViewById(R.id.facn_phv_media);
        tap(strip.getChildAt(0).findViewById(R.id.im_container));
        AddMediaFragment media = SignedInStart.visible(home, AddMediaFragment.class);
        tap(media.requireView().findViewById(R.id.preview));
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        // Unlike the previous test, no bytes are registered for this URI.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://rx.pictures/gone.png")));
        // visible returns null once the media screen has closed and the form is back.
        await(() -> SignedInStart.visible(home, AddMediaFragment.class) == null);
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    /** The gallery's provider of videos. */
    public static class Videos extends PrescriptionHistoryTest.Pictures {
        /**
         * Only the reported type differs from the picture provider, so the picked file is taken as
         * a video.
         */
        @Override public String getType(Uri uri) { return "video/mp4"; }
    }

    /** A picked video that can't be copied (the shared storage root takes no files) is left out, and the note's form comes back. */
    @Test
    public void videoThatCannotBeCopiedIsLeftOut() throws Exception {
        AddClinicalNoteFragment editor = openEditor(2001L);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(Videos.class).create("rx.videos");
        Uri picked = Uri.parse("content://rx.videos/document/visit.mp4");
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(new byte[4096]));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage root is a regular temp file, not a directory, so a copy into it cannot
        // succeed.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", ""));
        RecyclerView strip = editor.requireView().findViewById(R.id.facn_phv_media);
        tap(strip.getChildAt(0).findViewById(R.id.im_container));
        tap(SignedInStart.visible(home, AddMediaFragment.class).requireView().findViewById(R.id.preview));
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> SignedInStart.visible(home, AddMediaFragment.class) == null);
        // The strip keeps only its first item, and no video is added.
        assertEquals(1, strip.getAdapter().getItemCount());
    }
}
