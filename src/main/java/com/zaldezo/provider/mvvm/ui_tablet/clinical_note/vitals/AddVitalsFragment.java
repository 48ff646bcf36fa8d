/*
 * Shows a full-screen tablet dialog where vitals are entered or retaken for an encounter, backed
 * by a VitalTemplateViewModel. Callers build it through Companion.newInstance, which stores binder
 * data that onViewCreated binds to the view model before it reads the editing flag and ids and
 * loads the template. When the template LiveData changes, one VitalEntryView per vital unit goes
 * into a grid, with a BMI view placed after the weight entry; each entry change recomputes BMI
 * from the height and weight units. Saving checks every entry, gets the final list from the view
 * model, then shows an alert whose button passes the list to the result callback and closes the
 * dialog.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.vitals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNotePermissionAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment;
import com.zaldezo.provider.mvvm.ui.DialogFactory;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.ui.clinical_note.vital.BmiVitalView;
import com.zaldezo.provider.mvvm.ui.clinical_note.vital.VitalEntryView;
import com.zaldezo.provider.mvvm.viewmodel.appointment.VitalTemplateViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class AddVitalsFragment extends BaseFullScreenDialogFragment<VitalTemplateViewModel> {

    public static final Companion Companion = new Companion(null);

    /**
     * Replaced on every addVitalViews call; updateBmi writes to whichever instance was created
     * last, which is the one placed in the grid by that call.
     */
    public BmiVitalView bmiView;

    /**
     * Set by newInstance; if the fragment is created another way it stays null and onViewCreated
     * skips binding.
     */
    private VitalTemplateViewModel.VitalBinderData listener;

    /**
     * Created lazily by findCachedView and emptied in onDestroyView.
     */
    private HashMap<Integer, View> findViewCache;

    public final void setListener(@NonNull VitalTemplateViewModel.VitalBinderData listener) {
        this.listener = listener;
    }

    @Override public Class<VitalTemplateViewModel> getViewModelClass() {
        return VitalTemplateViewModel.class;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tablet_add_vitals_dialog, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any read of getBinderData below, so the header choice and the template
        // request come after binding.
        if (listener != null) {
            listener.bindTo(getViewModel());
        }
        // Editing mode uses the retake title and shows the note line; otherwise the add title is
        // used and the note keeps its layout visibility.
        if (getViewModel().getBinderData().isEditing()) {
            ((TextView) findCachedView(R.id.tavd_tv_header)).setText(getString(R.string.clinical_note_retake_vital));
            ((TextView) findCachedView(R.id.tavd_tv_note)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findCachedView(R.id.tavd_tv_header)).setText(getString(R.string.clinical_note_add_vital));
        }
        ((TextView) findCachedView(R.id.tavd_tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findCachedView(R.id.tavd_tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveVitals();
            }
        });
        // Only starts the load; the entry views are built when the template LiveData observed in
        // observeViewModel changes.
        getViewModel().loadTemplate(getViewModel().getBinderData().getEncounterId(), getViewModel().getBinderData().getCreateId());
    }

    @Override public void observeViewModel() {
        super.observeViewModel();
        getViewModel().getTemplateLiveData().observe(this, new Observer<VitalTemplateResponse>() {
            @Override public void onChanged(VitalTemplateResponse vitalTemplateResponse) {
                addVitalViews();
            }
        });
    }

    /**
     * Builds the grid from the current template value, returning early when the template or its
     * data list is null. Views are appended to whatever the grid already holds. Each unit gets an
     * entry view with a start margin, a two-column span if it has children, and the weight unit is
     * followed by the BMI view.
     */
    public final void addVitalViews() {
        bmiView = new BmiVitalView(requireContext(), null, 0);
        VitalTemplateResponse response = getViewModel().getTemplateLiveData().getValue();
        if (response == null) return;
        List<VitalUnit> units = response.data;
        if (units == null) return;
        for (final VitalUnit vitalUnit : units) {
            VitalEntryView vitalEntryView = new VitalEntryView(
                    vitalUnit, new AddVitalsFragment.VitalChangeHandler(this), requireContext(), null, 0);
            ((GridLayout) findCachedView(R.id.tavd_lnl_vital)).addView(vitalEntryView);
            // The margin is set after addView because the grid supplies the layout params when the
            // child is added.
            ViewGroup.LayoutParams layoutParams = vitalEntryView.getLayoutParams();
            if (layoutParams instanceof GridLayout.LayoutParams) {
                ((GridLayout.LayoutParams) layoutParams).setMarginStart(getResources().getDimensionPixelSize(R.dimen.space_15));
            }
            List<VitalUnit> childVitals = vitalUnit.getChilds();
            if (!(childVitals == null || childVitals.isEmpty())) {
                // A vital with child vitals spans two columns
                layoutParams = vitalEntryView.getLayoutParams();
                if (layoutParams instanceof GridLayout.LayoutParams) {
                    ((GridLayout.LayoutParams) layoutParams).columnSpec = GridLayout.spec(
                            GridLayout.UNDEFINED, 2, 1f);
                }
            }
            // Matching is by type string, so the BMI view sits right after the weight entry in
            // grid order; with no weight unit the BMI view is never added.
            if (Intrinsics.areEqual(vitalUnit.getType(), ClinicalNotePermissionAction.WEIGHT.toString())) {
                ((GridLayout) findCachedView(R.id.tavd_lnl_vital)).addView(bmiView);
                ViewGroup.LayoutParams layoutParam = bmiView.getLayoutParams();
                if (layoutParam instanceof GridLayout.LayoutParams) {
                    ((GridLayout.LayoutParams) layoutParam).setMarginStart(getResources().getDimensionPixelSize(R.dimen.space_15));
                }
            }
        }
    }

    /**
     * Adapts the fragment's onDataVitalChange to the Function1 callback that VitalEntryView takes;
     * one instance is made per entry view.
     */
    private static class VitalChangeHandler implements Function1<VitalUnit, Unit> {
        private final AddVitalsFragment receiver;

        VitalChangeHandler(AddVitalsFragment receiver) {
            this.receiver = receiver;
        }

        @Override public Unit invoke(VitalUnit vitalUnit) {
            onDataVitalChange(vitalUnit);
            return Unit.INSTANCE;
        }

        public final void onDataVitalChange(@NonNull VitalUnit p1) {
            receiver.onDataVitalChange(p1);
        }
    }

    /**
     * Finds the first height unit and the first weight unit in the template data and recomputes
     * BMI from their values. The changed unit itself is not read, so any entry change triggers the
     * same recompute. Returns without touching the BMI view when the template, its data or either
     * unit is missing.
     */
    public final void onDataVitalChange(@NonNull VitalUnit vitalUnit) {
        VitalTemplateResponse response = getViewModel().getTemplateLiveData().getValue();
        if (response == null) return;
        List<VitalUnit> units = response.data;
        if (units == null) return;
        VitalUnit heightUnit = null;
        for (VitalUnit unit : units) {
            if (Intrinsics.areEqual(unit.getType(), ClinicalNotePermissionAction.HEIGHT.toString())) {
                heightUnit = unit;
                break;
            }
        }
        if (heightUnit == null) return;
        // The template value is read again for the weight search; both searches use the same list
        // unless the LiveData changed in between.
        response = getViewModel().getTemplateLiveData().getValue();
        if (response == null) return;
        units = response.data;
        if (units == null) return;
        VitalUnit weightUnit = null;
        for (VitalUnit unit : units) {
            if (Intrinsics.areEqual(unit.getType(), ClinicalNotePermissionAction.WEIGHT.toString())) {
                weightUnit = unit;
                break;
            }
        }
        if (weightUnit == null) return;
        updateBmi(heightUnit.getValue(), weightUnit.getValue());
    }

    private void updateBmi(Double height, Double weight) {
        // Both values must be non-null and non-zero, or the not-available text is shown. Zero is
        // compared with Double.equals, so 0.0 counts as missing but -0.0 does not.
        if (height != null && weight != null && !Intrinsics.areEqual(height, 0d) && !Intrinsics.areEqual(weight, 0d)) {
            // Height and weight are narrowed to float first; the pattern keeps at most one decimal
            // and drops a trailing zero, so a BMI of 22.86 shows as 22.9 and 23.0 shows as 23.
            DecimalFormat formatter = new DecimalFormat("#.#");
            bmiView.setBmiValue(formatter.format(Float.valueOf(BmiCalculator.INSTANCE.calculateBmi(height.floatValue(), weight.floatValue()))));
        } else {
            bmiView.setBmiValue(getString(R.string.clinical_note_not_available));
        }
    }

    /**
     * ANDs the isValid result of each VitalEntryView child in the grid, skipping the BMI view and
     * any other child type. The non-short-circuit & keeps calling isValid on later entries after
     * one returns false.
     */
    private boolean isAllVitalsValid() {
        boolean isAllValid = true;
        for (int i = 0, count = ((GridLayout) findCachedView(R.id.tavd_lnl_vital)).getChildCount(); i <= count; i++) {
            View view = ((GridLayout) findCachedView(R.id.tavd_lnl_vital)).getChildAt(i);
            VitalEntryView entryView = view instanceof VitalEntryView ? (VitalEntryView) view : null;
            if (entryView != null) {
                isAllValid = isAllValid & entryView.isValid();
            }
        }
        return isAllValid;
    }

    private void saveVitals() {
        // Nothing happens when any entry is invalid.
        if (isAllVitalsValid()) {
            // The view model hands the vitals list back through this callback; a null list shows
            // no dialog.
            getViewModel().pushFragmentWithDefaults(new Function1<List<VitalUnit>, Unit>() {
                @Override public Unit invoke(List<VitalUnit> vitalUnits) {
                    onSaveDataReady(vitalUnits);
                    return Unit.INSTANCE;
                }

                private void onSaveDataReady(List<VitalUnit> vitals) {
                    if (vitals != null) {
                        showSaveDialog(vitals);
                    }
                }
            });
        }
    }

    /**
     * The alert's button invokes the binder data's result callback with the list, if one was
     * given, and then dismisses this dialog, so the dialog stays open until that button is
     * pressed.
     */
    private void showSaveDialog(final List<VitalUnit> vitals) {
        DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
            @Override public void onButtonClick(DialogInterface dialog, int which) {
                Function1<? super List<VitalUnit>, Unit> callback = getViewModel().getBinderData().getResultCallback();
                if (callback != null) {
                    callback.invoke(vitals);
                }
                dismiss();
            }
        };
        DialogFactory.INSTANCE.buildCommonAlert(requireContext(),
                getString(R.string.vital_save_title),
                getString(R.string.vital_save_success),
                getString(R.string.dialog_dismiss),
                callback,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_check_success)
        ).show();
    }

    // Looks up views by id and caches them until the view is destroyed
    @Override
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        // A cached null counts as a miss, so an id absent from the layout is searched again on
        // each call.
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone, lookups return null and nothing is
            // cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> cache = findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops later lookups from returning views of the destroyed
        // hierarchy when a new view is created.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entry for calls that omit trailing arguments: bit 0x10 in mask marks the fifth argument,
         * the callback, as omitted, so null is passed; other bits and the marker are ignored.
         */
        public static AddVitalsFragment newInstance$default(Companion companion, boolean isEditing, Long vitalGroupId,
                Long vitalId, long encounterId, Function1 callback, int mask, Object marker) {
            return companion.newInstance(isEditing, vitalGroupId, vitalId, encounterId,
                    (mask & 0x10) != 0 ? (Function1) null : callback);
        }

        /**
         * Packs the arguments into binder data through its factory and stores it with setListener;
         * the view model receives it only later, in onViewCreated.
         */
        @NonNull
        public final AddVitalsFragment newInstance(boolean isEditing, Long vitalGroupId, Long vitalId, long encounterId,
                Function1<? super List<VitalUnit>, Unit> callback) {
            AddVitalsFragment fragment = new AddVitalsFragment();
            VitalTemplateViewModel.VitalBinderData binderData = VitalTemplateViewModel.VitalBinderData.FACTORY.create(
                    isEditing, vitalGroupId, vitalId, encounterId, callback);
            fragment.setListener(binderData);
            return fragment;
        }
    }

}
