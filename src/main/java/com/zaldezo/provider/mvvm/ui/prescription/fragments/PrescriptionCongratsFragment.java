/*
 * Shows a one-button confirmation screen from fragment_prescription_congrats; tapping its done
 * button runs a callback supplied by the caller and then pops the fragment. The callback is stored
 * on the instance by Companion.newInstance before the fragment is shown, and the click listener
 * set in onViewCreated reads it back through getOnDoneClicked. Views are looked up lazily by id
 * and kept in a map that onDestroyView empties, so a recreated view hierarchy gets fresh lookups.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PrescriptionCongratsFragment extends BaseFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Plain instance field, not kept in the arguments Bundle, so it lasts only as long as this
     * fragment object; set through setOnDoneClicked, normally from newInstance.
     */
    private Function0<Unit> mOnDoneClicked;
    /**
     * Maps view id to the View found for it; stays null until the first getCachedView call creates
     * it.
     */
    private HashMap viewCache;

    public static final Function0 getOnDoneClicked(PrescriptionCongratsFragment fragment) {
        Function0<Unit> onDone = fragment.mOnDoneClicked;
        return onDone;
    }

    public static final void setOnDoneClicked(PrescriptionCongratsFragment fragment, Function0 onDone) {
        fragment.mOnDoneClicked = onDone;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prescription_congrats, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map once the view is gone stops Views from the old hierarchy being returned
        // after the view is created again.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.getCachedView(R.id.prescriptionCreateDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The callback runs first and popFragment after it, so the callback still runs
                // while this screen is on the stack.
                Function0 onDone = PrescriptionCongratsFragment.getOnDoneClicked(PrescriptionCongratsFragment.this);
                onDone.invoke();
                PrescriptionCongratsFragment.this.popFragment();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The only shown path that sets mOnDoneClicked, which the done button's listener invokes.
         */
        public final PrescriptionCongratsFragment newInstance(Function0<Unit> onDone) {
            PrescriptionCongratsFragment fragment = new PrescriptionCongratsFragment();
            PrescriptionCongratsFragment.setOnDoneClicked(fragment, onDone);
            return fragment;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
