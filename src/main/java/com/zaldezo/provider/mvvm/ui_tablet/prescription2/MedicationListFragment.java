/*
 * Shows an editable list of one patient's medications on a tablet screen and submits them as a
 * request. The Factory stores the patient id, legal name and an optional starting list, and
 * onViewCreated copies these into the shared ClinicalNoteViewModel before building one
 * PlaceHolderView row per medication. The view model's medication list and the rows are kept
 * index-aligned: add, re-insert, delete and edit each change both at the same position, then
 * updateEmptyState toggles the empty-text view and tells the host. Rows call back through
 * DeleteCallback and EditCallback. confirmSelection submits through the view model and, once an id
 * is saved, pushes a congratulations screen whose callback returns that id to the calling
 * activity.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionCongratsFragment;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2;
import com.zaldezo.provider.mvvm.prescribing.ClinicalNoteViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MedicationListFragment extends BaseViewModelFragment<ClinicalNoteViewModel> {

    /**
     * Single shared factory; create sets the patient data before the fragment is attached, which
     * matters because onViewCreated reads those fields.
     */
    @NotNull
    public static final Factory FACTORY = new Factory(null);

    /**
     * Maps view ids to views found under the root view; getCachedView fills it lazily and
     * onDestroyView empties it.
     */
    private HashMap viewCache;
    /**
     * Receives true when at least one medication is listed and false when the list is empty, after
     * every updateEmptyState call.
     */
    private Function1<? super Boolean, Unit> emptyStateListener;
    /**
     * Receives false once when a starting list is loaded, and true after each add, re-insert and
     * delete request.
     */
    private Function1<? super Boolean, Unit> itemsChangedListener;
    /**
     * Receives the row index and the medication being edited just before that row is removed, so
     * the host can later put it back with addMedicationAt at the same index.
     */
    private Function2<? super Integer, ? super Medication, Unit> editListener;

    /**
     * Read only in onViewCreated, so setting it after the view exists has no effect on the view
     * model.
     */
    private long selectedId;
    @NotNull
    private String patientLegalName = "";
    /**
     * May be null, in which case only what the view model already holds is shown.
     */
    private List<Medication> medications;


    public final void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public final void setPatientLegalName(@NotNull String patientLegalName) {
        this.patientLegalName = patientLegalName;
    }

    public final void setMedications(List<Medication> medications) {
        this.medications = medications;
    }

    public final void setEmptyStateListener(@Nullable Function1<? super Boolean, Unit> listener) {
        this.emptyStateListener = listener;
    }

    public final void setItemsChangedListener(@Nullable Function1<? super Boolean, Unit> listener) {
        this.itemsChangedListener = listener;
    }

    public final void setEditListener(@Nullable Function2<? super Integer, ? super Medication, Unit> listener) {
        this.editListener = listener;
    }

    @NotNull
    @Override
    public Class<ClinicalNoteViewModel> getViewModelClass() {
        return ClinicalNoteViewModel.class;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tablet_fragment_medication_list, container, false);
    }

    @Override
    public void onViewCreated(@NotNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Patient data goes into the view model before any rows exist, so later requests made
        // through it carry this patient.
        this.getViewModel().setPatientId(this.selectedId);
        this.getViewModel().setPatientLegalName(this.patientLegalName);
        List initialMedications = this.medications;
        if (initialMedications != null) {
            // Appended, not replaced: if the view model already holds [A] and the starting list is
            // [B, C], the rows become A, B, C.
            this.getViewModel().getMedications().addAll((Collection) initialMedications);
            Function1 listener = this.itemsChangedListener;
            if (listener != null) {
                // false marks a load rather than a user change.
                Unit result = (Unit) listener.invoke(false);
            }
        }

        // Rows are built from the view model list, not from the field, so each row's position
        // equals its list index.
        Iterator iterator = this.getViewModel().getMedications().iterator();

        while(iterator.hasNext()) {
            Medication medication = (Medication)iterator.next();
            this.addItemView((Object)medication);
        }

        // Runs even when nothing was added, so the empty text and emptyStateListener start out
        // matching the list.
        this.updateEmptyState();
    }


    /**
     * Appends to the end of both the list and the rows, which keeps their indices aligned.
     */
    public final void addMedication(@NotNull Medication medication) {
        this.getViewModel().getMedications().add(medication);
        this.addItemView((Object)medication);
        this.updateEmptyState();
        Function1 listener = this.itemsChangedListener;
        if (listener != null) {
            Unit result = (Unit) listener.invoke(true);
        }
    }

    // An edited medication goes back to the row it was taken from.
    public final void addMedicationAt(int index, @NotNull Medication medication) {
        // index must lie in 0..size; with two items, index 2 appends. A larger index makes
        // List.add throw IndexOutOfBoundsException before any row is inserted.
        this.getViewModel().getMedications().add(index, medication);
        ((PlaceHolderView)this.getCachedView(R.id.tfml_phv_medicationList)).addView(index, new TabletPrescriptionMedicationItemView(medication, (Function1)(new MedicationListFragment.DeleteCallback(this)), (Function1)(new MedicationListFragment.EditCallback(this))));
        this.updateEmptyState();
        Function1 listener = this.itemsChangedListener;
        if (listener != null) {
            listener.invoke(true);
        }
    }

    /**
     * The insurance fields and notes go to submitMedicationRequest unchanged; the callback later
     * receives the saved id, or null.
     */
    public final void confirmSelection(boolean insurance, @Nullable String insuranceProvider, @Nullable String notes) {

        final class SelectionCallback extends Lambda implements Function1 {
            SelectionCallback() {
                super(1);
            }

            public final void onResult(@Nullable Long succesfullySaved) {
                // null means no id came back, so the fragment stays on screen and nothing
                // finishes.
                if (succesfullySaved != null) {
                    long id = succesfullySaved.longValue();
                    delegateFinishWithSelection(MedicationListFragment.this, id);
                }

            }
            @Override
            public Object invoke(Object o) {
                onResult((Long)o);
                return Unit.INSTANCE;
            }
        }
        this.getViewModel().submitMedicationRequest(insurance, insuranceProvider, notes, (Function1)(new SelectionCallback()));
    }

    /**
     * Adds one row at the end whose delete and edit actions call back into this fragment; the
     * caller must add the item to the view model list at the same position.
     */
    private final void addItemView(Object item) {
        PlaceHolderView placeHolderView = (PlaceHolderView)this.getCachedView(R.id.tfml_phv_medicationList);
        placeHolderView.addView(new TabletPrescriptionMedicationItemView(item, (Function1)(new MedicationListFragment.DeleteCallback(this)), (Function1)(new MedicationListFragment.EditCallback(this))));
    }

    private final void onDeleteItem(Object item) {
        // Fires before the item is checked, so the listener hears true even when the item is not a
        // Medication or is no longer listed.
        Function1 listener = this.itemsChangedListener;
        if (listener != null) {
            Unit result = (Unit) listener.invoke(true);
        }

        if (item instanceof Medication) {
            // indexOf uses equals, so with two equal medications the first match is removed,
            // together with the row at that same index.
            int adapterPos = this.getViewModel().getMedications().indexOf(item);
            if (adapterPos < 0) {
                return;
            }

            this.getViewModel().getMedications().remove(adapterPos);
            PlaceHolderView placeHolderView = (PlaceHolderView)this.getCachedView(R.id.tfml_phv_medicationList);
            // The row is removed by the same index as the list entry; this relies on the two
            // staying aligned.
            placeHolderView.removeView(adapterPos);
            this.updateEmptyState();
        }

    }

    private final void onEditItem(Object item) {
        if (item instanceof Medication) {
            int adapterPos = this.getViewModel().getMedications().indexOf(item);
            if (adapterPos < 0) {
                return;
            }
            // Called while the item is still listed, so the listener gets its current position;
            // editing the second of three leaves two rows, and addMedicationAt(1, ...) restores it
            // in place.
            Function2 listener = this.editListener;
            if (listener != null) {
                Unit result = (Unit) listener.invoke(adapterPos, item);
            }

            this.getViewModel().getMedications().remove(adapterPos);
            PlaceHolderView placeHolderView = (PlaceHolderView)this.getCachedView(R.id.tfml_phv_medicationList);
            placeHolderView.removeView(adapterPos);
            this.updateEmptyState();


        }

    }

    /**
     * Shows the congratulations fragment; the activity result is only set when that fragment
     * invokes the finish callback.
     */
    private final void finishWithSelection(long id) {

        final class FinishCallback extends Lambda implements Function0 {
            FinishCallback() {
                super(0);
            }

            public final void finishActivity() {

                    FragmentActivity activity = MedicationListFragment.this.getActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        // The extra key comes from PrescriptionActivity2, and -1 is the value of
                        // Activity.RESULT_OK.
                        intent.putExtra(PrescriptionActivity2.companion.getDataKey(), id);
                        activity.setResult(-1, intent);

                        // The activity is looked up again; if the fragment has been detached,
                        // nothing is finished.
                        FragmentActivity fragmentActivity = MedicationListFragment.this.getActivity();
                        if (fragmentActivity != null) {
                            fragmentActivity.finish();
                        }

                    }

                }

            @Override
            public Object invoke() {
                this.finishActivity();
                return Unit.INSTANCE;
            }
        }

        this.pushFragmentWithDefaults((BaseFragment)PrescriptionCongratsFragment.Companion.newInstance((Function0)(new FinishCallback())));
    }

    private final void updateEmptyState() {
        // A size above zero hides the empty text and reports true; zero shows it and reports
        // false.
        if (this.getViewModel().getMedications().size() > 0) {
            AppCompatTextView emptyView = (AppCompatTextView)this.getCachedView(R.id.tfml_tv_medicationEmpty);
            emptyView.setVisibility(android.view.View.GONE);
            Function1 listener = this.emptyStateListener;
            if (listener != null) {
                Unit result = (Unit) listener.invoke(true);
            }
        } else {
            AppCompatTextView emptyView = (AppCompatTextView)this.getCachedView(R.id.tfml_tv_medicationEmpty);
            emptyView.setVisibility(android.view.View.VISIBLE);
            Function1 listener = this.emptyStateListener;
            if (listener != null) {
                Unit result = (Unit) listener.invoke(false);
            }
        }

    }

    /**
     * Only builds configured fragments; the constructor that takes the marker ignores it.
     */
    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final MedicationListFragment create(@Nullable List<Medication> medications, long patientId, @NotNull String patientLegalName) {
            MedicationListFragment fragment = new MedicationListFragment();
            fragment.setSelectedId(patientId);
            fragment.setPatientLegalName(patientLegalName);
            fragment.setMedications(medications);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static delegates let the nested callback classes reach the private handlers.
     */
    public static final void delegateFinishWithSelection(MedicationListFragment fragment, long id) {
        fragment.finishWithSelection(id);
    }

    public static final void delegateOnDelete(MedicationListFragment fragment, Object item) {
        fragment.onDeleteItem(item);
    }

    public static final void delegateOnEdit(MedicationListFragment fragment, Object item) {
        fragment.onEditItem(item);
    }


    /**
     * Each id is searched once per view; returns null before the view exists or after it is gone.
     */
    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id that was not found is searched again next time.
        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so that later lookups find views in the new tree,
        // not the destroyed one.
        this.clearViewCache();
    }

    // Function reference to onEditItem, passed to the item view.
    final class EditCallback extends FunctionReference implements Function1 {
        EditCallback(MedicationListFragment fragment) {
            super(1, fragment);
        }
        /**
         * getOwner, getName and getSignature only describe the reference for Kotlin reflection and
         * play no part in invoke.
         */
        @NotNull
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MedicationListFragment.class);
        }
        @NotNull
        public final String getName() {
            return "onEdit";
        }
        @NotNull
        public final String getSignature() {
            return "onEdit(Ljava/lang/Object;)V";
        }
        @Override
        public Object invoke(Object o) {
            // Returning Unit.INSTANCE meets the Function1 contract the item view calls.
            edit(o);
            return Unit.INSTANCE;
        }
        public final void edit(@NotNull Object item) {
            MedicationListFragment.delegateOnEdit((MedicationListFragment)this.receiver, item);
        }
    }

    // Function reference to onDeleteItem, passed to the item view.
    final class DeleteCallback extends FunctionReference implements Function1 {

        DeleteCallback(MedicationListFragment fragment) {
            super(1, fragment);
        }
        @NotNull
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MedicationListFragment.class);
        }
        @NotNull
        public final String getName() {
            return "onDelete";
        }
        @NotNull
        public final String getSignature() {
            return "onDelete(Ljava/lang/Object;)V";
        }

        @Override
        public Object invoke(Object o) {
            // Forwards to onDeleteItem through the static delegate, using the fragment passed to
            // the constructor as receiver.
            delete(o);return Unit.INSTANCE;
        }

        public final void delete(@NotNull Object item) {
            MedicationListFragment.delegateOnDelete((MedicationListFragment)this.receiver, item);
        }
    }

}
