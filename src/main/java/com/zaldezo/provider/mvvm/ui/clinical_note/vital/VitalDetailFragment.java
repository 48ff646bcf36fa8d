/*
 * Shows a read-only list of vitals. Factory.newInstance creates the fragment and hands it the
 * list, and onCreateView inflates the detail layout. onViewCreated wires the back button to
 * popFragment, sets the title and adds one VitalInfoItemView per vital to the PlaceHolderView.
 * Widgets are reached through getCachedView, which caches hits by id against the current root
 * view, and onDestroyView empties that cache so a recreated view is looked up afresh. The list
 * must be assigned before the view is created.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import static com.zaldezo.provider.R.id.*;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VitalDetailFragment extends BaseViewModelFragment<BaseViewModel> {

    public static final Factory FACTORY = new Factory(null);
    /**
     * Set through setVitals or Factory.newInstance, and it must be non-null by the time
     * onViewCreated runs.
     */
    public List<VitalUnit> vitals;
    private HashMap viewCache;

    public final void setVitals(List<VitalUnit> vitals) {
        Intrinsics.checkNotNullParameter(vitals, "<set-?>");
        this.vitals = vitals;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_detail_vital, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView)getCachedView(lt_imv_back)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VitalDetailFragment.this.popFragment();
            }
        }));
        TextView titleView = (TextView)getCachedView(lt_tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "lt_tv_title");
        titleView.setText((CharSequence)getString(R.string.fragment_patient_profile_vitals_title));
        List vitalList = this.vitals;
        // An unset list makes view setup throw instead of showing an empty screen.
        if(this.vitals == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mVitals");
        }

        if(vitalList != null) {
            Iterable items = (Iterable)vitalList;
            PlaceHolderView placeHolderView = (PlaceHolderView)getCachedView(fdv_phv_vital);

            Iterator iterator = items.iterator();

            // Items are added in list order, and an empty list leaves the placeholder view with no
            // rows.
            while(iterator.hasNext()) {
                Object element = iterator.next();
                VitalUnit vital = (VitalUnit)element;
                placeHolderView.addView((new VitalInfoItemView(vital)));

            }
        }

    }

    // Looks views up in the fragment's root view and caches them by id.
    @Override
    public View getCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            // Before the view exists, or after it is destroyed, getView is null, so the lookup
            // returns null without caching anything.
            View root =  this.getView();
            view = root != null ?root.findViewById(id):(View)null;
            // Misses are never stored, so a later call retries the lookup once the view is
            // present.
            if(view == null) {
                return null;
            } else {
                this.viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down drops references to its widgets, and the next
        // onViewCreated then finds them in the new root.
        this.clearViewCache();
    }

    public static final class Factory {
        public final VitalDetailFragment newInstance(List<VitalUnit> vitals) {
            Intrinsics.checkNotNullParameter(vitals, "vitals");
            VitalDetailFragment fragment = new VitalDetailFragment();
            fragment.setVitals(vitals);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Used by the FACTORY field with a null marker.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }
}
