/*
 * Holds the state behind choosing and saving medical investigations for a clinical note.
 * fetchMedicalTests loads the test tree for a preset and stores it. collectSelectedTests then
 * walks that tree to refill the selected test ids and a pruned list of specifications.
 * saveInvestigation snapshots those specifications into an Investigation and sends the note. The
 * network methods share one pattern: loading goes true, the repository call is subscribed with a
 * BiConsumer, and results reach the screen as ConsumableEvent values on the dialog LiveData,
 * paired with the caller's callback, while failures go to the error LiveData.
 */
package com.zaldezo.provider.mvvm.allergy;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Investigation;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.MedicalTestListResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.PresetResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InvestigationViewModel extends BaseViewModel {

    /**
     * Last test tree delivered by fetchMedicalTests; when it is null, collectSelectedTests leaves
     * both selection lists empty.
     */
    private MedicalTestListResponse testListResponse;
    private String presetName = "";
    private String testSetName = "";
    /**
     * Returned as-is by getSelectedTestIds, so a caller holding it sees it cleared and refilled by
     * each collectSelectedTests call.
     */
    private List<Long> selectedTestIds = new ArrayList<>();
    /**
     * Pruned specifications holding only selected entries; saveInvestigation copies this list into
     * the Investigation.
     */
    private List<Specification> selectedSpecifications = new ArrayList<>();
    /**
     * Set by saveInvestigation before its request is sent, so it holds the attempted save even if
     * the request fails.
     */
    private Investigation investigation;

    public InvestigationViewModel(Application application) {
        super(application);
    }

    public void setTestListResponse(MedicalTestListResponse testListResponse) {
        this.testListResponse = testListResponse;
    }

    public MedicalTestListResponse getTestListResponse() {
        return this.testListResponse;
    }

    public void setPresetName(String s) {
        presetName = s;
    }

    public String getPresetName() {
        return this.presetName;
    }

    public void setTestSetName(String s) {
        testSetName = s;
    }

    public String getTestSetName() {
        return this.testSetName;
    }

    public List<Long> getSelectedTestIds() {
        return selectedTestIds;
    }

    public Investigation getInvestigation() {
        return investigation;
    }

    /**
     * Rebuilds selectedTestIds and selectedSpecifications from testListResponse, then runs onDone.
     * A specification without children counts when it is itself selected; a leaf child counts when
     * selected; a child with sub-children contributes only its selected sub-children. Example:
     * spec S with child A (selected leaf) and child B whose sub-children are B1 (selected) and B2
     * (not) yields ids [A, B1] and one copy of S whose children are A and a copy of B holding only
     * B1. A missing id is recorded as 0.
     */
    public void collectSelectedTests(Function0<Unit> onDone) {
        // Cleared first so repeated calls never accumulate ids from earlier passes.
        selectedTestIds.clear();
        selectedSpecifications.clear();
        if (testListResponse != null) {
            if (testListResponse.getSpecification() != null) {
                for (Specification specification : testListResponse.getSpecification()
                ) {
                    if (specification != null) {
                        if (specification.getChildren() != null && !specification.getChildren().isEmpty()) { // Keep only the selected children of this specification
                            // The copy gets a fresh children list below, and only selected entries
                            // are added to it.
                            Specification copy = Specification.copy$default(specification, null, null, null, null,
                                    null, null, null, null, null, 511, null);
                            copy.setChildren(new ArrayList<>());
                            if (specification.getChildren() != null) {
                                for (Children child : specification.getChildren()
                                ) {
                                    if (child != null) {
                                        // Entered for a child with sub-children and also for an
                                        // unselected leaf; the leaf finds no sub-children and adds
                                        // nothing. A child with sub-children is dropped when none
                                        // of them is selected, even if the child itself is
                                        // selected.
                                        if ((child.getChildren() != null && !child.getChildren().isEmpty()) || !Intrinsics.areEqual(child.getSelected(), true)) {
                                            List<Children> subChoices = new ArrayList<>();
                                            if (child != null && (child.getChildren() != null)) {
                                                for (Children subChild : child.getChildren()
                                                ) {
                                                    if (Intrinsics.areEqual(subChild != null ? subChild.getSelected() : null, true)) {
                                                        subChoices.add(subChild);
                                                        selectedTestIds.add(subChild.getId() != null ? subChild.getId() : 0);
                                                    }
                                                }
                                            }
                                            if (!subChoices.isEmpty()) {
                                                if (copy.getChildren() != null) {
                                                    // The copy's children are replaced with subChoices,
                                                    // so it carries only the selected sub-children.
                                                    Children copyChild = Children.copy$default(child, null, null, null, null,
                                                            null, null, null, null, null, 511, null);
                                                    copyChild.setChildren(subChoices);
                                                    copy.getChildren().add(copyChild);
                                                }
                                            }
                                        } else {
                                            if (Intrinsics.areEqual(child.getSelected(), true)) {
                                                selectedTestIds.add(child.getId() != null ? child.getId() : 0);
                                                if (copy.getChildren() != null) {
                                                    copy.getChildren().add(child);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A specification with children is kept only if at least one selected
                            // entry survived.
                            if (copy.getChildren() != null && !copy.getChildren().isEmpty()) {
                                selectedSpecifications.add(copy);
                            }
                        } else { // Specification level item
                            // A leaf specification is added itself, not copied.
                            if (Intrinsics.areEqual(specification.getSelected(), true)) {
                                selectedTestIds.add(specification.getId() != null ? specification.getId() : 0);
                                selectedSpecifications.add(specification);
                            }
                        }
                    }
                }
            }
        }
        // onDone runs even when there is no test list, so callers get control back with nothing
        // selected.
        if (onDone != null) {
            onDone.invoke();
        }
    }

    /**
     * Loads presets and posts them with callback as a dialog event. Example: codes [A,
     * TEST_SET_NONE, B] become [A, B]. A successful response with null data still posts an event
     * whose payload is null.
     */
    public void pushFragmentWithDefaults(Function1<? super List<PresetResponse>, Unit> callback) {
        getLoading().postValue(true);
        // The BiConsumer receives either a response or a throwable. Each is checked separately,
        // and loading is cleared first in every case.
        ProviderRepository.Companion.getInstance().getPresets().subscribe(new BiConsumer<DataResponse<ArrayList<PresetResponse>>, Throwable>() {
            @Override
            public void accept(DataResponse<ArrayList<PresetResponse>> stringDataResponse, Throwable throwable) {
                handleResult(stringDataResponse, throwable);
            }

            public void handleResult(DataResponse<ArrayList<PresetResponse>> result, Throwable throwable) {
                getLoading().postValue(false);
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result != null) {
                            ArrayList<PresetResponse> data = result.data;
                            List<PresetResponse> presets;
                            if (data != null) {
                                // "TEST_SET_NONE" is not offered as a preset
                                List<PresetResponse> filtered = new ArrayList<>();
                                for (PresetResponse preset : data) {
                                    if (!Intrinsics.areEqual(preset.getCode(), "TEST_SET_NONE")) {
                                        filtered.add(preset);
                                    }
                                }
                                presets = CollectionsKt.toMutableList(filtered);
                            } else {
                                presets = null;
                            }
                            MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                            if (dialog != null) {
                                dialog.postValue(new ConsumableEvent<>(presets, callback));
                            }
                        }
                    } else {
                        // An unsuccessful response is reported with the code from ResultCodes and
                        // the response's message.
                        getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), result.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Loads the medical test tree for presetID and posts it with callback as a dialog event. It
     * also stores the tree as testListResponse, so a later collectSelectedTests works on this
     * tree.
     */
    public void fetchMedicalTests(final String presetID, Function1<? super MedicalTestListResponse, Unit> callback) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getListMedicalTests(presetID).subscribe(new BiConsumer<DataResponse<MedicalTestListResponse>, Throwable>() {
            @Override
            public void accept(DataResponse<MedicalTestListResponse> stringDataResponse, Throwable throwable) {
                handleResult(stringDataResponse, throwable);
            }

            public void handleResult(DataResponse<MedicalTestListResponse> result, Throwable throwable) {
                getLoading().postValue(false);
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result != null) {
                            MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                            if (dialog != null) {
                                // The event is posted before the tree is stored. Both happen on
                                // any success, so a success with null data clears the stored tree.
                                dialog.postValue(new ConsumableEvent<>(result.data, callback));
                            }
                            setTestListResponse(result.data);
                        }
                    } else {
                        getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), result.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

    /**
     * Records the current selection as investigation and sends the note with its details and
     * selectedTests. The outcome returns as a dialog event holding true or false with callback.
     * selectedTests is sent as given, apart from selectedSpecifications, so both should come from
     * the same collectSelectedTests pass to agree.
     */
    public void saveInvestigation(long noteId, long consumerId, Long providerId, String isLocked, String diagnose, String preset, String note, List<Long> selectedTests, Function1<? super Boolean, Unit> callback) {
        getLoading().postValue(true);
        // A new list is made so that a later collectSelectedTests, which clears
        // selectedSpecifications, leaves this list intact; the specification objects inside are
        // still shared.
        investigation = new Investigation(diagnose, note, preset, new ArrayList<>(selectedSpecifications));
        ProviderRepository.Companion.getInstance().sendClinicalNote(noteId, consumerId, providerId, isLocked, diagnose, preset, note, selectedTests).subscribe(new BiConsumer<ResultResponse, Throwable>() {
            @Override
            public void accept(ResultResponse resultResponse, Throwable throwable) {
                handleResult(resultResponse, throwable);
            }

            public void handleResult(ResultResponse result, Throwable throwable) {
                // Unlike the other requests, these results use setValue, which Android allows only
                // on the main thread, and loading is cleared only at the end.
                if (result != null) {
                    if (result.isSuccess()) {
                        MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                        if (dialog != null) {
                            dialog.setValue(new ConsumableEvent<>(true, callback));
                        }
                    } else {
                        // A failed save posts both an error and a false event, so callback also
                        // learns of the failure.
                        getError().setValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), result.getMessage()));
                        MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                        if (dialog != null) {
                            dialog.setValue(new ConsumableEvent<>(false, callback));
                        }
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().setValue(new ErrorResponse(throwable));
                    MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                    if (dialog != null) {
                        dialog.setValue(new ConsumableEvent<>(false, callback));
                    }
                }
                // Cleared after the outcome events have been set, so loading stays on until the
                // result is known.
                getLoading().postValue(false);
            }
        });
    }

    /**
     * Loads the brief for investigation id and posts it with callback as a dialog event. A success
     * with null data posts nothing, so callback is not reached from here.
     */
    public void fetchInvestigationBrief(long id, Function1<? super InvestigationBrief, Unit> callback) {
        getLoading().postValue(true);
        ProviderRepository.Companion.getInstance().getInvestigationBrief(id).subscribe(new BiConsumer<DataResponse<InvestigationBrief>, Throwable>() {
            @Override
            public void accept(DataResponse<InvestigationBrief> investigationBriefDataResponse, Throwable throwable) {
                handleResult(investigationBriefDataResponse, throwable);
            }

            public void handleResult(DataResponse<InvestigationBrief> result, Throwable throwable) {
                getLoading().postValue(false);
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result != null) {
                            InvestigationBrief data = result.data;
                            if (data != null) {
                                MutableLiveData<ConsumableEvent<?>> dialog = getDialog();
                                if (dialog != null) {
                                    dialog.postValue(new ConsumableEvent<>(data, callback));
                                }
                            }
                        }
                    } else {
                        getError().postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), result.getMessage()));
                    }
                }
                if (throwable != null) {
                    throwable.printStackTrace();
                    getError().postValue(new ErrorResponse(throwable));
                }
            }
        });
    }

}
