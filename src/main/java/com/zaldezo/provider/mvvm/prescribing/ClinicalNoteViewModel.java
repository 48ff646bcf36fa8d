/*
 * Keeps the state of a clinical note screen (patient id, legal name, attached media and a list of
 * medications) and sends it through MedicationRepository. saveClinicalNote posts a prescription
 * with the media GUIDs. submitMedicationRequest turns each Medication into a request entry with
 * its Frequency and posts them under the stored patient id and name, so setPatientId and
 * setPatientLegalName must be called first. Both calls set loading to true, clear it in every
 * callback, then publish either a ConsumableEvent on dialog or an ErrorResponse on error.
 */
package com.zaldezo.provider.mvvm.prescribing;

import android.app.Application;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationRequest;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClinicalNoteViewModel extends BaseViewModel {

    /**
     * Stays 0 until setPatientId is called; only submitMedicationRequest reads it, since
     * saveClinicalNote takes its own patient id argument.
     */
    private long patientId;
    /**
     * setMediaList may replace this with null, in which case getMediaIds returns null instead of
     * an empty list.
     */
    private List<MediaModel> mediaList = new ArrayList<>();
    /**
     * Sent by submitMedicationRequest; holds its initial value until setPatientLegalName is
     * called.
     */
    private String patientLegalName = "";
    /**
     * There is no setter, so entries can only be added through the list returned by
     * getMedications.
     */
    private List<Medication> medications = new ArrayList<>();

    public ClinicalNoteViewModel(Application application) {
        super(application);
    }

    public final void setMediaList(List<MediaModel> list) {
        // Stores the caller's list reference, not a copy, so later changes to that list show up in
        // getMediaIds.
        mediaList = list;
    }

    public final List<MediaModel> getMediaList() {
        return mediaList;
    }

    /**
     * Maps each media item to its GUID in list order; two attached items give a two-element list,
     * and an empty list gives an empty result.
     */
    public final List<String> getMediaIds() {
        List<MediaModel> list = mediaList;
        if (list == null) {
            return null;
        }
        List<String> mediaIds = new ArrayList<>(list.size());
        for (MediaModel mediaModel : list) {
            mediaIds.add(mediaModel.getGuid());
        }
        return mediaIds;
    }

    /**
     * Uses the patient id and name passed in rather than the stored fields; onSuccess travels
     * inside the dialog event instead of being called here.
     */
    public final void saveClinicalNote(long patientId, String patientLegalName, final Function1<? super Long, Unit> onSuccess) {
        // The callbacks below use setValue, which LiveData allows only on the main thread, so the
        // repository's results must arrive there.
        getLoading().setValue(Boolean.valueOf(true));
        MedicationRepository.companion.getInstance().postPrescription(patientId, patientLegalName, getMediaIds()).subscribe(new Consumer<DataResponse<Long>>() {
            @Override
            public void accept(DataResponse<Long> dataResponse) {
                handleSaveResponse(dataResponse);
            }

            // Loading is cleared before branching, so it is reset on both success and
            // server-reported failure.
            public final void handleSaveResponse(DataResponse<Long> dataResponse) {
                getLoading().setValue(Boolean.valueOf(false));
                if (dataResponse.isSuccess()) {
                    // The event pairs the returned id with onSuccess so the observer can consume
                    // it once.
                    getDialog().postValue(new ConsumableEvent(dataResponse.data, onSuccess));
                } else {
                    // A non-success response uses the generic error code together with the
                    // server's message.
                    getError().setValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            // A thrown error, such as a network failure, also clears loading and is wrapped whole
            // in the ErrorResponse.
            public final void handleError(Throwable throwable) {
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse(throwable));
            }
        });
    }

    public final void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public final long getPatientId() {
        return patientId;
    }

    public final void setPatientLegalName(String legalName) {
        patientLegalName = legalName;
    }

    public final List<Medication> getMedications() {
        return medications;
    }

    /**
     * requestFlag, firstText and secondText are passed unchanged to postMedication; only the
     * medication list is built here.
     */
    public final void submitMedicationRequest(boolean requestFlag, String firstText, String secondText, final Function1<? super Long, Unit> onSuccess) {
        List<MedicationRequest.Medication> requestMedications = new ArrayList<>();
        for (Medication medication : this.medications) {
            MedicationRequest.Frequency frequency = new MedicationRequest.Frequency();

            // Each frequency field null-checks its source separately, so a medication with no
            // when-does-it-work data gets null at, every, doses and route.
            MedicationFrequency2 whenForAt = medication.getWhenDoesItWork();
            frequency.setAt(whenForAt != null ? whenForAt.getAtCodes() : null);

            MedicationFrequency2 whenForEvery = medication.getWhenDoesItWork();
            frequency.setEvery(whenForEvery != null ? whenForEvery.getEvery() : null);

            MedicationUnit unitForName = medication.getUnit();
            // With no unit, both the unit name and the unit id become null.
            frequency.setUnit(unitForName != null ? unitForName.getUnitName() : null);

            MedicationUnit unitForId = medication.getUnit();
            frequency.setUnitID(unitForId != null ? Long.valueOf(unitForId.getMedicationUnitID()) : null);

            MedicationFrequency2 whenForDoses = medication.getWhenDoesItWork();
            frequency.setDoses(whenForDoses != null ? whenForDoses.getDoses() : null);

            MedicationFrequency2 whenForRoute = medication.getWhenDoesItWork();
            frequency.setRoute(whenForRoute != null ? Integer.valueOf(whenForRoute.getRoute()) : null);

            MedicationHow how = medication.getHowDoesItWork();
            frequency.setHowItWorkID(how != null ? how.getMedicationHowItWorkID() : null);

            frequency.setTotalMedication(medication.getTotalMedication());
            Unit unused = Unit.INSTANCE;

            MedicationRequest.Medication requestMedication = new MedicationRequest.Medication();
            MedicationDetail medicationDetail = medication.getMedicationDetail();
            // Unlike the frequency fields, a missing detail gives a medication id of 0 and a name
            // of an empty string rather than null.
            requestMedication.setMedicationID(medicationDetail != null ? medicationDetail.getEpMedicationID() : 0);
            MedicationDetail medicationDetail2 = medication.getMedicationDetail();
            String name = medicationDetail2 != null ? medicationDetail2.getName() : null;
            if (name == null) {
                name = "";
            }
            requestMedication.setMedicationName(name);
            requestMedication.setNote(medication.getNote());

            MedicationInstruction instruction = medication.getInstruction();
            requestMedication.setInstructionID(instruction != null ? instruction.getMedicationInstructionID() : null);

            // The medication's quantity becomes the request dosage and its duration becomes the
            // interval.
            requestMedication.setDosage(medication.getQuantity());
            requestMedication.setInterval(medication.getDuration());
            requestMedication.setFrequency(frequency);
            requestMedications.add(requestMedication);
        }
        // Loading is set only after the whole list is built, so an exception while mapping leaves
        // loading unchanged.
        getLoading().setValue(Boolean.valueOf(true));
        MedicationRepository.companion.getInstance().postMedication(this.patientId, this.patientLegalName, new MedicationRequest(requestMedications), Boolean.valueOf(requestFlag), firstText, secondText).subscribe(new Consumer<DataResponse<Long>>() {
            @Override
            public void accept(DataResponse<Long> dataResponse) {
                handleSubmitResponse(dataResponse);
            }

            // Both branches clear loading before publishing, matching the behaviour of
            // saveClinicalNote.
            public final void handleSubmitResponse(DataResponse<Long> dataResponse) {
                if (dataResponse.isSuccess()) {
                    getLoading().setValue(Boolean.valueOf(false));
                    getDialog().postValue(new ConsumableEvent(dataResponse.data, onSuccess));
                    return;
                }
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), dataResponse.getMessage()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            public final void handleError(Throwable throwable) {
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse(throwable));
            }
        });
    }
}
