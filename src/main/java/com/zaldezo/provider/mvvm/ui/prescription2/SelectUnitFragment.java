/*
 * Lets the user choose a medication unit from a supplied list and hands the choice back through a
 * callback. The factory stores the units and the callback. onViewCreated wires the close button,
 * attaches a scroll listener built from the header divider, and adds one MedicationUnitItemView
 * per unit in list order. A tap passes the row's value to the callback and then pops this
 * fragment.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DividerUtils;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectUnitFragment extends BaseViewModelFragment<BaseViewModel> {
    public static final Companion factory = new Companion();
    /**
     * Caches views by id for the current view hierarchy; it is cleared in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Read only in onViewCreated; null or empty produces no rows.
     */
    private List<MedicationUnit> units;
    /**
     * If null, a tap just closes the screen without reporting a unit.
     */
    private Function1<? super MedicationUnit, Unit> onUnitSelected;

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        // No screen-specific view model is needed, since the data comes in through the factory.
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_select_unit, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatImageView) getCachedView(R.id.fsu_close_iv)).setOnClickListener(v -> popFragment());
        ((PlaceHolderView) getCachedView(R.id.fsu_unit_list_phv)).addOnScrollListener(DividerUtils.INSTANCE.createScrollListener(getCachedView(R.id.fsu_header_divider)));
        // Every row receives the list size along with its unit, for example 2 for each row of a
        // two-unit list.
        List<MedicationUnit> list = this.units;
        if (list != null) {
            for (MedicationUnit medicationUnit : list) {
                ((PlaceHolderView) getCachedView(R.id.fsu_unit_list_phv)).addView(new MedicationUnitItemView(medicationUnit, list.size(), it -> {
                    // The callback receives it, the unit the row hands back when tapped.
                    Function1<? super MedicationUnit, Unit> callback = this.onUnitSelected;
                    if (callback != null) {
                        callback.invoke(it);
                    }
                    // The fragment closes itself right after the selection is reported.
                    popFragment();
                    return Unit.INSTANCE;
                }));
            }
        }
    }

    @Override
    public View getCachedView(int id) {
        // Lazily builds the map; with no root view it returns null and stores nothing, otherwise
        // it searches once and keeps the result.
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
        // Clearing here prevents stale views of the old hierarchy from being returned later.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment holding the units to list and the callback for the chosen unit.
         */
        public final SelectUnitFragment newInstance(List<MedicationUnit> list, Function1<? super MedicationUnit, Unit> onUnitSelected) {
            SelectUnitFragment selectUnitFragment = new SelectUnitFragment();
            selectUnitFragment.units = list;
            selectUnitFragment.onUnitSelected = onUnitSelected;
            return selectUnitFragment;
        }
    }
}
