/*
 * Builds an editable row for one vital and keeps its VitalUnit in step with what the user types.
 * The constructor inflates the add-vital layout and fills the title and unit labels. It then shows
 * one input when the vital has no child units, and otherwise two inputs, one for each of its first
 * two children. Each input gets a ClinicalNoteTextWatcher whose callback parses the text, stores
 * it as the value of the vital or child, and passes the whole vital to onDataChange. isValid later
 * runs BmiCalculator.validateInputs over the same inputs with each unit's validation rules.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import static com.zaldezo.provider.R.id.*;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.ui.clinical_note.ChartState;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class VitalEntryView extends LinearLayout {

    /**
     * The same object passed in and returned by getData; the text callbacks write values into it,
     * or into its children, in place.
     */
    private final VitalUnit data;
    /**
     * Called with the parent vital after every edit, including when only a child value changed.
     */
    private final kotlin.jvm.functions.Function1<VitalUnit, Unit> onDataChange;
    private HashMap viewCache;

    // Default-argument constructor: bits of mask select the defaults for set and defStyle.
    public VitalEntryView(VitalUnit data, kotlin.jvm.functions.Function1 onDataChange, Context context, AttributeSet set, int defStyle, int mask, DefaultConstructorMarker marker) {
        // For example, mask 24 sets both bits and yields this(data, onDataChange, context, null,
        // 0).
        this(data, onDataChange, context, (mask & 8) != 0 ? (AttributeSet) null : set, (mask & 16) != 0 ? 0 : defStyle);
    }

    // Validates the single input, or both child inputs when the vital has child units.
    public final boolean isValid() {
        // The mode is chosen by the same null-or-empty test as in the constructor, so validation
        // checks the inputs that are shown.
        List<VitalUnit> childs = this.data.getChilds();
        if (childs == null || childs.isEmpty()) {
            // The single input is validated with the vital's own rules, passing its row as the
            // third argument.
            return BmiCalculator.INSTANCE.validateInputs((EditText) findCachedView(ivav_container).findViewById(ivv_edt_typeOne), (TextInputLayout) findCachedView(ivav_container).findViewById(ivv_til_typeOne), findCachedView(ivav_container).findViewById(ivv_lnl_typeOne), this.data.getValidationRules());
        }
        // Two-input mode needs at least two children, because a list of one makes get(1) throw. A
        // null child passes null rules.
        VitalUnit first = childs.get(0);
        List<ChartState> firstRules = first != null ? first.getValidationRules() : null;
        // If the first child fails, the method returns at once and the second input is not
        // validated. Both children share the typeTwo input layout.
        if (!BmiCalculator.INSTANCE.validateInputs((EditText) findCachedView(ivav_container).findViewById(ivv_edt_first), (TextInputLayout) findCachedView(ivav_container).findViewById(ivv_til_typeTwo), findCachedView(ivav_container).findViewById(ivv_edt_first), firstRules)) {
            return false;
        }
        VitalUnit second = childs.get(1);
        List<ChartState> secondRules = second != null ? second.getValidationRules() : null;
        // The whole vital is valid only when both children pass.
        return BmiCalculator.INSTANCE.validateInputs((EditText) findCachedView(ivav_container).findViewById(ivv_edt_second), (TextInputLayout) findCachedView(ivav_container).findViewById(ivv_til_typeTwo), findCachedView(ivav_container).findViewById(ivv_edt_second), secondRules);
    }

    public final VitalUnit getData() {
        return this.data;
    }

    public final kotlin.jvm.functions.Function1<VitalUnit, Unit> getOnDataChange() {
        return this.onDataChange;
    }

    public VitalEntryView(final VitalUnit data, kotlin.jvm.functions.Function1<? super VitalUnit, Unit> onDataChange, Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(onDataChange, "onDataChange");
        Intrinsics.checkNotNullParameter(context, "context");
        this.data = data;
        this.onDataChange = (kotlin.jvm.functions.Function1<VitalUnit, Unit>) onDataChange;
        // With a root given and attachToRoot true, inflate returns this view, so container is this
        // view and its widgets are the same children findCachedView reaches.
        View container = LayoutInflater.from(context).inflate(R.layout.itemview_add_vital, (ViewGroup) this, true);
        ((TextView) container.findViewById(ivv_tv_title)).setText((CharSequence) data.getDisplayName(context));
        ((TextView) container.findViewById(ivv_tv_typeOneUnitName)).setText((CharSequence) data.getUnit());
        ((TextView) container.findViewById(ivv_tv_typeTwoUnitName)).setText((CharSequence) data.getUnit());
        // A vital without child units gets one input; otherwise its first two children get one input each.
        Collection<VitalUnit> childs = data.getChilds();
        // Example: a vital whose children list is null or empty gets a single field showing its
        // formatted value. A vital with children gets fields for its first two, with their
        // formatted values as text and their names as hints.
        if (childs == null || childs.isEmpty()) {
            TextInputLayout inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeOne);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeOne");
            // Only the single-input layout shows.
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeTwo);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeTwo");
            // GONE rather than INVISIBLE, so the unused two-input layout takes no space.
            inputLayout.setVisibility(View.GONE);
            ((EditText) container.findViewById(ivv_edt_typeOne)).setText((CharSequence) data.getFormattedValue());
            EditText typeOneEdit = (EditText) container.findViewById(ivv_edt_typeOne);
            LinearLayout typeOneRow = (LinearLayout) container.findViewById(ivv_lnl_typeOne);
            Intrinsics.checkNotNullExpressionValue(typeOneRow, "ivav_container.ivv_lnl_typeOne");
            // The watcher gets the whole row as its anchor, unlike two-input mode where each
            // EditText is its own anchor.
            View anchorView = (View) typeOneRow;
            inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeOne);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeOne");
            kotlin.jvm.functions.Function1<String, Unit> onTextChanged = (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                @Override
                public Object invoke(Object argument) {
                    this.onInput((String) argument);
                    return Unit.INSTANCE;
                }

                public final void onInput(String input) {
                    Intrinsics.checkNotNullParameter(input, "it");
                    VitalUnit data = VitalEntryView.this.getData();
                    // Text "72.5" gives 72.5, while an empty or non-numeric text gives null, so
                    // clearing the field clears the value.
                    Double value = kotlin.text.StringsKt.toDoubleOrNull(input);
                    data.setValue(value);
                    // The listener receives the vital after its value is updated.
                    VitalEntryView.this.getOnDataChange().invoke(VitalEntryView.this.getData());
                }
            });
            typeOneEdit.addTextChangedListener((TextWatcher) (new BmiCalculator.ClinicalNoteTextWatcher(anchorView, inputLayout, onTextChanged)));
        } else {
            // Fields are filled from the first two children in list order, and a third or later
            // child gets no input.
            TextInputLayout inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeOne);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeOne");
            inputLayout.setVisibility(View.GONE);
            inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeTwo);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeTwo");
            inputLayout.setVisibility(View.VISIBLE);
            ((EditText) container.findViewById(ivv_edt_first)).setText((CharSequence) data.getChilds().get(0).getFormattedValue());
            ((EditText) container.findViewById(ivv_edt_first)).setHint((CharSequence) data.getChilds().get(0).getName());
            ((EditText) container.findViewById(ivv_edt_second)).setText((CharSequence) data.getChilds().get(1).getFormattedValue());
            ((EditText) container.findViewById(ivv_edt_second)).setHint((CharSequence) data.getChilds().get(1).getName());
            // editText and firstEdit are the same widget, and editText is reused below for the
            // second field.
            EditText editText = (EditText) container.findViewById(ivv_edt_first);
            EditText firstEdit = (EditText) container.findViewById(ivv_edt_first);
            Intrinsics.checkNotNullExpressionValue(firstEdit, "ivav_container.ivv_edt_first");
            View firstAnchor = (View) firstEdit;
            // Both children use the one typeTwo layout, the same one isValid passes for each
            // child.
            inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeTwo);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeTwo");
            kotlin.jvm.functions.Function1<String, Unit> onFirstChanged = (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                @Override
                public Object invoke(Object argument) {
                    this.onInput((String) argument);
                    return Unit.INSTANCE;
                }

                public final void onInput(String input) {
                    Intrinsics.checkNotNullParameter(input, "it");
                    // Only child 0 changes here, but the listener gets the parent vital, so it
                    // sees the change through the children list.
                    VitalUnit child = VitalEntryView.this.getData().getChilds().get(0);
                    Double value = kotlin.text.StringsKt.toDoubleOrNull(input);
                    child.setValue(value);
                    VitalEntryView.this.getOnDataChange().invoke(VitalEntryView.this.getData());
                }
            });
            editText.addTextChangedListener((TextWatcher) (new BmiCalculator.ClinicalNoteTextWatcher(firstAnchor, inputLayout, onFirstChanged)));
            editText = (EditText) container.findViewById(ivv_edt_second);
            EditText secondEdit = (EditText) container.findViewById(ivv_edt_second);
            Intrinsics.checkNotNullExpressionValue(secondEdit, "ivav_container.ivv_edt_second");
            View secondAnchor = (View) secondEdit;
            inputLayout = (TextInputLayout) container.findViewById(ivv_til_typeTwo);
            Intrinsics.checkNotNullExpressionValue(inputLayout, "ivav_container.ivv_til_typeTwo");
            kotlin.jvm.functions.Function1<String, Unit> onSecondChanged = (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                @Override
                public Object invoke(Object argument) {
                    this.onInput((String) argument);
                    return Unit.INSTANCE;
                }

                public final void onInput(String input) {
                    Intrinsics.checkNotNullParameter(input, "it");
                    // Same as the first-field callback, but for child 1.
                    VitalUnit child = VitalEntryView.this.getData().getChilds().get(1);
                    Double value = kotlin.text.StringsKt.toDoubleOrNull(input);
                    child.setValue(value);
                    VitalEntryView.this.getOnDataChange().invoke(VitalEntryView.this.getData());
                }
            });
            editText.addTextChangedListener((TextWatcher) (new BmiCalculator.ClinicalNoteTextWatcher(secondAnchor, inputLayout, onSecondChanged)));
        }

    }

    /**
     * Looks up by id within this view and caches the result. A null result is stored too, but
     * because it reads back as absent, the lookup repeats on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
