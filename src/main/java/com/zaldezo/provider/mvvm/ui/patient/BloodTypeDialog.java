/*
 * Shows a dialog that lists blood types loaded through the shared patient view model, marks the
 * one whose code matches the preset selection, and saves a tapped type for the patient.
 * newInstance fills in the patient id, the preset code and the callback before the fragment is
 * shown. onViewCreated then builds one PatientBloodTypeItemView row per loaded type. Each tap
 * records its row as selectedView and starts a save, and only the reply for the latest tapped row
 * dismisses the dialog and passes that row's type to onSelected. Views are looked up through an
 * id-keyed cache that is emptied when the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.patient.BloodType;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.patientprofile.PatientAppointmentViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BloodTypeDialog extends BaseViewModelDialogFragment<PatientAppointmentViewModel> {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    private long patientId;
    /**
     * Blood type code given at creation and used only to mark the matching row when the list
     * loads; if it is null, no row is marked.
     */
    private String selectedBloodType;
    /**
     * Row tapped most recently, compared by identity in each save reply so that replies for
     * earlier taps can be dropped.
     */
    private PatientBloodTypeItemView selectedView;
    private Function1<? super BloodType, Unit> onSelected;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Values are set directly on the new instance. onSelected may be null, in which case saves
         * still run and the dialog still closes, but nothing is reported.
         */
        public final BloodTypeDialog newInstance(long patientId, String bloodType, Function1<? super BloodType, Unit> onSelected) {
            BloodTypeDialog bloodTypeDialog = new BloodTypeDialog();
            bloodTypeDialog.setSelectedBloodType(bloodType);
            bloodTypeDialog.setOnSelected(onSelected);
            bloodTypeDialog.setPatientId(patientId);
            return bloodTypeDialog;
        }
    }

    public final long getPatientId() {
        return this.patientId;
    }

    public final void setPatientId(long j) {
        this.patientId = j;
    }

    @Override
    public Class<PatientAppointmentViewModel> getViewModelClass() {
        return PatientAppointmentViewModel.class;
    }

    public final PatientBloodTypeItemView getSelectedView() {
        return this.selectedView;
    }

    public final void setSelectedView(PatientBloodTypeItemView patientBloodTypeItemView) {
        this.selectedView = patientBloodTypeItemView;
    }

    public final String getSelectedBloodType() {
        return this.selectedBloodType;
    }

    public final void setSelectedBloodType(String selectedBloodType) {
        this.selectedBloodType = selectedBloodType;
    }

    public final Function1<BloodType, Unit> getOnSelected() {
        // Narrows the stored wildcard-typed callback so it can be invoked with a BloodType.
        return (Function1<BloodType, Unit>) this.onSelected;
    }

    public final void setOnSelected(Function1<? super BloodType, Unit> onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window features have to be requested before content is set, which is why this runs
            // before the layout is inflated.
            dialog.requestWindowFeature(1);
        }
        return layoutInflater.inflate(R.layout.fragment_patient_blood_type, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) findCachedView(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                dismiss();
            }
        });
        ((PlaceHolderView) findCachedView(R.id.placeHolderView)).removeAllViews();
        // Runs when the view model delivers the types; a null list leaves the list empty.
        Function1<List<BloodType>, Unit> onLoaded = list -> {
            if (list != null) {
                for (BloodType type : list) {
                    PlaceHolderView placeHolderView = (PlaceHolderView) findCachedView(R.id.placeHolderView);
                    String selected = getSelectedBloodType();
                    boolean isSelected = true;
                    // Marks the row only when the preset code equals this type's code. With preset
                    // "B+" and codes "A+" and "B+", only the second row is selected, and a null
                    // preset selects none.
                    if (selected == null || !selected.equals(type.getCode())) {
                        isSelected = false;
                    }
                    type.setSelected(isSelected);
                    Function1<PatientBloodTypeItemView, Unit> onItemClicked = it -> {
                        // Unmarks the previously tapped row, then records this row as the latest
                        // tap before the save starts.
                        PatientBloodTypeItemView previous = getSelectedView();
                        if (previous != null) {
                            previous.setSelect(false);
                        }
                        setSelectedView(it);
                        // Closes the dialog once saved and reports the chosen blood type.
                        Function1<ResultResponse, Unit> onSaved = response -> {
                            // If another row was tapped before this reply arrived, selectedView
                            // has moved on and this reply does nothing, so a slow save cannot
                            // close the dialog with a stale choice.
                            if (getSelectedView() != it) {
                                return Unit.INSTANCE;
                            }
                            dismiss();
                            Function1<BloodType, Unit> callback = getOnSelected();
                            if (callback != null) {
                                // Reports the type tapped for this save. Replies to earlier taps
                                // are ignored above.
                                callback.invoke(it.getBloodType());
                            }
                            return Unit.INSTANCE;
                        };
                        // Saves by the type's name, while the preset match above uses its code.
                        getViewModel().saveBloodType(getPatientId(), it.getBloodType().getName(), onSaved);
                        return Unit.INSTANCE;
                    };
                    placeHolderView.addView(new PatientBloodTypeItemView(type, onItemClicked));
                }
            }
            return Unit.INSTANCE;
        };
        getViewModel().loadBloodTypes(onLoaded);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views of the destroyed hierarchy so that a recreated view is not handed
        // references to the old one.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View findCachedView(int i) {
        // Creates the cache on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View root = getView();
        // With no view, before onCreateView returns or after destruction, the lookup returns null
        // and caches nothing.
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(i);
        // A missing id stores null, and because a null hit falls through, that id is searched
        // again on every call.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
