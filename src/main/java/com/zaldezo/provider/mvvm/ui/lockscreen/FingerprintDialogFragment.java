package com.zaldezo.provider.mvvm.ui.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * A custom dialog fragment
 * */

public final class FingerprintDialogFragment extends MarketingDialogFragment implements FingerprintUiHelper.Callback {

    private HashMap viewCache;
    private InputMethodManager inputMethodManager;

    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the callback and the helper
        // survive rotation.
        setRetainInstance(true);
        setStyle(0, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs before
        // inflation. There is no dialog when the fragment is embedded.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fingerprint_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)_$_findCachedViewById(com.zaldezo.provider.R.id.fdf_cancel)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        }));


        Context context = getContext();
        Object systemService = context.getSystemService(FingerprintManager.class);
        FingerprintManager fingerprintManager = (FingerprintManager) systemService;
        View iconView = view.findViewById(R.id.fingerprint_icon);
        ImageView icon = (ImageView) iconView;
        TextView statusView = (TextView) view.findViewById(R.id.fingerprint_status);
        TextView errorTextView = statusView;
        // The status text view also receives fingerprint errors. A new helper is built every time
        // the view is recreated.
        fingerprintUiHelper = new FingerprintUiHelper(fingerprintManager, icon, errorTextView, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening runs only while resumed and is paired with stopListening in onPause. A null
        // CryptoObject means no crypto operation is bound.
        try {
            FingerprintUiHelper helper = this.fingerprintUiHelper;
            helper.startListening((FingerprintManager.CryptoObject) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            FingerprintUiHelper helper = this.fingerprintUiHelper;

            helper.stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Starts as a no-op, so success can invoke it without a null check.
     */
    private Function0<Unit> callback=(Function0) DefaultCallback.INSTANCE;
    private FingerprintUiHelper fingerprintUiHelper;


    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        Object systemService = context.getSystemService(InputMethodManager.class);
        inputMethodManager = (InputMethodManager) systemService;

        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = defaultPreferences;

    }


    public final void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onFingerprintSuccess() {
        // Dismisses before running the callback. An exception from either is swallowed.
        try {
            dismiss();
            callback.invoke();
        } catch ( Exception e) {
        }

    }

    @Override
    public void onFingerprintError() {
        // Stops the sensor before dismissing. Only the dismiss is guarded.
        FingerprintUiHelper helper = this.fingerprintUiHelper;

        helper.stopListening();

        try {
            dismiss();
        } catch ( Exception ex) {
            String errorMessage = ex.getMessage();
            Log.d("TouchIDError", errorMessage);
        }

    }

    @Override
    public View _$_findCachedViewById( int id) {
        // The cache is created lazily. A missing view is not remembered, so the next call looks it
        // up again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Returns null before onCreateView or after the view is destroyed.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the instance is retained, clearing stops views from a destroyed hierarchy being
        // returned after recreation.
        this._$_clearFindViewByIdCache();
    }
}
