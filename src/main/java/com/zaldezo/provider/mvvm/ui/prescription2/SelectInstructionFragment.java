/*
 * Presents a closable list of medication instructions and reports the one tapped back to the
 * caller. The factory stores the list and a callback. onViewCreated wires the close button and
 * calls renderInstructions, which adds one InstructionItemView per instruction. Tapping a row
 * invokes the callback with that row's instruction and then pops this fragment.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DividerUtils;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectInstructionFragment extends BaseViewModelFragment<BaseViewModel> {
    public static final Companion factory = new Companion();
    /**
     * Maps a view id to the View found under the current root view; it is emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Set only through the factory; null or empty means no rows are drawn.
     */
    private List<MedicationInstruction> items;
    /**
     * May be null, in which case a tap only closes the screen.
     */
    private Function1<? super MedicationInstruction, Unit> onItemSelected;

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        // Uses the base view model class, since this screen keeps its data in its own fields.
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_select_instruction, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatImageView) getCachedView(R.id.fsi_close_iv)).setOnClickListener(v -> popFragment());
        renderInstructions();
    }

    /**
     * Attaches a scroll listener built from the header divider view, then adds the rows in list
     * order. Each row also receives the list size; with a three-item list, every row gets 3.
     */
    private final void renderInstructions() {
        ((PlaceHolderView) getCachedView(R.id.fsi_select_phv)).addOnScrollListener(DividerUtils.INSTANCE.createScrollListener(getCachedView(R.id.fsi_header_divider)));
        List<MedicationInstruction> list = this.items;
        if (list != null) {
            for (MedicationInstruction medicationInstruction : list) {
                ((PlaceHolderView) getCachedView(R.id.fsi_select_phv)).addView(new InstructionItemView(medicationInstruction, list.size(), it -> {
                    // The callback gets the instruction captured from the loop, not the value the
                    // row passes in, so it always reports the item this row was built for.
                    Function1<? super MedicationInstruction, Unit> callback = this.onItemSelected;
                    if (callback != null) {
                        callback.invoke(medicationInstruction);
                    }
                    // The screen closes after the callback runs, whether or not a callback was
                    // set.
                    popFragment();
                    return Unit.INSTANCE;
                }));
            }
        }
    }

    @Override
    public View getCachedView(int id) {
        // Same id cache as the other pickers: it returns null without storing anything while there
        // is no root view, and a null search result is looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view never receives views from the old hierarchy.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with the instructions to show and the selection callback, both held
         * in fields until onViewCreated reads them.
         */
        public final SelectInstructionFragment newInstance(List<MedicationInstruction> list, Function1<? super MedicationInstruction, Unit> onItemSelected) {
            SelectInstructionFragment selectInstructionFragment = new SelectInstructionFragment();
            selectInstructionFragment.items = list;
            selectInstructionFragment.onItemSelected = onItemSelected;
            return selectInstructionFragment;
        }
    }
}
