/*
 * Pages through prescriptions 10 at a time, keeping an offset that grows by each page's size and
 * publishing every page through a lazily created LiveData. Companion turns a prescription's
 * PrescriptionMedication entries back into editable Medication objects, reversing the mapping that
 * submitMedicationRequest uses when it posts them.
 */
package com.zaldezo.provider.mvvm.prescribing;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationForm;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PrescriptionListViewModel extends BaseViewModel {

    /**
     * Companion holds no state, so one shared instance serves every caller.
     */
    public static final Companion Companion = new Companion(null);

    /** For Kotlin callers, which read `Companion` as the nested class. */
    public static List<Medication> medicationsOf(ArrayList<PrescriptionMedication> prescriptionMedications) {
        return Companion.toMedications(prescriptionMedications);
    }
    /**
     * The LiveData is created on the first call to getPrescriptions; the factory returns a new
     * instance on each invoke, so every view model gets its own.
     */
    private final Lazy prescriptionsLazy = LazyKt.lazy(PrescriptionsLiveDataFactory.INSTANCE);
    /**
     * Counts prescriptions received since the last reset and is sent as the start of the next
     * page.
     */
    private int offset;

    public PrescriptionListViewModel(Application application) {
        super(application);
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * With reset false the request continues from the current offset; for example, offset 0 and a
     * full page of 10 gives 10, then a page of 4 from there gives 14.
     */
    public final void loadPrescriptions(boolean reset) {
        if (reset) {
            this.offset = 0;
        }
        // postValue lets this call be made off the main thread, while the success callback uses
        // setValue.
        getLoading().postValue(true);
        MedicationRepository.companion.getInstance().getPrescriptionsPage(this.offset, 10).subscribe(new Consumer<DataResponse<List<Prescription>>>() {
            @Override
            public void accept(DataResponse<List<Prescription>> dataResponse) {
                handlePrescriptionsResponse(dataResponse);
            }

            public final void handlePrescriptionsResponse(DataResponse<List<Prescription>> dataResponse) {
                MutableLiveData<Boolean> loading = getLoading();
                int i = 0;
                loading.postValue(false);
                if (dataResponse.isSuccess()) {
                    List<Prescription> data = dataResponse.data;
                    // Null data adds 0, so the next request asks for the same page again.
                    setOffset(getOffset() + (data != null ? data.size() : i));
                    // The LiveData holds only this page, not all pages so far, so observers must
                    // append pages themselves unless reset was used.
                    getPrescriptions().setValue(dataResponse.data);
                    return;
                }
                // On failure the offset is left unchanged, so a retry requests the same page; the
                // error carries the failed response itself.
                getError().postValue(new ErrorResponse((ResultResponse) dataResponse));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            // A thrown error also leaves the offset untouched.
            public final void handleError(Throwable throwable) {
                getLoading().postValue(false);
                getError().postValue(new ErrorResponse(throwable));
            }
        });
    }

    public final void setOffset(int i) {
        this.offset = i;
    }

    public final MutableLiveData<List<Prescription>> getPrescriptions() {
        // The Lazy holds the factory's untyped result, so it is cast back to the prescriptions
        // LiveData here.
        return (MutableLiveData) this.prescriptionsLazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null input returns an empty list; otherwise the result holds one Medication per entry,
         * in input order.
         */
        public final List<Medication> toMedications(ArrayList<PrescriptionMedication> prescriptionMedications) {
            List<Medication> medications = new ArrayList<>();
            if (prescriptionMedications != null) {
                for (PrescriptionMedication prescriptionMedication : prescriptionMedications) {
                    // With no frequency, doses become 0 and the other frequency values become
                    // null.
                    // The "at" codes come back as the time-of-day options they select.
                    MedicationFrequency2 whenDoesItWorkFrequency = new MedicationFrequency2(
                            prescriptionMedication.getFrequency() != null ? Long.valueOf(prescriptionMedication.getFrequency().getUnitID()) : null,
                            prescriptionMedication.getFrequency() != null ? Integer.valueOf(prescriptionMedication.getFrequency().getDoses()) : 0,
                            prescriptionMedication.getFrequency() != null ? prescriptionMedication.getFrequency().getRoute() : 1,
                            prescriptionMedication.getFrequency() != null && prescriptionMedication.getFrequency().getAt() != null ? prescriptionMedication.getFrequency().getSelectedAt() : null,
                            prescriptionMedication.getFrequency() != null ? prescriptionMedication.getFrequency().getEvery() : null);
                    // With no frequency, the how-it-works id becomes 0 and its text becomes null;
                    // the middle argument is always null.
                    MedicationHow medicationHow = new MedicationHow(
                            Long.valueOf(prescriptionMedication.getFrequency() != null ? prescriptionMedication.getFrequency().getHowItWorkID() : 0L),
                            null,
                            prescriptionMedication.getFrequency() != null ? prescriptionMedication.getFrequency().getHow() : null);
                    MedicationInstruction medicationInstruction = null;
                    prescriptionMedication.getInstructionID();
                    // An instruction is built only when its text is present, and it is always
                    // marked true.
                    if (prescriptionMedication.getInstruction() != null) {
                        medicationInstruction = new MedicationInstruction(prescriptionMedication.getInstructionID(), prescriptionMedication.getInstruction(), true);
                    }
                    // Only the medication id, name and form are taken from the prescription; the
                    // other arguments are fixed zeros and nulls.
                    MedicationDetail medicationDetail = new MedicationDetail(null, null, prescriptionMedication.getEpMedicationID(), null, null, null, 0.0d, prescriptionMedication.getMedicationName(), 0, 0, null, 0, 0, null, null, null, 0.0f, prescriptionMedication.getForm(), null, 393083, null);
                    MedicationForm form = prescriptionMedication.getForm();
                    MedicationUnit unit = form != null ? form.getUnit() : null;
                    // When there is no form, or the form has no unit, a fresh unit with id 0 is
                    // used.
                    if (unit == null) {
                        unit = new MedicationUnit(0L, null, null, 7, null);
                    }
                    // A non-empty unit name on the frequency overrides the form's unit name and id
                    PrescriptionMedication.Frequency nameFrequency = prescriptionMedication.getFrequency();
                    if (nameFrequency != null) {
                        String unitName = nameFrequency.getUnit();
                        if (unitName != null && unitName.length() > 0) {
                            PrescriptionMedication.Frequency unitNameFrequency = prescriptionMedication.getFrequency();
                            unit.setUnitName(unitNameFrequency != null ? unitNameFrequency.getUnit() : null);
                        }
                    }
                    // The id is copied under the same non-empty unit name test, so a frequency
                    // unit name with unit id 5 sets both that name and id 5 on the unit.
                    PrescriptionMedication.Frequency idFrequency = prescriptionMedication.getFrequency();
                    if (idFrequency != null) {
                        String unitName = idFrequency.getUnit();
                        if (unitName != null && unitName.length() > 0) {
                            PrescriptionMedication.Frequency unitIdFrequency = prescriptionMedication.getFrequency();
                            // The id is boxed and then unboxed back to long; this branch runs only
                            // with a non-null frequency.
                            unit.setMedicationUnitID((unitIdFrequency != null ? Long.valueOf(unitIdFrequency.getUnitID()) : null).longValue());
                        }
                    }
                    // Dosage becomes the quantity and interval becomes the duration, and the total
                    // medication is null when there is no frequency.
                    medications.add(new Medication(medicationDetail, Float.valueOf(prescriptionMedication.getDosage()), unit, medicationHow, whenDoesItWorkFrequency, medicationInstruction, Integer.valueOf(prescriptionMedication.getInterval()), prescriptionMedication.getNote(), prescriptionMedication.getFrequency() != null ? Float.valueOf(prescriptionMedication.getFrequency().getTotalMedication()) : null));
                }
            }
            return medications;
        }
    }
}
