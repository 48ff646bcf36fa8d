/*
 * Shows a closable list of MedicationHow entries and reports which one the user picks. Callers
 * build it with FACTORY.create, which stores the list and a selection callback on the fragment
 * before its view exists. onViewCreated then wires the close icon and renders one
 * HowDoesItWorkItemView per entry into a PlaceHolderView. Each entry gets an ItemSelectionHandler
 * bound to it, which reads the callback back through the static accessors. Child views are looked
 * up once per id and kept in viewCache until onDestroyView clears it.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 */
public final class HowDoesItWorkFragment extends BaseViewModelFragment<BaseViewModel> {

    /**
     * Selection callback supplied by Factory.create; ItemSelectionHandler reads it and skips the
     * call while it is null.
     */
    private Function1<? super MedicationHow, Unit> onItemSelected;

    /**
     * Entries to render; may be null, in which case renderMedications adds nothing.
     */
    private List<MedicationHow> items;

    /**
     * Raw map from view id to the View found under the root, created on first lookup.
     */
    private HashMap viewCache;

    public static final Factory FACTORY = new HowDoesItWorkFragment.Factory(null);

    // Accessors used by Factory and ItemSelectionHandler.
    public static final Function1 getOnItemSelected(HowDoesItWorkFragment fragment) {
        return fragment.onItemSelected;
    }

    public static final void setItems(HowDoesItWorkFragment fragment, List items) {
        fragment.items = items;
    }

    public static final void setOnItemSelected(HowDoesItWorkFragment fragment, Function1 onItemSelected) {
        fragment.onItemSelected = onItemSelected;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rejects a null inflater before inflating.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_how_does_it_work, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatImageView) getCachedView(R.id.fhdiw_close_iv)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closing here leaves without calling onItemSelected, unlike a pick made through
                // ItemSelectionHandler.
                HowDoesItWorkFragment.this.popFragment();
            }
        }));
        // Runs only after super.onViewCreated, because getCachedView needs getView() to be
        // non-null to find the PlaceHolderView.
        this.renderMedications();
    }

    private void renderMedications() {
        List<MedicationHow> items = this.items;
        if (items != null) {
            Iterator<MedicationHow> iterator = items.iterator();

            while (iterator.hasNext()) {
                // Each item view receives the full list size and its own handler; with three
                // entries, three views are added and each is told the size is 3.
                MedicationHow item = iterator.next();
                ((PlaceHolderView) this.getCachedView(R.id.fhdiw_select_phv)).addView(
                        new HowDoesItWorkItemView(item, items.size(), (Function1<? super MedicationHow, Unit>) (new ItemSelectionHandler(item, this)))
                );
            }
        }

    }

    @Override
    public View getCachedView(int id) {
        // The cache is created lazily, so a lookup before any other call still works.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A missing id stores null, so later lookups for that id search the hierarchy again
        // instead of returning a cached value.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view is created or after it is destroyed, this returns null and
                // caches nothing.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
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
        // Emptying the cache stops views from the destroyed hierarchy being returned once a new
        // view is created for the same fragment.
        clearViewCache();
    }

    public static final class Factory {
        public final HowDoesItWorkFragment create(List<MedicationHow> items, Function1<? super MedicationHow, Unit> onItemSelected) {
            // The callback must be non-null, while items is passed through unchecked and may be
            // null.
            Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");
            HowDoesItWorkFragment fragment = new HowDoesItWorkFragment();
            HowDoesItWorkFragment.setItems(fragment, items);
            HowDoesItWorkFragment.setOnItemSelected(fragment, onItemSelected);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Public constructor whose marker argument is ignored; FACTORY calls it with null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }

}
