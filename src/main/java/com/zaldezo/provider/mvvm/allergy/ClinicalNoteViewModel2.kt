/*
 * Holds the clinical note being edited on screen and the events the screen observes.
 * createOrGetClinicalNote has to succeed first, because it sets clinicalNote; until then the
 * draft-editing methods find no draft data and do nothing, and loadVitals sends 0 as the note id.
 * The add, edit and delete methods change the lists inside clinicalNote.draftData in place. They
 * then report what changed through actionLiveData, actionIndexLiveData or resultLiveData, so
 * adapters can update single rows. Each repository call turns its result into loading, dialog or
 * error events on the base class.
 */
package com.zaldezo.provider.mvvm.allergy

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.mvvm.SingleLiveEvent
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.repository.ProviderRepository
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNotePermissionAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.ClinicalNoteDraftRequest
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisState
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Error
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Media
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit
import com.zaldezo.provider.mvvm.ui.ConsumableEvent
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel

class ClinicalNoteViewModel2(application: Application) : BaseViewModel(application) {

    /**
     * Set only when createOrGetClinicalNote succeeds; every later draft change is made on the
     * lists inside this object, not on copies.
     */
    var clinicalNote: GetOrCreateClinicalNoteRespone? = null
    /**
     * Filled by applyPermissionErrors when a publish fails with field-level errors, one value per
     * matching field.
     */
    val permissionActions by lazy { SingleLiveEvent<ClinicalNotePermissionAction>() }
    /**
     * Written only by loadVitals with the vitals list from the server; null is possible when the
     * response has no data.
     */
    val vitalUnits: MutableLiveData<List<VitalUnit>> by lazyNone { MutableLiveData<List<VitalUnit>>() }
    /**
     * Media picked on the device; the reference can only be replaced here, but the list itself can
     * still be changed through removeMedia.
     */
    var mediaModels: MutableList<MediaModel> = mutableListOf()
        private set

    /**
     * Sent by onAction after every ACTION_ADD, even when nothing was added because the data was
     * null, of the wrong class or the target list was missing.
     */
    val actionLiveData: MutableLiveData<Pair<ClinicalNoteAction, ClinicalNoteType>> by lazy { MutableLiveData<Pair<ClinicalNoteAction, ClinicalNoteType>>() }

    /**
     * Carries the row position for edit and delete: -1 when the item is not in its list, null when
     * the list itself is missing or the type has no index lookup.
     */
    val actionIndexLiveData: MutableLiveData<Triple<ClinicalNoteType, ClinicalNoteAction, Int?>> by lazy { MutableLiveData<Triple<ClinicalNoteType, ClinicalNoteAction, Int?>>() }

    /**
     * Sent when a diagnosis note is deleted; true means the diagnosis was moved between the
     * current diagnosis list and the past-medical list.
     */
    val resultLiveData: MutableLiveData<Pair<ClinicalNoteType, Boolean>> by lazy { MutableLiveData<Pair<ClinicalNoteType, Boolean>>() }

    /**
     * The callback is not called here; on success it goes into a ConsumableEvent on dialog
     * together with the response, and the note is stored in clinicalNote first so observers can
     * already read it.
     */
    fun createOrGetClinicalNote(
        appointmentId: Long?, patientId: Long, callback: ((GetOrCreateClinicalNoteRespone) -> Unit)?
    ) {

        loading.postValue(true)

        // appointmentId may be null, for a note with no appointment; the user id always comes from
        // the stored preferences.
        ProviderRepository.getInstance().getOrCreateClinicalNote(appointmentId, patientId, UserPreferences.INSTANCE.userId) .subscribe { result, throwable ->
                loading.postValue(false)
                // Each of the two blocks runs only when its argument is non-null; loading is
                // cleared before either of them runs.
                result?.let {
                    if (result.isSuccess()) {
                        clinicalNote = result.data
                        // setValue, unlike postValue, must be called on the main thread, so the
                        // result has to be delivered there.
                        dialog.setValue(ConsumableEvent(result.data, callback))
                    } else {
                        error.postValue(ErrorResponse(result))
                    }
                }
                throwable?.let {
                    it.printStackTrace()
                    error.postValue(ErrorResponse(it))
                }
            }
    }

    /**
     * Shows no loading indicator. On success it writes the vitals into the draft and into
     * vitalUnits, so both hold the same list.
     */
    fun loadVitals(patientId: Long) {
        ProviderRepository.getInstance().getVitals(patientId, clinicalNote?.clinicalNoteID ?: 0) .subscribe { result, throwable ->
                result?.let {
                    if (result.isSuccess()) {
                        clinicalNote?.draftData?.vitals = it.data?.vitals
                        vitalUnits.setValue(it.data?.vitals)
                    } else {
                        error.postValue(ErrorResponse(result))
                    }
                }
                throwable?.let {
                    it.printStackTrace()
                    error.postValue(ErrorResponse(it))
                }
            }
    }

    /**
     * publish picks the endpoint: true publishes the note, false only stores the draft. On success
     * the callback is queued on dialog with null data, so it receives null.
     */
    fun saveClinicalNote(
        publish: Boolean, clinicalNoteId: Long, clinicalNoteDraft: ClinicalNoteDraftRequest, callback: ((Any?) -> Unit)?
    ) {
        loading.postValue(true)
        if (publish) {

            ProviderRepository.getInstance().publishClinicalNote(clinicalNoteId, clinicalNoteDraft) .subscribe { result, throwable ->
                loading.postValue(false)
                result?.let {
                    if (result.isSuccess()) {
                        dialog.postValue(ConsumableEvent<Any>(null, callback))
                    } else {
                        // The message is the first entry of the response's error list when that
                        // list has entries, otherwise the result's own message; e.g. errors
                        // [VITALS: "x"] gives "x".
                        error.postValue(
                            ErrorResponse(
                                ResultCodes.INSTANCE.errorCode,
                                if (result.data?.errors.isNullOrEmpty()) it.message
                                else result.data?.errors?.get(0)?.message
                            )
                        )
                        // Runs after the error is posted, so the error message and any permission
                        // events come from the same response.
                        applyPermissionErrors(result.data?.errors)
                    }
                }

                throwable?.let {
                    it.printStackTrace()
                    error.postValue(ErrorResponse(it))
                }
            }
        } else {
            // The draft branch reports only the result's message and never maps field errors to
            // permission events.
            ProviderRepository.getInstance().saveDraftClinicalNote(clinicalNoteId, clinicalNoteDraft) .subscribe { result, throwable ->
                loading.postValue(false)
                result?.let {
                    if (result.isSuccess()) {
                        dialog.postValue(ConsumableEvent<Any>(null, callback))
                    } else {
                        error.postValue(
                            ErrorResponse(
                                ResultCodes.INSTANCE.errorCode,
                                it.message
                            )
                        )
                    }
                }

                throwable?.let {
                    it.printStackTrace()
                    error.postValue(ErrorResponse(it))
                }
            }
        }
    }

    /**
     * Compares each error's field with the toString of four permission actions and emits the
     * matching action. Null entries and unmatched fields are skipped, and a null list does
     * nothing. Several matches call setValue once each, in list order.
     */
    private fun applyPermissionErrors(list: List<Error?>?) {
        list?.forEach {
            when (it?.field) {
                ClinicalNotePermissionAction.HISTORY_ILLNESS.toString() ->
                    permissionActions.setValue(ClinicalNotePermissionAction.HISTORY_ILLNESS)
                ClinicalNotePermissionAction.PHYSICAL_EXAM.toString() ->
                    permissionActions.setValue(ClinicalNotePermissionAction.PHYSICAL_EXAM)
                ClinicalNotePermissionAction.FAMILY_MEDICAL_HISTORY.toString() ->
                    permissionActions.setValue(ClinicalNotePermissionAction.FAMILY_MEDICAL_HISTORY)
                ClinicalNotePermissionAction.VITALS.toString() ->
                    permissionActions.setValue(ClinicalNotePermissionAction.VITALS)
            }
        }
    }

    /**
     * Builds a new list each call: media already attached to the draft first, then local media
     * whose upload finished, turned into Media with only guid and mime type set. Local items still
     * uploading are left out.
     */
    fun getSelectedMedia(): MutableList<Media> {
        val mediaIds = mutableListOf<Media>()
        clinicalNote?.draftData?.clinicalMedias?.let {
            mediaIds.addAll(it)
        }

        mediaModels.forEach {
            if (it.isUploaded)
                mediaIds.add(Media(it.guid, it.mimeType, null, null, null))
        }

        return mediaIds
    }

    /**
     * Orders a diagnosis list by the createdAt of each diagnosis's last note, newest first. Lists
     * of 0 or 1 items are left as they are. Every diagnosis must have at least one note, because
     * notes[lastIndex] on an empty list throws.
     */
    fun sortDiagnoses(type: ClinicalNoteType) {
        when (type) {
            is ClinicalNoteType.TYPE_DIAGNOSIS -> {
                clinicalNote?.draftData?.let { draftData ->
                    draftData.diagnosisList?.let {
                        // Arguments are compared as (d2, d1) to get descending order; e.g. last
                        // notes at 5 and 9 put the diagnosis at 9 first.
                        if (it.size > 1) it.sortWith(Comparator { d1, d2 ->
                            compareValues(
                                d2.notes[d2.notes.lastIndex].createdAt,
                                d1.notes[d1.notes.lastIndex].createdAt
                            )
                        })
                    }
                }
            }
            is ClinicalNoteType.TYPE_PAST_MEDICAL -> {
                // Same ordering, applied to the diagnoses inside pastMedicalHistory.
                clinicalNote?.draftData?.let { draftData ->
                    draftData.pastMedicalHistory?.let {
                        it.diagnosisList?.let {
                            if (it.size > 1) it.sortWith(Comparator { d1, d2 ->
                                compareValues(
                                    d2.notes[d2.notes.lastIndex].createdAt,
                                    d1.notes[d1.notes.lastIndex].createdAt
                                )
                            })
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Handles only ACTION_ADD and ACTION_EDIT; every other action is ignored and emits nothing.
     */
    fun onAction(action: ClinicalNoteAction, type: ClinicalNoteType) {

        when (action) {
            // The item travels inside the type's data and is added only when its class matches the
            // list: AllergyChiefComplaint for allergies and complaints, Diagnosis for both
            // diagnosis lists.
            ClinicalNoteAction.ACTION_ADD -> {
                when (type) {
                    is ClinicalNoteType.TYPE_ALLERGY -> {
                        type.data?.let {
                            if (it is AllergyChiefComplaint) {
                                clinicalNote?.draftData?.allergies?.add(it)
                            }
                        }
                    }
                    is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> {
                        type.data?.let {
                            if (it is AllergyChiefComplaint) {
                                clinicalNote?.draftData?.chiefComplaints?.add(it)
                            }
                        }
                    }
                    is ClinicalNoteType.TYPE_DIAGNOSIS -> {
                        type.data?.let {
                            if (it is Diagnosis) {
                                // A newly added diagnosis is marked expanded before it goes into
                                // the list.
                                clinicalNote?.draftData?.diagnosisList?.add(it.apply { isExpanded = true })
                            }
                        }
                    }
                    is ClinicalNoteType.TYPE_PAST_MEDICAL -> {
                        type.data?.let {
                            if (it is Diagnosis) {
                                clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.add(it.apply { isExpanded = true })
                            }
                        }
                    }
                    else -> {
                    }
                }
                actionLiveData.setValue(Pair(action, type))
            }
            // Only allergies and chief complaints get an index. When data is not an
            // AllergyChiefComplaint, the cast gives null and indexOf normally returns -1.
            ClinicalNoteAction.ACTION_EDIT -> {
                var index: Int? = null
                when (type) {
                    is ClinicalNoteType.TYPE_ALLERGY -> {
                        clinicalNote?.draftData?.allergies?.let { allergies ->
                            index = allergies.indexOf(type.data as? AllergyChiefComplaint)
                        }
                    }
                    is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> {
                        clinicalNote?.draftData?.chiefComplaints?.let { complaints ->
                            index = complaints.indexOf(type.data as? AllergyChiefComplaint)
                        }
                    }
                    else -> {
                    }
                }
                actionIndexLiveData.setValue(Triple(type, action, index))
            }
            else -> {
            }
        }
    }

    /**
     * Removes one draft item and reports the row it had, so the screen can remove that row.
     */
    fun deleteItem(clinicalNoteType: ClinicalNoteType) {
        when (clinicalNoteType) {
            is ClinicalNoteType.TYPE_ALLERGY -> {
                (clinicalNoteType.data as? AllergyChiefComplaint)?.let {
                    // The index is sent before the removal so that it is the item's position
                    // before the delete; swapping the two steps would send -1.
                    actionIndexLiveData.setValue(
                        Triple(
                            clinicalNoteType,
                            ClinicalNoteAction.ACTION_DELETE,
                            clinicalNote?.draftData?.allergies?.indexOf(it)
                        )
                    )
                    clinicalNote?.draftData?.allergies?.remove(it)
                }
            }
            is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> {
                (clinicalNoteType.data as? AllergyChiefComplaint)?.let {
                    actionIndexLiveData.setValue(
                        Triple(
                            clinicalNoteType,
                            ClinicalNoteAction.ACTION_DELETE,
                            clinicalNote?.draftData?.chiefComplaints?.indexOf(it)
                        )
                    )
                    clinicalNote?.draftData?.chiefComplaints?.remove(it)
                }
            }
            is ClinicalNoteType.TYPE_DIAGNOSIS, is ClinicalNoteType.TYPE_PAST_MEDICAL -> {
                (clinicalNoteType.data as? DiagnosisItemModel)?.let {

                    // Diagnosis and past-medical items share this path; the flag picks the source
                    // list and the actions allowed for a chronic diagnosis.
                    val isDiagnosisType = clinicalNoteType is ClinicalNoteType.TYPE_DIAGNOSIS

                    val diagnosisRef = if (isDiagnosisType)
                        clinicalNote?.draftData?.diagnosisList
                    else clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList

                    // DiagnosisItemModel pairs a diagnosis with one of its notes; both positions
                    // are looked up by equality.
                    val diagnosisIndex = diagnosisRef?.indexOf(it.diagnosis)
                    val noteIndex = it.diagnosis.notes.indexOf(it.note)
                    // Position of the note before the deleted one; after the removal it stays at
                    // the same index, so it can still be read with that index.
                    val previousNoteIndex = noteIndex - 1

                    // If the diagnosis is not in the chosen list, or the note is not among its
                    // notes, nothing changes and nothing is emitted.
                    if (diagnosisIndex != null && diagnosisIndex >= 0 && noteIndex >= 0) {
                        it.diagnosis.notes.remove(it.note)

                        // Deleting the note at index 0 removes the whole diagnosis from its list
                        // and reports false.
                        if (previousNoteIndex < 0) {
                            diagnosisRef.remove(it.diagnosis)
                            resultLiveData.setValue(Pair(clinicalNoteType, false))
                        } else {
                            val lastNote = it.diagnosis.notes[previousNoteIndex]

                            // The remaining last note decides which actions are allowed again
                            when (lastNote.statusAfterAction) {
                                DiagnosisState.OPENED,
                                DiagnosisState.REOPENED -> {
                                    it.diagnosis.validActions =
                                        listOf(DiagnosisAction.RESOLVE, DiagnosisAction.UPDATE)
                                }
                                DiagnosisState.RESOLVED -> {
                                    it.diagnosis.validActions = listOf(DiagnosisAction.REOPEN)
                                }
                                // Chronic diagnoses in the current list may still be updated; in
                                // the past-medical list they get no actions.
                                DiagnosisState.CHRONIC -> {
                                    if (isDiagnosisType) {
                                        it.diagnosis.validActions = listOf(DiagnosisAction.UPDATE)
                                    } else {
                                        it.diagnosis.validActions = mutableListOf()
                                    }
                                }
                                else -> {
                                }
                            }

                            // Undoing a resolve or reopen moves the diagnosis back to its former list
                            when (lastNote.statusAfterAction) {
                                // E.g. notes [OPENED, RESOLVED] with RESOLVED deleted: the earlier
                                // note is OPENED, so the diagnosis moves from past medical to
                                // current diagnoses and true is sent.
                                DiagnosisState.REOPENED, DiagnosisState.OPENED -> {
                                    if (it.note?.statusAfterAction == DiagnosisState.RESOLVED) {
                                        clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.remove(it.diagnosis)
                                        clinicalNote?.draftData?.diagnosisList?.add(it.diagnosis)
                                        resultLiveData.setValue(Pair(clinicalNoteType, true))
                                    } else {
                                        resultLiveData.setValue(Pair(clinicalNoteType, false))
                                    }
                                }
                                // E.g. notes [RESOLVED, REOPENED] with REOPENED deleted: the
                                // diagnosis goes back to past medical and leaves the current list.
                                DiagnosisState.RESOLVED -> {
                                    if (it.note?.statusAfterAction == DiagnosisState.REOPENED) {
                                        clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.add(it.diagnosis)
                                        clinicalNote?.draftData?.diagnosisList?.remove(it.diagnosis)
                                        resultLiveData.setValue(Pair(clinicalNoteType, true))
                                    } else {
                                        resultLiveData.setValue(Pair(clinicalNoteType, false))
                                    }
                                }
                                else -> {
                                    // Any other earlier state leaves the diagnosis where it is and
                                    // reports false.
                                    resultLiveData.setValue(Pair(clinicalNoteType, false))
                                }
                            }

                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Dispatches on the runtime class: MediaModel items come from the local list, Media items from
     * the media already attached to the draft; anything else is ignored.
     */
    fun removeMedia(any: Any?) {
        when (any) {
            is MediaModel -> mediaModels.remove(any)
            is Media -> clinicalNote?.draftData?.clinicalMedias?.remove(any)
            else -> {
            }
        }
    }

    /**
     * On success the briefs replace the draft's investigations, and the callback is queued on
     * dialog with the same list.
     */
    fun loadInvestigations(patientId: Long, callback: (List<InvestigationBrief>) -> Unit) {
        loading.postValue(true)
        ProviderRepository.getInstance().getInvestigationBriefs(patientId) .subscribe { result, throwable ->
            loading.postValue(false)
            result?.let {
                if (result.isSuccess()) {
                    clinicalNote?.draftData?.investigations = it.data
                    dialog.setValue(ConsumableEvent(result.data, callback))
                } else {
                    error.postValue(ErrorResponse(result))
                }

            }

            throwable?.let {
                it.printStackTrace()
                error.postValue(ErrorResponse(it))
            }
        }

    }

}
