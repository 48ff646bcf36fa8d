/*
 * Backs a prescribing form. A medication is chosen, its detail is fetched through
 * MedicationRepository, and then quantity, unit, how, frequency and instruction are picked and a
 * whole-number quantity and a strength are typed. Each choice goes to lazily built LiveData
 * holders, recomputes the totals and re-checks whether saving is allowed. In EDIT mode the detail,
 * units, hows and instructions lookups count down a shared latch, and populate copies a loaded
 * Medication into the form. save assembles the choices into a new Medication, and lookups are
 * disposed in onCleared.
 */
package com.zaldezo.provider.mvvm.prescribing;

import android.app.Application;
import android.text.Editable;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.SingleLiveEvent;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationForm;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchItem;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity;
import com.zaldezo.provider.mvvm.utils.ResourceHelper;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public final class PrescriptionViewModel extends BaseViewModel {
    /**
     * Each holder below is built on first access by its factory through Kotlin's lazy, which
     * synchronizes creation by default, so each getter returns the same instance for the view
     * model's lifetime.
     */
    private final Lazy detailLive$delegate = LazyKt.lazy(DetailFactory.INSTANCE);
    private final Lazy quantityLive$delegate = LazyKt.lazy(QuantityFactory.INSTANCE);
    private final Lazy unitLive$delegate = LazyKt.lazy(UnitFactory.INSTANCE);
    private final Lazy howTextLive$delegate = LazyKt.lazy(HowTextFactory.INSTANCE);
    private final Lazy frequencyTextLive$delegate = LazyKt.lazy(FrequencyTextFactory.INSTANCE);
    private final Lazy instructionLive$delegate = LazyKt.lazy(InstructionFactory.INSTANCE);
    private final Lazy resetEvent$delegate = LazyKt.lazy(EventFactory.INSTANCE);
    private final Lazy quantityTextLive$delegate = LazyKt.lazy(QuantityTextFactory.INSTANCE);
    private final Lazy totalLive$delegate = LazyKt.lazy(TotalFactory.INSTANCE);
    private final Lazy saveEnabledLive$delegate = LazyKt.lazy(SaveEnabledFactory.INSTANCE);
    private final Lazy medicationLive$delegate = LazyKt.lazy(MedicationFactory.INSTANCE);
    /**
     * Awaited by waitThenPopulate and counted down by signalLoaded. It is created once and never
     * replaced, so after it reaches zero any later await returns at once.
     */
    private final Lazy loadLatch$delegate = LazyKt.lazy(LoadLatchFactory.INSTANCE);
    private final Lazy timesTextLive$delegate = LazyKt.lazy(TimesTextFactory.INSTANCE);
    private final Lazy formTextLive$delegate = LazyKt.lazy(FormTextFactory.INSTANCE);
    private final Lazy dosageTextLive$delegate = LazyKt.lazy(DosageTextFactory.INSTANCE);
    private String medicationName;
    private Long selectedMedicationId;
    /**
     * CREATE by default; only EDIT makes signalLoaded count the latch down.
     */
    private Mode mode = Mode.CREATE;
    /**
     * -1 means no existing entry is being edited; any value of 0 or more makes a successful detail
     * fetch call populate right away.
     */
    private int editIndex = -1;
    private MedicationSearchItem selectedSearchItem;
    /**
     * Null until loadMedication stores an entry; populate does nothing while it is null.
     */
    private Medication medication;
    /**
     * This list and the hows and instructions lists are replaced wholesale by their setters after
     * a lookup; selection is kept as flags on the list items themselves.
     */
    private List<MedicationUnit> units = (List) new ArrayList();
    private List<MedicationHow> hows = (List) new ArrayList();
    /**
     * Chosen frequency, read by the total text, the save check and save; null blocks saving.
     */
    private MedicationFrequency2 frequency;
    private List<MedicationInstruction> instructions = (List) new ArrayList();
    private boolean pending;
    /**
     * Lookups still running; disposed when the view model is cleared.
     */
    private final CompositeDisposable lookups = new CompositeDisposable();

    /**
     * Whole number parsed from the typed quantity text; null when the text is empty or not an
     * integer.
     */
    private Integer quantity;

    /**
     * Parsed strength text, multiplied by the detail price for totalLive; null when unparsable.
     */
    private Float strength;

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final boolean isPending() {
        return this.pending;
    }

    @Override
    protected void onCleared() {
        // Disposes the detail, units, hows and instructions subscriptions, so their callbacks stop
        // writing to LiveData once the view model is gone.
        this.lookups.dispose();
        super.onCleared();
    }

    public final void setSelectedMedicationId(Long selectedMedicationId) {
        this.selectedMedicationId = selectedMedicationId;
    }

    public final Long getSelectedMedicationId() {
        return this.selectedMedicationId;
    }

    public final void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public final String getMedicationName() {
        return this.medicationName;
    }

    public final void setMode(Mode mode2) {
        Intrinsics.checkNotNullParameter(mode2, "<set-?>");
        this.mode = mode2;
    }

    public final Mode getMode() {
        return this.mode;
    }

    public final void setEditIndex(int editIndex) {
        this.editIndex = editIndex;
    }

    public final int getEditIndex() {
        return this.editIndex;
    }

    public final MedicationSearchItem getSelectedSearchItem() {
        return this.selectedSearchItem;
    }

    public final void setUnits(List<MedicationUnit> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.units = list;
    }

    public final List<MedicationUnit> getUnits() {
        return this.units;
    }

    public final void setHows(List<MedicationHow> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.hows = list;
    }

    public final List<MedicationHow> getHows() {
        return this.hows;
    }

    public final MedicationFrequency2 getFrequency() {
        return this.frequency;
    }

    public final void setInstructions(List<MedicationInstruction> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.instructions = list;
    }

    public final List<MedicationInstruction> getInstructions() {
        return this.instructions;
    }

    /**
     * A null entry is ignored entirely.
     */
    public final void loadMedication(Medication medication2) {
        if (medication2 != null) {
            this.medication = medication2;
            // The search item takes the detail's name, id and generic name, all null when the
            // entry has no detail; setSearchItem then fetches the detail only if that id is
            // positive.
            setSearchItem(new MedicationSearchItem(medication2.getMedicationDetail() != null ? medication2.getMedicationDetail().getName() : null, medication2.getMedicationDetail() != null ? Long.valueOf(medication2.getMedicationDetail().getEpMedicationID()) : null, medication2.getMedicationDetail() != null ? medication2.getMedicationDetail().getGenericName() : null));
            // The form is filled only if all four latch counts arrive within five seconds, which
            // needs mode EDIT.
            waitThenPopulate();
        }
    }

    // Waits up to five seconds for the lookups to finish, then fills the form on the main thread.
    private final void waitThenPopulate() {
        Intrinsics.checkNotNullExpressionValue(Single.create((SingleOnSubscribe) new SingleOnSubscribe<Integer>() {
            @Override
            public final void subscribe(SingleEmitter<Integer> emitter) throws InterruptedException {
                // An interrupt while waiting throws InterruptedException, which Single.create
                // passes to onError and so to StackTraceLogger.
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                // This runs on an io thread because of subscribeOn; if the latch is not at zero
                // within five seconds nothing is emitted and populate is not called.
                if (getLoadLatch().await(5L, TimeUnit.SECONDS)) {
                    emitter.onSuccess(Integer.valueOf(1));
                }
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
                // Delivered on the main thread by observeOn, which populate needs because it calls
                // setValue.
                populate();
            }
        }, (io.reactivex.functions.Consumer) StackTraceLogger.INSTANCE), "Single.create<Int> { emi…race()\n                })");
    }

    /**
     * In CREATE mode the lookups leave the latch at its initial count.
     */
    private final void signalLoaded() {
        if (this.mode == Mode.EDIT) {
            getLoadLatch().countDown();
        }
    }

    /**
     * Copies the stored entry into the form field by field, skipping each null field. The unit,
     * how and instruction lists must already be loaded for the select calls to mark their items.
     */
    private final void populate() {
        Medication medication2 = this.medication;
        if (medication2 != null) {
            Float quantity2 = medication2.getQuantity();
            if (quantity2 != null) {
                // Goes through updateQuantity, so the detail's quantity selection, quantityLive,
                // total text and save state all follow.
                updateQuantity(new MedicationQuantity(quantity2.floatValue(), false));
            }
            MedicationUnit unit2 = medication2.getUnit();
            if (unit2 != null) {
                selectUnit(unit2);
            }
            if (medication2.getHowDoesItWork() != null) {
                List<MedicationHow> howList = this.hows;
                // Scans hows from the end, so with duplicate ids the last match wins; no match
                // leaves the how unselected.
                ListIterator<MedicationHow> iterator = howList.listIterator(howList.size());
                Object found;
                while (true) {
                    if (iterator.hasPrevious()) {
                        Object object = iterator.previous();
                        MedicationHow it = (MedicationHow) object;
                        // areEqual treats two null ids as equal.
                        if (Intrinsics.areEqual((Object) medication2.getHowDoesItWork().getMedicationHowItWorkID(), (Object) it.getMedicationHowItWorkID())) {
                            found = object;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                MedicationHow match = (MedicationHow) found;
                if (match != null) {
                    selectHow(match);
                }
            }
            MedicationFrequency2 frequency2 = medication2.getWhenDoesItWork();
            if (frequency2 != null) {
                selectFrequency(frequency2);
            }
            MedicationInstruction instruction = medication2.getInstruction();
            if (instruction != null) {
                selectInstruction(instruction);
            }
            Integer duration = medication2.getDuration();
            if (duration != null) {
                // Duration is shown as plain integer text, e.g. 7 becomes "7".
                getTimesTextLive().setValue(String.valueOf(duration.intValue()));
            }
            String note = medication2.getNote();
            if (note != null) {
                getFormTextLive().setValue(note);
            }
            Float total = medication2.getTotalMedication();
            // A null total counts as 0, so only a positive total is written, e.g. 30.0 shows as
            // "30.0", replacing any text computed above.
            if ((total != null ? total.floatValue() : 0.0f) > 0.0f) {
                getQuantityTextLive().setValue(String.valueOf(medication2.getTotalMedication()));
            }
        }
    }

    /**
     * Stores the item even when it is null or has no usable id; only a positive id triggers a
     * fetch, so 0 or a negative id leaves the detail unchanged.
     */
    public final void setSearchItem(MedicationSearchItem item) {
        this.selectedSearchItem = item;
        Long id = item != null ? item.getId() : null;
        if (id != null && id.longValue() > 0) {
            fetchMedicationDetail(id.longValue());
        }
    }

    /**
     * Shows loading, then on success publishes the detail, its form's unit (null without a form)
     * and its sale unit. It then clears every earlier choice, counts down the latch and, when an
     * entry is being edited, refills the form at once.
     */
    private final void fetchMedicationDetail(long id) {
        getLoading().setValue(Boolean.valueOf(true));
        this.lookups.add(MedicationRepository.companion.getInstance().getMedicationDetail(id).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
                DataResponse<MedicationDetail> response = (DataResponse<MedicationDetail>) result;
                getLoading().setValue(Boolean.valueOf(false));
                Intrinsics.checkNotNullExpressionValue(response, "it");
                if (response.isSuccess()) {
                    getDetailLive().setValue(response.data);
                    MedicationForm form = response.data.getForm();
                    getUnitLive().setValue(form != null ? form.getUnit() : null);
                    getDosageTextLive().setValue(response.data.getSaleUnit());
                    // Choices left over from a previous medication are cleared before populate
                    // re-applies the stored entry's values.
                    resetSelections();
                    signalLoaded();
                    if (getEditIndex() >= 0) {
                        populate();
                    }
                } else {
                    // A failed response posts an error and does not count down the latch.
                    getError().setValue(new ErrorResponse((ResultResponse) response));
                }
            }
        }, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object error) {
                getLoading().setValue(Boolean.valueOf(false));
                // Transport errors hide loading and post an ErrorResponse built from the
                // throwable, again without counting down the latch.
                getError().setValue(new ErrorResponse((Throwable) error));
            }
        }));
    }

    /**
     * Clears quantity, frequency, how, instruction, the typed quantity and strength and the
     * derived totals, then recomputes save state, which ends up false because frequency is now
     * null.
     */
    private final void resetSelections() {
        getQuantityLive().setValue(null);
        getFrequencyTextLive().setValue(null);
        this.frequency = null;
        getHowTextLive().setValue(null);
        // Hows are deselected in place, because hasAnySelectedHow and save read the flags on the
        // list items.
        for (MedicationHow it : this.hows) {
            it.setSelected(false);
        }
        getInstructionLive().setValue(null);
        this.quantity = null;
        this.strength = null;
        getResetEvent().clearValue();
        getQuantityTextLive().setValue(null);
        getTotalLive().setValue(null);
        updateSaveEnabled();
    }

    /**
     * Also clears the detail and unit and sets editIndex to -1, so a later detail fetch no longer
     * calls populate.
     */
    public final void reset() {
        this.editIndex = -1;
        getDetailLive().setValue(null);
        getUnitLive().setValue(null);
        resetSelections();
    }

    /**
     * The quantity is marked on the current detail when there is one; that detail flag is what
     * updateSaveEnabled checks through hasSelectedQuantity.
     */
    public final void updateQuantity(MedicationQuantity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        MedicationDetail it = getDetailLive().getValue();
        if (it != null) {
            it.selectQuantity(item);
        }
        getQuantityLive().setValue(Float.valueOf(item.getQuantity()));
        recomputeTotalFromQuantity();
        updateSaveEnabled();
    }

    public final void loadUnits() {
        getLoading().setValue(Boolean.valueOf(true));
        // Fetches units with a null argument; on success a null data list throws from the check
        // below, otherwise it replaces the units list.
        this.lookups.add(MedicationRepository.companion.getInstance().getMedicationUnits((Integer) null).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
                DataResponse<List<MedicationUnit>> response = (DataResponse<List<MedicationUnit>>) result;
                getLoading().setValue(Boolean.valueOf(false));
                Intrinsics.checkNotNullExpressionValue(response, "it");
                if (response.isSuccess()) {
                    List<MedicationUnit> data = response.data;
                    Intrinsics.checkNotNullExpressionValue(data, "it.data");
                    setUnits(data);
                    signalLoaded();
                } else {
                    getError().setValue(new ErrorResponse((ResultResponse) response));
                }
            }
        }, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object error) {
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse((Throwable) error));
            }
        }));
    }

    /**
     * Publishes the unit and marks exactly the list items equal to it as selected, clearing the
     * rest. An item not in the list still becomes the unit but leaves every item unselected.
     */
    public final void selectUnit(MedicationUnit item) {
        Intrinsics.checkNotNullParameter(item, "selectedItem");
        getUnitLive().setValue(item);
        int index = 0;
        for (Object element : this.units) {
            int current = index;
            index = current + 1;
            if (current < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            this.units.get(current).setSelected(Intrinsics.areEqual((MedicationUnit) element, item));
        }
        updateSaveEnabled();
    }

    /**
     * A null id does nothing, so in EDIT mode the hows count of the latch is then never reached.
     */
    public final void loadHows(Long howId) {
        if (howId != null) {
            long id = howId.longValue();
            getLoading().setValue(Boolean.valueOf(true));
            this.lookups.add(MedicationRepository.companion.getInstance().getMedicationHow(id).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object result) {
                    DataResponse<List<MedicationHow>> response = (DataResponse<List<MedicationHow>>) result;
                    getLoading().setValue(Boolean.valueOf(false));
                    Intrinsics.checkNotNullExpressionValue(response, "it");
                    if (response.isSuccess()) {
                        List<MedicationHow> data = response.data;
                        Intrinsics.checkNotNullExpressionValue(data, "it.data");
                        setHows(data);
                        signalLoaded();
                    } else {
                        getError().setValue(new ErrorResponse((ResultResponse) response));
                    }
                }
            }, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object error) {
                    getLoading().setValue(Boolean.valueOf(false));
                    getError().setValue(new ErrorResponse((Throwable) error));
                }
            }));
        }
    }

    /**
     * Shows the how's name and keeps a single selected how by equality, clearing the others.
     */
    public final void selectHow(MedicationHow item) {
        Intrinsics.checkNotNullParameter(item, "selectedItem");
        getHowTextLive().setValue(item.getName());
        int index = 0;
        for (Object element : this.hows) {
            int current = index;
            index = current + 1;
            if (current < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            this.hows.get(current).setSelected(Intrinsics.areEqual((MedicationHow) element, item));
        }
        updateSaveEnabled();
    }

    /**
     * Builds display text from the repeat interval and the selected times. An every value above 1
     * uses the plural resource and any other non-zero value the singular one, while null or 0 adds
     * no interval text.
     */
    public final void selectFrequency(MedicationFrequency2 medicationFrequency) {
        Intrinsics.checkNotNullParameter(medicationFrequency, "medicationFrequency");
        this.frequency = medicationFrequency;
        String frequencyText = "";
        Integer every = medicationFrequency.getEvery();
        if (every != null) {
            Integer every2 = medicationFrequency.getEvery();
            if (every2 == null || every2.intValue() != 0) {
                Integer every3 = medicationFrequency.getEvery();
                int textRes;
                if ((every3 != null ? every3.intValue() : 0) > 1) {
                    textRes = R.string.frequency_repeat_every_hours;
                } else {
                    textRes = R.string.frequency_repeat_every_hour;
                }
                frequencyText = String.format(ResourceHelper.INSTANCE.getString(textRes), Arrays.copyOf(new Object[]{medicationFrequency.getEvery()}, 1));
                Intrinsics.checkNotNullExpressionValue(frequencyText, "java.lang.String.format(this, *args)");
                medicationFrequency.getDoses();
            }
        }
        boolean noTimes = true;
        // A null or empty time list counts as no times and leaves the interval text as it is.
        if (!(medicationFrequency.getAt() == null || ((Collection) medicationFrequency.getAt()).isEmpty())) {
            noTimes = false;
        }
        if (!noTimes) {
            // Each selected time is appended after ", ", and removePrefix drops the leading
            // separator when there was no interval text, e.g. "" plus Morning and Night gives
            // "Morning, Night".
            for (MedicationAt it : medicationFrequency.getAt()) {
                if (it.isSelected()) {
                    frequencyText = frequencyText + ", " + it.getName();
                }
            }
            frequencyText = StringsKt.removePrefix(frequencyText, (CharSequence) ", ");
        }
        getFrequencyTextLive().setValue(frequencyText);
        // Changing frequency changes the dose count, so the total text and save state are
        // refreshed.
        recomputeTotalFromQuantity();
        updateSaveEnabled();
    }

    public final void loadInstructions() {
        getLoading().setValue(Boolean.valueOf(true));
        // On success the instructions list is replaced and the latch counted down; a null data
        // list throws from the check.
        this.lookups.add(MedicationRepository.companion.getInstance().getMedicationInstructions().subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object result) {
                DataResponse<List<MedicationInstruction>> response = (DataResponse<List<MedicationInstruction>>) result;
                getLoading().setValue(Boolean.valueOf(false));
                Intrinsics.checkNotNullExpressionValue(response, "it");
                if (response.isSuccess()) {
                    List<MedicationInstruction> data = response.data;
                    Intrinsics.checkNotNullExpressionValue(data, "it.data");
                    setInstructions(data);
                    signalLoaded();
                } else {
                    getError().setValue(new ErrorResponse((ResultResponse) response));
                }
            }
        }, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object error) {
                getLoading().setValue(Boolean.valueOf(false));
                getError().setValue(new ErrorResponse((Throwable) error));
            }
        }));
    }

    /**
     * Uses the same single-selection marking as selectUnit. Save state is not recomputed because
     * the instruction is not part of that check.
     */
    public final void selectInstruction(MedicationInstruction item) {
        Intrinsics.checkNotNullParameter(item, "selectedItem");
        getInstructionLive().setValue(item);
        int index = 0;
        for (Object element : this.instructions) {
            int current = index;
            index = current + 1;
            if (current < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            this.instructions.get(current).setSelected(Intrinsics.areEqual((MedicationInstruction) element, item));
        }
    }

    public final void onQuantityTextChanged(Editable editable) {
        try {
            // toIntOrNull gives null for empty or non-integer text, e.g. "2.5", which disables
            // saving; the catch only logs.
            this.quantity = StringsKt.toIntOrNull(String.valueOf(editable));
            recomputeTotalFromQuantity();
            updateSaveEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onStrengthTextChanged(Editable editable) {
        try {
            // "2.5" parses to 2.5, while text such as "abc" gives null and leaves totalLive at its
            // previous value.
            this.strength = StringsKt.toFloatOrNull(String.valueOf(editable));
            recomputeTotalFromStrength();
            updateSaveEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both a chosen quantity and the typed whole number; otherwise the total text is left
     * untouched.
     */
    private final void recomputeTotalFromQuantity() {
        Integer doses;
        Float it = getQuantityLive().getValue();
        Integer quantity2 = this.quantity;
        if (it != null && quantity2 != null) {
            Float total = null;
            MedicationFrequency2 intervalFrequency = this.frequency;
            if (!(intervalFrequency == null || (doses = intervalFrequency.getEvery()) == null)) {
                int intDoses = doses.intValue();
                if (intDoses != 0) {
                    // Doses per day use integer division, so every 8 gives 3 and every 5 gives 4.
                    // With typed 2 and a chosen quantity of 1.5, that is 3 * 2 * 1.5 = 9.0.
                    total = Float.valueOf(24 / intDoses * quantity2.intValue() * it.floatValue());
                }
            }
            MedicationFrequency2 timesFrequency = this.frequency;
            List<MedicationAt> atList = timesFrequency != null ? timesFrequency.getAt() : null;
            if (!(atList == null || atList.isEmpty())) {
                int selectedCount = 0;
                for (MedicationAt at : atList) {
                    if (at.isSelected()) {
                        selectedCount++;
                        if (selectedCount < 0) {
                            CollectionsKt.throwCountOverflow();
                        }
                    }
                }
                // When times exist, their result replaces the interval one: two selected times,
                // typed 2 and quantity 1.5 give 6.0, and no selected time gives 0.0.
                total = Float.valueOf(selectedCount * quantity2.intValue() * it.floatValue());
            }
            // Nothing is written when neither rule applied, so an earlier value remains.
            if (total != null) {
                getQuantityTextLive().setValue(String.valueOf(total.floatValue()));
            }
        }
    }

    /**
     * totalLive is the strength times the detail's price, e.g. 2.5 and 4.0 give 10.0; without a
     * strength or a detail nothing changes.
     */
    private final void recomputeTotalFromStrength() {
        Float it = this.strength;
        if (it != null) {
            float strength2 = it.floatValue();
            MedicationDetail detail = getDetailLive().getValue();
            if (detail != null) {
                double price = detail.getPrice();
                double strengthAsDouble = (double) strength2;
                Double.isNaN(strengthAsDouble);
                getTotalLive().setValue(Double.valueOf(strengthAsDouble * price));
            }
        }
    }

    private final void updateSaveEnabled() {
        boolean incomplete = true;
        MutableLiveData<Boolean> saveEnabledLive = getSaveEnabledLive();
        MedicationDetail it = getDetailLive().getValue();
        // Saving needs a detail with a selected quantity, a unit, at least one selected how, a
        // frequency and both typed numbers; the instruction is not required.
        if (!(it == null || !it.hasSelectedQuantity() || getUnitLive().getValue() == null || !hasAnySelectedHow() || this.frequency == null || this.quantity == null || this.strength == null)) {
            incomplete = false;
        }
        saveEnabledLive.setValue(Boolean.valueOf(!incomplete));
    }

    /**
     * Returns false for an empty list and stops at the first selected how.
     */
    private final boolean hasAnySelectedHow() {
        boolean found = false;
        Iterable<MedicationHow> howList = this.hows;
        if (!(howList instanceof Collection) || !((Collection) howList).isEmpty()) {
            Iterator<MedicationHow> it = howList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().isSelected()) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Builds a Medication from the current choices and posts it on medicationLive without
     * re-checking save state.
     */
    public final void save(Editable editable) {
        Object firstSelected;
        Iterator<MedicationHow> it = this.hows.iterator();
        while (true) {
            if (it.hasNext()) {
                Object how = it.next();
                if (((MedicationHow) how).isSelected()) {
                    firstSelected = how;
                    break;
                }
            } else {
                firstSelected = null;
                break;
            }
        }
        // Only the first selected how is kept, or null when none is selected.
        MedicationHow howItem = (MedicationHow) firstSelected;
        MedicationFrequency2 newWhenDoesItWork = null;
        MedicationFrequency2 frequency2 = this.frequency;
        if (frequency2 != null) {
            Long unitID = frequency2.getUnitID();
            Integer doses = 0;
            int route = frequency2.getRoute();
            List<MedicationAt> atList = frequency2.getAt();
            List selectedAt;
            if (atList != null) {
                Collection<MedicationAt> destination = new ArrayList<>();
                for (MedicationAt element : atList) {
                    if (element.isSelected()) {
                        destination.add(element);
                    }
                }
                selectedAt = CollectionsKt.toMutableList((Collection) (List) destination);
            } else {
                selectedAt = null;
            }
            MedicationFrequency2 currentFrequency = this.frequency;
            // The saved frequency copies unit id, route and every but keeps only the selected
            // times; its doses start at 0 and are set below.
            newWhenDoesItWork = new MedicationFrequency2(unitID, doses, route, selectedAt, currentFrequency != null ? currentFrequency.getEvery() : null);
        }
        MedicationFrequency2 currentFrequency = this.frequency;
        Integer every = currentFrequency != null ? currentFrequency.getEvery() : null;
        if ((every != null ? every.intValue() : 0) > 0) {
            if (newWhenDoesItWork != null) {
                // With a positive interval, doses are 24 divided by every in integer math, e.g.
                // every 6 gives 4.
                int dosesPerDay = 24 / ((Number) this.frequency.getEvery()).intValue();
                newWhenDoesItWork.setDoses(Integer.valueOf(dosesPerDay));
            }
        } else if (newWhenDoesItWork != null) {
            MedicationFrequency2 frequencyToSave = newWhenDoesItWork;
            List<MedicationAt> atList2 = frequencyToSave.getAt();
            Integer selectedCount;
            if (atList2 != null) {
                int sum = 0;
                for (MedicationAt element : atList2) {
                    if (element.isSelected()) {
                        sum++;
                        if (sum < 0) {
                            CollectionsKt.throwCountOverflow();
                        }
                    }
                }
                selectedCount = Integer.valueOf(sum);
            } else {
                selectedCount = null;
            }
            // Otherwise doses are the number of selected times, which equals the size of the
            // already filtered list, e.g. 3; it is null when the frequency had no time list.
            frequencyToSave.setDoses(selectedCount);
        }
        String note = editable != null ? editable.toString() : null;
        MedicationDetail medicationDetail = getDetailLive().getValue();
        Float quantity2 = getQuantityLive().getValue();
        MedicationUnit unit = getUnitLive().getValue();
        // Arguments in order: detail, chosen quantity, unit, how, rebuilt frequency, instruction,
        // typed quantity, note (null without an editable) and strength.
        getMedicationLive().setValue(new Medication(medicationDetail, quantity2, unit, howItem, newWhenDoesItWork, getInstructionLive().getValue(), this.quantity, note, this.strength));
    }

    private final CountDownLatch getLoadLatch() {
        // The same latch instance on every call, created by LoadLatchFactory with a count of four.
        return (CountDownLatch) this.loadLatch$delegate.getValue();
    }

    public final MutableLiveData<Boolean> getSaveEnabledLive() {
        return (MutableLiveData) this.saveEnabledLive$delegate.getValue();
    }

    public final MutableLiveData<Medication> getMedicationLive() {
        return (MutableLiveData) this.medicationLive$delegate.getValue();
    }

    public final MutableLiveData<String> getTimesTextLive() {
        return (MutableLiveData) this.timesTextLive$delegate.getValue();
    }

    public final MutableLiveData<String> getFormTextLive() {
        return (MutableLiveData) this.formTextLive$delegate.getValue();
    }

    public final MutableLiveData<String> getDosageTextLive() {
        return (MutableLiveData) this.dosageTextLive$delegate.getValue();
    }

    public final MutableLiveData<MedicationDetail> getDetailLive() {
        return (MutableLiveData) this.detailLive$delegate.getValue();
    }

    public final MutableLiveData<Float> getQuantityLive() {
        return (MutableLiveData) this.quantityLive$delegate.getValue();
    }

    public final MutableLiveData<MedicationUnit> getUnitLive() {
        return (MutableLiveData) this.unitLive$delegate.getValue();
    }

    public final MutableLiveData<String> getHowTextLive() {
        return (MutableLiveData) this.howTextLive$delegate.getValue();
    }

    public final MutableLiveData<String> getFrequencyTextLive() {
        return (MutableLiveData) this.frequencyTextLive$delegate.getValue();
    }

    public final MutableLiveData<MedicationInstruction> getInstructionLive() {
        return (MutableLiveData) this.instructionLive$delegate.getValue();
    }

    public final SingleLiveEvent<Void> getResetEvent() {
        return (SingleLiveEvent) this.resetEvent$delegate.getValue();
    }

    public final MutableLiveData<String> getQuantityTextLive() {
        return (MutableLiveData) this.quantityTextLive$delegate.getValue();
    }

    public final MutableLiveData<Double> getTotalLive() {
        return (MutableLiveData) this.totalLive$delegate.getValue();
    }

    public PrescriptionViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Only EDIT makes lookups count down the latch used to refill an existing entry.
     */
    public enum Mode {
        CREATE,
        EDIT
    }
}
