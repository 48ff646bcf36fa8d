/*
 * Singleton helpers for a clinical-note screen. They validate numeric EditText fields against a
 * list of ChartState rules and paint the error state, which ClinicalNoteTextWatcher clears on the
 * next edit; they also compute BMI from a height in centimetres and label a note's status. Other
 * methods turn model objects (investigation specifications, allergy or chief-complaint entries,
 * diagnoses with notes, prescriptions) into rows that are appended to or inserted into a
 * PlaceHolderView, attaching action handlers according to each item's allowed actions. Media items
 * open either in an in-app zoomable image viewer or in an external video player, and a summary
 * block is shown or hidden based on its two texts.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.textfield.TextInputLayout;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Media;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.ImageOverlayView;
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView;
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.InvestigateTestItemView;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionMedicationItemView;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Holds no state of its own besides INSTANCE; every method works only on its arguments and the
 * views passed in.
 */
public final class BmiCalculator {

    public static final BmiCalculator INSTANCE = new BmiCalculator();

    /**
     * Private, so INSTANCE is the only object and callers reach the methods through it.
     */
    private BmiCalculator() {
    }

    /**
     * Applies the rules in list order and stops at the first one that fails: it shows an error on
     * inputLayout, turns viewBox's border red and returns false. True means every rule passed, and
     * an empty list passes. A passing call does not clear an earlier error;
     * ClinicalNoteTextWatcher.afterTextChanged does that on the next edit. Text that
     * Double.parseDouble cannot read throws inside the try, so the method prints the trace and
     * returns false without showing any error.
     */
    public final boolean validateInputs(final EditText editText,
                                         final TextInputLayout inputLayout,
                                         final View viewBox, List<ChartState> rules) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        Intrinsics.checkNotNullParameter(inputLayout, "inputLayout");
        Intrinsics.checkNotNullParameter(viewBox, "viewBox");
        Intrinsics.checkNotNullParameter(rules, "rules");
        try {
            for (ChartState chartState : rules) {
                // ChartStateNone makes the field required: null, empty or whitespace-only text
                // fails with the empty-field message.
                if (chartState instanceof ChartState.ChartStateNone) {
                    if (editText.getText() == null || StringsKt.isBlank((CharSequence) editText.getText())) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError((CharSequence) inputLayout.getContext().getString(R.string.clinical_note_error_empty));
                        viewBox.setBackground(androidx.core.content.ContextCompat.getDrawable(inputLayout.getContext(), R.drawable.bg_white_border_red_corner_5));
                        return false;
                    }
                } else if (chartState instanceof ChartState.ChartStateEmpty) {
                    // ChartStateEmpty allows an empty field but rejects a negative number, reusing
                    // the empty-field message; zero passes.
                    if (editText.getText() != null && !StringsKt.isBlank((CharSequence) editText.getText())) {
                        if (Double.parseDouble(editText.getText().toString()) < 0) {
                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError((CharSequence) inputLayout.getContext().getString(R.string.clinical_note_error_empty));
                            viewBox.setBackground(androidx.core.content.ContextCompat.getDrawable(inputLayout.getContext(), R.drawable.bg_white_border_red_corner_5));
                            return false;
                        }
                    }
                } else if (chartState instanceof ChartState.ChartStateRange) {
                    // ChartStateRange skips blank text and checks the number against the pair's
                    // bounds, both inclusive. For a range of (30, 250), "300" fails and the
                    // message receives "30.0" and "250.0", because both bounds are formatted as
                    // doubles; "250" passes.
                    if (editText.getText() != null && !StringsKt.isBlank((CharSequence) editText.getText())) {
                        if (Double.parseDouble(editText.getText().toString()) < ((Number) ((ChartState.ChartStateRange) chartState).getRange().getFirst()).doubleValue() ||
                                Double.parseDouble(editText.getText().toString()) > ((Number) ((ChartState.ChartStateRange) chartState).getRange().getSecond()).doubleValue()) {
                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError((CharSequence) inputLayout.getContext().getString(R.string.clinical_note_error_height_weight,
                                    String.valueOf(((Number) ((ChartState.ChartStateRange) chartState).getRange().getFirst()).doubleValue()),
                                    String.valueOf(((Number) ((ChartState.ChartStateRange) chartState).getRange().getSecond()).doubleValue())));
                            viewBox.setBackground(androidx.core.content.ContextCompat.getDrawable(inputLayout.getContext(), R.drawable.bg_white_border_red_corner_5));
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so a malformed value counts as invalid.
        return false;
    }

    /**
     * Divides weight by the square of the height converted to metres. For 170 and 68 this is 68 /
     * (1.7 × 1.7) = 68 / 2.89 ≈ 23.5. A height of 0 gives float Infinity, or NaN if weight is also
     * 0, instead of throwing.
     */
    public final float calculateBmi(float height, float weight) {
        // height is given in centimetres
        final float heightInMeters = (height / 100);
        return weight / (heightInMeters * heightInMeters);
    }

    /**
     * TextWatcher that undoes what a failed validateInputs paints. After each edit it removes the
     * error and restores the gray border on the highlight view, then passes the new text to the
     * optional callback.
     */
    public static final class ClinicalNoteTextWatcher implements TextWatcher {
        private final View highlightView;
        private final kotlin.jvm.functions.Function1<String, Unit> onTextChanged;
        private final TextInputLayout inputLayout;

        /**
         * onTextChanged may be null; afterTextChanged then only resets the error state.
         */
        public ClinicalNoteTextWatcher(View viewHightLight, TextInputLayout textInputLayout, kotlin.jvm.functions.Function1<? super String, Unit> onTextChanged) {
            Intrinsics.checkNotNullParameter(viewHightLight, "viewHightLight");
            Intrinsics.checkNotNullParameter(textInputLayout, "textInputLayout");
            this.highlightView = viewHightLight;
            this.inputLayout = textInputLayout;
            this.onTextChanged = (kotlin.jvm.functions.Function1<String, Unit>) onTextChanged;
        }

        /**
         * Nothing is needed before or during the change; all work happens once the text has been
         * updated.
         */
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit, even when no error is showing, so the gray border is restored
            // unconditionally.
            inputLayout.setError((CharSequence) null);
            inputLayout.setErrorEnabled(false);
            highlightView.setBackground(androidx.core.content.ContextCompat.getDrawable(highlightView.getContext(), R.drawable.bg_white_border_gray_corner_5));
            if (onTextChanged != null) {
                onTextChanged.invoke(String.valueOf(editable));
            }
        }
    }

    /**
     * Default-argument entry: when bit 4 of mask is set, the caller left out showStatus and it
     * becomes false, which leads to the published label.
     */
    public static void bindStatusText(BmiCalculator bmiCalculator, TextView textView, String status, Boolean showStatus, int mask, Object marker) {
        if ((mask & 4) != 0) {
            showStatus = false;
        }
        bmiCalculator.bindStatusText(textView, status, showStatus);
    }

    /**
     * With showStatus true the label follows status: DRAFT shows the draft text in the headline
     * color and PUBLISHED shows the published text in green. Any other status, or null, leaves the
     * view as it was. With showStatus false or null the label always reads published, whatever
     * status is.
     */
    public final void bindStatusText(final TextView textView,
                                     final String status, final Boolean showStatus) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        if (Intrinsics.areEqual(showStatus, true)) {
            Context context = textView.getContext();
            if (status != null) {
                // The hash comparison only narrows the branch; equals still decides, so a
                // different string that happens to share a hash changes nothing.
                int hashCode = status.hashCode();
                if (hashCode != -60968498) {
                    if (hashCode == 65307009) {
                        if (status.equals("DRAFT")) {
                            textView.setText(context.getText(R.string.clinical_note_draft));
                            textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.headline));
                        }
                    }
                } else if (status.equals("PUBLISHED")) {
                    textView.setText(context.getText(R.string.clinical_note_published));
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.green_appt));
                }
            }
        } else {
            textView.setText(textView.getContext().getText(R.string.clinical_note_published));
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(textView.getContext(), R.color.green_appt));
        }
    }

    /**
     * Adds one expandable row for an investigation specification. A specification without
     * sub-tests gets a single line asking for the test by name and passes no count. Otherwise only
     * pre-selected tests are shown, and the row carries the number of applied items.
     */
    public final void addInvestigationSpecification(final PlaceHolderView placeHolderView,
                                                    final Specification specification) {
        Intrinsics.checkNotNullParameter(placeHolderView, "placeHolderView");
        Intrinsics.checkNotNullParameter(specification, "specification");
        if (specification.getChildren() == null || (specification.getChildren() != null &&
                specification.getChildren().isEmpty())) {
            final String name = specification.getName();
            final InvestigateTextItemView[] testViews = new InvestigateTextItemView[1];
            String string = placeHolderView.getContext().getString(R.string.clinical_patient_need_test, specification.getName());
            Intrinsics.checkNotNullExpressionValue(string, "placeHolderView.context.…test, specification.name)");
            testViews[0] = new InvestigateTextItemView(string);
            List items = CollectionsKt.listOf(testViews);
            placeHolderView.addView(new ExpandableItemView(name, items, specification.getIconUrl(), null, false,
                    0, true, null, 184, null));
            return;
        }
        // appliedCount sums the items shown as applied. Example: A is pre-selected with 3
        // sub-tests and adds 3; B is pre-selected with an empty sub-test list and adds 1; C is not
        // pre-selected but has 2 of its 5 sub-tests pre-selected and adds 2. That gives 6 over 3
        // rows. A pre-selected test whose sub-test list is null adds 0.
        int appliedCount = 0;
        List acceptedChildren = new ArrayList();
        List<Children> children = specification.getChildren();
        if (children != null) {
            for (Children child : children) {
                if (child != null) {
                    // A pre-selected test is kept with all its sub-tests, whether or not those are
                    // pre-selected themselves.
                    if (Intrinsics.areEqual(child.getPreSelected(), true)) {
                        acceptedChildren.add(child);
                        List<Children> selectedChildren = child.getChildren();
                        if (selectedChildren != null && selectedChildren.isEmpty()) {
                            // a pre-selected test without sub-tests counts as one
                            appliedCount++;
                        } else {
                            appliedCount += selectedChildren != null ? selectedChildren.size() : 0;
                        }
                    } else {
                        // A test that is not pre-selected is kept only through its pre-selected
                        // sub-tests. A copy gets a new empty list that collects them, and the copy
                        // is dropped if none qualify.
                        Children acceptedChild = child.copy();
                        acceptedChild.setChildren(new ArrayList());
                        List<Children> grandChildren = child.getChildren();
                        if (grandChildren != null) {
                            for (Children grandChild : grandChildren) {
                                if (grandChild != null && Intrinsics.areEqual(grandChild.getPreSelected(), true)) {
                                    List<Children> acceptedGrandChildren = acceptedChild.getChildren();
                                    if (acceptedGrandChildren != null) {
                                        acceptedGrandChildren.add(grandChild);
                                    }
                                }
                            }
                        }
                        if (acceptedChild.getChildren() != null && !acceptedChild.getChildren().isEmpty()) {
                            acceptedChildren.add(acceptedChild);
                            appliedCount += acceptedChild.getChildren().size();
                        }
                    }
                }
            }
        }
        // Each kept test becomes one row inside the expandable item, in the order of the
        // specification's children.
        List items = new ArrayList();
        Iterator it = acceptedChildren.iterator();
        while (it.hasNext()) {
            items.add(new InvestigateTestItemView((Children) it.next(), false, null, null));
        }
        final String name = specification.getName();
        final String iconUrl = specification.getIconUrl();
        placeHolderView.addView(new ExpandableItemView(name, items, iconUrl, appliedCount, false, 0, true,
                null, 176, null));
    }

    /**
     * Default-argument entry: bits 4, 8 and 16 of mask replace index with null, animate with false
     * and actionHandler with null.
     */
    public static void addClinicalNoteItem(BmiCalculator bmiCalculator, PlaceHolderView placeHolderView, ClinicalNoteType clinicalNoteType, Integer index, Boolean animate, kotlin.jvm.functions.Function2 actionHandler, int mask, Object marker) {
        if ((mask & 4) != 0) {
            index = null;
        }
        if ((mask & 8) != 0) {
            animate = false;
        }
        if ((mask & 16) != 0) {
            actionHandler = null;
        }
        bmiCalculator.addClinicalNoteItem(placeHolderView, clinicalNoteType, index, animate, actionHandler);
    }

    /**
     * Adds one expandable row for an allergy or chief complaint. It does nothing for any other
     * type, or when the type has no data. The type's action map is replaced with a new one on
     * every call, so actions from an earlier binding never carry over. When index is null the row
     * is appended; otherwise it is inserted at that position.
     */
    public final void addClinicalNoteItem(final PlaceHolderView placeHolderView,
                                          final ClinicalNoteType type, final Integer index, final Boolean animate,
                                          final kotlin.jvm.functions.Function2<? super ClinicalNoteAction, ? super ClinicalNoteType, Unit> actionHandler) {
        Intrinsics.checkNotNullParameter(placeHolderView, "placeHolderView");
        Intrinsics.checkNotNullParameter(type, "type");
        final Object data = type.getData();
        if (data != null) {
            type.setAction(new LinkedHashMap());
            if (type instanceof ClinicalNoteType.TYPE_ALLERGY || type instanceof ClinicalNoteType.TYPE_CHIEF_COMPLAINT) {
                // If data is not an AllergyChiefComplaint, the title stays empty and no actions
                // are added, but the row is still shown.
                String title = "";
                if (data instanceof AllergyChiefComplaint) {
                    // Edit and delete are offered only for editable entries with a handler, and
                    // both are registered with the same handler.
                    if (((AllergyChiefComplaint) data).isEditable() && actionHandler != null) {
                        Map action = type.getAction();
                        if (action != null) {
                            action.put(ClinicalNoteAction.ACTION_EDIT, actionHandler);
                        }
                        Map action2 = type.getAction();
                        if (action2 != null) {
                            action2.put(ClinicalNoteAction.ACTION_DELETE, actionHandler);
                        }
                    }
                    title = ((AllergyChiefComplaint) data).getCodeAndText();
                }
                if (index == null) {
                    placeHolderView.addView(new ExpandableItemViewV2(title, CollectionsKt.listOf(new ClinicalItemView[]{new ClinicalItemView(data, type)}), null, null, false,
                            0, animate, null, 188, null));
                } else {
                    placeHolderView.addView(index, new ExpandableItemViewV2(title, CollectionsKt.listOf(new ClinicalItemView[]{new ClinicalItemView(data, type)}), null, null,
                            false, 0, animate, null, 188, null));
                }
            }
        }
    }

    /**
     * Default-argument entry: bits 4, 8, 16, 32 and 64 of mask reset index, animate, the two
     * handlers and currentPosition, the last to -1.
     */
    public static void addDiagnosisItems(BmiCalculator bmiCalculator, PlaceHolderView placeHolderView, ClinicalNoteType clinicalNoteType, Integer index, Boolean animate, kotlin.jvm.functions.Function2 noteActionHandler, kotlin.jvm.functions.Function2 diagnosisActionHandler, int currentPosition, int mask, Object marker) {
        if ((mask & 4) != 0) {
            index = null;
        }
        if ((mask & 8) != 0) {
            animate = false;
        }
        if ((mask & 16) != 0) {
            noteActionHandler = null;
        }
        if ((mask & 32) != 0) {
            diagnosisActionHandler = null;
        }
        if ((mask & 64) != 0) {
            currentPosition = -1;
        }
        bmiCalculator.addDiagnosisItems(placeHolderView, clinicalNoteType, index, animate, noteActionHandler, diagnosisActionHandler, currentPosition);
    }

    /**
     * Builds one expandable row for a diagnosis or past-medical entry whose data is a Diagnosis;
     * any other type or data is ignored. Inside the row, each note becomes a child row, and an
     * actions row follows last when at least one diagnosis-level action applies.
     */
    public final void addDiagnosisItems(final PlaceHolderView placeHolderView,
                                        final ClinicalNoteType type, final Integer index, Boolean animate,
                                        kotlin.jvm.functions.Function2<? super ClinicalNoteAction, ? super ClinicalNoteType, Unit> noteActionHandler,
                                        kotlin.jvm.functions.Function2<Object, ? super ClinicalNoteAction, Unit> diagnosisActionHandler,
                                        int currentPosition) {
        Intrinsics.checkNotNullParameter(placeHolderView, "placeHolderView");
        Intrinsics.checkNotNullParameter(type, "type");
        final Object data = type.getData();
        if (data != null) {
            final boolean isDiagnosis = type instanceof ClinicalNoteType.TYPE_DIAGNOSIS;
            if ((isDiagnosis || type instanceof ClinicalNoteType.TYPE_PAST_MEDICAL) && data instanceof Diagnosis) {
                final List current = new ArrayList();
                final Diagnosis diagnosis = (Diagnosis) data;
                List<Note> notes = diagnosis.getNotes();
                if (notes != null) {
                    int noteIndex = 0;
                    for (Object next : notes) {
                        int nextIndex = noteIndex + 1;
                        // The guard fires only if the counter wraps past Integer.MAX_VALUE.
                        if (noteIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        final Note note = (Note) next;
                        // Each note gets its own type object of the same kind, wrapping the whole
                        // diagnosis, so per-note actions do not overwrite each other or the parent
                        // type's map.
                        ClinicalNoteType noteType = isDiagnosis
                                ? new ClinicalNoteType.TYPE_DIAGNOSIS(type.getData(), null, 2, null)
                                : new ClinicalNoteType.TYPE_PAST_MEDICAL(type.getData(), null, 2, null);
                        Map action = new LinkedHashMap();
                        // Delete and edit are offered per note only when the note lists them and a
                        // note handler exists; a null valid-action list gives a row without
                        // actions.
                        if (note.getValidActions() != null && note.getValidActions().contains(DiagnosisAction.DELETE) && noteActionHandler != null) {
                            action.put(ClinicalNoteAction.ACTION_DELETE, noteActionHandler);
                        }
                        if (note.getValidActions() != null && note.getValidActions().contains(DiagnosisAction.EDIT) && noteActionHandler != null) {
                            action.put(ClinicalNoteAction.ACTION_EDIT, noteActionHandler);
                        }
                        noteType.setAction(action);
                        current.add(new ClinicalItemView(new DiagnosisItemModel(diagnosis, note), noteType));
                        noteIndex = nextIndex;
                    }
                }
                // Diagnosis-level actions are paired with a label: REOPEN and RESOLVE get an empty
                // one, while UPDATE appears as ACTION_ADD labelled with the add-note string.
                // LinkedHashMap keeps them in the order reopen, resolve, add.
                Map diagnosisActions = new LinkedHashMap();
                if (diagnosis.getValidActions() != null && diagnosis.getValidActions().contains(DiagnosisAction.REOPEN) && diagnosisActionHandler != null) {
                    diagnosisActions.put(ClinicalNoteAction.ACTION_REOPEN, new Pair(diagnosisActionHandler, ""));
                }
                if (diagnosis.getValidActions() != null && diagnosis.getValidActions().contains(DiagnosisAction.RESOLVE) && diagnosisActionHandler != null) {
                    diagnosisActions.put(ClinicalNoteAction.ACTION_RESOLVE, new Pair(diagnosisActionHandler, ""));
                }
                if (diagnosis.getValidActions() != null && diagnosis.getValidActions().contains(DiagnosisAction.UPDATE) && diagnosisActionHandler != null) {
                    diagnosisActions.put(ClinicalNoteAction.ACTION_ADD, new Pair(diagnosisActionHandler, placeHolderView.getContext().getString(R.string.patient_add_note)));
                }
                // The actions row is added only when some action applies, so a diagnosis without
                // allowed actions shows just its notes.
                if (diagnosisActions.size() > 0) {
                    current.add(new ActionsItemView(data, diagnosisActions));
                }
                final String title = diagnosis.getDisplayName();
                // Appending and inserting differ only in the position and the handler class; both
                // handlers call setExpanded on the same Diagnosis with the value they receive.
                if (index == null) {
                    placeHolderView.addView(new ExpandableItemViewV2(title, current, null, null, true, currentPosition, animate,
                            new DiagnosisCollapseHandler(data), 12, null));
                } else {
                    placeHolderView.addView(index, new ExpandableItemViewV2(title, current, null, null, true, currentPosition, animate,
                            new DiagnosisExpandHandler(data), 12, null));
                }
            }
        }
    }

    /**
     * Opens a full-screen viewer for one image, which may be a String URL or a Uri as
     * ImageViewerImageLoader expects. The holder is created empty before the viewer so the
     * overlay's close handler can be built first. The viewer is stored in the holder afterwards,
     * and the handler reads it only when close is clicked.
     */
    public final void showImageViewer(Object any, Context context) {
        Intrinsics.checkNotNullParameter(any, "any");
        Intrinsics.checkNotNullParameter(context, "context");
        final kotlin.jvm.internal.Ref.ObjectRef<com.stfalcon.imageviewer.StfalconImageViewer<Object>> viewerRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        viewerRef.element = null;
        ImageOverlayView overlayView = new ImageOverlayView(context, null, 0, 6, null);
        overlayView.setOnCloseClicked(new ImageViewerCloseHandler(viewerRef));
        viewerRef.element = new com.stfalcon.imageviewer.StfalconImageViewer.Builder<Object>(context, CollectionsKt.listOf(any),
                ImageViewerImageLoader.INSTANCE).withStartPosition(0).allowZooming(true).withOverlayView(overlayView).withBackgroundColorResource(R.color.black_80).allowSwipeToDismiss(true).withHiddenStatusBar(true).build();
        viewerRef.element.show();
    }

    public final void playVideo(Uri uri, Context context) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by item class: a MediaModel by its type, a Media by the prefix of its MIME type,
     * and a String as an image URL. Null, other objects, and media that is neither image nor video
     * are ignored.
     */
    public final void openMedia(Object item, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (item instanceof MediaModel) {
            MediaModel mediaModel = (MediaModel) item;
            switch (mediaModel.getType()) {
                case TYPE_IMAGE_JPG:
                case TYPE_IMAGE_PNG:
                    showImageViewer(mediaModel.getUri(), context);
                    return;
                case TYPE_VIDEO:
                    playVideo(mediaModel.getUri(), context);
                    return;
                default:
                    return;
            }
        } else if (item instanceof Media) {
            Media data = (Media) item;
            // A missing MIME type becomes an empty string, which matches neither prefix, so the
            // item is skipped.
            if (isImageType(data.getMimeType() != null ? data.getMimeType() : "")) {
                // The URL goes to the viewer as a String, which the image loader handles; a null
                // URL becomes an empty string.
                showImageViewer(data.getFileURL() != null ? data.getFileURL() : "", context);
            } else if (isVideoType(data.getMimeType() != null ? data.getMimeType() : "")) {
                Uri parse = Uri.parse(data.getFileURL());
                Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(data.fileURL)");
                playVideo(parse, context);
            }
        } else if (item instanceof String) {
            showImageViewer(item, context);
        }
    }

    /**
     * Case-insensitive prefix test: "IMAGE/PNG" and "image/jpeg" match, while "img/png" and "" do
     * not.
     */
    public final boolean isImageType(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return StringsKt.startsWith(type, "image/", true);
    }

    public final boolean isVideoType(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return StringsKt.startsWith(type, "video/", true);
    }

    /**
     * Refills the list for a prescription. A null prescription leaves the current rows untouched.
     * Otherwise the rows are cleared and medications are listed if there are any; only when there
     * are none are the images shown.
     */
    public final void addPrescriptionItems(PlaceHolderView placeHolderView, View container, Prescription prescription,
                                           kotlin.jvm.functions.Function2<Object, ? super MediaAction, Unit> mediaActionHandler) {
        Intrinsics.checkNotNullParameter(placeHolderView, "placeHolderView");
        Intrinsics.checkNotNullParameter(container, "container");
        if (prescription != null) {
            placeHolderView.removeAllViews();
            if (prescription.getPrescriptionMedications() != null && prescription.getPrescriptionMedications().size() > 0) {
                ArrayList<PrescriptionMedication> prescriptionMedications = prescription.getPrescriptionMedications();
                if (prescriptionMedications != null) {
                    for (PrescriptionMedication medication : prescriptionMedications) {
                        placeHolderView.addView(new PrescriptionMedicationItemView(medication, null, null, null, 14, null));
                    }
                    return;
                }
                return;
            }
            if (prescription.getImages() != null && prescription.getImages().size() > 0) {
                // Images are laid out in a horizontal row; this is the only branch that sets the
                // layout manager.
                placeHolderView.getBuilder().setLayoutManager(new LinearLayoutManager(placeHolderView.getContext(), 0, false));
                ArrayList<String> images = prescription.getImages();
                if (images != null) {
                    for (String image : images) {
                        placeHolderView.addView(new MediaItemView(image, mediaActionHandler, false, null, 8, null));
                    }
                }
            }
        }
    }

    /**
     * The whole block is hidden when both texts are null or empty. Otherwise it is
     * shown, and each title with its content is hidden or shown on its own, depending on whether
     * its text is empty.
     */
    public final void bindDiagnosisSummary(View rootView, String diagnosisText, String summaryText) {
        // Texts are set on both content views before visibility is decided, so a hidden view still
        // holds the latest value. Only null and zero length count as empty, so a string of spaces
        // keeps its section visible.
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        if ((diagnosisText != null && diagnosisText.length() > 0) || (summaryText != null && summaryText.length() > 0)) {
            rootView.setVisibility(View.VISIBLE);
            View diagnosisContent = rootView.findViewById(R.id.iphi_tv_diagnosisContent);
            Intrinsics.checkNotNullExpressionValue(diagnosisContent, "rootView.findViewById<Te…iphi_tv_diagnosisContent)");
            ((TextView) diagnosisContent).setText(diagnosisText);
            View summaryContent = rootView.findViewById(R.id.iphi_tv_summaryContent);
            Intrinsics.checkNotNullExpressionValue(summaryContent, "rootView.findViewById<Te…d.iphi_tv_summaryContent)");
            ((TextView) summaryContent).setText(summaryText);
            // Example: a diagnosisText of "" and a summaryText of "Stable" keep the block visible,
            // hide the diagnosis title and content, and show the summary title and content.
            if (diagnosisText == null || diagnosisText.length() == 0) {
                TextView diagnosisTitleView = (TextView) rootView.findViewById(R.id.iphi_tv_diagnosisTitle);
                Intrinsics.checkNotNullExpressionValue(diagnosisTitleView, "rootView.iphi_tv_diagnosisTitle");
                diagnosisTitleView.setVisibility(View.GONE);
                TextView diagnosisContentView = (TextView) rootView.findViewById(R.id.iphi_tv_diagnosisContent);
                Intrinsics.checkNotNullExpressionValue(diagnosisContentView, "rootView.iphi_tv_diagnosisContent");
                diagnosisContentView.setVisibility(View.GONE);
            } else {
                TextView diagnosisTitleView = (TextView) rootView.findViewById(R.id.iphi_tv_diagnosisTitle);
                Intrinsics.checkNotNullExpressionValue(diagnosisTitleView, "rootView.iphi_tv_diagnosisTitle");
                diagnosisTitleView.setVisibility(View.VISIBLE);
                TextView diagnosisContentView = (TextView) rootView.findViewById(R.id.iphi_tv_diagnosisContent);
                Intrinsics.checkNotNullExpressionValue(diagnosisContentView, "rootView.iphi_tv_diagnosisContent");
                diagnosisContentView.setVisibility(View.VISIBLE);
            }
            if (summaryText == null || summaryText.length() == 0) {
                TextView summaryTitleView = (TextView) rootView.findViewById(R.id.iphi_tv_summaryTitle);
                Intrinsics.checkNotNullExpressionValue(summaryTitleView, "rootView.iphi_tv_summaryTitle");
                summaryTitleView.setVisibility(View.GONE);
                TextView summaryContentView = (TextView) rootView.findViewById(R.id.iphi_tv_summaryContent);
                Intrinsics.checkNotNullExpressionValue(summaryContentView, "rootView.iphi_tv_summaryContent");
                summaryContentView.setVisibility(View.GONE);
            } else {
                TextView summaryTitleView = (TextView) rootView.findViewById(R.id.iphi_tv_summaryTitle);
                Intrinsics.checkNotNullExpressionValue(summaryTitleView, "rootView.iphi_tv_summaryTitle");
                summaryTitleView.setVisibility(View.VISIBLE);
                TextView summaryContentView = (TextView) rootView.findViewById(R.id.iphi_tv_summaryContent);
                Intrinsics.checkNotNullExpressionValue(summaryContentView, "rootView.iphi_tv_summaryContent");
                summaryContentView.setVisibility(View.VISIBLE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
