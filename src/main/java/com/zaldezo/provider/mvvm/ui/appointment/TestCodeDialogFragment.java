/*
 * Full-screen dialog that loads a medical code by id through AppointmentViewModel2, shows it in a
 * text view, and hands the shown text back when OK is pressed. newInstance sets closeOnTap and
 * codeId, and onCreate picks the full-screen theme. onCreateDialog turns closeOnTap into the
 * cancelable flag, and onViewCreated reads that flag back to decide whether a tap on the container
 * closes the dialog. MedicalCodeCallback writes the loaded code into the same text view that the
 * OK handler reads.
 */
package com.zaldezo.provider.mvvm.ui.appointment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.MedicalCode;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentViewModel2;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TestCodeDialogFragment extends BaseViewModelDialogFragment<AppointmentViewModel2> {

    public static final Companion Companion = new Companion();

    private long codeId;
    private boolean closeOnTap;

    @Override
    public Class<AppointmentViewModel2> getViewModelClass() {
        return AppointmentViewModel2.class;
    }

    public final void setCloseOnTap(boolean closeOnTap) {
        this.closeOnTap = closeOnTap;
    }

    public final void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only takes effect if called before the dialog is created, so it belongs in
        // onCreate rather than in onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreenTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // For a DialogFragment this runs before onCreateView and onViewCreated, so the
        // isCancelable() check there sees the value set below. newInstance(true, 5) gives a dialog
        // whose container closes it on tap; newInstance(false, 5) gives one that the back button
        // cannot cancel.
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // closeOnTap is passed to setCancelable() before the window setup below.
        setCancelable(this.closeOnTap);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = onCreateDialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window3 = onCreateDialog.getWindow();
        if (window3 != null) {
            window3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return onCreateDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the window to both screen dimensions each time the dialog starts.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_fragment_test_code, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatButton) findCachedView(R.id.dftc_btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // dismiss() runs before the callback. The callback is optional; with none set, OK
                // only runs dismiss().
                TestCodeDialogFragment.this.dismiss();
                Function1<String, Unit> callback = TestCodeDialogFragment.this.getCallback();
                if (callback != null) {
                    // Reads whatever the view shows at tap time: the loaded code, or the layout's
                    // initial text if the fetch has not delivered yet.
                    AppCompatTextView appCompatTextView = (AppCompatTextView) TestCodeDialogFragment.this.findCachedView(R.id.dftc_tv_content);
                    callback.invoke(appCompatTextView.getText().toString());
                }
            }
        });
        // The container tap handler is attached only when isCancelable() is true.
        if (isCancelable()) {
            ((ConstraintLayout) findCachedView(R.id.dftc_container_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TestCodeDialogFragment.this.dismiss();
                }
            });
        }
        // codeId stays 0 unless it was set through newInstance or setCodeId before the view is
        // created.
        getViewModel().fetchMedicalCode(this.codeId, new MedicalCodeCallback());
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A hit is returned as is. A miss or a cached null asks the root view again, and no root
        // view means null with nothing stored.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Held only in this field; the OK handler checks it for null on each tap.
     */
    public final void setCallback(Function1<? super String, Unit> callback) {
        this.callback = callback;
    }

    public final Function1<String, Unit> getCallback() {
        // The cast narrows Function1<? super String, Unit> to Function1<String, Unit>. Any
        // callback that accepts a supertype of String also accepts a String, so the call in the OK
        // handler matches what was stored.
        return (Function1<String, Unit>) this.callback;
    }

    private HashMap viewCache;
    private Function1<? super String, Unit> callback;

    public static final class Companion {

        private Companion() {
        }

        public final TestCodeDialogFragment newInstance(boolean closeOnTap, long codeId) {
            TestCodeDialogFragment testCodeDialogFragment = new TestCodeDialogFragment();
            testCodeDialogFragment.setCloseOnTap(closeOnTap);
            testCodeDialogFragment.setCodeId(codeId);
            return testCodeDialogFragment;
        }

    }

    private final class MedicalCodeCallback extends Lambda implements Function1 {

        MedicalCodeCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object code) {
            onMedicalCodeLoaded((MedicalCode) code);
            return Unit.INSTANCE;
        }

        public final void onMedicalCodeLoaded(MedicalCode code) {
            // A null code is ignored and the text view keeps what it had. Otherwise getCode()
            // replaces its text, which the OK button then hands back.
            if (code != null) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) TestCodeDialogFragment.this.findCachedView(R.id.dftc_tv_content);
                appCompatTextView.setText((CharSequence) code.getCode());
            }
        }

    }

}
