/*
 * Lets the user pick a medication quantity from a given list and returns the choice through a
 * callback. The factory stores the quantities and the callback. onViewCreated wires the close
 * button, attaches a scroll listener built from the header divider, and adds one
 * MedicationQuantityItemView per quantity. A tap forwards the value the row hands back to the
 * callback and then pops this fragment.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DividerUtils;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectQuantityFragment extends BaseViewModelFragment<BaseViewModel> {
    public static final Companion factory = new Companion();
    /**
     * Id-to-View cache for the current view hierarchy, emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * A null list leaves the screen without rows, just as an empty list does.
     */
    private List<MedicationQuantity> quantities;
    /**
     * Optional; without it, a tap still closes the screen.
     */
    private Function1<? super MedicationQuantity, Unit> onQuantitySelected;

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        // The base view model is enough, because the quantities and callback live in this
        // fragment's fields.
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_select_quantity, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatImageView) getCachedView(R.id.fsq_close_iv)).setOnClickListener(v -> popFragment());
        ((PlaceHolderView) getCachedView(R.id.fsq_quantity_list_phv)).addOnScrollListener(DividerUtils.INSTANCE.createScrollListener(getCachedView(R.id.fsq_header_divider)));
        // Rows are added in list order, and each one gets the total count, for example 4 for a
        // four-item list.
        List<MedicationQuantity> list = this.quantities;
        if (list != null) {
            for (MedicationQuantity medicationQuantity : list) {
                ((PlaceHolderView) getCachedView(R.id.fsq_quantity_list_phv)).addView(new MedicationQuantityItemView(medicationQuantity, list.size(), it -> {
                    // Unlike the instruction picker, the callback receives it, the value the row
                    // passes back, rather than the loop variable.
                    Function1<? super MedicationQuantity, Unit> callback = this.onQuantitySelected;
                    if (callback != null) {
                        callback.invoke(it);
                    }
                    // Popped after the callback, so the chosen quantity is delivered before the
                    // screen goes.
                    popFragment();
                    return Unit.INSTANCE;
                }));
            }
        }
    }

    @Override
    public View getCachedView(int id) {
        // It returns null without caching while the fragment has no root view; otherwise it finds
        // the view once and reuses it.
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
        // Emptied so that views from the destroyed hierarchy are not reused by the next one.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with the quantities to offer and the callback to run on a tap.
         */
        public final SelectQuantityFragment newInstance(List<MedicationQuantity> list, Function1<? super MedicationQuantity, Unit> onQuantitySelected) {
            SelectQuantityFragment selectQuantityFragment = new SelectQuantityFragment();
            selectQuantityFragment.quantities = list;
            selectQuantityFragment.onQuantitySelected = onQuantitySelected;
            return selectQuantityFragment;
        }
    }
}
