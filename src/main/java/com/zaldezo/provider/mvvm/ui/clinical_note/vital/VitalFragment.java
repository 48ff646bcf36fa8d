/*
 * Shows a screen for adding or retaking vital signs. onViewCreated binds the binder data from
 * Companion.create to the view model, sets the title by edit mode and asks the view model to load
 * a template. Each new template value makes renderVitals add one VitalEntryView per VitalUnit,
 * plus a shared BMI row after the weight entry. Edits reach onDataVitalChange, which finds the
 * height and weight units and refreshes the BMI text. Saving validates the entries and passes a
 * callback to the view model, which opens a success dialog whose button hands the vitals to the
 * caller and pops the fragment.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNotePermissionAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.DialogFactory;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.viewmodel.appointment.VitalTemplateViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class VitalFragment extends BaseViewModelFragment<VitalTemplateViewModel> {
    /**
     * Binder data set through setListener before the view exists. onViewCreated binds it to the
     * view model only when it is non-null, so a fragment built without Companion.create skips that
     * binding.
     */
    private VitalTemplateViewModel.VitalBinderData listener;
    /**
     * Views found by getCachedView, keyed by their id. It is emptied in onDestroyView, so views
     * from a destroyed hierarchy are not handed out.
     */
    private HashMap viewCache;
    /**
     * BMI row shared by renderVitals and updateBmi. Each renderVitals run replaces it with a new
     * view. Reading it before renderVitals has run throws an uninitialized-property error.
     */
    public BmiVitalView mBMIView;
    public static final VitalFragment.Companion Companion = new VitalFragment.Companion(null);

    public final void setListener(VitalTemplateViewModel.VitalBinderData binderData) {
        this.listener = binderData;
    }

    @Override
    public Class<VitalTemplateViewModel> getViewModelClass() {
        return VitalTemplateViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_smartclinic_vital, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The binding must happen first, because the lines below read isEditing, the encounter id
        // and the create id from the view model's binder data.
        VitalTemplateViewModel.VitalBinderData binderData = this.listener;
        if (binderData != null) {
            binderData.bindTo(this.getViewModel());
        }

        TextView textView;
        // In edit mode the retake title is shown and the note text is made visible. Otherwise the
        // add title is shown and the note keeps the visibility set by its layout.
        if (this.getViewModel().getBinderData().isEditing()) {
            textView = (TextView)this.getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText((CharSequence)this.getString(R.string.clinical_note_retake_vital));
            textView = (TextView)this.getCachedView(R.id.fsv_tv_note);
            Intrinsics.checkNotNullExpressionValue(textView, "fsv_tv_note");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView)this.getCachedView(R.id.lt_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView, "lt_tv_title");
            textView.setText((CharSequence)this.getString(R.string.clinical_note_add_vital));
        }

        ((ImageView)this.getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VitalFragment.this.popFragment();
            }
        });
        ((TextView)this.getCachedView(R.id.fsv_tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Runs validation and, only when every entry passes, the save flow.
                VitalFragment.bindViewModel(VitalFragment.this);
            }
        });
        // Loading the template feeds the observer registered in observeViewModel, and that
        // observer draws the entries.
        this.getViewModel().loadTemplate(this.getViewModel().getBinderData().getEncounterId(), this.getViewModel().getBinderData().getCreateId());
        // Sets the soft input mode value 16 while this fragment lives. onDestroy restores the
        // manifest mode, so the two calls must stay paired.
        KeyboardUtils.setFragmentSoftInputMode((Fragment)this, 16);
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.restoreManifestSoftInputMode((Fragment)this);
        super.onDestroy();
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // Each template value redraws through renderVitals. That method reads the current value
        // from the view model again instead of using the response passed in here.
        this.getViewModel().getTemplateLiveData().observe(this, (new Observer<VitalTemplateResponse>() {
            @Override
            public final void onChanged(VitalTemplateResponse response) {
                VitalFragment.this.renderVitals();
            }
        }));
    }

    /**
     * Builds a fresh BMI view, then appends an entry view for each VitalUnit in the template data,
     * in list order. When a unit's type equals WEIGHT's string, the BMI view is appended right
     * after it, so there is no BMI row if the template has no weight unit. Nothing is added when
     * the template or its data is null. Existing children of the layout are not removed first.
     */
    public final void renderVitals() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        this.mBMIView = new BmiVitalView(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker) null);
        VitalTemplateResponse response = this.getViewModel().getTemplateLiveData().getValue();
        if (response != null) {
            List<VitalUnit> vitals = (List)response.data;
            if (vitals != null) {
                Iterator iterator = ((Iterable)vitals).iterator();

                while (iterator.hasNext()) {
                    VitalUnit unit = (VitalUnit)iterator.next();
                    LinearLayout layout = (LinearLayout)this.getCachedView(R.id.fsv_lnl_vitals);
                    // Each entry gets its own function reference, which forwards that entry's
                    // edits to onDataVitalChange on this fragment.
                    kotlin.jvm.functions.Function1<? super VitalUnit, Unit> onChange = (kotlin.jvm.functions.Function1)(new VitalChangeReference(this));
                    Context entryContext = this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(entryContext, "requireContext()");
                    layout.addView((View)(new VitalEntryView(unit, onChange, entryContext, (AttributeSet)null, 0, 24, (DefaultConstructorMarker) null)));
                    // the BMI row follows the weight entry
                    if (Intrinsics.areEqual((Object)unit.getType(), (Object)ClinicalNotePermissionAction.WEIGHT.toString())) {
                        LinearLayout vitalsLayout = (LinearLayout)this.getCachedView(R.id.fsv_lnl_vitals);
                        BmiVitalView bmiView = this.mBMIView;
                        if (bmiView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBMIView");
                        }

                        vitalsLayout.addView((View)bmiView);
                    }
                }
            }
        }
    }

    /**
     * Does not look at which unit changed. It finds the first HEIGHT unit in the template data,
     * then the first WEIGHT unit, and passes their values to updateBmi. If either unit is missing,
     * the BMI text stays as it was. If both exist but a value is null or zero, updateBmi shows
     * not-available.
     */
    public final void onDataVitalChange(VitalUnit vitalUnit) {
        Intrinsics.checkNotNullParameter(vitalUnit, "vitalUnit");
        VitalTemplateResponse response = this.getViewModel().getTemplateLiveData().getValue();
        if (response != null) {
            List vitals = (List)response.data;
            if (vitals != null) {
                Iterable heightCandidates = (Iterable)vitals;
                Object heightItem = null;
                Object weightItem = null;
                Iterator heightIterator = heightCandidates.iterator();

                while (heightIterator.hasNext()) {
                    Object element = heightIterator.next();
                    if (Intrinsics.areEqual((Object)((VitalUnit)element).getType(), (Object)ClinicalNotePermissionAction.HEIGHT.toString())) {
                        heightItem = element;
                        break;
                    }
                }

                VitalUnit height = (VitalUnit)heightItem;
                if (height != null) {
                    // The weight search reads the template value from the view model again rather
                    // than reusing vitals.
                    VitalTemplateResponse latestResponse = VitalFragment.this.getViewModel().getTemplateLiveData().getValue();
                    if (latestResponse != null) {
                        List latestVitals = (List)latestResponse.data;
                        if (latestVitals != null) {
                            Iterable weightCandidates = (Iterable)latestVitals;
                            Iterator weightIterator = weightCandidates.iterator();

                            while (weightIterator.hasNext()) {
                                Object element = weightIterator.next();
                                VitalUnit it = (VitalUnit)element;
                                if (Intrinsics.areEqual((Object)it.getType(), (Object)ClinicalNotePermissionAction.WEIGHT.toString())) {
                                    weightItem = element;
                                    break;
                                }
                            }

                            VitalUnit weight = (VitalUnit)weightItem;
                            if (weight != null) {
                                this.updateBmi(height.getValue(), weight.getValue());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Asks each VitalEntryView child of the vitals layout whether it is valid, skipping the BMI
     * row and any null child. It does not stop at the first failure, so isValid runs on every
     * entry. The result is true when no entry fails, which includes an empty layout.
     */
    private final boolean validateVitals() {
        boolean valid = true;
        LinearLayout layout = (LinearLayout)this.getCachedView(R.id.fsv_lnl_vitals);
        Intrinsics.checkNotNullExpressionValue(layout, "fsv_lnl_vitals");
        int childCount = layout.getChildCount();
        int next = 0;
        if (0 <= childCount) {
            int index;
            do {
                index = next++;
                View child = ((LinearLayout)this.getCachedView(R.id.fsv_lnl_vitals)).getChildAt(index);
                VitalEntryView vitalEntryView = child instanceof VitalEntryView ? (VitalEntryView)child : null;
                if (vitalEntryView != null && !vitalEntryView.isValid()) {
                    valid = false;
                }
            } while (childCount != index);
        }

        return valid;
    }

    /**
     * Shows the BMI when height and weight are both non-null and non-zero, and the not-available
     * string otherwise. The BmiCalculator result uses at most one decimal place, so 22.49 shows as
     * 22.5 and 22.0 shows as 22.
     */
    private final void updateBmi(Double height, Double weight) {
        if (height != null && weight != null && !Intrinsics.areEqual(height, 0.0) && !Intrinsics.areEqual(weight, 0.0)) {
            DecimalFormat formater = new DecimalFormat("#.#");
            BmiVitalView bmiView = this.mBMIView;
            if (bmiView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBMIView");
            }

            // Both values are narrowed from double to float before the calculation.
            String bmi = formater.format(Float.valueOf(BmiCalculator.INSTANCE.calculateBmi((float)height.doubleValue(), (float)weight.doubleValue())));
            Intrinsics.checkNotNullExpressionValue(bmi, "formater.format(Clinical\u2026       weight.toFloat()))");
            bmiView.setBmiValue(bmi);
        } else {
            BmiVitalView bmiView = this.mBMIView;
            if (bmiView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBMIView");
            }

            String notAvailable = this.getString(R.string.clinical_note_not_available);
            Intrinsics.checkNotNullExpressionValue(notAvailable, "getString(R.string.clinical_note_not_available)");
            bmiView.setBmiValue(notAvailable);
        }

    }

    /**
     * Does nothing if any entry is invalid. Otherwise it gives the view model a callback that
     * opens the success dialog once it receives a non-null list.
     */
    private final void trySaveVitals() {
        if (this.validateVitals()) {
            this.getViewModel().pushFragmentWithDefaults((kotlin.jvm.functions.Function1)(new SaveVitalsCallback()));
        }

    }

    /**
     * Builds and shows the success alert with a check icon. Its button passes the saved list to
     * the binder data's result callback, if one was given, and only then pops this fragment.
     */
    private final void showSaveDialog(final List<VitalUnit> vitals) {
        DialogFactory dialogs = DialogFactory.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String title = this.getString(R.string.vital_save_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.vital_save_title)");
        String message = this.getString(R.string.vital_save_success);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.vital_save_success)");
        String dismiss = this.getString(R.string.dialog_dismiss);
        Intrinsics.checkNotNullExpressionValue(dismiss, "getString(R.string.dialog_dismiss)");
        DialogUtils.ButtonCallback callback = (DialogUtils.ButtonCallback)(new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // The callback is read when the button is pressed, so whatever the binder data
                // holds at that moment is used.
                kotlin.jvm.functions.Function1 loading = VitalFragment.viewModelOf(VitalFragment.this).getBinderData().getResultCallback();
                if (loading != null) {
                    Unit result = (Unit)loading.invoke(vitals);
                }

                VitalFragment.this.popFragment();
            }
        });
        Context iconContext = this.getContext();
        // Throws if the fragment has no context at this point.
        Intrinsics.checkNotNull(iconContext);
        dialogs.buildCommonAlert(context, title, message, dismiss, callback, androidx.core.content.ContextCompat.getDrawable(iconContext, R.drawable.ic_check_success)).show();
    }

    /**
     * Returns the cached view for id, or on a miss looks it up under the fragment's root view and
     * caches it. Returns null when there is no root view. A lookup that finds nothing is cached as
     * null, and the next call looks it up again.
     */
    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Clearing the cache after the view is destroyed makes the next view hierarchy fill it from
     * scratch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Static entry points that let the anonymous listeners and callbacks reach the fragment's
     * private methods and its view model.
     */
    public static final void bindViewModel(VitalFragment view) {
        view.trySaveVitals();
    }

    public static final void dispatchSaveDialog(VitalFragment view, List vitals) {
        view.showSaveDialog(vitals);
    }

    public static final VitalTemplateViewModel viewModelOf(VitalFragment instance) {
        return instance.getViewModel();
    }

    public static final class Companion {
        /**
         * Applies a default: when bit 16 of mask is set, the result callback becomes null, and
         * then the call is passed on to create.
         */
        public static VitalFragment create(VitalFragment.Companion companion, boolean editing, Long vitalId, Long siteSettingsId, long encounterId, kotlin.jvm.functions.Function1 resultCallback, int mask, Object marker) {
            if ((mask & 16) != 0) {
                resultCallback = (kotlin.jvm.functions.Function1)null;
            }

            return companion.create(editing, vitalId, siteSettingsId, encounterId, resultCallback);
        }

        /**
         * Packs the edit flag, the ids and the result callback into binder data through
         * VitalBinderData.FACTORY. The result is stored as the listener that onViewCreated binds
         * to the view model.
         */
        public final VitalFragment create(boolean editing, Long vitalId, Long siteSettingsId, long encounterId, kotlin.jvm.functions.Function1<? super List<VitalUnit>, Unit> resultCallback) {
            VitalFragment fragment = new VitalFragment();
            fragment.setListener(VitalTemplateViewModel.VitalBinderData.FACTORY.create(editing, vitalId, siteSettingsId, encounterId, resultCallback));
            return fragment;
        }

        private Companion() {

        }

        /**
         * Takes a marker argument and passes control to the private constructor. The static
         * Companion instance is built through it.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Function object that forwards each changed VitalUnit to onDataVitalChange on the fragment
     * given to its constructor. A null unit throws before anything is forwarded.
     */
    private final class VitalChangeReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
        @Override
        public Object invoke(Object p1) {
            invoke((VitalUnit)p1);
            return Unit.INSTANCE;
        }

        public final void invoke(VitalUnit p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            ((VitalFragment)this.receiver).onDataVitalChange(p1);
        }

        VitalChangeReference(VitalFragment fragment) {
            super(1, fragment, VitalFragment.class, "onDataVitalChange", "onDataVitalChange(Lcom/zaldezo/provider/mvvm/model/clinicalNoteV2/vital/VitalUnit;)V", 0);
        }
    }

    /**
     * Callback given to the view model on save. A null list is ignored; any other list opens the
     * success dialog with that list.
     */
    private final class SaveVitalsCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        @Override
        public Object invoke(Object p1) {
            invoke((List<VitalUnit>)p1);
            return Unit.INSTANCE;
        }

        public final void invoke(List<VitalUnit> vitals) {
            if (vitals != null) {
                dispatchSaveDialog(VitalFragment.this, vitals);
            }

        }

        SaveVitalsCallback() {
            super(1);
        }
    }
}
