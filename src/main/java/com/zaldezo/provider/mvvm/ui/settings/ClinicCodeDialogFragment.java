/*
 * Shows a full-screen dialog that displays one clinic code and closes when its OK image is tapped,
 * or also when the container is tapped if that option was set. Companion.create sets both the flag
 * and the code before the dialog is shown. onViewCreated reads them once to wire the listeners and
 * fill the text. Child views are found through a per-instance id-to-view map, which onDestroyView
 * empties so the next view hierarchy is looked up afresh.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicCodeDialogFragment extends BaseFullScreenDialogFragment<BaseViewModel> {

    /**
     * Static holder for the create factory, reached as ClinicCodeDialogFragment.Companion.
     */
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    private boolean dismissOnTouchOutside;
    /**
     * Starts empty, so a dialog built without a code shows blank text.
     */
    private String clinicCode = "";

    public final void setClinicCode(String clinicCode) {
        // The Kotlin runtime check throws on null, so this field never holds null.
        Intrinsics.checkNotNullParameter(clinicCode, "<set-?>");
        this.clinicCode = clinicCode;
    }

    public final void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_fragment_clinic_code, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) findCachedView(R.id.dfcc_btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ClinicCodeDialogFragment.this.dismiss();
            }
        });
        // The flag is read only here, so changing it after the view exists adds or removes no
        // listener.
        if (this.dismissOnTouchOutside) {
            ((ConstraintLayout) findCachedView(R.id.dfcc_container_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClinicCodeDialogFragment.this.dismiss();
                }
            });
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.dfcc_tv_content);
        // Throws if the layout has no dfcc_tv_content view, because the cached lookup then returns
        // null.
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "dfcc_tv_content");
        appCompatTextView.setText(this.clinicCode);
    }

    // Looks up child views by id once and keeps them for later calls
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null entry means the id was either not looked up yet or not found, so a missing id is
        // searched again on every call.
        if (view == null) {
            View root = getView();
            // Before the view is created or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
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
        // Emptying the map once the view is gone stops later lookups from returning views of the
        // destroyed hierarchy.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: create(true, "A1") yields a dialog whose container tap also dismisses it and
         * whose text reads A1.
         */
        public final ClinicCodeDialogFragment create(boolean dismissOnTouchOutside, String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            ClinicCodeDialogFragment clinicCodeDialogFragment = new ClinicCodeDialogFragment();
            clinicCodeDialogFragment.setDismissOnTouchOutside(dismissOnTouchOutside);
            clinicCodeDialogFragment.setClinicCode(code);
            return clinicCodeDialogFragment;
        }
    }
}
